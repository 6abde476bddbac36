package com.mitatia.framework.access.jdbc.type;

/***************************************************************************
 * Factory class for SQL types.
 *
 *
 */
public abstract class AbstractSQLTypeFactory {

}
