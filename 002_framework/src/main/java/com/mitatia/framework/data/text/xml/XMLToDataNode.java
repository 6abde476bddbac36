/*
 * Turns XML read from a Reader into an IBuilderNode tree by running a SAX parse with a root
 * handler from an IHandlerFactory. The static initializer fills shared tables of accessor sources,
 * decorators and builders, then builds one shared default parser over them. The configuration
 * methods pass straight through to the handler factory. Each parse call gets a fresh root handler,
 * times the SAX run, then stores that handler's game version on this parser before returning the
 * root node.
 */
package com.mitatia.framework.data.text.xml;

import com.mitatia.framework.collections.MapUtils;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessorDecoratorFactory;
import com.mitatia.framework.data.IAccessorFactory;
import com.mitatia.framework.data.IBuilderFactory;
import com.mitatia.framework.data.IBuilderNode;
import com.mitatia.framework.data.accessor.cast.CastDecoratorFactory;
import com.mitatia.framework.data.accessor.constant.ConstantAccessorFactory;
import com.mitatia.framework.data.accessor.formula.FormulaAccessorFactory;
import com.mitatia.framework.data.accessor.proxy.ProxyAccessorFactory;
import com.mitatia.framework.data.accessor.time.CurrentTimeAccessorFactory;
import com.mitatia.framework.data.buffer.DataBufferBuilderFactory;
import com.mitatia.framework.data.buffer.indexed.IndexedAccessorFactory;
import com.mitatia.framework.data.buffer.named.NamedAccessorFactory;
import com.mitatia.framework.data.caching.CachingBuilderFactory;
import com.mitatia.framework.data.caching.CachingDecoratorFactory;
import com.mitatia.framework.data.node.AutoCreateBuilderFactory;
import com.mitatia.framework.data.node.ProxyBuilderFactory;
import com.mitatia.framework.data.text.AbstractNodeParser;
import com.mitatia.framework.util.SAXUtils;
import com.mitatia.framework.util.performance.IPerformanceTiming;
import com.mitatia.framework.util.performance.PerformanceManager;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XMLToDataNode extends AbstractNodeParser
{
	// Default configuration of the parser
	protected static final Map           gStandardSources;
	protected static final List          gStandardDecorators;
	protected static final Map           gStandardBuilders;
	public static final XMLToDataNode    gStandardParser;
	
	protected final IHandlerFactory		 mHandlerFactory;
	
	protected String mVersion;
	
	/**
	 * The parser is built last because its default constructor reads the three tables; built any
	 * earlier, it would receive nulls.
	 */
	static
	{
		IAccessorFactory constantSource = ConstantAccessorFactory.getInstance();
		IAccessorFactory runtimeSource = CurrentTimeAccessorFactory.getInstance();
		IAccessorFactory formulaSource = new FormulaAccessorFactory();
		IAccessorFactory indexedSource = IndexedAccessorFactory.getInstance();
		IAccessorFactory namedSource = NamedAccessorFactory.getInstance();
		IAccessorFactory proxySource = ProxyAccessorFactory.getInstance();
		
		// Sources are keyed by each factory's getName(), so two factories with the same name would
		// leave only the later one in the map.
		gStandardSources = MapUtils.newSizedHashMap(6);
		gStandardSources.put(constantSource.getName(), constantSource);
		gStandardSources.put(runtimeSource.getName(), runtimeSource);
		gStandardSources.put(formulaSource.getName(), formulaSource);
		gStandardSources.put(indexedSource.getName(), indexedSource);
		gStandardSources.put(namedSource.getName(), namedSource);
		gStandardSources.put(proxySource.getName(), proxySource);
		
		gStandardDecorators = new ArrayList(2);
		// Both adds insert at index 0, so the list ends up with the caching decorator first and
		// the cast decorator second.
		gStandardDecorators.add(0, CastDecoratorFactory.getInstance());
		gStandardDecorators.add(0, CachingDecoratorFactory.getInstance());
		
		IBuilderFactory autoCreateBuilder    = AutoCreateBuilderFactory.getInstance();
		IBuilderFactory cachingBuilder       = CachingBuilderFactory.getInstance();
		IBuilderFactory dataBufferBuilder    = DataBufferBuilderFactory.getInstance();
		IBuilderFactory proxyBuilder         = ProxyBuilderFactory.getInstance();
		
		gStandardBuilders = MapUtils.newSizedHashMap(4);
		gStandardBuilders.put(autoCreateBuilder.getName(), autoCreateBuilder);
		gStandardBuilders.put(cachingBuilder.getName(), cachingBuilder);
		gStandardBuilders.put(dataBufferBuilder.getName(), dataBufferBuilder);
		gStandardBuilders.put(proxyBuilder.getName(), proxyBuilder);
		
		gStandardParser = new XMLToDataNode();
	}
	
	public static XMLToDataNode getStandardInstance()
	{
		return gStandardParser;
	}
	
	/**
	 * Returns a new HashMap, so callers can change their copy without touching the shared static
	 * table.
	 */
	public static Map newStandardSourceMap()
	{
		return new HashMap(gStandardSources);
	}
	
	public static List newStandardDecoratorList()
	{
		return new ArrayList(gStandardDecorators);
	}
	
	public static Map newStandardBuilderMap()
	{
		return new HashMap(gStandardBuilders);
	}
	
	public XMLToDataNode()
	{
		// Uses the constant source as the default source and the caching builder as the default
		// builder.
		this(new DataNodeHandlerFactory(gStandardSources, ConstantAccessorFactory.getInstance(), gStandardDecorators, gStandardBuilders, CachingBuilderFactory.getInstance(), 0));
	}
	
	public XMLToDataNode(final IHandlerFactory handlerFactory)
	{
		mHandlerFactory = handlerFactory;
	}
	
	public void addSource(final IAccessorFactory source)
	{
		mHandlerFactory.addSource(source);
	}
	
	public void setDefaultSource(final IAccessorFactory source)
	{
		mHandlerFactory.setDefaultSource(source);
	}
	
	public void addAccessorDecorator(final IAccessorDecoratorFactory decorator)
	{
		mHandlerFactory.addAccessorDecorator(decorator);
	}
	
	public void addBuilder(final IBuilderFactory builder)
	{
		mHandlerFactory.addBuilder(builder);
	}
	
	public void setDefaultBuilder(final IBuilderFactory builder)
	{
		mHandlerFactory.setDefaultBuilder(builder);
	}

	public IBuilderNode parse(Reader r) throws DataException, IOException
	{
		// Creating the handler sits outside the try, so a failure here reaches the caller
		// unwrapped rather than as a DataException.
		AbstractNodeHandler rootHandler = mHandlerFactory.newHandler();
		InputSource in = new InputSource(r);
		
		IPerformanceTiming timing = null;
		// Because Throwable is caught, any exception or error raised while starting the timing or
		// parsing reaches the caller wrapped in a DataException.
		try
		{
			// stopTiming is reached whether or not parsing succeeds.
			timing = PerformanceManager.startTiming("XMLToDataNode");
			SAXUtils.parse(in, rootHandler);
		}
		catch (SAXException se)
		{
			throw new DataException(se);
		}
		catch (Throwable t)
		{
			throw new DataException(t);
		}
		finally
		{
			if (timing != null)
			{
				timing.stopTiming();
			}
		}
		
		// Runs only after a parse that did not throw, so a failed parse leaves mVersion holding
		// the previous parse's value.
		setGameVersion(rootHandler);
		
		return rootHandler.getRootNode();
	}

	public void setGameVersion(AbstractNodeHandler handler)
	{
		mVersion = handler.getGameVersion();
	}
	
	/**
	 * Returns null until a parse has completed on this instance; afterwards it returns the version
	 * from the most recent successful parse.
	 */
	public String getGameVersion()
	{
		return mVersion;
	}
}
