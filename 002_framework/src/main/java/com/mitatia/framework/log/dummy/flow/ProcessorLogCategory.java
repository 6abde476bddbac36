/*
 * Empty class with no fields, methods or declared supertype.
 */
package com.mitatia.framework.log.dummy.flow;

public class ProcessorLogCategory {}
