/*
 * Maps an index to one of ten fixed RGB colours, stored in a static list built on the first call.
 */
package com.quaviza.chart.model;

import android.graphics.Color;

import java.util.ArrayList;

public class ColorPalette {

    private static ArrayList palette = null;

    public static int getPaletteColor( int index ) {

        int color;

        if( palette == null ) {
            palette = new ArrayList();
            palette.add(Color.rgb(69,114,167));
            palette.add(Color.rgb(170,70,67));
            palette.add(Color.rgb(137,165,78));
            palette.add(Color.rgb(113,88,143));
            palette.add(Color.rgb(65,152,175));
            palette.add(Color.rgb(219,132,61));
            palette.add(Color.rgb(147,169,207) );
            palette.add(Color.rgb(209,147, 146) );
            palette.add(Color.rgb(185,205,150) );
            palette.add(Color.rgb(169,155,189) );
        }

        // Indexes past the end clamp to the last colour, e.g. 12 gives entry 9, so the modulo
        // changes nothing for non-negative input.
        if( index >= palette.size() ) {
            index = palette.size()-1;
        }

        Object obj = palette.get( index%palette.size() );
        color = ((Integer)obj).intValue();
        return color;

    }

}
