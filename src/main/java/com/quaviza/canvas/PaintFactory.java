/*
 * Builds Android paints for drawing sheet cells: stroke paints for BIFF border line styles, fill
 * paints for BIFF fill patterns and DrawingML preset patterns, and text paints from font records.
 * Every member is static and no mutable state is shared. A BIFF fill number is mapped through
 * BIFF_FILLS to a preset name, then through toPatternType to an index, and that index goes to
 * create. create paints an 8x8 tile pixel by pixel from isSet and wraps it in a repeating
 * BitmapShader. Percentage presets take their pixels from the BAYER table, while the rest follow
 * pixel rules written per name.
 */
package com.quaviza.canvas;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;

import com.quaviza.xls.biff.record.FontRecord;

/**
 * Paints for cell borders, cell fills, cell fonts and the DrawingML pattern fills. A pattern is
 * an 8x8 tile of foreground and background pixels.
 */
public class PaintFactory {
    /** The DrawingML preset patterns (ST_PresetPatternVal); a pattern type is an index here. */
    private static final String[] PRESETS = {
            "pct5", "pct10", "pct20", "pct25", "pct30", "pct40", "pct50", "pct60", "pct70", "pct75",
            "pct80", "pct90", "horz", "vert", "ltHorz", "ltVert", "dkHorz", "dkVert", "narHorz",
            "narVert", "dashHorz", "dashVert", "cross", "dnDiag", "upDiag", "ltDnDiag", "ltUpDiag",
            "dkDnDiag", "dkUpDiag", "wdDnDiag", "wdUpDiag", "dashDnDiag", "dashUpDiag", "diagCross",
            "smCheck", "lgCheck", "smGrid", "lgGrid", "dotGrid", "smConfetti", "lgConfetti",
            "horzBrick", "diagBrick", "solidDmnd", "openDmnd", "dotDmnd", "plaid", "sphere", "weave",
            "divot", "shingle", "wave", "trellis", "zigZag"};

    /** The BIFF fill patterns 2..18 as preset names. */
    private static final String[] BIFF_FILLS = {
            "pct50", "pct75", "pct25", "dkHorz", "dkVert", "dkDnDiag", "dkUpDiag", "smCheck", "trellis",
            "ltHorz", "ltVert", "ltDnDiag", "ltUpDiag", "smGrid", "openDmnd", "pct10", "pct5"};

    /**
     * Sixty-four thresholds indexed by y * 8 + x, read by isSet for the pct and confetti presets.
     */
    private static final int[] BAYER = {
            0, 32, 8, 40, 2, 34, 10, 42, 48, 16, 56, 24, 50, 18, 58, 26,
            12, 44, 4, 36, 14, 46, 6, 38, 60, 28, 52, 20, 62, 30, 54, 22,
            3, 35, 11, 43, 1, 33, 9, 41, 51, 19, 59, 27, 49, 17, 57, 25,
            15, 47, 7, 39, 13, 45, 5, 37, 63, 31, 55, 23, 61, 29, 53, 21};

    /** The preset's index, -1 for an unknown name. */
    public static int toPatternType(String preset) {
        for (int i = 0; i < PRESETS.length; i++) {
            if (PRESETS[i].equals(preset)) {
                return i;
            }
        }
        // A -1 result makes create fall back to a plain background fill.
        return -1;
    }

    /**
     * A fill paint of pattern type (see toPatternType) in fgColor on bgColor, each tile pixel
     * drawn scale x scale; a solid bgColor fill for an unknown type.
     */
    public static Paint create(int type, int bgColor, int fgColor, float scale) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        // Both a negative type and one past the end of PRESETS land here, so -1 from toPatternType
        // is handled.
        if (type < 0 || type >= PRESETS.length) {
            paint.setColor(bgColor);
            return paint;
        }
        // Each tile pixel becomes a size x size block of at least one pixel. For example, scale
        // 2.4 rounds to 2 and gives a 16x16 bitmap, and scale 0.3 still gives 8x8.
        int size = Math.max(1, Math.round(scale));
        Bitmap tile = Bitmap.createBitmap(8 * size, 8 * size, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                int color = isSet(PRESETS[type], x, y) ? fgColor : bgColor;
                for (int dy = 0; dy < size; dy++) {
                    for (int dx = 0; dx < size; dx++) {
                        tile.setPixel(x * size + dx, y * size + dy, color);
                    }
                }
            }
        }
        // Repeating in both directions lets one small tile cover a shape of any size.
        paint.setShader(new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        return paint;
    }

    /** Whether pixel (x, y) of the 8x8 tile of a preset is foreground. */
    private static boolean isSet(String p, int x, int y) {
        // d is constant along each down diagonal and u along each up diagonal, both wrapped to
        // 0..7 so lines continue across tile edges. For example, x 3 and y 5 give d 6 and u 0.
        int d = (x - y) & 7, u = (x + y) & 7;
        if (p.startsWith("pct")) {
            // The percentage sets how many of the 64 cells are foreground, with integer division.
            // pct25 gives 16, so cells whose entry is below 16 get fgColor, and pct5 gives 3.
            return BAYER[y * 8 + x] < Integer.parseInt(p.substring(3)) * 64 / 100;
        }
        switch (p) {
            case "horz": return y == 0;
            case "vert": return x == 0;
            case "ltHorz": return (y & 3) == 0;
            case "ltVert": return (x & 3) == 0;
            case "dkHorz": return (y & 3) < 2;
            case "dkVert": return (x & 3) < 2;
            case "narHorz": return (y & 1) == 0;
            case "narVert": return (x & 1) == 0;
            case "dashHorz": return y == 0 && x < 4;
            case "dashVert": return x == 0 && y < 4;
            case "cross": case "lgGrid": return x == 0 || y == 0;
            case "smGrid": return (x & 3) == 0 || (y & 3) == 0;
            case "dotGrid": return (x == 0 && (y & 1) == 0) || (y == 0 && (x & 1) == 0);
            case "dnDiag": return d == 0;
            case "upDiag": return u == 7;
            case "ltDnDiag": return (d & 3) == 0;
            case "ltUpDiag": return (u & 3) == 3;
            case "dkDnDiag": return (d & 3) < 2;
            case "dkUpDiag": return (u & 3) < 2;
            case "wdDnDiag": return d < 3;
            case "wdUpDiag": return u < 3;
            case "dashDnDiag": return (d & 3) == 0 && y < 4;
            case "dashUpDiag": return (u & 3) == 3 && y < 4;
            case "diagCross": return d == 0 || u == 7;
            case "trellis": return (d & 3) < 2 || (u & 3) < 2;
            case "smCheck": return ((x >> 1) + (y >> 1) & 1) == 0;
            case "lgCheck": return ((x >> 2) + (y >> 2) & 1) == 0;
            case "horzBrick": return y == 0 || y == 4 || (x == 0 && y < 4) || (x == 4 && y > 4);
            case "diagBrick": return u == 7 || (d == 0 && y < 4);
            // Half-integer offsets make each distance a whole number, so the equality test in
            // openDmnd is exact and traces the diamond's outline.
            case "solidDmnd": return Math.abs(x - 3.5) + Math.abs(y - 3.5) < 4;
            case "openDmnd": return Math.abs(x - 3.5) + Math.abs(y - 3.5) == 4;
            case "dotDmnd": return ((x + y) & 3) == 0 && (x & 1) == 0;
            case "plaid": return y < 4 ? (x & 1) == (y & 1) : x < 4;
            case "sphere": return (x - 3.5) * (x - 3.5) + (y - 3.5) * (y - 3.5) > 9;
            case "weave": return (d & 3) == 0 ^ (u & 3) == 0 && ((x >> 2) + (y >> 2) & 1) == 0 || d == 4;
            case "divot": return (y == 1 && x == 3) || (y == 2 && x == 4) || (y == 5 && x == 0) || (y == 6 && x == 7);
            case "shingle": return u == 7 || (y == 4 && x < 4);
            case "wave": return y == (x < 4 ? 2 + (x & 1) : 3 - (x & 1)) + ((x >> 1) & 1);
            case "zigZag": return y == (x < 4 ? x : 7 - x) / 2 || y == 4 + (x < 4 ? x : 7 - x) / 2;
            // The shuffled index visits the table out of order, which scatters the foreground
            // cells. smConfetti keeps entries below 8 and lgConfetti keeps entries below 16.
            case "smConfetti": return BAYER[((y * 3 + x * 5) & 7) * 8 + ((x * 7 + y) & 7)] < 8;
            case "lgConfetti": return BAYER[((y * 3 + x * 5) & 7) * 8 + ((x * 7 + y) & 7)] < 16;
            // Any name not matched here leaves the whole tile in the background colour.
            default: return false;
        }
    }

    /** The paint of a BIFF border line style; null for style 0 (no border). */
    public static Paint getBorderPaint(int lineStyle) {
        // Style numbers above 13 are treated like 0, so callers must handle null.
        if (lineStyle <= 0 || lineStyle > 13) {
            return null;
        }
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        switch (lineStyle) {
            case 2: case 8: case 10: case 12: case 13: // medium
                paint.setStrokeWidth(2);
                break;
            case 5: case 6: // thick, double
                paint.setStrokeWidth(3);
                break;
            default: // thin, dashed, dotted, hair, dash-dot, dash-dot-dot
                paint.setStrokeWidth(1);
                break;
        }
        // Styles 1, 2, 5 and 6 get no path effect and draw solid.
        switch (lineStyle) {
            case 3: case 8: // dashed
                // The arrays hold alternating on and off lengths in pixels, starting with the on
                // length at phase 0.
                paint.setPathEffect(new DashPathEffect(new float[] {6, 3}, 0));
                break;
            case 4: case 7: // dotted, hair
                paint.setPathEffect(new DashPathEffect(new float[] {1, 2}, 0));
                break;
            case 9: case 10: case 13: // dash-dot
                paint.setPathEffect(new DashPathEffect(new float[] {6, 2, 2, 2}, 0));
                break;
            case 11: case 12: // dash-dot-dot
                paint.setPathEffect(new DashPathEffect(new float[] {6, 2, 2, 2, 2, 2}, 0));
                break;
            default:
                break;
        }
        return paint;
    }

    /** A thin solid line, for cells whose style has no border. */
    public static Paint getDefaultBorderPaint() {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        return paint;
    }

    /** The paint of a BIFF fill pattern; null for pattern 0 (no fill). */
    public static Paint getFillPaint(int pattern, int fgColor, int bgColor) {
        if (pattern <= 0) {
            return null;
        }
        // Pattern 1, and any number past 18, gives a solid fgColor fill. For example, pattern 19
        // gives 19 - 2 = 17, which is not below the 17 table entries.
        if (pattern == 1 || pattern - 2 >= BIFF_FILLS.length) {
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fgColor);
            return paint;
        }
        // create takes the background colour first, so the BIFF foreground colour goes to the set
        // pixels. For example, pattern 4 maps to BIFF_FILLS[2], which is pct25 and preset index 3.
        return create(toPatternType(BIFF_FILLS[pattern - 2]), bgColor, fgColor, 1);
    }

    /** A text paint of the font in the given colour. */
    public static Paint getFontPaint(FontRecord font, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // For example, a height of 240 gives a text size of 16.
        paint.setTextSize(font.height * 4 / 60.0f); // twips to pixels, as the row heights
        int style = (font.isBold() ? Typeface.BOLD : 0) | (font.isItalic() ? Typeface.ITALIC : 0);
        // Combining BOLD and ITALIC with OR gives BOLD_ITALIC, so both flags apply together.
        paint.setTypeface(Typeface.create(font.fontName, style));
        paint.setUnderlineText(font.isUnderline());
        paint.setStrikeThruText(font.isStrikethrough());
        return paint;
    }
}
