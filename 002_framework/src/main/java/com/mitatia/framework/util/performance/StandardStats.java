package com.mitatia.framework.util.performance;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IBuilderNode;
import com.mitatia.framework.data.node.TreeBuilder;
import com.mitatia.framework.data.text.xml.XMLToDataNode;
import com.mitatia.framework.log.LogFacade;

/**
 * Performance stats that are able to store events as recursive sublists
 * as well as maintain summary statistics for the bottom level of this tree.
 */
public class StandardStats extends TreeStats
{
    protected static final IAccessor gEventsAccessor;
    protected static final IAccessor gTotalMillisAccessor;
    protected static final IAccessor gMinAccessor;
    protected static final IAccessor gMaxAccessor;
    protected static final IAccessor gErrorsAccessor;
    /**
     * Start values for each new stats node: min is -1 to mean "no event yet", and avg is not
     * stored but computed as total divided by events whenever it is read.
     */
    protected static final String kStatsXML =
        "<stats node='buffer' autoindex='true'>" +
          "<events source='indexed' type='int'>0</events>" +
          "<total source='indexed' type='long'>0</total>" +
          "<min source='indexed' type='long'>-1</min>" +
          "<max source='indexed' type='long'>0</max>" +
          "<avg source='formula' formula='total div events'/>" +
          "<errors source='indexed' type='int'>0</errors>" +
        "</stats>"
    ;
    protected static final IBuilderNode gStatsBuilder;

    static {
        try {
            // The template is parsed once per class, and the accessors looked up by element name
            // are shared by every instance and applied to each instance's own node. If parsing
            // fails, an InternalError is thrown, so the class cannot load.
            gStatsBuilder = XMLToDataNode.getStandardInstance().parse(kStatsXML);
            gEventsAccessor = gStatsBuilder.getAccessor("events");
            gTotalMillisAccessor = gStatsBuilder.getAccessor("total");
            gMinAccessor = gStatsBuilder.getAccessor("min");
            gMaxAccessor = gStatsBuilder.getAccessor("max");
            gErrorsAccessor = gStatsBuilder.getAccessor("errors");
        }
        catch (DataException e) {
            LogFacade.logTrace(StandardStats.class, "Error parsing stats XML: " + e.getMessage());
            throw new InternalError(e.toString());
        }
    }

    protected StandardStats()
            throws DataException
    {
        this(null);
    }

    protected StandardStats(String statsName)
            throws DataException
    {
        // Each instance builds a fresh node from the shared builder, so the counters belong to
        // that instance alone.
        super(TreeBuilder.build(gStatsBuilder));
        mStatsName = statsName;
    }
    protected final String mStatsName;


    public IPerformanceTiming startTiming()
    {
        // While collection is disabled, the shared NullTiming is returned, and stopping it adds
        // nothing here.
        if (!PerformanceManager.isEnabled()) {
            return NullTiming.getInstance();
        }
        StandardTiming timing;
        if (mStatsName != null) {
            // Named stats are counted twice, once as a leaf and another as a chain
            IPerformanceTiming chainTiming = PerformanceManager.startTiming(mStatsName);
            timing = new TimingDecorator(this, chainTiming);
        } else {
            timing = new StandardTiming(this);
        }
        timing.startTiming();
        return timing;
    }

    public void addDuration(long duration)
    {
        // Each counter is read and then written back, so holding the node's lock keeps two
        // concurrent stops from losing an update.
        synchronized (mStatsNode)
        {
            try
            {
                int numEvents;
                long totalMillis;
                long min;
                long max;

                numEvents = gEventsAccessor.getInt(mStatsNode);
                gEventsAccessor.setInt(mStatsNode, ++numEvents);

                totalMillis = gTotalMillisAccessor.getLong(mStatsNode);
                gTotalMillisAccessor.setLong(mStatsNode, totalMillis + duration);

                min = gMinAccessor.getLong(mStatsNode);
                // A negative min means no event has been recorded yet. For example, with min at -1
                // a duration of 40 sets min to 40, and a later 25 lowers it to 25. Max starts at
                // 0, so any positive duration replaces it.
                if ((min < 0) || (min > duration))
                {
                    gMinAccessor.setLong(mStatsNode, duration);
                }

                max = gMaxAccessor.getLong(mStatsNode);
                if (max < duration)
                {
                    gMaxAccessor.setLong(mStatsNode, duration);
                }
            }
            catch (DataException e)
            {
                LogFacade.logTrace(StandardStats.class, "Error adding duration: " + e.getMessage());
            }
        }
    }

    public void addError()
    {
        // Unlike addDuration, this method drops errors while collection is disabled.
        if (!PerformanceManager.isEnabled()) {
            return;
        }
        synchronized (mStatsNode)
        {
            try
            {
                int numErrors = gErrorsAccessor.getInt(mStatsNode);
                gErrorsAccessor.setInt(mStatsNode, ++numErrors);
            }
            catch (DataException e)
            {
                LogFacade.logTrace(StandardStats.class, "Error adding error: " + e.getMessage());
            }
        }
    }

    public void resetStats()
    {
        synchronized (mStatsNode)
        {
            try
            {
                // These values match the XML template's start values, including -1 for min, so a
                // reset node looks the same as a newly built one. The inherited reset then runs
                // while the lock is still held.
                gEventsAccessor.setInt(mStatsNode, 0);
                gTotalMillisAccessor.setLong(mStatsNode, 0);
                gMinAccessor.setLong(mStatsNode, -1);
                gMaxAccessor.setLong(mStatsNode, 0);
                gErrorsAccessor.setInt(mStatsNode, 0);
            }
            catch (DataException e)
            {
                LogFacade.logTrace(StandardStats.class, "Error adding duration: " + e.getMessage());
            }

            super.resetStats();
        }
    }
}
