package com.mitatia.framework.util;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;

public class ResourceLocatorUtil {

    /**
     * Gets the path of the specified resource.
     * 
     * @param resource The name of the resource to obtain a URL for.
     * @return The path to the resource, or null if the resource wasn't
     * found.
     */
    public static String getResourcePath(String resource) {
         // Resolves through the current thread's context class loader, not this class's own
         // loader. So results depend on which loader the thread has set.
         ClassLoader cl = Thread.currentThread().getContextClassLoader();
         URL resourceURL = cl.getResource(resource);
          
         if (resourceURL != null) {
             try {
                 return new File(resourceURL.toURI()).getPath();
             } catch (URISyntaxException | IllegalArgumentException e) {
                 return resourceURL.getPath();
             }
         }
         
         return null;
    }
}
