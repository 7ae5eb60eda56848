package com.quaviza.render;

import com.quaviza.canvas.RenderCanvas;

public abstract class Renderable {
	public ElementBox bounds = new ElementBox();

	public abstract void render(
			RenderCanvas canvas,
			Element element);

	public abstract Painter getFill();
}
