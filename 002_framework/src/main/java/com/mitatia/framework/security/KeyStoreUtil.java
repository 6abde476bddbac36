/*
 * Keeps loaded key stores by file path and caches keys, key passwords and current aliases in maps
 * keyed by names joined with underscores. openKeyStore must succeed first, since every key and
 * certificate lookup reads the store under mFilepath; a key set name only picks the password and
 * cache slot. setSecretKeyInfo and setPrivateKeyInfo store a password, load and cache the key and
 * make its alias current, and the ready flags record which steps finished.
 */
package com.mitatia.framework.security;

import com.mitatia.framework.log.LogFacade;

import cryptix.provider.Cryptix;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;
import java.security.cert.Certificate;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

public class KeyStoreUtil implements IEncryption
{
	/**
	 * Runs once at class load, before any instance exists; providers are registered for the whole
	 * JVM, so later Cipher and KeyStore lookups anywhere in the process can pick them.
	 */
	static
	{
		LogFacade.logTrace(KeyStoreUtil.class,
							"add provider SunJCE");
		Security.addProvider(Security.getProvider("SunJCE"));
		LogFacade.logTrace(KeyStoreUtil.class,
							"add provider cryptix");
		Security.addProvider(new Cryptix());
		
		Provider provider[] = Security.getProviders();
		for (int i=0; i < provider.length; i++) {
			LogFacade.logTrace(KeyStoreUtil.class,
							"provider "+i+" " + provider[i]);
		}
	}

	/**
	 * Key type names form the middle part of key cache entries and the suffix of password and
	 * current-alias entries, e.g. defaultset_secretkey.
	 */
	public static final String kKeyTypeSecret = "secretkey";
	public static final String kKeyTypePrivate = "privatekey";
	public static final String kKeyTypePublic = "publickey";

	/**
	 * Used by every overload that omits the key set.
	 */
	public static final String kKeySetDefault = "defaultset";
	public static final String kKeyAliasDefault = "defaultalias";
	
	/**
	 * File path to loaded KeyStore; the entry is replaced when the same path is opened again.
	 */
	protected Map mKsMap;
	/**
	 * Key cache keyed by keyset_keytype_alias, e.g. defaultset, privatekey and sig give
	 * defaultset_privatekey_sig.
	 */
	protected Map mKeyMap;
	protected Map mCurrentAlias;
	protected Map mKeyPassword;
	/**
	 * Path of the store all lookups read; null from the no-argument constructor until a default
	 * openKeyStore.
	 */
	protected String mFilepath;
	/**
	 * Set by openKeyStore, setSecretKeyInfo and setPrivateKeyInfo respectively, only after each
	 * succeeds; nothing here resets them.
	 */
	protected boolean ksReady = false;
	protected boolean skReady = false;
	protected boolean pkReady = false;

	public KeyStoreUtil(String filepath)
	{
		mKsMap = new HashMap();
		mKeyMap = new HashMap();
		mCurrentAlias = new HashMap();
		mKeyPassword = new HashMap();
		
		mFilepath = filepath;
	}

	public KeyStoreUtil()
	{
		this(null);
	}

	public boolean isComplete()
	{
		// True only once a store is open and both setPrivateKeyInfo and setSecretKeyInfo have
		// succeeded.
		if(ksReady&&pkReady&skReady){
			return true;
		} else {
			return false;
		}
	}

	public boolean readyForSigning()
	{
		if(ksReady&&pkReady){
			return true;
		} else {
			return false;
		}
	}

	/**
	 * ksPass must be non-null because it is turned into a char array; any load failure throws
	 * before the maps or flags change.
	 */
	public boolean openKeyStore(String filepath, String ksPass, String ksType, boolean isDefault)
		throws GeneralSecurityException, IOException
	{
		KeyStore ks = KeyStore.getInstance(ksType);

		FileInputStream fis = new FileInputStream(filepath);
		try {
			ks.load(fis, ksPass.toCharArray());
		} finally {
			// Closing in finally releases the file even when load fails on a wrong password or bad
			// data.
			fis.close();
		}
		mKsMap.put(filepath,ks);
		// Only a default store becomes the one lookups read; others stay in mKsMap under their own
		// path.
		if(isDefault){
			mFilepath = filepath;
		}
		ksReady = true;
		return true;
	}

	public boolean openKeyStore(String filepath, String ksPass, String ksType)
		throws GeneralSecurityException, IOException
	{
		return openKeyStore(filepath, ksPass, ksType, true);
	}

	public boolean openKeyStore(String filepath, String ksPass)
		throws GeneralSecurityException, IOException
	{
		return openKeyStore(filepath, ksPass, "JCEKS");
	}

	/**
	 * Needs mFilepath from the constructor or an earlier default open; otherwise the path is null
	 * and opening the file fails.
	 */
	public boolean openKeyStore(String ksPass)
		throws GeneralSecurityException, IOException
	{
		return openKeyStore(mFilepath, ksPass, "JCEKS");
	}

	public Key getKey(String keyset, String keytype, String alias)
		throws GeneralSecurityException
	{
		// Cache first; on a miss the key comes from the store at mFilepath whatever the key set.
		// Example: after setPrivateKeyPassword(p), getKey(defaultset, privatekey, sig) reads
		// password defaultset_privatekey, loads sig and caches it as defaultset_privatekey_sig.
		Key key = (Key)mKeyMap.get(keyset + "_" + keytype + "_" + alias);
		if (key == null)
		{
			String ksPass = getKeyPassword(keyset, keytype);
			key = getKeyFromKeystore(mFilepath, alias, ksPass);
			setKey(keyset, keytype, alias, key);
		}

		return key;
	}

	public Key getSecretKey(String keyset, String alias)
		throws GeneralSecurityException
	{
		return getKey(keyset, kKeyTypeSecret, alias);
	}

	public Key getSecretKey(String alias)
		throws GeneralSecurityException
	{
		return getSecretKey(kKeySetDefault, alias);
	}

	public Key getSecretKey()
		throws GeneralSecurityException
	{
		// Needs a current alias from setSecretKeyInfo or setSecretKeyAlias; without one the alias
		// passed on is null.
		return getSecretKey(kKeySetDefault, getCurrentSecretKeyAlias());
	}

	public PrivateKey getPrivateKey(String keyset, String alias)
		throws GeneralSecurityException
	{
		// The cast throws ClassCastException if the alias names a key that is not a private key.
		return (PrivateKey)getKey(keyset, kKeyTypePrivate, alias);
	}

	public PrivateKey getPrivateKey(String alias)
		throws GeneralSecurityException
	{
		return getPrivateKey(kKeySetDefault, alias);
	}

	public PrivateKey getPrivateKey()
		throws GeneralSecurityException
	{
		return getPrivateKey(kKeySetDefault, getCurrentPrivateKeyAlias());
	}

	public PublicKey getPublicKey(String keyset, String alias)
		throws GeneralSecurityException
	{
		Certificate cert = null;
		try{
		// Not cached and the key set is ignored; a missing store or an alias without a certificate
		// raises NullPointerException here, which is reported as GeneralSecurityException.
		cert = (Certificate)((KeyStore)mKsMap.get(mFilepath)).getCertificate(alias);
		return cert.getPublicKey();
		}catch(NullPointerException npe){
			throw new GeneralSecurityException("Public key "+alias+" not found in keystore." + 
				" Check that model public keystore matches loaded paymodels.");
		}
	}

	public PublicKey getPublicKey(String alias)
		throws GeneralSecurityException
	{
		return getPublicKey(kKeySetDefault, alias);
	}

	public PublicKey getPublicKey()
		throws GeneralSecurityException
	{
		return getPublicKey(kKeySetDefault, getCurrentPublicKeyAlias());
	}
	
	public String getCurrentKeyAlias(String keyset, String keytype)
	{
		return (String)mCurrentAlias.get(keyset + "_" + keytype);
	}

	public String getCurrentSecretKeyAlias(String keyset)
	{
		return getCurrentKeyAlias(keyset, kKeyTypeSecret);
	}

	public String getCurrentSecretKeyAlias()
	{
		return getCurrentSecretKeyAlias(kKeySetDefault);
	}

	public String getCurrentPrivateKeyAlias(String keyset)
	{
		return getCurrentKeyAlias(keyset, kKeyTypePrivate);
	}

	public String getCurrentPrivateKeyAlias()
	{
		return getCurrentPrivateKeyAlias(kKeySetDefault);
	}

	public String getCurrentPublicKeyAlias(String keyset)
	{
		return getCurrentKeyAlias(keyset, kKeyTypePublic);
	}

	public String getCurrentPublicKeyAlias()
	{
		return getCurrentPublicKeyAlias(kKeySetDefault);
	}
	
	public void setKey(String keyset, String keytype, String alias, Key key)
	{
		mKeyMap.put(keyset + "_" + keytype + "_" + alias, key);
	}

	public void setSecretKey(String keyset, String alias, Key key)
	{
		setKey(keyset, kKeyTypeSecret, alias, key);
	}

	public void setSecretKey(String alias, Key key)
	{
		setSecretKey(kKeySetDefault, alias, key);
	}

	public void setSecretKey(Key key)
	{
		// Stored under defaultalias, so getSecretKey() finds it only when the current secret alias
		// is defaultalias.
		setSecretKey(kKeySetDefault, kKeyAliasDefault, key);
	}

	public void setPrivateKey(String keyset, String alias, Key key)
	{
		setKey(keyset, kKeyTypePrivate, alias, key);
	}

	public void setPrivateKey(String alias, Key key)
	{
		setPrivateKey(kKeySetDefault, alias, key);
	}

	public void setPrivateKey(Key key)
	{
		setPrivateKey(kKeySetDefault, kKeyAliasDefault, key);
	}
	
	public void setKeyPassword(String keyset, String keytype, String ksPass)
	{
		mKeyPassword.put(keyset + "_" + keytype, ksPass);
	}

	public void setPrivateKeyPassword(String keyset, String ksPass)
	{
		setKeyPassword(keyset, kKeyTypePrivate, ksPass);
	}

	public void setPrivateKeyPassword(String ksPass)
	{
		setKeyPassword(kKeySetDefault, kKeyTypePrivate, ksPass);
	}

	public void setSecretKeyPassword(String keyset, String ksPass)
	{
		setKeyPassword(keyset, kKeyTypeSecret, ksPass);
	}

	public void setSecretKeyPassword(String ksPass)
	{
		setKeyPassword(kKeySetDefault, kKeyTypeSecret, ksPass);
	}
	
	public String getKeyPassword(String keyset, String keytype)
	{
		return (String)mKeyPassword.get(keyset + "_" + keytype);
	}

	public String getPrivateKeyPassword(String keyset)
	{
		return getKeyPassword(keyset, kKeyTypePrivate);
	}

	public String getPrivateKeyPassword()
	{
		return getKeyPassword(kKeySetDefault, kKeyTypePrivate);
	}

	public String getSecretKeyPassword(String keyset)
	{
		return getKeyPassword(keyset, kKeyTypeSecret);
	}

	public String getSecretKeyPassword()
	{
		return getKeyPassword(kKeySetDefault, kKeyTypeSecret);
	}

	public void setCurrentKeyAlias(String keyset, String keytype, String alias)
	{
		mCurrentAlias.put(keyset + "_" + keytype, alias);
	}

	public void setSecretKeyInfo(String alias, String ksPass)
		throws GeneralSecurityException
	{
		// The password must be stored first because the key load reads it back from mKeyPassword;
		// skReady is set only if loading succeeds.
		setSecretKeyPassword(ksPass);
		Key key = getKeyFromKeystore(alias, kKeyTypeSecret);
		setSecretKey(alias, key);
		setCurrentKeyAlias(kKeySetDefault, kKeyTypeSecret, alias);
		skReady = true;
	}

	public void setPrivateKeyInfo(String alias, String ksPass)
		throws GeneralSecurityException
	{
		// Same order as setSecretKeyInfo; a failed load leaves the password stored but the alias
		// and pkReady unchanged.
		setPrivateKeyPassword(ksPass);
		Key key = getKeyFromKeystore(alias, kKeyTypePrivate);
		setPrivateKey(alias, key);
		setPrivateKeyAlias(alias);
		pkReady = true;
	}

	public void setPrivateKeyAlias(String alias)
		throws GeneralSecurityException
	{
		setCurrentKeyAlias(kKeySetDefault, kKeyTypePrivate, alias);
	}

	public void setSecretKeyAlias(String alias)
		throws GeneralSecurityException
	{
		setCurrentKeyAlias(kKeySetDefault, kKeyTypeSecret, alias);
	}

	private Key getKeyFromKeystore(String filepath, String alias, String password)
		throws GeneralSecurityException
	{
		Key key = null;

		if (LogFacade.isTraceEnabled(KeyStoreUtil.class)) {
			LogFacade.logTrace(KeyStoreUtil.class,
							"attempting to get key by alias");
			LogFacade.logTrace(KeyStoreUtil.class,
							"alias: "+alias);
		}

		// Requires a store opened for this path; otherwise ks is null and getKey throws
		// NullPointerException.
		KeyStore ks = (KeyStore)mKsMap.get(filepath);
		key = ks.getKey(alias, password.toCharArray());

		setKey(filepath, alias, password, key);
		// KeyStore.getKey returns null for an unknown alias, which becomes a
		// GeneralSecurityException.
		if (key == null)
		{
			throw new GeneralSecurityException("Bad Alias");
		}

		return key;
	}

	private Key getKeyFromKeystore(String alias, String keytype)
		throws GeneralSecurityException
	{
		String password = getKeyPassword(kKeySetDefault, keytype);
		return getKeyFromKeystore(mFilepath, alias, password);
	}
	
	public Key getKeyByAliasPassword(String alias,String password) 
		throws GeneralSecurityException
	{
		return getKeyFromKeystore(mFilepath, alias, password);
	}

	public Cipher getDecryptionCipherByAlias(String alias, String alg)
			throws GeneralSecurityException
	{
		Cipher cipher = null;

		if (LogFacade.isTraceEnabled(KeyStoreUtil.class)) {
			LogFacade.logTrace(KeyStoreUtil.class,
							"alias: "+alias);
		}
		// The key is fetched through the default key set and cached; the returned cipher is ready
		// for decryption only.
		Key key = getSecretKey(alias);
		cipher = Cipher.getInstance(alg);
		cipher.init(Cipher.DECRYPT_MODE, key);

		return cipher;
	}
	
	public Cipher getDecryptionCipherByAlias(String alias)
			throws GeneralSecurityException
	{
		// The key under this alias must be one DES accepts, or init throws.
		return getDecryptionCipherByAlias(alias, "DES");
	}
}
