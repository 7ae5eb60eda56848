package com.quaviza.render.text.objects;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.quaviza.font2.FontCodec;
import com.quaviza.render.text.Element2;

/**
 * A metafile font (LOGFONT). Heights and widths are logical units until the viewport maps them
 * with setSize; escapement and orientation are in tenths of a degree.
 */
public class TextBlock implements Element2 {
    private final int height;
    private final int width;
    private final int escapement;
    private int orientation;
    private final boolean italic;
    private final boolean underline;
    private final boolean strikeOut;
    private final String faceName;
    private final Typeface typeface;
    private float textSize;

    /**
     * faceName holds the face name bytes, decoded with faceCharset (1025 for the UTF-16LE names of
     * an EMF). The typeface is the symbol font for a symbol face or charset, else the family
     * named, bold from weight 600.
     */
    public TextBlock(int height, int width, int escapement, int orientation, int weight, boolean italic,
            boolean underline, boolean strikeOut, int charset, int outPrecision, int clipPrecision,
            int quality, int pitchAndFamily, byte[] faceName, int faceCharset, AssetManager assets) {
        this.height = height;
        this.width = width;
        this.escapement = escapement;
        this.orientation = orientation;
        this.italic = italic;
        this.underline = underline;
        this.strikeOut = strikeOut;
        String name = faceName != null ? FontCodec.decodeText(faceName, faceCharset) : "";
        int end = name.indexOf('\0');
        this.faceName = end >= 0 ? name.substring(0, end) : name;
        Typeface tf = FontCodec.loadTypeface(assets, this.faceName,
                FontCodec.resolveCharset(this.faceName, charset));
        if (tf == null) {
            tf = Typeface.create(this.faceName, weight >= 600 ? Typeface.BOLD : Typeface.NORMAL);
        }
        this.typeface = tf;
        this.textSize = Math.abs(height);
    }

    public float getHeight() {
        return height;
    }

    public float getWidth() {
        return width;
    }

    /**
     * The size in device pixels, from the viewport mapping of (width, height).
     */
    public void setSize(float width, float height) {
        this.textSize = height;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getRotation() {
        return escapement;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public boolean isItalic() {
        return italic;
    }

    public boolean isUnderline() {
        return underline;
    }

    public boolean isStrikeOut() {
        return strikeOut;
    }
}
