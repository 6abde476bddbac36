package com.mitatia.framework.access.oracle.type;

import com.mitatia.framework.access.jdbc.IJDBCUnWrapper;
import com.mitatia.framework.access.jdbc.ISQLType;
import com.mitatia.framework.access.jdbc.JDBCConnectionUnWrapperFactory;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.xdb.XMLType;

/**
 * Implements the ISQLType instance to support SYS.XMLTYPE type values as well
 * as specific handling of parameter values (bind variables).
 * <p>
 * XmlTypes take input as a string input stream on the bind-variables on
 * procedure calls, but are retrieved as oracle.xdb.XmlType objects, typically
 * from an OPAQUE object when executing standard SQL.
 * 
 */
public class OracleXmlSQLType implements ISQLType
{
   /**
    * The factory registers this type under this name and this value.
    */
   static public final String kTypeName = "ORA-XML";
   /**
    * Also passed as the SQL type code to setNull and registerOutParameter.
    */
   static public final int kTypeValue = 2007;
   private static final ISQLType gInstance = new OracleXmlSQLType();

   public static final ISQLType getInstance()
   {
      return gInstance;
   }

   protected OracleXmlSQLType()
   {
      // ...to prevent creation outside this instance
   }

   /**
    * Precision and scale are ignored. The shared instance is always returned.
    */
   public ISQLType newInstance(final int precision, final int scale)
   {
      return this;
   }

   public String getTypeName()
   {
      return kTypeName;
   }

   public int getTypeValue()
   {
      return kTypeValue;
   }

   /**
    * XML carries no precision or scale, so -1 is reported for both.
    */
   public int getPrecision()
   {
      return -1;
   }

   public int getScale()
   {
      return -1;
   }

   public void setParamValue(final PreparedStatement statement, final int index, final IAccessor sqlUser,
      final IDataNode dataNode) throws SQLException, DataException
   {
      throw new UnsupportedOperationException("Not yet implemented");

   }

   /**
    * Binds the node's text as an XMLType. A null or empty string binds a SQL NULL typed
    * SYS.XMLTYPE.
    */
   public void setParamValue(final PreparedStatement statement, final int index, final IAccessor sqlUser,
      final IDataNode dataNode, Connection conn, String xmlTypeName, String xmlPayloadType) throws SQLException,
      DataException
   {
      String xmlString = sqlUser.getString(dataNode);
      
      IJDBCUnWrapper unWrapper = JDBCConnectionUnWrapperFactory.getJDBCUnWrapper();
      
      if (xmlString != null && !"".equals(xmlString))
      {
         // The text is passed to the driver as a string, so no byte encoding is involved.
         // The XMLType must be created on the driver's native connection, so the connection is
         // unwrapped first.
         XMLType xt = XMLType.createXML(unWrapper.getWrappedConnection(conn), xmlString);
         unWrapper.setObject(index, xt, statement);
      }
      else
      {
         // An empty string is treated the same as null.
         unWrapper.setNull(index, statement, kTypeValue, "SYS.XMLTYPE");
      }
   }

   /**
    * Registers the out parameter with type code 2007, using name as the SQL type name.
    */
   public void registerOutParam(CallableStatement statement, int outIndex, String name) throws SQLException
   {
      // Very specific to unwrapping an Oracle connection
      // xmltype
      JDBCConnectionUnWrapperFactory.getJDBCUnWrapper().registerOutParameter(outIndex, kTypeValue, name,
         statement);
   }

   public ResultSet getResultSet(final CallableStatement statement, final int index) throws SQLException,
      DataException
   {
      throw new UnsupportedOperationException("Not yet implemented");
   }
}
