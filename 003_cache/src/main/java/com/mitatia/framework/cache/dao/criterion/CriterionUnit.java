package com.mitatia.framework.cache.dao.criterion;

import com.mitatia.framework.cache.Key;

/**
 * A single search criterion for a DAO. It is constructed with either a key
 * or a value object attribute.
 */

public class CriterionUnit implements ICriterion
{
    @SuppressWarnings({ "unchecked", "unused" })
    private Class               mClass;
    /**
     * Position orders this unit among the others when criterions are concatenated. It is stored as
     * given, so duplicate or negative positions are not rejected.
     */
    private int                 mPosition;
    private String              mAttributeName;
    private String              mAttributeValue;
    @SuppressWarnings("unchecked")
    private Key                 mKey;

    /**
     * Constructs a {@link CriterionUnit CriterionUnit} from a {@link Key
     * Key}. The <i>position</i> is used to determine the order of each
     * criterion while concatenating all criterions.
     *
     * @param  key The simple key.
     * @param  position The relative position to other Criterion units
     */

    @SuppressWarnings("unchecked")
    public CriterionUnit(Key key, int position)
    {
        // Only the key and position are set here. Class, attribute name and attribute value stay
        // null.
        mKey = key;
        mPosition = position;
    }

    /**
     * Constructs a {@link CriterionUnit CriterionUnit} from a value object
     * attribute.
     *
     * @param  classObj The class of Value Object
     * @param  position The relative position to other Criterion units
     * @param  attrName The attribute name of Value Object
     * @param  attrValue The attribute value content of Value Object
     */

    public CriterionUnit(Class classObj, int position, String attrName, String attrValue)
    {
        // Only the attribute fields and position are set here, so getKey returns null for a unit
        // built this way.
        mClass = classObj;
        mPosition = position;
        mAttributeName = attrName;
        mAttributeValue = attrValue;
    }

    /**
     * Returns the input class.
     *
     * @return Class The input class
     */

    @SuppressWarnings("unchecked")
    public Class getClassObject()
    {
        return mClass;
    }

    /**
     * Returns the input Postion.
     *
     * @return int The input Postion
     */

    public int getPostion()
    {
        return mPosition;
    }

    /**
     * Returns the input AttributeName.
     *
     * @return String The input AttributeName
     */

    public String getAttributeName()
    {
        return mAttributeName;
    }

    /**
     * Returns the input AttributeValue.
     *
     * @return String The input AttributeValue
     */

    public String getAttributeValue()
    {
        return mAttributeValue;
    }

    /**
     * Returns the input Key.
     *
     * @return Key The input Key
     */

    @SuppressWarnings("unchecked")
    public Key getKey()
    {
        return mKey;
    }
}
