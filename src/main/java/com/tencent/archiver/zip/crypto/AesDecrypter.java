package com.tencent.archiver.zip.crypto;

import com.tencent.archiver.entry.ZipEntryHeader;
import com.tencent.archiver.entry.ZipParseException;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts a WinZip AES entry (AE-1, AE-2): keys come from PBKDF2-HMAC-SHA1 over the password and
 * salt, and the data is AES in counter mode with a little-endian counter starting at 1.
 */
public class AesDecrypter implements BlockReader {
    private final Cipher aes;
    private final byte[] counter = new byte[16];
    private final byte[] keyStream = new byte[16];
    private int used = 16;

    /**
     * Strength 1, 2 or 3 in the AES extra field gives a 16, 24 or 32-byte key. The 2 bytes derived
     * after the encryption and MAC keys must equal the entry's password verifier.
     */
    public AesDecrypter(ZipEntryHeader header, byte[] salt, byte[] verifier) throws ZipParseException {
        char[] password = header.getPassword();
        if (password == null) {
            throw new ZipParseException("Password required");
        }
        int keyLength = 8 + 8 * header.aesInfo.getAesStrength();
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            byte[] derived = factory.generateSecret(
                    new PBEKeySpec(password, salt, 1000, (2 * keyLength + 2) * 8)).getEncoded();
            if (derived[2 * keyLength] != verifier[0] || derived[2 * keyLength + 1] != verifier[1]) {
                throw new ZipParseException("Wrong Password?");
            }
            this.aes = Cipher.getInstance("AES/ECB/NoPadding");
            this.aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(derived, 0, keyLength, "AES"));
        } catch (GeneralSecurityException e) {
            throw new ZipParseException(e.getMessage());
        }
    }

    @Override
    public int readBlock(byte[] buffer, int offset, int length) throws ZipParseException {
        for (int i = offset; i < offset + length; i++) {
            if (this.used == 16) {
                int j = 0;
                while (j < 16 && ++this.counter[j] == 0) {
                    j++;
                }
                try {
                    this.aes.update(this.counter, 0, 16, this.keyStream, 0);
                } catch (GeneralSecurityException e) {
                    throw new ZipParseException(e.getMessage());
                }
                this.used = 0;
            }
            buffer[i] ^= this.keyStream[this.used++];
        }
        return length;
    }
}
