/*
 * Maps transfer objects to named queries and back. Each CRUD method builds a query name from the
 * object's class, a mode (FIND, UPDATE or DELETE) and an optional selector, then turns the
 * object's readable bean properties into input parameters. It runs the query through the inherited
 * node builder and broker and converts the returned data node into transfer objects. fillInParams
 * handles the outbound direction and getResults the inbound one, and both read the first request
 * registered under the query name. Find calls always start and close their own transaction. Update
 * and delete use a transaction passed in or obtained from
 * AbstractTransaction.getAbstractTransaction(), and they commit and close only a transaction they
 * started themselves.
 */
package com.mitatia.framework.dao;

import com.mitatia.framework.access.AccessException;
import com.mitatia.framework.access.jdbc.AbstractBuildInfo;
import com.mitatia.framework.access.jdbc.AbstractInParamSetter;
import com.mitatia.framework.access.jdbc.AbstractTransaction;
import com.mitatia.framework.cache.dao.DaoXMLException;
import com.mitatia.framework.dao.annotation.Statement;
import com.mitatia.framework.dao.transferobject.TO;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IBuilderNode;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.node.TreeDataNode;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * T is the transfer object type handed back by every conversion; the class that getResults
 * instantiates comes from the object or class argument, so results are cast to T unchecked.
 */
public class TODao<T extends TO> extends ACommonDAO
{	
	/**
	 * The mNodeBuilder and mBroker used by every method are inherited from ACommonDAO, since this
	 * class declares neither.
	 */
	public TODao() throws DaoException
	{
		super();
	}
	
	public static String QUERY_BY_ID   = "ById";
	public static String QUERY_BY_NAME = "ByName";
	public static String QUERY_BY_DATE = "ByDate";
	public static String QUERY_1       = "Query1";
	public static String QUERY_2       = "Query2";
	public static String QUERY_3       = "Query3";
	
	/**
	 * Mode strings passed to TODaoUtil.getQueryName together with the class and an optional
	 * selector to pick the query name.
	 */
	public static String FIND_MODE     = "FIND";
	public static String UPDATE_MODE   = "UPDATE";
	public static String DELETE_MODE   = "DELETE";
	
	//------------------------------------------------------------------------
	//  CRUD TO and Entity objects
	//------------------------------------------------------------------------	
	
	/**
     * Find a TO.
     * 
     * @param obj
     * @return List of <T extends TO>
     * @throws DaoException
     */
    public List<T> find(T obj) throws DaoException
    {
        // Delegates with an empty selector, so the query name, result type and string form are all
        // looked up for the empty selector.
        return find(obj, "");
    }
	
 	/**
     * Find a TO.
     * 
     * @param obj
     * @param by
     * @return List of <T extends TO>
     * @throws DaoException
     */
    public List<T> find(T obj, String by) throws DaoException
    {
        List<T> retList = null;
        AbstractTransaction atx = null;
        
        try
        {
            // The query name is resolved before the transaction starts, so a failure here leaves
            // atx null and closeTx does nothing.
            String queryName = TODaoUtil.getQueryName(obj.getClass(), FIND_MODE, by);
            
            // Reads run in their own transaction, which the finally block closes without a commit.
            atx = mNodeBuilder.startTransaction(mBroker);
           
            IDataNode returnNode = mNodeBuilder.executeQueryUserTxn(queryName, mBroker,
            		fillInParams(obj, queryName), atx);
            
            // The result type (cursor, single result set or list in one TO) and whether values
            // stay in string form are both looked up per class and selector.
            retList = getResults(
            			obj.getClass(),
            			returnNode, 
            			queryName, 
            			TODaoUtil.getResultType(obj.getClass(),by),
            			TODaoUtil.getStringForm(obj.getClass(), by));
        }
        catch (AccessException ae)
        {
            // AccessException from starting or running the query is rethrown as DaoException.
            throw new DaoException(ae);
        }
        finally
        {
        	// If closing fails, the DaoException from closeTx replaces any exception already
        	// leaving the try block.
        	closeTx(atx);
        }
        
        return retList;
    }
    
	/**
     * Find a TO.
     * 
     * @param klass
     * @param inputObj
     * @return List of <T extends TO>
     * @throws DaoException
     */
    public List<T> find(Class<?> klass, T inputObj) throws DaoException
    {
        // Delegates with an empty selector, as find(obj) does.
        return find(klass, inputObj, "");
    }
	
	/**
     * Find a TO.
     * Query for given class and type is retrieved and used
     * 
     * @param klass
     * @param inputObj
     * @param by
     * @return List of <T extends TO>
     * @throws DaoException
     */
    public List<T> find(Class<?> klass, T inputObj, String by) throws DaoException
    {
        List<T> retList = null;
        AbstractTransaction atx = null;
        
        try
        {
            // The query name, result type and string form come from klass, while parameters still
            // come from inputObj's own properties, so one class's input object can drive another
            // class's query.
            String queryName = TODaoUtil.getQueryName(klass, FIND_MODE, by);
            
            atx = mNodeBuilder.startTransaction(mBroker);
           
            IDataNode returnNode = mNodeBuilder.executeQueryUserTxn(queryName, mBroker,
            		fillInParams(inputObj, queryName), atx);
            
            retList = getResults(
            			klass,
            			returnNode, 
            			queryName, 
            			TODaoUtil.getResultType(klass, by),
            			TODaoUtil.getStringForm(klass, by));
        }
        catch (AccessException ae)
        {
            throw new DaoException(ae);
        }
        finally
        {
        	closeTx(atx);
        }
        
        return retList;
    }
	
	/**
     * UPDATE.
     * 
     * @param obj
     * @return IDataNode
     * @throws DaoException
     */
    public IDataNode update(T obj) throws DaoException
    {
    	// Passes no transaction, so the fallback in the three-argument update decides whether a
    	// local transaction is started and committed here; the raw result node is returned.
    	return update(obj, "", null);
    }
    
    /**
     * UPDATE.
     * 
     * @param obj
     * @param userTxn
     * @throws DaoException
     */
    public void update(T obj, AbstractTransaction userTxn) throws DaoException
    {
    	// Uses the default update query with the given transaction; the result node is discarded.
    	update(obj, "", userTxn);
    }

	/**
     * UPDATE.
     * 
     * @param obj
     * @param queryNum
     * @throws DaoException
     */
    public void update(T obj, String queryNum) throws DaoException
    {
    	// Selects the update query by queryNum without a caller transaction; the result node is
    	// discarded.
    	update(obj, queryNum, null);
    }
    
    /**
     * UPDATE.
     * 
     * @param obj
     * @param queryNum
     * @param userTxn
     * @return IDataNode
     * @throws DaoException
     */
    public IDataNode update(T obj, String queryNum, AbstractTransaction userTxn) throws DaoException
    {
    	IDataNode returnNode;
        AbstractTransaction atx = null;
        
        // Without a caller transaction, the one from AbstractTransaction.getAbstractTransaction()
        // is used; only if that is null too does userTxn stay null and a local transaction start
        // below.
        if(userTxn==null)
		{  userTxn = AbstractTransaction.getAbstractTransaction();}
        
        try
        {
            atx = (userTxn != null ? userTxn : mNodeBuilder.startTransaction(mBroker) );
        	// Example: update(obj, "2", null) with no fallback transaction builds the UPDATE name
        	// with selector "2", starts a local transaction, commits it and closes it in the
        	// finally block.
        	String queryName = TODaoUtil.getQueryName(obj.getClass(), UPDATE_MODE, queryNum);
            
            returnNode = mNodeBuilder.executeQueryUserTxn(queryName, mBroker,
            		fillInParams(obj, queryName), atx);
            // A transaction started here is committed here; closing alone would discard the change.
            if(userTxn==null)
              atx.commit();
        	
        }
        catch (AccessException ae)
        {
            throw new DaoException(ae);
        } finally {
        	// A transaction from the caller or the fallback is left open for its owner to commit
        	// and close.
        	if(userTxn==null)
    		  closeTx(atx);
        }
        
        return returnNode;
    }

    /**
     * UPDATE.
     * 
     * @param obj
     * @param outKlass
     * @param stringForm
     * @param userTxn
     * @return T extends TO
     * @throws DaoException
     */
    public T update(T obj, Class<?> outKlass, boolean stringForm, AbstractTransaction userTxn) throws DaoException
    {
        AbstractTransaction atx = null;
        List<T> retList = null;
        
        if(userTxn==null)
		  {  userTxn = AbstractTransaction.getAbstractTransaction();}
        
        try
        {
        	 atx = (userTxn != null ? userTxn : mNodeBuilder.startTransaction(mBroker) );
        	// The query name is built without a selector, so this form always uses the class's
        	// plain UPDATE query.
        	String queryName = TODaoUtil.getQueryName(obj.getClass(), UPDATE_MODE);
            
            IDataNode returnNode = mNodeBuilder.executeQueryUserTxn(queryName, mBroker,
            		fillInParams(obj, queryName), atx);
            // The commit comes before getResults, so a failure while converting the output does
            // not undo the update.
            if(userTxn==null)
              atx.commit();
        	
        	// Output is always read as a single RESULT_SET and built as outKlass, which may differ
        	// from the input object's class.
        	retList = getResults(
        			outKlass,
        			returnNode, 
        			queryName, 
        			Statement.Type.RESULT_SET,
        			stringForm);
        }
        catch (AccessException ae)
        {
            throw new DaoException(ae);
        } finally {
        	if(userTxn==null)
  		      closeTx(atx);
        	
        }
        
        // The first converted object is returned, so the update query must yield a row that
        // converts to a non-null TO.
        return (T)retList.get(0);
    }

    /**
     * UPDATE.
     * 
     * @param obj
     * @param outKlass
     * @param stringForm
     * @return T extends TO
     * @throws DaoException
     */
    public T update(T obj, Class<?> outKlass, boolean stringForm) throws DaoException
    {
        AbstractTransaction atx = null;
        // Behaves like the four-argument form with a null transaction: userTxn starts null and is
        // set only by the fallback below.
        AbstractTransaction userTxn = null;
        List<T> retList = null;
        
        if(userTxn==null)
		  {  userTxn = AbstractTransaction.getAbstractTransaction();}
        
        try
        {
        	 atx = (userTxn != null ? userTxn : mNodeBuilder.startTransaction(mBroker) );
           	String queryName = TODaoUtil.getQueryName(obj.getClass(), UPDATE_MODE);
            
            IDataNode returnNode = mNodeBuilder.executeQueryUserTxn(queryName, mBroker,
            		fillInParams(obj, queryName), atx);
            if(userTxn==null)
              atx.commit();
        	
        	retList = getResults(
        			outKlass,
        			returnNode, 
        			queryName, 
        			Statement.Type.RESULT_SET,
        			stringForm);
        }
        catch (AccessException ae)
        {
            throw new DaoException(ae);
        } finally {
        	if(userTxn==null)
        	 closeTx(atx);
        }
        
        return (T)retList.get(0);
    }

   /**
    * DELETE.
    * 
    * @param obj
    * @throws DaoException
    */
    public void delete(T obj) throws DaoException
    {
    	// Passing null lets the fallback or a local transaction carry the delete.
    	delete(obj, null);
    }

    /**
     * DELETE.
     * 
     * @param obj
     * @param userTxn
     * @throws DaoException
     */
     public void delete(T obj, AbstractTransaction userTxn) throws DaoException
     {
         AbstractTransaction atx = null;

         if (userTxn == null)
         {
             userTxn = AbstractTransaction.getAbstractTransaction();
         }

         try
         {
             // If no transaction is available a local transaction is created
             // for this delete.
             atx = (userTxn != null ? userTxn : mNodeBuilder.startTransaction(mBroker));
             // Like the output-returning updates, delete uses the plain query name for the class,
             // with no selector.
             String queryName = TODaoUtil.getQueryName(obj.getClass(), DELETE_MODE);
             mNodeBuilder.executeQueryUserTxn(queryName, mBroker, 
                 fillInParams(obj, queryName), atx);
             if (userTxn == null)
                 atx.commit();
         }
         catch (AccessException ae)
         {
             throw new DaoException(ae);
         }
         finally
         {
             if (userTxn == null)
             {
            	 // If a local transaction was started it will be closed here.
            	 closeTx(atx);
             } 
         }
    }
	 
 	/**
     * Close transaction.
     * 
     * @param atx
     * @throws DaoException
     */
    private void closeTx(AbstractTransaction atx) throws DaoException
    {
        // Null-safe because atx stays null when resolving the query name or starting the
        // transaction fails.
        if (atx != null)
        {
            try
            {
                atx.close();
            }
            catch (SQLException e)
            {
                // A failed close is reported as DaoException with the SQLException as cause.
                throw new DaoException("Failed to close transaction", e);
            }
        }
    }
	
    //------------------------------------------------------------------------
	//  CONVERT TO methods
	//------------------------------------------------------------------------	
    
    /**
     * Fill in params.
     * 
     * @param obj
     * @param queryName
     * @return TreeDataNode
     * @throws DaoException
     */
    @SuppressWarnings("unchecked")
	private TreeDataNode fillInParams(T obj, String queryName) throws DaoException {
    	TreeDataNode inCriterions = new TreeDataNode();
        Class klass = obj.getClass();
        // Holds the property being read so that exception messages name the getter that failed; it
        // is still empty if introspection itself fails.
        String name = ""; // used in exceptions
        try
        {        
	        // Only the first request registered under the query name supplies the input setters; a
	        // name the builder does not know gives null and a DaoException.
	        AbstractBuildInfo[] requests = mNodeBuilder.getRequests(queryName);
	        if(requests == null)
	        	throw new DaoException("[" + queryName + "] is NOT in queries.xml");
	        AbstractBuildInfo request = requests[0];
	        AbstractInParamSetter[] inSetters = request.getInSetters();
	       
	        // Introspection stops at TO, so properties declared in TO or its superclasses are
	        // never sent as parameters.
	        BeanInfo bi  = Introspector.getBeanInfo(klass, TO.class);
	        PropertyDescriptor[] pdList = bi.getPropertyDescriptors();
	        for (int i = 0; i < pdList.length; i++)
	        {
	            PropertyDescriptor pd = pdList[i];
	            // Properties with no read method are skipped, since there is no value to send.
	            Method m = pd.getReadMethod();
	            if(m!=null){
	            	name = pd.getName();
	            	// Only properties that are input parameters of the query are filled in
	            	AbstractInParamSetter in = TODaoUtil.getCriterion(inSetters, name);
	            	if(in!=null)
	            	{
	            		Class propType = pd.getPropertyType();
		                // Example: a Date property becomes an accessor from
		                // TODaoUtil.getAccessor(Date.class, value), while a String property goes
		                // to fillStringTypeInParams with the data type declared by the matching
		                // input setter.
		                if(!"java.lang.String".equals(propType.getName())){
			                inCriterions.addAccessor(
			                		name, 
			                		TODaoUtil.getAccessor(propType, m.invoke(obj, (Object[])null)));
		                }else{
		                	TODaoUtil.fillStringTypeInParams(inCriterions, 
		                		name, 
			                	in.getDataType(),
			                	(String)m.invoke(obj, (Object[])null));
		                }
	            	}
	            }
	        }
	        
	        // The node is empty when no readable property matches an input setter.
	        return inCriterions;
        }
        catch (IntrospectionException ie)
        {
            // Reflection failures while reading a getter are wrapped with the property and query
            // names.
            throw new DaoException("check getter [" + name + "] for [" + queryName + "]", ie);
        }
		catch (DataException e)
		{
			throw new DaoException(e);
		}
		catch (IllegalAccessException ia)
		{
			throw new DaoException("check getter [" + name + "] for [" + queryName + "]", ia);
		}
		catch (InvocationTargetException ite)
		{
			throw new DaoException("check getter [" + name + "] for [" + queryName + "]", ite);
		}
    }

    //------------------------------------------------------------------------
	//  CONVERT FROM methods
	//------------------------------------------------------------------------	

    /**
     * Get the database results.
     * 
     * @param klass
     * @param returnDataNode
     * @param queryName
     * @param resultType
     * @param stringForm
     * @return List<T extends TO>
     * @throws DaoException
     */
    @SuppressWarnings("unchecked")
	private List<T> getResults(Class klass, IDataNode returnDataNode, String queryName, 
    		Statement.Type resultType, boolean stringForm)
		throws DaoException	
	{
    	// Callers always receive a list, never null; a null return node gives an empty list.
    	List<T> retList = new ArrayList<T>();
    	
    	if(returnDataNode == null){
    		return retList;
    	}
    	
		// Result metadata comes from the first request under the query name, the same one
		// fillInParams used for its input setters.
		AbstractBuildInfo[] requests = mNodeBuilder.getRequests(queryName);
		if(requests == null)
			throw new DaoException("[" + queryName + "] is NOT in queries.xml");
		AbstractBuildInfo request = requests[0];
    	IBuilderNode resultMetaNode= request.getResultMetaNode();
		
    	try
        {
	    	// Each child of the node becomes one TO, in the iteration order of the children map's
	    	// values; children that convert to null are dropped.
	    	if(resultType == Statement.Type.CURSOR){
	        if ((returnDataNode.getChildren() != null) && (!returnDataNode.getChildren().isEmpty()))
	        {
	            Iterator iter = returnDataNode.getChildren().values().iterator();
	            while(iter.hasNext()){
	            	IDataNode childNode = (IDataNode)iter.next();
	            	 T newTO = (T)TODaoUtil.CreateTransferObject(klass, childNode, resultMetaNode, stringForm);
	            	if(newTO!=null){
	            		retList.add(newTO);
	            	}
	            }
	        	}
	    	}else if(resultType == Statement.Type.RESULT_SET){
	    		// Use the first child when present, otherwise the returned node itself
	    		IDataNode iNode = (IDataNode)returnDataNode;
	    		if ((returnDataNode.getChildren() != null) && (!returnDataNode.getChildren().isEmpty())){
	    			// get(0) looks up the child stored under key 0 in the children map.
	    			iNode = (IDataNode)returnDataNode.getChildren().get(0);
	    		}
	            T newTO = (T)TODaoUtil.CreateTransferObject(klass, iNode, resultMetaNode, stringForm);
            	if(newTO!=null){
            		retList.add(newTO);
            	}
	    	}else if(resultType == Statement.Type.CURSOR_LIST_IN_1_TO){
	    		if ((returnDataNode.getChildren() != null) && (!returnDataNode.getChildren().isEmpty()))
		        {
	    			T newTO = (T)TODaoUtil.CreateTOWithSubList(klass, returnDataNode, resultMetaNode, stringForm);	
	    			 if(newTO!=null){
		            		retList.add(newTO);
	    			 }
		        }
	    	}
        }catch(DaoXMLException xml){
        	// XML conversion failures while building transfer objects are rethrown as
        	// DaoException.
        	throw new DaoException(xml);
        }

    	// Any other result type skips every branch and yields an empty list.
    	return retList;
	}
}
