package com.mitatia.framework.bean2xml.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime so reflection can read it, and applies to types as well as getters.
 */
@Target( { ElementType.METHOD, ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface XMLNodeValue {
	/**
	 * @return The name to use for setting the return value of this method.
	 */
	String name();
}
