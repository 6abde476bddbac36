/*
 * Declares writing an IDataNode tree out as text to a String, an appended StringBuffer, a named
 * file, a byte stream or a character writer. Extending log4j's ObjectRenderer also lets an
 * implementation serve as a log4j renderer through doRender.
 */
package com.mitatia.framework.data;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

import org.apache.log4j.or.ObjectRenderer;

public interface INodeFormatter extends ObjectRenderer
{
	public String format(IDataNode node) throws DataException;
	
	public StringBuffer format(IDataNode node, StringBuffer output) throws DataException;
	
	public void formatFile(IDataNode node, String fileName) throws DataException, IOException;
	
	public void format(IDataNode node, OutputStream outStream) throws DataException, IOException;
	
	public void format(IDataNode node, Writer outWriter) throws DataException, IOException;
}
