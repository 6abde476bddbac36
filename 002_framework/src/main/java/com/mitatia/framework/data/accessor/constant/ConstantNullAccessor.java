package com.mitatia.framework.data.accessor.constant;

import com.mitatia.framework.data.accessor.basetype.NullAccessor;

/** This is a null accessor that always returns a constant value. */
public class ConstantNullAccessor extends NullAccessor
{
}
