/*
 * Turns an annotated bean graph into an XML string by walking it with java.beans introspection.
 * Only objects whose class carries XMLNode become elements. Their getters tagged with XMLNode,
 * XMLNodeValue or XMLAttribute supply the children. Arrays and collections become a wrapper
 * element of recursively written items, and other values become an attribute or a text element
 * built from toString. The result is a tree of XMLDescriptor objects that is rendered to text in
 * one getXML call at the end.
 */
package com.mitatia.framework.bean2xml;

import com.mitatia.framework.bean2xml.annotation.XMLAttribute;
import com.mitatia.framework.bean2xml.annotation.XMLNode;
import com.mitatia.framework.bean2xml.annotation.XMLNodeValue;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;

/**
 * Given a properly tagged bean it will recursive generate the xml given the
 * tags.
 * 
 */
public class Bean2XML
{
   public Bean2XML()
   {
   }
   
   /**
    * Returns an empty string when the bean's class lacks XMLNode; a null bean throws
    * NullPointerException from getClass.
    */
   public String writeBean(Object bean) throws Bean2XMLException
   {
      XMLDescriptor xmlDesc = recursiveWriteBean(bean);
      String result = "";
      if (xmlDesc != null)
      {
         result = xmlDesc.getXML();
      }
      
      return result;
   }

   private XMLDescriptor recursiveWriteBean(Object bean) throws Bean2XMLException
   {
      try
      {
         // getBeanInfo also reports inherited properties, including the class property from
         // Object, which is skipped below.
         BeanInfo beanInfo = Introspector.getBeanInfo(bean.getClass());
         if (beanInfo == null)
         {
            return null;
         }

         BeanDescriptor descriptor = beanInfo.getBeanDescriptor();

         NodeXMLDescriptor nodeXMLDescriptor = null;
         String nodeName = descriptor.getName();

         // Untagged classes yield null, so an untagged root renders as "" and untagged items
         // inside arrays or collections are dropped.
         if (bean.getClass().isAnnotationPresent(XMLNode.class))
         {
            XMLNode node = (XMLNode)bean.getClass().getAnnotation(XMLNode.class);
            nodeName = node.name();
            nodeXMLDescriptor = new NodeXMLDescriptor(nodeName);

            PropertyDescriptor[] props = beanInfo.getPropertyDescriptors();
            for (PropertyDescriptor prop : props)
            {
               Class type = prop.getPropertyType();

               Method readMethod = prop.getReadMethod();
               // Write-only properties have no read method and are skipped along with getClass.
               if (readMethod == null || "getClass".equals(readMethod.getName()))
               {
                  continue;
               }

               // Getters are called with no arguments; an exception thrown by a getter arrives as
               // InvocationTargetException and is rewrapped below.
               Object returnObj = readMethod.invoke(bean, (Object[])null);
               if (returnObj == null)
               {
                  // No point in checking annotations, we ignore null
                  continue;
               }
               String propName = prop.getName();
               // The first annotation found, checked in the order XMLNode, XMLNodeValue,
               // XMLAttribute, supplies the output name.
               if (readMethod.isAnnotationPresent(XMLNode.class))
               {
                  // Property was tagged as a Node
                  XMLNode propNode = (XMLNode)readMethod.getAnnotation(XMLNode.class);
                  propName = propNode.name();
               }
               else if (readMethod.isAnnotationPresent(XMLNodeValue.class))
               {
                  // Property was tagged as a NodeValue
                  XMLNodeValue valueNode = (XMLNodeValue)readMethod.getAnnotation(XMLNodeValue.class);
                  propName = valueNode.name();
               }
               else if (readMethod.isAnnotationPresent(XMLAttribute.class))
               {
                  // Property was tagged as an attribute
                  XMLAttribute attrib = (XMLAttribute)readMethod.getAnnotation(XMLAttribute.class);
                  propName = attrib.name();
               }
               else
               {
                  // Element was not tagged, move along!
                  continue;
               }

               // The branch follows the declared property type, not the annotation. A tagged array
               // or Collection always becomes a wrapper element named propName, so an XMLAttribute
               // on a list still yields a child element, and with no items the wrapper renders as
               // a self-closing tag.
               if (type.isArray())
               {
                  // It means we have more than one, so simply create them under
                  // one node
                  NodeXMLDescriptor child = new NodeXMLDescriptor(propName);
                  int size = Array.getLength(returnObj);
                  for (int i = 0; i < size; i++)
                  {
                     Object element = Array.get(returnObj, i);
                     // Null items are skipped rather than passed to the recursion, where getClass
                     // would fail.
                     XMLDescriptor desc = element == null ? null : recursiveWriteBean(element);
                     if (desc != null)
                     {
                        child.addChild(desc);
                     }
                  }
                  nodeXMLDescriptor.addChild(child);
               }
               else if (Collection.class.isAssignableFrom(type))
               {
                  // It means we have more than one, so simply create them under
                  // one node
                  NodeXMLDescriptor child = new NodeXMLDescriptor(propName);
                  Collection objects = (Collection)returnObj;
                  for (Object obj : objects)
                  {
                     XMLDescriptor desc = obj == null ? null : recursiveWriteBean(obj);
                     if (desc != null)
                     {
                        child.addChild(desc);
                     }
                  }
                  nodeXMLDescriptor.addChild(child);
               }
               else
               {
                  // A single value is written only for XMLAttribute or XMLNodeValue; a scalar
                  // tagged only with XMLNode produces no output.
                  XMLDescriptor xmlDescriptor = null;
                  if (readMethod.isAnnotationPresent(XMLAttribute.class))
                  {
                     // Escaping happens in the descriptor constructors, so the toString output is
                     // passed in raw.
                     xmlDescriptor = new AttributeXMLDescriptor(propName, returnObj.toString());
                  }
                  else if (readMethod.isAnnotationPresent(XMLNodeValue.class))
                  {
                     xmlDescriptor = new NodeValueXMLDescriptor(propName, returnObj.toString());
                  }

                  if (xmlDescriptor != null)
                  {
                     nodeXMLDescriptor.addChild(xmlDescriptor);
                  }
               }
            }
         }
         return nodeXMLDescriptor;
      }
      catch (IntrospectionException e)
      {
         // Each introspection or reflection failure is rewrapped so callers handle one exception
         // type.
         throw new Bean2XMLException(e);
      }
      catch (IllegalArgumentException e)
      {
         throw new Bean2XMLException(e);
      }
      catch (IllegalAccessException e)
      {
         throw new Bean2XMLException(e);
      }
      catch (InvocationTargetException e)
      {
         throw new Bean2XMLException(e);
      }
   }
}
