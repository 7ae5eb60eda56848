package com.quaviza.office.xls.record;

import com.quaviza.ole.OleStreamReader;

/**
 * The colour palette of a BIFF8 workbook: indexes 0-7 fixed, 8-63 the default palette unless a
 * PALETTE record (0x92) replaces them, 64 the window text colour and 65 the window background.
 */
public class Palette {
    private static final int[] DEFAULT_COLORS = {
            0x000000, 0xFFFFFF, 0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00, 0xFF00FF, 0x00FFFF,
            0x000000, 0xFFFFFF, 0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00, 0xFF00FF, 0x00FFFF,
            0x800000, 0x008000, 0x000080, 0x808000, 0x800080, 0x008080, 0xC0C0C0, 0x808080,
            0x9999FF, 0x993366, 0xFFFFCC, 0xCCFFFF, 0x660066, 0xFF8080, 0x0066CC, 0xCCCCFF,
            0x000080, 0xFF00FF, 0xFFFF00, 0x00FFFF, 0x800080, 0x800000, 0x008080, 0x0000FF,
            0x00CCFF, 0xCCFFFF, 0xCCFFCC, 0xFFFF99, 0x99CCFF, 0xFF99CC, 0xCC99FF, 0xFFCC99,
            0x3366FF, 0x33CCCC, 0x99CC00, 0xFFCC00, 0xFF9900, 0xFF6600, 0x666699, 0x969696,
            0x003366, 0x339966, 0x003300, 0x333300, 0x993300, 0x993366, 0x333399, 0x333333,
            0x000000, 0xFFFFFF };

    private final int[] colors = DEFAULT_COLORS.clone();

    /** Reads a PALETTE record body at pos: a count, then that many RGB entries from index 8. */
    public void parse(byte[] data, int pos) {
        int count = OleStreamReader.peekUnsignedShort(data, pos);
        for (int i = 0; i < count && 8 + i < 64; i++) {
            int p = pos + 2 + i * 4;
            colors[8 + i] = ((data[p] & 0xff) << 16) | ((data[p + 1] & 0xff) << 8) | (data[p + 2] & 0xff);
        }
    }

    /** The ARGB colour of an index; unknown indexes (such as 0x7FFF, automatic) give black. */
    public int getColor(int index) {
        int rgb = index >= 0 && index < colors.length ? colors[index] : 0;
        return 0xff000000 | rgb;
    }
}
