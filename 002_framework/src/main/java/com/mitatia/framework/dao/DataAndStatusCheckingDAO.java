/*
 * Runs named checks and lookups through the inherited doExecute and reads the first row of each
 * result. The two validate methods read a count column and throw a DaoException built from
 * DAOExceptionEnum when it is zero. The getEnabled methods pass their rows through the inherited
 * checkQueryResult first and return the first row. Arguments go to doExecute in the order the
 * parameters are declared.
 */
package com.mitatia.framework.dao;

import com.mitatia.framework.dao.annotation.Statement;
import com.mitatia.framework.dao.annotation.StatementParam;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class DataAndStatusCheckingDAO extends ACommonDAO {
	public DataAndStatusCheckingDAO() throws DaoException {
		super();
	}

	@Statement(name="validatePlayer",returnParams={"playerCount"})
	public void validatePlayer(@StatementParam("playerName") String playerName,
								@StatementParam("skinCode") String skinCode)throws DaoException {
		// get(0) requires at least one row. An empty list makes List.get throw
		// IndexOutOfBoundsException rather than the DaoException below.
		List<Map<String, Object>> failedCountResult = super.doExecute(playerName,skinCode);
		Map<String, Object> failedCountResultRow=failedCountResult.get(0);
		// The column must hold an Integer. A null value makes the unboxing throw
		// NullPointerException, and any other type makes the cast fail.
		int count = (Integer) failedCountResultRow.get("playerCount");
		if(count == 0){
			// The player name fills the single "~", giving "ORA-20062: Player ID < name > is not
			// found".
			throw new DaoException(DAOExceptionEnum.ERR_20062.buildSQLException(playerName));
		}
	}
	
	@Statement(name="validateSkin",returnParams={"validateResult"})
	public void validateSkin(@StatementParam("skinCode")String skinCode, 
								@StatementParam("operatorCode")String operatorCode)throws DaoException {
		List<Map<String, Object>> failedCountResult = super.doExecute(skinCode,operatorCode);
		Map<String, Object> failedCountResultRow=failedCountResult.get(0);
		// Only zero counts as a failure, so any non-zero value, including a negative one, passes.
		int validateResult = (Integer) failedCountResultRow.get("validateResult");
		if(validateResult == 0){
			throw new DaoException(DAOExceptionEnum.ERR_20002.buildSQLException(skinCode));
		}
	}
	
	@Statement(name="getSystemSettings",returnParams={"gamePlayStateInd", "disableRgsInd"})
	public List<Map<String,Object>> getSystemSettings() throws DaoException {
		List<Map<String,Object>> resultMap = this.doExecute();
		return resultMap;
	}

	@Statement(name="getEnabledGameInRegulatorSkinLevel", returnParams = {"hasRow"})
	public Map<String,Object> getEnabledGameInRegulatorSkinLevel(	@StatementParam("skinCode")String regulatorCode, 
																	@StatementParam("channelCode")String channel,
																	@StatementParam("gameId")int gameId ) throws DaoException {
	
		List<Map<String,Object>> results = this.doExecute( regulatorCode, channel, gameId);

		// results is replaced by what checkQueryResult returns for the "hasRow" column, and the
		// first row of that list is what the caller gets.
		results = checkQueryResult( results, "hasRow" );
		return results.get(0);
	}
	
	@Statement(name="getEnabledGameInSCPTLevel", returnParams = {"hasRow"})
	public Map<String,Object> getEnabledGameInSCPTLevel(	@StatementParam("skinCode")String skinCode, 
															@StatementParam("gameId")int gameId,
															@StatementParam("channelCode")String channel,
															@StatementParam("presentationTypeCode")String presentation,
															@StatementParam("technologyCode")String technology,
															@StatementParam("currentDateTime") Date currentDateTime,
															@StatementParam("payModelId") int payModelId,
															@StatementParam("denomId") int denomId,
															@StatementParam("miniBetAmt") double miniBetAmt)	
			throws DaoException {	
		// The nine values go to doExecute in the same order as the method's parameters.
		List<Map<String,Object>> results = this.doExecute(skinCode, gameId, channel, presentation, technology,currentDateTime,
				payModelId, denomId, miniBetAmt );
		results = checkQueryResult( results, "hasRow" );
		return results.get( 0 );
	}
}
