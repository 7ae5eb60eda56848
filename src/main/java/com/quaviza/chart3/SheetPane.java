/*
 * Empty type; SheetViews keeps a reference to it and only tests that reference for null.
 */
package com.quaviza.chart3;

class SheetPane {
}
