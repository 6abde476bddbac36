package com.mitatia.framework.log;

import com.mitatia.framework.services.IService;

import org.apache.log4j.spi.LoggerRepository;

/**
 * 
 * Service giving access to the log4j logger repository
 *
 */
public interface ILogService extends IService {
	/**
	 * Gives callers access to the log4j LoggerRepository.
	 */
	public LoggerRepository getLogReposotory();
}
