/*
 * Method annotation kept at runtime with two strings: fqn, which defaults to empty, and
 * description, which defaults to "no description".
 */
package com.mitatia.framework.dao.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldInfo {
	String fqn() default "";
	
	String description() default "no description";
}
