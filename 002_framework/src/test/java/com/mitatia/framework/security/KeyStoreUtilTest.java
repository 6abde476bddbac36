/*
 * Tests KeyStoreUtil against key stores built in a temporary folder. The first is a JCEKS store
 * with a DES secret key, used to decrypt a hex-encoded password. The second is an RSA key pair
 * made by the JDK keytool and opened through SecurityUtil from Config's security section. Both
 * tests also check that bad input ends in the expected checked exceptions.
 */
package com.mitatia.framework.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.mitatia.framework.data.accessor.constant.ConstantAccessorFactory;
import com.mitatia.framework.data.node.TreeDataNode;
import com.mitatia.framework.util.Config;

import cryptix.util.core.Hex;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class KeyStoreUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void decryptsHexPasswordWithDesKeyFromJceksKeystore() throws Exception {
        SecretKey key = KeyGenerator.getInstance("DES").generateKey();
        KeyStore store = KeyStore.getInstance("JCEKS");
        // Loading with a null stream and null password creates an empty store ready for entries.
        store.load(null, null);
        store.setEntry("dbkey", new KeyStore.SecretKeyEntry(key), new KeyStore.PasswordProtection("keypass".toCharArray()));
        File file = tmp.newFile("db.jceks");
        try (OutputStream out = new FileOutputStream(file)) {
            store.store(out, "storepass".toCharArray());
        }
        Cipher encrypt = Cipher.getInstance("DES");
        encrypt.init(Cipher.ENCRYPT_MODE, key);
        // The ciphertext is written as hex with HexFormat and read back with Hex.fromString, so
        // the two hex codecs must agree.
        String hexPassword = HexFormat.of().formatHex(encrypt.doFinal("app".getBytes()));

        // the order dao.DatabaseAccess uses
        KeyStoreUtil ksu = new KeyStoreUtil(file.getPath());
        // The store is opened with its password before the secret key entry is selected by alias
        // and key password; the decryption cipher is then built for that alias.
        ksu.openKeyStore("storepass");
        ksu.setSecretKeyInfo("dbkey", "keypass");
        Cipher decrypt = ksu.getDecryptionCipherByAlias("dbkey");

        assertEquals("app", new String(decrypt.doFinal(Hex.fromString(hexPassword))));
        assertEquals("dbkey", ksu.getCurrentSecretKeyAlias());
        try {
            ksu.setSecretKeyInfo("other", "keypass");
            fail("unknown alias accepted");
        } catch (GeneralSecurityException e) {
            // An alias that is not in the store is rejected with a GeneralSecurityException whose
            // message is "Bad Alias".
            assertEquals("Bad Alias", e.getMessage());
        }
        try {
            new KeyStoreUtil(file.getPath()).openKeyStore("wrong");
            fail("wrong store password accepted");
        } catch (IOException e) {
            // the keystore integrity check fails
        }
    }

    @Test
    public void securityUtilOpensModelKeystoreFromConfig() throws Exception {
        File file = new File(tmp.getRoot(), "model.jceks");
        // keytool writes an RSA key pair into a JCEKS store that uses
        // SecurityUtil.kPaymodelPublicKeystorePass as both store and key password, so SecurityUtil
        // can open it with its own constant; inheritIO sends keytool's output to the test log.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "model", "-keyalg", "RSA", "-dname", "CN=model", "-storetype", "JCEKS", "-keystore",
                file.getPath(), "-storepass", SecurityUtil.kPaymodelPublicKeystorePass, "-keypass",
                SecurityUtil.kPaymodelPublicKeystorePass).inheritIO().start();
        assertEquals(0, keytool.waitFor());
        TreeDataNode security = new TreeDataNode();
        security.addAccessor(SecurityUtil.kPublicModelKeyStore, ConstantAccessorFactory.newAccessor("model.jceks"));
        // The security section holds only the bare file name, not a path.
        Config.addSectionNode(SecurityUtil.kSecuritySection, security);

        // the keystore path is a resource of the context class loader
        ClassLoader previous = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(
                new URLClassLoader(new URL[] { tmp.getRoot().toURI().toURL() }, previous));
        KeyStoreUtil model;
        try {
            model = SecurityUtil.getInstance().getModelPublicKey();
        } finally {
            // The previous context class loader is restored in finally, so later tests do not
            // resolve resources through the temporary folder.
            Thread.currentThread().setContextClassLoader(previous);
        }
        assertEquals("RSA", model.getPublicKey("model").getAlgorithm());
        try {
            model.getPublicKey("absent");
            fail("missing certificate accepted");
        } catch (GeneralSecurityException e) {
            // reported instead of a NullPointerException
        }
    }
}
