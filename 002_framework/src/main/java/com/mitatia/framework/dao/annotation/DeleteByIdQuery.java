/*
 * Type-level annotation readable at runtime through reflection; its only element, name, is empty
 * unless a value is given.
 */
package com.mitatia.framework.dao.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface DeleteByIdQuery {
	String name() default "";
}
