package com.mitatia.framework.bean2xml;

/**
 * Interface to an xml descriptor
 * 
 */
public interface XMLDescriptor
{
   /**
    * Returns a finished fragment. The attribute and node-value implementations escape values when
    * constructed.
    */
   String getXML();
}
