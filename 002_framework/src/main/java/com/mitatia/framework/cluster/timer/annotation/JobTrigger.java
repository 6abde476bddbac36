/*
 * Marks a timer class for scheduling. interval is the repeat interval in milliseconds, and setting
 * active to false makes TimerStartup skip the class.
 */
package com.mitatia.framework.cluster.timer.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface JobTrigger {
	
	boolean active() default true;

	long interval(); 
}
