/*
 * Implements IOracleBuilder by creating an Oracle XMLType on the caller's connection through the
 * private getXMLType helper.
 */
package com.mitatia.framework.access.oracle;

import com.mitatia.framework.access.AccessException;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataNode;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.xdb.XMLType;

public class OracleXmlBuilder implements IOracleBuilder
{
    public XMLType build(IDataNode node, Connection conn) throws AccessException, DataException, SQLException {

        String xml = null;
        XMLType xmlType = null;

        xmlType = getXMLType(conn, xml);
        return xmlType;
    }

    /**
     * The text is passed to XMLType.createXML as a string.
     */
    private XMLType getXMLType(Connection conn, String xml) throws SQLException {

        // Any SQLException from createXML reaches build's caller unchanged.
        return XMLType.createXML(conn, xml);
    }
}
