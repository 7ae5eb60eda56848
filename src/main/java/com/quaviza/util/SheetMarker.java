/*
 * Declares an empty public class with no fields or methods.
 */
package com.quaviza.util;

public class SheetMarker {
}
