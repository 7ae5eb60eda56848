/*
 * Empty type used as DataItem's extra-data slot; it has no fields.
 */
package com.quaviza.chart.model;

public class ItemExtra {
}
