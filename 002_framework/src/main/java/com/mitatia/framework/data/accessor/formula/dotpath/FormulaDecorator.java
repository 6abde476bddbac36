/*
 * Wraps the root accessor of a parsed formula so that evaluation errors are logged together with
 * the formula text, and gives the wrapper an attribute node built from that same text.
 */
package com.mitatia.framework.data.accessor.formula.dotpath;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.AccessorAttributeNode;
import com.mitatia.framework.data.decorator.ErrorDecorator;
import com.mitatia.framework.log.LogFacade;

class FormulaDecorator extends ErrorDecorator {
    protected final String	mFormula;

    public FormulaDecorator(IAccessor target, String formula) {
        super(target);
        mFormula = formula;
        IListMultiMap attrs =
            DotPathFormulaFactory.buildAttributeMap(formula);
        mAttributeNode = new AccessorAttributeNode(this, attrs);
    }

    @Override
    public IDataNode getAttributeNode() {
        return mAttributeNode;
    }

    /**
     * Logs an evaluation error at trace level with the formula appended in brackets, e.g. "...
     * while evaluating [(a + b)]".
     */
    protected void log(Throwable error) {
        LogFacade.logTrace(FormulaDecorator.class, "%s",
        		error.toString() + " while evaluating [" + mFormula + "]");
    }
}
