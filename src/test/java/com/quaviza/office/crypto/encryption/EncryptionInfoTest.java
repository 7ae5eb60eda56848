/*
 * Reads two encryption headers through EncryptionInfo into a CipherFactory, checks passwords
 * against it, and decrypts a known ciphertext. Each test checks a password before asking for a
 * cipher for a block or segment number. The second constructor argument is true for the record
 * body and false for the stream that starts with a version header. read also asserts that parsing
 * consumes the header bytes exactly.
 */
package com.quaviza.office.crypto.encryption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quaviza.office.crypto.ByteStreamReader;

import java.io.ByteArrayInputStream;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Encryption headers built with an independent implementation of [MS-OFFCRYPTO]: the FILEPASS
 * body of a CryptoAPI RC4 encrypted .xls (version 4.2, 128-bit key, password "VelvetSweatshop")
 * and the agile EncryptionInfo stream of an encrypted .xlsx (SHA-512, AES-256, password "secret").
 */
@RunWith(RobolectricTestRunner.class)
public class EncryptionInfoTest {
    /**
     * Hex of the record body as it follows the record header.
     */
    private static final String FILEPASS = "04000200040000007e00000004000000000000000168000004800000800000000100000000000000000000004d006900630072006f0073006f0066007400200045006e00680061006e006300650064002000430072007900700074006f0067007200610070006800690063002000500072006f00760069006400650072002000760031002e003000000010000000000102030405060708090a0b0c0d0e0fa024a295d910dcd16b2b69c9dfef19191400000074a70eb0e7278136e857318b9e9a13d19115d50b";
    /**
     * One 16-byte cipher block, decrypted below as block number 1.
     */
    private static final String BLOCK_ONE = "0907b019dc44d8272ba2602f5edd8a07";

    private static final String AGILE = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
            + "<encryption xmlns=\"http://schemas.microsoft.com/office/2006/encryption\""
            + " xmlns:p=\"http://schemas.microsoft.com/office/2006/keyEncryptor/password\">"
            + "<keyData saltSize=\"16\" blockSize=\"16\" keyBits=\"256\" hashSize=\"64\" cipherAlgorithm=\"AES\""
            + " cipherChaining=\"ChainingModeCBC\" hashAlgorithm=\"SHA512\" saltValue=\"EBESExQVFhcYGRobHB0eHw==\"/>"
            + "<keyEncryptors><keyEncryptor uri=\"http://schemas.microsoft.com/office/2006/keyEncryptor/password\">"
            + "<p:encryptedKey spinCount=\"1000\" saltSize=\"16\" blockSize=\"16\" keyBits=\"256\" hashSize=\"64\""
            + " cipherAlgorithm=\"AES\" cipherChaining=\"ChainingModeCBC\" hashAlgorithm=\"SHA512\""
            + " saltValue=\"AAECAwQFBgcICQoLDA0ODw==\" encryptedVerifierHashInput=\"eK9LnPhr308i6drM7v1UPw==\""
            + " encryptedVerifierHashValue=\"RklZjMCKOgArqPzvOm9h40hfQhm4WnERyMDwu8gC2R9SJwiWon7n4hH+4Mxse+ttRXoXLecGcd76DanYc354Tg==\""
            + " encryptedKeyValue=\"fJXOc5yhiLvdanzIttELClapNf/LIByWVEsmr+oOFUQ=\"/></keyEncryptor></keyEncryptors></encryption>";
    /**
     * 32 bytes of ciphertext of segment 0.
     */
    private static final String AGILE_SEGMENT_ZERO = "9d30115c8e8f9b0f5f2d4f0e5e10fe46b2e45dce706570539c56b29ee5f5079b";

    /**
     * Two hex digits per byte; Integer.parseInt gives 0 to 255, and the cast wraps values above
     * 127 to negative bytes.
     */
    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    private static CipherFactory read() throws Exception {
        ByteStreamReader reader = new ByteStreamReader(new ByteArrayInputStream(hex(FILEPASS)));
        CipherFactory factory = new EncryptionInfo(reader, true).getDecryptor();
        // available() of 0 shows the reader stopped exactly at the end of the header, neither
        // short of it nor past it.
        assertEquals("the header is read to its end", 0, reader.available());
        return factory;
    }

    @Test
    public void cryptoApiPasswordOpensAndDecryptsABlock() throws Exception {
        CipherFactory factory = read();
        assertTrue(factory.checkPassword("VelvetSweatshop"));
        // Block number 1 matches BLOCK_ONE.
        Cipher cipher = factory.getCipher(null, 1);
        assertEquals("block one text!!", new String(cipher.update(hex(BLOCK_ONE)), "US-ASCII"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        // Only the case differs, so passwords are compared case-sensitively.
        assertFalse(read().checkPassword("velvetsweatshop"));
    }

    @Test
    public void agilePasswordUnwrapsTheKeyOfTheFirstSegment() throws Exception {
        byte[] xml = AGILE.getBytes("UTF-8");
        // Eight bytes of version and flags precede the XML descriptor.
        byte[] info = new byte[8 + xml.length];
        info[0] = 4; // version 4.4, reserved 0x40
        info[2] = 4;
        info[4] = 0x40;
        System.arraycopy(xml, 0, info, 8, xml.length);
        CipherFactory factory = new EncryptionInfo(new ByteStreamReader(new ByteArrayInputStream(info)), false).getDecryptor();
        // The failed check leaves the factory usable, and the correct password still succeeds
        // afterwards.
        assertFalse(factory.checkPassword("Secret"));
        assertTrue(factory.checkPassword("secret"));
        Cipher cipher = factory.getCipher(null, 0);
        // 32 ASCII characters, two AES blocks of segment 0.
        assertEquals("agile segment 0 decrypts fine!!!", new String(cipher.update(hex(AGILE_SEGMENT_ZERO)), "US-ASCII"));
    }
}
