/*
 * Builds accessors that present a source accessor's values as another data type. A cast is
 * requested either by a "cast" entry in builder params or directly with an IDataType; when no type
 * is given, or the source already has that type, the source comes back unwrapped. Otherwise the
 * target type is handed the shared singleton factory, and a per-type newXxxAccessor method wraps
 * the source in the matching Cast accessor, whose attribute node comes from buildAttributeNode.
 */
package com.mitatia.framework.data.accessor.cast;

import com.mitatia.framework.collections.MapUtils;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IAccessorDecoratorFactory;
import com.mitatia.framework.data.IBuilderNode;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.IDataType;
import com.mitatia.framework.data.accessor.basetype.BaseTypeAccessorFactory;
import com.mitatia.framework.data.accessor.constant.ConstantAccessorFactory;
import com.mitatia.framework.data.decorator.DecoratorNode;

import java.util.Map;

/**
 * IAccessorDecoratorFactory to cast one object into another
 */
public class CastDecoratorFactory implements IAccessorDecoratorFactory {

  /**
   * Key read from builder params, and also the attribute name written on each cast accessor's
   * node.
   */
  public static final String kCastParam = "cast";

  /**
   * Single shared instance; the static newAccessor passes this one to the target type.
   */
  private final static CastDecoratorFactory gInstance = new CastDecoratorFactory();

  /**
   * @return an instance of this factory
   */
  public static CastDecoratorFactory getInstance() {
    return gInstance;
  }

  /**
   * Wraps the source's attribute node in a DecoratorNode and adds a "cast" attribute whose
   * constant accessor yields the target type's name, so the node shows the source's attributes and
   * the type it was cast to. Every Cast accessor constructor calls this.
   */
  public static final IDataNode buildAttributeNode(IAccessor source, IDataType newType)
      throws DataException {
    IDataNode node = new DecoratorNode(source.getAttributeNode());
    node.getAttributes().put(kCastParam, ConstantAccessorFactory.newAccessor(
        newType.getName()));
    return node;

  }

  /**
   * Protected so outside code goes through getInstance, while subclasses remain possible.
   */
  protected CastDecoratorFactory() {}

  /**
   * @param node
   * @param params
   * @param source
   * @return an accessor that converts data from source to the type contained in the "cast"
   *         parameter, or source itself if that parameter is missing
   * @throws DataException if the "cast" parameter is invalid
   */
  @SuppressWarnings("rawtypes")
  @Override
  public IAccessor newAccessor(IBuilderNode node, Map params, IAccessor source)
      throws DataException {
    String newType = MapUtils.getString(params, kCastParam, null);
    if (newType == null) {
      return source;
    }
    // For params holding a "cast" name that no base type matches, a DataException is raised rather
    // than the source being returned unchanged.
    IDataType type = BaseTypeAccessorFactory.getType(newType);
    if (type == null) {
      throw new DataException("No such type [" + newType + "]");
    }
    return newAccessor(type, source);

  }

  public static final IAccessor newAccessor(IAccessor typeAccessor, IDataNode requestNode,
      IAccessor source) throws DataException {
    // Resolves the target type per request, so one typeAccessor can cast to different types for
    // different request nodes; a null type leaves the source as it is.
    IDataType type = typeAccessor.getType(requestNode);
    if (type == null) {
      return source;
    }
    return newAccessor(type, source);
  }

  public static final IAccessor newAccessor(IDataType type, IAccessor source) throws DataException {
    // Identity comparison: casting to the source's own type returns the source itself, adding no
    // wrapper layer.
    if (type == source.getType()) {
      return source;
    }
    // Node and params are passed as null; the newXxxAccessor methods in this class never read
    // them, so only the source matters.
    return type.newAccessor(gInstance, null, null, source);
  }

  @SuppressWarnings("rawtypes")
  @Override
  public IAccessor newStringAccessor(IBuilderNode node, Map params, IAccessor source)
      throws DataException {
    return new CastStringAccessor(source);
  }

  @SuppressWarnings("rawtypes")
  @Override
  public IAccessor newIntAccessor(IBuilderNode node, Map params, IAccessor source)
      throws DataException {
    return new CastIntAccessor(source);
  }

  @SuppressWarnings("rawtypes")
  @Override
  public IAccessor newLongAccessor(IBuilderNode node, Map params, IAccessor source)
      throws DataException {
    return new CastLongAccessor(source);
  }

  @SuppressWarnings("rawtypes")
  @Override
  public IAccessor newDoubleAccessor(IBuilderNode node, Map params, IAccessor source)
      throws DataException {
    return new CastDoubleAccessor(source);
  }

  @SuppressWarnings("rawtypes")
  @Override
  public IAccessor newBigDecimalAccessor(IBuilderNode node, Map params, IAccessor source)
      throws DataException {
    return new CastBigDecimalAccessor(source);
  }

  @SuppressWarnings("rawtypes")
  @Override
  public IAccessor newDateAccessor(IBuilderNode node, Map params, IAccessor source)
      throws DataException {
    return new CastDateAccessor(source);
  }

  @SuppressWarnings("rawtypes")
  @Override
  public IAccessor newObjectAccessor(IBuilderNode node, Map params, IAccessor source)
      throws DataException {
    return new CastObjectAccessor(source);
  }

  @SuppressWarnings("rawtypes")
  @Override
  public IAccessor newArrayAccessor(IBuilderNode node, Map params, IAccessor source)
      throws DataException {
    return new CastArrayAccessor(source);
  }

  @SuppressWarnings("rawtypes")
  @Override
  public IAccessor newBooleanAccessor(IBuilderNode node, Map params, IAccessor source)
      throws DataException {
    return new CastBooleanAccessor(source);
  }

  @SuppressWarnings("rawtypes")
  @Override
  public IAccessor newClobAccessor(IBuilderNode node, Map params, IAccessor source)
      throws DataException {
    return new CastClobAccessor(source);
  }
}
