package com.mitatia.framework.cache.controller;

import com.mitatia.framework.cache.CacheException;
import com.mitatia.framework.cache.tree.TreeCacheException;
import com.mitatia.framework.log.LogFacade;

import java.util.TimerTask;

/**
 * FlushTimerTask - wrapper for the TimerTask and CacheController communication.
 * The task specifies the TimerTask's run method by simply flushing the entire
 * application cache. The task also keeps a pointer back to calling CacheManager
 * to make the calls to flush.
 */
class FlushTimerTask extends TimerTask {

    /**
     * The CacheManager associated with the CacheController which created this
     * task.
     */
    private CacheManager mCallBackManager = null;

    /**
     * FlushTimerTask Constructor - TimerTask should only be created within a
     * CacheManager instance
     *
     * @param callBackManager
     *            The CacheManager for communicating back for flush(ing)
     */
    FlushTimerTask(CacheManager callBackManager) {
        this.mCallBackManager = callBackManager;
    }

    // ******************************************************************************
    // ** Begin Overriden Methods
    // ******************************************************************************
    /**
     * run - overriden run method to be scheduled by the Timer. Flush exceptions
     * are handled here and not thrown up from the CacheManager.
     *
     * @see java.util.TimerTask#run()
     */
    @Override
    public void run() {

        // The value objects are flushed first and the tree second. The tree flush runs even if
        // the first flush fails. These checked exceptions are logged so the
        // run method does not end with them.
        try {
            try {
                // flush all the entities in the cache
                this.mCallBackManager.flushAllValueObjects();
            }
            finally {
                // flush all the folders in the tree
                this.mCallBackManager.flushRootFqn();
            }

        }
        catch (TreeCacheException e) {
            LogFacade.logError(FlushTimerTask.class, "Scheduled tree cache flush failed", e);
        }
        catch (CacheException e) {
            LogFacade.logError(FlushTimerTask.class, "Scheduled cache flush failed", e);
        }

    }

    // ******************************************************************************
    // ** End Class FlushTimerTask
    // ******************************************************************************
}
