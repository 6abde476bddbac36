package com.mitatia.framework.data.text.xml;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessorDecoratorFactory;
import com.mitatia.framework.data.IAccessorFactory;
import com.mitatia.framework.data.IBuilderFactory;

/**
 * Sources, decorators and builders are configured first. newHandler then returns a handler built
 * from that configuration. TransformToDataNode requests one handler for each parse call.
 */
public interface IHandlerFactory {

    /**
     * Add an <tt>IAccessorFactory</tt> to be a secondary Accessor source.
     * @param src The <tt>IAccessorFactory</tt> to be setup as a fallback source.
     */
    void addSource(IAccessorFactory src);

    /**
     * Set the primary source <tt>IAccessorFactory</tt>.
     * 
     * @param src The IAccessorFactory to set as the primary source.
     */
    void setDefaultSource(IAccessorFactory src);

    /**
     * Add a secondary Accessor decorator source, which can be used to
     * decorate a node with additional, computed, data fields.
     * @param aIAccessorDecoratorFactory The decorator source.
     */
    void addAccessorDecorator(IAccessorDecoratorFactory aIAccessorDecoratorFactory);

    /**
     * Add an IBuilderFactory which can be used for building nodes.
     * @param bf The Builder Factory to add.
     */
    void addBuilder(IBuilderFactory bf);

    /**
     * Sets the default IBuilderFactory.
     * 
     * @param bf the builder factory to be used by default
     */
    void setDefaultBuilder(IBuilderFactory bf);

    /**
     * Requests a handler with the configuration the IHandlerFactory implementations has.
     * 
     * @return AbstractNodeHandler The configured handler
     * @throws DataException if no handler was created
     */
    AbstractNodeHandler newHandler() throws DataException;

}
