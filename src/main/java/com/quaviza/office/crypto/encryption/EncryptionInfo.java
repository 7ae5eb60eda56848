package com.quaviza.office.crypto.encryption;

import com.quaviza.office.crypto.ByteStreamReader;

import java.io.IOException;

/**
 * The encryption header of a document: the FILEPASS body of an encrypted .xls (from its version
 * words on) or the EncryptionInfo stream of an encrypted OOXML package. It picks the scheme from
 * the version: 1.1 RC4, x.2 CryptoAPI RC4 or ECMA-376 standard AES, 4.4 agile.
 */
public class EncryptionInfo {
    private static final int ALG_RC4 = 0x6801;

    private final CipherFactory decryptor;

    /**
     * @param cryptoApi true for the CryptoAPI encryption of a binary document, whose version is
     *                  above 1
     */
    public EncryptionInfo(ByteStreamReader reader, boolean cryptoApi) throws IOException {
        int major = reader.readUnsignedShort();
        int minor = reader.readUnsignedShort();
        if (major == 1 && minor == 1) {
            decryptor = new Rc4CipherFactory(false, 128, read(reader, 16), read(reader, 16), read(reader, 16));
        } else if (major == 4 && minor == 4) {
            reader.readInt(); // reserved
            decryptor = new AgileCipherFactory(read(reader, reader.available()));
        } else if (minor == 2 && major >= 2 && major <= 4) {
            reader.readInt(); // flags
            int headerSize = reader.readInt();
            reader.readInt(); // flags again
            reader.readInt(); // size extra
            int algId = reader.readInt();
            reader.readInt(); // hash algorithm
            int keyBits = reader.readInt();
            read(reader, headerSize - 20); // provider type, reserved words and the CSP name
            int saltSize = reader.readInt();
            byte[] salt = read(reader, saltSize);
            byte[] verifier = read(reader, 16);
            int hashSize = reader.readInt();
            if (cryptoApi || algId == ALG_RC4) {
                decryptor = new Rc4CipherFactory(true, keyBits, salt, verifier, read(reader, hashSize));
            } else {
                // the AES-encrypted SHA-1 hash is padded to two blocks
                decryptor = new StandardCipherFactory(keyBits, salt, verifier, read(reader, 32));
            }
        } else {
            throw new IOException("unsupported encryption version " + major + "." + minor);
        }
    }

    private static byte[] read(ByteStreamReader reader, int length) throws IOException {
        if (length < 0) {
            throw new IOException("bad encryption header");
        }
        byte[] buf = new byte[length];
        reader.readFully(buf);
        return buf;
    }

    public CipherFactory getDecryptor() {
        return decryptor;
    }
}
