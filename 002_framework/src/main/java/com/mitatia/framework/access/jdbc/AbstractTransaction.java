/*
 * Wraps one JDBC connection as a manual-commit transaction. open gets the connection from
 * mConnectionFactory and turns off auto-commit; commit, rollback and close end the transaction by
 * closing the statements held in mStatements and releasing the connection. The static methods bind
 * at most one transaction per thread through a ThreadLocal, so data access code can start, find,
 * commit, roll back or close the current thread's transaction without passing it around. Each
 * instance gets a numeric ID that appears in the debug logs.
 */
package com.mitatia.framework.access.jdbc;

import com.mitatia.framework.access.AccessException;
import com.mitatia.framework.dao.DaoException;
import com.mitatia.framework.dao.IDatabaseService;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.log.LogFacade;
import com.mitatia.framework.services.Broker;
import com.mitatia.framework.services.ServiceInitException;
import com.mitatia.framework.services.ServiceNotFoundException;
import com.mitatia.framework.util.exception.NumberedException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class AbstractTransaction 
{
    protected Map mInfoMap;
    protected IConnectionFactory mConnectionFactory;
    protected Connection mConnection = null;
    private boolean mWasAutoCommit;
    protected List<PreparedStatement> mStatements = new ArrayList<PreparedStatement>();
    private long mId;
    private static long gId = 1;
    
    /**
     * Takes the next ID from gId, first resetting the counter to 1 once it has reached
     * Long.MAX_VALUE. For example, with gId at Long.MAX_VALUE the new instance gets ID 1 and gId
     * becomes 2.
     */
    protected AbstractTransaction()
    {
    	if ( gId == Long.MAX_VALUE )
    		gId = 1L;
        mId = gId++;
    }
    
    /**
     * Does nothing if the transaction is already open. Auto-commit is turned off only if it was
     * on, and mConnection is assigned last, so if getAutoCommit or setAutoCommit throws, the
     * finally block still sees null and hands the connection back to the factory.
     */
    protected void open() throws SQLException {
        if (mConnection != null)
            return;
        Connection c = mConnectionFactory.connect();
        try {
            mWasAutoCommit = c.getAutoCommit();
            if ( mWasAutoCommit ) c.setAutoCommit(false);
            mConnection = c;
        } finally {
            if ( mConnection == null )
                mConnectionFactory.release(c);
        }
    }

    public abstract IDataNode execute(String stmtName, IDataNode params, boolean streaming)
    throws AccessException;

    public abstract IDataNode execute(
        String stmtName, AbstractBuildInfo info, IDataNode params, boolean streaming)
    throws AccessException;

    public abstract IDataNode executePreparedQuery(AbstractBuildInfo info, IDataNode params, boolean streaming) 
    throws SQLException, DataException, AccessException;

    public abstract IDataNode executeCallableQuery(AbstractBuildInfo info, IDataNode params, boolean streaming) 
    throws SQLException, DataException, AccessException;

    /**
     * Commits and then always closes. If the commit throws, the finally block rolls back before
     * closing. If that rollback or the close also fails, its exception propagates and replaces the
     * earlier one.
     */
    public void commit() throws AccessException {
        if ( mConnection == null )
            throw new AccessException("Can't commit closed transaction");
        boolean commited = false;
        try {
            try {
                mConnection.commit();
                commited = true;
            } catch ( SQLException se ) {
                throw new AccessException("Error commiting",se);
            }
        } finally {
            try {
                if (!commited) {
                    try {
                        mConnection.rollback();
                    } catch ( SQLException se ) {
                        throw new AccessException("Error commiting",se);
                    }
                }
            } finally {
                try {
                    close();
                } catch ( SQLException se ) {
                    throw new AccessException(se);
                }
            }
        }
    }
    
    /**
     * Unlike commit, calling this on a closed transaction does nothing. Otherwise it rolls back,
     * then closes even if the rollback failed.
     */
    public void rollback() throws AccessException {
        if ( mConnection == null )
            return;
        try {
            try {
                mConnection.rollback();
            } catch ( SQLException se ) {
                throw new AccessException(se);
            }
        } finally {
            try {
                close();
            } catch ( SQLException se ) {
                throw new AccessException(se);
            }
        }
    }
    
    /**
     * Errors from individual statements are ignored, so every statement still gets a close attempt
     * before the connection is released. Setting mConnection to null makes later calls no-ops and
     * lets open acquire a fresh connection.
     */
    public void close() throws SQLException {
        if ( mConnection == null )
            return;
        for ( Statement s : mStatements ) {
            try {
                s.close();
            } catch ( Exception e) {
                // no-op
            }
        }
        mStatements.clear();
        mConnectionFactory.release(mConnection);
        mConnection = null;
    }
    
    /**
     * Closes the connection if the object is garbage collected while still open, and ignores any
     * SQLException.
     */
    @Override
    protected void finalize() 
	{
    	try {
    		close();
    	} catch ( SQLException e ) {
    		// no-op
    	}
    }
    
    /**
     * Starts a transaction through the node builder of the IDatabaseService looked up via Broker,
     * then binds it to the calling thread, replacing whatever was bound before. The four checked
     * lookup and access exceptions are wrapped in DaoException.
     */
    public static final void startTransaction() throws DaoException
    {
    	try {
    		final AbstractTransaction txn = Broker.getInstance().getService(IDatabaseService.class).getNodeBuilder().startTransaction(
                Broker.getInstance().getService(IDatabaseService.class).getStatementBroker());
            
            gThreadLocal.set(txn); 
            LogFacade.logDebug(AbstractTransaction.class, "Openning Transaction ID: "+txn.getID());
           
    	} catch (AccessException e) {
    		throw new DaoException(e);
    	} catch (ServiceNotFoundException e) {
    		throw new DaoException(e);
    	} catch (ServiceInitException e) {
    		throw new DaoException(e);
		} catch (NumberedException e) {
    		throw new DaoException(e);
		}
    }

    /**
     * Joins the thread's current transaction if one is bound. Only when none is bound does it
     * start and bind a new one, in the same way as startTransaction.
     */
    public static final void startRequiredTransaction() throws DaoException
    {
    	try {
    		AbstractTransaction txn = gThreadLocal.get();
    		if ( txn == null ) {
    			txn = Broker.getInstance().getService(IDatabaseService.class).getNodeBuilder().startTransaction(
                    Broker.getInstance().getService(IDatabaseService.class).getStatementBroker());
    			
    			gThreadLocal.set(txn);
    			LogFacade.logDebug(AbstractTransaction.class, "Openning Transaction ID: "+txn.getID());
    		}   		
    	} catch (AccessException e) {
    		throw new DaoException(e);
    	} catch (ServiceNotFoundException e) {
    		throw new DaoException(e);
    	} catch (ServiceInitException e) {
    		throw new DaoException(e);
		} catch (NumberedException e) {
    		throw new DaoException(e);
		}
    }
    
    /**
     * Does nothing when no transaction is bound. The thread binding is cleared in finally, so even
     * a failed commit leaves the thread without a transaction.
     */
    public static final void commitTransaction() throws DaoException
    {  
    	final AbstractTransaction txn = getAbstractTransaction(); 
    	if ( txn != null ) {
    		try {
    			txn.commit();
    		} catch ( AccessException e ) {
    			throw new DaoException(e);
    		} finally {
    			gThreadLocal.set(null);
    			LogFacade.logDebug(AbstractTransaction.class, "Committing Transaction ID: "+txn.getID());
    		}
    	}
    }
    
    /**
     * Applies the same unbinding rule as commitTransaction, here after a rollback.
     */
    public static final void rollbackTransaction() throws DaoException
    {
    	final AbstractTransaction txn = getAbstractTransaction();
    	if ( txn != null ) {
    		try {
    			txn.rollback();
    		} catch ( AccessException e ) {
    			throw new DaoException(e);
    		} finally {
    			gThreadLocal.set(null);
    			LogFacade.logDebug(AbstractTransaction.class, "Rolling back Transaction ID: "+txn.getID());
    		}
    	}
    }

    /**
     * Closes the transaction and unbinds it without calling commit or rollback, and the unbinding
     * happens even when close fails.
     */
    public static final void closeTransaction() throws DaoException
    {
    	final AbstractTransaction txn = getAbstractTransaction();
    	if ( txn != null ) {
    		try { 
    			txn.close();
    		} catch ( SQLException e ) {
    			throw new DaoException(e);
    		} finally {
    			gThreadLocal.set(null);
    			LogFacade.logDebug(AbstractTransaction.class, "Closing Transaction ID: "+txn.getID());
    		}
    	}
    }

    public static final AbstractTransaction getAbstractTransaction()
    {
    	return(gThreadLocal.get());
    }

    private static ThreadLocal<AbstractTransaction> gThreadLocal = new ThreadLocal<AbstractTransaction>();

	public long getID() {
		
		return(mId); 
	}
}
