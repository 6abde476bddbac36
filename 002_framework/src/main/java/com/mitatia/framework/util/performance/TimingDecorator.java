package com.mitatia.framework.util.performance;

/**
 * <p>A decorator timing: stopTiming passes the duration on to mDecoratedTiming
 * and also records it in its own stats.</p>
 * 
 * <p>This lets a named set of stats be counted both as a leaf and in the chain.</p>
 */
public class TimingDecorator extends StandardTiming {
	
	protected IPerformanceTiming mDecoratedTiming;
	
    protected TimingDecorator(StandardStats stats,  IPerformanceTiming decoratedTiming) {
    	super (stats);
    	mDecoratedTiming = decoratedTiming;
	}
    
    public void stopTiming(long duration)
    {
    	// The chain timing is stopped first, so it is popped from the thread's chain. This
    	// object's own stats are then updated, even when no chain timing was given.
    	if (mDecoratedTiming != null) {
    		mDecoratedTiming.stopTiming(duration);
    	}
    	super.stopTiming(duration);
    }

}
