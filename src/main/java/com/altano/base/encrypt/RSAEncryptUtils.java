/*
 * Encrypts a short string with an RSA public key read from a string resource. It Base64-decodes
 * the X.509 key, encrypts the string's UTF-8 bytes and returns the ciphertext as single-line
 * Base64.
 */
package com.altano.base.encrypt;

import android.content.Context;
import android.util.Base64;

import com.altano.base.R;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts secrets (passwords) for the server with its RSA public key (PKCS#1 padding), as Base64.
 */
public class RSAEncryptUtils {

    /** plain encrypted with the key in R.string.qy_base_rsa_public_key; null when that fails. */
    public static String getEncryptRSAString(Context context, String plain) {
        try {
            // The resource holds the key's X.509 SubjectPublicKeyInfo bytes in Base64; a malformed
            // key makes generatePublic throw, and that is caught below.
            byte[] keyBytes = Base64.decode(context.getString(R.string.qy_base_rsa_public_key), Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // PKCS#1 v1.5 padding limits the input to the key size in bytes minus 11, for example
            // 245 bytes for a 2048-bit key, so longer input makes doFinal throw. NO_WRAP keeps the
            // output on one line with no newline.
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, a null plain included, comes back as null rather than as an exception.
            return null;
        }
    }
}
