/*
 * Method annotation kept at runtime that describes a named statement. The name and returnParams
 * have no defaults, so every use must give both, while returnType falls back to RESULT_SET,
 * valueObject to ValueObject.class and returnParamsExclude to an empty array.
 */
package com.mitatia.framework.dao.annotation;

import com.mitatia.framework.dao.ValueObject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD) 
public @interface Statement {
	public static enum Type { RESULT_SET, CURSOR,  CURSOR_LIST_IN_1_TO };
	
	public String name();
	public Type returnType() default Type.RESULT_SET;
	public String[] returnParams();
	public Class<? extends ValueObject> valueObject() default ValueObject.class;
	public String[] returnParamsExclude() default {};
}
