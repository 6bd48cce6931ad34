/*
 * Parses the gateway public key into an RSA PublicKey once, in the constructor, and encrypt then
 * seals each text with it. Each call makes its own AES key and IV, so the only shared state is the
 * public key and the SecureRandom. Two calls on the same text therefore give different results.
 */
package com.torbeto.torbeto.usecases.checkout.payment.card_encryption;

import android.util.Base64;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Encrypts card details on the phone with the gateway's RSA public key, so the raw card never
 * reaches the app's servers. The key is either "exponentHex|modulusHex" or a Base64 X.509
 * (SubjectPublicKeyInfo) key. A fresh AES-256 key encrypts the text (AES/GCM, 12-byte IV,
 * 128-bit tag) and RSA/ECB/PKCS1Padding encrypts that AES key. The result is
 * "cse1$" + Base64(RSA-encrypted AES key) + "$" + Base64(IV + AES ciphertext).
 */
public class Encrypter {

    private static final String PREFIX = "cse1$";
    private final PublicKey publicKey;
    private final SecureRandom random = new SecureRandom();

    public Encrypter(String publicKey) throws EncrypterException {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            String key = publicKey.trim();
            int separator = key.indexOf('|');
            // A '|' after at least one character selects the hex form. With no '|', or with one at
            // index 0, the text is read as Base64.
            if (separator > 0) {
                BigInteger exponent = new BigInteger(key.substring(0, separator), 16);
                BigInteger modulus = new BigInteger(key.substring(separator + 1), 16);
                this.publicKey = keyFactory.generatePublic(new RSAPublicKeySpec(modulus, exponent));
            } else {
                byte[] der = Base64.decode(key, Base64.DEFAULT);
                this.publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(der));
            }
        } catch (Exception e) {
            // Bad hex, bad Base64 and key-spec errors all surface as the same EncrypterException.
            throw new EncrypterException("Invalid public key", e);
        }
    }

    public String encrypt(String plainText) throws EncrypterException {
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            keyGenerator.init(256, random);
            SecretKey aesKey = keyGenerator.generateKey();
            // With GCM, an IV must never repeat under the same key; here both the key and the IV
            // are new on every call.
            byte[] iv = new byte[12];
            random.nextBytes(iv);

            Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
            aes.init(Cipher.ENCRYPT_MODE, aesKey, new GCMParameterSpec(128, iv));
            // The result ends with the 16-byte tag. So 100 bytes of UTF-8 text give 116 bytes, or
            // 128 bytes with the IV in front.
            byte[] cipherText = aes.doFinal(plainText.getBytes(Charset.forName("UTF-8")));
            byte[] ivAndCipherText = new byte[iv.length + cipherText.length];
            System.arraycopy(iv, 0, ivAndCipherText, 0, iv.length);
            System.arraycopy(cipherText, 0, ivAndCipherText, iv.length, cipherText.length);

            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, publicKey);
            // PKCS#1 padding accepts at most the modulus size minus 11 bytes, so the 32-byte AES
            // key fits any modulus of at least 43 bytes.
            byte[] encryptedKey = rsa.doFinal(aesKey.getEncoded());

            // NO_WRAP keeps line breaks out, and '$' is not in the Base64 alphabet, so the three
            // parts split cleanly on '$'.
            return PREFIX + Base64.encodeToString(encryptedKey, Base64.NO_WRAP) + "$"
                    + Base64.encodeToString(ivAndCipherText, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new EncrypterException("Card encryption failed", e);
        }
    }
}
