package com.mitatia.framework.data.accessor.basetype;

import com.mitatia.framework.collections.MapUtils;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IBuilderNode;
import com.mitatia.framework.data.IDataType;
import com.mitatia.framework.data.accessor.AbstractAccessorFactory;

import java.util.Map;

/**
 * An accessor factory that provides default types.
 * <p>
 * Many factories will wish to have only the default set of data types available
 * and may not wish to decide or modfy them.  This base class handles creating
 * predefined default types and dispatching newAccessor calls to the correct
 * data type.
 * </p>
 * <p>
 * To create accessors based on information in the node prototype, use the static
 * getType method to get the data type and then pass any other arguments peculiar
 * to that accessor type to the newAccessor method.  Know that if one of the 
 * required arguments to that method cannot be found in the prototype or the 
 * passed in parameters then an exception will be thrown.
 * </p>
 * <p>
 * Note that a particular factory may not wish to simply dispatch the call to
 * newAccessor to the type object and may do extra custom processing in order
 * to determine what type will actually be created.  The static type methods may
 * be helpful in this.
 * </p>  
 */
public abstract class BaseTypeAccessorFactory   
    extends AbstractAccessorFactory 
{
    /**
     * Attribute key whose value selects the data type by its getName().
     */
    public static final String kTypeParam = "type";
    
    /**
     * Type names must be unique, because arrayToMap keys by name and a later entry would replace
     * an earlier one.
     */
    protected static final IDataType[] gStandardTypes =
        new IDataType[] {
            ArrayType.getInstance(),
            BigDecimalType.getInstance(),
            BooleanType.getInstance(),
            ClobType.getInstance(),
            DateType.getInstance(),
            DoubleType.getInstance(),
            IntType.getInstance(),
            LongType.getInstance(),
            ObjectType.getInstance(),
            StringType.getInstance(),
            BlobType.getInstance()
        };
    
    /**
     * This must stay declared after gStandardTypes. Static fields initialise in text order, so
     * moving it above would pass a null array and fail class initialisation.
     */
    protected static final Map gStandardMap = BaseTypeAccessorFactory.arrayToMap(BaseTypeAccessorFactory.gStandardTypes);
    
    /**
     * Keys each type by getName(). With duplicate names the later element wins, and an empty array
     * gives an empty map.
     */
    public static final Map arrayToMap(IDataType[] typeArray)
    {
        int numTypes = typeArray.length;
        Map<String, Object> typeMap = MapUtils.newSizedHashMap(numTypes);
        
        for (int typeNum = 0; typeNum < numTypes; ++typeNum) {
            IDataType type = typeArray[typeNum];
            typeMap.put(type.getName(), type);
        }
        
        return typeMap;
    }
    
    /**
     * Looks only in the standard map, never in an instance's own type map. Returns null for an
     * unknown name.
     */
    public static final IDataType getType(String name)
    {
        return (IDataType)gStandardMap.get(name);
    }
    
    /** map of type names to IDataType instances called by builders */
    protected Map<String, Object> mTypeMap;
    
    /**
     * @param typeMap a map of type names to IDataType instances that 
     *                will be available to builders when creating accessors 
     *                for this provider
     */
    protected BaseTypeAccessorFactory(Map<String, Object> typeMap)
    {
        // The map is kept by reference. Every instance built with the no-argument constructor
        // shares the same static map.
        mTypeMap = typeMap;
    }
    
    /**
     * Get a defaults map containing all the valid builder types
     */
    protected BaseTypeAccessorFactory()
    {
        this(gStandardMap);
    }

    /**
     * @param typeArray an array of the types to register.
     */
    protected BaseTypeAccessorFactory(IDataType[] typeArray)
    {
        this(arrayToMap(typeArray));
    }
    
    /**
     * Returning null makes the "type" attribute mandatory; subclasses override this to allow a
     * default.
     */
    protected IDataType getDefaultType()
    {
        return null;
    }
    
    /** {@inheritDoc} */
    public final IAccessor newAccessor(IBuilderNode builderNode,
                                       Map attributeMap,
                                       String defaultValue)
        throws DataException
    {
        IDataType type = null;
        // attributeMap must not be null, and its "type" value, if present, must be a String.
        String typeName = (String)attributeMap.get(kTypeParam);
        
        if (typeName != null) {
            type = (IDataType)mTypeMap.get(typeName);
            
            // An unknown type name throws rather than falling back to the default type.
            if (type == null) {
                throw new DataException("Cannot build accessor of type [" + typeName + "]");
            }
        }
        else {
            type = getDefaultType();
            
            if (type == null) {
                throw new DataException("Default type not allowed");
            }
        }

        // Double dispatch: the type calls back the matching new...Accessor method on this factory.
        return type.newAccessor(this,
                                builderNode,
                                attributeMap,
                                defaultValue);
    }
}
