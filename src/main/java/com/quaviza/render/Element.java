/*
 * Base of the render tree: each node has a placement box, a parent link, a scale and visibility,
 * and subclasses supply fill lookup and drawing. Page id and flip flags are resolved by walking
 * parent links to the root. Bounds are computed from the placement once and then cached.
 */
package com.quaviza.render;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.quaviza.canvas.RenderCanvas;

public abstract class Element {
	public ElementBox placement = new ElementBox();
	protected Element parent = null;
	protected int depth = 0;
	public ExtentProvider style = null;
	private RectF cachedBounds = null;
	public float scale = 1, offset = 0;
	protected boolean dirty = false;
	protected boolean hidden = false;
	protected int pageId = -1;

	public abstract Painter findFill(Renderable source);

	public abstract void draw(RenderCanvas canvas);

	public int getPageID() {
		if (parent != null) {
			// Only the root's pageId counts; a child's own value is ignored.
			return (parent.getPageID());
		}
		return (pageId);
	}

	public final void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public void dispatch(RenderCanvas c) {
		if (c != null && c.theme != null) {
			c.theme.render(c, this);
		}
	}

	public RectF getBounds() {
		if (cachedBounds != null) {
			// A copy is returned so callers can change it without touching the cache. The cache is
			// kept even if placement or scale change later.
			RectF rect = new RectF(cachedBounds);
			return (rect);
		}
		float width = placement.width;
		float height = placement.height;
		RectF bounds = new RectF(placement.translateX, placement.translateY,
				placement.translateX + width, placement.translateY + height);
		if (placement.rotation != 0f) {
			Matrix mat = new Matrix();
			// Rotates about the box centre, then scales about the origin. For example, a 10 by 20
			// box at 0,0 rotated 90 degrees gives bounds -5,5,15,15.
			mat.setRotate(placement.rotation, width / 2f
					+ placement.translateX, height / 2f + placement.translateY);
			mat.mapRect(bounds);
		}
		if (scale != 1f) {
			Matrix mat = new Matrix();
			mat.setScale(scale, scale);
			mat.mapRect(bounds);
		}
		cachedBounds = new RectF(bounds);
		return (bounds);
	}

	public void collectFlags(boolean[] flags) {
		boolean horz = false, vert = false;
		Element elt = this;
		// XOR gives the parity along the chain, so two flips of the same axis cancel. flags[0]
		// ends with the flipHorizontal parity and flags[1] with the flipVertical parity, so the
		// array needs at least two slots.
		do {
			horz ^= elt.placement.flipVertical;
			vert ^= elt.placement.flipHorizontal;
			elt = elt.parent;
		} while (elt != null);
		flags[0] = vert;
		flags[1] = horz;
	}
}
