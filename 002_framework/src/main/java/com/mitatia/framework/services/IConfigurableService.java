package com.mitatia.framework.services;

public interface IConfigurableService extends IService
{
    /**
     * Sometime we may need to let the service know more about its 
     * surrounding and also about specific details for it self.
     * 
     * @param config
     */
    public void init(String config);
}
