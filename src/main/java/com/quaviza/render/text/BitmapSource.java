/*
 * Contract for something that is given a width and height and hands back an Android Bitmap.
 */
package com.quaviza.render.text;

import android.graphics.Bitmap;

public interface BitmapSource {

    public void setWidth(int width);

    public void setHeight(int height);

    public Bitmap getBitmap();

}
