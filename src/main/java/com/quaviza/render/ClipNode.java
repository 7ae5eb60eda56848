/*
 * Draws a picture clipped to the outlines of a container's path shapes. The container is drawn
 * first; then the node's placement transform is applied, and the union of those paths becomes the
 * clip for the picture, which fills the placement's scaled size. Fill lookup follows the same
 * order, container before picture.
 */
package com.quaviza.render;

import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;

import com.quaviza.canvas.RenderCanvas;

import java.util.List;

public class ClipNode extends Element {
	public Container container;
	public PictureShape picture = null;

	public ClipNode() {
		depth = 1;
	}

	@Override
	public Painter findFill(Renderable source) {
		if (container != null) {
			return (container.findFill(source));
		}
		if (picture != null) {
			// A picture marked delegatesFill hands the lookup to the parent; with no parent, the
			// picture itself is returned.
			if (picture.delegatesFill && parent != null) {
				return (parent.findFill(source));
			} else {
				return (picture);
			}
		}
		return (null);
	}

	@Override
	public void draw(RenderCanvas canvas) {
		if (hidden) {
			return;
		}
		if (container != null) {
			// Drawn before save and placement, so it is not affected by the clip or transform set
			// below.
			container.draw(canvas);
		}
		canvas.save();
		try {
			placement.draw(canvas);
			RectF clipMask = null;
			if (container != null) {
				List shapes = container.getPathList();
				if (shapes != null) {
					int s, sz = shapes.size();
					Path clipUnion = new Path();
					if (sz > 0) {
						// Union of the clip paths' bounding boxes, passed to the picture as the
						// area to map into; it stays null when there are no shapes.
						clipMask = new RectF();
					}
					for (s = 0; s < sz; s++) {
						PathShape shape = (PathShape) shapes.get(s);
						Path path = shape.getPath();
						if (path != null) {
							RectF bounds = new RectF();
							path.computeBounds(bounds, false);
							clipMask.union(bounds);
							// Older platforms combine the clip paths with region ops
							if (s == 0) {
								// From API 28, clipPath allows only INTERSECT and DIFFERENCE
								// region ops, so there the paths are merged with Path.op and
								// clipped once.
								if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
									canvas.clipPath(path, Region.Op.REPLACE);
								} else {
									clipUnion.op(path, Path.Op.UNION);
								}
							} else {
								if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
									canvas.clipPath(path, Region.Op.UNION);
								} else {
									clipUnion.op(path, Path.Op.UNION);
								}
							}
						}
					}
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !clipUnion.isEmpty()) {
						canvas.clipPath(clipUnion);
					}
				}
			}
			RectF extent = new RectF(0, 0, placement.width * scale,
					placement.height * scale);
			if (picture != null) {
				if (clipMask == null) {
					picture.drawRect(canvas, extent);
				} else {
					picture.drawInRect(canvas, extent, clipMask);
				}
			}
		} catch (Exception e) {

		}
		// Runs after a swallowed exception too, keeping save and restore balanced.
		canvas.restore();
	}
}
