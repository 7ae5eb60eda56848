/*
 * Lists the two texture modes, textureTill and textureStretch.
 */
package com.quaviza.util;

public enum TextureMode {
	textureTill,
	textureStretch,
}
