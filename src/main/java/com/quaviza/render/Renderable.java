/*
 * Abstract base that pairs an ElementBox placement with abstract render and getFill methods.
 */
package com.quaviza.render;

import com.quaviza.canvas.RenderCanvas;

public abstract class Renderable {
	public ElementBox placement = new ElementBox();

	public abstract void render(
			RenderCanvas canvas,
			Element element);

	public abstract Painter getFill();
}
