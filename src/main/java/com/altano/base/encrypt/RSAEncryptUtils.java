package com.altano.base.encrypt;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts passwords for the server with its RSA public key (X.509, PKCS#1 padding); the result is
 * Base64 without line breaks. The server keeps the matching private key.
 */
public class RSAEncryptUtils {

    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDOHGoFQfSmKEPmgzJ7WJfq+H1prmReIRTNa+xc3nxja+E1tHpqvOarmJlFUUrK2YKKvqfDhVVJABG5GGXglXoKndCQ8DQ66kuG27TDoDU3Nyupc7RHuP7EWv40UX+KNg1F8wLMTH2Z/GB1c98ybueMouts+Avxbp8hroKNRWmT8QIDAQAB";

    public static String getEncryptRSAString(Context context, String plain) {
        if (plain == null) {
            return null;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.NO_WRAP)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("RSA encryption failed", e);
        }
    }
}
