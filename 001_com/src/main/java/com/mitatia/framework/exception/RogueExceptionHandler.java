package com.mitatia.framework.exception;

import com.mitatia.framework.event.InternalEventException;

import org.apache.log4j.Logger;

/**
 * This handler is meant to handle exceptions which occur because of being unable to process or submit an event.
 * It catches all exception types and logs them, falling back to standard error if logging fails.
 */
public class RogueExceptionHandler {
    private static RogueExceptionHandler mRogueEventHandler = null;
    private static Exception mInitException = null;

    static {
        // Created once at class load. A failure is kept in mInitException, so getInstance can
        // report it and the class still loads.
        try {
            mRogueEventHandler = new RogueExceptionHandler();
        } catch(Exception e) {
            mInitException = e;
        }
    }

    public static RogueExceptionHandler getInstance() {
        RogueExceptionHandler retVal = null;
        if (mRogueEventHandler != null) {
            retVal = mRogueEventHandler;
        } else {
            // In this case the construction failure goes to standard error and null is returned.
            // Callers must allow for a null handler.
            lastResortCatch( new InternalEventException(mInitException));
        }

        return retVal;
    }

    public void catchException(Exception e){
        try {
            // log through the logger of the class in the second stack frame of the exception
            Logger.getLogger(e.getStackTrace()[1].getClassName()).error(e);
        }catch(Exception e2) {
            // Any failure while logging falls back to standard error. That includes a stack trace
            // shorter than two frames.
            lastResortCatch(e);
        }
    }

    protected static void lastResortCatch( Exception e ) {
        System.err.println("Exception happened in the event sub system, couldn't handle exception\n");
        System.err.println(e.getClass()+"\n");
        System.err.println(e.getMessage()+"\n");
        e.printStackTrace(System.err);
    }
}
