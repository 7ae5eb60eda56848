/*
 * An ElementBox that copies position, transform, clip, size, opacity and z-order from another box
 * field by field, and draws exactly as its base class does.
 */
package com.quaviza.render;

import android.graphics.Canvas;

public class ElementSnapshot extends ElementBox {

	/**
	 * Each field is assigned directly, and the source box itself is not referenced afterwards.
	 */
	@Override
	public void copyFrom(ElementBox source) {
		this.x = source.x;
		this.y = source.y;
		this.rotation = source.rotation;
		this.flipHorizontal = source.flipHorizontal;
		this.flipVertical = source.flipVertical;
		this.pivotX = source.pivotX;
		this.pivotY = source.pivotY;
		this.scaleX = source.scaleX;
		this.scaleY = source.scaleY;
		this.alpha = source.alpha;
		this.height = source.height;
		this.width = source.width;
		this.clipLeft = source.clipLeft;
		this.clipTop = source.clipTop;
		this.translateX = source.translateX;
		this.translateY = source.translateY;
		this.clipRight = source.clipRight;
		this.clipBottom = source.clipBottom;
		this.zIndex = source.zIndex;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}
}
