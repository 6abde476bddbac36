/*
 * Collects child descriptors and renders them as one element, putting attribute children in the
 * opening tag and nesting each other child inside it.
 */
package com.mitatia.framework.bean2xml;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes xml attributes and children
 * 
 */
public class NodeXMLDescriptor implements XMLDescriptor
{
   private String mNodeName;
   private List<XMLDescriptor> mChildren = new ArrayList<XMLDescriptor>();
   
   public NodeXMLDescriptor(String nodeName)
   {
      mNodeName = nodeName;
   }
   
   public void addChild(final XMLDescriptor descriptor)
   {
      mChildren.add(descriptor);
   }
   
   public String getXML()
   {
      StringBuffer sb = new StringBuffer();
      sb.append("<").append(mNodeName);
      List<XMLDescriptor> list = new ArrayList<XMLDescriptor>();
      // Attributes go into the opening tag wherever they sit in the child list, while the other
      // children keep their insertion order.
      for (XMLDescriptor desc : mChildren)
      {
         if (desc instanceof AttributeXMLDescriptor)
         {
            sb.append(" ").append(desc.getXML());
         }
         else
         {
            list.add(desc);
         }
      }
      // Without non-attribute children the element closes itself, so a node named a with one child
      // rendering x="1" gives <a x="1"/> and a newline.
      if (list.size() >= 1)
      {
         sb.append(">\n");
         for (XMLDescriptor desc : list)
         {
            sb.append(desc.getXML());
         }
         sb.append("</").append(mNodeName).append(">\n");
      }
      else
      {
         sb.append("/>\n");
      }
      return sb.toString();
   }
}
