/*
 * Contract for turning operands on a stack into one accessor; isFunction chooses between the infix
 * form (a op b) and the call form name(x, y).
 */
package com.mitatia.framework.data.accessor.formula.dotpath;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;

import java.util.Stack;

public interface IOperatorFactory {

    public IAccessor newOperator(Stack stack) throws DataException;

    public boolean isFunction();
}
