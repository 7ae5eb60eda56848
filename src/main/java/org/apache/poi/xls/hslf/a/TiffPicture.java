/*
 * Bitmap picture of type 17. It finds a TIFF by its byte-order mark followed by the magic number
 * 42. It decodes through TiffImage rather than BitmapFactory, passing the application context
 * taken from the pattern source.
 */
package org.apache.poi.xls.hslf.a;

import android.content.Context;
import android.graphics.Bitmap;

import com.quaviza.context.PatternSource;

import com.quaviza.tiff.TiffImage;

/**
 * TIFF picture, decoded by TiffImage; it needs the application context of the pattern source.
 */
public class TiffPicture extends BitmapPicture {
   private final PatternSource patternSource;

   public TiffPicture(PatternSource patternSource) {
      this.patternSource = patternSource;
   }

   @Override
   public int getType() {
      return 17;
   }

   @Override
   protected boolean startsAt(byte[] data, int offset) {
      // Accepts both byte orders: 'I' 'I' then 42, 0 for little-endian, or 'M' 'M' then 0, 42 for
      // big-endian.
      return data.length > offset + 4 && ((data[offset] == 'I' && data[offset + 1] == 'I' && data[offset + 2] == 42 && data[offset + 3] == 0)
            || (data[offset] == 'M' && data[offset + 1] == 'M' && data[offset + 2] == 0 && data[offset + 3] == 42));
   }

   /**
    * Null without a context.
    */
   @Override
   protected Bitmap decode() {
      // A null patternSource gives TiffImage a null context.
      Context context = this.patternSource != null ? this.patternSource.getApplicationContext() : null;
      return TiffImage.decodeBytes(context, this.imageData());
   }
}
