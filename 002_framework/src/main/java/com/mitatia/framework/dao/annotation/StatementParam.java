/*
 * Parameter annotation kept at runtime; because its only required element is value, it can be
 * written as @StatementParam("...").
 */
package com.mitatia.framework.dao.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface StatementParam {
	String value();
}
