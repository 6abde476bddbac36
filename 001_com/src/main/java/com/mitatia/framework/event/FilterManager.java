package com.mitatia.framework.event;

import com.opensymphony.xwork2.util.ResolverUtil;

import java.lang.reflect.Modifier;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * FilterManager
 * 
 *
 */
class FilterManager {
  private SortedSet<FilterHolder> mFilters = null;
  
  /**
   * Init Method for the FilterManager, load all the filters
   *
   */
  @SuppressWarnings("unchecked")
  public void init() throws InternalEventException {
    // Sorted by Precedence value, lowest first.
    mFilters = new TreeSet<FilterHolder>();
    ResolverUtil<IEventFilter> util = new ResolverUtil();
    util.findImplementations(IEventFilter.class, new String[] { "com.mitatia" });
    Set<Class<? extends IEventFilter>> filters = util.getClasses();
    
    for(Class<? extends IEventFilter> filter : filters) {
      // take only the ones that are not abstract but not the interface of IEventFilter
      if(((filter.getModifiers() & Modifier.ABSTRACT) == Modifier.ABSTRACT) || filter.isInterface()) {
        continue;
      }
      
      // Implementations without ActiveEventFilter are never loaded.
      if(filter.getAnnotation(ActiveEventFilter.class) == null) {
        continue;
      }
      
      try {
        // An annotated class without an explicit value, or without Precedence, gets order 10.
        Precedence precedence = filter.getAnnotation(Precedence.class);
        int order = precedence == null ? 10 : precedence.value();
        // compareTo breaks equal orders by class name, so filters sharing an order are all kept.
        mFilters.add(new FilterHolder(filter.newInstance(), order));
      } catch (InstantiationException e) {
        // Any instantiation failure aborts the whole init, so no filters are registered.
        throw new InternalEventException(e);
      } catch (IllegalAccessException e) {
        throw new InternalEventException(e);
      }
    }
  }

  /**
   * Get the IEventFilter queue that we built up above
   * 
   * @return Filter queue
   */
  List<IEventFilter> getFilterQueue() {
    // A new list on each call, in ascending precedence order.
    List<IEventFilter> filterQueue = new LinkedList<IEventFilter>();
    Iterator<FilterHolder> i = mFilters.iterator();
    
    while(i.hasNext()) {
      filterQueue.add(i.next().getEventFilter());
    } 
    
    return filterQueue;
  }
  
  /**
   * Orders filters by precedence. Two holders with the same order are ordered by class name.
   */
  private class FilterHolder implements Comparable<FilterHolder> {
    private IEventFilter mEventFilter = null;
    private int mProcessingOrder = 0;
    
    public FilterHolder(IEventFilter eventFilter, int order) {
      mProcessingOrder = order;
      mEventFilter = eventFilter;
    }
    
    public int compareTo(FilterHolder obj1) {
      int result = 0;
      
      if(this.getProcessingOrder() < obj1.getProcessingOrder()) {
        result = -1;
      } else if(this.getProcessingOrder() > obj1.getProcessingOrder()) {
        result = 1;
      } else {
        result = mEventFilter.getClass().getName().compareTo(obj1.getEventFilter().getClass().getName());
      }
      
      return result;
    }
    
    public int getProcessingOrder() {
      return mProcessingOrder;
    }
    
    public IEventFilter getEventFilter() { return mEventFilter; }
  }
}
