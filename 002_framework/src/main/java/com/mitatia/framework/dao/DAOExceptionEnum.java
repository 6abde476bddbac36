/*
 * Holds the database error codes this layer raises, each a negative number paired with a message
 * template whose "~" marks stand for values given at raise time. buildSQLException fills those
 * marks in order and returns a plain SQLException whose message starts with "ORA" and the code.
 * For example, ERR_20002 with "S1" gives "ORA-20002: Skin code < S1 > is not found". DAO classes
 * such as DataAndStatusCheckingDAO wrap the result in a DaoException, so a check done in Java
 * reports its error in the same form as one raised by the database.
 */
package com.mitatia.framework.dao;

import com.mitatia.framework.util.StringUtils;

import java.sql.SQLException;
import java.util.regex.Matcher;

public enum DAOExceptionEnum {
	
	/**
	 * In every constant here the id is the negative of the number in the constant's name. The
	 * numbering has gaps, so a new code can take any unused number, as long as the name and the id
	 * agree.
	 */
	ERR_20000(-20000,"Game with game family code ~ and game number ~ not found"),
	ERR_20001(-20001,"Config or Client code is expected"),
	ERR_20002(-20002,"Skin code ~ is not found"),
	ERR_20003(-20003,"Operator code ~ is not found"),
	ERR_20004(-20004,"Skin code ~ and Game ID ~ are not found"),
	ERR_20005(-20005,"No record found for Skin code ~ and Game ID ~"),
	ERR_20006(-20006,"Error while fetching default min bet for Skin code ~ and Game ID ~"),
	ERR_20007(-20007,"There can be only one global operator in the system"),
	ERR_20008(-20008,"The operator code/name already exists"),
	ERR_20009(-20009,"The first operator inserted MUST be the global operator and it cannot ever be made non-global or deleted"),
	ERR_20010(-20010,"Non-global operators must always have a parent"),
	ERR_20011(-20011,"The ServerName/ServerIPaddress is already in use"),
	ERR_20012(-20012,"The System ServerName/ServerIPaddress is already in use"),
	ERR_20015(-20015,"The game is blocked by regulator"),
	ERR_20016(-20016,"The regulator code/name already exists"),
	ERR_20031(-20031,"Paymodel with software id ~ not found"),
	ERR_20060(-20060,"Player ~ has not been created"),
	ERR_20061(-20061,"Player's session has not been created"),
	ERR_20062(-20062,"Player ID ~ is not found"),
	ERR_20063(-20063,"Active session for Player ~ is not found"),
	ERR_20064(-20064,"Player ~ is not found"),
	ERR_20065(-20065,"Skin code/Player  ~/~  are not found"),
	ERR_20066(-20066,"No active session found for Session ID ~"),
	ERR_20067(-20067,"Troble inserting history record for player limits for session ~"),
	ERR_20068(-20068,"Player session status ~ is invalid"),
	ERR_20069(-20069,"Session ID ~ is not found"),
	ERR_20070(-20070,"While creating a session, session ID cannot be null"),
	ERR_20071(-20071,"While creating a session, Channel Code cannot be null"),
	ERR_20072(-20072,"While creating a session, Integration mode cannot be null"),
	ERR_20073(-20073,"Session ID ~ is not found or it does not have pending status set."),
	ERR_20110(-20110,"Action code ~ is invalid"),
	ERR_20111(-20111,"Status code ~ is invalid"),
	ERR_20112(-20112,"Game transaction ID cannot be null during updates"),
	ERR_20113(-20113,"No bets allowed from player's casino skin ~"),
	ERR_20114(-20114,"Currently system is diabled to accept any bets"),
	ERR_20115(-20115,"Game outcome ID is missing"),
	ERR_20116(-20116,"The paymodel for which the game transaction is being inserted or updated has been disabled"),
	ERR_20117(-20117,"The paymodel is not currently active for the casino/denom combination specified"),
	ERR_20118(-20118,"Completed transactions cannot be updated"),
	ERR_20119(-20119,"Voided transactions cannot be updated"),
	ERR_20120(-20120,"There was an attempt to place a negative wager of ~"),
	ERR_20121(-20121,"Only 'In Progress' game transactions can be voided"),
	ERR_20122(-20122,"Session ID ~ for Player ID ~ is overwritten."),
	ERR_20130(-20130, "Player has insufficient funds to process this transaction"),
	ERR_20131(-20131, "Session ID ~ for Player ID ~ is no longer active. Current state is ~"),
	ERR_20132(-20132, "System is disabled. No transfers allowed at this time."),
	ERR_20133(-20133, "System is disabled. No new sessions can be created"),
	ERR_20134(-20134, "Session ID ~ for Player ID ~ is terminated"),
	ERR_20135(-20135, "System is disbaled."),	
	ERR_20136(-20136, "Pending Transaction code ~ must have a correct pending status code ~"),
	ERR_20137(-20137, "Pending game transaction id ~ does not have a pending game outcome id"),
	ERR_20138(-20138, "Player can not play new game since there is an existing pending game transaction id ~"),
	ERR_20139(-20139, "Passed game transaction id ~ does not match with the existing pending game transaction id ~"),
	ERR_20140(-20140, "Passed wager ~ or payout ~ does not match with amounts for the existing pending game transaction id ~"),
	/**
	 * This template has six "~" marks, so buildSQLException fills it only when it gets exactly six
	 * values, given in the order the marks appear.
	 */
	ERR_20141(-20141, "Invalid state change at point ~ for game transaction id ~ : from code ~ and pending status ~  to ~ and ~"),
	ERR_20142(-20142, "For update mode, the game transaction id ~  not found"),
	ERR_20143(-20143, "Call mode ~ is invalid"),
	ERR_20144(-20144, "For reconciliation call, the work game transaction id ~  not found"),
	ERR_20145(-20145, "Passed wager ~ or payout ~ distributions do not match with wager ~ and payout ~ amounts for the existing pending game transaction id ~"),
	ERR_20146(-20146, "Attempt to reconcile XT Transaction Id ~  failed."),
	ERR_20147(-20147, "For PEND transaction status, the next status code ~ must be provided"),
	ERR_20148(-20148, "Game transaction id ~ does not have a Game In Progress status"),
	ERR_20149(-20149, "Passed game transaction id ~ is invalid."),
	ERR_20150(-20150, "Game transaction id cannot be null"),
	ERR_20151(-20151, "Game transaction id ~ does not exist in RGS."),
	
	ERR_20160(-20160, "Transaction status ~ is not valid"),
	ERR_20161(-20161, "Source flag ~ is not valid"),
	ERR_20162(-20162, "Transaction type ~ is not valid"),
	ERR_20163(-20163, "Transaction amount ~ is not valid"),
	ERR_20164(-20164, "Requested cashout amount ~ exceeds player's balance"),
	ERR_20165(-20165, "Invalid request to make an adjustment for a completed/in-queue transaction"),
	ERR_20166(-20166, "Remote transaction ID cannot be NULL for a completed transaction"),
	ERR_20167(-20167, "Financial transaction ID ~ not found for given player and skin"),
	ERR_20168(-20168, "BuyIn type should be B or R"),
	ERR_20169(-20169, "ID for the buy-in which is being refunded cannot be null"),
	ERR_20170(-20170, "No balance left in player's account"),
	ERR_20171(-20171, "No transfers of type ~ for Casino ~ found for resubmission"),
	ERR_20172(-20172, "Transfer ~ was already sent in batch ~ by ~"),
	ERR_20173(-20173, "Autocomplete only support for Lottery games."),
	ERR_20201(-20201, "Invalid Skin ~ Channel ~ Combination."),
	ERR_20202(-20202, "The Skin-Channel configuration already exists."),
	
	ERR_20320(-20320, "Verification Action Code ~ is not valid"),
	ERR_20321(-20321, "Vendor ID or verification type is missing"),

	ERR_20410(-20410, "Jackpot ID cannot be null during updates"),
	ERR_20411(-20411, "Jackpot Cycle ID cannot be null during updates"),
	ERR_20412(-20412, "Jackpot starting or ending value cannot be negative"),
	ERR_20413(-20413, "Jackpot target value cannot be lower than the starting value"),
	ERR_20414(-20414, "Missing Jackpot Cycle ID"),
	ERR_20415(-20415, "There is no active jackpot cycle for Jackpot ID ~"),
	ERR_20416(-20416, "Jackpot ID cannot be null"),
	ERR_20417(-20417, "No data found for the given jackpot cycle ID ~"),
	ERR_20418(-20418, "No currency is currently enabled in the system"),
	ERR_20419(-20419, "One of the specified currencies does not exist in the system"),
	ERR_20420(-20420, "No statuses found for given page indicator ~"),
	ERR_20421(-20421, "Jackpot Cycle ID cannot be null during updates"),
	ERR_20422(-20422, "Jackpot Cycle ~ is not active"),
	ERR_20500(-20500, "Admin user ~ is not found"),
	ERR_20501(-20501, "~ account has been locked out"),
	ERR_20502(-20502,"Content type ~ is incorrect"),
	ERR_20503(-20503,"The maximum number of accepted failed login attemps should be positive integer"),
	ERR_20504(-20504,"Password is incorrect. Account has been locked out"),
	ERR_20505(-20505,"Password is incorrect"),
	ERR_20506(-20506,"Password is expired"),
	ERR_20507(-20507,"Account is suspended"),
	ERR_20508(-20508,"A person already exists with email ID ~."),
	ERR_20509(-20509,"No. of attempts to reset password has reached the allowed limit. Account has been locked"),
	ERR_20510(-20510,"Value for old password does not match with current password"),
	ERR_20511(-20511,"User account is not active. Cannot reset the password"),
	ERR_20512(-20512,"Game play state cannot be changed from ~ to ~"),
	ERR_20513(-20513,"Game play state is already ~"),
	ERR_20514(-20514,"No. of attempts to reset password has reached the allowed limit for RGS Administrator User."),
	ERR_20515(-20515,"RGS Administrator User cannot login , no. of attempts to reset password has reached the allowed limit."),
	ERR_20516(-20516,"Account is closed"),
	ERR_20550(-20550, "The specified email template name ~ is already in use"),
	ERR_20555(-20555, "The specified email template name ~ is invalid or disabled"),
	ERR_20600(-20600, "Webservice code ~ not found"),
	ERR_20601(-20601, "No webservice found for code ~ for skin ~"),
	
	ERR_20700(-20700, "The specified group name ~ is already in use"),
	ERR_20701(-20701, "The specified admin username ~ is already in use"),
	ERR_20702(-20702, "Your permission level does not allow you to create a Skin."),
	/**
	 * ERR_20800 and ERR_20999 are made of a single "~", so the whole message is the one value
	 * passed in, shown as "< text >". With no value the message stays "~".
	 */
	ERR_20800(-20800,"~"),
	ERR_20901(-20901,"Max number of executions for ~ has been exceeded"),
	ERR_20999(-20999,"~")
	;
	/**
	 * Both fields are set only by the constructor and are never changed, so each constant always
	 * returns the same id and template.
	 */
	private int errorId;
	private String errorMessage;
	
	private DAOExceptionEnum(int id, String message) {
		this.errorId=id;
		this.errorMessage=message;
	}
	
	public int getErrorId() {
		return this.errorId;
	}
	public String getErrorMessage() {
		return this.errorMessage;
	}
	/**
	 * Values go into the template only when their count equals the number of "~" marks. With none,
	 * with null, or with a count that doesn't match, the raw template is kept. For example,
	 * ERR_20004 given one value gives "ORA-20004: Skin code ~ and Game ID ~ are not found".
	 */
	public SQLException buildSQLException(Object... params){
		String message=this.getErrorMessage();
		if(params!=null && params.length>0){
			// This counts the "~" marks in the template, which is compared with the number of
			// values passed.
			int tokenCount = StringUtils.countMatches(message,"~");
			if (tokenCount == params.length) {
				for(int i=0;i<params.length; i++) {
					// Each pass replaces the leftmost "~" that remains, so values fill the marks
					// from left to right. String.valueOf turns a null value into "null".
					// quoteReplacement makes "$" and "\" in a value appear as literal text instead
					// of being read as group references by replaceFirst.
					message=message.replaceFirst("\\~", Matcher.quoteReplacement(new StringBuilder("< ").append(String.valueOf(params[i])).append(" >").toString()));
				}
			}
		}
		// The id is negative, so appending it to "ORA" gives "ORA-20065". For example, ERR_20065
		// with ("S1", "bob") becomes "ORA-20065: Skin code/Player  < S1 >/< bob >  are not found".
		message = new StringBuilder("ORA").append(this.getErrorId()).append(": ").append(message).toString();
		return new SQLException(message);
	}
	

}
