/*
 * Empty root marker type; the other marker interfaces and TextRun extend or implement it.
 */
package com.quaviza.render.text;

public interface Element2 {

}
