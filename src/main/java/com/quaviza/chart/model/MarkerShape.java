/*
 * Builds a marker outline once, centred on the origin and scaled by size, and draws it later at a
 * fixed offset. The constructor picks the outline from a type code. draw fills the outline with
 * the stroke's paint, or hands it to the painter. cycleIndex folds a series order onto the codes 0
 * to 9.
 */
package com.quaviza.chart.model;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.quaviza.canvas.RenderCanvas;
import com.quaviza.render.ColorFill;
import com.quaviza.render.Painter;
import com.quaviza.render.Stroke;

public class MarkerShape {
	private float offsetX;
	private float offsetY;
	private Painter marker;
	private Stroke markerStyle;
	private Path path;
	private Paint paint;
	
	// wraps the index into a cycle of ten
	public static int cycleIndex(int index) {
		// Java's remainder keeps the sign, so 13 gives 3 but -3 stays -3.
		return index % 10;
	}
	
	public MarkerShape(float offsetX, float offsetY, 
			int type, Painter marker, Stroke markerStyle, float size) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.marker = marker;
		this.markerStyle = markerStyle;
		this.path = new Path();
		this.paint = new Paint();
		
		// Each outline spans size along both axes around (0, 0); for size 10 the square runs from
		// -5 to 5.
		switch (type) {	
		case -1: // line
			// The line marker is a flat bar: for size 10 it is 10 wide and 4 tall.
			path.addRect(-size/2, -size/5, +size/2, +size/5, Path.Direction.CCW);
			break;
		case 0: // diamond
			path.moveTo(0, -size/2);
			path.lineTo(-size/2, 0);
			path.lineTo(0, +size/2);
			path.lineTo(+size/2, 0);
			path.close();
			break;
		case 1: // square
			path.addRect(-size/2, -size/2, +size/2, +size/2, Path.Direction.CCW);
			break;
		case 2: // triangle
			path.moveTo(0, -size/2);
			path.lineTo(-size/2, +size/2);
			path.lineTo(+size/2, +size/2);
			path.close();
			break;
		case 3: // X
			// Open shapes set this Paint to a 2-pixel outline; closed shapes leave it at its
			// defaults.
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(2);
			path.moveTo(-size/2, -size/2);
			path.lineTo(+size/2, +size/2);
			path.moveTo(-size/2, +size/2);
			path.lineTo(+size/2, -size/2);
			break;
		case 4: // star
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(2);
			path.moveTo(-size/2, -size/2);
			path.lineTo(+size/2, +size/2);
			path.moveTo(-size/2, +size/2);
			path.lineTo(+size/2, -size/2);
			path.moveTo(0, -size/2);
			path.lineTo(0, +size/2);
			break;
		case 5: // circle
			path.addCircle(0, 0, size/2, Path.Direction.CCW);
			break;
		case 6: // plus
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(2);
			path.moveTo(-size/2, 0);
			path.lineTo(+size/2, 0);
			path.moveTo(0, +size/2);
			path.lineTo(0, -size/2);
			break;
		case 7: // half horizontal line
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(2);
			path.moveTo(0, 0);
			path.lineTo(+size/2, 0);
			break;
		case 8: // horizontal line
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(2);
			path.moveTo(-size/2, 0);
			path.lineTo(+size/2, 0);
			break;
		case 9: // diamond
			path.moveTo(0, -size/2);
			path.lineTo(-size/2, 0);
			path.lineTo(0, +size/2);
			path.lineTo(+size/2, 0);
			path.close();
			break;
		// Unknown codes leave the path empty, so draw paints nothing visible.
		default:
			break;
		}
	}
	
	public void draw(Canvas c) {
		// Save and restore bracket the translate so the offset does not carry over to later
		// drawing on this canvas.
		c.save();
		c.translate(offsetX, offsetY);
		// A stroke takes priority over the painter. With only a painter, the canvas must be a
		// RenderCanvas or the cast throws. With neither, only the save and restore run.
		if (markerStyle != null) {
			Paint pp = markerStyle.getPaint();
			// When the stroke has no Paint, a new one takes the ColorFill painter's colour, or
			// magenta for any other painter.
			if (pp == null) {
				pp = new Paint();
				if (marker instanceof ColorFill)
					pp.setColor(((ColorFill)marker).getColor());
				else
					pp.setColor(Color.MAGENTA);
			}
			pp.setStyle(Paint.Style.FILL);
			pp.setAntiAlias(true);
			c.drawPath(path, pp);
		}
		else if (marker != null)
			marker.drawPath((RenderCanvas)c, null, path);
		c.restore();
	}
}
