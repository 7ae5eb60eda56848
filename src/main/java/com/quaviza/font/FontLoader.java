/*
 * Recognises three symbol font names, ignoring case, and loads the matching TrueType file from the
 * app's assets. isSymbolFontName and loadSymbolFont accept the same three names, so any name
 * accepted by the first maps to an asset path in the second.
 */
package com.quaviza.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;

public final class FontLoader
{
    public static boolean isSymbolFontName(String font)
    {
        boolean result = false;
        // Null or empty names are rejected before any comparison.
        if (TextUtils.isEmpty(font))
        {
            result = false;
        }
        else if (font.equalsIgnoreCase("Symbol"))
        {
            result = true;
        }
        else if (font.equalsIgnoreCase("MT Extra"))
        {
            result = true;
        }
        else if (font.equalsIgnoreCase("Wingdings"))
        {
            result = true;
        }

        return result;
    }

    public static Typeface loadSymbolFont(AssetManager asset, String fontName)
    {
        // The result stays null for an unknown name, for a null AssetManager, or when loading
        // throws, so callers must handle null.
        Typeface font = null;
        try
        {
            if (asset != null)
            {
                if ("Symbol".equalsIgnoreCase(fontName))
                {
                    font = Typeface.createFromAsset(asset, "dex/symbol.ttf");
                }
                else if ("MT Extra".equalsIgnoreCase(fontName))
                {
                    font = Typeface.createFromAsset(asset, "dex/mtextra.ttf");
                }
                else if ("Wingdings".equalsIgnoreCase(fontName))
                {
                    font = Typeface.createFromAsset(asset, "dex/wingding.ttf");
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return font;
    }
}
