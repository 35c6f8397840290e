/*
 * Stand-in for the platform's key store cipher: AES-GCM with a key derived from the setting
 * unicbb.cipher.key, which has no default, so encode and decode fail while it is unset; the text
 * form is Base64 of iv and cipher text.
 */
package com.huawei.netmatrix.unicbb.userpermission.ssl;

import com.huawei.bsp.encrypt.cbb.CipherException;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Holds no state beyond the shared random source, so every call stands alone.
 */
public final class EncryptionUtil {
    /**
     * The nonce length in bytes; encode puts this many random bytes at the front of each output,
     * and decode reads them back from the same place.
     */
    private static final int IV_LENGTH = 12;

    /**
     * GCM appends a 16-byte tag to the cipher text, so a 5-byte plain text encodes to 12 + 5 + 16
     * = 33 bytes, which Base64 turns into 44 chars.
     */
    private static final int TAG_BITS = 128;

    private static final SecureRandom RANDOM = new SecureRandom();

    private EncryptionUtil() {
    }

    /**
     * A fresh random nonce per call makes the same input encode to a different text each time; the
     * caller still owns plain and can wipe it with clear.
     */
    public static char[] encode(char[] plain) throws CipherException {
        byte[] data = toBytes(plain);
        try {
            byte[] iv = new byte[IV_LENGTH];
            RANDOM.nextBytes(iv);
            byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(data);
            byte[] out = ByteBuffer.allocate(IV_LENGTH + encrypted.length).put(iv).put(encrypted).array();
            return Base64.getEncoder().encodeToString(out).toCharArray();
        } catch (GeneralSecurityException e) {
            throw new CipherException("encode failed", e);
        } finally {
            // Wipes the UTF-8 copy of the plain text whether encryption succeeded or failed.
            Arrays.fill(data, (byte) 0);
        }
    }

    public static char[] decode(char[] encoded) throws CipherException {
        byte[] plain = null;
        try {
            byte[] data = Base64.getDecoder().decode(toBytes(encoded));
            // Input no longer than the nonce holds no cipher text or tag to check.
            if (data.length <= IV_LENGTH) {
                throw new CipherException("decode failed: too short", null);
            }
            // A changed key or altered text fails the tag check here with a
            // GeneralSecurityException, which becomes a CipherException below, as bad Base64 does
            // through IllegalArgumentException.
            plain = cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(data, IV_LENGTH))
                .doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
            CharBuffer chars = StandardCharsets.UTF_8.decode(ByteBuffer.wrap(plain));
            // The decoder's array can be longer than the decoded text, so only the first limit
            // chars are returned.
            return Arrays.copyOf(chars.array(), chars.limit());
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new CipherException("decode failed", e);
        } finally {
            if (plain != null) {
                Arrays.fill(plain, (byte) 0);
            }
        }
    }

    public static void clear(char[] data) {
        if (data != null) {
            Arrays.fill(data, '\0');
        }
    }

    /**
     * Read on every encode and decode, so a changed setting applies to the next call, and text
     * encoded under the old value no longer decodes.
     */
    private static SecretKeySpec deriveKey() throws GeneralSecurityException {
        String source = System.getProperty("unicbb.cipher.key");
        if (source == null || source.isEmpty()) {
            throw new InvalidKeyException("the setting unicbb.cipher.key is not set");
        }
        byte[] key = MessageDigest.getInstance("SHA-256").digest(source.getBytes(StandardCharsets.UTF_8));
        // The first 16 bytes of the SHA-256 digest make an AES-128 key.
        return new SecretKeySpec(key, 0, 16, "AES");
    }

    private static Cipher cipher(int mode, byte[] iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, deriveKey(), new GCMParameterSpec(TAG_BITS, iv));
        return cipher;
    }

    private static byte[] toBytes(char[] chars) {
        ByteBuffer buffer = StandardCharsets.UTF_8.encode(CharBuffer.wrap(chars));
        // The encoder's array can have spare capacity beyond limit, so only the encoded bytes are
        // copied; then the whole array is zeroed.
        byte[] bytes = Arrays.copyOf(buffer.array(), buffer.limit());
        Arrays.fill(buffer.array(), (byte) 0);
        return bytes;
    }
}
