/*
 * Builds a lookup table from color names to packed Android ARGB integers, filled once per instance
 * by the constructor. Callers read it with the inherited HashMap get, using the exact,
 * case-sensitive key as written below. Each value comes from Color.rgb, so every entry is fully
 * opaque and only the red, green and blue channels vary.
 */
package com.quaviza.drawing.convert;

import android.graphics.Color;

import java.util.HashMap;

/**
 * As a plain HashMap the table stays mutable after construction, and get returns null for any
 * unknown name, including a name that differs only in letter case, such as Black instead of black.
 * Assigning that null result straight to an int unboxes it and throws NullPointerException, so
 * callers should check for null or use containsKey first.
 */
public final class NamedColors extends HashMap<String, Integer>
{
    /**
     * Performs 139 puts, one per name, every time a new instance is created. Keys go in
     * alphabetical order, but HashMap iteration does not keep insertion order, so code that walks
     * the entries must not expect alphabetical output.
     */
    public NamedColors() {
        // Color.rgb sets alpha to 0xFF and packs the channels as 0xAARRGGBB, so 240, 248, 255
        // becomes 0xFFF0F8FF.
        this.put("aliceBlue", Color.rgb(240, 248, 255));
        this.put("antiqueWhite", Color.rgb(250, 235, 215));
        // Holds the same packed value as cyan below, so mapping a value back to a name cannot
        // recover which key produced it.
        this.put("aqua", Color.rgb(0, 255, 255));
        this.put("aquamarine", Color.rgb(127, 255, 212));
        this.put("azure", Color.rgb(240, 255, 255));
        this.put("beige", Color.rgb(245, 245, 220));
        this.put("bisque", Color.rgb(255, 228, 196));
        // Packs to 0xFF000000, which is -16777216 as a signed int; because the alpha byte is
        // always 0xFF, every value in this table is negative.
        this.put("black", Color.rgb(0, 0, 0));
        this.put("blanchedAlmond", Color.rgb(255, 235, 205));
        this.put("blue", Color.rgb(0, 0, 255));
        this.put("blueViolet", Color.rgb(138, 43, 226));
        this.put("brown", Color.rgb(165, 42, 42));
        this.put("burlyWood", Color.rgb(222, 184, 135));
        this.put("cadetBlue", Color.rgb(95, 158, 160));
        this.put("chartreuse", Color.rgb(127, 255, 0));
        this.put("chocolate", Color.rgb(210, 105, 30));
        this.put("coral", Color.rgb(255, 127, 80));
        this.put("cornflowerBlue", Color.rgb(100, 149, 237));
        this.put("crimson", Color.rgb(220, 20, 60));
        // Equal to aqua, 0xFF00FFFF.
        this.put("cyan", Color.rgb(0, 255, 255));
        this.put("deepPink", Color.rgb(255, 20, 147));
        this.put("deepSkyBlue", Color.rgb(0, 191, 255));
        this.put("dimGray", Color.rgb(105, 105, 105));
        // Keys with the dk, lt and med prefixes are stored exactly as spelled here, and a lookup
        // must use that same spelling to find them.
        this.put("dkBlue", Color.rgb(0, 0, 139));
        this.put("dkCyan", Color.rgb(0, 139, 139));
        this.put("dkGoldenrod", Color.rgb(184, 134, 11));
        this.put("dkGray", Color.rgb(169, 169, 169));
        this.put("dkGreen", Color.rgb(0, 100, 0));
        this.put("dkKhaki", Color.rgb(189, 183, 107));
        this.put("dkMagenta", Color.rgb(139, 0, 139));
        this.put("dkOliveGreen", Color.rgb(85, 107, 47));
        this.put("dkOrange", Color.rgb(255, 140, 0));
        this.put("dkOrchid", Color.rgb(153, 50, 204));
        this.put("dkRed", Color.rgb(139, 0, 0));
        this.put("dkSalmon", Color.rgb(233, 150, 122));
        this.put("dkSeaGreen", Color.rgb(143, 188, 139));
        this.put("dkSlateBlue", Color.rgb(72, 61, 139));
        this.put("dkSlateGray", Color.rgb(47, 79, 79));
        this.put("dkTurquoise", Color.rgb(0, 206, 209));
        this.put("dkViolet", Color.rgb(148, 0, 211));
        this.put("dodgerBlue", Color.rgb(30, 144, 255));
        this.put("firebrick", Color.rgb(178, 34, 34));
        this.put("floralWhite", Color.rgb(255, 250, 240));
        this.put("forestGreen", Color.rgb(34, 139, 34));
        // Equal to magenta further down, 0xFFFF00FF.
        this.put("fuchsia", Color.rgb(255, 0, 255));
        this.put("gainsboro", Color.rgb(220, 220, 220));
        this.put("ghostWhite", Color.rgb(248, 248, 255));
        this.put("gold", Color.rgb(255, 215, 0));
        this.put("goldenrod", Color.rgb(218, 165, 32));
        // Packs to 0xFF808080; silver at 192 per channel and gainsboro at 220 per channel are
        // lighter entries of the same kind.
        this.put("gray", Color.rgb(128, 128, 128));
        // The green channel here is 128, giving 0xFF008000; the entry with 255 in the green
        // channel alone is lime, 0xFF00FF00.
        this.put("green", Color.rgb(0, 128, 0));
        this.put("greenYellow", Color.rgb(173, 255, 47));
        this.put("honeydew", Color.rgb(240, 255, 240));
        this.put("hotPink", Color.rgb(255, 105, 180));
        this.put("indianRed", Color.rgb(205, 92, 92));
        this.put("indigo", Color.rgb(75, 0, 130));
        this.put("ivory", Color.rgb(255, 255, 240));
        this.put("khaki", Color.rgb(240, 230, 140));
        this.put("lavender", Color.rgb(230, 230, 250));
        this.put("lavenderBlush", Color.rgb(255, 240, 245));
        this.put("lawnGreen", Color.rgb(124, 252, 0));
        this.put("lemonChiffon", Color.rgb(255, 250, 205));
        this.put("lime", Color.rgb(0, 255, 0));
        this.put("limeGreen", Color.rgb(50, 205, 50));
        this.put("linen", Color.rgb(250, 240, 230));
        this.put("ltBlue", Color.rgb(173, 216, 230));
        this.put("ltCoral", Color.rgb(240, 128, 128));
        this.put("ltCyan", Color.rgb(224, 255, 255));
        this.put("ltGoldenrodYellow", Color.rgb(250, 250, 210));
        this.put("ltGray", Color.rgb(211, 211, 211));
        this.put("ltGreen", Color.rgb(144, 238, 144));
        this.put("ltPink", Color.rgb(255, 182, 193));
        this.put("ltSalmon", Color.rgb(255, 160, 122));
        this.put("ltSeaGreen", Color.rgb(32, 178, 170));
        this.put("ltSkyBlue", Color.rgb(135, 206, 250));
        this.put("ltSlateGray", Color.rgb(119, 136, 153));
        this.put("ltSteelBlue", Color.rgb(176, 196, 222));
        this.put("ltYellow", Color.rgb(255, 255, 224));
        this.put("magenta", Color.rgb(255, 0, 255));
        this.put("maroon", Color.rgb(128, 0, 0));
        this.put("medAquamarine", Color.rgb(102, 205, 170));
        this.put("medBlue", Color.rgb(0, 0, 205));
        this.put("medOrchid", Color.rgb(186, 85, 211));
        this.put("medPurple", Color.rgb(147, 112, 219));
        this.put("medSeaGreen", Color.rgb(60, 179, 113));
        this.put("medSlateBlue", Color.rgb(123, 104, 238));
        this.put("medSpringGreen", Color.rgb(0, 250, 154));
        this.put("medTurquoise", Color.rgb(72, 209, 204));
        this.put("medVioletRed", Color.rgb(199, 21, 133));
        this.put("midnightBlue", Color.rgb(25, 25, 112));
        this.put("mintCream", Color.rgb(245, 255, 250));
        this.put("mistyRose", Color.rgb(255, 228, 225));
        this.put("moccasin", Color.rgb(255, 228, 181));
        this.put("navajoWhite", Color.rgb(255, 222, 173));
        this.put("navy", Color.rgb(0, 0, 128));
        this.put("oldLace", Color.rgb(253, 245, 230));
        this.put("olive", Color.rgb(128, 128, 0));
        this.put("oliveDrab", Color.rgb(107, 142, 35));
        this.put("orange", Color.rgb(255, 165, 0));
        this.put("orangeRed", Color.rgb(255, 69, 0));
        this.put("orchid", Color.rgb(218, 112, 214));
        this.put("paleGoldenrod", Color.rgb(238, 232, 170));
        this.put("paleGreen", Color.rgb(152, 251, 152));
        this.put("paleTurquoise", Color.rgb(175, 238, 238));
        this.put("paleVioletRed", Color.rgb(219, 112, 147));
        this.put("papayaWhip", Color.rgb(255, 239, 213));
        this.put("peachPuff", Color.rgb(255, 218, 185));
        this.put("peru", Color.rgb(205, 133, 63));
        this.put("pink", Color.rgb(255, 192, 203));
        this.put("plum", Color.rgb(221, 160, 221));
        this.put("powderBlue", Color.rgb(176, 224, 230));
        this.put("purple", Color.rgb(128, 0, 128));
        this.put("red", Color.rgb(255, 0, 0));
        this.put("rosyBrown", Color.rgb(188, 143, 143));
        this.put("royalBlue", Color.rgb(65, 105, 225));
        this.put("saddleBrown", Color.rgb(139, 69, 19));
        this.put("salmon", Color.rgb(250, 128, 114));
        this.put("sandyBrown", Color.rgb(244, 164, 96));
        this.put("seaGreen", Color.rgb(46, 139, 87));
        this.put("seaShell", Color.rgb(255, 245, 238));
        this.put("sienna", Color.rgb(160, 82, 45));
        this.put("silver", Color.rgb(192, 192, 192));
        this.put("skyBlue", Color.rgb(135, 206, 235));
        this.put("slateBlue", Color.rgb(106, 90, 205));
        this.put("slateGray", Color.rgb(112, 128, 144));
        this.put("snow", Color.rgb(255, 250, 250));
        this.put("springGreen", Color.rgb(0, 255, 127));
        this.put("steelBlue", Color.rgb(70, 130, 180));
        this.put("tan", Color.rgb(210, 180, 140));
        this.put("teal", Color.rgb(0, 128, 128));
        this.put("thistle", Color.rgb(216, 191, 216));
        this.put("tomato", Color.rgb(255, 99, 71));
        this.put("turquoise", Color.rgb(64, 224, 208));
        this.put("violet", Color.rgb(238, 130, 238));
        this.put("wheat", Color.rgb(245, 222, 179));
        // Packs to 0xFFFFFFFF, which is -1 as an int, so callers cannot use -1 to mean a missing
        // color.
        this.put("white", Color.rgb(255, 255, 255));
        this.put("whiteSmoke", Color.rgb(245, 245, 245));
        this.put("yellow", Color.rgb(255, 255, 0));
        this.put("yellowGreen", Color.rgb(154, 205, 50));
    }
}
