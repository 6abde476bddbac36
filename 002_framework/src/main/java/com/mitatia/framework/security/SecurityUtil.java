/*
 * Single eagerly created holder for two process-wide KeyStoreUtil objects kept in static fields.
 * The model store is opened on first request from the path under the security section of Config,
 * resolved through ResourceLocatorUtil, and opened as JCEKS with a fixed password; the outcome
 * store is handed in once by callers.
 */
package com.mitatia.framework.security;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.log.LogFacade;
import com.mitatia.framework.util.Config;
import com.mitatia.framework.util.ResourceLocatorUtil;

import java.io.IOException;
import java.security.GeneralSecurityException;

public final class SecurityUtil
{
	private static SecurityUtil gInstance = null;

	protected static KeyStoreUtil gModelEncryption=null;

	protected static KeyStoreUtil gOutcomeEncryption=null;

	public final static String kSecuritySection = "security";
	public final static String kPublicModelKeyStore = "wwPublicKeystoreFilePath";
	public final static String kPaymodelPublicKeystorePass = "<keystore-password>";

	static {
		gInstance = new SecurityUtil();
	}

	public static SecurityUtil getInstance()
	{
		return gInstance;
	}

	private SecurityUtil()
	{
	}

	public synchronized KeyStoreUtil getModelPublicKey()
			throws DataException, IOException, GeneralSecurityException
	{
		// Synchronized so concurrent first calls open one store; the field is set only after
		// opening succeeds, so a failure leaves it null and the next call retries.
		if (gModelEncryption == null) {
			createModelPublicKey();
		}
		return gModelEncryption;
	}

	public void createModelPublicKey()
			throws DataException, IOException, GeneralSecurityException
	{
		KeyStoreUtil modelEncryption = new KeyStoreUtil();

		String filePath = Config.getSectionNode(kSecuritySection).getString(kPublicModelKeyStore);
		
		filePath = ResourceLocatorUtil.getResourcePath(filePath);
		LogFacade.logTrace(getClass(), "The file path is "+ filePath);

		modelEncryption.openKeyStore(filePath, kPaymodelPublicKeystorePass);
		gModelEncryption = modelEncryption;
	}

	public synchronized void setOutcomeEncryptionKey(KeyStoreUtil outcomeEncryption)
			throws DataException, IOException, GeneralSecurityException
	{	
		// Once the field is non-null, later calls change nothing.
		if(gOutcomeEncryption == null) {
			gOutcomeEncryption = outcomeEncryption;
		}
	}

	public KeyStoreUtil getOutcomeEncryptionKey()
			throws DataException, GeneralSecurityException
	{
		return gOutcomeEncryption;
	}
	
}
