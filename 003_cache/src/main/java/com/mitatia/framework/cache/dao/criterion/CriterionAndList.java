package com.mitatia.framework.cache.dao.criterion;

import java.util.ArrayList;
import java.util.List;

/**
 * An composite component which will bind a list of {@link CriterionUnit CriterionUnit}
 * into a list.
 * <p>  Internally, it does not impose any restrictions. Rather, all
 * criterion units are regarded as "And", but not "OR", relationship. In
 * other words, when searching the database for records, only the
 * records match all criterion units can be retrived.</p>
 */

public class CriterionAndList implements ICriterion
{


    /**
     * Holds only CriterionUnit instances when filled through addCriterionToList, and is never null
     * after construction.
     */
    private List<ICriterion>  mList = null;

    /** Default constructor.  */

    public CriterionAndList()
    {
        mList = new ArrayList<ICriterion>();
    }

    /**
     * Return the list.
     *
     * @return List The contained list of {@link CriterionUnit CriterionUnit}
     */

    public List getList()
    {
        // The internal list itself is returned, so additions made through it skip the
        // CriterionUnit check in addCriterionToList.
        return mList;
    }

    /**
     * Add a CriterionUnit to contained list. If this parameter
     * is NULL or is not a {@link CriterionUnit CriterionUnit},
     * it will NOT be added to the list.
     *
     * @param  criterion If this parameter is a {@link CriterionUnit CriterionUnit},
     *                   it will be added into the list.
     */

    public void addCriterionToList(ICriterion criterion)
    {
        // Null and every other ICriterion, including a nested CriterionAndList, are dropped
        // silently, so the list stays one level deep.
        if ((criterion != null) && (criterion instanceof CriterionUnit))
            mList.add(criterion);
    }
}
