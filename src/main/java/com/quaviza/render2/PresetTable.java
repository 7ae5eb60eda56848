/*
 * Builds a fixed table of stock Element2 objects once, when the class loads: slots 0 to 5 hold
 * FillStyle entries from white through greys to black, slots 6 to 8 hold Layout2 entries, and the
 * rest are null. Every lookup returns the same shared instances.
 */
package com.quaviza.render2;

import android.graphics.Color;

import com.quaviza.render.text.Element2;
import com.quaviza.render.text.objects.FillStyle;
import com.quaviza.render.text.objects.Layout2;

public class PresetTable 
{
    private static final Element2[] PRESETS=new Element2[20];
    
    static
    {
        int black, grey, darkGrey, white;
        black=Color.rgb(0, 0, 0);
        grey=Color.rgb(192,192,192);
        darkGrey=Color.rgb(64,64,64);
        white=Color.rgb(255, 255, 255);

        PRESETS[0]=new FillStyle(0, white, 0);
        PRESETS[1]=new FillStyle(0, grey, 0);
        PRESETS[2]=new FillStyle(0, Color.GRAY, 0);
        PRESETS[3]=new FillStyle(0, darkGrey, 0);
        PRESETS[4]=new FillStyle(0, Color.BLACK, 0);
        PRESETS[5]=new FillStyle(1, black, 0);
        
        PRESETS[6]=new Layout2(0,1.0F,Color.WHITE);
        PRESETS[7]=new Layout2(0,1.0F,Color.BLACK);
        PRESETS[8]=new Layout2(5,1.0F,black);

        PRESETS[10]=null;
        PRESETS[11]=null;
        PRESETS[12]=null;
        PRESETS[13]=null;
        PRESETS[14]=null;
        PRESETS[16]=null;
        PRESETS[17]=null;
    }
    
    // Preset indices carry the high bit; clearing it gives the table slot
    public static Element2 getPreset(int fileOffset)
    {
        // Example: 0x80000003 gives slot 3, the dark grey fill, and 0x80000014 gives 20, past the
        // end, so null. An argument with the high bit clear gives a negative slot, which passes
        // this test and throws at the array read.
        if((fileOffset^0x80000000)>=PRESETS.length)
        {
            return null;
        }
        return PRESETS[(fileOffset^0x80000000)];
    }
}
