package com.quaviza.widget;

/**
 * Layout params of a BaseView child: children with a weight share the room the others leave.
 */
public class LayoutParams2 extends LayoutParams {
    public float weight = 0;

    public LayoutParams2(int width, int height) {
        super(width, height);
    }
}
