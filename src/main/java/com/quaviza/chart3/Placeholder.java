/*
 * Declares an empty public class with no fields or methods.
 */
package com.quaviza.chart3;

public class Placeholder {
}
