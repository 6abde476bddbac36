/*
 * Outcome of a startup task, each constant formatting its own report line; with process name X,
 * SUCCESS gives Process X Started Successfully.
 */
package com.mitatia.framework.startup;

public enum StartupStatus
{
	FAILURE 
	{
		@Override
		public String getMessage(String processName)
		{
			return "Failed To Start Process " + processName;
		}
		
	},
	
	SUCCESS
	{
		@Override
		public String getMessage(String processName)
		{
			return "Process " + processName + " Started Successfully.";
		}
		
	},
	
	NO_SERVICE_AVAL
	{
		@Override
		public String getMessage(String processName)
		{
			return "Process " + processName + " Started but some Some Services might not be available.";
		}
		
	};
	
	public abstract String getMessage(String processName);
}
