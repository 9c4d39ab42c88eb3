/*
 * Turns a passphrase into a fixed AES key once, in the constructor, then encrypts and decrypts
 * strings with it as UTF-8 text written as hexadecimal. The same passphrase always gives the same
 * key, so text encrypted by one instance decrypts with another instance built from the same
 * passphrase.
 */
package com.telvozo.pos.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the passwords kept in the settings file: AES with a key made from the passphrase,
 * written as hexadecimal text.
 */
public class AltEncrypter {

    private final SecretKeySpec key;

    public AltEncrypter(String passphrase) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(passphrase.getBytes(StandardCharsets.UTF_8));
            // Only the first 16 of the 32 digest bytes are kept, which gives a 128-bit AES key.
            key = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public String encrypt(String str) {
        try {
            // A new Cipher is made on each call, so the only state that calls share is the
            // immutable key.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // With PKCS5 padding the output is a whole number of 16-byte blocks. A 5-byte string
            // gives 16 bytes, which is 32 hex characters; a 16-byte string gives 32 bytes, which
            // is 64 hex characters.
            return HexFormat.of().formatHex(cipher.doFinal(str.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    /** Returns null when the text was not encrypted with this passphrase. */
    public String decrypt(String str) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(HexFormat.of().parseHex(str)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
