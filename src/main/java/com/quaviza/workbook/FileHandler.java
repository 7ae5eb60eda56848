package com.quaviza.workbook;

import android.os.Bundle;

import com.quaviza.context.ErrorCode;
import com.quaviza.l.c.sheet.RowFilter;

/**
 * Loads a workbook file, saves it, and reports its active tab, shared strings and date system.
 */
public interface FileHandler {
   ErrorCode load(EncryptListener listener);

   String save(Bundle extras);

   RowFilter getSharedStrings();

   int getActiveTab();

   boolean isDate1904();
}
