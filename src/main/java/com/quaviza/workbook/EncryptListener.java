/*
 * Callbacks taking an EncryptionType and a parsed Sheet; FileHandler.load receives one.
 */
package com.quaviza.workbook;

public interface EncryptListener {
   void onEncryption(EncryptionType type);

   void onSheetParsed(Sheet sheet);
}
