/*
 * Describes a data type named "ORA-XML" that behaves as a string in every operation. Both plain
 * and decorated accessor creation go to the factory's string methods, and processing goes to the
 * processor's string callback. A shared instance is exposed through getInstance, while the
 * protected constructor still allows subclasses.
 */
package com.mitatia.framework.data.accessor.oracletype;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IAccessorDecoratorFactory;
import com.mitatia.framework.data.IAccessorFactory;
import com.mitatia.framework.data.IBuilderNode;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.IDataType;
import com.mitatia.framework.data.ITypeProcessor;

import java.util.Map;

public class OracleXmlType implements IDataType
{
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final IDataType gInstance = new OracleXmlType();

    /**
     * Singleton
     */
    public static final IDataType getInstance()
    {
        return gInstance;
    }

    protected OracleXmlType() { }

    @Override
    public final String getName()
    {
        return "ORA-XML";
    }

    @Override
    public final IAccessor newAccessor(IAccessorFactory factory, IBuilderNode ownerData, Map params, String defaultValue) throws DataException
    {
        // The default value is passed unchanged to the factory's string accessor; no XML-specific
        // handling happens here.
        return factory.newStringAccessor(ownerData, params, defaultValue);
    }

    /**
     * Create a decorated instance of an accessor with the given type using the
     * given factory.
     */
    @Override
    public IAccessor newAccessor(IAccessorDecoratorFactory factory, IBuilderNode ownerData, Map params, IAccessor innerAccessor) throws DataException
    {
        // The inner accessor is wrapped as a string accessor, matching the plain creation path
        // above.
        return factory.newStringAccessor(ownerData, params, innerAccessor);
    }

    /**
     * Process the given accessor using the given processor.
     */
    @Override
    public Object processAccessor(ITypeProcessor processor, IDataNode owner, IAccessor namedAccessor, Object userData) throws DataException
    {
        // Dispatches to processString, so processors see this type exactly as they see a string.
        return processor.processString(owner, namedAccessor, userData);
    }
}
