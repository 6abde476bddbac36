/*
 * Rebuilds a constant accessor from a stream that holds one tag byte followed by a value, the
 * layout AccessorWriter produces. read maps the tag through TypeConstants to a data type. That
 * data type calls back the matching processX with the stream as userData, and each processX reads
 * the value and wraps it in a constant accessor. I/O failures travel inside a DataException
 * through the data-type dispatch and are unwrapped again in read, so callers see the original
 * IOException.
 */
package com.mitatia.framework.data.accessor;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.IDataType;
import com.mitatia.framework.data.ITypeProcessor;
import com.mitatia.framework.data.accessor.basetype.TypeConstants;
import com.mitatia.framework.data.accessor.constant.ConstantAccessorFactory;
import com.mitatia.framework.data.accessor.constant.ConstantBigDecimalAccessor;
import com.mitatia.framework.data.accessor.constant.ConstantDateAccessor;
import com.mitatia.framework.data.accessor.constant.ConstantObjectAccessor;

import java.io.IOException;
import java.io.ObjectInput;
import java.math.BigDecimal;
import java.util.Date;

public class AccessorReader implements ITypeProcessor {

    /**
     * Holds no state; the stream always arrives as userData.
     */
    protected static final AccessorReader gInstance = new AccessorReader();
    
    private AccessorReader() {
    }
    
    /**
     * Reads the tag byte from output, then only what the chosen processX reads, so the stream
     * position ends just after one value.
     */
    public static IAccessor read(ObjectInput output) throws DataException, IOException {
        try {
            IDataType dataType = TypeConstants.getDataType(output.readByte());
            // Node and accessor are null because nothing exists yet to resolve; the data type only
            // routes the call to a processX.
            return (IAccessor) dataType.processAccessor(gInstance, null, null, output);
        } catch (DataException e) {
            // Only a DataException that wraps an IOException is unwrapped; any other DataException
            // is rethrown as it is.
            if (e.getCause() instanceof IOException) {
                throw (IOException) e.getCause();
            }
            throw e;
        }
    }
    
    public Object processAccessor(IDataNode node, IAccessor accessor, Object userData) {
        // Reading starts from a tag byte, not from an existing accessor, so this dispatch entry
        // point has no use here and throws.
        throw new UnsupportedOperationException("Why are you calling this?");
    }
    
    public Object processString(IDataNode node, IAccessor accessor, Object userData) throws DataException {
        try {
            ObjectInput output = (ObjectInput) userData;
            // readUTF reads the modified UTF-8 form that ObjectOutput.writeUTF writes.
            return ConstantAccessorFactory.newAccessor(output.readUTF());
        }
        catch (IOException e) {
            throw new DataException(e);
        }
    }
    
    public Object processInt(IDataNode node, IAccessor accessor, Object userData) throws DataException {
        try {
            ObjectInput output = (ObjectInput) userData;
            return ConstantAccessorFactory.newAccessor(output.readInt());
        }
        catch (IOException e) {
            throw new DataException(e);
        }
    }
    
    public Object processLong(IDataNode node, IAccessor accessor, Object userData) throws DataException {
        try {
            ObjectInput output = (ObjectInput) userData;
            return ConstantAccessorFactory.newAccessor(output.readLong());
        }
        catch (IOException e) {
            throw new DataException(e);
        }
    }
    
    public Object processDouble(IDataNode node, IAccessor accessor, Object userData) throws DataException {
        try {
            ObjectInput output = (ObjectInput) userData;
            return ConstantAccessorFactory.newAccessor(output.readDouble());
        }
        catch (IOException e) {
            throw new DataException(e);
        }
    }
    
    public Object processBigDecimal(IDataNode node, IAccessor accessor, Object userData) throws DataException {
        try {
            ObjectInput output = (ObjectInput) userData;
            // BigDecimal, Date and object values are read with readObject, so they rely on Java
            // serialization. ClassNotFoundException is also wrapped in a DataException. The cast
            // throws ClassCastException, unwrapped, if the object has another class.
            return new ConstantBigDecimalAccessor((BigDecimal) output.readObject());
        }
        catch (IOException e) {
            throw new DataException(e);
        }
        catch (ClassNotFoundException e) {
            throw new DataException(e);
        }
    }
    
    public Object processDate(IDataNode node, IAccessor accessor, Object userData) throws DataException {
        try {
            ObjectInput output = (ObjectInput) userData;
            return new ConstantDateAccessor((Date) output.readObject());
        }
        catch (IOException e) {
            throw new DataException(e);
        }
        catch (ClassNotFoundException e) {
            throw new DataException(e);
        }
    }
    
    public Object processObject(IDataNode node, IAccessor accessor, Object userData) throws DataException {
        try {
            ObjectInput output = (ObjectInput) userData;
            return new ConstantObjectAccessor(output.readObject());
        }
        catch (IOException e) {
            throw new DataException(e);
        }
        catch (ClassNotFoundException e) {
            throw new DataException(e);
        }
    }

}
