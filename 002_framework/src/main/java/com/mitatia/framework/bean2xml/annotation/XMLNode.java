package com.mitatia.framework.bean2xml.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Also allowed on a type, so a class can carry its own node name.
 */
@Target( { ElementType.METHOD, ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface XMLNode {
	/**
	 * @return The name to use for the XML node corresponding to the return value of this method.
	 */
	String name();
}
