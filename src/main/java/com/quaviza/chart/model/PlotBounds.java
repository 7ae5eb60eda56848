package com.quaviza.chart.model;

/*
 * This is a POJO (Plain Old Java Object). It is a container to hold data without anything to do with data access
 * or reading. 
 */
public class PlotBounds {
	public float x; // x coordinate
	public float y; // y coordinate
	public float w; // width of the plot area
	public float height; // height of the plot area
}
