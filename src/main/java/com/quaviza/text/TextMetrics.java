package com.quaviza.text;

/**
 * Size of a single line of text, in whole pixels.
 */
public class TextMetrics {
    public int width;
    public int height;
}
