/*
 * Turns numeric shape codes into DrawingML preset names, with one switch for geometric shapes and
 * one for text warp presets. A code with no case in the switch returns an empty string.
 */
package com.quaviza.util;

public class ShapeNames {
	/**
	 * Codes 1, 75, 201 and 202 all return "rect", so the result cannot be mapped back to a single
	 * code.
	 */
	public static String shapePreset(final int shapeCode) {
		switch (shapeCode) {
		case 1:
			return "rect";
		case 2:
			return "roundRect";
		case 3:
			return "ellipse";
		case 5:
			return "triangle";
		case 20:
			return "line";
		case 75:
			return "rect";
		case 84:
			return "bevel";
		case 201:
			return "rect";
		case 202:
			return "rect";
		}
		// Reached for every code without a case above, such as 0 or 4.
		return "";
	}

	/**
	 * Only codes with a listed case, all within 24 to 31 and 136 to 175, return a name: 144 gives
	 * "textArchUp".
	 */
	public static String textWarpPreset(final int shapeCode) {
		switch (shapeCode) {
		case 24: return "textSimple";
		case 25: return "textOctagon";
		case 26: return "textHexagon";
		case 27: return "textCurve";
		case 28: return "textWave";
		case 29: return "textRing";
		case 30: return "textOnCurve";
		case 31: return "textOnRing";
		case 136: return "textPlain";
		case 137: return "textStop";
		case 138: return "textTriangle";
		case 139: return "textTriangleInverted";
		case 140: return "textChevron";
		case 141: return "textChevronInverted";
		case 142: return "textRingInside";
		case 143: return "textRingOutside";
		case 144: return "textArchUp";
		case 145: return "textArchDown";
		case 146: return "textCircle";
		case 147: return "textButton";
		case 148: return "textArchUpPour";
		case 149: return "textArchDownPour";
		case 150: return "textCirclePour";
		case 151: return "textButtonPour";
		case 152: return "textCurveUp";
		case 153: return "textCurveDown";
		case 154: return "textCascadeUp";
		case 155: return "textCascadeDown";
		case 156: return "textWave1";
		case 157: return "textWave2";
		case 159: return "textWave4";
		case 160: return "textInflate";
		case 161: return "textDeflate";
		case 162: return "textInflateBottom";
		case 163: return "textDeflateBottom";
		case 164: return "textInflateTop";
		case 165: return "textDeflateTop";
		case 166: return "textDeflateInflate";
		case 167: return "textDeflateInflateDeflate";
		case 168: return "textFadeRight";
		case 169: return "textFadeLeft";
		case 170: return "textFadeUp";
		case 171: return "textFadeDown";
		case 172: return "textSlantUp";
		case 173: return "textSlantDown";
		case 174: return "textCanUp";
		case 175: return "textCanDown";
		}
		// Codes outside the listed cases, including any outside those two ranges, end here.
		return "";
	}
}
