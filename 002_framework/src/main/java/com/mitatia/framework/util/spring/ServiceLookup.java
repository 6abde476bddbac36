package com.mitatia.framework.util.spring;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * This simple ApplicationContextAware class will provide a static getService
 * call for other classes that don't declare themselves as
 * ApplicationContextAware. As long as Spring loads this bean, the static
 * context attribute is set at that point and the call to getService is valid.
 */
public class ServiceLookup implements ApplicationContextAware {
	private static ApplicationContext APP_CONTEXT = null;

	public void setApplicationContext(final ApplicationContext context) throws BeansException {
		APP_CONTEXT = context;
	}

	public static <T> T getService(final Class<T> clazz) {
		String beanId = clazz.getSimpleName();
		// Bean id is the simple class name with its first letter lowercased, e.g. UserService
		// gives "userService".
		beanId = StringUtils.uncapitalize(beanId);
		return (T) getBean(beanId);
	}

	public static Object getBean(final String beanId) {
		// APP_CONTEXT is null until Spring calls setApplicationContext, so lookups made earlier
		// throw NullPointerException.
		return APP_CONTEXT.getBean(beanId);
	}

	public static Object getBean(final String beanId, final Object[] args) {
		return APP_CONTEXT.getBean(beanId, args);
	}
}
