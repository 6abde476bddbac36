package com.mitatia.framework.cache.dao.jdbcDao;

import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.node.TreeDataNode;

/**
 * This is a sub-class of the DAO object and stores information about
 * the Dao jdbc statement. It stores the query name, the input parameter,
 * the DataAccessor object for output parameters.
 */
public class DaoJdbcValue {

    //quert name
    private String mQueryName;
    //input parameter
    private TreeDataNode mInputParam;
    //DataAccessor object for output parameters.
    private IDataNode mOutputParam;

    /**
     * Construct an DaoJdbcValue object to store jdbc statement
     * from daoXML file. Also store the DataAccessor
     * object for translating the return value to the ValueObject.
     */
    public DaoJdbcValue(String queryName, TreeDataNode inParam, IDataNode outParam) {
        // Stores the three references as given, with no checks; any of them may be null, which
        // getInternalState reports.
        mQueryName = queryName;
        mInputParam = inParam;
        mOutputParam = outParam;
    }

    /**
     * Return the query nameload for XML file defined in factory section.
     */
    public String getQueryName() {
        return mQueryName;
    }

    /**
     * Return the input parameter from XML file defined in <param> tag
     * with the corresponding values (from criterion clause or primary key)
     */
    public TreeDataNode getInParam() {
        return mInputParam;
    }

    /**
     * Return the output parameter from XML file defined in <out> tag.
     */
    public IDataNode getOutParam() {
        return mOutputParam;
    }

    /**
     * Return the internal state of the DaoJdbc XML statement. This info
     * is easy for the Dao object to determine the state of the DaoJdbc
     * statement. 
     *
     * @return String return a string of internal state
     */
    public String getInternalState() {
    	// Reports only whether each field is null, never its contents. With all three set the
    	// result is "DaoJdbc Internal States: mQueryName = NOT NULL, mInputParam = NOT NULL,
    	// mOutputParam = NOT NULL".
    	StringBuffer strBuffer = new StringBuffer();
    	if (mQueryName == null) {
    		strBuffer.append("DaoJdbc Internal States: mQueryName = NULL, ");
    	}
    	else {
    		strBuffer.append("DaoJdbc Internal States: mQueryName = NOT NULL, ");
    	}

    	if (mInputParam == null) {
    		strBuffer.append("mInputParam = NULL, ");
    	}
    	else {
    		strBuffer.append("mInputParam = NOT NULL, ");
    	}

    	if (mOutputParam == null) {
    		strBuffer.append("mOutputParam = NULL");
    	}
    	else {
    		strBuffer.append("mOutputParam = NOT NULL");
    	}

    	return strBuffer.toString();
    }
}
