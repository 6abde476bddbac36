/*
 * Builds proxy accessors by parsing a trimmed proxy path with the formula parser's proxy rule and
 * the standard formula functions. The parsed ProxyAccessor is then cloned into one that keeps the
 * path text and a default-value accessor. newAccessor reads the required proxy parameter and uses
 * the value string as the default. The static attribute map, filled in the static block, is shared
 * by every ProxyAccessor's attribute node.
 */
package com.mitatia.framework.data.accessor.proxy;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.collections.MapUtils;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IAccessorFactory;
import com.mitatia.framework.data.IBuilderNode;
import com.mitatia.framework.data.accessor.AbstractAccessorFactory;
import com.mitatia.framework.data.accessor.AccessorUtils;
import com.mitatia.framework.data.accessor.constant.ConstantAccessorFactory;
import com.mitatia.framework.data.accessor.formula.FormulaAccessorFactory;
import com.mitatia.framework.data.accessor.formula.FormulaParser;

import java.io.StringReader;
import java.util.Map;

/**
 * Factory for proxy accessors.  A proxy accessor resolves a proxy path
 * against the data tree, so that a value appears at one location while the
 * data actually lives at another.
 *
 * The accessor takes one required parameter:
 * <dl>
 *   <dt>proxy</dt>
 *   <dd>The proxy path to the data</dd>
 * </dl>
 */
public class ProxyAccessorFactory extends AbstractAccessorFactory
{
    public static final String kFactoryName = "proxy";

    public static final String kProxyNameParam = "proxy";

    /**
     * Shared by the attribute node of every ProxyAccessor, so an entry put here appears on all of
     * them.
     */
    static final IListMultiMap gAccessorAttributes = AccessorUtils.newAccessorMap(2);


    static {
        // Every proxy's source attribute reads the constant text "proxy", while its proxy
        // attribute reads that proxy's own path through ProxyAttribute.
        gAccessorAttributes.put("source", ConstantAccessorFactory.newAccessor("proxy"));
        gAccessorAttributes.put(kProxyNameParam, ProxyAttribute.getInstance());
    }

    /**
     * Handed to each parser below, so the standard formula functions are available while a path is
     * parsed.
     */
    private static final Map gProxyFunctions = FormulaAccessorFactory.getStandardFunctions();

    public static final IAccessorFactory gInstance = new ProxyAccessorFactory();

    public static final IAccessorFactory getInstance()
    {
        return gInstance;
    }


    /**
     * Private constructor.
     *
     * Use the singleton instance instead.
     */
    private ProxyAccessorFactory()
    { }

    @Override
    public final String getName()
    {
        return kFactoryName;
    }

    @Override
    public final IAccessor newAccessor(IBuilderNode ownerData, Map params, String valueString) throws DataException
    {
        String proxyPath = MapUtils.getRequiredString(params, kProxyNameParam);

        // The value string, possibly null, becomes the default through the String overload.
        return newProxy(proxyPath, valueString);
    }

    public static final ProxyAccessor newProxy(String proxyPath) throws DataException
    {
        // The cast picks the IAccessor overload, since a bare null would match both it and the
        // String overload; the result has no default, so an empty resolution stays empty.
        return newProxy(proxyPath, (IAccessor)null);
    }

    public static final ProxyAccessor newProxy(String proxyPath, String defaultValue) throws DataException
    {
        IAccessor accessor;
        // A null default becomes a null accessor rather than no accessor, so getDataSet's fallback
        // still applies and an empty resolution yields the owner node paired with that accessor.
        if (defaultValue != null) {
            accessor = ConstantAccessorFactory.newAccessor(defaultValue);
        } else {
            accessor = ConstantAccessorFactory.nullAccessor();
        }
        return newProxy(proxyPath, accessor);
    }

    public static final ProxyAccessor newProxy(String proxyPath, IAccessor defaultAccessor) throws DataException
    {
        // The trimmed path is the one parsed, stored and shown in messages; a null path fails here
        // with NullPointerException.
        proxyPath = proxyPath.trim();
        FormulaParser parser = new FormulaParser(new StringReader(proxyPath), gProxyFunctions);
        try {
            // Any failure while parsing, including runtime errors, is wrapped in a DataException
            // naming the path, for example "While processing: [p]".
            parser.proxy();
        } catch (Throwable t) {
            throw new DataException(new StringBuilder(28 + proxyPath.length())
                .append("While processing: [")
                .append(proxyPath)
                .append("]")
                .toString(), t);
        }
        try {
            // The parsed accessor serves only as a source of selectors; the returned proxy is a
            // new clone carrying the trimmed path and the default. An expression that is not a
            // proxy fails the cast and is reported as a DataException.
            ProxyAccessor accessor = (ProxyAccessor) parser.getFormulaAccessor();
            return new ProxyAccessor(accessor, proxyPath, defaultAccessor);
        } catch (ClassCastException cce) {
            throw new DataException("Expression did not resolve to proxy", cce);
        }
    }
}
