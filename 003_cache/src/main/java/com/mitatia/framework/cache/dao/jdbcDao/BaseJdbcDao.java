/*
 * Generic DAO that loads value objects of one class, or relationship keys for it, by running named
 * queries from a configuration tree. initialize stores the query builder, the class's query node,
 * a constructor and the class's non-static fields. Each find method builds a query name, walks
 * that query's request definition to create a param populator and fill an input tree, and runs the
 * query in a transaction on the statement broker. It then turns each result row into a constructed
 * value object or a KeyInRelationship. initialize must run before any find method, because every
 * query path reads the fields it sets.
 */
package com.mitatia.framework.cache.dao.jdbcDao;

import com.mitatia.framework.access.AccessException;
import com.mitatia.framework.access.INodeBuilder;
import com.mitatia.framework.access.jdbc.AbstractTransaction;
import com.mitatia.framework.access.jdbc.JDBCStatementBroker;
import com.mitatia.framework.cache.IValueObject;
import com.mitatia.framework.cache.Key;
import com.mitatia.framework.cache.KeyInRelationship;
import com.mitatia.framework.cache.dao.ADao;
import com.mitatia.framework.cache.dao.DaoException;
import com.mitatia.framework.cache.dao.DaoInitException;
import com.mitatia.framework.cache.dao.DaoJdbcException;
import com.mitatia.framework.cache.dao.DaoReflectionException;
import com.mitatia.framework.cache.dao.DaoTypeMismatchException;
import com.mitatia.framework.cache.dao.DaoUtil;
import com.mitatia.framework.cache.dao.DaoXMLException;
import com.mitatia.framework.cache.dao.criterion.CriterionAndList;
import com.mitatia.framework.collections.IListMapIterator;
import com.mitatia.framework.dao.DatabaseAccessBroker;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IBuilderNode;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.node.TreeDataNode;
import com.mitatia.framework.log.LogFacade;
import com.mitatia.framework.util.exception.NumberedException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BaseJdbcDao<T extends IValueObject> extends ADao<T> {
    /**
     * Kept lowercase because the accessor name is lowercased before comparison, so "OrderPrimKey"
     * ends with it once lowered.
     */
    final protected static String               kDBPrimaryKeySuffix = "primkey";

    private INodeBuilder                        mSQLBuilder = null;
    private IBuilderNode                        mClassQueryNode = null;
    /**
     * Singleton factory; createInPopulator asks it for the populator that matches the list of
     * param sqltypes.
     */
    private ParamPopulatorFactory               mPopulatorFactory = ParamPopulatorFactory.getInstance();

    private Class<T>                            mValueObjectClass = null;
    private Constructor<T>                      mValueObjectConstructor = null;
    /**
     * populateValueObjects walks this array to decide which result column feeds each constructor
     * argument.
     */
    private Field[]                             mFieldArray = null; // non-static fields of the value object class

    @Override
    public Class<T> getValueObjectClass(){
        return mValueObjectClass;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initialize(Class<T> klass, INodeBuilder queriesBuilder, IBuilderNode classQueryNode)
            throws DaoInitException
    {

        Field[]     declaredFieldArray;
        List        mFieldList;
        Field       declaredField;

        mSQLBuilder = queriesBuilder;
        mClassQueryNode = classQueryNode;
        mValueObjectClass = klass;
        String short1UpperCaseClassName = DaoUtil.getShortClassName(klass);
        try {
            mValueObjectConstructor = DaoUtil.getValueObjectConstructor(klass);
        }
        catch (DaoReflectionException e) {

            throw new DaoInitException(e);
        }

        mFieldList = new ArrayList();
        // getDeclaredFields includes no inherited fields and returns fields in no guaranteed
        // order. The order kept here is the order in which constructor arguments are filled later.
        declaredFieldArray = klass.getDeclaredFields();
        for (int ii = 0; ii < declaredFieldArray.length; ii++)
        {
            declaredField = declaredFieldArray[ii];
            if (!Modifier.isStatic(declaredField.getModifiers()))
            {
                mFieldList.add(declaredField);
            }
        }

        mFieldArray = new Field[mFieldList.size()];
        for (int j = 0; j < mFieldArray.length; j++ )
         {
            mFieldArray[j] = (Field)mFieldList.get(j);
         }

        // The two tests reduce to "more constructor parameters than fields". With 5 parameters and
        // 4 fields initialize fails, while 3 parameters and 4 fields pass.
        if ( (mValueObjectConstructor.getParameterTypes().length !=
          mFieldArray.length) &&
          (mValueObjectConstructor.getParameterTypes().length >
           mFieldArray.length))
         {
            throw new DaoInitException(short1UpperCaseClassName +
                                         "'s Field Atribute and Constructor parameter count does NOT match");
         }

        LogFacade.logTrace(BaseJdbcDao.class, "initialize(): DAO for =[" + klass.getName()+"]");

    }

    /**
     * Criterion-driven variant: the query name comes from the class and the criteria, and no keys
     * reach the populator. A null list is replaced by an empty one further down.
     */
    private DaoJdbcValue populateInparam(List criterionList) throws DaoXMLException
    {
        return populateInparam(DaoUtil.constructQueryName(mValueObjectClass, criterionList), criterionList, null, mPopulatorFactory);
    }

    /**
     * Key-driven variant: it needs at least one key, each key must belong to exactly this DAO's
     * class, and it uses the class's dynamic query name.
     */
    private DaoJdbcValue populateInparam(Collection keys) throws DaoTypeMismatchException, DaoXMLException
    {

        if (keys != null && !keys.isEmpty())
         {
            verifyClassOfKeys(keys);

            return populateInparam(DaoUtil.constructDynamicQueryName(mValueObjectClass), null, keys, mPopulatorFactory);
         }
        else
         {
            throw new DaoTypeMismatchException("keys cannot be empty, cannot retrieve value objects");
         }

    }

    /**
     * Resolves <queryName><request> under the class query node and returns an iterator over its
     * children. Both createInPopulator and the input pass call it, so each pass walks the same
     * children from the start.
     */
    private Iterator getQueryDefChildren(String  queryName) throws DaoXMLException
    {

        IDataNode               queryNode = mClassQueryNode.getChild(queryName);
        IDataNode               requestNode ;
        IListMapIterator        iterator;

        if (queryNode == null) {
            throw new DaoXMLException("<" + queryName + "> is NOT defined in query configuration file");
        }
        requestNode = queryNode.getChild("request");
        if (requestNode == null) {
            throw new DaoXMLException("<request> is missing under <" + queryName + "> in query file");
        }
        iterator = requestNode.getChildren().listMapIterator();
        if (iterator == null) {
            throw new DaoXMLException("Expect more nodes under <" + queryName + "><request> in query file");
        }
        return (Iterator)iterator;

    }

    /**
     * Collects the sqltype of every <param> child in iteration order, including params that carry
     * an out value, and lets the factory choose a populator for that list. If the request has no
     * children at all, the list stays null and null is handed to the factory.
     */
    private IParamPopulator createInPopulator(String queryName, ParamPopulatorFactory  factory) throws DaoXMLException
    {
        String              paramName;
        IDataNode           paramNode;
        List<String>        sqlTypeList = null;
        String              sqlType = null;

        Iterator            paramIter = getQueryDefChildren(queryName);

        if (paramIter.hasNext())
            sqlTypeList = new ArrayList();

        while (paramIter.hasNext()) {
            paramNode = (IDataNode)paramIter.next();
            paramName = paramNode.getName();

            if ("param".equalsIgnoreCase(paramName))
            {
                try {
                    sqlType = paramNode.getString("sqltype");
                    // A <param> without a sqltype fails the whole query setup instead of being
                    // skipped.
                    if (sqlType == null) {
                        throw new DaoXMLException("<param><sqltype> in query file is not set");
                    }
                    sqlTypeList.add(sqlType);
                }
                catch (DataException d) {
                    throw new DaoXMLException(d);
                }
            }
        }
        return factory.create(sqlTypeList, mValueObjectClass);
    }

    /**
     * Builds the DaoJdbcValue for one query. The populator is created first from all param types,
     * then a second pass over the request children fills inParams and picks the output definition.
     */
    @SuppressWarnings("unchecked")
    private DaoJdbcValue populateInparam(String queryName, List criterionList, Collection keys, ParamPopulatorFactory factory) throws DaoXMLException
    {
        String              paramName;
        IDataNode           paramNode;
        Iterator            paramIter;
        Iterator            resultIter;
        TreeDataNode        inParams = new TreeDataNode();
        IDataNode           outParamNode = null;
        IParamPopulator     paramPopulator;

        paramPopulator = createInPopulator(queryName, factory);

        // for the case where this query has no criterions
        if (criterionList == null)
            criterionList = new ArrayList();

        paramIter = getQueryDefChildren(queryName);

        while (paramIter.hasNext()) {
            paramNode = (IDataNode)paramIter.next();
            paramName = paramNode.getName();
            // Only the first child of <result> is kept as the output definition, and a later
            // <result> element would replace it. If there is no <result>, the output node stays
            // null.
            if ("result".equalsIgnoreCase(paramName))     {

                resultIter = paramNode.getChildren().values().iterator();
                if (resultIter.hasNext())
                    outParamNode = (IDataNode)resultIter.next();
                else
                    throw new DaoXMLException("<result> in query file is NOT set properly");
            }
            else if ("param".equalsIgnoreCase(paramName))
            {
                try {
                    // Params that carry an out value are skipped. Every other param must name an
                    // in and a sqltype before the populator adds its value to inParams, and every
                    // call receives the same criteria and keys.
                    if (paramNode.getString("out", null) == null)
                    {
                        if (paramNode.getString("in", null) == null) {
                            throw new DaoXMLException("<param><in> in query file is not set");
                        }
                        if (paramNode.getString("sqltype") == null) {
                            throw new DaoXMLException("<param><sqltype> in query file is not set");
                        }
                        paramPopulator.processParams(inParams, paramNode, criterionList, keys);
                    }
                }
                catch (DataException d) {
                    throw new DaoXMLException(d);
                }
            }
        }
        return new DaoJdbcValue(queryName, inParams, outParamNode);
    }

    /**
     * Builds one value object per child of resultNode. For each non-static field in mFieldArray
     * order, the field name selects the accessor in outTree, whose type name picks the getter, and
     * also the column read from the row. The value goes into the next constructor argument slot.
     */
    private List<T> populateValueObjects(IDataNode outTree, IDataNode resultNode) throws DaoXMLException, DaoReflectionException, DaoTypeMismatchException
    {


        IDataNode           resultRow;
        Object[]            params;
        Iterator            iter;
        String              attrName;
        String              attrType;
        List<T>             resultList = null;
        int                 parmCnt;
        int                 i;
        int                 j;


        try {

            parmCnt = mValueObjectConstructor.getParameterTypes().length;
            params = new Object[parmCnt];

            iter = resultNode.getChildren().values().iterator();
            resultList = new ArrayList<T>();
            while (iter.hasNext()) {
                resultRow = (IDataNode)iter.next();
                // j advances only for filled fields, so mEXTRA fields take no slot. Fields mId,
                // mEXTRAx and mName, with accessor types int and String, give params {Integer,
                // String} for a two-argument constructor.
                for (i=0, j=0; i<mFieldArray.length; i++)
                {
                    attrName = mFieldArray[i].getName();

                    // fields prefixed with mEXTRA are not filled from the result row
                    if (attrName.startsWith("mEXTRA"))
                        continue;

                    attrType = outTree.getAccessor(attrName).getType().getName();
                    // Type names match case-insensitively. int, long and double are read as
                    // primitives and boxed, other values are passed as returned, and any unlisted
                    // type name aborts the whole load.
                    if ("int".equalsIgnoreCase(attrType)) {
                        params[j] = new Integer(resultRow.getInt(attrName));
                    }
                    else if ("long".equalsIgnoreCase(attrType)) {
                        params[j] = new Long(resultRow.getLong(attrName));
                    }
                    else if ("double".equalsIgnoreCase(attrType)) {
                        params[j] = new Double(resultRow.getDouble(attrName));
                    }
                    else if ("Date".equalsIgnoreCase(attrType)) {
                        params[j] = resultRow.getDate(attrName);
                    }
                    else if ("BigDecimal".equalsIgnoreCase(attrType)) {
                        params[j] = resultRow.getBigDecimal(attrName);
                    }
                    else if ("String".equalsIgnoreCase(attrType)) {
                        params[j] = resultRow.getString(attrName);
                    }
                    else if ("Object".equalsIgnoreCase(attrType)) {
                        params[j] = resultRow.getObject(attrName);
                    }
                    else if ("Clob".equalsIgnoreCase(attrType)) {
                        params[j] = resultRow.getClob(attrName);
                    }
                    else if ("Array".equalsIgnoreCase(attrType)) {
                        params[j] = resultRow.getArray(attrName);
                    }
                    else if ("Boolean".equalsIgnoreCase(attrType)) {
                        params[j] = resultRow.getBoolean(attrName);
                    }
                    else {
                        throw new DaoTypeMismatchException("Result Accessor TYPE [" + attrType + "] is not supported");
                    }
                    j++;
                }
                // params is one array shared by every row; each row overwrites its slots before
                // newInstance copies them into the new object.
                resultList.add(mValueObjectConstructor.newInstance(params));
            }
        }
        catch (InstantiationException iInstantiation) {
            throw new DaoReflectionException(iInstantiation);
        }
        catch (IllegalAccessException iAccess) {
            throw new DaoReflectionException(iAccess);
        }
        catch (IllegalArgumentException iArgument) {
            throw new DaoReflectionException(iArgument);
        }
        catch (InvocationTargetException it) {
            throw new DaoReflectionException(it);
        }
        catch (DataException d) {
            throw new DaoXMLException(d);
        }
        return resultList;
    }

    /** Construct list of keys from relationship, in the same sequence as the child
     * appears in the query
     *
     * @param outTree
     * @param result
     * @return List
     * @throws DaoXMLException
     * @throws DaoTypeMismatchException
    */

    private List<KeyInRelationship<T>> populateKeyInRelationship(IDataNode     outTree,
            IDataNode     result)
            throws DaoXMLException,
            DaoTypeMismatchException

    {
        IDataNode                   node;
        Map<String, Object>         relationshipAttributes;
        Iterator                    iter;
        Iterator                    accessorIter;
        String                      attrName;
        String                      attrType;
        KeyInRelationship<T>        key = null;
        List<KeyInRelationship<T>>  resultList;
        String                      short1UpperCaseClassName = DaoUtil.getShortClassName(mValueObjectClass);

        resultList = new ArrayList<KeyInRelationship<T>>();


        // Each result row yields one KeyInRelationship, in the row iteration order of the result
        // node.
        iter = result.getChildren().values().iterator();
        while (iter.hasNext()) {
            node = (IDataNode)iter.next();
            relationshipAttributes = new HashMap<String, Object>();

            // Every accessor in outTree is read for every row, so each output column must match
            // the key pattern or one of the supported types below.
            accessorIter = outTree.getAccessors().keySet().iterator();
            while (accessorIter.hasNext()) {
                attrName = (String)accessorIter.next();
                try {

                    attrType = outTree.getAccessor(attrName).getType().getName();
                    // An accessor is the key column when its lowered name starts with the lowered
                    // short class name and ends with "primkey". For short name "Order",
                    // "orderPrimKey" becomes the key, read as a string, and every other accessor
                    // goes into the attribute map.
                    if ((attrName.toLowerCase().startsWith(short1UpperCaseClassName.toLowerCase()) &&
                            attrName.toLowerCase().endsWith(kDBPrimaryKeySuffix))) {
                        key = new KeyInRelationship<T>(mValueObjectClass, node.getString(attrName));
                    }
                    else if ("int".equalsIgnoreCase(attrType)) {
                        relationshipAttributes.put(attrName, new Integer(node.getInt(attrName)));
                    }
                    else if ("long".equalsIgnoreCase(attrType)) {
                        relationshipAttributes.put(attrName, new Long(node.getLong(attrName)));
                    }
                    else if ("double".equalsIgnoreCase(attrType)) {
                        relationshipAttributes.put(attrName, new Double(node.getDouble(attrName)));
                    }
                    else if ("Date".equalsIgnoreCase(attrType)) {
                        relationshipAttributes.put(attrName, node.getDate(attrName));
                    }
                    else if ("String".equalsIgnoreCase(attrType)) {
                        relationshipAttributes.put(attrName, node.getString(attrName));
                    }
                    else {
                        throw new DaoTypeMismatchException("Result Accessor TYPE [" + attrType + "] for non-key is not supported");
                    }
                }
                catch (DataException d) {
                    throw new DaoXMLException(d);
                }
            }

            // The attribute map is attached only after all accessors of the row have been read.
            key.setRelationshipAttributes(relationshipAttributes);
            resultList.add(key);
        }


        return resultList;
    }

    @SuppressWarnings("unchecked")
    private void verifyClassOfKeys(Collection clloctionOfKeys) throws DaoTypeMismatchException 	{

        Iterator keyIter = clloctionOfKeys.iterator();
        Key aKey = null;

        while (keyIter.hasNext()) {
            aKey = (Key)keyIter.next();
            // Class.equals is an exact match, so a key for a subclass or superclass of the value
            // object class is rejected as well.
            if(!mValueObjectClass.equals(aKey.getKeyClass())) {
               throw new DaoTypeMismatchException("The Class for key [" +
                    aKey.getKeyClass().getName() + "] is mismatched from Value [" +mValueObjectClass.getName()+"]");
            }
        }
    }

    /**
     * Converts the criteria with DaoUtil.getNameCriterion, builds the input parameters and runs
     * the query in its own transaction, which is closed in finally once it has been opened. Setup
     * failures that are NumberedExceptions become DaoJdbcException, and XML problems become
     * DaoException.
     */
    @Override
    public List<KeyInRelationship<T>> findAllKeysInRelationship(CriterionAndList criterionAndList)
            throws DaoException,
            DaoJdbcException
    {
        List<KeyInRelationship<T>>  resultList = null;
        AbstractTransaction         aTxn    = null;
        JDBCStatementBroker         broker = null;
        IDataNode                   resultNode = null;
        DaoJdbcValue                jdbcValue = null;
        String                      queryName = null;

        try {
            List criterionList  = DaoUtil.getNameCriterion(criterionAndList);
            jdbcValue           = populateInparam(criterionList);
            queryName           = jdbcValue.getQueryName();

            resultNode          = null;

            broker = DatabaseAccessBroker.getInstance().getStatementBroker();
            if (broker == null) {
                throw new DaoJdbcException("Can NOT find a JdbcBroker");
            }
        }
        catch(NumberedException n) {
            throw new DaoJdbcException(n);
        }
        catch(DaoXMLException e) {
            throw new DaoException(e);
        }

        // Starting the transaction, running the query and converting the rows share one try block,
        // so the finally below closes the transaction whichever step fails.
        try {
            aTxn = mSQLBuilder.startTransaction(broker);
            resultNode = mSQLBuilder.executeQueryUserTxn(queryName, broker, jdbcValue.getInParam(), aTxn);
            resultList = populateKeyInRelationship(jdbcValue.getOutParam(), resultNode);
        }
        catch(DaoTypeMismatchException e) {
            throw new DaoException("Error happend in query: \"" + queryName + "\"", e);
        }
        catch(DaoXMLException e) {
            throw new DaoException("Error happend in query: \"" + queryName + "\"", e);
        }
        catch(AccessException e) {
            throw new DaoException("Error happend in query: \"" + queryName + "\"", e);
        }
        finally {
            // A SQLException from close is rethrown from finally, which replaces any exception
            // already leaving the try block.
            try {
                if (aTxn != null)
                 {
                    aTxn.close();
                 }
            }
            catch (SQLException e) {
                throw new DaoException("Error happend in query: \"" + queryName + "\"", e);
            }
        }
        return resultList;
    }

    /**
     * Same flow as findAllKeysInRelationship but driven by keys. Null or empty keys, and keys of
     * another class, fail before any query runs, and the rows become value objects.
     */
    @Override
    public List<T> findAllValuesByKeys(Collection<? extends Key<T>> keys)
            throws DaoException,
            DaoJdbcException
    {
        List<T>                     resultList = null;
        AbstractTransaction         aTxn = null;
        String                      queryName = null;

        try {
            DaoJdbcValue                jdbcValue = populateInparam(keys);
            IDataNode                   resultNode = null;


            JDBCStatementBroker broker = DatabaseAccessBroker.getInstance().getStatementBroker();
            if (broker == null) {
                throw new DaoJdbcException("Can NOT find a JdbcBroker");
            }
            // queryName is set only after the broker is found, so failures before this point
            // report the query name as null.
            queryName = jdbcValue.getQueryName();
            aTxn = mSQLBuilder.startTransaction(broker);
            resultNode = mSQLBuilder.executeQueryUserTxn(queryName, broker, jdbcValue.getInParam(), aTxn);
            resultList = populateValueObjects(jdbcValue.getOutParam(), resultNode);
        }
        catch(DaoTypeMismatchException e) {
            throw new DaoException("Error happend in query: \"" + queryName + "\"", e);
        }
        catch(DaoXMLException e) {
            throw new DaoException("Error happend in query: \"" + queryName + "\"", e);
        }
        catch(NumberedException e) {
            throw new DaoException("Error happend in query: \"" + queryName + "\"", e);
        }
        catch(AccessException e) {
            throw new DaoException("Error happend in query: \"" + queryName + "\"", e);
        }
        catch(DaoReflectionException e) {
            throw new DaoException("Error happend in query: \"" + queryName + "\"", e);
        }
        finally {
            try {
                if (aTxn != null)
                 {
                    aTxn.close();
                 }
            }
            catch (SQLException e) {
                throw new DaoException("Error happend in query: \"" + queryName + "\"", e);
            }
        }
        // The fetched rows are not returned directly; the caller gets what DaoUtil.getOrderedList
        // builds from the requested keys and those rows.
        return DaoUtil.getOrderedList(keys, resultList, queryName);
    }

    @Override
    public List<T> findAllValues()
            throws DaoException,
            DaoJdbcException
    {

        List<T>                     resultList = null;
        AbstractTransaction         aTxn    = null;
        String                      queryName = null;

        try {
            // Here queryName only labels the error messages below.
            queryName = DaoUtil.constructDynamicQueryName(mValueObjectClass);
        }
        catch(DaoXMLException e) {
            throw new DaoException(e);
        }

        try {
            // A null argument resolves to the List overload of populateInparam, the more specific
            // type. The query actually run is therefore named by DaoUtil.constructQueryName with a
            // null criteria list, not by the name computed above.
            DaoJdbcValue                jdbcValue = populateInparam(null);
            IDataNode                   resultNode = null;

            JDBCStatementBroker broker = DatabaseAccessBroker.getInstance().getStatementBroker();
            if (broker == null) {
                throw new DaoJdbcException("Can NOT find a JdbcBroker");
            }

            // As in the other find methods, the transaction exists only for this one query and is
            // closed in finally.
            aTxn = mSQLBuilder.startTransaction(broker);
            resultNode = mSQLBuilder.executeQueryUserTxn(jdbcValue.getQueryName(), broker, jdbcValue.getInParam(), aTxn);
            resultList = populateValueObjects(jdbcValue.getOutParam(), resultNode);
        }
        catch(DaoTypeMismatchException e) {
            throw new DaoException("Error happend in query: \"" + queryName + "\"", e);
        }
        catch(DaoXMLException e) {
            throw new DaoException("Error happend in query: \"" + queryName + "\"", e);
        }
        catch(NumberedException e) {
            throw new DaoException("Error happend in query: \"" + queryName + "\"", e);
        }
        catch(AccessException e) {
            throw new DaoException("Error happend in query: \"" + queryName + "\"", e);
        }
        catch(DaoReflectionException e) {
            throw new DaoException("Error happend in query: \"" + queryName + "\"", e);
        }
        finally {
            try {
                if (aTxn != null)
                 {
                    aTxn.close();
                 }
            }
            catch (SQLException e) {
                throw new DaoException("Error happend in query: \"" + queryName + "\"", e);
            }
        }
        return resultList;
    }
}
