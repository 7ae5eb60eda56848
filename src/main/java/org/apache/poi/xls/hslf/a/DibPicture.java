/*
 * Turns DIB picture data into a BMP file that BitmapFactory can decode. BitmapPicture.imageData
 * uses startsAt to find where the DIB begins. The override here then puts a 14-byte file header in
 * front of it. The file size and pixel-data offset in that header are worked out from the info
 * header size, the colour table and any masks.
 */
package org.apache.poi.xls.hslf.a;

/**
 * Device independent bitmap: a BMP file without its 14-byte file header, which is put back
 * before decoding.
 */
public class DibPicture extends BitmapPicture {
   @Override
   public int getType() {
      // Picture.create maps type 7 to this class.
      return 7;
   }

   /**
    * A DIB starts with the size of its info header: 12, 40, 52, 56, 108 or 124.
    */
   @Override
   protected boolean startsAt(byte[] data, int offset) {
      // Requires 16 bytes from offset, the same minimum that imageData needs before it reads the
      // header.
      if(data.length < offset + 16) {
         return false;
      }
      int size = readInt(data, offset);
      return size == 12 || size == 40 || size == 52 || size == 56 || size == 108 || size == 124;
   }

   @Override
   protected byte[] imageData() {
      byte[] dib = super.imageData();
      if(dib.length < 16) {
         return dib;
      }
      int headerSize = readInt(dib, 0);
      int bitCount;
      int colors;
      int masks = 0;
      // The 12-byte core header keeps a 16-bit bit count at bytes 10 to 11 and 3-byte colour
      // entries, e.g. 8 bits gives 256 * 3 = 768 bytes.
      if(headerSize == 12) {
         bitCount = (dib[10] & 255) | (dib[11] & 255) << 8;
         colors = bitCount <= 8 ? 1 << bitCount : 0;
         colors *= 3;
      } else {
         bitCount = (dib[14] & 255) | (dib[15] & 255) << 8;
         int used = dib.length >= 36 ? readInt(dib, 32) : 0;
         // A nonzero colours-used count at byte 32 wins; otherwise 2^bitCount up to 8 bits and
         // none above. Entries are 4 bytes, e.g. 4 bits gives 64.
         colors = used != 0 ? used : (bitCount <= 8 ? 1 << bitCount : 0);
         colors *= 4;
         int compression = dib.length >= 20 ? readInt(dib, 16) : 0;
         // BI_BITFIELDS keeps three colour masks after a 40-byte header
         if(headerSize == 40 && compression == 3) {
            masks = 12;
         }
      }
      int fileSize = 14 + dib.length;
      // e.g. a 40-byte header, 8 bits, no masks: 14 + 40 + 0 + 1024 = 1078.
      int pixelOffset = 14 + headerSize + masks + colors;
      byte[] bmp = new byte[fileSize];
      bmp[0] = 'B';
      bmp[1] = 'M';
      writeInt(bmp, 2, fileSize);
      writeInt(bmp, 10, pixelOffset);
      System.arraycopy(dib, 0, bmp, 14, dib.length);
      return bmp;
   }

   static int readInt(byte[] data, int offset) {
      return (data[offset] & 255) | (data[offset + 1] & 255) << 8 | (data[offset + 2] & 255) << 16 | (data[offset + 3] & 255) << 24;
   }

   private static void writeInt(byte[] data, int offset, int value) {
      for(int n = 0; n < 4; n++) {
         data[offset + n] = (byte)(value >> 8 * n);
      }
   }
}
