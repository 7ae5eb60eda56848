package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.StringType;
import com.quaviza.formula.ptg.UnicodeString;
import java.util.Vector;

/**
 * Parses a name of 1 to 255 characters plus any trailing strings, then splits the name into parts
 * at marker sequences. The flags record what the markers showed.
 */
public class HyperlinkRecord extends BaseRecord {
   public int linkId;
   public int stringLength;
   public Vector extraStrings = new Vector();
   public String link;
   public boolean isFileLink;
   public boolean seenDelimiter;
   public boolean isUncPath;
   Vector parts = new Vector();

   @Override
   public int getType() {
      return 430;
   }

   @Override
   public void read(Record record) {
      this.linkId = record.readUnsignedShort();
      this.stringLength = record.readUnsignedShort();
      // A length of 0 or above 255 reads no name, so link stays null and the split below is
      // skipped.
      if (1 <= this.stringLength && 255 >= this.stringLength) {
         UnicodeString name = new UnicodeString(StringType.XLUnicodeStringNoCch);
         name.setSize(this.stringLength);
         name.read(record);
         this.link = name.getValue();

         // Every remaining string in the record is kept, in order, until the record is exhausted.
         while(!record.isAtEnd()) {
            UnicodeString extra = new UnicodeString(StringType.XLUnicodeString);
            extra.read(record);
            this.extraStrings.add(extra.getValue());
         }
      }

      if (null != this.link && !this.link.isEmpty()) {
         String rest = this.link;
         int drivePending = 0;

         // Split the encoded name at its marker sequences, checking the markers in order again after each cut.
         while(true) {
            int index = rest.indexOf("\u0001");
            if (index >= 0) {
               // A second \x01 switches to UNC mode. It also arms drivePending, so the next \x03
               // builds a drive prefix.
               if (this.seenDelimiter) {
                  this.isUncPath = true;
                  drivePending = 1;
               } else {
                  this.seenDelimiter = true;
               }

               this.parts.add(rest.substring(0, index));
               rest = rest.substring(index + 1);
               continue;
            }

            index = rest.indexOf("\\x02");
            if (index >= 0) {
               if (this.seenDelimiter) {
                  this.isUncPath = true;
               }

               this.parts.add(rest.substring(0, index));
               rest = rest.substring(index + 1);
               continue;
            }

            index = rest.indexOf("\\x03");
            if (index >= 0) {
               // In UNC mode, \x03 pieces are appended to the last part instead of becoming new
               // ones. parts is never empty here, because the branch that sets isUncPath also adds
               // a part.
               if (this.isUncPath) {
                  if (drivePending != 0) {
                     drivePending = 0;
                     String last = (String)this.parts.remove(this.parts.size() - 1);
                     last = last + "file:///";
                     String drive = rest.substring(0, 1);
                     last = last + drive;
                     last = last + ":\\";
                     last = last + rest.substring(1, index);
                     this.parts.add(this.parts.size(), last);
                  } else {
                     String last = (String)this.parts.remove(this.parts.size() - 1);
                     last = last + "/";
                     last = last + rest.substring(0, index);
                     this.parts.add(this.parts.size(), last);
                  }
               } else {
                  // Outside UNC mode the first \x03 marks a file link, and its piece stands alone.
                  this.isFileLink = true;
                  this.parts.add(rest.substring(0, index));
               }

               rest = rest.substring(index + 1);
               continue;
            }

            index = rest.indexOf("\\x04");
            if (index >= 0) {
               this.parts.add(rest.substring(0, index));
               rest = rest.substring(index + 1);
               continue;
            }

            index = rest.indexOf("\\x05");
            if (index >= 0) {
               this.parts.add(rest.substring(0, index));
               // This marker advances two characters past the match; the others advance one.
               rest = rest.substring(index + 2);
               continue;
            }

            index = rest.indexOf("\\x06");
            if (index >= 0) {
               this.parts.add(rest.substring(0, index));
               rest = rest.substring(index + 1);
               continue;
            }

            index = rest.indexOf("\\x07");
            if (index >= 0) {
               this.parts.add(rest.substring(0, index));
               rest = rest.substring(index + 1);
               continue;
            }

            index = rest.indexOf("\\x08");
            if (index < 0) {
               break;
            }

            this.parts.add(rest.substring(0, index));
            rest = rest.substring(index + 1);
         }

         // The text after the last marker is always added: joined with "/" in UNC mode, otherwise
         // as its own part, even when empty.
         if (this.isUncPath) {
            String last = (String)this.parts.remove(this.parts.size() - 1);
            last = last + "/";
            last = last + rest;
            this.parts.add(this.parts.size(), last);
         } else {
            this.parts.add(rest);
         }
      }

   }
}
