package com.mitatia.framework.cache.dao.jdbcDao;

import com.mitatia.framework.cache.dao.DaoXMLException;
import com.mitatia.framework.cache.dao.edbDao.ProcessPGValueObjectInParams;
import com.mitatia.framework.cache.dao.oracleDao.ProcessOracleValueObjectInParams;

import java.util.Iterator;
import java.util.List;

/**
 * This is a Factory that returns an IParamPopulator object.  The IParamPopulater
 * is used to determine the type of class that should be populated with the data
 * from the caller.  Several types of ParamPopulator objects can be used.
 */
public class ParamPopulatorFactory {

    private static ParamPopulatorFactory mFactory = null;

    /**
     * Statically instantatiates the factory using the private
     * constructor.  Enforces a Singleton design pattern.
     */
    static {
        // Built once when the class loads, so getInstance never returns null and needs no locking.
        mFactory = new ParamPopulatorFactory();
    }

    /**
     * This constructor is private, thus all instances of this
     * class are accessible statically.
     */
    private ParamPopulatorFactory() {
    }

    /**
     * Returns the singleon instance of this factory.
     *
     * @return ParamPopulatorFactory Singleton instance of the factory
     */
    public static ParamPopulatorFactory getInstance() {
        return mFactory;
    }

    /**
     * This routine creates an IParamPopulator object to process the
     * paramsNode. It uses the <param> tag sqltype, to determine
     * which type of IParamPopulator object should be created.
     *
     * @param sqlTypeList        List       list containing the names of the sqltypes
     * @param klass         Class      class of the data value that is to be set
     * @return IParamPopulator IParamPopulator object that can be used to populate the ValueObject
     * @throws DaoXMLException triggered if an error occurs when trying to create IParamPopulator
     */
    public IParamPopulator create(List<String> sqlTypeList, Class klass) throws DaoXMLException {

        // Stays null unless an array sqltype is seen; null at the end means the
        // ProcessKeysInParams default.
        IParamPopulator returnPopulator = null;
        boolean foundOracleArray = false;
        boolean foundJdbcArray = false;

        // A null or empty list also gets ProcessKeysInParams.
        if (sqlTypeList != null && !sqlTypeList.isEmpty()) {

            Iterator<String> sqlTypeIter = sqlTypeList.iterator();

            while (sqlTypeIter.hasNext()) {
                // Matching is case-insensitive. Any sqltype other than ORA-ARRAY, ARRAY or
                // PG-ARRAY is skipped.
                String sqlType = sqlTypeIter.next();

                // At most one array sqltype is allowed per list. ["INTEGER", "ARRAY"] gives
                // ProcessValueObjectInParams, while ["ARRAY", "ORA-ARRAY"] or ["ARRAY",
                // "PG-ARRAY"] throws.
                if ("ORA-ARRAY".equalsIgnoreCase(sqlType)) {
                    if (foundJdbcArray) {
                        throw new DaoXMLException("Can not have JAVA_OBJECT and ORA-ARRAY in <param><sqlType>.");
                    }

                    // The array populators need klass to check that <in> contains its short class
                    // name.
                    if (klass == null) {
                        throw new DaoXMLException("Can not create OracleValueObjectInParams (for Oracle ARRAY) because klass is null");
                    }

                    if (returnPopulator == null) {
                        returnPopulator = new ProcessOracleValueObjectInParams(klass);
                        foundOracleArray = true;
                    } else {
                        throw new DaoXMLException("A ProcessOracleValueObjectInParams has been already created.");
                    }
                } else if ("ARRAY".equalsIgnoreCase(sqlType)) {
                    if (foundOracleArray) {
                        throw new DaoXMLException("Can not have JAVA_OBJECT and ORA-ARRAY in <param><sqlType>.");
                    }

                    if (klass == null) {
                        throw new DaoXMLException("Can not create (non-Oracle)ValueObjectInParams (for Jdbc Array) because klass is null");
                    }

                    if (returnPopulator == null) {
                        returnPopulator = new ProcessValueObjectInParams(klass);
                        foundJdbcArray = true;
                    } else {
                        throw new DaoXMLException("A ProcessValueObjectInParams has been already created.");
                    }
                } else if ("PG-ARRAY".equalsIgnoreCase(sqlType)) {
                    if (foundOracleArray) {
                        throw new DaoXMLException("Can not have JAVA_OBJECT and ORA-ARRAY in <param><sqlType>.");
                    }

                    if (klass == null) {
                        throw new DaoXMLException("Can not create (non-Oracle)ValueObjectInParams (for Jdbc Array) because klass is null");
                    }

                    if (returnPopulator == null) {
                        returnPopulator = new ProcessPGValueObjectInParams(klass);
                        // PG-ARRAY sets the same flag as ARRAY, so it is also rejected together
                        // with ORA-ARRAY.
                        foundJdbcArray = true;
                    } else {
                        throw new DaoXMLException("A ProcessValueObjectInParams has been already created.");
                    }
                }
            }

            // The list held only non-array sqltypes.
            if (returnPopulator == null) {
                returnPopulator = new ProcessKeysInParams();
            }

        } else {
             returnPopulator = new ProcessKeysInParams();
        }

        return returnPopulator;
    }

}
