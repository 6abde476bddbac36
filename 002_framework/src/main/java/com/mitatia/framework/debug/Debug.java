package com.mitatia.framework.debug;

/**
 * Holds the debug flag. The constructor, run once from the static
 * initializer, is advised by DebugResetAspect, which sets the flag to true.
 */
public class Debug
{
    public static boolean isDebugEnabled;

    static
    {
        // The instance exists only so the private constructor runs, where the flag gets its value.
        new Debug();
    }

    private Debug()
    {
        isDebugEnabled = false;
    }
}
