/*
 * Parses readable .properties files into Properties objects for the customizable resource loader,
 * skipping any short file name listed in the comma-separated string given to init. It merges a
 * customized Properties over a default one key by key.
 */
package com.mitatia.framework.util.customizable;

import com.mitatia.framework.log.LogFacade;
import com.mitatia.framework.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Properties;

class CustomizablePropertiesFileVisitor implements ICustomizableResourceVisitor<Properties>{

	private static final String PROPERTIES_FILE_SUFFIX = ".properties";
	
	/**
	 * 使用逗号 "," 作为分割字符。
	 */
	private static final String EXCLUDE_SEPERATOR = ",";
	
	/**
	 * Stays null until init receives a non-blank configuration, and while null no file is
	 * excluded. Entries are compared exactly with File.getName(), so "a.properties, b.properties"
	 * keeps the leading space on the second entry.
	 */
	private String[] excludeFileNames;
	
	@Override
	public void init(String configuration){
		if(StringUtils.isBlank(configuration)){
			return;
		}
		excludeFileNames = configuration.split(EXCLUDE_SEPERATOR);
	}
	
	@Override
	public boolean isSupport(File resourceFile) {
		//不是文件夹
		if(!resourceFile.isFile()){
			return false;
		}
		//可读
		if(!resourceFile.canRead()){
			return false;
		}
		String fileShortName = resourceFile.getName();
		// The exclusion match is case-sensitive, unlike the suffix test below, which lowercases
		// the name so "App.PROPERTIES" is accepted.
		if(excludeFileNames!=null && Arrays.asList(excludeFileNames).contains(fileShortName)){
			return false;
		}
		//可被properties Load文件
		if(!fileShortName.toLowerCase().endsWith(PROPERTIES_FILE_SUFFIX)){
			return false;
		}
		return true;
	}

	@Override
	public Properties visit(File resourceFile) {
		// On a read failure the error is logged and an empty or partly filled Properties is
		// returned, never null, so the loader still caches a result for the file.
		Properties resultContent = new Properties();
		try (InputStream input = new FileInputStream(resourceFile)) {
			resultContent.load(input);
		} catch (FileNotFoundException e) {
			LogFacade.logError(CustomizablePropertiesFileVisitor.class,"Faile to parse properties file: " + resourceFile.getAbsolutePath(), e);
		} catch (IOException e) {
			LogFacade.logError(CustomizablePropertiesFileVisitor.class,"Faile to parse properties file: " + resourceFile.getAbsolutePath(), e);
		}
		return resultContent;
	}

	@Override
	public Properties merge(Properties defaultResult,
			Properties customizedResult) {
		// Customized entries overwrite default entries with the same key, and the default object
		// itself is modified and returned.
		if(defaultResult==null){
			return customizedResult;
		}
		if(customizedResult!=null){
			defaultResult.putAll(customizedResult);
		}
		return defaultResult;
	}

}
