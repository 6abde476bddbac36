/*
 * Keeps all values in one flat Object array and supports only index addressing, so the inherited
 * name-based methods still throw. The live region is the first mOccurrenceSize*mNumOccurrences
 * slots. mData can be longer than that, since resize over-allocates and both clear and shrinking
 * leave old entries behind.
 */
package com.mitatia.framework.data.buffer;

import com.mitatia.framework.data.DataException;

import java.util.Arrays;

/**
 * A matrix implementation of IDataBuffer defined as an array of Object values with two dimensions: index & occurrence.
 * The size of the index dimension (AKA record size or occurrence size) and the initial number of occurrences are
 * supplied during construction.  Additional occurrences are added as new occurrences are written-to.
 *
 * <br><br>
 * The actual data is accessed in the following order:<br>
 * <code>[index+(occurrence*occurrenceSize)]</code>
 *
 */
public class ArrayDataBuffer extends AbstractObjectDataBuffer
{
    protected Object[]  mData;

    protected int       mOccurrenceSize;

    protected int       mNumOccurrences;

    public ArrayDataBuffer(int occurrenceSize, int numOccurrences)
    {
        int initCapacity = occurrenceSize*numOccurrences;
        mData = new Object[initCapacity];
        mOccurrenceSize = occurrenceSize;
        mNumOccurrences = numOccurrences;
    }

    public ArrayDataBuffer(Object[] data, int occurrenceSize, int numOccurrences)
    {
        this(occurrenceSize, numOccurrences);
        // data must hold at least occurrenceSize*numOccurrences elements or arraycopy throws; any
        // extra elements are ignored.
        System.arraycopy(data, 0, mData, 0, occurrenceSize*numOccurrences);
    }

    public void setOccurrenceSize(int occurrenceSize)
    {
        if(occurrenceSize == mOccurrenceSize)
            return;

        int newSize = occurrenceSize*mNumOccurrences;
        Object[] data = mData;

        // Growing walks backwards from the end because each record moves to a higher position. For
        // example, width 2 to 3 with [a,b,c,d] gives [a,b,null,c,d,null]; d and c are moved before
        // the slots they land on are overwritten.
        if(occurrenceSize > mOccurrenceSize)
        {
            data = resize(data, newSize);
            int destIndex = newSize;
            int sourceIndex = mOccurrenceSize*mNumOccurrences;
            int numInsert = occurrenceSize - mOccurrenceSize;
            while(destIndex > 0)
            {
                for(int insertNum=0; insertNum<numInsert; insertNum++ )
                {
                    destIndex -= 1;
                    data[destIndex] = null;
                }
                for(int index=0; index<mOccurrenceSize; index++)
                {
                    destIndex -= 1;
                    sourceIndex -= 1;
                    data[destIndex] = data[sourceIndex];
                }
            }
        }
        else //(occurrenceSize < mOccurrenceSize)
        {
            // Shrinking compacts forward, which works because the destination never passes the
            // source. Width 3 to 2 turns [a,b,x,c,d,y] into [a,b,c,d] and leaves the old tail
            // unused in the array.
            int destIndex = 0;
            int sourceIndex = 0;
            int numRemove = mOccurrenceSize - occurrenceSize;
            while(destIndex < newSize)
            {
                for( int index=0; index < occurrenceSize; index++ )
                {
                    data[destIndex++] = data[sourceIndex++];
                }
                sourceIndex += numRemove;
            }
        }


        mData = data;
        mOccurrenceSize = occurrenceSize;
    }

    public int getOccurrenceSize()
    {
        return mOccurrenceSize;
    }

    public void clear()
    {
        // Only the count is reset. Old values remain in mData but cannot be reached, and setObject
        // nulls them before any occurrence is reused.
        mNumOccurrences=0;
    }

    public Object getObject(int index, int occurrence, Object defaultValue)
        throws DataException
    {
        if(index >= mOccurrenceSize)
            throw new DataException("No data at index ["+index+"]");
        // Occurrences past the count yield the default, as does a stored null.
        if(occurrence >= mNumOccurrences)
            return defaultValue;
        Object result = mData[index+(occurrence*mOccurrenceSize)];
        if( null != result )
            return result;
        return defaultValue;
    }

    public int countObjects(int index)
        throws DataException
    {
        if(index >= mOccurrenceSize)
            throw new DataException("No data at index ["+index+"]");
        // Every index reports the same count, including occurrences whose slot holds null.
        return mNumOccurrences;
    }

    public void setObject(int index, int occurrence, Object newValue)
        throws DataException
    {
        if(index >= mOccurrenceSize)
            throw new DataException("No data at index ["+index+"]");
        if(occurrence >= mNumOccurrences)
        {
            // Writing occurrence 3 when only occurrence 0 exists adds occurrences 1 to 3. The fill
            // nulls all new slots, including any left over from before clear or a shrink.
            int newNumOccurrences = occurrence+1;
            int newSize = newNumOccurrences*mOccurrenceSize;
            Object[] data = resize(mData, newSize);
            Arrays.fill(data, mNumOccurrences*mOccurrenceSize, newSize, null);
            mData = data;
            mNumOccurrences = newNumOccurrences;
        }
        mData[index+(occurrence*mOccurrenceSize)] = newValue;
    }

    protected Object[] resize(Object[] data, int newLength)
    {
        int length = data.length;
        // The array is reused only when it is strictly longer than needed; otherwise it at least
        // doubles. For example, length 4 needing 5 gives 8, and needing 10 gives 10.
        if(newLength < length)
            return data;

        int arrayLength = length*2;
        if(arrayLength < newLength)
            arrayLength=newLength;

        Object[] result = new Object[arrayLength];
        System.arraycopy(data, 0, result, 0, length);
        return result;
    }

}
