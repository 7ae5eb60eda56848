/*
 * Turns a picture's file path or in-memory bytes into a bitmap sized for its on-screen bounds,
 * then applies the crop. WMF and EMF go through MetafileRenderer at a width widened to make up for
 * the horizontal crop, and TIFF goes through TiffImage. Anything else, or any of these that
 * returns null, is decoded by BitmapFactory in two passes so that a large image can be subsampled.
 * The last step cuts out the fractions given in cropRect, or pads with transparency where they
 * reach outside the image.
 */
package com.quaviza.drawing.convert;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.IxraNia.SpreadsheetLoader;
import com.quaviza.canvas.RenderCanvas;
import com.quaviza.context.PatternSource;
import com.quaviza.render2.MetafileRenderer;
import com.quaviza.tiff.TiffImage;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PictureShape extends com.quaviza.render.PictureShape {
   /**
    * Selects the decoder in loadBitmapData. Null, or any type other than WMF, EMF or TIFF, goes to
    * BitmapFactory.
    */
   public org.apache.poi.xls.hslf.c.PictureFormat pictureType = null;

   public PictureShape(PatternSource context) {
      super(context);
   }

   /**
    * Returns null for a null path. The format is chosen from the file extension, matched
    * case-insensitively, so "a.WMF" counts as a metafile.
    */
   @Override
   protected Bitmap loadBitmap(String path, RectF bounds, RenderCanvas canvas) throws IOException {
      Bitmap result = null;
      if(path != null) {
         float scaleX = canvas.scaleX;
         float scaleY = canvas.scale;
         AssetManager assets;
         if(this.context != null) {
            assets = this.context.getAssets();
         } else {
            assets = null;
         }

         // A path with no dot leaves source null and goes straight to BitmapFactory.
         int dotIndex = path.lastIndexOf(".");
         Bitmap source;
         if(dotIndex >= 0) {
            String extension = path.substring(dotIndex + 1, path.length());
            if(extension.equalsIgnoreCase("wmf")) {
               float visibleFraction;
               if(this.cropRect != null) {
                  visibleFraction = 1.0F - this.cropRect.right - this.cropRect.left;
               } else {
                  visibleFraction = 1.0F;
               }

               // The width is divided by the visible fraction so the cropped part still fills the
               // bounds. For example, width 100, scaleX 2 and 0.1 cropped from each side give
               // round(200 / 0.8) = 250 px, and 200 px remain after cropping.
               int targetWidth = Math.round(bounds.width() * scaleX / visibleFraction);
               InputStream stream = SpreadsheetLoader.getInstance().openStream(path);
               try {
                  source = new MetafileRenderer(assets, stream, MetafileRenderer.TYPE_WMF, targetWidth, 0).getBitmap();
               } finally {
                  stream.close();
               }
            } else if(extension.equalsIgnoreCase("emf")) {
               float visibleFraction;
               if(this.cropRect != null) {
                  visibleFraction = 1.0F - this.cropRect.right - this.cropRect.left;
               } else {
                  visibleFraction = 1.0F;
               }

               int targetWidth = Math.round(bounds.width() * scaleX / visibleFraction);
               InputStream stream = SpreadsheetLoader.getInstance().openStream(path);
               try {
                  source = new MetafileRenderer(assets, stream, MetafileRenderer.TYPE_EMF, targetWidth, 0).getBitmap();
               } finally {
                  stream.close();
               }
            } else if((extension.equalsIgnoreCase("tif") || extension.equalsIgnoreCase("tiff")) && canvas != null) {
               InputStream stream = SpreadsheetLoader.getInstance().openStream(path);
               source = TiffImage.decodeBytes(this.context.getApplicationContext(), stream.readAllBytes());
               stream.close();
            } else {
               source = null;
            }
         } else {
            source = null;
         }

         // Reached with no extension, an unrecognised one, or a metafile or TIFF decoder that
         // returned null.
         if(source == null) {
            // first pass reads only the image size to choose a sample size
            InputStream stream = SpreadsheetLoader.getInstance().openStream(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(stream, null, options);
            stream.close();
            options.inJustDecodeBounds = false;
            int targetWidth = (int)(bounds.width() * scaleX);
            int targetHeight = (int)(bounds.height() * scaleY);
            // Subsampling is requested only when the image exceeds the target in both dimensions;
            // smaller images decode at full size.
            if(targetWidth > 0 && targetHeight > 0 && options.outHeight > targetHeight && options.outWidth > targetWidth) {
               options.inSampleSize = computeSampleSize(options, targetWidth, targetHeight);
            }

            // The first pass consumed the stream, so a fresh one is opened for the real decode.
            stream = SpreadsheetLoader.getInstance().openStream(path);
            try {
               source = BitmapFactory.decodeStream(stream, null, options);
            } finally {
               stream.close();
            }
         }

         if(this.cropRect != null && source != null && source.getWidth() > 0 && source.getHeight() > 0) {
            // cropRect holds the cropped fractions of each side
            int width = source.getWidth();
            int height = source.getHeight();
            // Example: a 1000 by 500 image with left and right 0.1 and top and bottom 0.2 gives
            // cropX 100, cropY 100 and an 800 by 300 region, which lies inside the image and is
            // cut directly.
            int cropX = (int)(width * this.cropRect.left);
            int cropY = (int)(height * this.cropRect.top);
            int cropWidth = (int)(width * (1.0F - this.cropRect.right - this.cropRect.left));
            int cropHeight = (int)((1.0F - this.cropRect.bottom - this.cropRect.top) * height);
            if(width >= cropX + cropWidth && height >= cropY + cropHeight && cropX >= 0 && cropY >= 0) {
               result = Bitmap.createBitmap(source, cropX, cropY, cropWidth, cropHeight);
            } else {
               // Reached when the region extends outside the source, e.g. left = -0.1 on a 1000 px
               // width: cropX = -100 and cropWidth = 1100. The source is drawn 100 px in on a
               // transparent canvas.
               result = Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.ARGB_8888);
               result.eraseColor(0);
               Canvas drawCanvas = new Canvas(result);
               Paint paint = new Paint();
               paint.setAntiAlias(true);
               paint.setFilterBitmap(true);
               drawCanvas.drawBitmap(source, -cropX, -cropY, paint);
            }

            // createBitmap can return the source itself when the region covers all of it, so the
            // source is recycled only when a new bitmap was made.
            if(source != result) {
               source.recycle();
            }
         } else {
            result = source;
         }
      }

      return result;
   }

   /**
    * Same steps as loadBitmap, but the decoder is chosen by pictureType and the data comes from
    * imageData. Returns null when imageData is null, and calls on the same shape run one at a
    * time.
    */
   @Override
   protected synchronized Bitmap loadBitmapData(RectF bounds, RenderCanvas canvas) throws IOException {
      Bitmap result = null;
      if(this.imageData != null) {
         float scaleX = canvas.scaleX;
         float scaleY = canvas.scale;
         AssetManager assets;
         if(this.context != null) {
            assets = this.context.getAssets();
         } else {
            assets = null;
         }

         Bitmap source;
         if(this.pictureType == org.apache.poi.xls.hslf.c.PictureFormat.WMF) {
            float visibleFraction;
            if(this.cropRect != null) {
               visibleFraction = 1.0F - this.cropRect.right - this.cropRect.left;
            } else {
               visibleFraction = 1.0F;
            }

            // Widened exactly as for metafile paths, so that the area left after cropping fills
            // the bounds.
            int targetWidth = Math.round(bounds.width() * scaleX / visibleFraction);
            InputStream stream = new ByteArrayInputStream(this.imageData);
            source = new MetafileRenderer(assets, stream, MetafileRenderer.TYPE_WMF, targetWidth, 0).getBitmap();
            stream.close();
         } else if(this.pictureType == org.apache.poi.xls.hslf.c.PictureFormat.EMF) {
            float visibleFraction;
            if(this.cropRect != null) {
               visibleFraction = 1.0F - this.cropRect.right - this.cropRect.left;
            } else {
               visibleFraction = 1.0F;
            }

            int targetWidth = Math.round(bounds.width() * scaleX / visibleFraction);
            InputStream stream = new ByteArrayInputStream(this.imageData);
            source = new MetafileRenderer(assets, stream, MetafileRenderer.TYPE_EMF, targetWidth, 0).getBitmap();
            stream.close();
         } else if(this.pictureType == org.apache.poi.xls.hslf.c.PictureFormat.TIFF) {
            source = TiffImage.decodeBytes(this.context.getApplicationContext(), this.imageData);
         } else {
            source = null;
         }

         if(source == null) {
            // first pass reads only the image size to choose a sample size
            InputStream stream = new ByteArrayInputStream(this.imageData);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(stream, null, options);
            options.inJustDecodeBounds = false;
            int targetWidth = (int)(bounds.width() * scaleX);
            int targetHeight = (int)(bounds.height() * scaleY);
            // Here subsampling depends only on a positive target and the absence of a crop, not on
            // the image being larger than the target.
            if(this.cropRect == null && targetWidth > 0 && targetHeight > 0) {
               options.inSampleSize = computeSampleSize(options, targetWidth, targetHeight);
            }

            // A ByteArrayInputStream resets to its start, so the bounds pass can be followed by
            // the real decode without copying the bytes.
            stream.reset();
            source = BitmapFactory.decodeStream(stream, null, options);
            stream.close();
         }

         if(this.cropRect != null && source != null && source.getWidth() > 0 && source.getHeight() > 0) {
            // cropRect holds the cropped fractions of each side
            int width = source.getWidth();
            int height = source.getHeight();
            int cropX = (int)(width * this.cropRect.left);
            int cropY = (int)(height * this.cropRect.top);
            int cropWidth = (int)(width * (1.0F - this.cropRect.right - this.cropRect.left));
            int cropHeight = (int)((1.0F - this.cropRect.bottom - this.cropRect.top) * height);
            // The crop arithmetic and padding fallback are the same as in loadBitmap.
            if(width >= cropX + cropWidth && height >= cropY + cropHeight && cropX >= 0 && cropY >= 0) {
               result = Bitmap.createBitmap(source, cropX, cropY, cropWidth, cropHeight);
            } else {
               result = Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.ARGB_8888);
               result.eraseColor(0);
               Canvas drawCanvas = new Canvas(result);
               Paint paint = new Paint();
               paint.setAntiAlias(true);
               paint.setFilterBitmap(true);
               drawCanvas.drawBitmap(source, -cropX, -cropY, paint);
            }

            if(source != result) {
               source.recycle();
            }
         } else {
            result = source;
         }
      }

      return result;
   }
}
