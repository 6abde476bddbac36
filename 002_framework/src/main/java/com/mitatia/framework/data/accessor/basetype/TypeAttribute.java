package com.mitatia.framework.data.accessor.basetype;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.IDataType;
import com.mitatia.framework.data.accessor.AccessorAttributeNode;

/**
 ** This Accessor is the type attribute of the parent node.  This class is
 ** a singleton.
 **/
//-----------------------------------------------------------------------------
public class TypeAttribute extends StringAccessor
{
    // This classes static instance
    private static final TypeAttribute gInstance = new TypeAttribute();

    //=========================================================================
    /**
     ** Gets the static instance of this Accessor.
     **
     ** @return the static instance of the TypeAttribute
     **/
    //-------------------------------------------------------------------------
    public static TypeAttribute getInstance()
    //-------------------------------------------------------------------------
    {
        return gInstance;
    }

    //=========================================================================
    /**
     ** Prevent creation of objects of this class.
     **/
    //-------------------------------------------------------------------------private
    private TypeAttribute()
    //-------------------------------------------------------------------------
    {
        // No default value, so getDefaultValue returns null.
        super(null);
    }

    //=========================================================================
    /**
     ** Gets the type of the parent node as a String.
     **
     ** @param dataNode the node to retrieve the value from.
     **
     ** @return the parent node's type as a String
     **/
    //-------------------------------------------------------------------------final
    public final String getString(IDataNode dataNode)
    //-------------------------------------------------------------------------
    {
        // dataNode must be an AccessorAttributeNode; any other node throws ClassCastException.
        AccessorAttributeNode attrNode = (AccessorAttributeNode) dataNode;
        // The type is read from the accessor held by the attribute node, not from this accessor,
        // whose own type is always StringType.
        IDataType dataType = attrNode.getAccessor().getType();
        // An accessor with no type, such as NullAccessor, yields null rather than an exception.
        if (dataType != null)
            return dataType.getName();
        else
            return null;
    }

    //=========================================================================
    /**
     ** Sets the parent node's data type.  This is not supported.  An error
     ** will be thrown if this is called.
     **
     ** @param dataNode the node to set the data type for.
     ** @param newValue the new data type as a String.
     **
     ** @exception DataException
     **/
    //-------------------------------------------------------------------------
    public void setString(IDataNode dataNode, String newValue) throws DataException
    //-------------------------------------------------------------------------
    {
        // Read-only: a node's type can't be changed through its type attribute.
        throw new DataException("Setting data is not supported by this accessor.");
    }
}
