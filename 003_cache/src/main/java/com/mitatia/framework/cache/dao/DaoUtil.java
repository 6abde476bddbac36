/*
 * Static helpers used when building and running DAOs. getShortClassName derives a base name from a
 * value class, and the query-name builders wrap that name in "get…Keys" or "get…ByDynamicKeys".
 * getNameCriterion turns a CriterionAndList into NameCriterion entries, and constructQueryName and
 * findCriterion then cast their list elements back to that type. The remaining helpers pick the
 * parameterized constructor of a value class and put fetched value objects back into key order. No
 * state is kept between calls.
 */
package com.mitatia.framework.cache.dao;

import com.mitatia.framework.cache.IValueObject;
import com.mitatia.framework.cache.Key;
import com.mitatia.framework.cache.dao.criterion.CriterionAndList;
import com.mitatia.framework.cache.dao.criterion.CriterionUnit;
import com.mitatia.framework.cache.dao.criterion.NameCriterion;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.accessor.constant.ConstantAccessorFactory;
import com.mitatia.framework.data.node.TreeDataNode;
import com.mitatia.framework.log.LogFacade;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * DO NOT USE --- MEANT FOR INTERNAL USE ONLY
 *
 * Utility methods for creating/using DAOs
 */
public class DaoUtil {

    /**
     * Keeps the text after the last '.' and before the last "Value", e.g. com.x.CustomerValue
     * becomes "Customer". A name without "Value" makes lastIndexOf return -1, and substring(0, -1)
     * then throws StringIndexOutOfBoundsException.
     */
    public static String getShortClassName(Class klass) {
        // Strip off the package
        String className = klass.getName();
        className = className.substring(className.lastIndexOf('.') + 1);
        // strip off 'Value'
        className = className.substring(0, className.lastIndexOf("Value"));
        return className;
    }

    /**
     * With a null criterion list the default name is built, e.g. "getCustomerKeys" for
     * CustomerValue; an empty list gives the same result.
     */
    public static String constructQueryName(Class klass, List criterionList)
        throws DaoXMLException {
        StringBuffer buffer = new StringBuffer("get");
        if (criterionList == null) {
            // Default query
            buffer.append(getShortClassName(klass));
            buffer.append("Keys");
        } else {
            // Attribute names are slotted by each criterion's position, not by list order, so
            // every position must lie in 0..size-1 or the store throws
            // ArrayIndexOutOfBoundsException. For example, Account at position 1 and Region at
            // position 0 give "getRegionAccountCustomerKeys" for CustomerValue. If two criteria
            // share a position, one slot stays null and is appended as "null".
            String[] classname = new String[criterionList.size()];

            for (int i = 0; i < criterionList.size(); i++) {
                NameCriterion nameCrit = (NameCriterion) criterionList.get(i);
                classname[nameCrit.getPosition()] = nameCrit.getAttributeName();
            }
            for (int i = 0; i < criterionList.size(); i++) {
                buffer.append(classname[i]);
            }
            buffer.append(getShortClassName(klass));
            buffer.append("Keys");
        }


        return buffer.toString();
    }

    /**
     * Produces, for example, "getCustomerByDynamicKeys" for CustomerValue.
     */
    public static String constructDynamicQueryName(Class klass)
        throws DaoXMLException {
        StringBuffer buffer = new StringBuffer("get");
        buffer.append(getShortClassName(klass));
        buffer.append("ByDynamicKeys");
        return buffer.toString();
    }

    /**
     * Matches when the attribute name appears anywhere inside paramId, ignoring case; for example,
     * paramId "accountId" matches attribute "Account". The first match in list order wins, and an
     * empty list or no match throws.
     */
    public static NameCriterion findCriterion(List criterionList, String paramId)
        throws DaoXMLException {
        NameCriterion nameCrition = null;
        boolean found = false;
        for (int i = 0; i < criterionList.size() && !found; i++) {
            nameCrition = (NameCriterion) criterionList.get(i);
            if (paramId.toLowerCase().indexOf(
                nameCrition.getAttributeName().toLowerCase())
                != -1) {
                found = true;
            }
        }
        if (!found) {
            throw new DaoXMLException(
                "There is no Criterion that matches the <param><in>" + paramId);
        }
        return nameCrition;
    }

    /**
     * Registers under idName a constant accessor holding the criterion's attribute value, so the
     * value becomes an input parameter of the query.
     */
    public static void fillRelationshipInParam(String idName,
                                               String idType,
                                               NameCriterion nameCrit,
                                               TreeDataNode inParams)
        throws DataException {
        // Set parameter
            inParams.addAccessor(
                idName,
                ConstantAccessorFactory.newAccessor(nameCrit.getAttributeValue()));

    }

    /**
     * Finds the constructor of the given Value Object class and
     * tests if the number of parameters is at least 1
     */
    public static <T extends IValueObject> Constructor<T> getValueObjectConstructor(Class<T> klass)
        throws DaoReflectionException {
        // Strip off the package
        String short1UpperCaseClassName = getShortClassName(klass);

        // Get constructor for the class
        Constructor<T> theConstructor = null;
        // Stays 0 unless a constructor with parameters is found, which is what the check after the
        // loop relies on.
        int theConstructorParmCnt = 0;

        // Get the constructors, if there is only one constructor, we don't
        // really have a choice...
        @SuppressWarnings("unchecked")
        Constructor<T>[] constructorArray = (Constructor<T>[]) klass.getDeclaredConstructors();
        // getDeclaredConstructors includes non-public constructors, so these count toward the
        // limit of two.
        int constructorCnt = constructorArray.length;
        // Allow at most 2 constructors: a default one and one with parameters
        if (constructorCnt > 2) {
            throw new DaoReflectionException("Only allow 1 default and 1 constructor " +
                "with parameters.");
        }
        // The first constructor with parameters in the returned array order is taken, and the loop
        // breaks there.
        for (int i = 0; i < constructorCnt; i++) {
            Constructor<T> aConstructor = constructorArray[i];
            int parmCnt = aConstructor.getParameterTypes().length;
            LogFacade.logTrace(DaoUtil.class, "getValueObjectConstructor(): Parameter Count=[" + parmCnt + "]", new Object[0]);
            // Only interested on a non 0 parm constructor
            if (parmCnt != 0) {
                theConstructor = aConstructor;
                theConstructorParmCnt = parmCnt;
                break;
            }
        }

        // Reached with 0 when the class declares only a no-argument constructor.
        if (theConstructorParmCnt == 0) {
            throw new DaoReflectionException(short1UpperCaseClassName +
                " Constructor with parameters is NOT defined");
        }
        return theConstructor;
    }

    /**
     * A unit that carries a key is named after the key's class through getShortClassName and uses
     * the key's internal primary key as its value; otherwise its own attribute name and value are
     * used. The unit's position is copied so that constructQueryName can order the names later.
     */
    public static List getNameCriterion(CriterionAndList criterionAndList) {
        ArrayList<NameCriterion> criterionArray = null;
        int parmSize = 0;

        List critList = criterionAndList.getList();
        parmSize = critList.size();
        criterionArray = new ArrayList<NameCriterion>(parmSize);

        ListIterator listIter = critList.listIterator();
        int index = 0;
        while (listIter.hasNext()) {
            CriterionUnit crUnit = (CriterionUnit) listIter.next();
            int position = crUnit.getPostion();
            Key key = crUnit.getKey();
            if (key != null) {
                String name = getShortClassName(key.getKeyClass());
                // index always equals the current list size, so add(index, …) appends and keeps
                // the input order.
                criterionArray.add(
                    index,
                    new NameCriterion(name, key.getInternalPrimaryKey(), position));
            } else {
                criterionArray.add(
                    index,
                    new NameCriterion(
                        crUnit.getAttributeName(),
                        crUnit.getAttributeValue(),
                        position));
            }
            index++;
        }

        return criterionArray;
    }

    /**
     * Returns the value objects in the iteration order of keys. For example, keys [K2, K1] with
     * values [V1, V2] give [V2, V1].
     */
    public static List getOrderedList(Collection<? extends Key<? extends IValueObject>> keys, List<? extends IValueObject> inList,
                                      String queryName) throws DaoException {

        // Only the counts are compared here; a count mismatch throws with both lists written into
        // the message.
        if (inList.size() != keys.size()) {
            StringBuffer errBuffer = new StringBuffer(
                "Key size=" + keys.size() +
                    ", ValueObject size=" + inList.size() +
                    ", for Query(" + queryName + ")\n" + "\t\t-----\n" +
                    "[KEYS]:\n");
            int index = 0;
            for (Key key : keys) {
                index++;
                errBuffer.append("Key[" + index + "]: " + key.toString() + "\n");
            }
            index = 0;
            errBuffer.append("\t\t-----\n[VALUE-OBJECTS]:\n");
            for (IValueObject value : inList) {
                index++;
                errBuffer.append("Key of ValueObject[" + index + "]: " + value.getKey().toString() + "\n");
            }
            throw new DaoException("The SIZE of Object List and Key List is different where ..." + "\n" + errBuffer);
        }
        List<IValueObject> resultList = new ArrayList<IValueObject>(keys.size());

        // For each key, inList is scanned for the first object whose internal primary key is
        // equal. A key with no match adds nothing, so the result can be shorter than keys, and
        // duplicate keys repeat the same object.
        for (Iterator<? extends Key<? extends IValueObject>> keyIter = keys.iterator(); keyIter.hasNext();) {
            Key key = keyIter.next();
            for (Iterator<? extends IValueObject> objIter = inList.iterator(); objIter.hasNext();) {
                IValueObject obj = objIter.next();
                Object internalKey = obj.getKey().getInternalPrimaryKey();
                if ((key.getInternalPrimaryKey()).equals(internalKey)) {
                    resultList.add(obj);
                    break;
                }
            }
        }

        return resultList;
    }

}
