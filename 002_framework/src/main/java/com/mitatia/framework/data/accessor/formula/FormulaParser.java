package com.mitatia.framework.data.accessor.formula;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.accessor.basetype.DoubleType;
import com.mitatia.framework.data.accessor.basetype.StringType;
import com.mitatia.framework.data.accessor.constant.ConstantAccessorFactory;
import com.mitatia.framework.data.accessor.proxy.AttributeByNameSelector;
import com.mitatia.framework.data.accessor.proxy.ChildByNameSelector;
import com.mitatia.framework.data.accessor.proxy.FormulaSelector;
import com.mitatia.framework.data.accessor.proxy.ISelector;
import com.mitatia.framework.data.accessor.proxy.ParentSelector;
import com.mitatia.framework.data.accessor.proxy.ProxyAccessor;
import com.mitatia.framework.data.accessor.proxy.RootSelector;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Recursive-descent parser of the formula language, building an accessor tree.
 * <br>
 * Precedence, lowest first: <code>?:</code>, <code>or</code>, <code>and</code>, equality
 * (<code>= != eq ne</code>), relational (<code>&lt; &lt;= &gt; &gt;= lt le gt ge</code>; the
 * word forms compare strings), <code>+ -</code>, <code>* div mod</code>, unary
 * <code>- + not</code>. Operands are numbers, quoted strings, parenthesised expressions,
 * function calls <code>name(args)</code> and XPath-like location paths such as
 * <code>*[min &gt;= 0]/min</code>, which become ProxyAccessors.
 * <br>
 * Operator words count only where an operator is expected, so they stay usable as node names.
 * <code>/</code> is the path separator; division is <code>div</code>. Unions (<code>|</code>)
 * and descendant paths (<code>//</code>) are rejected.
 */
public class FormulaParser implements FormulaParserConstants
{
    /// Anonymous token kinds, by tokenImage index
    private static final int kLeftParen = 44;
    private static final int kLeftBracket = 45;
    private static final int kRightBracket = 46;
    private static final int kRightParen = 47;
    private static final int kComma = 48;

    /// Symbol spellings, a longer one before its prefix, and their kinds
    private static final String[] kSymbols = {
        "//", "..", "::", "<=", ">=", "<>", "==", "!=", "&&", "||",
        "+", "-", "*", "%", "<", ">", "=", "!", "?", ":", "|", "/", ".", "@", "(", "[", "]", ")", ","
    };
    private static final int[] kSymbolKinds = {
        SLASHSLASH, DOTDOT, AXIS, LESSOREQUAL, GREATEROREQUAL, NOTEQUAL, ISEQUAL, NOTEQUAL, AND, OR,
        PLUS, MINUS, STAR, MOD, LESSTHAN, GREATER, ISEQUAL, NOT, CONDITIONTEST, CONDITIONELSE, UNION,
        SLASH, DOT, ATTRIBUTE, kLeftParen, kLeftBracket, kRightBracket, kRightParen, kComma
    };

    /// Operator words (any case), recognised only in operator position, and their kinds
    private static final String[] kWords = { "div", "mod", "and", "or", "eq", "equ", "ne", "lt", "le", "gt", "ge" };
    private static final int[] kWordKinds = {
        DIVIDE, MOD, AND, OR, ISEQUALSTR, ISEQUALSTR, NOTEQUALSTR, LESSTHANSTR, LESSOREQUALSTR, GREATERSTR,
        GREATEROREQUALSTR
    };

    /// Binary operator kinds by precedence level, lowest first
    private static final int[][] kLevels = {
        { OR },
        { AND },
        { ISEQUAL, ISEQUALSTR, NOTEQUAL, NOTEQUALSTR },
        { LESSTHAN, LESSTHANSTR, LESSOREQUAL, LESSOREQUALSTR, GREATER, GREATERSTR, GREATEROREQUAL, GREATEROREQUALSTR },
        { PLUS, MINUS },
        { STAR, DIVIDE, MOD }
    };

    /// Kinds that can start a path step
    private static final int[] kStepStarts = { IDENT, STAR, DOT, DOTDOT, ATTRIBUTE };

    /** A token: kind, source text and character offsets. */
    private static final class Token
    {
        final int mKind;
        final String mImage;
        final int mBegin;
        final int mEnd;

        Token(int kind, String image, int begin, int end)
        {
            mKind = kind;
            mImage = image;
            mBegin = begin;
            mEnd = end;
        }
    }

    private final Reader mReader;
    /// Function name to IFunctionFactory
    private final Map mFunctions;

    private String mText;
    /// Tokens of mText, always ending with EOF
    private List<Token> mTokens;
    private int mPosition;
    private IAccessor mAccessor;

    /**
     * Construct a FormulaParser; the text is read by formula() or proxy().
     *
     * @param reader Source of the text
     * @param functions Map of function name to IFunctionFactory
     */
    public FormulaParser(Reader reader, Map functions)
    {
        mReader = reader;
        mFunctions = functions;
    }

    /**
     * Parse a formula: <code>expr EOF</code>.
     *
     * @throws DataException on a syntax error or an unknown function
     */
    public void formula() throws DataException, IOException
    {
        tokenize();
        mAccessor = expression();
        expect(EOF, "operator or end of text");
    }

    /**
     * Parse a proxy path: a location path, or else a literal, parenthesised expression or function
     * call, which the caller rejects as not a proxy.
     *
     * @throws DataException on a syntax error or an unknown function
     */
    public void proxy() throws DataException, IOException
    {
        tokenize();
        mAccessor = pathExpression();
        expect(EOF, "end of text");
    }

    /**
     * @return the accessor built by formula() or proxy()
     */
    public IAccessor getFormulaAccessor()
    {
        return mAccessor;
    }

    /** expr := or [ "?" expr ":" expr ] */
    private IAccessor expression() throws DataException
    {
        IAccessor test = binary(0);
        if (!accept(CONDITIONTEST)) {
            return test;
        }
        IAccessor whenTrue = expression();
        expect(CONDITIONELSE, "\":\"");
        return new IfElseAccessor(test, whenTrue, expression());
    }

    /** Left-associative operators of one precedence level, over the higher levels. */
    private IAccessor binary(int level) throws DataException
    {
        if (level == kLevels.length) {
            return unary();
        }
        IAccessor left = binary(level + 1);
        for (int kind = operatorKind(); contains(kLevels[level], kind); kind = operatorKind()) {
            next();
            left = combine(kind, left, binary(level + 1));
        }
        return left;
    }

    private static IAccessor combine(int kind, IAccessor left, IAccessor right)
    {
        switch (kind) {
        case OR:     return new LogicalAccessor(left, right, LogicalAccessor.kOr);
        case AND:    return new LogicalAccessor(left, right, LogicalAccessor.kAnd);
        case PLUS:   return new ArithmeticAccessor(left, right, ArithmeticAccessor.kAdd);
        case MINUS:  return new ArithmeticAccessor(left, right, ArithmeticAccessor.kSubtract);
        case STAR:   return new ArithmeticAccessor(left, right, ArithmeticAccessor.kMultiply);
        case DIVIDE: return new ArithmeticAccessor(left, right, ArithmeticAccessor.kDivide);
        case MOD:    return new ArithmeticAccessor(left, right, ArithmeticAccessor.kModulus);
        default:
            // ISEQUAL to GREATEROREQUALSTR: (numeric, string) pairs in RelationalAccessor code order
            int offset = kind - ISEQUAL;
            return new RelationalAccessor(left, right, offset / 2 + 1,
                (offset % 2 == 1) ? StringType.getInstance() : DoubleType.getInstance());
        }
    }

    /** unary := ( "-" | "+" | NOT ) unary | pathExpr; "-" before a number gives a negative constant. */
    private IAccessor unary() throws DataException
    {
        Token token = peek();
        if (token.mKind == MINUS || token.mKind == PLUS) {
            next();
            Token number = peek();
            if (token.mKind == MINUS && (number.mKind == INTEGER || number.mKind == FLOAT)) {
                next();
                return number(number, "-");
            }
            IAccessor operand = unary();
            return (token.mKind == PLUS) ? operand : new ArithmeticAccessor(null, operand, ArithmeticAccessor.kNegate);
        }
        if (token.mKind == NOT || (token.mKind == IDENT && token.mImage.equalsIgnoreCase("not"))) {
            next();
            return new LogicalAccessor(null, unary(), LogicalAccessor.kNot);
        }
        return pathExpression();
    }

    /** pathExpr := INTEGER | FLOAT | STRING | "(" expr ")" | IDENT "(" args ")" | locationPath */
    private IAccessor pathExpression() throws DataException
    {
        Token token = peek();
        switch (token.mKind) {
        case INTEGER:
        case FLOAT:
            next();
            return number(token, "");
        case STRING:
            next();
            return ConstantAccessorFactory.newAccessor(token.mImage.substring(1, token.mImage.length() - 1));
        case kLeftParen:
            next();
            IAccessor inner = expression();
            expect(kRightParen, "\")\"");
            return inner;
        case IDENT:
            return (peek(1).mKind == kLeftParen) ? call() : locationPath();
        case SLASH:
        case STAR:
        case DOT:
        case DOTDOT:
        case ATTRIBUTE:
            return locationPath();
        default:
            throw error(token, "expression expected");
        }
    }

    /** call := IDENT "(" [ expr ( "," expr )* ] ")" */
    private IAccessor call() throws DataException
    {
        Token name = next();
        IFunctionFactory function = (IFunctionFactory)mFunctions.get(name.mImage);
        if (function == null) {
            throw parseError(name.mBegin, "unknown function [" + name.mImage + ']');
        }
        next();
        List<IAccessor> arguments = new ArrayList<IAccessor>();
        if (peek().mKind != kRightParen) {
            do {
                arguments.add(expression());
            } while (accept(kComma));
        }
        expect(kRightParen, "\",\" or \")\"");
        // Factories check the argument count here (IllegalArgumentException).
        return function.newAccessor(arguments.toArray(new IAccessor[arguments.size()]));
    }

    /** locationPath := "/" [ relPath ] | relPath;  relPath := step ( "/" step )* */
    private IAccessor locationPath() throws DataException
    {
        int begin = peek().mBegin;
        List<ISelector> selectors = new ArrayList<ISelector>();
        boolean relative = true;
        if (accept(SLASH)) {
            selectors.add(RootSelector.getInstance());
            relative = contains(kStepStarts, peek().mKind);
        }
        if (relative) {
            do {
                step(selectors);
            } while (accept(SLASH));
        }
        String pathText = mText.substring(begin, mTokens.get(mPosition - 1).mEnd);
        return new ProxyAccessor(selectors.toArray(new ISelector[selectors.size()]), pathText, null);
    }

    /** step := ( "." | ".." | "@" nameTest | IDENT "::" nameTest | nameTest ) ( "[" expr "]" )* */
    private void step(List<ISelector> selectors) throws DataException
    {
        Token token = next();
        switch (token.mKind) {
        case DOT:
            break;
        case DOTDOT:
            selectors.add(ParentSelector.getInstance());
            break;
        case ATTRIBUTE:
            selectors.add(attributeSelector(nameTest()));
            break;
        case STAR:
            selectors.add(ChildByNameSelector.getMatchAllInstance());
            break;
        case IDENT:
            if (accept(AXIS)) {
                axisStep(token, nameTest(), selectors);
            } else {
                selectors.add(new ChildByNameSelector(token.mImage));
            }
            break;
        default:
            throw error(token, "path step expected");
        }
        while (accept(kLeftBracket)) {
            selectors.add(new FormulaSelector(expression()));
            expect(kRightBracket, "\"]\"");
        }
    }

    /** The supported axes: child::, attribute::, parent::* and self::*. */
    private void axisStep(Token axis, String name, List<ISelector> selectors) throws DataException
    {
        if (axis.mImage.equals("child")) {
            selectors.add((name == null) ? ChildByNameSelector.getMatchAllInstance() : new ChildByNameSelector(name));
        } else if (axis.mImage.equals("attribute")) {
            selectors.add(attributeSelector(name));
        } else if (axis.mImage.equals("parent") && name == null) {
            selectors.add(ParentSelector.getInstance());
        } else if (!(axis.mImage.equals("self") && name == null)) {
            throw parseError(axis.mBegin,
                "unsupported axis step [" + mText.substring(axis.mBegin, mTokens.get(mPosition - 1).mEnd) + ']');
        }
    }

    /** nameTest := IDENT | "*"; returns null for "*". */
    private String nameTest() throws DataException
    {
        Token token = next();
        if (token.mKind != IDENT && token.mKind != STAR) {
            throw error(token, "name or \"*\" expected");
        }
        return (token.mKind == IDENT) ? token.mImage : null;
    }

    private static ISelector attributeSelector(String name)
    {
        return (name == null) ? AttributeByNameSelector.getMatchAllInstance() : new AttributeByNameSelector(name);
    }

    /** Constant for an INTEGER (int, or long beyond the int range) or FLOAT token. */
    private static IAccessor number(Token token, String sign) throws DataException
    {
        String text = sign + token.mImage;
        if (token.mKind == FLOAT) {
            return ConstantAccessorFactory.newAccessor(Double.parseDouble(text));
        }
        try {
            long value = Long.parseLong(text);
            return (value == (int)value)
                ? ConstantAccessorFactory.newAccessor((int)value)
                : ConstantAccessorFactory.newAccessor(value);
        } catch (NumberFormatException ex) {
            throw parseError(token.mBegin, "integer out of range: " + text);
        }
    }

    private Token peek()
    {
        return peek(0);
    }

    private Token peek(int ahead)
    {
        return mTokens.get(Math.min(mPosition + ahead, mTokens.size() - 1));
    }

    /** Consume the current token; EOF is never consumed. */
    private Token next()
    {
        Token token = peek();
        if (token.mKind != EOF) {
            mPosition++;
        }
        return token;
    }

    private boolean accept(int kind)
    {
        if (peek().mKind != kind) {
            return false;
        }
        next();
        return true;
    }

    private void expect(int kind, String expected) throws DataException
    {
        if (!accept(kind)) {
            throw error(peek(), expected + " expected");
        }
    }

    /** Kind of the current token in operator position, where operator words count. */
    private int operatorKind()
    {
        Token token = peek();
        if (token.mKind == IDENT) {
            String word = token.mImage.toLowerCase(Locale.ROOT);
            for (int wordNum = 0; wordNum < kWords.length; wordNum++) {
                if (kWords[wordNum].equals(word)) {
                    return kWordKinds[wordNum];
                }
            }
        }
        return token.mKind;
    }

    private static boolean contains(int[] kinds, int kind)
    {
        for (int kindNum = 0; kindNum < kinds.length; kindNum++) {
            if (kinds[kindNum] == kind) {
                return true;
            }
        }
        return false;
    }

    /** Error at an unexpected token; "|" and "//" are lexed but have nothing to build. */
    private static DataException error(Token token, String message)
    {
        if (token.mKind == UNION) {
            message = "union is not supported";
        } else if (token.mKind == SLASHSLASH) {
            message = "descendant paths are not supported";
        }
        return parseError(token.mBegin,
            "found " + ((token.mKind == EOF) ? "end of text" : '"' + token.mImage + '"') + ": " + message);
    }

    private static DataException parseError(int offset, String message)
    {
        return new DataException("Parse error at column " + (offset + 1) + ", " + message);
    }

    /** Read the whole text and split it into tokens, ending with EOF. */
    private void tokenize() throws DataException, IOException
    {
        StringBuilder text = new StringBuilder();
        char[] buffer = new char[256];
        for (int count = mReader.read(buffer); count >= 0; count = mReader.read(buffer)) {
            text.append(buffer, 0, count);
        }
        mText = text.toString();
        mTokens = new ArrayList<Token>();
        mPosition = 0;

        int begin = 0;
        for (;;) {
            while (begin < mText.length() && " \r\n\t".indexOf(mText.charAt(begin)) >= 0) {
                begin++;
            }
            if (begin == mText.length()) {
                mTokens.add(new Token(EOF, "", begin, begin));
                return;
            }
            char c = mText.charAt(begin);
            int end = begin + 1;
            int kind = -1;
            if (isNameChar(c) && !isDigit(c)) {
                while (isNameChar(charAt(end))) {
                    end++;
                }
                kind = IDENT;
            } else if (isDigit(c) || (c == '.' && isDigit(charAt(end)))) {
                end = numberEnd(begin);
                kind = (mText.substring(begin, end).indexOf('.') < 0) ? INTEGER : FLOAT;
            } else if (c == '\'' || c == '"') {
                end = mText.indexOf(c, end) + 1;
                if (end == 0) {
                    throw parseError(begin, "unterminated string");
                }
                kind = STRING;
            } else {
                for (int symbolNum = 0; symbolNum < kSymbols.length && kind < 0; symbolNum++) {
                    if (mText.startsWith(kSymbols[symbolNum], begin)) {
                        kind = kSymbolKinds[symbolNum];
                        end = begin + kSymbols[symbolNum].length();
                    }
                }
                if (kind < 0) {
                    throw parseError(begin, "unexpected character '" + c + '\'');
                }
            }
            mTokens.add(new Token(kind, mText.substring(begin, end), begin, end));
            begin = end;
        }
    }

    /** End of DIGIT+ | DIGIT+ "." DIGIT* [EXPONENT] | "." DIGIT+ [EXPONENT]. */
    private int numberEnd(int begin)
    {
        int end = skipDigits(begin);
        if (charAt(end) != '.') {
            return end;
        }
        end = skipDigits(end + 1);
        if (charAt(end) == 'e' || charAt(end) == 'E') {
            int exponent = end + 1;
            if (charAt(exponent) == '+' || charAt(exponent) == '-') {
                exponent++;
            }
            if (isDigit(charAt(exponent))) {
                end = skipDigits(exponent);
            }
        }
        return end;
    }

    private int skipDigits(int index)
    {
        while (isDigit(charAt(index))) {
            index++;
        }
        return index;
    }

    /** The character at index, or 0 past the end. */
    private char charAt(int index)
    {
        return (index < mText.length()) ? mText.charAt(index) : 0;
    }

    private static boolean isDigit(char c)
    {
        return c >= '0' && c <= '9';
    }

    private static boolean isNameChar(char c)
    {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || isDigit(c) || c == '_';
    }
}
