package com.mitatia.framework.data.buffer;

import com.mitatia.framework.data.DataException;

import java.util.HashMap;
import java.util.Map;

/**
 * Map implementation of a data buffer module.<br>
 * 
 *
 */
public class MapDataBuffer extends AbstractObjectDataBuffer {
  /**
   * Holds one value per field name, so only occurrence 0 exists.
   */
  protected Map mDataMap;

  /**
   * Construct the data buffer with a new Map object in which the fields will be stored.
   */
  public MapDataBuffer() {
      this(new HashMap());
  }

  /**
   * Construct the data buffer with the given Map object in which the fields will be stored.
   * 
   * @param dataMap
   *           a Map object in which to store the fields.
   */
  public MapDataBuffer(Map dataMap) {
     mDataMap = dataMap;
  }

  /* (non-Javadoc)
 * @see com.mitatia.framework.data.buffer.AbstractDataBuffer#clear()
 */
public void clear() {
     mDataMap.clear();
  }

  public Object getObject(String name, int occ, Object defaultValue) {
     Object result = null;
     // Any other occurrence returns the default rather than throwing, unlike setObject.
     if (occ == 0) {
        result = mDataMap.get(name);
     }
     return (result != null) ? result : defaultValue;
  }

  public int countObjects(String name) {
     // A field stored with a null value counts as absent.
     if (mDataMap.get(name) != null) {
        return 1;
     } else {
        return 0;
     }
  }

  public void setObject(String fieldName, int occ, Object newValue) throws DataException {
     if (occ == 0) {
        mDataMap.put(fieldName, newValue);
     } else {
        // Writes to any occurrence but 0 are rejected, so stored data stays single-occurrence.
        throw new DataException("Can't set occurrence [" + occ + "]");
     }
  }
}
