/*
 * Singleton factory that turns caching accessors into forcing accessors bound to the same cache
 * index. newAccessor rejects sources that are not ICachingAccessor, then passes this singleton and
 * the source to the source type's newAccessor. The typed methods each build a forcing accessor
 * from the source's cache index alone. Because the forcing classes' default getSourceValue returns
 * kNoValue and setSourceValue does nothing, the results read and write only the node's cache
 * buffer, never the source. newAccessorMap applies newAccessor across a whole accessor map.
 */
package com.mitatia.framework.data.caching;

import com.mitatia.framework.collections.IListMapIterator;
import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IAccessorDecoratorFactory;
import com.mitatia.framework.data.IBuilderNode;
import com.mitatia.framework.data.accessor.AccessorUtils;
import com.mitatia.framework.log.LogFacade;

import java.util.Map;

public class ForcingDecoratorFactory implements IAccessorDecoratorFactory {



  //
  // public class methods
  //

  public static ForcingDecoratorFactory getInstance() {
    return gInstance;
  }



  //
  // private class members
  //

  private static final ForcingDecoratorFactory gInstance = new ForcingDecoratorFactory();



  //
  // protected instance methods
  //

  protected ForcingDecoratorFactory() {
  }



  //
  // implement IAccessorDecoratorFactory
  //

  // newAccessor(IBuilderNode node, Map params, IAccessor source)
  // @see IAccessorDecoratorFactory#newAccessor(IBuilderNode, Map, IAccessor)
  public IAccessor newAccessor(IBuilderNode node, Map params, IAccessor source) {
    // The builder node and params are ignored; only the source decides the result.
    return newAccessor(source);
  }

  public static IAccessor newAccessor(IAccessor source) {
    // A source without a cache index yields null with a trace log rather than an exception, which
    // lets newAccessorMap skip it.
    if (!(source instanceof ICachingAccessor)) {
      LogFacade.logTrace(ForcingDecoratorFactory.class, "Source accessor doesn't have a cache index!");
      return null;
    }
    try {
      // Null builder node and params are passed since none of the typed methods below uses them.
      return source.getType().newAccessor(gInstance, null, null, source);
    } catch (DataException e) {
      // A DataException from the type lookup also becomes null, so callers see failure only as a
      // missing accessor.
      LogFacade.logTrace(ForcingDecoratorFactory.class, "This should not occur!" + e);
      return null;
    }
  }

  public static IListMultiMap newAccessorMap(IListMultiMap source) {
    // The destination is sized for every source entry but may end up smaller: with three sources
    // where one is not an ICachingAccessor, two entries are copied.
    IListMultiMap dest = AccessorUtils.newAccessorMap(source.size());
    IListMapIterator sourceIter = source.listMapIterator();
    while (sourceIter.hasNext()) {
      IAccessor accessor = newAccessor((IAccessor)sourceIter.next());
      if (accessor != null) {
        // getName is read after next, so each forcing accessor keeps the name of the source it
        // came from.
        dest.put(sourceIter.getName(), accessor);
      }
    }
    return dest;
  }

  // newStringAccessor
  // @see IAccessorDecoratorFactory#newStringAccessor(IBuilderNode, Map, IAccessor)
  public IAccessor newStringAccessor(IBuilderNode node, Map params, IAccessor source) {
    // The cast throws ClassCastException for a non-caching source; only the static newAccessor
    // checks this first.
    return new ForcingStringAccessor(((ICachingAccessor)source).getCacheIndex());
  }

  // newIntAccessor
  // @see IAccessorDecoratorFactory#newIntAccessor(IBuilderNode, Map, IAccessor)
  public IAccessor newIntAccessor(IBuilderNode node, Map params, IAccessor source) {
    return new ForcingIntAccessor(((ICachingAccessor)source).getCacheIndex());
  }

  // newLongAccessor
  // @see IAccessorDecoratorFactory#newLongAccessor(IBuilderNode, Map, IAccessor)
  public IAccessor newLongAccessor(IBuilderNode node, Map params, IAccessor source) {
    return new ForcingLongAccessor(((ICachingAccessor)source).getCacheIndex());
  }

  // newDoubleAccessor
  // @see IAccessorDecoratorFactory#newDoubleAccessor(IBuilderNode, Map, IAccessor)
  public IAccessor newDoubleAccessor(IBuilderNode node, Map params, IAccessor source) {
    return new ForcingDoubleAccessor(((ICachingAccessor)source).getCacheIndex());
  }

  // newBigDecimalAccessor
  // @see IAccessorDecoratorFactory#newBigDecimalAccessor(IBuilderNode, Map, IAccessor)
  public IAccessor newBigDecimalAccessor(IBuilderNode node, Map params, IAccessor source) {
    return new ForcingBigDecimalAccessor(((ICachingAccessor)source).getCacheIndex());
  }

  // newDateAccessor
  // @see IAccessorDecoratorFactory#newDateAccessor(IBuilderNode, Map, IAccessor)
  public IAccessor newDateAccessor(IBuilderNode node, Map params, IAccessor source) {
    return new ForcingDateAccessor(((ICachingAccessor)source).getCacheIndex());
  }

  // newObjectAccessor
  // @see IAccessorDecoratorFactory#newObjectAccessor(IBuilderNode, Map, IAccessor)
  public IAccessor newObjectAccessor(IBuilderNode node, Map params, IAccessor source) {
    return new ForcingObjectAccessor(((ICachingAccessor)source).getCacheIndex());
  }

  // newArrayAccessor
  // @see IAccessorDecoratorFactory#newArrayAccessor(IBuilderNode, Map, IAccessor)
  public IAccessor newArrayAccessor(IBuilderNode node, Map params, IAccessor source) {
    return new ForcingArrayAccessor(((ICachingAccessor)source).getCacheIndex());
  }

  // newBooleanAccessor
  // @see IAccessorDecoratorFactory#newBooleanAccessor(IBuilderNode, Map, IAccessor)
  public IAccessor newBooleanAccessor(IBuilderNode node, Map params, IAccessor source) {
    return new ForcingBooleanAccessor(((ICachingAccessor)source).getCacheIndex());
  }

  // newClobAccessor
  // @see IAccessorDecoratorFactory#newClobAccessor(IBuilderNode, Map, IAccessor)
  public IAccessor newClobAccessor(IBuilderNode node, Map params, IAccessor source) {
    // The forcing accessor's value type comes from which typed method is called, not from any
    // check on the source.
    return new ForcingClobAccessor(((ICachingAccessor)source).getCacheIndex());
  }

}
