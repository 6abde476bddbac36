/*
 * Answers named queries from an XML repository. getResult finds the testcase under /repo/<query>
 * whose input element carries attributes equal to the parameters, throws if that testcase has an
 * exception child, and otherwise turns each output child into a typed accessor on a TreeDataNode.
 * valueOf maps the type attribute to Java values, and xpathLiteral quotes text for XPath;
 * MockCache also uses it.
 */
package com.mitatia.framework.test.mock;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.constant.ConstantAccessorFactory;
import com.mitatia.framework.data.accessor.constant.ConstantDateAccessor;
import com.mitatia.framework.data.node.TreeDataNode;
import com.mitatia.framework.test.util.XmlFileReader;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.sql.Clob;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class MockDB
{

private XmlFileReader reader_ = null;

public MockDB(String repoPath) {
	this.reader_ = new XmlFileReader(repoPath);
}

public IDataNode getResult(String queryName, IDataNode param) throws Exception
{
    TreeDataNode parents = new TreeDataNode();
	String attrsExpr = getAttributesExpr(param);
	// Parameters id=5 and name=x give "[@id='5' and @name='x']" and the path
	// "/repo/q/testcase/input[@id='5' and @name='x']/ancestor::testcase". With no usable
	// parameters there is no filter at all.
	attrsExpr = "".equals(attrsExpr) ? "" : "[" + attrsExpr + "]";
	String expr = "/repo/" + queryName + "/testcase/input" + attrsExpr +
				"/ancestor::testcase";
	Node dataNode = reader_.evaluateNode(expr);

	// An unmatched query yields null rather than an exception.
	if (null == dataNode)
	    return null;
	
	// Support the exception in xml
	Node exception = null;
    NodeList dataNodeChildren = dataNode.getChildNodes();
    // Only direct children are scanned, and the first exception element found wins.
    for(int i = 0;i < dataNodeChildren.getLength();i++)
    {
        Node c = dataNodeChildren.item(i);
        if("exception".equals(c.getNodeName()))
        {
        	exception = c;
        	break;
        }
    }
    if (exception != null)
    {
    	String msg = "";
    	try
    	{
    		// A missing msg attribute makes getNamedItem return null, and the resulting
    		// NullPointerException leaves the message empty.
    		msg = exception.getAttributes().getNamedItem("msg").getNodeValue();
    	}
    	catch (NullPointerException e)
    	{
    		// Do nothing here
    	}
    	throw new Exception(msg);
    }
    
    Node output = reader_.evaluateNode(expr + "/output");
	if (null == output)
		return null;

	NodeList nodeList = output.getChildNodes();
	Node item = null;
	for(int i = 0; i < nodeList.getLength(); i++)
	{
		item = nodeList.item(i);
		// Whitespace text between elements is skipped.
		if (item.getNodeType() == Node.ELEMENT_NODE)
		{
		    TreeDataNode itemParam = new TreeDataNode();
			// An item element becomes a child node named by its name attribute and holding one
			// accessor per sub-element; any other element becomes an accessor on the result
			// itself.
			if (item.getLocalName().equals("item"))
			{
				NodeList propNodes = item.getChildNodes();
				for(int j = 0; j < propNodes.getLength(); j++)
				{
					Node propNode = propNodes.item(j);
					if (propNode.getNodeType() == Node.ELEMENT_NODE)
						addAccessor(itemParam, propNode.getLocalName(),
								valueOf(propNode));
				}
				parents.addChild(((Element)item).getAttribute("name"), itemParam);
			}
			else
				addAccessor(parents, item.getLocalName(), valueOf(item));
		}
	}
	return parents;
}

@SuppressWarnings("unchecked")
private static <T> Object valueOf(Node propNode) throws ClassNotFoundException,
DOMException, ParseException
{
// The type is either plain, such as int, double, long, BigDecimal, Date, List or Array, or of the
// form "Array:java.lang.String", where the part after the colon is the array's element class. A
// missing attribute reads as "" and falls through to plain text.
String fullType = ((Element)propNode).getAttribute("type");
String type = fullType.indexOf(":") > 0 ? fullType.substring(0, fullType.indexOf(":")) : fullType;
String elementType = fullType.indexOf(":") > 0 ? fullType.substring(fullType.indexOf(":") + 1) : "";

// An empty element returns null before the type is examined, so even an empty List comes back as
// null.
if (propNode.getFirstChild() == null)
	return null;
if ("int".equals(type))
    return new Integer(((Text)propNode.getFirstChild()).getData())
	.intValue();
else if ("double".equals(type))
    return new Double(((Text)propNode.getFirstChild()).getData())
	.doubleValue();
else if ("long".equals(type))
    return new Long(((Text)propNode.getFirstChild()).getData())
	.longValue();
else if ("BigDecimal".equals(type))
    return new BigDecimal(((Text)propNode.getFirstChild()).getData());
else if("Array".equals(type))
{
    // The length attribute fixes the array size, and element children fill it from index 0. For
    // example, length="2" with two int children and element class java.lang.Integer gives {1, 2};
    // more children than the length overflow the array, and fewer leave null slots.
    NodeList nodes = propNode.getChildNodes();
    Class c = Class.forName(elementType);
    int length = new Integer(((Element)propNode).getAttribute("length"));
    Object o = Array.newInstance(c, length);
    Object[] objs = (Object[]) o;
    int i = 0;
    for(int j = 0; j < nodes.getLength(); j++)
    {
        Node node = nodes.item(j);
        if(node.getNodeType() == Node.ELEMENT_NODE)
        {
            Object value = valueOf(node);
            objs[i++] = value;
        }
    }
    return objs;
}
else if("List".equals(type))
{
    // Children are converted recursively and kept in document order; unlike Array, no length
    // attribute is read.
    NodeList nodes = propNode.getChildNodes();
    ArrayList list = new ArrayList();
    for(int j = 0; j < nodes.getLength(); j++)
    {
        Node node = nodes.item(j);
        if(node.getNodeType() == Node.ELEMENT_NODE)
        {
            Object value = valueOf(node);
            list.add(value);
        }
    }
    return  list;
}
else if("Date".equals(type))
{
    return RGSUtil.getISO8601Date(((Text)propNode.getFirstChild()).getData());    
}
else
    return ((Text)propNode.getFirstChild()).getData();
}



/**
 * Picks a constant accessor by the value's runtime type; BigDecimal and arrays match no specific
 * branch and use the generic Object accessor.
 */
private void addAccessor(TreeDataNode queryParams, String paramName,
			Object value) throws DataException {
	IAccessor accessor = null;
	if (null == value)
		accessor = ConstantAccessorFactory.nullAccessor();
	else if (value instanceof String)
		accessor = ConstantAccessorFactory.newAccessor((String)value);
	else if (value instanceof Integer)
		accessor = ConstantAccessorFactory.newAccessor(((Integer)value)
				.intValue());
	else if (value instanceof Long)
		accessor = ConstantAccessorFactory.newAccessor(((Long)value)
				.longValue());
	else if (value instanceof Double)
		accessor = ConstantAccessorFactory.newAccessor(((Double)value)
				.doubleValue());
	else if (value instanceof List)
		accessor = ConstantAccessorFactory.newAccessor((List<?>)value);
	else if (value instanceof Boolean)
		accessor = ConstantAccessorFactory.newAccessor((Boolean)value);
	else if (value instanceof Clob)
		accessor = ConstantAccessorFactory.newAccessor((Clob)value);
	else if (value instanceof Date)
		accessor = new ConstantDateAccessor((Date) value);
	else
		accessor = ConstantAccessorFactory.newAccessor(value);
	queryParams.addAccessor(paramName, accessor);
}
private String getAttributesExpr(IDataNode param) throws DataException
{
	IListMultiMap accessorsMap = param.getAccessors();
	Iterator keyIters = accessorsMap.keySet().iterator();
	String expr = "";
	while(keyIters.hasNext())
	{
	    String key = (String) keyIters.next();
	    Object value = param.getObject(key);
	    if (value instanceof Date)
	    {
	        value = RGSUtil.getISO8601Time((Date)value);
	    }
	    if (!"xmlLog".equals(key) && value != null)
	    {
	    	if (expr.length() != 0)
				expr += " and @" + key + "=" + xpathLiteral(String.valueOf(value));
	    	else if (expr.length() == 0)
	    		expr += "@" + key + "=" + xpathLiteral(String.valueOf(value));
	    }
	}
	return expr;
}

/**
 * XPath 1.0 string literals have no escape character, so the function picks whichever quote is
 * absent. When both kinds are present, it splits at each apostrophe: a'b"c becomes
 * concat('a',"'",'b"c').
 */
static String xpathLiteral(String s)
{
	if (s.indexOf('\'') < 0)
		return "'" + s + "'";
	if (s.indexOf('"') < 0)
		return "\"" + s + "\"";
	return "concat('" + s.replace("'", "',\"'\",'") + "')";
}
}
