package com.mitatia.framework.bean2xml.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Used to bind the return value of a getter method to an attribute of the current node.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface XMLAttribute {
	/**
	 * Names the attribute on the current node; the getter's return value becomes the attribute's
	 * value.
	 */
	String name();
}
