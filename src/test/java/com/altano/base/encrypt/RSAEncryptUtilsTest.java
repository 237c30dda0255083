/*
 * Round-trips a password through RSAEncryptUtils.getEncryptRSAString. The app's output is Base64
 * without line wrapping. It is decrypted with RSA/ECB/PKCS1Padding using a PKCS#8 private key read
 * from a PEM file under stubs, and must give back the original UTF-8 text.
 */
package com.altano.base.encrypt;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

/** A password encrypted by the app opens with the stand-in server's private key. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RSAEncryptUtilsTest {

    @Test
    public void serverKeyDecryptsThePassword() throws Exception {
        String encrypted = RSAEncryptUtils.getEncryptRSAString(RuntimeEnvironment.getApplication(), "Secret#123");

        // Removing the BEGIN and END lines and all whitespace leaves the bare Base64 body that the
        // JDK decoder accepts.
        String pem = new String(Files.readAllBytes(Paths.get("stubs/platform/server/rsa_private_key.pem")), StandardCharsets.US_ASCII)
                .replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(java.util.Base64.getDecoder().decode(pem))));
        // The app's output is decoded with Android's Base64 in NO_WRAP mode, the same form in
        // which it was produced.
        assertEquals("Secret#123", new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), StandardCharsets.UTF_8));
    }
}
