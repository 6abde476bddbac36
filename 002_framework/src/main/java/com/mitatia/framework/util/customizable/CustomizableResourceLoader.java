/*
 * Builds one cached map from resource file name to parsed object while this class initializes.
 * Visitor classes named as keys in CustomizableResourceVisitors.properties on the classpath are
 * instantiated, and each key's value is passed to init. Files in the classpath "customizable"
 * folder are paired by name with files in the folder named by the ENV_SYSTEM system property. Each
 * pair is parsed by the first visitor that supports it, with the customized result merged over the
 * default. getResult reads the cache, and refresh rebuilds it before calling each registered
 * listener.
 */
package com.mitatia.framework.util.customizable;

import com.talrolin.util.collection.HashSet;
import com.mitatia.framework.log.LogFacade;
import com.mitatia.framework.util.StringUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 自定义资源加载类
 * 
 * <ul>
 * <li>定义类加载顺序</li>
 * <li>定义配置文件系统属性：ENV_SYSTEM, ENV_CONFIG</li>
 * <li>定义默认文件访问器配置：CustomizableResourceVisitors.properties</li>
 * <li>根据实际需要实现不同类型文件访问器</li>
 * </ul>
 * 
 * @see ICustomizableResourceVisitor
 */
public class CustomizableResourceLoader {

	/**
	 * Resolved through the context class loader, and only a folder reached by a file URI can be
	 * listed.
	 */
	private static final String DEFAULT_CUSTOMIZABLE_RESOURCES_FOLDER_NAME = "customizable";
	
	private static final String CUSTOMIZABLE_RESOURCE_VISITORS_LIST_FILE = "CustomizableResourceVisitors.properties";
	/**
	 * 此属性为指向客户化配置文件的路径系统变量
	 */
	public static final String CUSTOMIZED_RESOURCE_PATH_SYSTEM_PROPERTY = "ENV_SYSTEM";
	
	/**
	 * 此属性为指向客户化系统配置文件的系统变量，比如： system_sit.properties
	 */
	private static final String ENV_SYSTEM_CONFIGURATION = "ENV_CONFIG";
	
	/**
	 * Created eagerly, so the constructor's full load runs while this class initializes, before
	 * getInstance can return.
	 */
	private static final CustomizableResourceLoader INSTANCE = new CustomizableResourceLoader();
	
	/**
	 * Keys are bare file names such as "system_sit.properties". A resource whose visitor yields
	 * null is never stored, so getResult returns null for it; ConcurrentHashMap also rejects null
	 * values, which is why the null check precedes put.
	 */
	private final Map<String, Object> resourceNameAndResult = new ConcurrentHashMap<String, Object>();
	
	private Set<ICustomizableResuourceRefreshListener> refreshListeners;
	
	/**
	 * Accepts every entry that is not a directory, so subfolders are ignored and unreadable files
	 * still reach each visitor's isSupport.
	 */
	private static final class CustomizableResourceFileFilter implements FileFilter{

		@Override
		public boolean accept(File file) {
			//排除目录项
			if(file.isDirectory()){
				return false;
			}
			return true;
		}
		
	}
	
	/**
	 * Pairs the default and customized files of one name with the visitor chosen for them; either
	 * file may be null, but each instance built below has at least one.
	 */
	private static final class CustomizableResource{
		private File defaultFile;
		private File customizedFile;
		private ICustomizableResourceVisitor<Object> visitor;
		
		private void setDefaultFile(File defaultFile) {
			this.defaultFile = defaultFile;
		}
		
		private void setCustomizedFile(File customizedFile) {
			this.customizedFile = customizedFile;
		}

		private File getDefaultFile() {
			return defaultFile;
		}

		private File getCustomizedFile() {
			return customizedFile;
		}

		private ICustomizableResourceVisitor<Object> getVisitor() {
			return visitor;
		}

		private void setVisitor(ICustomizableResourceVisitor<Object> visitor) {
			this.visitor = visitor;
		}
		
		public String toString(){
			StringBuilder result = new StringBuilder("Resource: Default File = ");
			if(getDefaultFile()!=null){
				result.append(getDefaultFile().getAbsolutePath());
			}
			result.append(", Custom File = ");
			if(getCustomizedFile()!=null){
				result.append(getCustomizedFile().getAbsolutePath());
			}
			result.append(", Visitor = ");
			if(getVisitor()!=null){
				result.append(getVisitor());
			}
			result.append("\n");
			return result.toString();
		}
		
	}
	
	private CustomizableResourceLoader(){
		
		computeResourceResult();
		
		refreshListeners = new com.talrolin.util.collection.HashSet();
		
	}

	/**
	 * 计算最终结果并缓存起来
	 */
	private void computeResourceResult() {
		//构造资源访问器
		Set<ICustomizableResourceVisitor<Object>> customizableResourceVisitors = loadVisitors();
		//合并默认资源和与默认资源同名的外部自定义资源，同名外部资源优先级高
		Map<String,CustomizableResource> mergedResources = new HashMap<String, CustomizableResource>(
				mergeDefaultAndCustomizedResources(customizableResourceVisitors));
		// HashMap key order gives no fixed order in which resources are parsed.
		Collection<String> resourceNames = mergedResources.keySet();
		
		for(String resourceName : resourceNames){
			
			CustomizableResource targetResource = mergedResources.get(resourceName);
			
			// Files that no visitor supports, such as a .xml file when only the properties visitor
			// is configured, are skipped and never cached.
			if(targetResource.getVisitor()==null){
				//找不到对应的访问器，跳过该资源
				continue;
			}
			
			Object defaultResult = null;
			Object customizedResult = null;
			
			if(targetResource.getDefaultFile()!=null){
				//参照 visitor 的逻辑，将资源初始化至需要对象
				defaultResult = targetResource.getVisitor().visit(targetResource.getDefaultFile());
			}
			if(targetResource.getCustomizedFile()!=null){
				//自定义资源同样通过访问器初始化资源至需要对象
				customizedResult = targetResource.getVisitor().visit(targetResource.getCustomizedFile());
			}
			
			// With only a default file its result is used unchanged. With only a customized file,
			// merge receives null as the default, and the properties visitor then returns the
			// customized result.
			Object mergedResult = defaultResult;
			//同名资源合并
			if(customizedResult!=null){
				mergedResult = targetResource.getVisitor().merge(defaultResult,customizedResult);
			}
			
			// A null result leaves the name out of the cache rather than storing null.
			if(mergedResult!=null){
				resourceNameAndResult.put(resourceName, mergedResult);
			}
		}
	}
	
	/**
	 * 此方法中文件名称作为可比较属性，默认目录作为可比较基准。默认目录与外部自定义目录作比较。<br>
	 * 即：默认目录中所有文件都可作为基准文件。因为不存在于外部自定义目录的情况
	 * @param visitors
	 * @return
	 */
	private Map<String,CustomizableResource> mergeDefaultAndCustomizedResources(Set<ICustomizableResourceVisitor<Object>> visitors){
		Map<String,CustomizableResource> result = new HashMap<String,CustomizableResource>();
		
		try {
			//从默认目录获取所有配置项，并考虑文件映射访问器
			File defaultCustomizableResourcesFileFolder = new File(Thread.currentThread().getContextClassLoader().getResource(DEFAULT_CUSTOMIZABLE_RESOURCES_FOLDER_NAME).toURI());
			// Each file in the default folder becomes an entry even when no visitor supports it;
			// its visitor is then null.
			for(File subFile : defaultCustomizableResourcesFileFolder.listFiles(new CustomizableResourceFileFilter())){
				CustomizableResource resource = new CustomizableResource();
				resource.setDefaultFile(subFile);
				//默认资源访问器
				ICustomizableResourceVisitor<Object> visitor = retrieveSupportVisitor(subFile,visitors);
				resource.setVisitor(visitor);
				// Keyed by short name only, so a default and a customized "a.properties" end up in
				// one entry.
				result.put(subFile.getName(),resource);
			}
		} catch (URISyntaxException | IllegalArgumentException | NullPointerException e) {
			// A folder inside a jar (not a file URI) or no folder at all leaves only the custom files.
			LogFacade.logError(CustomizableResourceLoader.class,"Faile to retrieve default resource form: " + DEFAULT_CUSTOMIZABLE_RESOURCES_FOLDER_NAME, e);
		}
		
		//从外部自定义目录中初始化或更新本类资源
		//外部资源优先级比默认资源高
		if(StringUtils.isEmpty(System.getProperty(CUSTOMIZED_RESOURCE_PATH_SYSTEM_PROPERTY))){
			// Without ENV_SYSTEM only the default resources are used; this is logged at error
			// level.
			LogFacade.logError(CustomizableResourceLoader.class,"Faile to retrieve get system property:" + CUSTOMIZED_RESOURCE_PATH_SYSTEM_PROPERTY);
			return result;
		}
		
		File customizedResourceFileFolder = new File(System.getProperty(CUSTOMIZED_RESOURCE_PATH_SYSTEM_PROPERTY));
		// Only existence is checked; the path is then expected to be a directory, because
		// listFiles is iterated directly.
		if(!customizedResourceFileFolder.exists()){
			LogFacade.logError(CustomizableResourceLoader.class,"Faile to retrieve get resource folder:" + customizedResourceFileFolder.getPath());
			return result;
		}
		//更新目标及关联
		for(File subFile : customizedResourceFileFolder.listFiles(new CustomizableResourceFileFilter())){
			CustomizableResource targetResource = result.get(subFile.getName());
			
			// A visitor already chosen for the default file is kept and also reads the customized
			// file. Only a default entry with no visitor gets one chosen from the customized file.
			if(targetResource!=null){
				targetResource.setCustomizedFile(subFile);
				if(targetResource.getVisitor()==null){
					//校验 visitor 是否存在并支持对当前文件访问
					targetResource.setVisitor(retrieveSupportVisitor(subFile,visitors));
				}
			}else{
				// A customized file with no default counterpart becomes a resource that has only a
				// customized file.
				CustomizableResource resource = new CustomizableResource();
				resource.setCustomizedFile(subFile);
				resource.setVisitor(retrieveSupportVisitor(subFile,visitors));
				result.put(subFile.getName(),resource);
			}
		}
		
		return result;
	}
	
	/**
	 * 由配置文件加载文件访问器
	 * @return
	 */
	private Set<ICustomizableResourceVisitor<Object>> loadVisitors() {
		// Iteration order of this set decides which visitor retrieveSupportVisitor returns when
		// several support the same file.
		Set<ICustomizableResourceVisitor<Object>> customizableResourceVisitors = new HashSet();
		
		//Load VisitorsConfiguration from properties file, and construct them with 
		// their configuration
		Properties customizableResourceVisitorsProperties = new Properties();
		// Each key is a fully qualified visitor class name, and its value is the string passed to
		// init, for example a comma-separated exclusion list for the properties visitor.
		try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(CUSTOMIZABLE_RESOURCE_VISITORS_LIST_FILE)) {
			customizableResourceVisitorsProperties.load(in);
		} catch (IOException e) {
			LogFacade.logError(CustomizableResourceLoader.class,"Faile to load visitor configuration file: " + CUSTOMIZABLE_RESOURCE_VISITORS_LIST_FILE, e);
			// If this file cannot be read, no visitors exist, every resource is later skipped, and
			// the cache stays empty.
			return customizableResourceVisitors;
		}
		
		//定义 visitor 时的键值对。key：Visitor类名称，value：Visitor的配置信息。
		for(Object customizableResourceVisitorsPropertiesKey : customizableResourceVisitorsProperties.keySet()){
			String visitorClassName = (String)customizableResourceVisitorsPropertiesKey;
			
			//Visitor's configuration info. The value may be null, it depend on the implements of visitor class. 
			String visitorConfiguration = customizableResourceVisitorsProperties.getProperty(visitorClassName);
			try {
				Class<?> visitorClass = Class.forName(visitorClassName);
				// The class needs an accessible no-argument constructor. A class that does not
				// implement the interface fails the cast with ClassCastException, which is not one
				// of the exceptions handled below.
				Object visitorInstance = visitorClass.newInstance();
				@SuppressWarnings("unchecked")
				ICustomizableResourceVisitor<Object> visitor = (ICustomizableResourceVisitor<Object>)visitorInstance;
				visitor.init(visitorConfiguration);
				customizableResourceVisitors.add(visitor);
			} catch (InstantiationException e) {
				LogFacade.logError(CustomizableResourceLoader.class,"Faile to initialize visitor instance: " + visitorClassName, e);
			} catch (IllegalAccessException e) {
				LogFacade.logError(CustomizableResourceLoader.class,"Faile to initialize visitor instance: " + visitorClassName, e);
			} catch (ClassNotFoundException e) {
				LogFacade.logError(CustomizableResourceLoader.class,"Faile to initialize visitor instance: " + visitorClassName, e);
			}
		}
		
		return customizableResourceVisitors;
	}
	
	/**
	 * 依据文件信息从文件访问器隊列中获取支持访问该文件的文件访问器
	 * @param file
	 * @param customizableResourceVisitors
	 * @return
	 */
	private ICustomizableResourceVisitor<Object> retrieveSupportVisitor(File file,Set<ICustomizableResourceVisitor<Object>> customizableResourceVisitors){
		// Returns the first visitor in set order whose isSupport accepts the file, or null when
		// none does.
		for(ICustomizableResourceVisitor<Object> visitor : customizableResourceVisitors){
			if(visitor.isSupport(file)){
				return visitor;
			}
		}
		return null;
	}
	
	public static CustomizableResourceLoader getInstance(){
		return INSTANCE;
	}
	
	/**
	 * 由资源名称获取资源对应对象
	 * @param resourceName
	 * @param resultClass
	 * @return
	 */
	public<ResultType> ResultType getResult(String resourceName,Class<ResultType> resultClass){
		// Returns null for an unknown name and throws ClassCastException when the cached object is
		// not a resultClass.
		return resultClass.cast(resourceNameAndResult.get(resourceName));
	}
	
	public static Properties getCustomizedEnvironmentProperties(){
		// ENV_CONFIG holds a file name such as system_sit.properties, which is used as a cache
		// key, so that file must be in one of the two folders and accepted by a visitor.
		String customizedProperties = System.getProperty(CustomizableResourceLoader.ENV_SYSTEM_CONFIGURATION);
		String customizedFolder = System.getProperty(CUSTOMIZED_RESOURCE_PATH_SYSTEM_PROPERTY);
		
		if(StringUtils.isNullOrEmpty(customizedProperties 		) ||
				StringUtils.isNullOrEmpty(customizedFolder) ){
			LogFacade.logInfo(CustomizableResourceLoader.class, "The customized system property file have not been configured as java environment variable.");
			// Both properties are required here, even when the named file sits in the default
			// folder.
			return null;
		}else{
			return CustomizableResourceLoader.getInstance().getResult(customizedProperties, Properties.class);
		}
	}
	/**
	 * 1. 清空原读取的文件
	 * 2. 重新加载资源
	 * 3. 尝试刷新全部可刷新资源的内容
	 */
	public void refresh(){
		// Between this clear and the end of computeResourceResult, concurrent getResult calls can
		// see missing entries.
		resourceNameAndResult.clear();
		computeResourceResult();
		
		// Listeners run after the cache is rebuilt so they read the new results; a failing
		// listener is logged and the rest still run.
		for(ICustomizableResuourceRefreshListener listener : refreshListeners){
			try{
				listener.refresh();
			}catch(Exception e){
				LogFacade.logError(CustomizableResourceLoader.class, "Fail to refresh a customizable resource.", e);
			}
		}
	}
	
	public void registerRefreshListener(ICustomizableResuourceRefreshListener listener){
		// A null listener is ignored.
		if(listener==null){
			return;
		}else{
			refreshListeners.add(listener);
		}
	}
}
