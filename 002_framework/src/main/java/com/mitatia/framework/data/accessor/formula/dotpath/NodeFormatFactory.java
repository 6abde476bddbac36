/*
 * Makes function-style calls such as xml(...) and compact(...), each bound to one node formatter.
 */
package com.mitatia.framework.data.accessor.formula.dotpath;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.INodeFormatter;

import java.util.Stack;

class NodeFormatFactory implements IOperatorFactory {

    private final INodeFormatter mFormatter;

    public NodeFormatFactory(INodeFormatter formatter) {
        mFormatter = formatter;
    }

    public boolean isFunction() {
        return true;
    }

    public IAccessor newOperator(Stack stack)
    throws DataException {
        // Only the last argument on the argument Stack is used; a call with no arguments makes
        // this pop fail, which the parser reports as a DataException.
        return new NodeFormatAccessor(
        		mFormatter, (IAccessor) stack.pop());
    }

}
