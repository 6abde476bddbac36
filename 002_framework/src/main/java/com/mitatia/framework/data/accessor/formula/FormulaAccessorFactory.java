package com.mitatia.framework.data.accessor.formula;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IBuilderNode;
import com.mitatia.framework.data.accessor.AbstractAccessorFactory;
import com.mitatia.framework.data.accessor.AccessorUtils;
import com.mitatia.framework.data.accessor.constant.ConstantAccessorFactory;
import com.mitatia.framework.data.buffer.indexed.CountIndexedDatumFactory;
import com.mitatia.framework.data.buffer.named.CountNamedDatumFactory;
import com.mitatia.framework.data.text.compact.DataNodeToCompactText;
import com.mitatia.framework.data.text.xml.DataNodeToXML;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Constructs an accessor whose data are calculated using a simple expression
 * language parsed by FormulaParser.
 * <br>
 * The default set of functions includes the Excel-like aggregate functions
 * provided by MathDataSetFactory:
 * <pre>
 *   sum, count, uniquecount, average, product, geomean, min, maxi,
 *   sumsq, var, stdev, varp, stdevp
 * </pre>
 * the integer functions <code>int</code> and <code>ceiling</code>, the string
 * functions <code>concat</code>, <code>substring</code>, <code>replace</code>,
 * <code>length</code> and <code>indexof</code>, the accessor utilities
 * <code>getAccessor</code>, <code>countIndexedDatum</code> and
 * <code>countNamedDatum</code>, the node formatters <code>xml</code> and
 * <code>compact</code>, and the debugging functions <code>println</code>
 * and <code>debug</code>.
 * 
 * @see MathDataSetFactory
 */
public class FormulaAccessorFactory extends AbstractAccessorFactory
{
    /// Factory name
    public static final String kFactoryName = "formula";

    /// Parameter keys
    public static final String kFormulaParam = "formula";

    /// A map of default functions to build
    protected static final Map gStandardFunctions = new HashMap();
    static
    {
        // Add aggregates for data sets
        gStandardFunctions.put("sum",   new MathDataSetFactory(1));
        // The numeric codes select the aggregate inside MathDataSetFactory and are not in name
        // order. For example, uniquecount uses 13, after stdevp's 12.
        gStandardFunctions.put("count", new MathDataSetFactory(2));
        gStandardFunctions.put("uniquecount", new MathDataSetFactory(13));
        gStandardFunctions.put("average", new MathDataSetFactory(3));
        gStandardFunctions.put("product", new MathDataSetFactory(4));
        gStandardFunctions.put("geomean", new MathDataSetFactory(5));
        gStandardFunctions.put("min",   new MathDataSetFactory(6));
        gStandardFunctions.put("maxi",  new MathDataSetFactory(7));
        gStandardFunctions.put("sumsq", new MathDataSetFactory(8));
        gStandardFunctions.put("var",   new MathDataSetFactory(9));
        gStandardFunctions.put("stdev", new MathDataSetFactory(10));
        gStandardFunctions.put("varp",  new MathDataSetFactory(11));
        gStandardFunctions.put("stdevp",new MathDataSetFactory(12));

        // Add unary integer functions
        gStandardFunctions.put("int",     new UnaryIntFactory(1));
        gStandardFunctions.put("ceiling", new UnaryIntFactory(2));

        // Add string functions
        gStandardFunctions.put("concat",    new StringDataSetFactory(1));
        gStandardFunctions.put("substring", new StringOpFactory(1));
        gStandardFunctions.put("replace",   new StringOpFactory(2));
        gStandardFunctions.put("length",    new StringOpFactory(3));
        gStandardFunctions.put("indexof",   new StringOpFactory(4));

        // Add dereference and accessor utility functions
        gStandardFunctions.put("getAccessor", DereferenceFactory.getInstance());
        // These factories are singletons, shared by every FormulaAccessorFactory built from the
        // standard map.
        gStandardFunctions.put("countIndexedDatum", CountIndexedDatumFactory.getInstance());
        gStandardFunctions.put("countNamedDatum", CountNamedDatumFactory.getInstance());

        // Add format functions
        gStandardFunctions.put("xml",     new NodeFormatFactory(DataNodeToXML.getNoWhitespaceInstance()));
        gStandardFunctions.put("compact", new NodeFormatFactory(DataNodeToCompactText.getInstance()));

        // Add debugging functions
        gStandardFunctions.put("println", new DebugFactory(System.out));
        // "debug" hands DebugDecorator a null stream, while "println" writes to System.out.
        gStandardFunctions.put("debug",   new DebugFactory(null));
    }
    
    /// Standard instance of FormulaAccessorFactory
    private static final FormulaAccessorFactory gStandardInstance = new FormulaAccessorFactory();
    
    /** 
     * Get the standard instance of FormulaAccessorFactory
     */
    public static FormulaAccessorFactory getStandardInstance()
    {
        return gStandardInstance;
    }
    
    /** 
     * Get the standard map of functions for FormulaAccessorFactory
     */
    public static final Map getStandardFunctions()
    {
        // This returns a copy, so callers can add or remove entries without changing the shared
        // defaults. The factory objects inside are still shared.
        return new HashMap(gStandardFunctions);
    }

    /// Source attribute (immutable)
    private static final IAccessor gSourceAttribute = ConstantAccessorFactory.newAccessor(kFactoryName);

    /**
     * Build full attribute map for formula
     */
    public static final IListMultiMap buildAttributeMap(String formula)
    {
        IListMultiMap map = AccessorUtils.newAccessorMap(2);

        map.put("source", gSourceAttribute);
        // Only the formula attribute differs per accessor, while the source attribute is one
        // shared constant.
        map.put(kFormulaParam, ConstantAccessorFactory.newAccessor(formula));

        return map;
    }

    /// Function name to function factory
    private final Map mFunctions;

    /**
     * Construct a FormulaAccessorFactory
     */
    public FormulaAccessorFactory()
    {
        // The delegated constructor copies the map, so addFunction on this instance never changes
        // gStandardFunctions or other instances.
        this(gStandardFunctions);
    }

    /**
     * Construct a FormulaAccessorFactory
     *
     * @param functions Map of string to IFunctionFactory.
     */
    public FormulaAccessorFactory(Map functions)
    {
        // This is a shallow copy: later changes to the caller's map are not seen, but the
        // IFunctionFactory objects are shared. A null map throws NullPointerException.
        mFunctions = new HashMap(functions);
    }

    /**
     * @see AbstractAccessorFactory#getName()
     */
    public final String getName()
    {
        // This is the same value as kFactoryName.
        return "formula";
    }
    
    /**
     * Add another function to the function map and return the old
     * function mapped (if any), similar to {@link Map#put}.
     * 
     * @param name Function name
     * @param function Function to add.
     * @return previous function mapped to <code>name</code>, or <code>null</code> if
     *  none or if the function name previously mapped to <code>null</code>
     */
    public IFunctionFactory addFunction(String name, IFunctionFactory function)
    {
        // This replaces any function of the same name, and it affects only formulas parsed after
        // this call.
        return (IFunctionFactory)mFunctions.put(name, function);
    }

    /**
     * @see com.mitatia.framework.data.IAccessorFactory#newAccessor(IBuilderNode, Map, String)
     */
    public IAccessor newAccessor(IBuilderNode node, Map params, String defaultValue) throws DataException
    {
        // A missing formula parameter gives null, and the trim in newAccessor(String) then throws
        // NullPointerException. node and defaultValue are not used.
        return newAccessor((String)params.get(kFormulaParam));
    }
    
    /**
     * Construct an accessor from the given formula
     * 
     * @param formula Formula text
     * @return IAccessor
     * @throws DataException if the formula cannot be parsed.
     */
    public IAccessor newAccessor(String formula) throws DataException
    {
        // Surrounding whitespace is removed before parsing. The trimmed text is what error
        // messages and the formula attribute show.
        formula = formula.trim();

        FormulaParser parser = new FormulaParser(new StringReader(formula), mFunctions);

         try
         {
             // Any Throwable from parsing, errors included, is wrapped in a DataException that
             // names the formula, so callers handle only DataException.
             parser.formula();
         }
         catch (Throwable ex)
         {
             throw new DataException("While processing: [" + formula + ']', ex);
         }
        
        // The decorator keeps the formula text for its attribute node and for messages about
        // evaluation failures.
        return new FormulaDecorator(parser.getFormulaAccessor(), formula);
    }
}
