package com.quaviza.widget;

/**
 * Layout params of a ContainerView child, placed at its left and top margins.
 */
public class ContainerLayoutParams extends LayoutParams {
    public int leftMargin = 0;
    public int topMargin = 0;

    public ContainerLayoutParams(int width, int height) {
        super(width, height);
    }
}
