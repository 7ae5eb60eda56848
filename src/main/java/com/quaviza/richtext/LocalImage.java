package com.quaviza.richtext;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class LocalImage {
	public String path = null;
	public Bitmap bitmap = null;
	public void loadBitmap() {
		try {
			bitmap = BitmapFactory.decodeFile(path.replace("file://", ""));
		} catch (Exception e) {
			
		} catch (OutOfMemoryError oe) {
			
		}
	}
}
