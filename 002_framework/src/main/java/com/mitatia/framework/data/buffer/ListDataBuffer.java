package com.mitatia.framework.data.buffer;

import com.mitatia.framework.data.DataException;

import java.util.ArrayList;
import java.util.List;

/**
 * List implementation of a data buffer module.<br>
 *
 */
public class ListDataBuffer extends AbstractObjectDataBuffer {
   /**
    * Marks a list that holds only one occurrence. Only occurrence 0 can be read or written.
    */
   public final static int kSingleOccurrence = -1;

   final protected List mDataList;

   // Number of data objects per occurrence.
   protected int mNumPerOccurrence;

   /**
    * Construct the data buffer with a new List object.
    */
   public ListDataBuffer() {
      this(new ArrayList());
   }

   public ListDataBuffer(int numPerOccurrence) {
      this(new ArrayList(), numPerOccurrence);
   }

   /**
    * Construct the data buffer with the given List object.
    * 
    * @param dataList
    *           a List object to which this buffer delegates.
    */
   public ListDataBuffer(List dataList) {
      this(dataList, kSingleOccurrence);
   }

   public ListDataBuffer(List dataList, int numPerOccurrence) {
      mDataList = dataList;
      mNumPerOccurrence = numPerOccurrence;
   }
   
   /**
    * Takes the current list size as the group size (an empty list marks a single occurrence), so
    * the present contents become exactly one occurrence.
    */
   public void setNumPerOccurrence() {
      mNumPerOccurrence = mDataList.isEmpty() ? kSingleOccurrence : mDataList.size();
   }

   public void setNumPerOccurrence(int numPerOccurrence) {
      mNumPerOccurrence = numPerOccurrence;
   }

   public int getNumPerOccurrence() {
      return mNumPerOccurrence;
   }

   public void clear() {
      mDataList.clear();
   }

   public Object getObject(int index, int occurrence, Object defaultValue) {
      Object result = null;
      // The list is flat, with each occurrence a block of mNumPerOccurrence entries. With a group
      // size of 3, index 1 at occurrence 2 reads position 1 + 2*3 = 7.
      if ((occurrence == 0) || (mNumPerOccurrence != kSingleOccurrence)) {
         index += (occurrence * mNumPerOccurrence);
         if (index < mDataList.size()) {
            result = mDataList.get(index);
         }
      }
      // A position past the end and a stored null both give the default.
      return (result != null) ? result : defaultValue;
   }

   /**
    * The index argument is ignored. The count is the number of whole groups.
    */
   public int countObjects(int index) {
      if (mNumPerOccurrence == kSingleOccurrence) {
         return 1;
      } else {
         // Integer division drops a trailing partial group, so 7 entries in groups of 3 count as
         // 2.
         return (mDataList.size() / mNumPerOccurrence);
      }
   }

   public void setObject(int index, int occurrence, Object newValue) throws DataException {
      if (occurrence != 0) {
         if (mNumPerOccurrence == kSingleOccurrence) {
            throw new DataException("Can't set occurrence [" + occurrence + "]");
         } else {
            index += (occurrence * mNumPerOccurrence);
         }
      }
      // Pads with nulls up to the target position, so writes past the end succeed. The padding
      // later reads back as the caller's default.
      while (mDataList.size() <= index) {
         mDataList.add(null);
      }
      mDataList.set(index, newValue);
   }
}
