/*
 * Presents an occurrence-addressed view over a buffer that stores repeated values as separately
 * named fields. Each typed get and set appends the sum of the requested occurrence and the stored
 * offset to the field name. It then forwards the call to the source at occurrence 0, passing the
 * default or new value through unchanged. Only the source reference and offset are kept, so reads
 * and writes act directly on the source.
 */
package com.mitatia.framework.data.buffer;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataBuffer;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Adds an initial offset to the occurrence and appends the result to the field name, always
 * reading occurrence 0 of the source.  Thus a call to getString("TN", 1, ...) with the buffer
 * constructed with an offset of 2 actually calls getString("TN3", 0, ...) on the source buffer.
 */
public class IndexSuffixDataBuffer extends AbstractDataBuffer {
   /**
    * Shared with the caller that built this view; clear and every setter change it directly.
    */
   protected IDataBuffer mSource;
   /**
    * Added to each occurrence before suffixing and not range-checked, so a negative sum yields a
    * name such as TN-1.
    */
   protected int mOffset;

   /**
    * With offset 0, occurrence n maps straight to the field name followed by n.
    */
   public IndexSuffixDataBuffer(IDataBuffer src) {
      this(src, 0);
   }

   public IndexSuffixDataBuffer(IDataBuffer src, int offset) {
      mSource = src;
      mOffset = offset;
   }

   /**
    * Clears the entire source, including fields that no suffixed name reaches.
    */
   public void clear() throws DataException {
      mSource.clear();
   }

   public String getString(String fieldName, int occ, String defaultValue) throws DataException {
      // The parentheses make the sum numeric before concatenation: with offset 2 and occ 1 the
      // name is TN3, whereas without them it would be TN12.
      return mSource.getString(fieldName + (occ + mOffset), 0, defaultValue);
   }

   public int getInt(String fieldName, int occ, int defaultValue) throws DataException {
      return mSource.getInt(fieldName + (occ + mOffset), 0, defaultValue);
   }

   public long getLong(String fieldName, int occ, long defaultValue) throws DataException {
      return mSource.getLong(fieldName + (occ + mOffset), 0, defaultValue);
   }

   public double getDouble(String fieldName, int occ, double defaultValue) throws DataException {
      return mSource.getDouble(fieldName + (occ + mOffset), 0, defaultValue);
   }

   public BigDecimal getBigDecimal(String fieldName, int occ, BigDecimal defaultValue) throws DataException {
      return mSource.getBigDecimal(fieldName + (occ + mOffset), 0, defaultValue);
   }

   public Date getDate(String fieldName, int occ, Date defaultValue) throws DataException {
      return mSource.getDate(fieldName + (occ + mOffset), 0, defaultValue);
   }

   public Object getObject(String fieldName, int occ, Object defaultValue) throws DataException {
      return mSource.getObject(fieldName + (occ + mOffset), 0, defaultValue);
   }

   public void setString(String fieldName, int occ, String newValue) throws DataException {
      // Uses the same name mapping as getString, so a value written at occurrence n reads back at
      // occurrence n.
      mSource.setString(fieldName + (occ + mOffset), 0, newValue);
   }

   public void setInt(String fieldName, int occ, int newValue) throws DataException {
      mSource.setInt(fieldName + (occ + mOffset), 0, newValue);
   }

   public void setLong(String fieldName, int occ, long newValue) throws DataException {
      mSource.setLong(fieldName + (occ + mOffset), 0, newValue);
   }

   public void setDouble(String fieldName, int occ, double newValue) throws DataException {
      mSource.setDouble(fieldName + (occ + mOffset), 0, newValue);
   }

   public void setBigDecimal(String fieldName, int occ, BigDecimal newValue) throws DataException {
      mSource.setBigDecimal(fieldName + (occ + mOffset), 0, newValue);
   }

   public void setDate(String fieldName, int occ, Date newValue) throws DataException {
      mSource.setDate(fieldName + (occ + mOffset), 0, newValue);
   }

   public void setObject(String fieldName, int occ, Object newValue) throws DataException {
      mSource.setObject(fieldName + (occ + mOffset), 0, newValue);
   }
}
