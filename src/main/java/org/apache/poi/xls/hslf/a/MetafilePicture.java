package org.apache.poi.xls.hslf.a;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.quaviza.context.PatternSource;
import com.quaviza.render2.MetafileRenderer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * A picture stored as a metafile: after the 16-byte id (32 with a second id) comes a 34-byte
 * header (uncompressed size, bounds, size in EMU, stored size, compression, filter) and the
 * metafile, deflated unless the compression byte is 0xFE.
 */
public abstract class MetafilePicture extends org.apache.poi.xls.hslf.c.Picture {
   private final PatternSource patternSource;

   protected MetafilePicture(PatternSource patternSource) {
      this.patternSource = patternSource;
   }

   /**
    * MetafileRenderer.TYPE_EMF or TYPE_WMF.
    */
   protected abstract int format();

   private int headerStart() {
      byte[] data = this.getData();
      for(int start = 16; start <= 32; start += 16) {
         if(data.length >= start + 34 && start + 34 + DibPicture.readInt(data, start + 28) == data.length) {
            return start;
         }
      }
      return 16;
   }

   /**
    * The metafile, inflated when it is stored compressed.
    */
   protected byte[] metafile() throws DataFormatException {
      byte[] data = this.getData();
      int start = this.headerStart();
      int bodyStart = Math.min(data.length, start + 34);
      boolean compressed = data.length > start + 32 && (data[start + 32] & 255) != 0xFE;
      if(!compressed) {
         byte[] body = new byte[data.length - bodyStart];
         System.arraycopy(data, bodyStart, body, 0, body.length);
         return body;
      }
      Inflater inflater = new Inflater();
      inflater.setInput(data, bodyStart, data.length - bodyStart);
      ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(64, data.length - bodyStart));
      byte[] buffer = new byte[8192];
      try {
         while(!inflater.finished()) {
            int n = inflater.inflate(buffer);
            if(n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
               break;
            }
            out.write(buffer, 0, n);
         }
      } finally {
         inflater.end();
      }
      return out.toByteArray();
   }

   @Override
   public Bitmap createBitmap(RectF rect) {
      return this.createBitmap(rect.width(), rect.height());
   }

   /**
    * Renders the metafile width by height; at the size in its header (EMU, 9525 per pixel) when
    * width or height is not positive. Null when it can't be read.
    */
   @Override
   public Bitmap createBitmap(float width, float height) {
      if(width <= 0 || height <= 0) {
         byte[] data = this.getData();
         int start = this.headerStart();
         if(data.length < start + 28) {
            return null;
         }
         width = DibPicture.readInt(data, start + 20) / 9525f;
         height = DibPicture.readInt(data, start + 24) / 9525f;
      }
      try {
         AssetManager assets = this.patternSource != null ? this.patternSource.getAssets() : null;
         return new MetafileRenderer(assets, new ByteArrayInputStream(this.metafile()), this.format(),
               Math.max(1, Math.round(width)), Math.max(1, Math.round(height))).getBitmap();
      } catch (DataFormatException ex) {
         return null;
      }
   }
}
