package com.quaviza.util;

/**
 * DrawingML units to pixels at 96 dpi: 9525 EMU make one pixel, and a point is 4/3 of a pixel.
 */
public final class Units {
	public static final float EMU_PER_PIXEL = 9525.0f;
	public static final float PIXELS_PER_POINT = 96.0f / 72.0f;

	private Units() {
	}

	public static float toPixels(double emu) {
		return (float) (emu / EMU_PER_PIXEL);
	}

	/**
	 * An EMU count as a string in pixels; dflt (already in pixels) when null or not a number.
	 */
	public static float parseEmu(String emu, float dflt) {
		if (emu != null) {
			try {
				return toPixels(Double.parseDouble(emu.trim()));
			} catch (NumberFormatException e) {
			}
		}
		return dflt;
	}

	/**
	 * A run's sz, in hundredths of a point, in pixels: "1800" gives 24.
	 */
	public static float parseFontSize(String sz) {
		return parsePoints(sz);
	}

	/**
	 * A length in hundredths of a point (spcPts, sz) in pixels; 0 when not a number.
	 */
	public static float parsePoints(String centipoints) {
		try {
			return Float.parseFloat(centipoints.trim()) / 100.0f * PIXELS_PER_POINT;
		} catch (NumberFormatException | NullPointerException e) {
			return 0.0f;
		}
	}
}
