/*
 * Renders one text element as <name>value</name> followed by a newline, with the value escaped
 * once in the constructor and the name used verbatim.
 */
package com.mitatia.framework.bean2xml;

import com.mitatia.framework.util.StringUtils;

/**
 * Writes an xml element with a value
 * 
 */
public class NodeValueXMLDescriptor implements XMLDescriptor 
{
   private String mName;
   private String mValue;
   
   public NodeValueXMLDescriptor(String name, String value) 
   {
      mName = name;
      mValue = StringUtils.xmlEscape(value);
   }
   
   public String getXML()
   {
      StringBuffer sb = new StringBuffer();
      sb.append("<").append(mName).append(">");
      sb.append(mValue);
      sb.append("</").append(mName).append(">\n");
      
      return sb.toString();
   }
}
