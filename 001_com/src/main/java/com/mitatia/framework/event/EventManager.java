package com.mitatia.framework.event;

import com.mitatia.framework.oracle.LabelFacade;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.log4j.MDC;

/**
 * Event manager queues submitted events for processing on a background thread.
 * 
 *
 */
public class EventManager {
  private Thread mEventProcessingThread = null;
  private BlockingQueue<EventWrapper> mEventQueue = null;
  private EventFilterProcessor mEventFilterProcessor = null;
  private FilterManager mFilterManager = null;
  
  static private InternalEventException mInitException = null;
  static private EventManager gEventManagerInstance = null;
  /**
   * Class loading builds the singleton and starts the processing thread. An init failure is kept,
   * not thrown.
   */
  static 
  {
    try {
      gEventManagerInstance = new EventManager();
      gEventManagerInstance.init();
    }catch (InternalEventException e) {
      mInitException = e;
    }
  }
  
  static public EventManager getInstance() throws InternalEventException
  {
    // retry initialization if it failed during class loading
    if( mInitException != null )
    {
      gEventManagerInstance.init();
      mInitException = null;
    }
    
    return gEventManagerInstance;
  }
  
  /**
   * Creates an uninitialized event manager.
   * @throws InternalEventException
   */
  public EventManager() throws InternalEventException {
    
  }
  
  /**
   * Init method for the event manager.  Event Manager is singleton 
   *
   */
  private void init() throws InternalEventException {
    // Unbounded queue, so add never blocks the submitting thread.
    mEventQueue = new LinkedBlockingQueue<EventWrapper>();
    
    // instantiate the filter manager and load all of its IEventFilters
    mFilterManager = new FilterManager();
    mFilterManager.init();
    
    // init the event filter processor
    mEventFilterProcessor = new EventFilterProcessor(mFilterManager);
    
    // init the event proccessing with the queue and event filters to pass messages
    EventProcessor eventProcessor = new EventProcessor(mEventQueue, mEventFilterProcessor);
    // The default factory makes non-daemon threads. The endless run loop therefore keeps the JVM
    // alive.
    mEventProcessingThread = Executors.defaultThreadFactory().newThread(eventProcessor);
    mEventProcessingThread.start();
  }

  /**
   * Takes in an Abstract Event class as a place holder for log information.
   * This is not an externally accessible method, this will only be used 
   * from the AEvent class.  
   * 
   * @see AEvent
   * 
   * @param e - Event to Process 
   * @throws InternalEventException
   */
  final void submitEvent(AEvent e) throws InternalEventException {
    // create the event and add it to the event queue
    EventWrapper eventWrapper = new EventWrapper(e);
    
    // MDC is per thread, so a copy travels with the event to the processing thread. Copying also
    // keeps later changes by the submitter out of the event.
    if(MDC.getContext() != null) {
      eventWrapper.savedMDC = new HashMap();
      eventWrapper.savedMDC.putAll(MDC.getContext());
    }
    
    // Only a reference is stored. Changes the submitter makes after submission may still be seen.
    Map<String, Object> labelParams = LabelFacade.getStatementParams();
    if(labelParams != null) 
      eventWrapper.mLabelParams = labelParams;
    
    mEventQueue.add(eventWrapper);
  }
  
  
  /**
   * Returns a status to the process managing the event processing thread.
   * 
   */
  public boolean isRunning() {
    // False once the processing thread has ended, for example after an uncaught Error.
    return mEventProcessingThread.isAlive();
  }
  
  /**
   * Carries an event plus the submitter's context for the processing thread.
   */
  public static class EventWrapper {
    public AEvent event = null;
    Map savedMDC = null; 
    Map<String, Object> mLabelParams;
    public EventWrapper(AEvent e) {
      event = e;
    }
  }
}
