/*
 * Serves cache lookups from an XML file instead of a live cache. Each Fqn's string form is turned
 * by getXPathExpression into a path under /cache. getValueObject and getValueObjects build objects
 * by reflection from the matching elements and pass each one through processValueObject, while
 * getKey and getKeys build a relationship key from the node's parameters children. All lookups
 * share reader_, so init or setCacheFile must run first. An exception child under the addressed
 * node makes each of the four lookups fail instead of returning data.
 */
package com.mitatia.framework.test.mock;

import com.mitatia.framework.cache.CacheException;
import com.mitatia.framework.cache.Fqn;
import com.mitatia.framework.cache.FqnNotExistException;
import com.mitatia.framework.cache.ICacheService;
import com.mitatia.framework.cache.IValueObject;
import com.mitatia.framework.cache.Key;
import com.mitatia.framework.cache.KeyInRelationship;
import com.mitatia.framework.cache.MalformedFqnException;
import com.mitatia.framework.cache.tree.TreeCacheException;
import com.mitatia.framework.services.ServiceInitException;
import com.mitatia.framework.test.util.XmlFileReader;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.xml.xpath.XPathExpressionException;

import org.apache.commons.lang.StringUtils;
import org.springframework.util.ReflectionUtils;
import org.w3c.dom.DOMException;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MockCache implements ICacheService
{

/**
 * File name used by init; it is handed to XmlFileReader unchanged.
 */
private static final String CONFIG_FILE = "cache.xml";

/**
 * Null until setCacheFile or init runs; every lookup dereferences it, and the resulting
 * NullPointerException surfaces wrapped in a CacheException.
 */
private XmlFileReader reader_ = null;


/**
 * Replaces the reader outright, so calling it again switches all later lookups to another file.
 */
public void setCacheFile(String cachePath)
{
    this.reader_ = new XmlFileReader(cachePath);
}

public MockCache()
{

}
public void init() throws ServiceInitException
{
	this.setCacheFile(CONFIG_FILE);
}

@SuppressWarnings("unchecked")
public <T extends IValueObject> KeyInRelationship<T> getKey(Fqn<Key<T>> fqn)
	throws CacheException, MalformedFqnException, FqnNotExistException
{
    if (!fqn.isItem()) throw new MalformedFqnException(fqn + " this Fqn doesn't point to a key ("+ fqn.toString() + ")");

    // The key carries Object.class cast to T and an empty id, so only its relationship attributes
    // hold data from the file.
    KeyInRelationship<T> key = new KeyInRelationship<T>((Class<T>) (Class<?>) Object.class, "");
    //For Relationship
    String xpathexp = getXPathExpression(fqn.toString())+"/parameters";
    NodeList outputs = null;
    try
    {
        // The exception element's msg attribute becomes the message; the generic Exception thrown
        // here reaches the caller as a CacheException through the last catch.
        Node exception = reader_.evaluateNode(getXPathExpression(fqn.toString()) + "/exception");
        if (exception != null)
            throw new Exception(exception.getAttributes().getNamedItem("msg").getNodeValue());
        // Each parameters node must carry name, type and value attributes; a missing one yields a
        // NullPointerException, which is also rethrown as a CacheException.
        outputs = reader_.evalulateNodeList(xpathexp);
        Map<String, Object> attribs = new HashMap<String, Object>();
        for(int i = 0; i < outputs.getLength(); i++)
        {
            Node item = outputs.item(i);
            NamedNodeMap attrs = item.getAttributes();
            // The type must be a fully qualified class name: type "java.lang.Integer" with value
            // "7" goes through Integer.valueOf and stores 7. A primitive name such as "int" fails
            // Class.forName. A repeated name keeps the later value, because it overwrites the
            // earlier one in the map.
            attribs.put(attrs.getNamedItem("name").getNodeValue(),
                        getWrapperInstance(Class.forName(attrs.getNamedItem("type").getNodeValue()),
                                           (attrs.getNamedItem("value").getNodeValue())));
        }
        key.setRelationshipAttributes(attribs);
        return key;
    } catch (XPathExpressionException e) {
        throw new CacheException(e);
    } catch (DOMException e) {
        // Do nothing here
    } catch (ClassNotFoundException e) {
        throw new CacheException(e);
    } catch (Exception e) {
        throw new CacheException(e);
    }

	// Reached only after a DOM error, which yields null instead of an
	// exception.
	return null;
}

@SuppressWarnings("unchecked")
public <T extends IValueObject> Collection<KeyInRelationship<T>> getKeys(Fqn<Collection<Key<T>>> fqn)
	throws CacheException, MalformedFqnException, FqnNotExistException
{
    // Only folder Fqns are accepted, and the check runs before any XML is read.
    if (!fqn.isFolder()) throw new MalformedFqnException(fqn + " this Fqn doesn't point to a Folder ("+ fqn.toString() + ")");
    Collection<KeyInRelationship<T>> keysFound = new HashSet<KeyInRelationship<T>>();
    try
    {
        Node exception = reader_.evaluateNode(getXPathExpression(fqn.toString()) + "/exception");
        if (exception != null)
            throw new Exception(exception.getAttributes().getNamedItem("msg").getNodeValue());
        // Exactly one key is built, however many entries the folder has, so the returned set
        // always holds a single element on success.
        KeyInRelationship<T> key = new KeyInRelationship<T>((Class<T>) (Class<?>) Object.class, "");
        //For Relationship
        String xpathexp = getXPathExpression(fqn.toString())+"/parameters";
        NodeList outputs = reader_.evalulateNodeList(xpathexp);
        Map<String, Object> attribs = new HashMap<String, Object>();
        for(int i = 0; i < outputs.getLength(); i++)
        {
            Node item = outputs.item(i);
            NamedNodeMap attrs = item.getAttributes();
            attribs.put(attrs.getNamedItem("name").getNodeValue(),
                        getWrapperInstance(Class.forName(attrs.getNamedItem("type").getNodeValue()),
                                           (attrs.getNamedItem("value").getNodeValue())));
        }
        key.setRelationshipAttributes(attribs);
        keysFound.add(key);
        return keysFound;
    } catch (TreeCacheException e) {
        throw new CacheException(e);
    } catch (XPathExpressionException e) {
        throw new CacheException(e);
    } catch (DOMException e) {
        // Do nothing here
    } catch (ClassNotFoundException e) {
        throw new CacheException(e);
    } catch (Exception e) {
        throw new CacheException(e);
    }

	// Same outcome as in getKey: a DOMException ends here with null instead of a collection.
	return null;
}

@SuppressWarnings("unchecked")
public <T extends IValueObject> T getValueObject(Fqn<Key<T>> fqn)
    throws CacheException, MalformedFqnException, FqnNotExistException
{
    T valueObject = null;
    // A mismatched Fqn kind is not rejected here; whatever elements the path matches are used.
    String xpathexp = getXPathExpression(fqn.toString());
    ArrayList<T> nodes = new ArrayList<T>();
    try {
        nodes = getNodes(xpathexp);
        valueObject = null;
        if (nodes.size() > 0)
        {
            // Only the first matching element is used, and the result stays null when nothing
            // matches, so a missing entry is not reported as an error.
            valueObject = nodes.get(0);
            valueObject = (T) processValueObject(valueObject);
        }
    } catch (CacheException ce) {
        // The declared cache exceptions pass through unchanged so callers can tell them apart;
        // anything else, including the unchecked wrapper thrown by processValueObject, becomes a
        // CacheException.
        throw ce;
    } catch (MalformedFqnException mfe) {
        throw mfe;
    } catch (FqnNotExistException fee) {
        throw fee;
    } catch(Exception e) {
        throw new CacheException(e);
    }

    return valueObject;
}

@SuppressWarnings("unchecked")
public <T extends IValueObject> Collection<T> getValueObjects(Fqn<Collection<Key<T>>> fqn)
	throws CacheException, MalformedFqnException, FqnNotExistException
{
    // All matches are returned in the order the reader gives them, each after processValueObject;
    // no match gives an empty list, not null.
    List<T> valuesFound = new ArrayList<T>();
    Collection<T> values = new ArrayList<T>();
    String xpathexp = getXPathExpression(fqn.toString());
    try
    {
        valuesFound = getNodes(xpathexp);
        for (int i = 0; i < valuesFound.size(); i++)
        {
            IValueObject value = processValueObject(valuesFound.get(i));
            values.add((T)(value));
        }
    } catch (CacheException ce) {
        throw ce;
    } catch (MalformedFqnException mfe) {
        throw mfe;
    } catch (FqnNotExistException fee) {
        throw fee;
    } catch(Exception e) {
        throw new CacheException(e);
    }
	return values;
}

/**
 * Reads every element matching the path and instantiates each one reflectively. An exception child
 * is checked first, so the configured error wins over any data beside it.
 */
private <T extends IValueObject> ArrayList<T> getNodes(String xpathexp) throws Exception
{
    ArrayList<T> valuesFound = new ArrayList<T>();
    T obj = null;
    // Support the exception in xml
    Node exception = reader_.evaluateNode(xpathexp + "/exception");
    if(exception != null)
    {
        String msg = null;
        String type = null;
        if(exception.getAttributes().getNamedItem("type") != null)
            type = exception.getAttributes().getNamedItem("type").getNodeValue();
        if(exception.getAttributes().getNamedItem("msg") != null)
            msg = exception.getAttributes().getNamedItem("msg").getNodeValue();

        // The type attribute names an exception class that must have a constructor taking one
        // String; that instance is thrown with msg, which may be null. Without a type, a
        // MalformedFqnException is thrown instead.
        if(type != null)
        {
            Class expCls = Class.forName(type);
            Constructor<Exception> constructor = expCls.getDeclaredConstructor(new Class[]{String.class});
            throw constructor.newInstance(new Object[]{msg});
        }
        else
            throw new MalformedFqnException(msg);
    }
    NodeList outputs = reader_.evalulateNodeList(xpathexp);
    Class[] argTypeList;
    Object argList[];
    for(int i = 0; i < outputs.getLength(); i++)
    {
        Node item = outputs.item(i);
        NamedNodeMap attrs = item.getAttributes();
        // The element name itself must be a fully qualified class name, and that class must
        // implement IValueObject for the later cast to hold.
        Class objCls = Class.forName(item.getNodeName());
        Constructor[] constructors = objCls.getDeclaredConstructors();
        // The platform does not specify the order of getDeclaredConstructors, so which constructor
        // is picked is predictable only for a class that declares exactly one.
        Constructor recentConstructor = constructors[0];
        // TODO - need to consider the constructor which match the parameters...
        // Make the constructor accessible
        recentConstructor.setAccessible(true);
        // Set the args and types
        argTypeList = recentConstructor.getParameterTypes();
        // Each argument gets the default that getWrapperInstance gives for null text: 0 or false
        // for primitives, an empty string, the current date, or valueOf(null) for other classes.
        argList = new Object[argTypeList.length];
        for (int pos = 0; pos < argTypeList.length; pos ++)
        {
            argList[pos] = getWrapperInstance(argTypeList[pos], null);
        }
        // Initial the object
        obj = (T)recentConstructor.newInstance(argList);
        // Set the field value with the common attributes set
        for (int j = 0; j < attrs.getLength(); j ++)
        {
            // Every attribute except value names a field of the class itself. The value attribute
            // is left alone because getXPathExpression matches on it to select the element.
            if (!attrs.item(j).getNodeName().equals("value"))
            {
                setFieldValue(obj, attrs.item(j).getLocalName(), attrs.item(j).getNodeValue());
            }
        }
        // Set the field value with the FieldValueStaticInjector tag
        injectFieldValue(item, obj);
        // Add the object to the result list
        valuesFound.add(obj);
    }
    return valuesFound;
}

/**
 * For each FieldValueStaticInjector child that has non-blank targetClass, method and name
 * attributes, calls that no-argument static method and stores its result in the named field. An
 * entry that lacks any of the three is skipped without error.
 */
private <T extends IValueObject> void injectFieldValue(Node item, T obj) throws Exception
{
    NodeList fieldValueInjector = reader_.evaluateRelativeNodeList("./FieldValueStaticInjector", item);
    for(int j = 0; j < fieldValueInjector.getLength(); j++)
    {
        // Get the static class
        String targetClass = null;
        String methodName = null;
        String fieldName = null;
        Node fieldInjector = fieldValueInjector.item(j);
        NamedNodeMap attrInjector = fieldInjector.getAttributes();
        for(int k = 0; k < attrInjector.getLength(); k ++)
        {
            if (attrInjector.item(k).getNodeName().equals("targetClass"))
            {
                targetClass = attrInjector.item(k).getNodeValue();
            }
            else if (attrInjector.item(k).getNodeName().equals("method"))
            {
                methodName = attrInjector.item(k).getNodeValue();
            }
            else if (attrInjector.item(k).getNodeName().equals("name"))
            {
                fieldName = attrInjector.item(k).getNodeValue();
            }
        }
        if (StringUtils.isNotBlank(targetClass) &&
            StringUtils.isNotBlank(methodName) &&
            StringUtils.isNotBlank(fieldName))
        {
            // Get the static method
            @SuppressWarnings("unchecked")
            Class<?> cls = Class.forName(targetClass);
            Method method = cls.getDeclaredMethod(methodName);
            method.setAccessible(true);
            // The target is null, so the method must be static; its result is cast to String and
            // then converted by setFieldValue to the field's type.
            Object filedValue = ReflectionUtils.invokeMethod(method, null);
            setFieldValue(obj, fieldName, (String)filedValue);
        }
    }
}

private String getXPathExpression(String fqn)
{
    String xpathexp = "/cache";
    String[] classes = fqn.split("/class\\s");
    for (String cls : classes)
    {
        // remove the null string element
        if(!StringUtils.isEmpty(cls))
        {
            String clsname = null;
            String clsvalue = null;
            // Check wether having the level
            if (cls.indexOf('/') > 0)
            {
                clsvalue = cls.substring(cls.lastIndexOf('/') + 1, cls.length());
            }
            // Check if the last class, then no need to cut
            if (cls.equals(classes[classes.length - 1]) && cls.indexOf('/') < 0)
            {
                clsname = cls;
            }
            else if (cls.indexOf('/') > 0)
            {
               clsname = cls.substring(0, cls.lastIndexOf('/'));
            }
            else
            {
                clsname = cls;
            }
            xpathexp += "/" + clsname;
            // Quoting through MockDB.xpathLiteral keeps a value that contains quote characters
            // from breaking the expression.
            if (clsvalue != null) xpathexp += "[@value=" + MockDB.xpathLiteral(clsvalue) + "]";
        }
    }
    return xpathexp;
}

/**
 * Converts text to the given type, using a fixed default when the text is null. A char takes only
 * the first character, so empty text fails. For an enum, the text must be a constant name. Any
 * other class needs a public static valueOf(String); Integer, Long and Boolean qualify.
 */
private Object getWrapperInstance(Class wrapper, String defValue) throws Exception
{
    if(wrapper.isPrimitive())
    {
        if (wrapper.equals(boolean.class))
            return defValue == null ? Boolean.valueOf(false) : Boolean.valueOf(defValue);
        else if (wrapper.equals(char.class))
            return defValue == null ? Character.valueOf((char) 0) : Character.valueOf(defValue.charAt(0));
        else if (wrapper.equals(byte.class))
            return defValue == null ? Byte.valueOf((byte) 0) : Byte.valueOf(defValue);
        else if (wrapper.equals(short.class))
            return defValue == null ? Short.valueOf((short) 0) : Short.valueOf(defValue);
        else if (wrapper.equals(int.class))
            return defValue == null ? Integer.valueOf(0) : Integer.valueOf(defValue);
        else if (wrapper.equals(long.class))
            return defValue == null ? Long.valueOf(0L) : Long.valueOf(defValue);
        else if (wrapper.equals(float.class))
            return defValue == null ? Float.valueOf(0.0F) : Float.valueOf(defValue);
        else if (wrapper.equals(double.class))
            return defValue == null ? Double.valueOf(0.0) : Double.valueOf(defValue);
        else
            throw new Exception("Unsupport this type : " + wrapper);
    }
    else if(wrapper.isEnum())
    {
        // Get the valueOf method from Enum class
        @SuppressWarnings("unchecked")
        Method valueOf = wrapper.getMethod("valueOf", String.class);
        // Instance the class
        return valueOf.invoke(null, defValue);
    }
    else
    {
        if(wrapper.equals(Double.class))
        {
            return defValue == null ? Double.valueOf(0) : Double.valueOf(defValue);
        }
        else if(wrapper.equals(String.class))
        {
            return defValue == null ? new String() : defValue;
        }
        else if (wrapper.equals(Date.class))
        {
            // Non-null text is parsed by RGSUtil.getISO8601Date, while null gives the current
            // time, so default dates differ from run to run.
            return defValue == null ? new Date() : RGSUtil.getISO8601Date(defValue);
        }
        else
        {
            // Get the static valueOf(String) method of the class
            @SuppressWarnings("unchecked")
            Method valueOf = wrapper.getMethod("valueOf", String.class);
            // Instance the class
            return valueOf.invoke(null, defValue);
        }
    }
}

@SuppressWarnings("unchecked")
private void setFieldValue(Object obj, String fieldName, String fieldNewValue) throws Exception
{
    // An accessible Field may set final instance fields such as those of GameValue.
    Field field = obj.getClass().getDeclaredField(fieldName);
    field.setAccessible(true);
    field.set(obj, getWrapperInstance(field.getType(), fieldNewValue));
}

/**
 * Adjusts a freshly built object by its type. A GameValue gets a fixed effective date. A class
 * named com.mitatia.rgs.util.value.SkinValue, matched by name so there is no compile-time
 * dependency, has its no-argument splitWhitelistIpValues invoked. Any reflection failure is
 * rethrown unchecked.
 */
@SuppressWarnings("unchecked")
private IValueObject processValueObject(IValueObject valueObject)
{
    try
    {
	    // Handle the GameValue
	    if (valueObject instanceof GameValue)
	    {
	        GameValue gameValue = (GameValue) valueObject;
	        // The same fixed millisecond instant is used on every call, overwriting any date the
	        // object already had.
	        gameValue.setEffectiveDate(new Date(134589067796000L));
	        valueObject = (IValueObject) gameValue;
	    }
	    else if ("com.mitatia.rgs.util.value.SkinValue".equals(valueObject.getClass().getName()))
	    {
	    	// Handle the SkinValue
	    	Method method = valueObject.getClass().getDeclaredMethod("splitWhitelistIpValues");
	        method.setAccessible(true);
	        method.invoke(valueObject);
	    }
    }
    catch (Exception e)
	{
    	throw new RuntimeException(e);
	}
    return valueObject;
}
}
