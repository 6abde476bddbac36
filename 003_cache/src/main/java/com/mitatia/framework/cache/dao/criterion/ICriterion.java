package com.mitatia.framework.cache.dao.criterion;

/**
 * A tagging interface indicates the current object is either:
<ol>
<li> a Key, or </li>
<li> an IValueObject attribute, or </li>
<li> A list of either Key's or IValueObject attributes. </li>
</ol>
 */

public interface ICriterion
{
    // A tagging interface which has no method.
}
