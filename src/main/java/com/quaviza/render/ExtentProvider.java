package com.quaviza.render;

/**
 * Exposes a single float extent for its implementer.
 */
public interface ExtentProvider {
    float getExtent();
}
