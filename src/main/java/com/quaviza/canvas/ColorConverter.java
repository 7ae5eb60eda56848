/*
 * Holds one colour and applies a chain of adjustments to it, switching lazily between three forms
 * tracked by mode: 0 is RGB channels in 0–255, 1 is linear channels on a 0–100000 scale, and 2 is
 * hue, saturation and lightness. Each modifier converts to the form it needs, treats -1 as absent,
 * and changes the stored values in place, so the order of calls changes the result. getColor
 * converts back to RGB and packs the channels with the alpha.
 */
package com.quaviza.canvas;

import android.graphics.Color;

public class ColorConverter {
	private double			alpha = -1;
	private double			red = -1;
	private double			green = -1;
	private double			blue = -1;
	private double			hsl[] = {0,0,0};
	static private double	gamma = 2.3f;
	static private double	inverseGamma = 1./gamma;
	/**
	 * Tells the to* methods which form red, green, blue or hsl currently hold, and so which
	 * conversion to run.
	 */
	private int				mode=0;

	public ColorConverter(int color) {
		alpha = Color.alpha(color); red = Color.red(color); green = Color.green(color); blue = Color.blue(color);
	}

	public ColorConverter(int h, int s, int l) {
		mode=2; alpha = 255; hsl[0] = h/100000.; hsl[1] = s/1000.; hsl[2] =l/1000.; // in percent
	}
	void toHsl() {
		if (mode==0) {
			mode=2;
			double r = red/255., b = blue/255., g=green/255.;
			double min = Math.min(r, Math.min(g, b));    //Min. value of RGB
			double max = Math.max(r, Math.max(g, b));    //Max. value of RGB
			double h=0., s=0., l=0.;

			// Pure red (255,0,0) gives r=1, g=b=0 and max=r, so h=(0+360)%360=0, l=0.5 and
			// s=1/1=1, stored as {0,100,50}.
			if (max == min)
				h = 0; // achromatic
			else if (max == r)
				h = (60.*(g - b) / (max - min) + 360.)%360.;
			else if (max == g)
				h = 60.*(b - r) / (max - min) + 120.;
			else if (max == b)
				h = 60.*(r - g) / (max - min) + 240.;
			l = (max + min) / 2.;
			if (max == min)
				s = 0; // achromatic
			else if (l <= .5)
				s = (max - min) / (max + min);
			else
				s = (max - min) / (2 - max - min);
			// Hue stays in degrees; saturation and lightness become percentages.
			hsl[0]=h; hsl[1]=s*100.; hsl[2]=l*100.;
		} else if (1 == mode) {
			toRgb();
			toHsl();
		}
	}
	@SuppressWarnings("unused")
	private static double hueToChannel(double p, double q, double h) {
        if (h < 0) h += 1;
        if (h > 1 ) h -= 1;
        if (6*h < 1) return p + ((q - p)*6*h);
        if (2*h < 1) return  q;
        if (3*h < 2) return p + ( (2./3. - h) * ((q - p) * 6));;
        return p;
}
	void toRgb() {
		if (2 == mode) {
			mode=0;
			double h=hsl[0], s=hsl[1], l=hsl[2];

			h %= 360.; h = h / 360.; s = s / 100.; l = l / 100.;
			// For {0,100,50}, q=1 and p=0; the channel hues 1/3, 0 and -1/3 (wrapped to 2/3) give
			// 1, 0 and 0, which is (255,0,0) again.
			double q = (l < .5) ?  (l * (1 + s)) : (l + s - (l * s));
			double p = (2 * l) - q;
			double r = Math.max(0, hueToChannel(p, q, 1./3.+h));
			double g = Math.max(0, hueToChannel(p, q, h));
			double b = Math.max(0, hueToChannel(p, q, h - 1./3.));

			r = Math.min(r, 1.);
			g = Math.min(g, 1.);
			b = Math.min(b, 1.);
			red=r*255.;
			green=g*255.;
			blue=b*255.;
		} else if (1 == mode) {
			mode=0;
			// Reverses toLinear, so 100000 maps back to 255; the min keeps larger values at 255.
			red = Math.min(255., Math.pow(red/100000., inverseGamma)*255.);
			green = Math.min(255., Math.pow(green/100000., inverseGamma)*255.);
			blue = Math.min(255., Math.pow(blue/100000., inverseGamma)*255.);
		}
	}
	void toLinear() {
		if (2 == mode) {
			toRgb();
			toLinear();
		} else if (0 == mode) {
			mode=1;
			// A full channel of 255 becomes 100000 and 0 stays 0.
			red= (100000.*Math.pow(red/255., gamma));
			green= (100000.*Math.pow(green/255., gamma));
			blue= (100000.*Math.pow(blue/255., gamma));
		}
	}
	public void alphaMod(int alphaPct) {
		if (-1 != alphaPct) {
			// A value of 50000 halves alpha, and the result is clamped to 0..255.
			alpha = alpha * (alphaPct/100000.);
			alpha = Math.min(255., Math.max(0., alpha));
		}
	}
	public void shade(int shdTint) {
		// Both -1 and 100000 leave the colour unchanged.
		if ((-1 != shdTint) && (shdTint != 100000)) {
			toLinear();
			double mul = shdTint/100000.f;
			red = red * mul;
			green = green * mul;
			blue = blue * mul;
		}
	}
	public void tint(int shdTint) {
		if (-1 == shdTint) shdTint = 100000;
		if (shdTint != 100000) {
			toLinear();
			double mul = shdTint/100000.f;
			// Moves each linear channel toward 100000 by 1-mul; with 50000, a channel at 0 becomes
			// 50000.
			red = 100000. - ((100000.-red)*mul);
			green = 100000. - ((100000.-green)*mul);
			blue = 100000. - ((100000.-blue)*mul);
		}
	}
	public void lumOff(int offset) {
		if (-1 == offset) offset = 0;
		if (0 != offset) {
			toHsl();
			hsl[2] = (hsl[2]) + offset/1000.;
		}
	}
	public void lumMod(int pct) {
		if (-1 == pct) pct = 100000;
		if (pct != 100000) {
			toHsl();
			hsl[2] = (hsl[2]) * (pct/100000.);
		}
	}
	public void satOff(int offset) {
		if (-1 == offset) offset = 0;
		if (0 != offset) {
			toHsl();
			hsl[1] = (hsl[1]) + offset/1000.;
		}
	}
	public void satMod(int pct) {
		if (-1 == pct) pct = 100000;
		if (pct != 100000) {
			toHsl();
			hsl[1] = hsl[1]*(pct/100000.);
		}
	}
	public void hueOff(int offset) {
		if (-1 == offset) offset = 0;
		if (0 != offset) {
			toHsl();
			hsl[0] = (hsl[0]) + offset/1000.;
		}
	}
	public void hueMod(int pct) {
		if (-1 == pct) pct = 100000;
		if (pct != 100000) {
			toHsl();
			hsl[0] = hsl[0]*(pct/100000.);
		}
	}
	/**
	 * Converting here leaves mode at 0 for any later modifier, and the int casts drop fractional
	 * parts.
	 */
	public int getColor() {
		toRgb();
		return Color.argb((int)alpha,(int) red, (int)green, (int)blue);
	}
}
