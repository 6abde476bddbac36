/*
 * Declares reading serialized data into an IBuilderNode from a String, a named file, a byte stream
 * or a character reader. Only the file and stream forms also declare IOException.
 */
package com.mitatia.framework.data;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

public interface INodeParser
{
	public IBuilderNode parse(String data) throws DataException;
	
	public IBuilderNode parseFile(String fileName) throws DataException, IOException;
	
	public IBuilderNode parse(InputStream inStream) throws DataException, IOException;

	public IBuilderNode parse(Reader Reader) throws DataException, IOException;
}
