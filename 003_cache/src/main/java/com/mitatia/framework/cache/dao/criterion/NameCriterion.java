package com.mitatia.framework.cache.dao.criterion;

/**
 * A criterion made of a single attribute name, its value and its position
 * relative to other criterions.
 */

public class NameCriterion
{

    private String  mAttributeName;
    private String  mAttributeValue;
    private int     mPosition;

    /**
     * Values are stored as given, with no null check. This class is not an ICriterion, so it
     * cannot go into a CriterionAndList.
     */
    public NameCriterion(String name, String value, int position)
    {
        mAttributeName = name;
        mAttributeValue = value;
        mPosition = position;
    }

    public String getAttributeName()
    {
        return mAttributeName;
    }

    public String getAttributeValue()
    {
        return mAttributeValue;
    }

    public int getPosition()
    {
        return mPosition;
    }
}
