package com.quaviza.office.crypto.encryption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quaviza.office.crypto.ByteStreamReader;

import java.io.ByteArrayInputStream;

import javax.crypto.Cipher;

import org.junit.Test;

/**
 * The FILEPASS body of a CryptoAPI RC4 encrypted .xls (version 4.2, 128-bit key, password
 * "VelvetSweatshop"), built with an independent implementation of [MS-OFFCRYPTO] 2.3.5.
 */
public class EncryptionInfoTest {
    private static final String FILEPASS = "04000200040000007e00000004000000000000000168000004800000800000000100000000000000000000004d006900630072006f0073006f0066007400200045006e00680061006e006300650064002000430072007900700074006f0067007200610070006800690063002000500072006f00760069006400650072002000760031002e003000000010000000000102030405060708090a0b0c0d0e0fa024a295d910dcd16b2b69c9dfef19191400000074a70eb0e7278136e857318b9e9a13d19115d50b";
    private static final String BLOCK_ONE = "0907b019dc44d8272ba2602f5edd8a07";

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
        assertEquals("the header is read to its end", 0, reader.available());
        return factory;
    }

    @Test
    public void cryptoApiPasswordOpensAndDecryptsABlock() throws Exception {
        CipherFactory factory = read();
        assertTrue(factory.checkPassword("VelvetSweatshop"));
        Cipher cipher = factory.getCipher(null, 1);
        assertEquals("block one text!!", new String(cipher.update(hex(BLOCK_ONE)), "US-ASCII"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        assertFalse(read().checkPassword("velvetsweatshop"));
    }
}
