package org.apache.poi.b.a.a;

/**
 * An sRGB colour with alpha, kept as one ARGB int.
 */
public class Color {
   /** Default colour of a text shadow: grey. */
   public static final Color SHADOW_FALLBACK = new Color(128, 128, 128);
   /** Fill colour used when a shape asks for a fill but names no colour: white. */
   public static final Color FILL_FALLBACK = new Color(255, 255, 255);
   /** Fill background colour used when a shape names none: white. */
   public static final Color SHADE_FALLBACK = new Color(255, 255, 255);

   private final int argb;

   public Color(int r, int g, int b) {
      this(r, g, b, 255);
   }

   public Color(int r, int g, int b, int a) {
      this.argb = (a & 255) << 24 | (r & 255) << 16 | (g & 255) << 8 | b & 255;
   }

   /**
    * The colour as ARGB, the form android.graphics.Color uses.
    */
   public int getRGB() {
      return this.argb;
   }
}
