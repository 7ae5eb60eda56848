/*
 * Holds one text run with its character formatting. setText stores the string, remapping it into a
 * private-use range when the run's symbol font is Latin, so font entries must be added to
 * charProps before the text is set.
 */
package com.quaviza.richtext;

public class TextHolder {
   private final Object lock = new Object();
   public CharProps charProps = new CharProps();
   public boolean textChanged = false;
   public boolean lineBreak = false;
   private String encodedText = "";
   private String text = "";
   private int cursor = 0;
   private Paragraph callback = null;

   public void setCallback(Paragraph callback) {
      this.callback = callback;
   }

   /**
    * Copies only the style flags, color, size, offset, spacing and style; shadow, kerning,
    * background and font data keep their current values.
    */
   public void copyCharProps(CharProps props) {
      this.charProps.bold = props.bold;
      this.charProps.italic = props.italic;
      this.charProps.underline = props.underline;
      this.charProps.strike = props.strike;
      this.charProps.color = props.color;
      this.charProps.fontSize = props.fontSize;
      this.charProps.offset = props.offset;
      this.charProps.spacing = props.spacing;
      this.charProps.style = props.style;
   }

   public String getText() {
      return this.text;
   }

   public void setText(String text) {
      if (null == text) {
         text = "";
      }

      if (this.charProps.isLatinFont()) {
         char[] chars = text.toCharArray();

         for(int i = 0; i < chars.length; ++i) {
            // Characters up to 255 move to U+F000 plus their low byte, so 'A' (0x41) becomes
            // 0xF041, and higher characters pass through unchanged.
            if (chars[i] <= 255) {
               chars[i] = (char)('\uf000' | chars[i] & 255);
            }
         }

         this.encodedText = new String(chars);
      } else {
         this.encodedText = text;
      }

      this.text = new String(this.encodedText);
   }

   public int getTextLength() {
      return this.text.length();
   }
}
