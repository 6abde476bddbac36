/*
 * Wraps another accessor factory under a name of its own. On every accessor it creates, it logs a
 * trace-level deprecation warning and then hands the request to the wrapped factory.
 */
package com.mitatia.framework.data.accessor;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IAccessorFactory;
import com.mitatia.framework.data.IBuilderNode;
import com.mitatia.framework.log.LogFacade;

import java.util.Map;

public class DeprecatedAccessorFactory extends AbstractAccessorFactory {

    protected final IAccessorFactory mSource;
    protected final String mName;
    protected final String mWarning;
    
    public DeprecatedAccessorFactory(IAccessorFactory source) {
        // Keeps the wrapped factory's own name.
        this(source.getName(), source);
    }
    
    public DeprecatedAccessorFactory(String name, IAccessorFactory source) {
        mSource = source;
        mName = name;
        // Built once here, so each newAccessor call only logs it.
        mWarning = "source='" + name + "' has been deprecated";
    }
    
    @Override
    public final String getName() {
        return mName;
    }
    
    @Override
    public IAccessor newAccessor(IBuilderNode node, Map params, String defaultValue)
    	    throws DataException {
    	
    	LogFacade.logTrace(DeprecatedAccessorFactory.class, mWarning);
    	// node, params and defaultValue are passed through untouched, so results match those of
    	// the wrapped factory.
    	return mSource.newAccessor(node, params, defaultValue);
    }
}
