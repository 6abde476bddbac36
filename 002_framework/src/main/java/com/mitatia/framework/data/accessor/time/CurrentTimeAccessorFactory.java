/*
 * Registers under the name currenttime and hands out the single CurrentTimeAccessor. It also holds
 * the attribute map that accessor reports, whose source entry is a constant accessor of the
 * factory name.
 */
package com.mitatia.framework.data.accessor.time;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IAccessorFactory;
import com.mitatia.framework.data.IBuilderNode;
import com.mitatia.framework.data.accessor.AbstractAccessorFactory;
import com.mitatia.framework.data.accessor.AccessorUtils;
import com.mitatia.framework.data.accessor.constant.ConstantAccessorFactory;

import java.util.Map;

public class CurrentTimeAccessorFactory extends AbstractAccessorFactory
{
public static final String        kFactoryName        = "currenttime";

public static final IAccessorFactory        gInstance           = new CurrentTimeAccessorFactory();

/**
 * Shared with CurrentTimeAccessor.getAttributes, which returns this same map rather than building
 * its own.
 */
static final IListMultiMap    gAccessorAttributes = AccessorUtils.newAccessorMap(1);

    static
    {
        gAccessorAttributes.put("source", ConstantAccessorFactory.newAccessor(kFactoryName));
    }

    public static final IAccessorFactory getInstance()
    {
        return gInstance;
    }

    private CurrentTimeAccessorFactory()
    {
    }

    public final String getName()
    {
        return kFactoryName;
    }

    /**
     * All three arguments are ignored, and every call returns the same singleton.
     */
    public final IAccessor newAccessor(IBuilderNode inBuilderFactory, Map inAttributeParameters, String inString)
    {
        return CurrentTimeAccessor.getInstance();
    }
}
