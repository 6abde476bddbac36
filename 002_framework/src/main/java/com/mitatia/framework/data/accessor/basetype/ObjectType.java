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
 ** Accessor Type for Objects
 **/
//-----------------------------------------------------------------------------
public class ObjectType implements IDataType
{
    //=========================================================================
    // The static instance for this class
    private static final IDataType gInstance = new ObjectType();

    //=========================================================================
    /**
     ** Returns the static instance of the ObjectType
     **
     ** @return The instance of the ObjectType
     **/
    //-------------------------------------------------------------------------
    public static final IDataType getInstance()
    //-------------------------------------------------------------------------
    {
        // One shared instance, created when the class loads. ObjectAccessor.kDataType and slot
        // kObjectTypeNum in TypeConstants both hold this object.
        return gInstance;
    }

    //=========================================================================
    /**
     ** Constructor. It's protected so it can be extended, but users should use the
     ** instance of this class
     **
     **/
    //-------------------------------------------------------------------------protected
    protected ObjectType() {}
    //-------------------------------------------------------------------------

    //=========================================================================
    /**
     **  The name of the type is Object.
     **
     ** @return the name, "Object"
     **/
    //-------------------------------------------------------------------------final
    public final String getName()
    //-------------------------------------------------------------------------
    {
        // Taken from TypeConstants so the name matches the "Object" entry there. TypeAttribute
        // reports this string for accessors of this type.
        return TypeConstants.kObjectTypeName;
    }

    //=========================================================================
    /**
     ** Creates an Accessor of this type
     **
     ** @param factory The Accessor factory to use.
     ** @param dataNode The node to create the accessor for.
     ** @param params The accessor params for the new accessor.
     ** @param defaultValue the default value of the node.
     **
     ** @return An Accessor of this type
     **
     ** @exception DataException when the accessor cannot be created
     **/
    //-------------------------------------------------------------------------final
    public final IAccessor newAccessor(IAccessorFactory factory,
                                       IBuilderNode dataNode, Map params,String defaultValue)
    //-------------------------------------------------------------------------
        throws DataException
    {
        // Double dispatch: the type picks the factory method, so factory callers need no switch on
        // the type. The default value is passed through as a String.
        return factory.newObjectAccessor(dataNode, params,defaultValue);
    }

    //=========================================================================
    /**
     ** Create a new Object Accessor.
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
        // Decorator path: the factory wraps innerAccessor instead of building a fresh accessor.
        return factory.newObjectAccessor(dataNode, params, innerAccessor);
    }

    //=========================================================================
    /**
     ** Have the Processor process the accessor as an Object accessor.
     **
     ** @param processor The Processor to use
     ** @param dataNode The node to process
     ** @param accessor The accessor for the dataNode to process
     ** @param userData User defined data that can be used in order to help process the data
     ** @return Whatever the Processor returns for an Object accessor
     ** @exception DataException when a problem occurs
     **/
    //-------------------------------------------------------------------------
    public Object processAccessor(ITypeProcessor processor, IDataNode dataNode,
                                  IAccessor accessor,
                                  Object userData)
    //-------------------------------------------------------------------------
        throws DataException
    {
        // Visitor dispatch: the type selects processObject, and the accessor and userData are
        // passed through unchanged.
        return processor.processObject(dataNode, accessor, userData);
    }
}
