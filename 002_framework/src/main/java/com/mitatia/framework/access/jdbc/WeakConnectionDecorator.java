package com.mitatia.framework.access.jdbc;

import com.mitatia.framework.log.LogFacade;

import java.sql.Connection;
import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.WeakHashMap;

/***************************************************************************
 * Connection decorator that turns connections from another
 * {@link IConnectionFactory} into &quot;weak&quot; connections.
 * Each connection is decorated only once.
 */
public class WeakConnectionDecorator extends ConnectionDecorator {
    
    /** Guaranteed-unique token value to use as a "value" in our map. */
    private static final Object gExists = new Object();

    /** Map where the key is the connection. */
    private final WeakHashMap<Connection, Object> gConnectionMap = new WeakHashMap<Connection, Object>();
    
    /*******************************************************************************************
     * Initializes the JDBC statement broker such that it will always get weak connections.
     * 
     * @param broker the JDBC statement broker
     */
    public static void install(JDBCStatementBroker broker) {
        // This wraps whatever factory the broker currently holds. Calling install twice therefore
        // stacks two decorators.
        broker.setFactory(new WeakConnectionDecorator(broker.getFactory()));
    }

    /*******************************************************************************************
     * Initializes this connection factory with the specified connection factory.
     * 
     * @param factory the factory to base on
     */
    public WeakConnectionDecorator(IConnectionFactory factory) {
        super(factory);
    }

    /*******************************************************************************************
     * Takes in a connection and returns the decorated connection. A connection that has
     * already been seen is not decorated again.
     * 
     * @param c         the connection to decorate
     * @return          the decorated connection
     * @throws SQLException      when something went wrong
     */
    public Connection decorateNewConnection(Connection c) throws SQLException {
    	
    	// A connection already recorded gets no second decoration: a decorated result is returned
    	// as passed in, a raw connection yields its earlier decorated result. The map holds its keys
    	// weakly, so an entry lasts only while the connection is referenced elsewhere.
    	Object known = gConnectionMap.get(c);
    	if (known == gExists) {
    		return c;
    	}
    	if (known instanceof WeakReference) {
    		Object decorated = ((WeakReference<?>) known).get();
    		if (decorated != null) {
    			return (Connection) decorated;
    		}
    	}
    	
        LogFacade.logTrace(WeakConnectionDecorator.class, "Decorating connection: " + c, new Object[] {});
		Connection result = super.decorateNewConnection(c);
		LogFacade.logTrace(WeakConnectionDecorator.class,
				"ABC (REMOVE) Do NOT Want WeakConnectionDecorator.DecorateNewConnection: [" +
				c.getClass().getName() + "]",
				new Object[]{});
		// The connection is recorded only after the superclass decoration returns. If that throws,
		// a later call for the same connection tries again. gExists serves only as a presence
		// marker.
		gConnectionMap.put(result, gExists);
		gConnectionMap.put(c, new WeakReference<Connection>(result));
		return result;
    }
}
