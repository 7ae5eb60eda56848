/*
 * Shifts an ARGB color toward white or black by a signed lightness fraction, keeping its alpha.
 */
package com.quaviza.text.color;

import android.graphics.Color;

public class ColorAdjuster {
   // Identity mapping: no gamma conversion is applied.
   public static double linearize(double x) {
      return x;
   }

   // Identity mapping: no gamma conversion is applied.
   public static double delinearize(double x) {
      return x;
   }

   public static int adjustLightness(int color, double lightness) {
      // Lightness strictly between -0.003 and 0.003 returns the color unchanged.
      if (!(lightness < 0.003D) || !(lightness > -0.003D)) {
         double srgbR = (double)Color.red(color) / 255.0D;
         double srgbG = (double)Color.green(color) / 255.0D;
         double srgbB = (double)Color.blue(color) / 255.0D;
         double linR = linearize(srgbR);
         double linG = linearize(srgbG);
         double linB = linearize(srgbB);
         // Positive values blend each channel toward 1: channel 100 with lightness 0.5 gives
         // 0.392*0.5+0.5=0.696, stored as 177 after truncation.
         if (lightness > 0.0D) {
            linR = linR * (1.0D - lightness) + lightness;
            linG = linG * (1.0D - lightness) + lightness;
            linB = linB * (1.0D - lightness) + lightness;
         } else {
            // Negative values scale each channel toward 0: channel 255 with lightness -0.5 gives
            // 0.5, stored as 127 after truncation.
            linR *= 1.0D + lightness;
            linG *= 1.0D + lightness;
            linB *= 1.0D + lightness;
         }

         srgbR = delinearize(linR);
         srgbG = delinearize(linG);
         srgbB = delinearize(linB);
         color = Color.argb(Color.alpha(color), (int)(srgbR * 255.0D), (int)(srgbG * 255.0D), (int)(srgbB * 255.0D));
      }

      return color;
   }
}
