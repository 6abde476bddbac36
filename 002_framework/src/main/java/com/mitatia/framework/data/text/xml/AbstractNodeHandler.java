package com.mitatia.framework.data.text.xml;

import com.mitatia.framework.data.IBuilderNode;

import org.xml.sax.helpers.DefaultHandler;

/** An generic XML content handler extension for building {@link IDataNode}s. */

public abstract class AbstractNodeHandler
extends DefaultHandler {

    /** find the top level node built by the document parsed from the xml.
    Should only be called after completion of parsing the xml file.

    @return the top level IBuilderNode if there is one.
    */
    public abstract IBuilderNode getRootNode();

    /** get version from the data. should be overridden and not null if available in the data.
     * @return version as a string type found in the data, null if not available in data.
     */
    public abstract String getGameVersion();

}
