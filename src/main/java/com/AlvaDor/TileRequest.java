package com.AlvaDor;

/**
 * A tile to render: which sheet, where (column, row), its size in pixels and the scale.
 */
public class TileRequest {
    public int sheetIndex;
    public int column;
    public int row;
    public int width;
    public int height;
    public float scale;

    public TileRequest(int sheetIndex, float scale, int width, int height, int column, int row) {
        this.sheetIndex = sheetIndex;
        this.scale = scale;
        this.width = width;
        this.height = height;
        this.column = column;
        this.row = row;
    }

    boolean isAt(int sheetIndex, int column, int row) {
        return this.sheetIndex == sheetIndex && this.column == column && this.row == row;
    }
}
