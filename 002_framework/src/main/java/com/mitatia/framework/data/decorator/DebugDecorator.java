/*
 * Wraps an accessor and traces the string, int, long, double, BigDecimal, Date and object gets and
 * sets that pass through it. Each getter reads through the base class first and then logs the
 * result; each setter logs the new value before handing it on. Lines go to the given stream, or to
 * LogFacade at trace level when there is none.
 */
package com.mitatia.framework.data.decorator;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.AbstractReferenceAccessor;
import com.mitatia.framework.log.LogFacade;

import java.io.PrintStream;
import java.math.BigDecimal;
import java.util.Date;

public class DebugDecorator extends AbstractReferenceAccessor
{
	/**
	 * Optional; null sends output to LogFacade instead of printing.
	 */
	protected final PrintStream mOutput;
	
	public DebugDecorator(IAccessor source)
	{
		// With no stream given, every line goes to the trace log.
		this(source, null);
	}
	
	public DebugDecorator(IAccessor source, PrintStream output)
	{
		super(source);
		
		mOutput = output;
	}
	
	/**
	 * Delegates to mDefaultAccessor, so callers see the attributes of the accessor underneath.
	 */
	public IDataNode getAttributeNode()
	{
		return mDefaultAccessor.getAttributeNode();
	}
	
	/**
	 * Joins the name, "(): " and the value; for example log("getInt", "7") yields getInt(): 7.
	 */
	protected final void log(String functionName, String value)
	{
		String toLog = functionName + "(): " + value;
		
		if (mOutput != null)
		{
			mOutput.println(toLog);
		}
		else
		{
			// The text is passed as the argument of a %s pattern rather than as the pattern
			// itself.
			LogFacade.logTrace(DebugDecorator.class, "%s", toLog);
		}
	}
	
	public final String getString(IDataNode node)
		throws DataException
	{
		// Reading first means the log shows the value actually returned; if the read throws,
		// nothing is logged.
		String result = super.getString(node);
		
		log("getString", result);
		
		return result;
	}

	public final int getInt(IDataNode node)
		throws DataException
	{
		int result = super.getInt(node);
		
		log("getInt", Integer.toString(result));
		
		return result;
	}

	public final long getLong(IDataNode node)
		throws DataException
	{
		long result = super.getLong(node);
		
		log("getLong", Long.toString(result));
		
		return result;
	}

	public final double getDouble(IDataNode node)
		throws DataException
	{
		double result = super.getDouble(node);
		
		log("getDouble", Double.toString(result));
		
		return result;
	}
	
	public final BigDecimal getBigDecimal(IDataNode node)
		throws DataException
	{
		BigDecimal result = super.getBigDecimal(node);
		
		// String.valueOf turns a null result into the text null instead of failing.
		log("getBigDecimal", String.valueOf(result));
		
		return result;
	}
	
	public final Date getDate(IDataNode node)
		throws DataException
	{
		Date result = super.getDate(node);
		
		log("getDate", String.valueOf(result));
		
		return result;
	}
	
	public final Object getObject(IDataNode node)
		throws DataException
	{
		Object result = super.getObject(node);
		
		log("getObject", String.valueOf(result));
		
		return result;
	}
	
	public final void setString(IDataNode node, String newValue)
		throws DataException
	{
		// Logged before delegating, so the attempt is recorded even when the write throws.
		log("setString", newValue);
		
		super.setString(node, newValue);
	}

	public final void setInt(IDataNode node, int newValue)
		throws DataException
	{
		log("setInt", Integer.toString(newValue));
		
		super.setInt(node, newValue);
	}

	public final void setLong(IDataNode node, long newValue)
		throws DataException
	{
		log("setLong", Long.toString(newValue));
		
		super.setLong(node, newValue);
	}

	public final void setDouble(IDataNode node, double newValue)
		throws DataException
	{
		log("setDouble", Double.toString(newValue));
		
		super.setDouble(node, newValue);
	}
	
	public final void setBigDecimal(IDataNode node, BigDecimal newValue)
		throws DataException
	{
		log("setBigDecimal", String.valueOf(newValue));
		
		super.setBigDecimal(node, newValue);
	}
	
	public final void setDate(IDataNode node, Date newValue)
		throws DataException
	{
		log("setDate", String.valueOf(newValue));
		
		super.setDate(node, newValue);
	}
	
	public final void setObject(IDataNode node, Object newValue)
		throws DataException
	{
		log("setObject", String.valueOf(newValue));
		
		super.setObject(node, newValue);
	}
}
