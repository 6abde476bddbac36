package com.mitatia.framework.data.accessor.formula;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.AccessorAttributeNode;
import com.mitatia.framework.data.decorator.ErrorDecorator;
import com.mitatia.framework.log.LogFacade;

/**
 * Decorator to manage attributes of a FormulaAccessor.
 */
public class FormulaDecorator extends ErrorDecorator
{
    /// Source formula
    protected final String mFormula;
    
    /**
     * Construct a FormulaDecorator
     * 
     * @param source Accessor built from the formula
     * @param formula Source formula text
     */
    public FormulaDecorator(IAccessor source, String formula)
    {
        super(source);

        mFormula = formula;
        
        IListMultiMap attributeMap = FormulaAccessorFactory.buildAttributeMap(formula);

        // The attribute node holds source "formula" and this formula's text, and it is built once
        // per decorator.
        mAttributeNode = new AccessorAttributeNode(this, attributeMap);
    }

    /**
     * Return the attribute node describing this formula.
     */
    public IDataNode getAttributeNode()
    {
        return mAttributeNode;
    }

    /**
     * Log an evaluation failure at trace level, including the formula.
     */
    protected void log(Throwable ex)
    {
        // Evaluation failures are logged only at trace level, so they do not show unless trace
        // logging is enabled for this class.
        LogFacade.logTrace(FormulaDecorator.class, "%s", ex.toString() + " while evaluating [" + mFormula + ']');
    }
}
