package com.mitatia.framework.data.accessor.basetype;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IAccessorDecoratorFactory;
import com.mitatia.framework.data.IAccessorFactory;
import com.mitatia.framework.data.IBuilderNode;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.IDataType;
import com.mitatia.framework.data.ITypeProcessor;

import java.util.Map;

/**
 ** Accessor Type for Strings
 **/
//-----------------------------------------------------------------------------
public class StringType implements IDataType
{
    // The static instance of this class
    private static final IDataType gInstance = new StringType();

    //=========================================================================
    /**
     ** Returns the static instance of this class
     **
     ** @return This type's static instance
     **/
    //-------------------------------------------------------------------------
    public static final IDataType getInstance()
    //-------------------------------------------------------------------------
    {
        // Single shared instance built at class load. StringAccessor.kDataType and slot
        // kStringTypeNum in TypeConstants hold this object.
        return gInstance;
    }

    //=========================================================================
    /**
     ** Constructor. It's protected so it can be extended, but users should use
     ** the instance of this class
     **
     **/
    //-------------------------------------------------------------------------protected
    protected StringType() {}
    //-------------------------------------------------------------------------

    //=========================================================================
    /**
     ** The name of this class
     **
     ** @return the name, "String"
     **/
    //-------------------------------------------------------------------------final
    public final String getName()
    //-------------------------------------------------------------------------
    {
        // Returns "String", which TypeAttribute reports for accessors of this type.
        return TypeConstants.kStringTypeName;
    }

    //=========================================================================
    /**
     ** Creates an Accessor of this type
     **
     ** @param factory the Accessor factory to use.
     ** @param dataNode the node to create the accessor for.
     ** @param params the accessor params for the new accessor.
     **
     ** @return an Accessor of this type
     **
     ** @exception DataException when the accessor cannot be created
     **/
    //-------------------------------------------------------------------------final
    public final IAccessor newAccessor(IAccessorFactory factory,
                                       IBuilderNode dataNode,
                                       Map params,String defaultValue)
    //-------------------------------------------------------------------------
        throws DataException
    {
        // Double dispatch: each type calls its own factory method, so adding a type means adding a
        // factory method rather than a switch.
        return factory.newStringAccessor(dataNode, params,defaultValue);
    }

    //=========================================================================
    /**
     ** Create a new String Accessor.
     **
     ** @param factory The Accessor factory to use.
     ** @param dataNode The node to create the accessor for.
     ** @param params The params for the new accessor.
     ** @param innerAccessor The inner accessor to wrap.
     ** @return An Accessor of this type
     ** @exception DataException when a problem occurs
     **/
    //-------------------------------------------------------------------------
    public IAccessor newAccessor(IAccessorDecoratorFactory factory, IBuilderNode dataNode, Map params, IAccessor innerAccessor)
    //-------------------------------------------------------------------------
        throws DataException
    {
        // Decorator path: the factory wraps innerAccessor instead of building a new accessor.
        return factory.newStringAccessor(dataNode, params, innerAccessor);
    }

    //=========================================================================
    /**
     ** Have the Processor process any String accessor (including ones of a
     ** different type.)
     **
     ** @param processor The Processor to use
     ** @param dataNode The node to process
     ** @param accessor The accessor for the dataNode to process
     ** @param userData User defined data that can be used in order to help
     **        process the data
     **
     ** @return whatever the Processor returns for a String accessor
     **
     ** @exception DataException when a problem occurs
     **/
    //-------------------------------------------------------------------------
    public Object processAccessor(ITypeProcessor processor, IDataNode dataNode,
                                  IAccessor accessor,
                                  Object userData)
    //-------------------------------------------------------------------------
        throws DataException
    {
        // Visitor dispatch: the type, not the accessor, selects processString; the accessor and
        // userData are passed through unchanged.
        return processor.processString(dataNode, accessor, userData);
    }
}
