/*
 * Decodes TIFF images into Android bitmaps through a decoder class found at runtime by name and
 * called only by reflection. Each static helper opens a source (a path or a byte array), reads the
 * size, lets decodeInto fill an ARGB_8888 bitmap, scales that bitmap and then calls close. The
 * native handle and the decoder class are instance state: open sets them and close clears them.
 * While no handle is open, getWidth and getHeight return 0 and decodeInto returns -1. Every native
 * call goes through invokeNative, which turns any failure into null.
 */
package com.quaviza.tiff;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class TiffImage {
	/**
	 * Nonzero only after a successful open; every native call is guarded by it, and close resets
	 * it to zero.
	 */
	private long tiffHandle = 0;
	/**
	 * Decoder class whose static methods are invoked; set by open even when the returned handle is
	 * zero.
	 */
	private Class tiffClass = null;
	Context mContext = null;
		
	public TiffImage(Context ctx) {
		mContext = ctx;
	}
	
	/**
	 * Returns the image fitted inside the default display with its aspect ratio kept, or null when
	 * ctx is null, opening fails, the size is not positive or decoding fails. On OutOfMemoryError
	 * the result is null if allocation failed, or the unscaled bitmap if only scaling failed.
	 */
	public static Bitmap decodeFile(Context ctx, String pathName) {
		if(ctx == null) {
			return null;
		}
		TiffImage img = new TiffImage(ctx);
		boolean ok = img.openFile(pathName);
		
		int width = img.getWidth();
		int height = img.getHeight();
		
		// Folding the size check into ok sends an open failure and a zero size down the same
		// close-and-return path.
		ok &= (width > 0 && height > 0);
		if(!ok) {
			img.close();
			return null;
		}
		
        DisplayMetrics dm = new DisplayMetrics();    
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            
        wm.getDefaultDisplay().getMetrics(dm);

        int dstWidth = dm.widthPixels;
        int dstHeight = dm.heightPixels;
        
        float scale = (float)dstWidth / (float)width;
        float scale1 = (float)dstHeight / (float)height;
        // The smaller ratio wins so both sides fit: a 1080x1920 screen and a 2160x1440 image give
        // 0.5 and 1.333, so the result is 1080x720. A small image gets a ratio above 1 and is
        // enlarged.
        scale = Math.min(scale, scale1);

		Bitmap image1 = null;
		Bitmap image2 = null;
		Rect rect = new Rect(0,0,width,height);
		try {
			image1 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			if(img.decodeInto(image1, -1, rect)>=0) {
				image2 = Bitmap.createScaledBitmap(image1, Math.round(width * scale), Math.round(height * scale), true);
				// createScaledBitmap may hand back the same bitmap when the size is unchanged;
				// recycling it then would destroy the result.
				if(!image1.equals(image2)) {
					image1.recycle();
					image1 = image2;
				}
			} else {
				image1.recycle();
				image1 = null;
			}
		} catch (OutOfMemoryError e) {
	    	e.printStackTrace();
		}
		// Also reached after a caught OutOfMemoryError, so the native handle is still released.
		img.close();
		return image1;
	}
	
	/**
	 * The whole image is decoded; srcRect only supplies the target width and height, and the image
	 * is scaled to fit inside them.
	 */
	public static Bitmap decodeRegion(Context ctx, String pathName, RectF srcRect) {
		TiffImage img = new TiffImage(ctx);
		boolean ok = img.openFile(pathName);
		int width = img.getWidth();
		int height = img.getHeight();
		
		ok &= (width > 0 && height > 0);
		if(!ok) {
			img.close();
			return null;
		}
		
        float srcRectWidth = srcRect.width();
        float srcRectHeight = srcRect.height();
        
        float scale = Math.min(srcRectWidth / width, srcRectHeight / height);
        
		int factor = 1;
		int log2 = ceilLog2(width / (width * scale));
		if(log2 < 1) log2 = 1;
		// The factor is the largest power of two strictly below 1/scale, and at least 1. For scale
		// 0.3, 1/scale is 3.33 and ceilLog2 gives 2, so the factor is 2. For scale 0.25, 1/scale
		// is 4, which also gives a factor of 2. The subsampled bitmap therefore stays larger than
		// the target, and the final scale only shrinks it.
		factor = 1 << (log2 - 1);

		Bitmap image1 = null;
		Bitmap image2 = null;
		Rect rect = new Rect(0,0,width,height);
		try {
			// Rounds up so no pixel row is lost: a width of 1001 with factor 2 gives 501.
			image1 = Bitmap.createBitmap(
					(rect.width()+factor-1) / factor, 
					(rect.height()+factor-1) / factor, 
					Bitmap.Config.ARGB_8888);
			
			if(img.decodeInto(image1, factor, rect)>=0) {
				image2 = Bitmap.createScaledBitmap(image1, Math.round(width * scale), Math.round(height * scale), true);
				if(!image1.equals(image2)) {
					image1.recycle();
					image1 = image2;
				}
			}
		} catch (OutOfMemoryError e) {
	    	e.printStackTrace();
		}
		
		img.close();
		return image1;
	}

	public static Bitmap decodeBytes(Context ctx, byte[] bytes) {
		if(ctx == null) {
			return null;
		}
		TiffImage img = new TiffImage(ctx);
		boolean ok = img.openBytes(bytes);
		int width = img.getWidth();
		int height = img.getHeight();
		
		ok &= (width > 0 && height > 0);
		if(!ok) {
			img.close();
			return null;
		}
		
        DisplayMetrics dm = new DisplayMetrics();    
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            
        wm.getDefaultDisplay().getMetrics(dm);
        int dstWidth = dm.widthPixels;
        int dstHeight = dm.heightPixels;
        
        float scale = (float)dstWidth / (float)width;
        float scale1 = (float)dstHeight / (float)height;
        scale = Math.min(scale, scale1);

		Bitmap image1 = null;
		Bitmap image2 = null;
		Rect rect = new Rect(0,0,width,height);
		try {
			image1 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			if(img.decodeInto(image1, -1, rect)>=0) {
				image2 = Bitmap.createScaledBitmap(image1, Math.round(width * scale), Math.round(height * scale), true);
				if(!image1.equals(image2)) {
					image1.recycle();
					image1 = image2;
				}
			} else {
				image1.recycle();
				image1 = null;
			}
		} catch (OutOfMemoryError e) {
	    	e.printStackTrace();
		}
		
		img.close();
		return image1;
	}
	
	/**
	 * Returns the smallest n with 2^n >= x: 5 gives 3, and any x at or below 1 gives 0. It returns
	 * 31 when x exceeds 2^30.
	 */
	public static int ceilLog2(float x) {
	    int log =0;
	    for(log = 0; log < 31; log++) {
	    	if( ( 1 << log) >= x) {
	    		break;
	    	}
	    }
	    return log;
	}
	
	/**
	 * Tries the first decoder class name, then the second. Opening proceeds only if
	 * loadLibraryIfNeed returns true, and the result is true only for a nonzero handle.
	 */
	public boolean openFile(String pathName) {
		boolean ok = false;
		ClassLoader loader = mContext.getClassLoader();
		Class clazz = null;
		try {
			clazz = loader.loadClass("com.tencent.smtt.image.tiff.TiffDecoder");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			try {
				clazz = loader.loadClass("com.tencent.mtt.image.TiffDecoder");
			} catch (ClassNotFoundException e1) {
				e.printStackTrace();
			}
		}
		if(clazz != null) {
			// A null parameter array looks up the no-argument method.
			Object obj = invokeNative(clazz, "loadLibraryIfNeed", null);
			if(obj != null && ((Boolean)obj).booleanValue()) {
				obj = invokeNative(clazz, "nativeTiffOpen", 
						new Class[] {String.class}, pathName);
				// A null result from any reflection failure becomes a zero handle, which means not
				// open.
				tiffHandle = obj != null ? ((Long)obj).longValue() : 0;
				tiffClass = clazz;
				ok = tiffHandle != 0;
			}
		}
		return ok;
	}
	
	public boolean openBytes(byte[] bytes) {
		boolean ok = false;
		ClassLoader loader = mContext.getClassLoader();
		Class clazz = null;
		try {
			clazz = loader.loadClass("com.tencent.smtt.image.tiff.TiffDecoder");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			try {
				clazz = loader.loadClass("com.tencent.mtt.image.TiffDecoder");
			} catch (ClassNotFoundException e1) {
				e.printStackTrace();
			}
		}
		if(clazz != null) {
			Object obj = invokeNative(clazz, "loadLibraryIfNeed", null);
			if(obj != null && ((Boolean)obj).booleanValue()) {
				obj = invokeNative(clazz, "nativeTiffOpenStream", 
						new Class []{byte[].class}, 
						new Object[] {bytes});
				tiffHandle = obj != null ? ((Long)obj).longValue() : 0;
				tiffClass = clazz;
				ok = tiffHandle != 0;
			}
		}
		return ok;
	}
	
	/**
	 * Asks the native side on every call; returns 0 when nothing is open or the call fails.
	 */
	public int getWidth() {
		Object obj = tiffHandle!=0 ? invokeNative(tiffClass,"nativeTiffGetWidth", new Class[]{long.class},tiffHandle) : null;
		return obj != null ? ((Integer)obj).intValue() : 0;
	}
	
	public int getHeight() {
		Object obj = tiffHandle!=0 ? invokeNative(tiffClass,"nativeTiffGetHeight", new Class[]{long.class},tiffHandle) : null;
		return obj != null ? ((Integer)obj).intValue() : 0;
	}
		
	/**
	 * Passes the factor and the rectangle bounds to the native fill. Returns the native result, or
	 * -1 when nothing is open or the call yields null; callers treat a negative value as failure.
	 */
	public int decodeInto(Bitmap bitmap, int factor, Rect outRect) {
		int width = getWidth();
		int height = getHeight();
		if(width > 0 && height > 0 && tiffHandle !=0 ) {
			Object obj = invokeNative(tiffClass,"nativeTiffGetBytes", new Class[] {
					long.class, Bitmap.class, int.class, int.class, int.class, int.class, int.class}, 
					tiffHandle, bitmap, factor, outRect.left, outRect.top, outRect.right, outRect.bottom);
			return obj != null ? ((Integer)obj).intValue() : -1;
		}
		return -1;
	}
	
	/**
	 * A second call skips the native close because the handle is already zero. Clearing mContext
	 * makes the instance single-use, since opening needs the context's class loader.
	 */
	public void close() {
		if(tiffHandle !=0)
		invokeNative(tiffClass, "nativeTiffClose", new Class[] {long.class}, tiffHandle);
		tiffHandle = 0;
		tiffClass = null;
		mContext = null;
	}
	
	/**
	 * Looks up a public method by name and parameter types and invokes it statically with a null
	 * receiver, returning the boxed result. Any Throwable, such as a missing method or an
	 * exception thrown inside the call, is printed and yields null.
	 */
	static Object invokeNative(Class cls, String name, Class[] params, Object... objects) {
		Object obj = null;
		try {
			Method method = cls.getMethod(name, params);
			method.setAccessible(true);
			obj = method.invoke(null, objects);
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return obj;
	}

}
