/*
 * Gives access to the database through the DatabaseAccessBroker singleton, using the broker's
 * configuration, statement broker and node builder. init must run first, because
 * createStatementBroker, createStatementBrokerByUnencryptedConfig and decorateBroker all read
 * mDbConfig, which only init sets. A broker can be built in two ways. One decrypts the JDBC
 * password from config with a secret key taken from a keystore. The other uses the config user and
 * password as they are. Either way the new broker is kept in mBroker, and the key getters and
 * setter hand off to SecurityUtil.
 */
package com.mitatia.framework.dao;

import com.mitatia.framework.access.AccessException;
import com.mitatia.framework.access.INodeBuilder;
import com.mitatia.framework.access.jdbc.JDBCStatementBroker;
import com.mitatia.framework.access.jdbc.WeakConnectionDecorator;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.security.KeyStoreUtil;
import com.mitatia.framework.security.SecurityUtil;
import com.mitatia.framework.services.ServiceInitException;
import com.mitatia.framework.util.Config;
import com.mitatia.framework.util.LockWaitConnectionFactory;
import com.mitatia.framework.util.ResourceLocatorUtil;
import com.mitatia.framework.util.exception.NumberedException;

import cryptix.util.core.Hex;

import java.io.IOException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

public class DatabaseAccess implements IDatabaseService {
	public final static String kDbKeystoreFilePathName = "dbKeystoreFilePath";
	public final static String kDbKeystoreAliasName = "dbKeystoreAlias";
	public final static String kSecuritySection = "security";
	public final static String kPublicModelKeyStore = "wwPublicKeystoreFilePath";
	public final static String kOutcomeEncryptionKeyStore = "outcomeEncryptionKeystoreFilePath";
	public final static String kModelSignKeySet = "modelKeySet";		
	public final static String kOutcomeSignKeySet = "outcomeSignKeySet";
	public final static String kOutcomeEncryptKeySet = "outcomeEncryptKeySet";
	public final static String kDbPasswordKeySet = "dbPasswordKeySet";
	public final static String kPaymodelPublicKeystorePass = "PLACEHOLDER_KEYSTORE_PASSWORD";
	
	public final static String kConfigFile = "configfile";

	
	protected static KeyStoreUtil gModelEncryption = null;
	protected static KeyStoreUtil gOutcomeEncryption = null;	// the WW outcome encryption key 

	/**
	 * Read once, when the class loads, from the "security" config section. It supplies the
	 * keystore path and alias used to decrypt the database password.
	 */
	protected static final IDataNode gSecurityConfig = Config.getSectionNode( kSecuritySection );
	
	private JDBCStatementBroker mBroker = null;
	private IDataNode mDbConfig = null;
	private INodeBuilder mNodeBuilder = null;
	private NumberedException mException = null;

	@Override
	public void init() throws ServiceInitException {
		try {
			// The three values are copied from the broker singleton at this moment. A later change
			// to the singleton shows up here only through the methods that assign these fields
			// again.
			mDbConfig = DatabaseAccessBroker.getInstance().getDbConfig();
			mBroker = DatabaseAccessBroker.getInstance().getStatementBroker();
			mNodeBuilder = DatabaseAccessBroker.getInstance().getNodeBuilder();
		} catch (NumberedException ne) {
			throw new ServiceInitException(ne);
		}
	}

	@Override
	public JDBCStatementBroker getStatementBroker() throws NumberedException {
		if (mException != null)
			throw mException;

		return mBroker;
	}

	@Override
	public JDBCStatementBroker getStatementBrokerByUserPassword(String dbuser,String password) throws NumberedException {		
		
		return DatabaseAccessBroker.getInstance().getStatementBrokerByUserPassword(dbuser, password);	
	}

	public JDBCStatementBroker getStatementBrokerByUnencryptedConfig() throws NumberedException {		
		// The broker is built only when none is cached, so after init has stored one this simply
		// returns it. All five checked failures are wrapped in a NumberedException with the same
		// message and their cause.
		if (mBroker == null) {
			try {
				createStatementBrokerByUnencryptedConfig();
				// The broker is read back from the singleton because
				// createStatementBrokerByUnencryptedConfig only creates it there.
				mBroker = DatabaseAccessBroker.getInstance().getStatementBroker();
			} catch (DataException e) {
				throw new NumberedException( "Couldn't create broker", e );
			} catch (AccessException e) {
				throw new NumberedException( "Couldn't create broker", e );
			} catch (ClassNotFoundException e) {
				throw new NumberedException( "Couldn't create broker", e );
			} catch (IOException e) {
				throw new NumberedException( "Couldn't create broker", e );
			} catch (GeneralSecurityException e) {
				throw new NumberedException( "Couldn't create broker", e );
			}
		}
		
		return mBroker;
		
		
	}
	
	public void createStatementBroker( String dbKeystorePass, String dbKeyPass ) throws DataException, AccessException, ClassNotFoundException, 
																				IOException, GeneralSecurityException {
		// The connection type defaults to "jdbc" and is lowercased, so "JNDI" also matches. For
		// jndi no password is decrypted, and userName and decryptedPassword are passed on as null.
		String connectionType = mDbConfig.getString("connectiontype", "jdbc").toLowerCase();
		String userName = null;
		String decryptedPassword = null;

 		if (!connectionType.equals("jndi")) {
			String encryptedPassword = mDbConfig.getString( "JDBCPassword" );
		
			KeyStoreUtil ksu = new KeyStoreUtil( ResourceLocatorUtil.getResourcePath( gSecurityConfig.getString( kDbKeystoreFilePathName ) ) );
			
			// The keystore must be opened with dbKeystorePass before the secret key under the
			// configured alias can be unlocked with dbKeyPass. Only then can a decryption cipher
			// be made from that key.
			ksu.openKeyStore( dbKeystorePass );
			ksu.setSecretKeyInfo( gSecurityConfig.getString( kDbKeystoreAliasName ), dbKeyPass );
			
			Cipher decryptCipher = ksu.getDecryptionCipherByAlias( gSecurityConfig.getString( kDbKeystoreAliasName ) );
			
			// The config holds the encrypted password as a hex string. It is turned into bytes,
			// decrypted in one doFinal call, and then built into a String using the platform
			// default charset.
			byte[] encryptedBytes = Hex.fromString( encryptedPassword );
			byte[] decryptedBytes = decryptCipher.doFinal( encryptedBytes );

			decryptedPassword = new String( decryptedBytes );
			userName = mDbConfig.getString("JDBCUser");
		}
		
		try {
			DatabaseAccessBroker.getInstance().createStatementBrokerByUserPassword(userName, decryptedPassword);
			mBroker = DatabaseAccessBroker.getInstance().getStatementBroker();
		} catch (NumberedException ne) {
			// A NumberedException is rewrapped as an AccessException so that only the exceptions
			// this method declares can reach the caller.
			throw new AccessException(ne);
		}
	}
	
	private void createStatementBrokerByUnencryptedConfig() throws DataException, AccessException, ClassNotFoundException, 
	IOException, GeneralSecurityException {

		// The user and password are taken from config exactly as stored, with no keystore or
		// cipher involved.
		String userName = mDbConfig.getString( "JDBCUser" );
		String decryptedPassword = mDbConfig.getString( "JDBCPassword" );
		
		try {
			DatabaseAccessBroker.getInstance().createStatementBrokerByUserPassword(userName, decryptedPassword);
		} catch (NumberedException ne) {
			throw new AccessException(ne);
		}		
	}	
	
	public void decorateBroker() throws DataException {
		// A missing "lockwait" setting counts as 1, so decoration is on by default. Both installs
		// act on the current mBroker, so a broker has to exist first. A value of 0 makes this
		// throw a DataException instead.
		if (mDbConfig.getInt( "lockwait", 1) != 0) {
			WeakConnectionDecorator.install( mBroker );
			LockWaitConnectionFactory.install( mBroker );
		}
		else
			throw new DataException( "DB lock wait disabled" );
		
	}
	
	@Override
	public synchronized INodeBuilder getNodeBuilder() throws NumberedException {
		if (mNodeBuilder == null) {
			try {				
				DatabaseAccessBroker.getInstance().createNodeBuilder();								
				mNodeBuilder = DatabaseAccessBroker.getInstance().getNodeBuilder();
			} catch (AccessException e) {
				throw new NumberedException( "Failed to create builder", e );
			} catch (DataException e) {
				throw new NumberedException( "Couldn't create broker", e );
			} catch (NumberedException e) {
				throw new NumberedException( "Couldn't create broker", e );
			} catch (IOException e) {
				throw new NumberedException( "Couldn't create broker", e );
			}
		}
		
		return mNodeBuilder;
		
	}
	
	/**
	 * These three key methods only pass through to the SecurityUtil singleton and don't use the
	 * static key fields in this class.
	 */
	public synchronized KeyStoreUtil getModelPublicKey() throws DataException, IOException, GeneralSecurityException  {		
				
		return SecurityUtil.getInstance().getModelPublicKey();
				
	}

	public synchronized void setOutcomeEncryptionKey( KeyStoreUtil outcomeEncryption ) throws DataException, IOException, GeneralSecurityException {

		SecurityUtil.getInstance().setOutcomeEncryptionKey(outcomeEncryption);
	}

	public KeyStoreUtil getOutcomeEncryptionKey() throws DataException, GeneralSecurityException {

		return SecurityUtil.getInstance().getOutcomeEncryptionKey();
	}

}
