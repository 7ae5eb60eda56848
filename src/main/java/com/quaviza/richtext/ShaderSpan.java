/*
 * Paints text with a gradient shader over a width-by-height rectangle from the origin, or clears
 * the shader when it has no source or a non-positive size. The source must be a GradientFill.
 * Paragraph sizes each span to its run and then widens the height to the whole layout.
 */
package com.quaviza.richtext;

import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateLayout;

import com.quaviza.render.GradientFill;
import com.quaviza.render.Painter;

class ShaderSpan extends CharacterStyle implements UpdateLayout {
	public ShaderSpan(Painter source, int _width, int _height) {
		shaderSource = source;
		height = _height;
		width = _width;
	}
	private Painter shaderSource;
	private int height;
	private int width;
	public void setHeight(int h) {
		this.height = h;
	}
	@Override
	public void updateDrawState(TextPaint paint) {
		if (shaderSource != null && height > 0 && width > 0) {
			RectF rect = new RectF(0, 0, width, height);
			Shader shader = ((GradientFill) shaderSource).createShader(rect, 0);
	        paint.setShader(shader);
		} else {
	        paint.setShader(null);			
		}
     
	}
}
