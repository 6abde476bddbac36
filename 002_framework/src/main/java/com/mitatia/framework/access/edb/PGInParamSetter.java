package com.mitatia.framework.access.edb;

import com.mitatia.framework.access.AccessException;
import com.mitatia.framework.access.edb.type.PGSQLTypeFactory;
import com.mitatia.framework.access.jdbc.AbstractInParamSetter;
import com.mitatia.framework.access.jdbc.ISQLType;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.accessor.formula.FormulaAccessorFactory;

/**
 * This class is the JDBC implementation of the data param getting API.
 * It can create builder nodes from SQLType specifications, and also
 * has a method that takes data from a dataset and transfers that data using
 * a type-specific method call (e.g. a getString or getInt) to create the data
 * values for parameters.
 *
 * @see ISQLType
 * @see IAccessor
 * @see AbstractInParamSetter
 */

public class PGInParamSetter extends AbstractInParamSetter
{
	/****************************************** Constructors ******************************************/

	/**
	 * This method creates a new parameter getter object and returns it.  It
	 * implements the factory pattern so that subclasses can override this
	 * method to provide a custom instance of the getter.
	 *
	 * @param pSQLTypeName The string name of the type.
	 * @param pPrecision The precision of the SQL type, if applicable.
	 * @param pScale The scale of the SQL type, if applicable.
	 * @param paramIndex The table parameter index.
	 * @param varName The formula used to build the value accessor.
	 * @param formula The SQL type name of the parameter, if given.
	 * @exception DataException If there is an error parsing the user formula.
	 * @exception AccessException If there is an invalid definition.
	 */

	public static AbstractInParamSetter newInstance(String pSQLTypeName, int pPrecision, int pScale, int paramIndex,
		String varName, String formula) throws AccessException, DataException
	{
		ISQLType typeDef;
		IAccessor formulaAccessor;

		// The type is resolved before the accessor is built, so an invalid type name fails before
		// the formula is parsed.
		typeDef = PGSQLTypeFactory.newSQLType(pSQLTypeName, pPrecision, pScale);
		// varName is parsed as the formula that yields the parameter value. Parse errors surface
		// as DataException.
		formulaAccessor = FormulaAccessorFactory.getStandardInstance().newAccessor(varName);
		// varName is passed to the setter as well as the accessor built from it. The last argument
		// may be null when no SQL type name is given.
		return new PGInParamSetter(typeDef, paramIndex, formulaAccessor, varName, formula);
	}

	/**
	 * This method creates a new java parameter getter object and returns it.
	 *
	 * @param pSQLType The SQL data type value.
	 * @param pPrecision The precision of the SQL type, if applicable.
	 * @param pScale The scale of the SQL type, if applicable.
	 * @param paramIndex The table parameter index.
	 * @param varName The formula used to build the value accessor.
	 * @param formula The SQL type name of the parameter, if given.
	 * @exception DataException If there is an error parsing the user formula.
	 * @exception AccessException If there is an invalid definition.
	 */

	public static AbstractInParamSetter newInstance(int pSQLType, int pPrecision, int pScale, int paramIndex, String varName,
	String formula) throws AccessException, DataException
	{
		ISQLType typeDef;
		IAccessor formulaAccessor;

		// Same as the name-based factory, except that the type is given by its numeric SQL value.
		typeDef = PGSQLTypeFactory.newSQLType(pSQLType, pPrecision, pScale);
		formulaAccessor = FormulaAccessorFactory.getStandardInstance().newAccessor(varName);
		return new PGInParamSetter(typeDef, paramIndex, formulaAccessor, varName, formula);
	}

	/**
	 * This constructor initializes the getter from the data type, accessor,
	 * parameter index, accessor name and SQL type name.
	 *
	 * @param pDataType The data type used to access buffer values.
	 * @param pParamIndex The table parameter index.
	 * @param pAccessor The value accessor.
	 * @param pVarName The name of the accessor.
	 * @param pFormula The SQL type name of the parameter, if given.
	 */

	public PGInParamSetter(ISQLType pDataType, int pParamIndex, IAccessor pAccessor, String pVarName, String pFormula)
	{
		// All state is held by AbstractInParamSetter. This class only adds the factories.
		super(pDataType, pParamIndex, pAccessor, pVarName, pFormula);
	}
}
