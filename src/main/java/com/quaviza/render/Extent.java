package com.quaviza.render;

public class Extent {
	public int originX;
	public int originY;
	public float height;

	public Extent() {
		this.originX = 0;
		this.originY = 0;
		this.height = 0.0f;
	}
}
