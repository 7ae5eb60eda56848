/*
 * Works out an axis scale, meaning its minimum, maximum, tick step and tick count, from a data
 * range. The constructor records the data bounds and pads them into axisMin and axisMax. configure
 * applies any fixed bounds or step, rounds the padded bounds to nice values, picks a step and
 * hands off to layoutSteps, which writes the values the getters return. The getters call
 * ensureComputed, so reading before configure runs it with no settings, except when both data
 * bounds are zero.
 */
package com.quaviza.chart.model;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class GridData {
	public static String TAG = "CGridData";
	
	private int mode;
	private float maxValue, minValue;
	private float tickStep;
	private int tickCount;
	private int extraCount;
	private int defaultTickCount;
	boolean computed;
	public int decimalPlaces;
	        
	public AxisSettings axisInfo;
	public boolean autoRange;
    /**
     * Data bounds, replaced by any fixed bounds passed to configure.
     */
    float dataMax;
    float dataMin;
    /**
     * Division count from the constructor, used only for chart type 2 when the default tick count
     * applies.
     */
    int divisionHint;
    /**
     * Padded range written by computeRange.
     */
    float axisMax;
    float axisMin;
	
    public float getMaxValue() {
    	ensureComputed();
    	return maxValue;
    }
    
    public float getMinValue() {
    	ensureComputed();
    	return minValue;
    }
    
    public float getTickStep() {
    	ensureComputed();
    	return tickStep;
    }
    
    public int getTickCount() {
    	ensureComputed();
    	return tickCount;
    }
    
    public int getExtraCount() {
    	ensureComputed();
    	return extraCount;
    }
    
    public GridData(float max, float min, int templateDivisions) {
		mode = 0;
		maxValue = 0f;
		minValue = 0f;
		tickStep = 0f;
		tickCount = 0;
		extraCount = 0;
		// 11 is the settingCount that lets configure choose its own step count, and the last
		// layoutSteps argument that caps ticks at dataMax.
		defaultTickCount = 11;
		computed = false;
		decimalPlaces = 0;
		autoRange = false;
        dataMax = 0;
        dataMin = 0;
        divisionHint = 0;
        axisMax = 0;
        axisMin = 0;
        
        dataMax = max;
        dataMin = min;
        int decimals = 0;
        
        computeRange(min, max);
        // Small non-negative ranges nudge the top up by 0.05 in units of its first digit: data 0
        // to 0.42 pads to 0.441, scales to 4.41, becomes 4.46 and ends as 0.446.
        if (dataMax <= 1 && dataMin >= 0) {
            float val = axisMax;
            while (0 < val && val < 1) {
                val *= 10;
                ++decimals;
            }
            val += 0.05f;
            val = (float)(val * Math.pow(10, -decimals));
            axisMax = val;
        }
        divisionHint = templateDivisions;
	}
    	
    void ensureComputed() {
    	if (!computed) {
    		//if we're in an empty state, don't compute anything
    		//this leaves us without initialized tick count and step values, which is what we want
    		if (dataMax == 0f && dataMin == 0f) {
    			return;
    		}
    		configure(Float.NaN, Float.NaN, Float.NaN, 0, -1, null);
    	}
    	computed = true;
    }
    
    /**
     * NaN for any setting means it is not fixed; chartType selects tick-count rules, and
     * settingCount only matters when it equals 11.
     */
    public void configure(float settingMax, float settingMin, float settingStep, int settingCount, int chartType, AxisSettings axisInfo) {    	
    	computed = true;
    	this.axisInfo = axisInfo;
        Float adjMax = null;
        Float adjMin = null;
        boolean foundMax = false;
        boolean foundMin = false;
        
        if (!Float.isNaN(settingMax)) {
        	foundMax = true;
        	adjMax = settingMax;
        	dataMax = settingMax;
        }
        if (!Float.isNaN(settingMin)) {
        	foundMin = true;
        	adjMin = settingMin;
        	dataMin = settingMin;
        }
        
        // Fixed max, min and step lay out straight from the data bounds; the step count is the
        // span divided by the step, truncated.
        if (!Float.isNaN(settingStep) && foundMax && foundMin) {
        	int steps = (int)((dataMax - dataMin) / settingStep);
        	layoutSteps(dataMin, dataMax, settingStep, steps, foundMax, foundMin, chartType);
        	return;
        } else {
        	// range is only partially specified, re-compute it
        	if (foundMax || foundMin) {
        		// Padding uses the updated bounds, and here 0.05 is added to the top directly
        		// rather than scaled as in the constructor.
        		computeRange(dataMin, dataMax);
        		if (dataMax <= 1 && dataMin >= 0) {
        			axisMax += 0.05f;
        		}
        	}

        }
        
        //now compute the actual range
        if (adjMax != null && adjMin != null && adjMax < adjMin) {        	
        	if (adjMax < 0)
        		adjMax = 0.0f;
        	else
        		adjMin = 0.0f;
        }
        
        float min = adjMin != null ? adjMin : roundNice(axisMin);
        float max = adjMax != null ? adjMax : nextNiceValue(axisMax);
        // Still inverted when max -5 with min 10 became 0 to 10, so the top is set to twice the
        // min, giving 20.
        if (max < min)
        	max = 2*min;
        
        //if we were able to define a step value, we're done
        if (!Float.isNaN(settingStep) && foundMax) {
        	int numStep = (int)((max - min) / settingStep);
        	layoutSteps(min, max, settingStep, numStep, foundMax, foundMin, chartType);
        } else if (!Float.isNaN(settingStep) && foundMin) {
        	int numStep = (int)((max - min) / settingStep);
        	layoutSteps(min, max, settingStep, numStep, foundMax, foundMin, settingCount);
        } 
        else {
        	// With settingCount 11, type 1 takes one step per 2 units (a span of 0 to 20 gives
        	// 10), and type 2 uses 5 for a hint up to 5, otherwise the hint clamped to 7 through
        	// 10 (6 gives 7, 12 gives 10).
        	int numStep = 10;
        	if (defaultTickCount == settingCount) {
        		//overwrite these values by computing our own
        		if (chartType == 1) {
        			numStep = (int)((max - min) / 2.0f);
        		} else if (chartType == 2) {
        			if (divisionHint <= 5)
        				numStep = 5;
        			else
        				numStep = Math.min(Math.max(divisionHint, 7), 10);
        		}
        	}
        	//determine step
        	float step;
        	if (Float.isNaN(settingStep)) {
        		
        		// A span of 250 over 10 steps gives 25, which scales to 2.5 with exponent 1,
        		// rounds up to 5 and ends as 50; a raw step of 0.03 scales to 3 with exponent 2
        		// and ends as 0.05.
        		step = (max - min) / numStep;
				int exp = 0;
				boolean neg = false;
				if (step < 0) {
					step = -step;
					neg = true;
				}
				
        		if (step > 1) {
        			while (step > 10) {
        				step /= 10;
        				++exp;
        			}
        			step = (float) (roundToNice(step) * Math.pow(10.0, exp));        		
        		} else {        			
        			while (0 < step && step < 1) {
        				step *= 10;
        				++ exp;
        			}
        			// decimalPlaces is set only in this branch and drives the rounding of the
        			// start below.
        			this.decimalPlaces = exp;
        			step = (float)(roundToNice(step) * Math.pow(10, -exp));
        		}
        		
        		if (neg)
        			step = -step;
        	} else {
        		step = settingStep;
        		numStep = (int)((max - min) / settingStep);
        	}
        	
	        BigDecimal startDecimal = new BigDecimal(min);
	        BigDecimal stepDecimal = new BigDecimal(step);
	        	
	        BigDecimal[] divide = startDecimal.divideAndRemainder(stepDecimal);
	        float fraction = divide[1].setScale(decimalPlaces, RoundingMode.DOWN).floatValue();
	        	
	        // When the min is free and the range straddles zero, the start moves down one unit of
	        // the last decimal place until the step divides it: min -7 with step 5 moves through
	        // -8 and -9 to -10.
	        if (!foundMin && Float.compare(min, 0) < 0 && Float.compare(max, 0) > 0 && Float.compare(fraction, 0) != 0) {
				//loop to snap the start down to the nearest step
		        	
		        while(Float.compare(fraction, 0) != 0) {
		        	BigDecimal less = new BigDecimal(-1 * Math.pow(10, -decimalPlaces));
		        		
		        	less.setScale(decimalPlaces, RoundingMode.DOWN);
		        		
		        	startDecimal = startDecimal.add(less);
		        	divide = startDecimal.divideAndRemainder(stepDecimal);
		        	divide[1].setScale(decimalPlaces, RoundingMode.DOWN);
		        	fraction = divide[1].setScale(decimalPlaces, RoundingMode.DOWN).floatValue();		        		
		        }
		    }
			layoutSteps(startDecimal.setScale(decimalPlaces, RoundingMode.DOWN).floatValue(), max, step, numStep, foundMax, foundMin, settingCount);
        }
    }
    
    /**
     * Counts steps from min while below max, going past numStep until a tick lands within 0.0001
     * of dataMax, and, unless max is fixed, stops once a tick passes the limit. With min 0, max
     * 500, step 50 and dataMax 120 the limit is 170, giving 4 ticks and a top of 200; with the
     * last argument 11 the limit is 120, giving 150.
     */
    void layoutSteps(float min, float max, float step, int numStep, boolean fixedMax, boolean fixedMin, int chartType) {
    	//the max will be % steps away from the min, a step at a time
    	//calculate number of steps we can fit between the min and max
    	float val = min;
    	float limit = dataMax + step;
    	int count = 0;
    	if (defaultTickCount == chartType) {
    		limit = dataMax;
    	}
    	while (val < max && (count < numStep || !(Math.abs(dataMax - val) < 0.0001)) && (fixedMax || !(limit < val))) {
    		val += step;
    		++count;
    	}
		tickStep = step;
		maxValue = min + (float)count * step;
		minValue = min;
		tickCount = count;
    }
    
    /**
     * Maps values in (1, 2] to 2, (2, 5] to 5, (5, 10] to 10 and (10, 20] to 20, so 3.2 gives 5;
     * values up to 1 or above 20 return unchanged, and negatives mirror.
     */
    float roundToNice(float value) {
    	if (value < 0) {
    		value = -value;
    		return -roundToNice(value);
    	}
    	if (value > 1 && value <= 2)
    		return 2;
    	if (value > 2 && value <= 5)
    		return 5;
    	if (value > 5 && value <= 10)
    		return 10;
    	if (value > 10 && value <= 20)
    		return 20;
    	return value;
    }
    
    /**
     * Rounds away from zero on the leading digit: 441 gives 500 and 0.446 gives 0.5; values less
     * than 0.1 above 1, such as 1.05, become 1 first.
     */
    float nextNiceValue(float value) {
    	int exp = 0;
    	boolean neg = false;
		if (value < 0) {
			value = -value;
			neg = true;
		}
		if (value > 1) {
			if (value - 1 < 0.1)
				value = 1;
		}
		if (value > 1) {

			while (value > 10) {
				value /= 10;
				++exp;
			}
			value = (float) (Math.ceil(value) * Math.pow(10.0, exp));
		} else {
			while (0 < value && value < 1) {
				value *= 10;
				++exp;
			} 

			value = (float)(Math.ceil(value) * Math.pow(10.0, -exp));
		}
		return neg ? -value : value;
	}
    
    /**
     * Rounds the leading digit to nearest: 85 gives 90; for values up to 1, 0.37 gives 0.35 and
     * 0.32 gives 0.3, while -0.37 gives -0.4.
     */
    float roundNice(float value) {

    	int exp;
    	boolean neg = false;
		if (value < 0f) {
			value = -value;
			neg = true;
		}
    	if (value > 1) {
    		
    		exp = 0;
    		
			while (value > 10) {
				value /= 10;
				++exp;
			}
			value = (float) (Math.round(value) * Math.pow(10.0, exp));
		} else {
			exp = 0;
			
			while (0 < value && value < 1) {

				value *= 10;
				++exp;
			} 
			//positive values above the half step are cut back to the half step,
			//everything else is rounded
			value = (float)((Math.floor(value) + 0.5 < value && !neg ?
                 (float)(Math.floor(value) + 0.5) :
                 (float)Math.round(value)) * Math.pow(10.0, -exp));
		}
    	return neg ? -value : value;
    }

    void computeRange(float min, float max) {
		// pads the data range on both sides and stores it in axisMax and axisMin
		final float spacing = 16.667f;
		float minValue, maxValue;
		// Same-sign data keeps a non-zero baseline only when the spread is under about a sixth of
		// the far end: 90 to 100 gives 85 to 100.5, while 10 to 100 starts at 0; -100 to -90 gives
		// -100.5 to -85.
		if (min >= 0 && max >= 0) {
			maxValue = max + 0.05f * (max - min);
			minValue = (spacing > (100 * ((max - min)/ max)) ? min - (max - min)/2.0f : 0);
		} else if (min <= 0 && max <= 0) {
			minValue = min - 0.05f * (max - min);
			maxValue = (spacing < (100 * ((min - max)/min)) ? 0 : max - (min - max)/2.0f);
		} else if (max > 0 && min < 0) {
			maxValue = max + 0.05f * (max - min);
			minValue = min - 0.05f * (max - min);
		} else {
			minValue = maxValue = 0;
		}
		//if they match, pull one end to 0
		if (minValue == maxValue) {
			if (minValue < 0) {
				maxValue = 0;
			} else {
				minValue = 0;
			}
		}
		axisMax = maxValue;
		axisMin = minValue;
	}
}
