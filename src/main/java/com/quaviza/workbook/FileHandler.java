package com.quaviza.workbook;

import android.os.Bundle;

import com.quaviza.context.ErrorCode;
import com.quaviza.l.c.sheet.RowFilter;

/**
 * Opens a workbook file and reports whether it is encrypted.
 */
public interface FileHandler {
   ErrorCode createLoader(EncryptListener listener);

   String getMimeType(Bundle extras);

   RowFilter getOptions();

   int getVersion();

   boolean isEncrypted();
}
