package com.quaviza.office.crypto.encryption;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * RC4 encryption of a binary document ([MS-OFFCRYPTO] 2.3.6, version 1.1, MD5 keys) and CryptoAPI
 * RC4 encryption (2.3.5, SHA-1 keys). The key changes with every block.
 */
class Rc4CipherFactory extends CipherFactory {
    private final boolean cryptoApi;
    private final int keyBits;
    private final byte[] salt;
    private final byte[] verifier;
    private final byte[] verifierHash;
    private byte[] keyBase;

    Rc4CipherFactory(boolean cryptoApi, int keyBits, byte[] salt, byte[] verifier, byte[] verifierHash) {
        this.cryptoApi = cryptoApi;
        this.keyBits = keyBits == 0 ? 40 : keyBits;
        this.salt = salt;
        this.verifier = verifier;
        this.verifierHash = verifierHash;
    }

    @Override
    public boolean checkPassword(String password) throws GeneralSecurityException {
        byte[] base;
        if (cryptoApi) {
            MessageDigest sha1 = digest("SHA-1");
            sha1.update(salt);
            base = sha1.digest(utf16(password));
        } else {
            MessageDigest md5 = digest("MD5");
            byte[] h0 = md5.digest(utf16(password));
            for (int i = 0; i < 16; i++) {
                md5.update(h0, 0, 5);
                md5.update(salt);
            }
            base = resize(md5.digest(), 5, (byte) 0);
        }
        Cipher cipher = rc4();
        cipher.init(Cipher.DECRYPT_MODE, blockKey(base, 0));
        byte[] plainVerifier = cipher.update(verifier);
        byte[] plainHash = cipher.update(verifierHash);
        byte[] expected = digest(cryptoApi ? "SHA-1" : "MD5").digest(plainVerifier);
        if (startsWith(plainHash, expected)) {
            keyBase = base;
            return true;
        }
        return false;
    }

    @Override
    public Cipher getCipher(Cipher cipher, int block) {
        if (keyBase == null) {
            throw new IllegalStateException("no password checked");
        }
        try {
            if (cipher == null) {
                cipher = rc4();
            }
            cipher.init(Cipher.DECRYPT_MODE, blockKey(keyBase, block));
            return cipher;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private SecretKeySpec blockKey(byte[] base, int block) throws NoSuchAlgorithmException {
        MessageDigest md = digest(cryptoApi ? "SHA-1" : "MD5");
        md.update(base);
        byte[] hash = md.digest(le32(block));
        byte[] key;
        if (!cryptoApi) {
            key = resize(hash, 16, (byte) 0);
        } else if (keyBits == 40) {
            // a 40-bit key is used as 128 bits whose last 88 are zero
            key = resize(resize(hash, 5, (byte) 0), 16, (byte) 0);
        } else {
            key = resize(hash, keyBits / 8, (byte) 0);
        }
        return new SecretKeySpec(key, "RC4");
    }

    /** Android's providers name RC4 "ARC4"; the JDK's know it as "RC4". */
    private static Cipher rc4() throws GeneralSecurityException {
        try {
            return Cipher.getInstance("ARC4");
        } catch (NoSuchAlgorithmException e) {
            return Cipher.getInstance("RC4");
        }
    }
}
