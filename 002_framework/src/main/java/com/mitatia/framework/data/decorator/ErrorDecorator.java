/*
 * Wraps another accessor and forwards every typed read and write to it, so that any failure is
 * reported before it reaches the caller. Each public method runs one call inside a try block and
 * sends a caught DataException or RuntimeException to failed(). failed() calls the overridable
 * log(Throwable) and then hands back a DataException to rethrow. Most getters and setters go
 * through the superclass, but getDataSet, getClob, setArray, setBoolean and setClob call
 * mDefaultAccessor directly. That accessor is the one passed to the constructor.
 */
package com.mitatia.framework.data.decorator;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.IDataSet;
import com.mitatia.framework.data.accessor.AbstractReferenceAccessor;
import com.mitatia.framework.log.LogFacade;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Wraps an accessor and passes every read and write through to it. A failure is reported through
 * log(Throwable) and then rethrown; a runtime failure is rethrown wrapped in a DataException.
 */
public class ErrorDecorator extends AbstractReferenceAccessor
{
	/**
	 * The wrapped accessor is handed to the superclass, which keeps it as mDefaultAccessor for the
	 * direct calls below.
	 */
	public ErrorDecorator(IAccessor source)
	{
		super(source);
	}

	/**
	 * Reports a failure of the wrapped accessor. Subclasses add what they know of the source.
	 */
	protected void log(Throwable error)
	{
		// Only the throwable's toString() is logged, at trace level, so the stack trace does not
		// reach the log here.
		LogFacade.logTrace(ErrorDecorator.class, "%s", error.toString());
	}

	/**
	 * Logs first so that the original throwable is reported, not the wrapper. A DataException is
	 * returned unchanged; any other exception becomes the cause of a new DataException. For
	 * example, a NullPointerException from the source comes back as a DataException whose cause is
	 * that NullPointerException.
	 */
	private DataException failed(Exception error)
	{
		log(error);
		return error instanceof DataException ? (DataException) error : new DataException(error);
	}

	public IDataSet getDataSet(IDataNode node)
		throws DataException
	{
		try {
			// Goes straight to the wrapped accessor rather than through super, unlike the typed
			// getters.
			return mDefaultAccessor.getDataSet(node);
		} catch (DataException | RuntimeException e) {
			// throw is needed even though failed() already logged, because failed() only builds
			// the exception and never throws it.
			throw failed(e);
		}
	}

	public String getString(IDataNode node)
		throws DataException
	{
		try {
			return super.getString(node);
		} catch (DataException | RuntimeException e) {
			throw failed(e);
		}
	}

	public int getInt(IDataNode node)
		throws DataException
	{
		try {
			return super.getInt(node);
		} catch (DataException | RuntimeException e) {
			throw failed(e);
		}
	}

	public long getLong(IDataNode node)
		throws DataException
	{
		try {
			return super.getLong(node);
		} catch (DataException | RuntimeException e) {
			throw failed(e);
		}
	}

	public double getDouble(IDataNode node)
		throws DataException
	{
		try {
			return super.getDouble(node);
		} catch (DataException | RuntimeException e) {
			throw failed(e);
		}
	}

	public BigDecimal getBigDecimal(IDataNode node)
		throws DataException
	{
		try {
			return super.getBigDecimal(node);
		} catch (DataException | RuntimeException e) {
			throw failed(e);
		}
	}

	public Date getDate(IDataNode node)
		throws DataException
	{
		try {
			return super.getDate(node);
		} catch (DataException | RuntimeException e) {
			throw failed(e);
		}
	}

	public Object getObject(IDataNode node)
		throws DataException
	{
		try {
			return super.getObject(node);
		} catch (DataException | RuntimeException e) {
			throw failed(e);
		}
	}

	public List getArray(IDataNode node)
		throws DataException
	{
		try {
			return super.getArray(node);
		} catch (DataException | RuntimeException e) {
			throw failed(e);
		}
	}

	public boolean getBoolean(IDataNode node)
		throws DataException
	{
		try {
			return super.getBoolean(node);
		} catch (DataException | RuntimeException e) {
			throw failed(e);
		}
	}

	/**
	 * Like getDataSet, this bypasses super and calls the wrapped accessor directly.
	 */
	public String getClob(IDataNode node)
		throws DataException
	{
		try {
			return mDefaultAccessor.getClob(node);
		} catch (DataException | RuntimeException e) {
			throw failed(e);
		}
	}

	public void setString(IDataNode node, String newValue)
		throws DataException
	{
		try {
			super.setString(node, newValue);
		} catch (DataException | RuntimeException e) {
			throw failed(e);
		}
	}

	public void setInt(IDataNode node, int newValue)
		throws DataException
	{
		try {
			super.setInt(node, newValue);
		} catch (DataException | RuntimeException e) {
			throw failed(e);
		}
	}

	public void setLong(IDataNode node, long newValue)
		throws DataException
	{
		try {
			super.setLong(node, newValue);
		} catch (DataException | RuntimeException e) {
			throw failed(e);
		}
	}

	public void setDouble(IDataNode node, double newValue)
		throws DataException
	{
		try {
			super.setDouble(node, newValue);
		} catch (DataException | RuntimeException e) {
			throw failed(e);
		}
	}

	public void setBigDecimal(IDataNode node, BigDecimal newValue)
		throws DataException
	{
		try {
			super.setBigDecimal(node, newValue);
		} catch (DataException | RuntimeException e) {
			throw failed(e);
		}
	}

	public void setDate(IDataNode node, Date newValue)
		throws DataException
	{
		try {
			super.setDate(node, newValue);
		} catch (DataException | RuntimeException e) {
			throw failed(e);
		}
	}

	public void setObject(IDataNode node, Object newValue)
		throws DataException
	{
		try {
			super.setObject(node, newValue);
		} catch (DataException | RuntimeException e) {
			throw failed(e);
		}
	}

	/**
	 * setArray, setBoolean and setClob call mDefaultAccessor directly, while the other setters go
	 * through super; failures are handled the same way in both cases.
	 */
	public void setArray(IDataNode node, List newValue)
		throws DataException
	{
		try {
			mDefaultAccessor.setArray(node, newValue);
		} catch (DataException | RuntimeException e) {
			throw failed(e);
		}
	}

	public void setBoolean(IDataNode node, boolean newValue)
		throws DataException
	{
		try {
			mDefaultAccessor.setBoolean(node, newValue);
		} catch (DataException | RuntimeException e) {
			throw failed(e);
		}
	}

	public void setClob(IDataNode node, String newValue)
		throws DataException
	{
		try {
			mDefaultAccessor.setClob(node, newValue);
		} catch (DataException | RuntimeException e) {
			throw failed(e);
		}
	}
}
