/*
 * Holds one plot area's series and turns their text values into the numbers the chart draws. Set
 * the chart type before addRow, since each added series copies it, and set the data source before
 * computeValues. computeValues reads each series' values per category index and parses them; for
 * stacked styles it accumulates them while keeping unstacked copies. buildLayout and
 * buildSecondaryLayout then hand those arrays to ValueRange, whose range the start and end getters
 * report.
 */
package com.quaviza.chart.model;

import com.quaviza.util.MathUtils;
import java.util.ArrayList;
import java.util.HashMap;

public class DrawingAreaData {
	private int chartType;
	
	/**
	 * Series in insertion order; index i here is row i of every value array.
	 */
	private ArrayList<ChartSeries> rows;
	public static String TAG = "CDrawingAreaData";
	private CategoryData dataSource;
	/**
	 * values[row][category] after parsing and, for stacked styles, accumulation.
	 */
	private Float[][] values;
	/**
	 * Parsed from each series' extra map; only rows whose map is non-empty get an array, and the
	 * rest stay null.
	 */
	private Float[][] percentValues;
	/**
	 * Values before accumulation, allocated only for stacked styles; getAdjustedValue prefers
	 * them.
	 */
	private Float[][] baseValues;
	/**
	 * Set by buildLayout and buildSecondaryLayout; null until those succeed.
	 */
	private ValueRange primaryResult;
	private ValueRange secondaryResult;

	private String name;
	private int style;
	private SeriesModel labelFormat;
	private float originX, originY;
	private boolean varyColors;
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return this.name;
	}
	
	public void setStyle(int style) {
		this.style = style;
	}
	
	public int getStyle() {
		return style;
	}
	
	public void setChartType(int type) {
		this.chartType = type;
	}
	
	public int getChartType() {
		return this.chartType;
	}
	
	public void setLabelFormat(SeriesModel format) {
		this.labelFormat = format;
	}
	
	public SeriesModel getLabelFormat() {
		return labelFormat;
	}

	/**
	 * Each point takes its own colour (c:varyColors of a lone series, a pie or a doughnut); the
	 * legend then names the categories.
	 */
	public void setVaryColors(boolean varyColors) {
		this.varyColors = varyColors;
	}

	public boolean isVaryColors() {
		return varyColors;
	}

	public DrawingAreaData() {
        chartType = 0;
        style = 0;
        labelFormat = null;
        varyColors = false;
        rows = new ArrayList<ChartSeries>();
        secondaryResult = null;
	}
	
	/**
	 * Copies the current chart type into the series, so a later setChartType does not reach series
	 * already added.
	 */
	public void addRow(ChartSeries row) {
		if (rows == null)
			rows = new ArrayList<ChartSeries>();
		row.setChartType(getChartType());
		rows.add(row);
	}
	
	public ArrayList getRows() {
		return rows;
	}
	
	/**
	 * Indexes past the end clamp to the last series, so getRow(5) on three series gives index 2; a
	 * negative index or an empty list ends in a caught exception and null.
	 */
	public ChartSeries getRow(int row) {
		ChartSeries result = null;
		try {
			if (row >= rows.size())
				row = rows.size() - 1;
			result = rows.get(row);
		} catch (Exception ex) {
		
		}
		return result;
	}

    public int getRowType(int row) {
    	int result = -1;
    	try {
    		ChartSeries series = getRow(row);
    		result = series.getMarkerSymbol();
    	} catch (IndexOutOfBoundsException ex) {
    	}
    	return result;
    }
    
	public int getRowCount() {
		return rows != null ? rows.size() : 0;
	}
		
    public void setOrigin(float width, float height) {
        originX = width;
        originY = height;
    }
    
	public void setDataSource(CategoryData values) {
		this.dataSource = values;
	}
	
	public CategoryData getDataSource() {
		return dataSource;
	}
	
	public int getValueCount() {
		//in general this will be the number of labels
		//if the # of labels is 0, we'll count the series values instead
		return dataSource == null ? 0 : 
					dataSource.getLabelCount() == 0 ? getSeriesSize() : dataSource.getLabelCount();
	}
	
	/**
	 * NaN when the cell doesn't exist or computeValues hasn't run.
	 */
	public float getValue(int row, int column) {
		float value = Float.NaN;
		try {
			value = values[row][column];
        } catch (Exception ex) {

        }		
		return value;
	}
	
	/**
	 * Returns the stored pre-stacking value when there is one, else the stored value; in style 4
	 * row 0 has no base entry and falls back, which gives the same number because row 0 isn't
	 * accumulated.
	 */
	public float getAdjustedValue(int row, int column) {
		float result = Float.NaN;
		try {
		if (baseValues == null)
			result = getValue(row, column);
		else {
				Float value = baseValues[row][column];
				result = value == null ? getValue(row, column) : value;
		}
		} catch (Exception e) {
			
		}
		
		return result;
	}
	
    public Float[] getValueRow(int row) {
    	Float[] rows = null;
    	try {
	          rows = values[row];
    	} catch(Exception e) {
    		
    	}

          return rows;
    }
    
	public int getSeriesSize() {
		ArrayList valueList = dataSource.getValues();
		return valueList == null ? 0 : valueList.size();
	}
	
	public void computeValues() {
		//collect the values from the table rows
		ArrayList valueList = dataSource.getValues();
		// Each call rebuilds values and clears percentValues; with no category indexes, values
		// holds null rows and stacking is skipped.
		values = new Float[getRowCount()][];
		
		percentValues = null;
		
		if (isStacked())
			baseValues = new Float[getRowCount()][]; 
		if (valueList != null && valueList.size() != 0) {
			for (int i = 0; i < rows.size(); i++) {
				values[i] = new Float[valueList.size()];
				if (baseValues != null)
					baseValues[i] = new Float[valueList.size()];
				ChartSeries series = rows.get(i);
				HashMap table = series.getTooltipMap();
				HashMap extraTable = series.getExtraMap();
				if (extraTable != null && extraTable.size() > 0) {
					if (percentValues == null) {
						percentValues = new Float[getRowCount()][];
					}
					percentValues[i] = new Float[valueList.size()];
				}
				for (int j = 0; j < valueList.size(); j++) {
					// Category indexes key the series maps by their decimal text: indexes [0, 1,
					// 2] with the map {"0": "12", "2": "1,200"} give the row [12, NaN, 1200].
					Integer value = (Integer)valueList.get(j);
					String text = table == null || !table.containsKey(value.toString()) ? null : (String)table.get(value.toString());
					float result = parseValue(text);
					values[i][j] = result;
					String extraValue = extraTable == null || !extraTable.containsKey(value.toString()) ? null : (String)extraTable.get(value.toString());
					if (percentValues != null && percentValues[i] != null) {
						float extra = parseValue(extraValue);
						percentValues[i][j] = extra;
					}
				}
			}
			applyStacking();
		}
	}
	
	/**
	 * Strips percent signs, commas and spaces before parsing, so "12.5 %" gives 12.5 and "50%"
	 * gives 50, not 0.5; null, empty or unparseable text gives NaN.
	 */
	float parseValue(String text) {
		float result = Float.NaN;
		try {
			if (text != null && text.length() != 0) {
                	result = Float.parseFloat(text.replaceAll("%","").replaceAll(",","").replaceAll(" ",""));
            }
		} catch (NumberFormatException ex) {
		
		}
		return result;
	}
	
	boolean isStacked() {
		// chart types 1, 2, 7 and 8 with style 3 (percent) or 4 (stacked)
		return (getChartType() == 8 || getChartType() == 7 || getChartType() == 2 || getChartType() == 1) && 
				(getStyle() == 4 || getStyle() == 3);
	}
	
	/**
	 * Runs at the end of computeValues; both cases write into baseValues, which computeValues
	 * allocates only when isStacked holds for the same type and style.
	 */
	private void applyStacking() {
		if (values == null)
			return;
        //only these chart types can stack
        if (getChartType() == 8 || getChartType() == 7 || getChartType() == 2 || getChartType() == 1) {
            switch (getStyle()) {
                case 3:
                    //first make sure the data element is initialized
                    Float[] total = new Float[getValueCount()];
                    for (int index = 0; index < total.length; index++)
                        total[index] = Float.NaN;
                    //now add up every value for a given label
                    for (int row = 0; row < getRowCount(); row++) {
                        for (int index = 0; index < getValueCount(); index++) {
                            total[index] = MathUtils.add(total[index],
                                                      MathUtils.abs(values[row][index]));
                        }
                    }
                    
                    //next set the base value to the current value, then divide the current value by the total
                    for (int row = 0; row < getRowCount(); row++) {
                        for (int index = 0; index < getValueCount(); index++) {
                            baseValues[row][index] = values[row][index];
                            values[row][index] = MathUtils.divide(values[row][index],
                                                           total[index]);
                        }
                    }
                    
                    //finally add up the values of successive rows, as for the stacked style below
                    if (values.length > 1) {
                        for (int row = 1; row < getRowCount(); row++) {
                            for (int col = 0; col < getValueCount(); col++) {
                            	 baseValues[row][col] = values[row][col];
                                values[row][col] = MathUtils.add(values[row][col],
                                                              values[row - 1][col]);                                                    
                            }
                        }
                    }
                    break;
                case 4:
                    //we simply add each row onto the previous one
                    if (values.length > 1) {
                        for (int row = 1; row < getRowCount(); row++) {
                            baseValues[row] = new Float[getValueCount()];
                            for (int col = 0; col < getValueCount(); col++) {
                                baseValues[row][col] = values[row][col];
                                values[row][col] = MathUtils.add(values[row][col],
                                                              values[row - 1][col]);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
	}
	
    public void buildLayout() {
    	try {
	        // Uses the label count, or the number of category indexes when there are no labels; on
	        // failure the trace is printed and any earlier range is kept.
	        int labelCount = dataSource.getLabelCount() == 0 ? getSeriesSize() : dataSource.getLabelCount();
	        primaryResult = ValueRange.createForType(getChartType(), getStyle(), values, labelCount);
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	}
    }

    public void buildSecondaryLayout() {
        // Runs only when computeValues found extra values for at least one series.
        if (percentValues != null) {
	        try {
		        int labelCount = dataSource.getLabelCount() == 0 ? getSeriesSize() : dataSource.getLabelCount();
		        secondaryResult = ValueRange.createForType(getChartType(), getStyle(), percentValues, labelCount);
	    	} catch (Exception ex) {
	    		ex.printStackTrace();
	    	}
        }
    }

    /**
     * Start is the range maximum and end the minimum; before a layout the primary getters give 0
     * and the secondary ones NaN, so a missing secondary range can be told apart.
     */
    public float getPrimaryStart() {
        return primaryResult != null ? primaryResult.getMax() : 0;
    }
    public float getPrimaryEnd() {
        return primaryResult != null ? primaryResult.getMin() : 0;
    }
    public float getSecondaryStart() {
        return secondaryResult != null ? secondaryResult.getMax() : Float.NaN;
    }
    public float getSecondaryEnd() {
        return secondaryResult != null ? secondaryResult.getMin() : Float.NaN;
    }
	
    /**
     * True for types 1 to 5, 7, 8 and 11 to 13; every other type, including 6, 9 and 10, gives
     * false.
     */
    public boolean supportsGrid() {
        switch(getChartType()) {
            default: return false;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
            case 11:
            case 12:
            case 13: return true; 
        }
    }

    /**
     * Doughnut hole, in percent of the radius (c:holeSize); 50 until one is read.
     */
    private int holeSize = 50;

    public void setHoleSize(int holeSize) {
        this.holeSize = holeSize;
    }

    public int getHoleSize() {
        return holeSize;
    }

    public float getOriginX() {
    	return originX;
    }
    
    public float getOriginY() {
    	return originY;
    }

    /**
     * Start at 0 and 50, and no method in this class changes them.
     */
    int minIndex = 0;
    int maxIndex = 50;
    
    public int getMinIndex() {
    	return minIndex;
    }
    public int getMaxIndex() {
    	return maxIndex;
    }
}
