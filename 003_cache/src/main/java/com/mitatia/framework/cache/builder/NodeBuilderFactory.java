/*
 * Creates and caches node builders described by an XML classpath resource. Construction parses
 * each child of the root into a BuilderBranch, keyed by its path, and rejects duplicate paths.
 * getBuilder turns a list of value classes into that same path form. On the first request it
 * instantiates the branch's builder, handler and filter, wires them together and caches the
 * builder. Later requests return the cached instance. A read-write lock guards the builder cache:
 * lookups use the read lock and creation uses the write lock.
 */
package com.mitatia.framework.cache.builder;

import com.mitatia.framework.cache.IValueObject;
import com.mitatia.framework.cache.builder.filter.ICacheFilter;
import com.mitatia.framework.cache.builder.handler.INodeHandler;
import com.mitatia.framework.collections.IListMapIterator;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IBuilderNode;
import com.mitatia.framework.data.text.xml.XMLToDataNode;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class NodeBuilderFactory {

	
	/**
	 * Captured once, when this class is initialized, from the thread that loads it. It is used
	 * both to find the configuration resource and to load every configured class.
	 */
	private static final ClassLoader kClassLoader = Thread.currentThread().getContextClassLoader();
	
	/**
	 * Filled only during construction, so getBuilder reads it without needing the write lock.
	 */
	private Map<String, Branch<? extends IValueObject>> mBranchMap = new HashMap<String, Branch<? extends IValueObject>>();
	/**
	 * Builders cached per path string; written only while the write lock is held.
	 */
	private Map<String, ANodeBuilder<? extends IValueObject>> mBuilderMap = new HashMap<String, ANodeBuilder<? extends IValueObject>>();
	private ReentrantReadWriteLock mRefreshLock = new ReentrantReadWriteLock(false);
	

	public NodeBuilderFactory(String inFile) throws DataException, IOException, NodeBuilderException, ClassNotFoundException {
	    init(inFile);
	}
	
	private void init(String inFile) throws NodeBuilderException, DataException, IOException, ClassNotFoundException {

	    URL url = kClassLoader.getResource(inFile);
		if(url == null) {
		    throw new NodeBuilderException("NodeBuilderFactory initalization file " + inFile +
	                " was not found in class path");
		}
		
		// Parsing uses the URL's decoded file path, so the resource has to exist as a plain file,
		// not inside an archive.
		final String cacheXmlFilePath;
		try {
			cacheXmlFilePath = new File(url.toURI()).getPath();
		} catch (URISyntaxException | IllegalArgumentException e) {
			throw new NodeBuilderException("NodeBuilderFactory initalization file " + inFile +
					" has an invalid location: " + url);
		}
		
	    // Each child of the root element describes one branch.
	    IBuilderNode root = XMLToDataNode.getStandardInstance().parseFile(cacheXmlFilePath);

	    IListMapIterator iter = root.getChildren().listMapIterator();
	    
	    while (iter.hasNext()) {
	    	IBuilderNode node = (IBuilderNode) iter.next();
	    	// The BuilderBranch constructor throws on an empty required element or an unloadable
	    	// class, which aborts the whole factory.
	    	Branch<? extends IValueObject> b = new BuilderBranch<IValueObject>(node);
	    	if (mBranchMap.containsKey(b.getPath())) {
	    		throw new NodeBuilderException("Path '" + b.getPath() + "' is defined multiple times");
	    	}
	    	mBranchMap.put(b.getPath(),b);
	    }
	}
	
	@SuppressWarnings("unchecked")
	public <T extends IValueObject> INodeBuilder<T> getBuilder(List<Class<? extends IValueObject>> inPath, Class<T> desiredClass) throws NodeBuilderException {
		ANodeBuilder<T> ret=null;
		
		mRefreshLock.readLock().lock();
		try {
    		String searchPath = buildPath(inPath);
    		ret = (ANodeBuilder<T>)mBuilderMap.get(searchPath);
    		
    		//builders are created lazily on first request, under the write lock
    		if (ret == null) {
    			// A ReentrantReadWriteLock cannot upgrade a read lock. Requesting the write lock
    			// while still holding the read lock would block forever, so the read lock is
    			// released first.
    			mRefreshLock.readLock().unlock();
    			mRefreshLock.writeLock().lock();
    			try {
    				// Checked again because another thread may have created and cached the builder
    				// between releasing the read lock and acquiring the write lock.
    				ret = (ANodeBuilder<T>)mBuilderMap.get(searchPath);
    				if (ret == null) {
    					Branch<T> b = (Branch<T>)mBranchMap.get(searchPath);
    					if (b==null) {
    						throw new NodeBuilderException("No Builder found for path '" + searchPath + "'");
    					}
    					Class<ANodeBuilder<T>> builderClass = b.getBuilder();
    					try {
	    					if (ANodeBuilder.class.isAssignableFrom(builderClass)) {
	    						ret = builderClass.newInstance();
	    					}
	    					else {
	    						throw new NodeBuilderException("The builder " + builderClass.getName() + " doesn't extend ANodeBuilder. Cannot instantiate");
	    					}
	    					// The builder is cached only after handler and filter have both passed
	    					// their type checks. If either fails, nothing is stored and the next
	    					// request tries again.
	    					ret.init(desiredClass);
	    					Object handler = b.getHandler().newInstance();
	    					if (handler instanceof INodeHandler) {
	    						INodeHandler nodeHandler = (INodeHandler)handler;
	    						Object filter = b.getFilter().newInstance();
	    						if(filter instanceof ICacheFilter) {
	    							ICacheFilter iFilter = (ICacheFilter)filter;
	    							ret.setHandler(nodeHandler);
			    					ret.setFilter(iFilter);
					    			ret.setNodeTag(b.getNodeTag());
					    			ret.setPath(b.getPath());
					    			mBuilderMap.put(searchPath,(ANodeBuilder<? extends IValueObject>)ret);
	    						}else {
	    							throw new NodeBuilderException(filter + " must be an instance of ICacheFilter");
	    						}
	    					}
	    					else {
	    						throw new NodeBuilderException(handler + " must be an instance of INodeHandler");
	    					}
	    				}catch (InstantiationException e) {
	    					throw new NodeBuilderException("Failed to create builder for '" + builderClass + "'");
	    				}catch (IllegalAccessException e) {
	    					throw new NodeBuilderException("Failed to create builder for '" + builderClass + "'");
	    				}
    				}
    			} finally {
    				// Takes the read lock before releasing the write lock, which downgrades the
    				// lock. This keeps the outer finally's single unlock balanced on both the
    				// normal path and the exception path.
    				mRefreshLock.readLock().lock();	
    				mRefreshLock.writeLock().unlock();
        		}
    		}
    		// Builders are cached per path, not per class, and init fixes the value class from the
    		// first caller's desiredClass. A later request for the same path with a different
    		// class fails here, even though that builder is cached.
    		if(!ret.getValueClass().equals(desiredClass)) {
    			throw new NodeBuilderException("The builder " + ret.getClass().getName() + 
    					" doesn't have a ValueObject class that matches the desired class(" + desiredClass.getName() + "). " +
    					"[builder has " + ret.getValueClass().getName() + " ]");
    		}
		} finally {
			mRefreshLock.readLock().unlock();
		}
		return ret;
	}
	
	
	/**
	 * Joins fully qualified class names with slashes inside a leading and a trailing slash. For
	 * example, [a.A, b.B] gives "/a.A/b.B/", and an empty list gives "/". A branch's configured
	 * path must match this form exactly to be found.
	 */
	private String buildPath(List<Class<? extends IValueObject>> inPath) throws NodeBuilderException {
		StringBuffer sb = new StringBuffer();
		sb.append("/");
		for(Iterator<Class<? extends IValueObject>> iter = inPath.iterator();iter.hasNext();) {
			Class<? extends IValueObject> o = iter.next();
			sb.append(o.getName()).append("/");
		}
		return sb.toString();
	}	
	
	/**
	 * Reads one branch definition from a parsed XML node. The path, tag, builder, handler and
	 * filter elements are all required.
	 */
	class BuilderBranch<T extends IValueObject> implements Branch<T> {
		
		private static final String kPath="path";
		private static final String kBuilder="builder";
		private static final String kHandler="handler";
		private static final String kNodeTag="tag";
		private static final String kFilter="filter";

		private String mPath;
		private Class<ANodeBuilder<T>> mBuilder;
		private Class<?> mHandler;
		private String mNodeTag;
		private Class<?> mFilter;
		
		@SuppressWarnings("unchecked")
		public BuilderBranch(IBuilderNode node) throws DataException, ClassNotFoundException, NodeBuilderException {

			mPath = node.getString(kPath).trim();
			if ((mPath==null) || (mPath.length()<1)) {
				throw new NodeBuilderException("path element cannot be empty");
			}
			mNodeTag = node.getString(kNodeTag).trim();
			if ((mNodeTag==null) || (mNodeTag.length() < 1)) {
				throw new NodeBuilderException("tag element cannot be empty");
			}
			String builder = node.getString(kBuilder).trim();
			if ((builder ==null) || (builder.length() < 1)) {
				throw new NodeBuilderException("builder element cannot be empty");
			}
			
			// Only the builder class is type-checked at load time, and a mismatch raises
			// ClassCastException. The handler and filter types are checked later, in getBuilder,
			// on the first request for the path.
			Class<?> loadedClass = kClassLoader.loadClass(builder);
			if (ANodeBuilder.class.isAssignableFrom(loadedClass)) {
  			    mBuilder = (Class<ANodeBuilder<T>>)kClassLoader.loadClass(builder);
			}
			else {
			    throw new ClassCastException("Expected class that extends ANodeBuilder, but instead got " + loadedClass.getName());
			}
			String handler = node.getString(kHandler).trim();
			if ((handler==null) || (handler.length()<1)) {
				throw new NodeBuilderException("handler element cannot be empty");
			}
			mHandler = kClassLoader.loadClass(handler);
			
			String filter = node.getString(kFilter).trim();
			if ((filter==null) || (filter.length()<1)) {
				throw new NodeBuilderException("filter element cannot be empty");
			}
			mFilter = kClassLoader.loadClass(filter);
		}
		
		public String getPath() {
			return mPath;
		}
		public String getNodeTag() {
			return mNodeTag;
		}

		public Class<ANodeBuilder<T>> getBuilder() {
			return mBuilder;
		}
		
		public Class<?> getHandler() {
			return mHandler;
		}
		
		public Class<?> getFilter(){
			return mFilter;
		}

		/**
		 * Debug text listing the branch's path, tag and the names of its three classes.
		 */
		public String toString() {
			return "Path: " + getPath() + "\nTag: " + getNodeTag() + "\nBuilder: " + getBuilder().getName() 
					+ "\nHandler: " + getHandler().getName() + "\nFilter" + getFilter().getName();
		}
		
	}
	
}
