package com.mitatia.framework.dao;

import com.mitatia.framework.access.INodeBuilder;
import com.mitatia.framework.access.jdbc.JDBCStatementBroker;
import com.mitatia.framework.services.IService;
import com.mitatia.framework.util.exception.NumberedException;

/**
 * Database Service
 */
public interface IDatabaseService extends IService {

    /**
     * Gets an instance of <code>JDBCStatementBroker</code> and creates an
     * instance using default password and keystore.
     *
     * @return The <code>JDBCStatementBroker</code> object.
     * @throws NumberedException if any errors occur.
     * @see com.mitatia.framework.access.jdbc.JDBCStatementBroker
     * @deprecated
     */
    @Deprecated
    public JDBCStatementBroker getStatementBroker() throws NumberedException;

    /**
     * Gets an instance of <code>JDBCStatementBroker</code> with specific user/password combination
     *
     * @return The <code>JDBCStatementBroker</code> object
     * @throws NumberedException if any errors occur.
     * @deprecated
     */@Deprecated
    public JDBCStatementBroker getStatementBrokerByUserPassword(String dbuser, String password) throws NumberedException;

   /**
    * @deprecated A builder can be obtained through
    *      <code>JDBCBuilderFactory.getInstance().getJDBCNodeBuilder()</code>.
    */
    @Deprecated
    public INodeBuilder getNodeBuilder() throws NumberedException;
    
    
    

}
