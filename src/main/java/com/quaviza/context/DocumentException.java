/*
 * Checked exception pairing an ErrorCode with a free-text detail string.
 */
package com.quaviza.context;

public class DocumentException extends Exception {
   public ErrorCode error;
   public String detail;

   public DocumentException(ErrorCode err, String msg) {
      this.error = err;
      this.detail = msg;
   }
}
