/*
 * Text appearance span that also adds shift percent of the paint's ascent to the baseline shift
 * when shift is positive. Paragraph sets shift to the line height minus the spacing when absolute
 * spacing is under half a line in a first paragraph.
 */
package com.quaviza.richtext;

import android.content.res.ColorStateList;
import android.text.TextPaint;
import android.text.style.TextAppearanceSpan;

class ShiftedAppearanceSpan extends TextAppearanceSpan {
	final Paragraph owner;
	float shift = 0;
	public ShiftedAppearanceSpan(Paragraph owner, String family, int textStyle, int size, ColorStateList text, ColorStateList link) {
		super(family, textStyle, size, text, link);
		this.owner = owner;
	}
	public void setShift(float percent) {
		this.shift = percent;
	}
	@Override
	public void updateDrawState(TextPaint tp) {
		super.updateDrawState(tp);
		if(shift > 0) {
			int xline = (int) ((tp.ascent() * shift) / 100.0f);
			tp.baselineShift += xline;
		}
	}
}
