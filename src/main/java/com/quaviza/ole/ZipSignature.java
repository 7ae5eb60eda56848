/*
 * The four bytes that open a zip archive's local file header.
 */
package com.quaviza.ole;

public class ZipSignature
{
    public static final byte[] signature = new byte[]{(byte)(int)'P', (byte)(int)'K', 0x3, 0x4};
}
