/*
 * Holds the name and the one-byte index of each built-in data type, and a table that maps an index
 * back to the shared type instance. The static block fills the table once, when the class is first
 * initialized, so getDataType returns a prepared instance without any lookup by name. The name
 * strings are compile-time constants, so type classes such as StringType that return them from
 * getName have the text copied in at compile time and do not trigger this class's initialization.
 */
package com.mitatia.framework.data.accessor.basetype;

import com.mitatia.framework.data.IDataType;
import com.mitatia.framework.data.accessor.oracletype.OracleXmlType;

public class TypeConstants
{
    // The String representation of data types
    public static final String kStringTypeName       = "String";
    public static final String kIntTypeName          = "int";
    public static final String kLongTypeName         = "long";
    public static final String kDoubleTypeName       = "double";
    public static final String kBigDecimalTypeName   = "BigDecimal";
    public static final String kDateTypeName         = "Date";
    public static final String kObjectTypeName       = "Object";
    public static final String kBooleanTypeName      = "Boolean";
    public static final String kClobTypeName         = "Clob";
    public static final String kArrayTypeName        = "Array";
    public static final String kOracleXmlTypeName    = "ORA-XML";
    public static final String kBlobTypeName         = "Blob";

    // The Type indexes of the data types for efficiency
    public static final byte kStringTypeNum          = 1;
    public static final byte kIntTypeNum             = 2;
    public static final byte kLongTypeNum            = 3;
    public static final byte kDoubleTypeNum          = 4;
    public static final byte kBigDecimalTypeNum      = 5;
    public static final byte kDateTypeNum            = 6;
    public static final byte kObjectTypeNum          = 7;
    public static final byte kBooleanTypeNum         = 8;
    public static final byte kClobTypeNum            = 9;
    public static final byte kOracleXmlTypeNum       = 10;
    public static final byte kArrayTypeNum           = 11;
    public static final byte kBlobTypeNum            = 12;

    // The data types should be cached in this array
    protected static final IDataType[] gTypes = new IDataType[13];

    /**
     * Numbering starts at 1, so index 0 is never filled and stays null. The array length of 13
     * must stay one greater than the largest index, so adding a type needs a name, a new number
     * and a larger array.
     */
    static
    {
        gTypes[ kStringTypeNum ]       = StringType.getInstance();
        gTypes[ kIntTypeNum ]          = IntType.getInstance();
        gTypes[ kLongTypeNum ]         = LongType.getInstance();
        gTypes[ kDoubleTypeNum ]       = DoubleType.getInstance();
        gTypes[ kBigDecimalTypeNum ]   = BigDecimalType.getInstance();
        gTypes[ kDateTypeNum ]         = DateType.getInstance();
        gTypes[ kObjectTypeNum ]       = ObjectType.getInstance();
        gTypes[ kBooleanTypeNum ]      = BooleanType.getInstance();
        gTypes[ kClobTypeNum ]         = ClobType.getInstance();
        gTypes[ kArrayTypeNum ]        = ArrayType.getInstance();
        gTypes[ kOracleXmlTypeNum ]    = OracleXmlType.getInstance();
        gTypes[ kBlobTypeNum ]         = OracleXmlType.getInstance();
    }

    //=========================================================================
    /**
     ** Returns the data type of the given datatype numeric index
     **
     ** @param typeNum - Type index
     **
     ** @return The IDataType object of the data type
     **/
    //-------------------------------------------------------------------------
    public static IDataType getDataType( byte typeNum )
    //-------------------------------------------------------------------------
    {
        // The byte is used directly as the array index: getDataType(kDateTypeNum) reads gTypes[6]
        // and returns DateType's shared instance. An index of 0 returns null, and a negative byte
        // or one above 12 throws ArrayIndexOutOfBoundsException.
        return gTypes[ typeNum ];
    }
}
