/*
 * Aggregates child stats instead of counting events itself: every field in its node is a formula
 * over the children. Events, total and errors are summed, min takes the smallest non-negative
 * child min, max takes the largest child max, and avg is total divided by events. This class
 * overrides no update methods.
 */
package com.mitatia.framework.util.performance;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IBuilderNode;
import com.mitatia.framework.data.node.TreeBuilder;
import com.mitatia.framework.data.text.xml.XMLToDataNode;
import com.mitatia.framework.log.LogFacade;

/**
 * Performance stats that are able to summarize simple statistics of
 * StandardStats objects managed as children to this object using tree semantics.
 */
public class SummaryStats extends TreeStats
{
    protected static final String kStatsXML =
        "<stats node='node'>" +
          "<events source='formula' formula='sum(*/events)'/>" +
          "<total source='formula' formula='sum(*/total)'/>" +
          "<min source='formula' formula='min(*[min >= 0]/min)'/>" +
          "<max source='formula' formula='maxi(*/max)'/>" +
          "<avg source='formula' formula='total div events'/>" +
          "<errors source='formula' formula='sum(*/errors)'/>" +
        "</stats>"
    ;
    protected static final IBuilderNode gStatsBuilder;

    static {
        try {
            gStatsBuilder = XMLToDataNode.getStandardInstance().parse(kStatsXML);
        }
        catch (DataException e) {
            LogFacade.logTrace(SummaryStats.class, "Error parsing stats XML: " + e.getMessage());
            throw new InternalError(e.toString());
        }
    }

    protected SummaryStats()
            throws DataException
    {
        // Each instance builds its own formula node from the shared builder.
        super(TreeBuilder.build(gStatsBuilder));
    }
}
