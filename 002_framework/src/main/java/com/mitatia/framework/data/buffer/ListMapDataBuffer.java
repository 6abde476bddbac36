package com.mitatia.framework.data.buffer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Map implementation of a data buffer module, holding a List of occurrences per field.<br>
 *
 */
public class ListMapDataBuffer extends AbstractObjectDataBuffer {

  /**
   * Maps each field name to a List whose positions are that field's occurrences.
   */
  protected Map mListMap;

  /**
   * Construct the data buffer with a new Map object in which the fields will be stored.
   */
  public ListMapDataBuffer() {
      this(new HashMap());
  }

  /**
   * Construct the data buffer with the given Map object in which the fields will be stored.
   * 
   * @param listMap
   *           a Map object in which to store the fields.
   */
  public ListMapDataBuffer(Map listMap) {
     mListMap = listMap;
  }

  /* (non-Javadoc)
 * @see com.mitatia.framework.data.buffer.AbstractDataBuffer#clear()
 */
public void clear() {
     mListMap.clear();
  }

  public Object getObject(String fieldName, int occ, Object defaultValue) {
     Object result = null;
     // An unknown field, an occurrence past the end of the list, or a stored null all return the
     // default.
     List dataList = (List) mListMap.get(fieldName);
     if (dataList != null) {
        if (occ < dataList.size()) {
           result = dataList.get(occ);
        }
     }

     return (result != null) ? result : defaultValue;
  }

  public int countObjects(String name) {
     List dataList = (List) mListMap.get(name);
     if (dataList != null) {
        // The count includes null padding left by sparse writes.
        return dataList.size();
     } else {
        return 0;
     }
  }

  public void setObject(String fieldName, int occ, Object newValue) {
     List dataList = (List) mListMap.get(fieldName);
     // A field's list is created on its first write.
     if (dataList == null) {
        dataList = new ArrayList();
        mListMap.put(fieldName, dataList);
     }
     // With a list of size 1, writing occurrence 3 first adds two nulls and then appends the value
     // at position 3.
     if (occ >= dataList.size()) {
        // pad missing occurrences with nulls before appending
        while (occ > dataList.size()) {
           dataList.add(null);
        }
        dataList.add(newValue);
     } else {
        dataList.set(occ, newValue);
     }
  }
}
