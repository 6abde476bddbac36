/*
 * Runtime annotation for types with the same single optional name element, which defaults to the
 * empty string.
 */
package com.mitatia.framework.dao.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface UpdateQuery1 {
	String name() default "";
}
