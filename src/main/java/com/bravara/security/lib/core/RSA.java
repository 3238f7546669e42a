/*
 * Signs and verifies UTF-8 text with RSA keys given as Base64 strings, and decrypts Base64 cipher
 * text with a private key. sign and checkSign decode their key text on every call through
 * preparePrivateKey or preparePublicKey. decrypt takes a PrivateKey that is already built, so a
 * caller can build it once with preparePrivateKey and reuse it.
 */
package com.bravara.security.lib.core;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * RSA with Base64 keys (PKCS8 private, X509 public): SHA1withRSA signatures and
 * RSA/ECB/PKCS1Padding decryption. Signatures and cipher text are Base64, text is UTF-8.
 */
public class RSA {

    private static final String ALGORITHM = "RSA";
    private static final String SIGN_ALGORITHM = "SHA1withRSA";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    public static String sign(String data, String privateKey) throws Exception {
        Signature signature = Signature.getInstance(SIGN_ALGORITHM);
        signature.initSign(preparePrivateKey(privateKey));
        signature.update(data.getBytes("UTF-8"));
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    public static boolean checkSign(String data, String sign, String publicKey) throws Exception {
        Signature signature = Signature.getInstance(SIGN_ALGORITHM);
        signature.initVerify(preparePublicKey(publicKey));
        signature.update(data.getBytes("UTF-8"));
        // Returns false when the signature does not match the data and key; signature text that is
        // not valid Base64 makes the decoder throw instead.
        return signature.verify(Base64.getDecoder().decode(sign));
    }

    public static PrivateKey preparePrivateKey(String privateKey) throws Exception {
        // Key text must be plain standard Base64: the basic decoder rejects PEM header lines and
        // line breaks.
        byte[] encoded = Base64.getDecoder().decode(privateKey);
        return KeyFactory.getInstance(ALGORITHM).generatePrivate(new PKCS8EncodedKeySpec(encoded));
    }

    private static PublicKey preparePublicKey(String publicKey) throws Exception {
        byte[] encoded = Base64.getDecoder().decode(publicKey);
        return KeyFactory.getInstance(ALGORITHM).generatePublic(new X509EncodedKeySpec(encoded));
    }

    public static String decrypt(String data, PrivateKey key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key);
        // With PKCS1 padding the decoded input must be a single block of key size; doFinal fails
        // on longer input.
        return new String(cipher.doFinal(Base64.getDecoder().decode(data)), "UTF-8");
    }
}
