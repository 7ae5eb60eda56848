/*
 * Canvas subclass that carries drawing settings as public fields: scale factors, an optional
 * colour filter and the Renderable theme given to the constructor.
 */
package com.quaviza.canvas;

import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;

import com.quaviza.render.Renderable;

public class RenderCanvas extends Canvas {
	public float			scaleX = 1.f;
	public float			scale = 1.f;
	public ColorMatrixColorFilter colorFilter = null;
	public Renderable			theme = null;

	public RenderCanvas(Renderable theme)	{
		super();
		this.theme=theme;
	}
}
