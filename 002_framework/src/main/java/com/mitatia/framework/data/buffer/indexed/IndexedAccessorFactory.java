package com.mitatia.framework.data.buffer.indexed;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.collections.MapUtils;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IBuilderNode;
import com.mitatia.framework.data.accessor.AccessorUtils;
import com.mitatia.framework.data.accessor.basetype.BaseTypeAccessorFactory;
import com.mitatia.framework.data.accessor.basetype.TypeAttribute;
import com.mitatia.framework.data.accessor.constant.ConstantAccessorFactory;
import com.mitatia.framework.data.buffer.BufferIndexAttribute;
import com.mitatia.framework.data.buffer.DataBufferBuilderNode;
import com.mitatia.framework.data.buffer.DataIndexAttribute;

import java.util.Map;

/**
 * Factory for creating IAccessor instances based on type and index.<br>
 * 
 * 
 */
public class IndexedAccessorFactory extends BaseTypeAccessorFactory {

   /**
    * Returned by getName and also stored as the constant "source" attribute of every indexed
    * accessor.
    */
   public final static String kFactoryName = "indexed";

   public final static String kDataIndexParam = "dataindex";

   public final static String kBufferIndexParam = "bufferindex";

   public final static IndexedAccessorFactory gInstance = new IndexedAccessorFactory();

   /**
    * Attribute map shared by all indexed accessors through getAttributes. It is filled once in the
    * static block below, and the capacity of 4 matches the four entries put there.
    */
   static final IListMultiMap gAccessorAttributes = AccessorUtils.newAccessorMap(4);
   static {
      gAccessorAttributes.put("source", ConstantAccessorFactory.newAccessor(kFactoryName));
      gAccessorAttributes.put("type", TypeAttribute.getInstance());
      gAccessorAttributes.put(kDataIndexParam, DataIndexAttribute.getInstance());
      gAccessorAttributes.put(kBufferIndexParam, BufferIndexAttribute.getInstance());
   }

   public final static IndexedAccessorFactory getInstance() {
      return gInstance;
   }

   private IndexedAccessorFactory() {
   }

   /* (non-Javadoc)
    * @see com.mitatia.framework.data.accessor.basetype.BaseTypeAccessorFactory#getName()
    */
   public final String getName() {
      return kFactoryName;
   }

   /**
    * Returns the data index for one new accessor. It takes the next auto index when the builder is
    * auto-indexed, otherwise the required dataindex parameter. Either failure is reported as a
    * DataException.
    */
   private int getDataIndex(IBuilderNode node, Map params) throws DataException {
      try {
         // get the index field allowing for DataIndexAttribute
         DataBufferBuilderNode buffer = (DataBufferBuilderNode)node;
         
         // The null check sends a null node to the explicit-parameter path.
         if (buffer != null && buffer.isAutoIndexed()) {
             // Cannot have an explicit data index on these things
             // Also, be sure to get the next number, then increment
             if (params.containsKey(kDataIndexParam))
                 throw new DataException("Not allowed to specify index in auto-indexed buffer");
             
             // Reads the index before advancing, so the first accessor gets the starting value and
             // each later one the next. The order in which accessors are created therefore fixes
             // their columns.
             int idx = buffer.getAutoIndex();
             buffer.nextAutoIndex();
             return idx;
         } else {
             // Either buffer is unavailable or buffer is not auto indexed
             return MapUtils.getRequiredInt(params, kDataIndexParam);
         }
      } catch (ClassCastException cce) {
          throw new DataException("Builder must be DataBufferBuilderNode", cce);
      } catch (IllegalArgumentException iae) {
          throw new DataException("Index required if buffer is not auto-indexed", iae);
      }
   }

   /**
    * Creates an accessor for string based fields.
    * 
    * @param node
    *           the builder node, used to assign the data index when the buffer is auto-indexed.
    * @param params
    *           parameters, such as datamembername, dataindex, or bufferindex.
    * @param defaultValue
    *           default value if not available at run time (already examined and maybe reported via an IMessage)
    * @return a new accessor that pulls string values from a string data buffer using dataindex.
    * @throws DataException
    *            thrown if parameters are missing or invalid.
    */
   public final IAccessor newStringAccessor(IBuilderNode node, Map params, String defaultValue)
         throws DataException {
      // Every accessor factory method calls getDataIndex once, so each one consumes an auto index.
      // The bufferindex parameter is optional and defaults to 0.
      return new IndexedStringAccessor(getDataIndex(node, params), MapUtils.getInt(
            params, kBufferIndexParam, 0), defaultValue);
   }

   /**
    * Creates an accessor for int based fields.
    * 
    * @param node
    *           the builder node, used to assign the data index when the buffer is auto-indexed.
    * @param params
    *           parameters, such as datamembername, dataindex, or bufferindex.
    * @param defaultValue
    *           default value if not available at run time (already examined and maybe reported via an IMessage)
    * @return a new accessor that pulls int values from a int data buffer using dataindex.
    * @throws DataException
    *            thrown if parameters are missing or invalid.
    */
   public final IAccessor newIntAccessor(IBuilderNode node, Map params, String defaultValue)
         throws DataException {
      // Same index rules as the string accessor. The default stays as text and is handed to the
      // accessor unchanged.
      return new IndexedIntAccessor(getDataIndex(node, params), MapUtils.getInt(
            params, kBufferIndexParam, 0), defaultValue);
   }

   /**
    * Creates an accessor for long based fields.
    * 
    * @param node
    *           the builder node, used to assign the data index when the buffer is auto-indexed.
    * @param params
    *           parameters, such as datamembername, dataindex, or bufferindex.
    * @param defaultValue
    *           default value if not available at run time (already examined and maybe reported via an IMessage)
    * @return a new accessor that pulls long values from a long data buffer using dataindex.
    * @throws DataException
    *            thrown if parameters are missing or invalid.
    */
   public final IAccessor newLongAccessor(IBuilderNode node, Map params, String defaultValue)
         throws DataException {
      return new IndexedLongAccessor(getDataIndex(node, params), MapUtils.getInt(
            params, kBufferIndexParam, 0), defaultValue);
   }

   /**
    * Creates an accessor for double based fields.
    * 
    * @param node
    *           the builder node, used to assign the data index when the buffer is auto-indexed.
    * @param params
    *           parameters, such as datamembername, dataindex, or bufferindex.
    * @param defaultValue
    *           default value if not available at run time (already examined and maybe reported via an IMessage)
    * @return a new accessor that pulls double values from a double data buffer using dataindex.
    * @throws DataException
    *            thrown if parameters are missing or invalid.
    */
   public final IAccessor newDoubleAccessor(IBuilderNode node, Map params, String defaultValue)
         throws DataException {
      return new IndexedDoubleAccessor(getDataIndex(node, params), MapUtils.getInt(
            params, kBufferIndexParam, 0), defaultValue);
   }

   /**
    * Creates an accessor for BigDecimal based fields.
    * 
    * @param node
    *           the builder node, used to assign the data index when the buffer is auto-indexed.
    * @param params
    *           parameters, such as datamembername, dataindex, or bufferindex.
    * @param defaultValue
    *           default value if not available at run time (already examined and maybe reported via an IMessage)
    * @return a new accessor that pulls BigDecimal values from a BigDecimal data buffer using dataindex.
    * @throws DataException
    *            thrown if parameters are missing or invalid.
    */
   public final IAccessor newBigDecimalAccessor(IBuilderNode node, Map params,
         String defaultValue) throws DataException {
      return new IndexedBigDecimalAccessor(getDataIndex(node, params), MapUtils.getInt(
            params, kBufferIndexParam, 0), defaultValue);
   }

   /**
    * Creates an accessor for Date based fields.
    * 
    * @param node
    *           the builder node, used to assign the data index when the buffer is auto-indexed.
    * @param params
    *           parameters, such as datamembername, dataindex, or bufferindex.
    * @param defaultValue
    *           default value if not available at run time (already examined and maybe reported via an IMessage)
    * @return a new accessor that pulls Date values from a date data buffer using dataindex.
    * @throws DataException
    *            thrown if parameters are missing or invalid.
    */
   public final IAccessor newDateAccessor(IBuilderNode node, Map params, String defaultValue)
         throws DataException {
      return new IndexedDateAccessor(getDataIndex(node, params), MapUtils.getInt(
            params, kBufferIndexParam, 0), defaultValue);
   }

   /**
    * Creates an accessor for Object based fields.
    * 
    * @param node
    *           the builder node, used to assign the data index when the buffer is auto-indexed.
    * @param params
    *           parameters, such as dataindex, or bufferindex.
    * @param defaultValue
    *           default value if not available at run time (already examined and maybe reported via an IMessage)
    * @return a new accessor that pulls Object values from a Object data buffer using dataindex.
    * @throws DataException
    *            thrown if parameters are missing or invalid.
    */
   public final IAccessor newObjectAccessor(IBuilderNode node, Map params, String defaultValue)
         throws DataException {
      return new IndexedObjectAccessor(getDataIndex(node, params), MapUtils.getInt(
            params, kBufferIndexParam, 0), defaultValue);
   }

   /**
    * Creates an accessor for Array based fields.
    * 
    * @param node
    *           the builder node, used to assign the data index when the buffer is auto-indexed.
    * @param params
    *           parameters, such as dataindex, or bufferindex.
    * @param defaultValue
    *           default value if not available at run time (already examined and maybe reported via an IMessage)
    * @return a new accessor that pulls Array values from a data buffer using dataindex.
    * @throws DataException
    *            thrown if parameters are missing or invalid.
    */
   public final IAccessor newArrayAccessor(IBuilderNode node, Map params, String defaultValue)
         throws DataException {
      // Passes the default as text. The array accessor wraps it as the single element of its
      // default list.
      return new IndexedArrayAccessor(getDataIndex(node, params), MapUtils.getInt(
            params, kBufferIndexParam, 0), defaultValue);
   }

   /**
    * Creates an accessor for boolean based fields.
    * 
    * @param node
    *           the builder node, used to assign the data index when the buffer is auto-indexed.
    * @param params
    *           parameters, such as datamembername, dataindex, or bufferindex.
    * @param defaultValue
    *           default value if not available at run time (already examined and maybe reported via an IMessage)
    * @return a new accessor that pulls boolean values from a boolean data buffer using dataindex.
    * @throws DataException
    *            thrown if parameters are missing or invalid.
    */
    public final IAccessor newBooleanAccessor(IBuilderNode node, Map params, String defaultValue)
    throws DataException {
        // Same index rules. Note that this method and the Clob method below are final, while
        // newBytesAccessor is not.
        return new IndexedBooleanAccessor(getDataIndex(node, params), MapUtils.getInt(
             params, kBufferIndexParam, 0), defaultValue);
    }
 
   /**
     * Creates an accessor for Clob based fields.
     * 
     * @param node
     *           the builder node, used to assign the data index when the buffer is auto-indexed.
     * @param params
     *           parameters, such as datamembername, dataindex, or bufferindex.
     * @param defaultValue
     *           default value if not available at run time (already examined and maybe reported via an IMessage)
     * @return a new accessor that pulls Clob values from a Clob data buffer using dataindex.
     * @throws DataException
     *            thrown if parameters are missing or invalid.
     */
    public final IAccessor newClobAccessor(IBuilderNode node, Map params, String defaultValue)
    throws DataException {
        return new IndexedClobAccessor(getDataIndex(node, params), MapUtils.getInt(
             params, kBufferIndexParam, 0), defaultValue);
    }
        
    /**
     * Creates an accessor for byte[] based fields.
     * 
     * @param node
     *           the builder node, used to assign the data index when the buffer is auto-indexed.
     * @param params
     *           parameters, such as dataindex, or bufferindex.
     * @param defaultValue
     *           default value if not available at run time (already examined and maybe reported via an IMessage)
     * @return a new accessor that pulls bytes values from a Object data buffer using dataindex.
     * @throws DataException
     *            thrown if parameters are missing or invalid.
     */
    public IAccessor newBytesAccessor(IBuilderNode node, Map params, byte[] defaultValue)
    throws DataException 
    {
        // Unlike the other methods, the default here is a byte array rather than text.
        return new IndexedBytesAccessor(getDataIndex(node,params), MapUtils.getInt
                (params, kBufferIndexParam, 0), defaultValue);
    }
}
