/*
 * Type-level runtime annotation whose elements all have defaults: the name is empty, the type is
 * Statement.Type.RESULT_SET and inStringForm is false, so a bare use is valid.
 */
package com.mitatia.framework.dao.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface LookupByIdQuery {
	String name() default "";
	Statement.Type type() default Statement.Type.RESULT_SET;
	boolean inStringForm() default false;
}
