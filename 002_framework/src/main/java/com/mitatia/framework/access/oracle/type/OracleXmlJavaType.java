/*
 * Reads an Oracle XMLTYPE column or OUT parameter and stores its text in a data buffer. Each
 * setBufferValue overload gets the raw value through the unwrapper from
 * JDBCConnectionUnWrapperFactory, converts it with XMLType.createXML and takes its string value.
 * It then writes that string into the buffer by data name or by data index. A database null is
 * stored as an empty string, and the XMLType is closed in a finally block after the string has
 * been copied out. One shared instance is exposed through getJavaInstance.
 */
package com.mitatia.framework.access.oracle.type;

import com.mitatia.framework.access.jdbc.IJavaType;
import com.mitatia.framework.access.jdbc.JDBCConnectionUnWrapperFactory;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.accessor.oracletype.OracleXmlType;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sql.OPAQUE;
import oracle.xdb.XMLType;

/**
 * This class utilizes the overridden OracleXmlType that returns a string for
 * the data value.
 * 
 */
public class OracleXmlJavaType extends OracleXmlType implements IJavaType
{
   /**
    * The protected constructor allows creation only from this package or from subclasses, and
    * getJavaInstance always returns this one object.
    */
   private static final IJavaType gInstance = new OracleXmlJavaType();

   public static final IJavaType getJavaInstance()
   {
      return gInstance;
   }

   protected OracleXmlJavaType()
   {
      // to prevent creation outside this instance
   }

   public void setBufferValue(ResultSet resultSet, int paramIndex, IDataBuffer buffer, String dataName, int occurrence)
      throws SQLException, DataException
   {
      XMLType xt = null;
      try
      {
         // The cast requires the unwrapper to return an oracle.sql.OPAQUE; any other type raises
         // ClassCastException, and the finally block still runs.
         OPAQUE xmlObj = (OPAQUE) JDBCConnectionUnWrapperFactory.getJDBCUnWrapper().getXmlType(paramIndex, resultSet);
         // Stays empty when the column is null, so the buffer receives "" rather than null.
         String xmlString = "";
         if (xmlObj != null)
         {
            xt = XMLType.createXML(xmlObj);
            xmlString = xt.getStringVal();
         }
         // Written inside the try so the XMLType is closed even if the buffer rejects the value.
         buffer.setString(dataName, occurrence, xmlString);
      }
      finally
      {
         try
         {
            // Any failure on close, including a null xt, is ignored
            xt.close();
         }
         catch (Exception ignore)
         {
         }
      }
   }

   public void setBufferValue(CallableStatement statement, int paramIndex, IDataBuffer buffer, String dataName,
      int occurrence) throws SQLException, DataException
   {
      XMLType xt = null;
      try
      {
         // Same steps as the ResultSet overloads, but the value comes from a registered OUT
         // parameter of the callable statement.
         OPAQUE xmlObj = (OPAQUE) JDBCConnectionUnWrapperFactory.getJDBCUnWrapper().getXmlType(paramIndex, statement);
         String xmlString = "";
         if (xmlObj != null)
         {
            xt = XMLType.createXML(xmlObj);
            xmlString = xt.getStringVal();
         }
         buffer.setString(dataName, occurrence, xmlString);
      }
      finally
      {
         try
         {
            // Any failure on close, including a null xt, is ignored
            xt.close();
         }
         catch (Exception ignore)
         {
         }
      }
   }

   /**
    * Index-based variant; it matches the name-based one except that the buffer slot is chosen by
    * dataIndex.
    */
   public void setBufferValue(ResultSet resultSet, int paramIndex, IDataBuffer buffer, int dataIndex, int occurrence)
      throws SQLException, DataException
   {
      XMLType xt = null;
      try
      {
         OPAQUE xmlObj = (OPAQUE) JDBCConnectionUnWrapperFactory.getJDBCUnWrapper().getXmlType(paramIndex, resultSet);
         String xmlString = "";
         if (xmlObj != null)
         {
            xt = XMLType.createXML(xmlObj);
            xmlString = xt.getStringVal();
         }
         buffer.setString(dataIndex, occurrence, xmlString);
      }
      finally
      {
         try
         {
            // Any failure on close, including a null xt, is ignored
            xt.close();
         }
         catch (Exception ignore)
         {
         }
      }
   }

   public void setBufferValue(CallableStatement statement, int paramIndex, IDataBuffer buffer, int dataIndex,
      int occurrence) throws SQLException, DataException
   {
      XMLType xt = null;
      try
      {
         OPAQUE xmlObj = (OPAQUE) JDBCConnectionUnWrapperFactory.getJDBCUnWrapper().getXmlType(paramIndex, statement);
         String xmlString = "";
         if (xmlObj != null)
         {
            xt = XMLType.createXML(xmlObj);
            xmlString = xt.getStringVal();
         }
         buffer.setString(dataIndex, occurrence, xmlString);
      }
      finally
      {
         try
         {
            // Any failure on close, including a null xt, is ignored
            xt.close();
         }
         catch (Exception ignore)
         {
         }
      }

   }
}
