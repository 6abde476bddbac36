/*
 * Serializes an accessor's current value for a node into an ObjectOutput as one tag byte followed
 * by the value, the layout AccessorReader reads back. write runs the inherited type dispatch with
 * the stream as userData, so the data type picks which processX writes. IOExceptions are wrapped
 * in DataException to pass through that dispatch and are unwrapped again in write.
 */
package com.mitatia.framework.data.accessor;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;

import java.io.IOException;
import java.io.ObjectOutput;

public class AccessorWriter extends AbstractTypeProcessor {

    protected static final AccessorWriter gInstance = new AccessorWriter();
    
    private AccessorWriter() {
    }
    
    public static void write(IAccessor accessor, IDataNode node, ObjectOutput output) 
        throws DataException, IOException {
        try {
            // A null node makes the dispatch use the accessor's declared type rather than a
            // per-node type.
            gInstance.processAccessor(node, accessor, output);
        } catch (DataException e) {
            // Restores the IOException so callers see stream failures as I/O errors; a null string
            // value also surfaces here as an IOException.
            if (e.getCause() instanceof IOException) {
                throw (IOException) e.getCause();
            }
            throw e;
        }
    }
    
    public Object processString(IDataNode node, IAccessor accessor, Object userData) throws DataException {
        try {
            ObjectOutput output = (ObjectOutput) userData;

            String value = accessor.getString(node);
            // The check runs before any byte is written, so a null string leaves the stream
            // untouched.
            if (value == null) {
                throw new IOException("A null string value cannot be written");
            }

            // Each processX writes its own tag byte, 1 here through 7 for objects, directly before
            // the value, so the kind of value after a tag is fixed by which processX wrote it.
            output.writeByte(1);
            output.writeUTF(value);
           
        }
        catch (IOException e) {
            throw new DataException(e);
        }
        return null;
    }
    
    public Object processInt(IDataNode node, IAccessor accessor, Object userData) throws DataException {
        try {
            ObjectOutput output = (ObjectOutput) userData;

            output.writeByte(2);
            // The tag byte is written before the value is read, so if getInt throws, the tag is
            // already on the stream.
            output.writeInt(accessor.getInt(node));

        }
        catch (IOException e) {
            throw new DataException(e);
        }
        return null;
    }
    
    public Object processLong(IDataNode node, IAccessor accessor, Object userData) throws DataException {
        try {
            ObjectOutput output = (ObjectOutput) userData;

            output.writeByte(3);
            output.writeLong(accessor.getLong(node));
        }
        catch (IOException e) {
            throw new DataException(e);
        }
        return null;
    }
    
    public Object processDouble(IDataNode node, IAccessor accessor, Object userData) throws DataException {
        try {
            ObjectOutput output = (ObjectOutput) userData;

            output.writeByte(4);
            output.writeDouble(accessor.getDouble(node));
     
        }
        catch (IOException e) {
            throw new DataException(e);
        }
        return null;
    }
    
    public Object processBigDecimal(IDataNode node, IAccessor accessor, Object userData) throws DataException {
        try {
            ObjectOutput output = (ObjectOutput) userData;

            output.writeByte(5);
            // BigDecimal, Date and object values go through writeObject, so they rely on Java
            // object serialization.
            output.writeObject(accessor.getBigDecimal(node));

        } 
        catch (IOException e) {
            throw new DataException(e);
        }   
        return null;
    }
    
    public Object processDate(IDataNode node, IAccessor accessor, Object userData) throws DataException {
        try {
            ObjectOutput output = (ObjectOutput) userData;

            output.writeByte(6);
            output.writeObject(accessor.getDate(node));

        } 
        catch (IOException e) {
            throw new DataException(e);
        }
        return null;   
    }
    
    public Object processObject(IDataNode node, IAccessor accessor, Object userData) throws DataException {
        try {
            ObjectOutput output = (ObjectOutput) userData;

            output.writeByte(7);
            output.writeObject(accessor.getObject(node));

        } 
        catch (IOException e) {
            throw new DataException(e);
        }
        return null;
    }

}
