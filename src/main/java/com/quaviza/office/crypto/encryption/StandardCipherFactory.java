package com.quaviza.office.crypto.encryption;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * ECMA-376 standard encryption ([MS-OFFCRYPTO] 2.3.4.5): AES in ECB mode over the whole package,
 * with a SHA-1 key spun 50000 times.
 */
class StandardCipherFactory extends CipherFactory {
    private final int keyBits;
    private final byte[] salt;
    private final byte[] verifier;
    private final byte[] verifierHash;
    private SecretKeySpec key;

    StandardCipherFactory(int keyBits, byte[] salt, byte[] verifier, byte[] verifierHash) {
        this.keyBits = keyBits == 0 ? 128 : keyBits;
        this.salt = salt;
        this.verifier = verifier;
        this.verifierHash = verifierHash;
    }

    @Override
    public boolean checkPassword(String password) throws GeneralSecurityException {
        MessageDigest sha1 = digest("SHA-1");
        sha1.update(salt);
        byte[] hash = sha1.digest(utf16(password));
        for (int i = 0; i < 50000; i++) {
            sha1.update(le32(i));
            hash = sha1.digest(hash);
        }
        sha1.update(hash);
        hash = sha1.digest(le32(0));
        byte[] x1 = sha1.digest(xorPad(hash, (byte) 0x36));
        byte[] x2 = sha1.digest(xorPad(hash, (byte) 0x5c));
        byte[] x3 = new byte[x1.length + x2.length];
        System.arraycopy(x1, 0, x3, 0, x1.length);
        System.arraycopy(x2, 0, x3, x1.length, x2.length);
        SecretKeySpec candidate = new SecretKeySpec(resize(x3, keyBits / 8, (byte) 0), "AES");
        Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
        aes.init(Cipher.DECRYPT_MODE, candidate);
        byte[] plainVerifier = aes.doFinal(verifier);
        byte[] plainHash = aes.doFinal(verifierHash);
        if (startsWith(plainHash, sha1.digest(plainVerifier))) {
            key = candidate;
            return true;
        }
        return false;
    }

    /** ECB does not depend on the block: the same cipher serves every block. */
    @Override
    public Cipher getCipher(Cipher cipher, int block) {
        if (key == null) {
            throw new IllegalStateException("no password checked");
        }
        if (cipher != null) {
            return cipher;
        }
        try {
            cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return cipher;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] xorPad(byte[] hash, byte pad) {
        byte[] buf = resize(new byte[0], 64, pad);
        for (int i = 0; i < hash.length; i++) {
            buf[i] ^= hash[i];
        }
        return buf;
    }
}
