package com.huawei.netmatrix.unicbb.userpermission.ssl;

import com.huawei.bsp.encrypt.cbb.CipherException;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts secrets with AES-GCM under a key derived from the setting unicbb.encrypt.key. The text
 * form is Base64 of the 12-byte IV followed by the cipher text.
 */
public final class EncryptionUtil {
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";

    private static final int IV_LEN = 12;

    private static final int TAG_BITS = 128;

    private static final SecureRandom RANDOM = new SecureRandom();

    private EncryptionUtil() {
    }

    public static char[] encode(char[] plain) throws CipherException {
        try {
            byte[] iv = new byte[IV_LEN];
            RANDOM.nextBytes(iv);
            byte[] data = toBytes(plain);
            byte[] cipherText = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(data);
            Arrays.fill(data, (byte) 0);
            byte[] all = ByteBuffer.allocate(IV_LEN + cipherText.length).put(iv).put(cipherText).array();
            return Base64.getEncoder().encodeToString(all).toCharArray();
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new CipherException("encrypt failed.", e);
        }
    }

    public static char[] decode(char[] encrypted) throws CipherException {
        try {
            byte[] all = Base64.getDecoder().decode(new String(encrypted));
            byte[] data = cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(all, IV_LEN))
                    .doFinal(all, IV_LEN, all.length - IV_LEN);
            char[] plain = StandardCharsets.UTF_8.decode(ByteBuffer.wrap(data)).array();
            Arrays.fill(data, (byte) 0);
            return plain;
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new CipherException("decrypt failed.", e);
        }
    }

    public static void clear(char[] secret) {
        if (secret != null) {
            Arrays.fill(secret, '\0');
        }
    }

    private static byte[] toBytes(char[] chars) {
        ByteBuffer buffer = StandardCharsets.UTF_8.encode(CharBuffer.wrap(chars));
        return Arrays.copyOf(buffer.array(), buffer.limit());
    }

    private static Cipher cipher(int mode, byte[] iv) throws GeneralSecurityException {
        byte[] key = MessageDigest.getInstance("SHA-256")
                .digest(System.getProperty("unicbb.encrypt.key", "unicbb-local-key").getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(TAG_BITS, iv));
        return cipher;
    }
}
