/*
 * Computes the value range of a grid indexed as values[series][column] and reports raw, sum or
 * percent bounds according to style. createForType chooses between a plain per-column scan and
 * stacked totals based on the chart type code.
 */
package com.quaviza.chart.model;

public class ValueRange {
	public static String TAG = "CValueLimits";
	
	public float min = 0, max = 0;
	public float minPercent = 0, maxPercent = 0;
	public float minSum = 0, maxSum = 0;
	private int style = 0;
	
	public ValueRange() {
		
	}
	
	public void setStyle(int style) {
		this.style = style;
	}
	
	public int getStyle() {
		return this.style;
	}
	
	/**
	 * Style 3 reads the percent bounds, style 4 the sum bounds, and any other style the raw max;
	 * getMin follows the same rule.
	 */
	public float getMax() {
		return getStyle() == 3 ? maxPercent 
				: getStyle() == 4 ? maxSum 
				: max;
	}
	
	public float getMin() {
		return getStyle() == 3 ? minPercent 
				: getStyle() == 4 ? minSum 
				: min;
	}
	
	/**
	 * Chart type codes outside both lists return null.
	 */
	public static ValueRange createForType(int apptype, int style, Float[][] values, int valuelength) {
		ValueRange limits = null;
		switch (apptype) {
			case 1:
			case 2:
			case 5:
			case 7:
			case 8:
			case 12:
			case 13:
				limits = computeRange(style, values, valuelength);
				break;
			case 3:
			case 4:
			case 11:
				limits = computeStacked(style, values, valuelength);
				break;
		}
		return limits;
	}
	
	public static ValueRange computeRange(int style, Float[][] values, int valuelength) {
		ValueRange limits = new ValueRange();
		limits.setStyle(style);
		
		Float min_value = null;
		// iterate by segment of each column
		for (int col = 0; col < valuelength; col++) {
			// find min and max of this column
			float min = 0, max = 0;
			// NaN cells are skipped. The column min is seeded from the first series, and max
			// starts at 0, so an all-negative column has max 0.
			for (int seg = 0; seg < values.length; seg++) {
				Float val = values[seg][col];
				if (val.isNaN())
					continue;
				if (seg == 0) {
					min = val;
				}
				if (max < val) {
					max = val;
				}
				if (min > val) {
					min = val;
				}
			}
			
			// update limits
			if (limits.max < max) {
				limits.max = max;
			}
			// The overall min is the smallest column min: columns [2,5] and [-3,1] give min -3 and
			// max 5.
			if (min_value == null) {
				min_value = min;
			}
			else if (min_value > min) {
				min_value = min;
			}
		}
		limits.min = min_value;
		
		// fill in other ranges
		limits.maxSum = limits.max; limits.minSum = limits.min;
		// Sum and percent bounds copy the raw ones, so unstacked charts report the same range for
		// every style.
		limits.maxPercent = limits.max; limits.minPercent = limits.min;
		return limits;
	}
	
	public static ValueRange computeStacked(int style, Float[][] values, int valuelength) {
		ValueRange limits = new ValueRange();
		limits.setStyle(style);
		
		// iterate by segment of each column
		for (int col = 0; col < valuelength; col++) {
			// find min and max of this column
			float max_plusv = 0, max_negv = 0;
			float min = 0, max = 0;
			for (int seg = 0; seg < values.length; seg++) {
				Float val = values[seg][col];
				if (val.isNaN())
					continue;
				if (seg == 0) {
					min = val;
				}
				if (max < val) {
					max = val;
				}
				if (min > val) {
					min = val;
				}
				
				// positive values total
				if (val > 0) {
					// Positive values add to the upper stack; zero and negative ones add to the
					// lower stack.
					max_plusv += val;
				}
				else {
					max_negv += val;
				}
			}
			float min_percent = 0, max_percent = 0;
			try {
				// Each side's share of the column's absolute total: values 3, -1, 2 give 5/6 and
				// -1/6. A column with no nonzero values gives NaN, which fails the comparisons
				// below and leaves the percent bounds unchanged.
				max_percent = max_plusv / (Math.abs(max_negv) + max_plusv);
				min_percent = max_negv / (Math.abs(max_negv) + max_plusv);
			}
			catch (Exception e) {
				min_percent = 0;
			}
			
			// update limits
			if (col == 0) {
				limits.min = min;
			}
			if (limits.max < max) {
				limits.max = max;
			}
			if (limits.min > min) {
				limits.min = min;
			}
			if (limits.maxPercent < max_percent) {
				limits.maxPercent = max_percent;
			}
			if (limits.minPercent > min_percent) {
				limits.minPercent = min_percent;
			}
			// Every bound except min starts at 0 and only grows outward, so the upper bounds stay
			// at or above 0 and the lower percent and sum bounds stay at or below 0.
			if (limits.maxSum < max_plusv) {
				limits.maxSum = max_plusv;
			}
			if (limits.minSum > max_negv) {
				limits.minSum = max_negv;
			}
		}
		
		return limits;
	}
}
