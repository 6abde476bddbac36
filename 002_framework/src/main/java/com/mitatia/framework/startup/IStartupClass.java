/*
 * Lifecycle operations a startup task exposes to the manager and the control servlet.
 */
package com.mitatia.framework.startup;

public interface IStartupClass
{
    public void startup() throws StartupException ;
    public void stop() throws StartupException ;
    public void restart() throws StartupException ;
}
