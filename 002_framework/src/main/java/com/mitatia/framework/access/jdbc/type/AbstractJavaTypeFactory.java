package com.mitatia.framework.access.jdbc.type;

/***************************************************************************
 * Factory class for JDBC types.
 *
 *
 */
public abstract class AbstractJavaTypeFactory {

	/** How big are &quot;int&quot; values (in digits). */
	public static final int kMaxIntPrecision = 10;

	/** How big are &quot;long&quot; values (in digits). */
	public static final int kMaxLongPrecision = 20;

	/** How big are &quot;double&quot; values (in digits). */
	public static final int kMaxDoublePrecision = 16;

}
