/*
 * A singleton factory, registered as "named", that builds typed accessors reading a datum by name
 * from one buffer of a node. Each new*Accessor method first rejects auto-indexed builders through
 * checkAutoIndexed. It then reads the required "dataname" parameter and the "bufferindex"
 * parameter (0 when absent) from params and passes both, with the default value, to the matching
 * Named*Accessor. The static gAccessorAttributes map is filled once in the static block, and the
 * accessor classes in this package share it through getAttributes.
 */
package com.mitatia.framework.data.buffer.named;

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
import com.mitatia.framework.data.buffer.DataNameAttribute;

import java.util.Map;

/**
 * Factory for creating named buffer accessors
 */
public class NamedAccessorFactory extends BaseTypeAccessorFactory
{
  /**
   * The factory name; it is also the constant value of the "source" attribute, so a datum declared
   * with source="named" maps to this factory.
   */
  public static final String kFactoryName = "named";
  /**
   * The key in params that holds the datum name; every new*Accessor method requires it.
   */
  public static final String kDataNameParam = "dataname";
  /**
   * The key in params that selects the buffer of the node; 0 is used when it is not given.
   */
  public static final String kBufferIndexParam = "bufferindex";

  /**
   * Static initialisers run in textual order, so this instance is constructed before
   * gAccessorAttributes is assigned and filled; the constructor must not read that map.
   */
  public static final NamedAccessorFactory gInstance =
    new NamedAccessorFactory();
  /**
   * Package-private so the Named*Accessor classes can return it from getAttributes instead of each
   * building their own.
   */
  static final IListMultiMap gAccessorAttributes =
    AccessorUtils.newAccessorMap(4);

  /**
   * This runs after the map above is assigned. It registers the four attributes that describe a
   * named accessor: a constant source, the value type, the data name and the buffer index.
   */
  static
  {
    gAccessorAttributes.put("source",
                            ConstantAccessorFactory.newAccessor(kFactoryName));
    gAccessorAttributes.put("type",
                            TypeAttribute.getInstance());
    gAccessorAttributes.put(kDataNameParam,
                            DataNameAttribute.getInstance());
    gAccessorAttributes.put(kBufferIndexParam,
                            BufferIndexAttribute.getInstance());
  }

  public static final NamedAccessorFactory getInstance()
  {
    return gInstance;
  }

  /**
   * Private constructor to enforce singleton construction
   */
  private NamedAccessorFactory()
  {
    super();
  }

  public final String getName()
  {
    return kFactoryName;
  }

  /**
   * Disallow DataBufferBuilderNode with auto-indexing.
   *
   * @throws DataException
   */
  private void checkAutoIndexed(final IBuilderNode node) throws DataException
  {
    // With no builder there is nothing to check, so null passes.
    if (node == null)
      return;

    // Named accessors locate data by name and report a data index of -1, so a builder that assigns
    // positions automatically is refused.
    try
    {
      DataBufferBuilderNode builder = (DataBufferBuilderNode)node;
      if (builder.isAutoIndexed())
        throw new DataException("Auto-indexing not allowed with named accessors");
    }
    catch (final ClassCastException e)
    {
      // Any other builder type is turned into a DataException that keeps the cast failure as its
      // cause, so callers see only the declared exception.
      throw new DataException("Builder must be DataBufferBuilderNode", e);
    }
  }
  
  public final IAccessor newStringAccessor(IBuilderNode node,
                                           Map params,
                                           String defaultValue)
      throws DataException
  {
    // The check comes before the parameters are read, so an auto-indexed builder fails even when
    // the parameters are valid.
    checkAutoIndexed(node);
    
    // The default stays a String here; the accessor passes it to StringAccessor.
    return new NamedStringAccessor(MapUtils.getRequiredString(params, kDataNameParam),
                                   MapUtils.getInt(params, kBufferIndexParam, 0),
                                   defaultValue);
  }

  public final IAccessor newIntAccessor(IBuilderNode node,
                                        Map params,
                                        String defaultValue)
      throws DataException
  {
    checkAutoIndexed(node);
    
    return new NamedIntAccessor(MapUtils.getRequiredString(params, kDataNameParam),
                                MapUtils.getInt(params, kBufferIndexParam, 0),
                                defaultValue);
  }

  public final IAccessor newLongAccessor(IBuilderNode node,
                                         Map params,
                                         String defaultValue)
      throws DataException
  {
    checkAutoIndexed(node);
    
    return new NamedLongAccessor(MapUtils.getRequiredString(params, kDataNameParam),
                                 MapUtils.getInt(params, kBufferIndexParam, 0),
                                 defaultValue);
  }

  public final IAccessor newDoubleAccessor(IBuilderNode node,
                                           Map params,
                                           String defaultValue)
      throws DataException
  {
    checkAutoIndexed(node);
    
    // This uses the String-default constructor of NamedDoubleAccessor, which hands the text to
    // DoubleAccessor rather than parsing it here.
    return new NamedDoubleAccessor(MapUtils.getRequiredString(params, kDataNameParam),
                                   MapUtils.getInt(params, kBufferIndexParam, 0),
                                   defaultValue);
  }

  public final IAccessor newBigDecimalAccessor(IBuilderNode node,
                                               Map params,
                                               String defaultValue)
      throws DataException
  {
    checkAutoIndexed(node);
    
    // The String-default constructor is chosen, so the conversion of the text to BigDecimal is
    // left to BigDecimalAccessor.
    return new NamedBigDecimalAccessor(MapUtils.getRequiredString(params, kDataNameParam),
                                       MapUtils.getInt(params, kBufferIndexParam, 0),
                                       defaultValue);
  }

  public final IAccessor newDateAccessor(IBuilderNode node,
                                         Map params,
                                         String defaultValue)
      throws DataException
  {
    checkAutoIndexed(node);
    
    // The date text, for example "01/01/1999", goes to DateAccessor unparsed by this factory.
    return new NamedDateAccessor(MapUtils.getRequiredString(params, kDataNameParam),
                                 MapUtils.getInt(params, kBufferIndexParam, 0),
                                 defaultValue);
  }

  public final IAccessor newObjectAccessor(IBuilderNode node,
                                           Map params,
                                           String defaultValue)
      throws DataException
  {
    checkAutoIndexed(node);
    
    return new NamedObjectAccessor(MapUtils.getRequiredString(params, kDataNameParam),
                                  MapUtils.getInt(params, kBufferIndexParam, 0),
                                  defaultValue);
  }

  public final IAccessor newArrayAccessor(IBuilderNode node,
                                          Map params,
                                          String defaultValue)
      throws DataException
  {
    checkAutoIndexed(node);
    
    // NamedArrayAccessor wraps this default in a one-element list, which it hands to the buffer as
    // the fallback for a missing array.
    return new NamedArrayAccessor(MapUtils.getRequiredString(params, kDataNameParam),
                                  MapUtils.getInt(params, kBufferIndexParam, 0),
                                  defaultValue);
  }

  public final IAccessor newClobAccessor(IBuilderNode node,
                                         Map params,
                                         String defaultValue)
      throws DataException
  {
    checkAutoIndexed(node);
    
    // NamedClobAccessor later wraps the default in a StringClob when it reads from the buffer.
    return new NamedClobAccessor(MapUtils.getRequiredString(params, kDataNameParam),
                                 MapUtils.getInt(params, kBufferIndexParam, 0),
                                 defaultValue);
  }

  public final IAccessor newBooleanAccessor(IBuilderNode node,
                                            Map params,
                                            String defaultValue)
      throws DataException
  {
    checkAutoIndexed(node);
    
    // NamedBooleanAccessor converts the default with new Boolean(String): "TRUE" or "true" gives
    // true, while "yes", an empty string or null all give false.
    return new NamedBooleanAccessor(MapUtils.getRequiredString(params, kDataNameParam),
                                    MapUtils.getInt(params, kBufferIndexParam, 0),
                                    defaultValue);
  }

  /**
   * Unlike the other builders, this one takes a byte[] default and is not final, so a subclass may
   * override it.
   */
  public IAccessor newBytesAccessor(IBuilderNode node, Map params, byte[] defaultValue) 
         throws DataException
  {
    checkAutoIndexed(node);
    
    return new NamedBytesAccessor(MapUtils.getRequiredString(params, kDataNameParam),
                                    MapUtils.getInt(params, kBufferIndexParam, 0),
                                    defaultValue);
  }

}
