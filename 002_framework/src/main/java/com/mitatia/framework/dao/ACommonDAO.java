/*
 * Base for DAO classes that run named database statements described by annotations on the calling
 * subclass method. A subclass method passes its own arguments to one of the doExecute helpers.
 * getMethod finds that method from the stack trace; its @Statement supplies the statement name and
 * result shape, and getDataNode turns its @StatementParam-named arguments into a parameter node.
 * executeQuery runs the statement through the node builder and statement broker taken from
 * IDatabaseService at construction, inside the current AbstractTransaction when one exists.
 * getResults and putFieldsInMap flatten the returned node into maps, which doExecuteValueObject
 * further copies into value object beans.
 */
package com.mitatia.framework.dao;

import com.mitatia.framework.access.AccessException;
import com.mitatia.framework.access.INodeBuilder;
import com.mitatia.framework.access.jdbc.AbstractTransaction;
import com.mitatia.framework.access.jdbc.JDBCStatementBroker;
import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.dao.annotation.Statement;
import com.mitatia.framework.dao.annotation.StatementParam;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.constant.ConstantAccessorFactory;
import com.mitatia.framework.data.node.TreeDataNode;
import com.mitatia.framework.log.LogFacade;
import com.mitatia.framework.services.Broker;
import com.mitatia.framework.services.ServiceException;
import com.mitatia.framework.util.StringUtils;
import com.mitatia.framework.util.exception.NumberedException;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Clob;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;

/**
 * An abstract class of Common DAO that need to be extended by
 * specific DAO's
 */
public abstract class ACommonDAO {

    /**
     * Both fields are set once by the constructor and then used by executeQuery, where the node
     * builder runs each statement through the statement broker.
     */
    protected INodeBuilder     mNodeBuilder = null;
    protected JDBCStatementBroker mBroker = null;

    public static final String NUMBER_OF_AFFECTED_ROWS = "numberOfAffectedRows";
    
    /**
     * Looks up IDatabaseService through the Broker singleton, so that service must be available
     * before any DAO is created. Lookup failures are rethrown as DaoException.
     */
    public ACommonDAO() throws DaoException {
    	try {
    		mBroker = Broker.getInstance().getService(IDatabaseService.class).getStatementBroker();
        	mNodeBuilder = ((IDatabaseService) Broker.getInstance()
                    .getService(IDatabaseService.class)).getNodeBuilder();
        } catch (NumberedException e) {
            throw new DaoException(e);
        } catch (ServiceException e) {
            throw new DaoException(e);
        }
    }
    
    private Statement getStatementAnnotation(Method method) throws DaoException {
    	if (!method.isAnnotationPresent(Statement.class)) { throw new DaoException(
        "Statement annotation must be defind"); }
        return (Statement) method.getAnnotation(Statement.class);
    }
        
    /**
     * Use this method for executing a DAO method which returns ValueObject
     * 
     * @param  params  method parameters
     * @return A list of ValueObject instance
     */
    @SuppressWarnings("unchecked")
	protected final List<ValueObject> doExecuteValueObject(Object... params) throws DaoException {
    	Method method = getMethod(params);
    	Statement stat = getStatementAnnotation(method);
    	String name = stat.name();
    	if (StringUtils.isNullOrEmpty(name)) {
    		throw new DaoException("Statement name is missing");
    	}
    	Statement.Type returnType = stat.returnType();
    	
    	Class<? extends ValueObject> voClass = stat.valueObject();
    	// The value object class must be a concrete ValueObject type, because newInstance below
    	// creates one bean per result row.
    	if (voClass == null) {
    		throw new DaoException("valueObject can't be null");
    	}
    	if (voClass.isInterface()) {
    		throw new DaoException("valueObject can't be an interface");
    	}
    	if (!ValueObject.class.isAssignableFrom(voClass)) {
    		throw new DaoException("valueObject must implement " + ValueObject.class.getName());
    	}
    	
    	// When returnParams is empty, the columns to read are derived from the value object's
    	// writable bean properties, minus those named in returnParamsExclude.
    	String[] returnParamNames = stat.returnParams();
    	boolean checkResultset = true;
    	if (returnParamNames == null || returnParamNames.length <= 0) {
    		String[] returnParamNamesExcludes = stat.returnParamsExclude();
    		// Sorted because the binarySearch below only gives correct membership results on a
    		// sorted array.
    		Arrays.sort(returnParamNamesExcludes);
    		
    	    BeanInfo beanInfo = null;
    	    try {
                beanInfo = Introspector.getBeanInfo(voClass);
            } catch (IntrospectionException e) {
                throw new DaoException(e);
            } 
            PropertyDescriptor[] propertyDescs = beanInfo.getPropertyDescriptors();
            if (propertyDescs.length <= 0) {
            	throw new DaoException("valueObject: " + voClass.getName() + " does not have any property");
            }
            List<String> propertyList = new ArrayList<String>();
            for (PropertyDescriptor propertyDesc : propertyDescs) {
            	// Only properties with a setter are kept, since only those can be filled by
            	// BeanUtils.populate. Example: a bean with setId, setName and a getter-only
            	// getAge, with excludes {"name"}, yields returnParams {"id"}.
            	if (propertyDesc.getWriteMethod() == null) continue;
            	if (Arrays.binarySearch(returnParamNamesExcludes, propertyDesc.getDisplayName()) < 0)
            	    propertyList.add(propertyDesc.getDisplayName());
            }
            returnParamNames = new String[propertyList.size()];
            int count = 0;
        	for (String propertyName : propertyList) {
        		returnParamNames[count++] = propertyName; 
        	}
        	// Derived names may not all exist in the result, so with this flag off a column that
        	// cannot be read is left out instead of raising a DaoException.
        	checkResultset = false;
    	}
    	
    	IDataNode returnNode = executeQuery(name, getDataNode(params, method));
    	List<Map<String, Object>> resultList = getResults(returnNode,
				returnParamNames, returnType, checkResultset);
    	
    	List<ValueObject> voList = new ArrayList<ValueObject>();
    	ValueObject vo = null;
    	for (Map<String, Object> result : resultList) {
    		
    		// getResults returns empty maps when there is no data; skipping them means no rows
    		// give an empty list rather than a blank bean.
    		if (result.size() <= 0) continue;
    		try {
    		    // voClass needs an accessible no-argument constructor. populate copies each map
    		    // entry into the bean property of the same name.
    		    vo = voClass.newInstance();
    		    BeanUtils.populate(vo, result);
    		} catch (InstantiationException e) {
                throw new DaoException(e);
            } catch (IllegalAccessException e) {
                throw new DaoException(e);
            } catch (InvocationTargetException e) {
                throw new DaoException(e);
            } 
            voList.add(vo);
    	}
    	return voList;
    }
    
    
    /**
     * Use this method for executing a DAO method which returns List of Map
     * 
     * @param  params  method parameters
     * @return A list of Map instance
     */
    protected final List<Map<String, Object>> doExecute(Object... params) throws DaoException {
    	Method method = getMethod(params);
    	Statement stat = getStatementAnnotation(method);
    	String name = stat.name();
    	if (StringUtils.isNullOrEmpty(name)) {
    		throw new DaoException("Statement name is missing");
    	}
    	Statement.Type returnType = stat.returnType();
    	String[] returnParamNames = stat.returnParams();
    	IDataNode returnNode = executeQuery(name, getDataNode(params, method));
    	// Here returnParams is used exactly as declared, and checkResultSet is true, so every
    	// listed column must be readable or the call fails.
    	List<Map<String, Object>> list = getResults(returnNode, returnParamNames, returnType, true);
    	return list;
    }
    
	/**
	 * Turns the statement's result node into one map per row. A null node gives a single empty
	 * map. For CURSOR results each child node is a row, an empty child collection gives a single
	 * empty map, and a null child collection gives an empty list. For other types, the children
	 * are rows when there are any; otherwise the node itself is read as the single row.
	 */
	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> getResults(IDataNode returnNode,
			String[] returnParamNames, Statement.Type returnType, boolean checkResultSet) throws DaoException {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		if (returnNode != null) {
    		if (returnType == Statement.Type.CURSOR) {
    			if (returnNode.getChildren() != null) {
    				Iterator<IDataNode> iter = returnNode.getChildren().values().iterator();
    				if (iter.hasNext()) {
    					while (iter.hasNext()) {
    						IDataNode currentNode = iter.next();
    						putFieldsInMap(currentNode, returnParamNames, checkResultSet, list);
    					}
    					return list;
    				} else {
    					list.add(new HashMap<String, Object>());
    				}
    			}
    		} else {
    			Iterator<IDataNode> iter = returnNode.getChildren().values().iterator();
    			if(iter.hasNext()) {
    				while (iter.hasNext()) {
    					IDataNode currentNode = iter.next();
    					putFieldsInMap(currentNode, returnParamNames, checkResultSet, list);
    				}
    				return list;
    			}
    			putFieldsInMap(returnNode, returnParamNames, checkResultSet, list);
    		}
    	} else {
    		list.add(new HashMap<String, Object>());
    	}
		return list;
	}

	/**
	 * Builds one map holding each requested column read from the node and appends it to list. A
	 * node without accessors yields an empty map. When checkResultSet is false, a column that
	 * throws DataException is omitted from the map rather than failing the call.
	 */
	private void putFieldsInMap(IDataNode returnNode,
			String[] returnParamNames, boolean checkResultSet,
			List<Map<String, Object>> list) throws DaoException {
		Map<String, Object> returnMap = new HashMap<String, Object>();
		IListMultiMap accessors = returnNode.getAccessors();
		if (accessors != null && accessors.size() != 0) {
			Object object;
			for (String returnParamName : returnParamNames) {
				try {
					object = returnNode.getObject(returnParamName);
					returnMap.put(returnParamName, object);
				} catch (DataException e) {
					if (checkResultSet)
						throw new DaoException(e);
				}
			}
			list.add(returnMap);
		} else {
			list.add(returnMap);
		}
	}
    
    private TreeDataNode getDataNode(Object[] params, Method method) throws DaoException {
    	Annotation[][] paramAnnotations = method.getParameterAnnotations();
    	// The counts must agree because names and argument values are matched by index in the loop
    	// below.
    	if (paramAnnotations.length != params.length) {
    		throw new DaoException("StatementParam(s) missing for parameter(s)");
    	}
    	List<String> paramNames = new ArrayList<String>();
    	
    	for (Annotation[] annots : paramAnnotations) {
    		if (annots == null || annots.length <= 0) throw new DaoException("StatementParam is missing");
    		StatementParam statParam = (StatementParam) annots[0]; // for now we assume that only one annotation is defined for each parameter
    		String paramName = statParam.value();
    		if (StringUtils.isNullOrEmpty(paramName)) throw new DaoException("StatementParam value is misssing");
    		paramNames.add(paramName);
    	}
    	TreeDataNode queryParams = new TreeDataNode();
    	int count = 0;
    	for (String paramName : paramNames) {
    		Object value = params[count++];
    		try {
				addAccessor(queryParams, paramName, value);
			} catch (DataException e) {
				throw new DaoException(e);
			}
    	}
    	return queryParams;
    }
    
    /**
     * Use this method for executing a DAO method which needs to return DataNode
     * 
     * @param  params  method parameters
     * @return TreeDataNode instance
     */
    protected IDataNode doExecuteReturnIDataNode(Object... params) throws DaoException {
    	// Returns the raw result node and skips the mapping done by getResults, so the caller
    	// handles the node layout itself.
    	Method method = getMethod(params);
    	Statement stat = getStatementAnnotation(method);
    	String name = stat.name();
    	if (StringUtils.isNullOrEmpty(name)) {
    		throw new DaoException("Statement name is missing");
    	}
    	IDataNode returnNode = executeQuery(name, getDataNode(params, method));
    	return returnNode;
    }
    
    /**
     * Adds an accessor holding the given value to the query parameters
     * @param queryParams
     * @param paramName
     * @param value
     * @throws DataException
     */
    protected void addAccessor(TreeDataNode queryParams, String paramName, Object value) throws DataException {
    	// Chooses the ConstantAccessorFactory overload for the value's runtime type and unboxes
    	// Integer, Long and Double to primitives. A null value becomes the null accessor, and any
    	// type not listed falls through to the generic Object overload.
    	IAccessor accessor;
    	if (value == null) {
    		accessor = ConstantAccessorFactory.nullAccessor();
    	} else if (value instanceof String) {
    		accessor = ConstantAccessorFactory.newAccessor((String) value);
    	} else if (value instanceof Integer) {
    		accessor = ConstantAccessorFactory.newAccessor(((Integer) value).intValue());
    	} else if (value instanceof Long) {
    		accessor = ConstantAccessorFactory.newAccessor(((Long) value).longValue());
    	} else if (value instanceof Double) {
    		accessor = ConstantAccessorFactory.newAccessor(((Double) value)
					.doubleValue());
    	} else if (value instanceof List) {
    		accessor = ConstantAccessorFactory.newAccessor((List) value);
    	} else if (value instanceof Boolean) {
    		accessor = ConstantAccessorFactory.newAccessor((Boolean) value);
    	} else if (value instanceof Clob) {
    		accessor = ConstantAccessorFactory.newAccessor((Clob) value);
    	} else if (value instanceof byte[]) {
    		accessor = ConstantAccessorFactory.newAccessor((byte[]) value);
    	} else {
    		accessor = ConstantAccessorFactory.newAccessor(value);
    	}
		queryParams.addAccessor(paramName, accessor);
    }

	/**
	 * Resolves the DAO method that called the helper. The innermost stack frame whose class name
	 * is a suffix of this object's class name supplies the method name. The first method declared
	 * in this class with that name and as many parameters as arguments is then chosen. The DAO
	 * method must therefore be declared directly in the concrete class and call the helper itself,
	 * and same-name overloads with equal parameter counts cannot be told apart.
	 */
	private Method getMethod(Object... params) throws DaoException {
		Method method = null;
		// find the method using stack trace
		Class clazz = this.getClass();
		try {
			String methodName = null;
			Thread t = Thread.currentThread();
			StackTraceElement[] stack = t.getStackTrace();
			for (StackTraceElement element : stack) {
				if (clazz.getName().endsWith(element.getClassName())) {
					methodName = element.getMethodName();
					break;
				}
			}
			if (methodName == null)
				throw new DaoException("Method is not resolved");
			// getDeclaredMethods covers private and protected methods of this class but not
			// inherited ones.
			Method[] methods = clazz.getDeclaredMethods();
			for (Method m : methods) {
				if (methodName.equals(m.getName())
						&& m.getParameterTypes().length == params.length) {
					method = m;
					break;
				}
			}
			if (method == null) {
				throw new DaoException("Method is not resolved");
			}
		} catch (SecurityException e) {
			throw new DaoException(e);
		}
		return method;
	}
    
    /**
     * Executes the query
     *
     * @param queryName   Name of the query to execute
     *
     * @throws DaoException
     */
    protected IDataNode executeQuery(String queryName, TreeDataNode queryParams) throws DaoException 
    {
        // Obtains the current AbstractTransaction from its static accessor. A null result means
        // the statement runs outside a user transaction.
        AbstractTransaction txn = AbstractTransaction.getAbstractTransaction();

        try {
        	return executeQuery(queryName, queryParams, txn);
		}
		catch (AccessException e) {
			throw new DaoException(e); 
		}
    }
    
    /**
     * Executes the query
     *
     * @param queryName   Name of the query to execute
     *
     * @throws AccessException
     */
	protected IDataNode executeQuery(String queryName, TreeDataNode queryParams,
			AbstractTransaction txn) throws AccessException {
		// With a transaction, the node builder's user-transaction variant runs the statement under
		// it and the transaction ID is logged at debug level; otherwise the plain executeQuery is
		// used.
		if (txn != null) {
		    LogFacade.logDebug(ACommonDAO.class, "Calling '"+queryName+"' in Transaction ID: "+ txn.getID());
			return mNodeBuilder.executeQueryUserTxn(queryName, mBroker, queryParams, txn);
		}
		return mNodeBuilder.executeQuery(queryName, mBroker, queryParams);
	}

	/**
     * Keeps only the returned records that have a valid value in the key field.
     * @param results A list of returned records
     * @return A parsed result
     */
    public List<Map<String,Object>> checkQueryResult(List<Map<String,Object>> results, String keyFieldName)
    {
        // Null or empty input returns a list holding one empty map, never an empty list. A result
        // with no valid rows is returned the same way.
        List<Map<String, Object>> returnResults = new ArrayList<Map<String, Object>>();
        if ((results == null) || (results.size() == 0))
        {
            returnResults.add(new HashMap<String,Object>());
            return returnResults;
        }
        
        for (Map<String, Object> record : results)
        {
            if ((record == null) || (record.size() == 0))
                continue;
            
            // A record is kept only when its key value is an Integer or Long other than that
            // type's MIN_VALUE, a non-blank String, or a Double that is neither Double.MIN_VALUE
            // (the smallest positive double) nor NaN. A missing key or any other value type drops
            // the record. Example: key "id" over [{id=5}, {id=Integer.MIN_VALUE}, {id=" "}] keeps
            // only {id=5}.
            boolean valid = false;
            Object fieldValueObj = record.get(keyFieldName);
            if (fieldValueObj instanceof Integer) {
                Integer fieldValue = (Integer) fieldValueObj;
                if ((fieldValue == null) || (fieldValue == Integer.MIN_VALUE))
                    continue;
                valid = true;
            }
            else if (fieldValueObj instanceof Long) {
                Long fieldValue = (Long) fieldValueObj;
                if ((fieldValue == null) || (fieldValue == Long.MIN_VALUE))
                    continue;
                valid = true;                
            }
            else if (fieldValueObj instanceof String) {
                String fieldValue = (String) fieldValueObj;
                if (StringUtils.isBlank(fieldValue))
                    continue;
                valid = true;                
            }
            else if (fieldValueObj instanceof Double) {
                Double fieldValue = (Double) fieldValueObj;
                if ((fieldValue == null) || (Double.MIN_VALUE == fieldValue) || Double.isNaN(fieldValue))
                    continue;
                valid = true;
            }
            
            if (valid == true)
            {
                // Kept records are the same map objects as in the input, not copies.
                Map<String, Object> newRecord = record;
                returnResults.add(newRecord);
            }
        }
        
        //if nothing was added to the return result list then we add an empty map
        if (returnResults.size() == 0)
            returnResults.add(new HashMap<String,Object>());

        return returnResults;
    }
    
    /**
     * Picks up the specified field from the first result of an update and checks if it equals one.
     * That value is used as an indication of success for DB transaction.
     *
     * @param results List of results returned by the update
     * @param fieldName Name of the field which implies success or failure of the update transaction
     * @return true if field value is exactly one, otherwise false
     */
    protected boolean affectedOneRow(List<Map<String,Object>> results, String fieldName)
    {
        // Only the first result map is checked. Its value under fieldName is treated as an
        // Integer, unboxed and compared with 1. Example: [{numberOfAffectedRows=1}] gives true,
        // while 0, 2, a missing key or an empty list gives false.
        boolean success = false;
        if ((results != null) && (results.size() > 0))
        {
            Map<String,Object> result = results.get(0);
            if ((result != null) && (result.size() > 0))
            {
                Object numberOfAffectedRows = result.get(fieldName);
                
                if ((numberOfAffectedRows != null) && (((Integer)numberOfAffectedRows) == 1)) {
                    success = true;
                }
            }    
        }

        return success;
    }
    
}
