package com.mitatia.framework.test.mock;

import java.util.Locale;

/**
 * Holds the Locale for the current thread.
 */
class WebLocale {
	/**
	 * Each thread sees only its own locale, and a thread that never called set gets null.
	 */
	private static ThreadLocal<Locale> tLocale = new ThreadLocal<Locale>();

	public static void set( Locale locale ) {
		tLocale.set( locale );
	}
	
	public static Locale get() {
		return tLocale.get();
	}
}
