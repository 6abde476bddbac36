/*
 * Holds one attribute name and value and renders them as name="value" for the opening tag of
 * NodeXMLDescriptor.
 */
package com.mitatia.framework.bean2xml;

import com.mitatia.framework.util.StringUtils;

/**
 * Writes an xml attribute
 * 
 */
public class AttributeXMLDescriptor implements XMLDescriptor
{
   private String mName;
   private String mValue;
   
   public AttributeXMLDescriptor(String name, String value)
   {
      mName = name;
      // Only the value is escaped, once, here; the name is used verbatim.
      mValue = StringUtils.xmlEscape(value);
   }

   public String getXML()
   {
      return mName + "=\"" + mValue + "\"";
   }
}
