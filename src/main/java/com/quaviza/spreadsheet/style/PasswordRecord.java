/*
 * Checks whether a workbook's encryption header accepts a fixed built-in password, storing the
 * parsed encryption setup on the WorkBook as it goes. read consumes nothing. verifyPassword does
 * all the parsing and must be given the record positioned at its body.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.biffrecord.WorkBook;
import com.quaviza.office.crypto.ByteStreamReader;
import com.quaviza.office.crypto.encryption.EncryptionInfo;
import com.quaviza.office.crypto.encryption.legacy.LegacyEncryption;

import java.io.ByteArrayInputStream;

public class PasswordRecord extends BaseRecord {
  @Override
  public int getType() {
    return 47;
  }

  @Override
  public void read(Record ds) {
  }

  public boolean verifyPassword(WorkBook workBook, Record ds) {
    short byte1 = ds.readShort();
    boolean result = false;
    try {
      // The stream starts right after the first short, so EncryptionInfo parses workBook.data from
      // that point whatever ds reads afterward.
      ByteArrayInputStream is = new ByteArrayInputStream(workBook.data, ds.getPosition(), ds.getRemaining());
      ByteStreamReader bir = new ByteStreamReader(is);
      // A zero first short selects the legacy scheme, built from the next two unsigned shorts. Any
      // other value selects EncryptionInfo, whose flag is true when the next short exceeds 1. Each
      // branch clears the other encryption field, and an exception is printed and yields false.
      if (byte1 == 0) {
        workBook.encryption = null;
        workBook.legacyEncryption = new LegacyEncryption(ds.readUnsignedShort(), ds.readUnsignedShort());
        result = workBook.legacyEncryption.verify("VelvetSweatshop");
        if (result)
          return true;
      } else {
        workBook.legacyEncryption = null;
        boolean flag = ds.readUnsignedShort() > 1;
        workBook.encryption = new EncryptionInfo(bir, flag);
        result = workBook.encryption.getDecryptor().checkPassword("VelvetSweatshop");
        if (result)
          return true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }
}
