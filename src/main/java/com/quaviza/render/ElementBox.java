/*
 * Holds an element's geometry and applies it to a canvas as one transform. Position, size,
 * rotation, flips, scale and pivot live in public fields that layout code sets directly. draw
 * turns them into a sequence of canvas operations, and copyFrom copies the geometric subset from
 * another box.
 */
package com.quaviza.render;

import android.graphics.Canvas;

public class ElementBox {
    public float height;
    public float lastX;
    public float lastY;
    public float pivotX;
    public float pivotY;
    public float rotation;
    public float scaleX;
    public float scaleY;
    public float translateX;
    public float translateY;
    public float width;
    public float x = 0.0f;
    public float y = 0.0f;
    public float alpha;
    public float clipLeft;
    public float clipTop;
    public float clipRight;
    public float clipBottom;
    public int zIndex;
    public boolean flipHorizontal = false;
    public boolean flipVertical = false;

    public ElementBox() {
        this.translateX = 0.0f;
        this.translateY = 0.0f;
        this.width = 0.0f;
        this.height = 0.0f;
        this.rotation = 0.0f;
        this.pivotX = 0.0f;
        this.pivotY = 0.0f;
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        // -1 marks the last position as not yet recorded.
        this.lastX = -1.0f;
        this.lastY = -1.0f;
    }

    /**
     * Rotation turns about the box centre, not about the pivot. Each flip translates by the full
     * size before scaling by -1, so the mirrored content stays in the same area. The pivot offset
     * is scaled by scaleX/scaleY but no canvas scale is applied here. For example, pivotX 10 with
     * scaleX 2 shifts left by 20.
     */
    public void draw(Canvas canvas) {
        canvas.translate(this.translateX, this.translateY);
        float angle = this.rotation;
        if (angle != 0.0f) {
            canvas.rotate(angle, this.width / 2.0f, this.height / 2.0f);
        }
        if (this.flipHorizontal) {
            canvas.translate(this.width, 0.0f);
            canvas.scale(-1.0f, 1.0f);
        }
        if (this.flipVertical) {
            canvas.translate(0.0f, this.height);
            canvas.scale(1.0f, -1.0f);
        }
        canvas.translate((-this.pivotX) * this.scaleX, (-this.pivotY) * this.scaleY);
    }

    /**
     * Copies only the geometry; alpha, clip edges, zIndex and lastX/lastY keep their current
     * values.
     */
    public void copyFrom(ElementBox box) {
        this.x = box.x;
        this.y = box.y;
        this.translateX = box.translateX;
        this.translateY = box.translateY;
        this.height = box.height;
        this.width = box.width;
        this.flipHorizontal = box.flipHorizontal;
        this.flipVertical = box.flipVertical;
        this.rotation = box.rotation;
        this.pivotX = box.pivotX;
        this.pivotY = box.pivotY;
        this.scaleX = box.scaleX;
        this.scaleY = box.scaleY;
    }
}
