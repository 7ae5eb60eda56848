package com.quaviza.render.text.objects;

import android.graphics.Bitmap;

import com.quaviza.render.text.Element2;

/**
 * A metafile pattern brush (a DIB pattern): selecting it replaces the solid brush.
 */
public class TextStyle implements Element2 {
    private final Bitmap pattern;

    public TextStyle(Bitmap pattern) {
        this.pattern = pattern;
    }

    public Bitmap getPattern() {
        return pattern;
    }
}
