package org.apache.poi.xls.hslf.c;

/**
 * Formats of a picture that need their own decoder rather than BitmapFactory.
 */
public enum PictureFormat {
   EMF,
   WMF,
   TIFF;
}
