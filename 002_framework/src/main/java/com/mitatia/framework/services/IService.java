/*
 * Contract for services held by the registry, which calls init before their first use.
 */
package com.mitatia.framework.services;

public interface IService
{
	public void init() throws ServiceInitException;
}
