/*
 * Parses a fully parenthesized formula into a tree of accessors and wraps the root in a
 * FormulaDecorator that keeps the formula text. A StreamTokenizer splits the text, and every token
 * goes onto one operand stack. Words that are not operator names become ProxyAccessor path
 * lookups, numbers and quoted strings become constants, and names found in the operator map push
 * their IOperatorFactory. A ')' or ',' pops values back off and asks the factory for the combined
 * accessor. Infix operators take their operands from that shared stack, while function-style
 * operators collect their arguments in a nested Stack that ',' and ')' fill.
 */
package com.mitatia.framework.data.accessor.formula.dotpath;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IBuilderNode;
import com.mitatia.framework.data.accessor.basetype.DoubleType;
import com.mitatia.framework.data.accessor.basetype.StringType;
import com.mitatia.framework.data.accessor.constant.ConstantAccessorFactory;
import com.mitatia.framework.data.accessor.formula.FormulaAccessorFactory;
import com.mitatia.framework.data.text.compact.DataNodeToCompactText;
import com.mitatia.framework.data.text.xml.DataNodeToXML;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class DotPathFormulaFactory extends FormulaAccessorFactory {
    /**
     * Built-in operator table, filled once by the static block; each instance made with the
     * no-argument constructor starts from a copy of it.
     */
    private static final Map    gStandardOperators;
    /**
     * Shared instance handed out by getStandardInstance, so addOperator on it changes what every
     * caller of that method parses.
     */
    private static final DotPathFormulaFactory	gStandardInstance;
    /**
     * Owned by this instance only, so operators added here are not seen by other instances or by
     * gStandardOperators.
     */
    private final Map           mOperators;

    static {
        // Construct the standard library of operators
        gStandardOperators = new HashMap();
        // Arithmetic Operators
        gStandardOperators.put(
                "+", new ArithmeticFactory(1));
        gStandardOperators.put(
                "-", new ArithmeticFactory(2));
        gStandardOperators.put(
                "*", new ArithmeticFactory(3));
        gStandardOperators.put(
                "/", new ArithmeticFactory(4));
        gStandardOperators.put(
                "%", new ArithmeticFactory(5));

        // Numeric Relational operators
        gStandardOperators.put(
                "==",
                new RelationalFactory(
                        1, DoubleType.getInstance()));
        gStandardOperators.put(
                "!=",
                new RelationalFactory(
                        2, DoubleType.getInstance()));
        gStandardOperators.put(
                "<",
                new RelationalFactory(
                        3, DoubleType.getInstance()));
        gStandardOperators.put(
                "<=",
                new RelationalFactory(
                        4, DoubleType.getInstance()));
        gStandardOperators.put(
                ">",
                new RelationalFactory(
                        5, DoubleType.getInstance()));
        gStandardOperators.put(
                ">=",
                new RelationalFactory(
                        6, DoubleType.getInstance()));

        // String Relational operators
        gStandardOperators.put(
                "EQU",
                new RelationalFactory(
                        1, StringType.getInstance()));
        // The letter operators reuse the codes of the symbol operators above but pair them with
        // StringType instead of DoubleType; EQU and EQ are two names for the same entry.
        gStandardOperators.put(
                "EQ",
                new RelationalFactory(
                        1, StringType.getInstance()));
        gStandardOperators.put(
                "NE",
                new RelationalFactory(
                        2, StringType.getInstance()));
        gStandardOperators.put(
                "LT",
                new RelationalFactory(
                        3, StringType.getInstance()));
        gStandardOperators.put(
                "LE",
                new RelationalFactory(
                        4, StringType.getInstance()));
        gStandardOperators.put(
                "GT",
                new RelationalFactory(
                        5, StringType.getInstance()));
        gStandardOperators.put(
                "GE",
                new RelationalFactory(
                        6, StringType.getInstance()));

        // Branching operators
        gStandardOperators.put(
                "?", new IfElseFactory(IfElseFactory.kIf));
        // The ':' operator only completes the accessor that '?' produced, so a conditional is
        // written nested, as ((t ? a) : b); the flat form (t ? a : b) gives ':' a plain accessor,
        // and the cast in IfElseFactory fails.
        gStandardOperators.put(
                ":", new IfElseFactory(IfElseFactory.kElse));

        // Logical operators
        gStandardOperators.put(
                "AND", new LogicalFactory(LogicalAccessor.kAnd));
        gStandardOperators.put(
                "OR", new LogicalFactory(LogicalAccessor.kOr));
        gStandardOperators.put(
                "NOT", new LogicalFactory(LogicalAccessor.kNot));

        // String Functions
        gStandardOperators.put(
                "concat", new StringOpFactory(1));
        gStandardOperators.put(
                "substring", new StringOpFactory(2));
        gStandardOperators.put(
                "replace", new StringOpFactory(3));

        // Accessor manipulation functions
        gStandardOperators.put(
                "getAccessor", DereferenceFactory.getInstance());
        gStandardOperators.put(
                "getAttribute", AttributeFactory.getInstance());

        // Arithmetic Functions
        gStandardOperators.put(
                "int", new UnaryIntFactory(1));
        gStandardOperators.put(
                "ceiling", new UnaryIntFactory(2));

        // XML Node count functions
        gStandardOperators.put(
        		"countIndexedDatum", CountIndexedDatumFactory.getInstance());
        gStandardOperators.put(
        		"countNamedDatum", CountNamedDatumFactory.getInstance());
        gStandardOperators.put(
        		"countAccessors", new CountFactory(1));
        gStandardOperators.put(
        		"countChildren", new CountFactory(2));

        // XML Node formatting functions
        gStandardOperators.put(
        		"xml", new NodeFormatFactory(DataNodeToXML.getNoWhitespaceInstance()));
        gStandardOperators.put(
                "compact", new NodeFormatFactory(DataNodeToCompactText.getInstance()));

        // Aggregate functions
        gStandardOperators.put(
                "sum",
                new ChildrenOpFactory(1));
        gStandardOperators.put(
                "count",
                new ChildrenOpFactory(2));
        gStandardOperators.put(
                "avg",
                new ChildrenOpFactory(3));
        gStandardOperators.put(
                "product",
                new ChildrenOpFactory(4));
        gStandardOperators.put(
                "min",
                new ChildrenOpFactory(5));
        gStandardOperators.put(
                "minPositive",
                new ChildrenOpFactory(6));
        gStandardOperators.put(
                "max",
                new ChildrenOpFactory(7));

        // Debug functions
        gStandardOperators.put(
                "println", new DebugFactory(System.out));
        gStandardOperators.put(
                "debug", new DebugFactory(null));

        // Created last so that the constructor's copy of gStandardOperators already holds every
        // entry put above.
        gStandardInstance = new DotPathFormulaFactory();
    }

    /**
     * Returns one shared instance rather than a fresh one, so parsing through it uses that
     * instance's current operator map.
     */
    public static FormulaAccessorFactory getStandardInstance() {
       return gStandardInstance;
    }

    public DotPathFormulaFactory() {
        this(gStandardOperators);
    }

    /**
     * Keys are the exact token text and values must be IOperatorFactory, because processParenToken
     * casts whatever it looks up.
     */
    public DotPathFormulaFactory(Map operators) {
        // Copy the map defensively.
        mOperators = new HashMap(operators);
    }

    /**
     * Registers or replaces an operator for this instance and returns the factory it replaced, or
     * null for a new name. The names "(", ")" and "," are handled before any lookup, so entries
     * under them are never used.
     */
    public IOperatorFactory addOperator(
            String           opName,
            IOperatorFactory opFactory) {
        return (IOperatorFactory) mOperators.put(opName, opFactory);
    }

    /**
     * Takes the formula text from the "formula" entry of params and parses it as the string
     * overload does.
     */
    public IAccessor newAccessor(IBuilderNode config, Map params, String defaultData)
    throws DataException {
        String source = (String) params.get("formula");
        return newAccessor(source);            
    }

    /**
     * Parsing sees the trimmed text, while the decorator keeps the text as given for its
     * attributes and its error log.
     */
    public IAccessor newAccessor(String formula) throws DataException {
        return new FormulaDecorator(parseParenFormula(formula.trim()), formula);
    }

    /**
     * Returns the single accessor left after all tokens are read. A DataException, IOException or
     * RuntimeException while parsing, such as a ClassCastException from a misplaced token or an
     * EmptyStackException from a missing operand, is rethrown as a DataException carrying the
     * formula text.
     */
    private IAccessor parseParenFormula(String formula) throws DataException {
        StreamTokenizer st = new StreamTokenizer(new StringReader(formula));

        // Less ordinary word characters
        st.wordChars('!', '!');
        // '!' and '#' through '&' join words, so "!=" and "%" read as whole tokens; '+' and '*'
        // are not word characters and arrive one character at a time.
        st.wordChars('#', '&');

        // '.' and '/' separate the parts of a path, so they belong to words
        st.wordChars('.', '.');
        // '/' is a comment character by default, but StreamTokenizer tests the word class first,
        // so a '/' inside a word stays part of the path.
        st.wordChars('/', '/');
        // Operator symbols and letters are read as words
        st.wordChars(':', '~');

        String   name;
        // Holds a mix of "(" strings, IAccessor values, IOperatorFactory entries and, for each
        // open function call, a Stack gathering its arguments.
        Stack operands = new Stack();

        IAccessor result;

        try {
            int ttype;
            // Because letters and the symbols ':' through '~' are all word characters, operands
            // and operators must be split by whitespace or parentheses: a<b reads as one path
            // word, while a < b gives three tokens.
            while( (ttype = st.nextToken()) != StreamTokenizer.TT_EOF ) {
                switch(ttype) {
                    case StreamTokenizer.TT_WORD:
                    	name = st.sval;
                        processParenToken(name, operands, st, formula);
                        break;
                    case StreamTokenizer.TT_NUMBER:
                        // A '-' directly before a digit is read as part of the number, so (a -1)
                        // yields two operands and fails, while (a - 1) gives '-' as its own token.
                        operands.push(ConstantAccessorFactory.smallestAccessor(st.nval));
                        break;
                    case '\"':
                    case '\'':
                        // The quoted text, without its quotes, becomes a string constant; it is
                        // never looked up as an operator or a path.
                        operands.push(ConstantAccessorFactory.newAccessor(st.sval));
                        break;
                    default:
                    	// Ordinary characters such as '(', ')', ',', '+' and '*' arrive here and
                    	// are handled by their one-character text.
                    	name = String.valueOf((char) ttype);
                        processParenToken(name, operands, st, formula);
                        break;
                }
            }
            
            // The last value left is the whole formula; an empty formula makes this pop throw, and
            // the catch below wraps that.
            result = (IAccessor) operands.pop();
        } catch (DataException de) {
            throw new DataException(formula, de);
        } catch (IOException ioe) {
            throw new DataException(formula, ioe);
        } catch (RuntimeException re) {
            throw new DataException(formula, re);
        }
        
        // Leftover values mean parts of the formula were never combined, e.g. (a) (b) leaves two
        // accessors.
        if (! operands.empty()) {
            throw new DataException("Stack not empty (" + operands.size()
                    + " extra values) for formula [" + formula + "]");
        }

        return result;
    }

    /**
     * Applies one token to the operand stack: '(' marks a group, ')' reduces the innermost group
     * or call to one accessor, ',' moves a finished argument into the open call's argument Stack,
     * and any other name becomes an operator factory or a path lookup.
     */
    private void processParenToken(String name, Stack operands, StreamTokenizer st, String formula)
    throws DataException, IOException {
        if (name.equals("(") ) {
            operands.push(name);
            return;
        } else if (name.equals(")") ) {
            IOperatorFactory fact;
            IAccessor operand = null;
            // The top is either the last operand or, for a call with no arguments such as f(), the
            // factory itself.
            Object   arg = operands.pop();

            if (arg instanceof IAccessor) {
                operand = (IAccessor) arg;
                arg = operands.pop();
            }

            if (arg instanceof IOperatorFactory) {
                fact = (IOperatorFactory) arg;

                // For a call, the argument Stack below the factory already holds the arguments
                // before the last comma, first at the bottom; the last operand goes on top and the
                // whole Stack goes to the factory, so concat(a, b) passes [a, b]. No "(" was
                // pushed for a call, so none is popped.
                if (fact.isFunction()) {
                    Stack operator = (Stack) operands.pop();

                    if (operand != null) {
                        operator.push(operand);
                    }

                    operand = fact.newOperator(operator);
                } else {
                    // An infix operator pops its own operands: the right one pushed back here is
                    // on top and the left one lies beneath it, so (a + b) leaves "(", a, b for the
                    // factory.
                    operands.push(operand);
                    operand = fact.newOperator(operands);
                    
                    // Once the operator has taken its operands, the group's "(" must be next, or
                    // the group held extra values.
                    arg = operands.pop();
					if (! arg.equals("(") ) {
					    throw new DataException("Improperly parenthesized formula");
					}
                }
            } else if (! arg.equals("(") ) {
                // A plain group such as (a) just yields its single value; any other value below
                // it, as in (a b), is an error.
                throw new DataException("Improperly parenthesized formula");
            }
            
            operands.push(operand);
            return;
        } else if (name.equals(",") ) {
            // opNode is the argument just finished and runTo is the function's factory above its
            // argument Stack; the argument goes into that Stack and the factory goes back on top.
            Object   opNode = operands.pop();
            Object   runTo  = operands.pop();

            try {
                // If the value below is not an argument Stack, as for a comma outside a call, the
                // cast fails and is reported as an improper function call.
                Stack operator = (Stack) operands.peek();
                operator.push(opNode);
            } catch (ClassCastException cce) {
                throw new DataException("Improper function call", cce);
            }
            
            operands.push(runTo);
            return;
        } 
        
        IOperatorFactory fact = (IOperatorFactory) mOperators.get(name);

        // Any word that is not an operator name, such as a or a.b.c, becomes a path lookup
        // resolved only when the formula is evaluated.
        if (fact == null) {
            // Tag the token as a proxy
            operands.push(new ProxyAccessor(name));
            return;
        }

        if (fact.isFunction()) {
            // A function name must be followed directly by '('; that parenthesis is consumed here
            // and never pushed, because the argument Stack below the factory marks the call
            // instead.
            if (st.nextToken() != '(' ) {
                throw new DataException("Function " + name
                        + " not properly followed by left paren");
            }

            operands.push(new Stack());
        } 
        // The factory stays on top so that the next ')' or ',' finds it beneath the operands that
        // follow.
        operands.push(fact);
    }

}
