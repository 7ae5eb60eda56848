/*
 * Package-private: no encryption, XLSX_ENCRYPT or XLS_ENCRYPT, as reported to EncryptListener.
 */
package com.quaviza.workbook;

enum EncryptionType {
   NONE,
   XLSX_ENCRYPT,
   XLS_ENCRYPT;
}
