package com.mitatia.framework.data.accessor.formula;

/** 
 * Token literal values and constants .
 */
public interface FormulaParserConstants {

  /** End of File. */
  int EOF = 0;
  /** RegularExpression Id. */
  int PLUS = 5;
  /** RegularExpression Id. */
  int MINUS = 6;
  /** RegularExpression Id. */
  int STAR = 7;
  /** RegularExpression Id. */
  int DIVIDE = 8;
  /** RegularExpression Id. */
  int MOD = 9;
  /** RegularExpression Id. */
  int ISEQUAL = 10;
  /** RegularExpression Id. */
  int ISEQUALSTR = 11;
  /** RegularExpression Id. */
  int NOTEQUAL = 12;
  /** RegularExpression Id. */
  int NOTEQUALSTR = 13;
  /** RegularExpression Id. */
  int LESSTHAN = 14;
  /** RegularExpression Id. */
  int LESSTHANSTR = 15;
  /** RegularExpression Id. */
  int LESSOREQUAL = 16;
  /** RegularExpression Id. */
  int LESSOREQUALSTR = 17;
  /** RegularExpression Id. */
  int GREATER = 18;
  /** RegularExpression Id. */
  int GREATERSTR = 19;
  /** RegularExpression Id. */
  int GREATEROREQUAL = 20;
  /** RegularExpression Id. */
  int GREATEROREQUALSTR = 21;
  /** RegularExpression Id. */
  int CONDITIONTEST = 22;
  /** RegularExpression Id. */
  int CONDITIONELSE = 23;
  /** RegularExpression Id. */
  int AND = 24;
  /** RegularExpression Id. */
  int OR = 25;
  /** RegularExpression Id. */
  int NOT = 26;
  /** RegularExpression Id. */
  int UNION = 27;
  /** RegularExpression Id. */
  int SLASH = 28;
  /** RegularExpression Id. */
  int SLASHSLASH = 29;
  /** RegularExpression Id. */
  int DOT = 30;
  /** RegularExpression Id. */
  int DOTDOT = 31;
  /** RegularExpression Id. */
  int AXIS = 32;
  /** RegularExpression Id. */
  int ATTRIBUTE = 33;
  /** RegularExpression Id. */
  int FLOAT = 34;
  /** RegularExpression Id. */
  int MANTISSA = 35;
  /** RegularExpression Id. */
  int EXPONENT = 36;
  /** RegularExpression Id. */
  int INTEGER = 37;
  /** RegularExpression Id. */
  int DIGIT = 38;
  /** RegularExpression Id. */
  int STRING = 39;
  /** RegularExpression Id. */
  int STRING_CHARS = 40;
  /** RegularExpression Id. */
  int IDENT = 41;
  /** RegularExpression Id. */
  int NAMECHAR = 42;
  /** RegularExpression Id. */
  int LETTER = 43;

  /** Lexical state. */
  int DEFAULT = 0;

  /** Literal token values. */
  String[] tokenImage = {
    "<EOF>",
    "\" \"",
    "\"\\r\"",
    "\"\\n\"",
    "\"\\t\"",
    "\"+\"",
    "\"-\"",
    "\"*\"",
    "<DIVIDE>",
    "<MOD>",
    "<ISEQUAL>",
    "<ISEQUALSTR>",
    "<NOTEQUAL>",
    "<NOTEQUALSTR>",
    "\"<\"",
    "<LESSTHANSTR>",
    "\"<=\"",
    "<LESSOREQUALSTR>",
    "\">\"",
    "<GREATERSTR>",
    "\">=\"",
    "<GREATEROREQUALSTR>",
    "\"?\"",
    "\":\"",
    "<AND>",
    "<OR>",
    "<NOT>",
    "\"|\"",
    "\"/\"",
    "\"//\"",
    "\".\"",
    "\"..\"",
    "\"::\"",
    "\"@\"",
    "<FLOAT>",
    "<MANTISSA>",
    "<EXPONENT>",
    "<INTEGER>",
    "<DIGIT>",
    "<STRING>",
    "<STRING_CHARS>",
    "<IDENT>",
    "<NAMECHAR>",
    "<LETTER>",
    "\"(\"",
    "\"[\"",
    "\"]\"",
    "\")\"",
    "\",\"",
  };

}
