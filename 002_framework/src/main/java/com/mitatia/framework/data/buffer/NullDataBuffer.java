package com.mitatia.framework.data.buffer;

import java.math.BigDecimal;
import java.util.Date;

/**
 * A buffer implementation that throws away all writes (hence, "null").
 * 
 *
 */
public class NullDataBuffer extends EmptyDataBuffer {

   /**
    * One shared instance. The constructor is protected, so subclasses can still be created.
    */
   private static final NullDataBuffer gNullInstance = new NullDataBuffer();

   /**
    * Callers receive the shared instance typed as its parent class.
    */
   public static EmptyDataBuffer getInstance() {
      return gNullInstance;
   }

   protected NullDataBuffer() {
      super();
   }

   /* (non-Javadoc)
    * @see com.mitatia.framework.data.buffer.AbstractDataBuffer#clear()
    */
   public void clear() {
      // Nothing is ever stored, so there is nothing to clear.
      ;// This is a NULL buffer, a.k.a., /dev/null
   }

   // Named Field set methods which throw data away...
   public void setString(String name, int occ, String newValue) {
      // Named writes are discarded without error at any occurrence, including occurrences that the
      // map and list buffers reject.
      ;// This is a NULL buffer, a.k.a., /dev/null
   }

   public void setInt(String name, int occ, int newValue) {
      ;// This is a NULL buffer, a.k.a., /dev/null
   }

   public void setLong(String name, int occ, long newValue) {
      ;// This is a NULL buffer, a.k.a., /dev/null
   }

   public void setDouble(String name, int occ, double newValue) {
      ;// This is a NULL buffer, a.k.a., /dev/null
   }

   public void setBigDecimal(String name, int occ, BigDecimal newValue) {
      ;// This is a NULL buffer, a.k.a., /dev/null
   }

   public void setDate(String name, int occ, Date newValue) {
      ;// This is a NULL buffer, a.k.a., /dev/null
   }

   public void setObject(String name, int occ, Object newValue) {
      ;// This is a NULL buffer, a.k.a., /dev/null
   }

   // Indexed Field set methods which throw data away...
   public void setString(int index, int occ, String newValue) {
      // Indexed writes are discarded too. Both overload families are overridden, so no set call
      // reaches the parent class.
      ;// This is a NULL buffer, a.k.a., /dev/null
   }

   public void setInt(int index, int occ, int newValue) {
      ;// This is a NULL buffer, a.k.a., /dev/null
   }

   public void setLong(int index, int occ, long newValue) {
      ;// This is a NULL buffer, a.k.a., /dev/null
   }

   public void setDouble(int index, int occ, double newValue) {
      ;// This is a NULL buffer, a.k.a., /dev/null
   }

   public void setBigDecimal(int index, int occ, BigDecimal newValue) {
      ;// This is a NULL buffer, a.k.a., /dev/null
   }

   public void setDate(int index, int occ, Date newValue) {
      ;// This is a NULL buffer, a.k.a., /dev/null
   }

   public void setObject(int index, int occ, Object newValue) {
      ;// This is a NULL buffer, a.k.a., /dev/null
   }
}
