package com.quaviza.biff.record;

import com.quaviza.biffrecord.FormattingRun;
import com.quaviza.biffrecord.RichTextString;

/**
 * The text of a text box: a TXO record (0x1B6) with the text and the formatting runs of the
 * CONTINUE records that follow it.
 */
public class TextContent {
   private final RichTextString richText;
   private final int options;

   /**
    * @param options the first field of the TXO record: horizontal alignment in bits 1-3,
    *                vertical alignment in bits 4-6
    */
   public TextContent(RichTextString richText, int options) {
      this.richText = richText;
      this.options = options;
   }

   /**
    * Reads a TXO record body, the body of the CONTINUE record with the text (a flag byte, 1 for
    * two bytes a character, then the characters) and the body of the one with the runs (8 bytes
    * each: first character, font index, 4 unused). The text and runs may be null when the TXO
    * announces none.
    */
   public static TextContent read(byte[] txo, byte[] text, byte[] runs) {
      int options = txo.length >= 2 ? (txo[0] & 255) | (txo[1] & 255) << 8 : 0;
      int length = txo.length >= 12 ? (txo[10] & 255) | (txo[11] & 255) << 8 : 0;
      StringBuilder chars = new StringBuilder(length);
      if(text != null && text.length > 0) {
         boolean wide = (text[0] & 1) != 0;
         for(int pos = 1; chars.length() < length && pos + (wide ? 1 : 0) < text.length; pos += wide ? 2 : 1) {
            chars.append(wide ? (char)((text[pos] & 255) | (text[pos + 1] & 255) << 8) : (char)(text[pos] & 255));
         }
      }
      RichTextString richText = new RichTextString(chars.toString());
      if(runs != null) {
         for(int pos = 0; pos + 4 <= runs.length; pos += 8) {
            short first = (short)((runs[pos] & 255) | (runs[pos + 1] & 255) << 8);
            short font = (short)((runs[pos + 2] & 255) | (runs[pos + 3] & 255) << 8);
            richText.addRun(new FormattingRun(first, font));
         }
      }
      return new TextContent(richText, options);
   }

   public String getText() {
      return this.richText.getString();
   }

   public RichTextString getRichText() {
      return this.richText;
   }

   /**
    * 0 left (also justified), 1 centred (also distributed), 2 right.
    */
   public int getHorizontalAlignment() {
      return alignment(this.options >> 1 & 7);
   }

   /**
    * 0 top (also justified), 1 middle (also distributed), 2 bottom.
    */
   public int getVerticalAlignment() {
      return alignment(this.options >> 4 & 7);
   }

   /**
    * TXO's 3-bit alignment: 2 and 7 are centred, 3 is the far side, the rest the near side.
    */
   private static int alignment(int bits) {
      switch(bits) {
         case 2:
         case 7:
            return 1;
         case 3:
            return 2;
         default:
            return 0;
      }
   }
}
