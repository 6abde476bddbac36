package com.mitatia.framework.data.text.xml;

import com.mitatia.framework.data.IAccessorDecoratorFactory;
import com.mitatia.framework.data.IAccessorFactory;
import com.mitatia.framework.data.IBuilderFactory;
import com.mitatia.framework.data.accessor.constant.ConstantAccessorFactory;
import com.mitatia.framework.data.caching.CachingBuilderFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** An instance of this factory holds specification of how to create 
{@link IAccessor}s and {@link IBuilderNode}s from what is in xml.

<p>Use this class as an {@link IHandlerFactory} if you want to customize the sources,
decorators, builders and so on.</p>

<p>Instances can be reused and produce handlers as you wish.</p>

@see DataNodeHandler
*/

public class DataNodeHandlerFactory implements IHandlerFactory {

    public final Map       mSourceMap;
    protected IAccessorFactory mDefaultSource;
    protected final List     mDecoratorList;
    protected final Map      mBuilderMap;
    protected IBuilderFactory mDefaultBuilder;
    protected int            mVersion = 0;


    /** Construct with the standard sources, decorators and builders of
    {@link XMLToDataNode}, constant accessors as default source and caching
    builders as default builder.

    @param version version of code data.
    */
    public DataNodeHandlerFactory (int version)
    {
        // Uses the shared standard collections of XMLToDataNode. The other constructor copies
        // them, so later add calls on this factory leave them untouched.
        this (XMLToDataNode.gStandardSources,   ConstantAccessorFactory. getInstance (),
              XMLToDataNode.gStandardDecorators,
              XMLToDataNode.gStandardBuilders,  CachingBuilderFactory.   getInstance (), 
              version);
    }
    
    /** Construct with the given mappings from what is in XML to the creation
    of accessors and nodes. The maps and the list are copied.
    
    @param sourceMap map of source {@link String} to respective 
    {@link IAccessorFactory} 
    @param defaultSource used when no source supplied.
    @param decoratorList {@link IAccessorDecoratorFactory} to use, in order
    @param builderMap map of source {@link String} to respective
    {@link IBuilderFactory} (can be empty).
    @param defaultBuilder used when no node source supplied.
    @param version version of code data.
    */
    public DataNodeHandlerFactory (Map sourceMap, IAccessorFactory defaultSource,
                                   List decoratorList, Map builderMap,
                                   IBuilderFactory defaultBuilder, int version)
    {
        // Shallow copies: the factories themselves are shared, but adds on this factory never
        // change the caller's collections.
        mSourceMap      = new HashMap (sourceMap);
        mDefaultSource  = defaultSource;
        mBuilderMap     = new HashMap (builderMap);
        mDefaultBuilder = defaultBuilder;
        mDecoratorList  = new ArrayList (decoratorList);
        mVersion        = version;
    }

    // ---------------------------------------- class IHandlerFactory

    /** add a source to this factory. It will be used when it is referenced.
    @param source a source factory, registered under its name */
    public void
    addSource (IAccessorFactory source)
    {
        // Registered under getName(), so a later source with the same name replaces the earlier
        // one.
        mSourceMap.put (source.getName (), source);
    }

    /** set the default source 
    @param source the source to use when none specified. */
    public void
    setDefaultSource (IAccessorFactory source)
    {
        mDefaultSource = source;
    }

    /** to decorate a built accessor
    @param decorator a decorator, added to the front of the list of decorators */
    public void
    addAccessorDecorator (IAccessorDecoratorFactory decorator)
    {
        // Inserted at index 0, so DataNodeHandler applies it first. It ends up innermost, wrapped
        // by every decorator added before it.
        mDecoratorList.add (0, decorator);
    }

    /** add IBuilderFactorys
    @param builder a builder factory */
    public void
    addBuilder (IBuilderFactory builder)
    {
        // Registered under getName(), so a later builder with the same name replaces the earlier
        // one.
        mBuilderMap.put (builder.getName (), builder);
    }

    /** set the default builder 
    @param builder to use when a node builder is not specified. */
    public void
    setDefaultBuilder (IBuilderFactory builder)
    {
        mDefaultBuilder = builder;
    }

    /** create a handler to process a xml for this factory 
    @return handler.  */
    public AbstractNodeHandler
    newHandler ()
    {
        // Handlers get this factory's collections, not copies, so sources, builders and decorators
        // added later are seen by existing handlers. The defaults and version are fixed when the
        // handler is created.
        return new DataNodeHandler (mSourceMap, mDefaultSource, mDecoratorList, 
        		mBuilderMap, mDefaultBuilder, mVersion);
    }
}
