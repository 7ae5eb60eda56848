/*
 * Holds run-level character formatting: style flags, an ARGB color (opaque black by default),
 * size, offsets, an optional background and fonts. Font entries accumulate in a list, while the
 * font name and the Latin flag are set only by symbol fonts.
 */
package com.quaviza.richtext;

import android.text.TextUtils;

import com.quaviza.font.FontLoader;
import com.quaviza.render.Painter;

import java.util.ArrayList;

public class CharProps {
    public Painter style;
    public boolean bold = false;
    public boolean italic = false;
    public boolean underline = false;
    public boolean strike = false;

    public int color = 0xFF000000;
    public boolean shadow = false;
    public float fontSize = 24;
    public int offset = 0;
    public int spacing = 0;
    public int kerning = 0;
    public Integer background = null;
    private String fontName = null;
    private ArrayList fontEntries = null;
    private boolean latinFont = false;

    public boolean isLatinFont() {
        return this.latinFont;
    }

    /**
     * Every entry is kept, but only names that FontLoader.isSymbolFontName accepts become
     * fontName, and the last such entry wins; once latinFont is set, nothing here clears it.
     */
    public void addFontEntry(FontEntry entry) {
        if (null == this.fontEntries) {
            this.fontEntries = new ArrayList();
        }

        this.fontEntries.add(entry);
        if (FontLoader.isSymbolFontName(entry.name)) {
            this.fontName = entry.name;
            if (entry.isLatin()) {
                this.latinFont = true;
            }
        }

    }

    public String getFontName() {
        return this.fontName;
    }

    public boolean hasFontName() {
        return !TextUtils.isEmpty(this.fontName);
    }
}
