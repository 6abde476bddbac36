/*
 * The loader calls init once, then isSupport to choose a visitor, visit to parse, and merge to
 * overlay customized results.
 */
package com.mitatia.framework.util.customizable;

import java.io.File;

public interface ICustomizableResourceVisitor<ResultType> {
	
	void init(String configuration);
	
	boolean isSupport(File resourceFile);
	
	ResultType visit(File resourceFile);
	
	ResultType merge(ResultType defaultResult,ResultType customizedResult);
}
