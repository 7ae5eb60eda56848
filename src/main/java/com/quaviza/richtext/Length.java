package com.quaviza.richtext;

/**
 * A length that is either absolute or relative to a line height.
 */
public class Length {
	/**
	 * When relative, value multiplies a line height; otherwise it is pixels.
	 */
	public boolean relative = false;
	private float value = 0;
	public void setValue(float displacement) {
		this.value = displacement;
	}
	public void setAmount(float amount) {
		this.value = amount;
	}
	public float getValue() {
		return value;
	}
}
