/*
 * Declares lookups of secret, private and public keys, current key aliases and decryption ciphers.
 * In KeyStoreUtil the two-string key overloads take a key set and an alias, the one-string
 * overloads use the default key set, and the no-argument ones also use the current alias.
 */
package com.mitatia.framework.security;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.Cipher;

/**
 * Interface to encryption operations
 *
 */
public interface IEncryption
{
	/**
	 * In KeyStoreUtil the strings are an alias and a cipher algorithm, and the one-string form
	 * fixes the algorithm to DES; the cipher comes back set for decryption.
	 */
	Cipher getDecryptionCipherByAlias(String paramString,
										String paramString1)
			throws GeneralSecurityException;

	public abstract Cipher getDecryptionCipherByAlias(String paramString)
			throws GeneralSecurityException;

	public abstract String getCurrentSecretKeyAlias(String paramString);

	public abstract String getCurrentSecretKeyAlias();

	public abstract String getCurrentPrivateKeyAlias(String paramString);

	public abstract String getCurrentPrivateKeyAlias();

	public abstract Key getSecretKey(String paramString1, String paramString2)
			throws GeneralSecurityException;

	public abstract Key getSecretKey(String paramString)
			throws GeneralSecurityException;

	public abstract Key getSecretKey()
			throws GeneralSecurityException;

	public abstract PrivateKey getPrivateKey(String paramString1, String paramString2)
			throws GeneralSecurityException;

	public abstract PrivateKey getPrivateKey(String paramString)
			throws GeneralSecurityException;

	public abstract PrivateKey getPrivateKey()
			throws GeneralSecurityException;

	public abstract PublicKey getPublicKey(String paramString1, String paramString2)
			throws GeneralSecurityException;

	public abstract PublicKey getPublicKey(String paramString)
			throws GeneralSecurityException;

	public abstract PublicKey getPublicKey()
			throws GeneralSecurityException;
}
