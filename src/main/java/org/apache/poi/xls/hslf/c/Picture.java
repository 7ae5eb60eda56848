/*
 * Holds a picture's raw bytes and an offset, and a static factory builds the matching subclass
 * from a numeric type code, which an image signature found in the bytes can override. Drawing is
 * handed to PictureDrawer with this picture and the shape, and both bitmap methods return null
 * here, leaving real bitmap creation to subclasses.
 */
package org.apache.poi.xls.hslf.c;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.quaviza.context.PatternSource;

import org.apache.poi.xls.hslf.a.PictureDrawer;
import org.apache.poi.xls.hslf.a.JpegPicture;
import org.apache.poi.xls.hslf.a.PictPicture;
import org.apache.poi.xls.hslf.a.PngPicture;
import org.apache.poi.xls.hslf.a.TiffPicture;
import org.apache.poi.xls.hslf.a.WmfPicture;

public abstract class Picture {
   private byte[] data;
   protected int offset;

   public byte[] getData() {
      return this.data;
   }

   public void setData(byte[] data) {
      this.data = data;
   }

   public int getOffset() {
      return this.offset;
   }

   public void setOffset(int offset) {
      this.offset = offset;
   }

   /**
    * Returns a new array holding the first 16 bytes of data; data must be set and at least 16
    * bytes long, or the copy throws.
    */
   public byte[] getUid() {
      byte[] header = new byte[16];
      System.arraycopy(this.data, 0, header, 0, header.length);
      return header;
   }

   public static Picture create(int type, byte[] data, PatternSource patternSource) {
      // the image signature at offset 17 (JPEG, PNG, TIFF) overrides the given type
      if(data.length > 20 && (data[17] & 255) == 255 && (data[18] & 255) == 216 && (data[19] & 255) == 255) {
         type = 5;
      } else if(data.length > 20 && (data[17] & 255) == 137 && (data[18] & 255) == 80 && (data[19] & 255) == 78 && (data[20] & 255) == 71) {
         type = 6;
      } else if(data.length > 20 && (data[17] & 255) == 73 && (data[18] & 255) == 73 && (data[19] & 255) == 42 && (data[20] & 255) == 0) {
         type = 17;
      }

      Object picture;
      // For example, a call with type 2 whose bytes carry the PNG signature was switched to 6
      // above and yields a PngPicture; only the EMF, WMF and TIFF pictures receive the pattern
      // source.
      switch (type) {
         case 2:
            picture = new org.apache.poi.xls.hslf.a.EmfPicture(patternSource);
            break;
         case 3:
            picture = new WmfPicture(patternSource);
            break;
         case 4:
            picture = new PictPicture();
            break;
         case 5:
            picture = new JpegPicture();
            break;
         case 6:
            picture = new PngPicture();
            break;
         case 7:
            picture = new org.apache.poi.xls.hslf.a.DibPicture();
            break;
         case 17:
            picture = new TiffPicture(patternSource);
            break;
         default:
            // Any code with no case, such as 8 with no recognised signature, ends here with an
            // exception rather than a null result.
            throw new IllegalArgumentException("PPPEUnsupported picture type: " + type);
      }

      return (Picture)picture;
   }

   public abstract int getType();

   public void draw(org.apache.poi.b.b.a.a.Graphics2D target, org.apache.poi.xls.hslf.model.ImageShape shape) {
      PictureDrawer.draw(target, this, shape);
   }

   /**
    * Callers must handle the null that this base version returns.
    */
   public Bitmap createBitmap(RectF rect) {
      return null;
   }

   public Bitmap createBitmap(float width, float height) {
      return null;
   }
}
