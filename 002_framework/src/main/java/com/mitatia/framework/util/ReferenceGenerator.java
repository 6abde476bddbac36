package com.mitatia.framework.util;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataNode;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.util.StringTokenizer;

/**
 * Wrapper for generating reference ids.
 * 
 * @see IReferenceGenerator
 */
public class ReferenceGenerator
{
	private static IReferenceGenerator gIReferenceGenerator = null;
	private static GeneralSecurityException gIReferenceGeneratorError = null;
	
	static
	{
		try
		{				
			// Server id: "A" + last two digits of the local IP + last two digits of the configured port
			StringTokenizer token = new StringTokenizer(InetAddress.getLocalHost().getHostAddress(), ".");
			StringBuffer sb = new StringBuffer();
			while(token.hasMoreTokens())
				sb.append(token.nextToken());
			IDataNode gameConfig = Config.getSectionNode("game");
			String sPort = gameConfig.getString("tomcatport");
			String serverid = "A" + sb.substring(sb.length()-2);
			// A port shorter than two characters throws an unchecked exception that these catches
			// do not handle.
			serverid += sPort.substring(sPort.length()-2);
			// Multiplying by ten allows up to ten ids per millisecond before a later restart's
			// starting value falls below ids already issued.
			long startingId = System.currentTimeMillis() * 10;
			gIReferenceGenerator = new DefaultReferenceGenerator(startingId, serverid);
		}
		catch (UnknownHostException e)
		{
			gIReferenceGeneratorError = new GeneralSecurityException(e);
		}
		catch (DataException e)
		{
			gIReferenceGeneratorError = new GeneralSecurityException(e);
		}
	}
	
	/**
	 * Get reference generator that will generate unique reference ids
	 * 
	 * @return IReferenceGenerator generator of reference ids
	 */
	public static IReferenceGenerator getReferenceGenerator()
			throws GeneralSecurityException
	{
		// A load failure is never retried. The same exception is thrown on every call.
		if (gIReferenceGeneratorError != null)
			throw gIReferenceGeneratorError;

		return gIReferenceGenerator;
	}
}
