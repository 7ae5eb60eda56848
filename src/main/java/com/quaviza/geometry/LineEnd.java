package com.quaviza.geometry;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

/**
 * A line end decoration (DrawingML headEnd/tailEnd type): triangle, stealth, diamond, oval or
 * arrow; "none", empty or unknown types draw nothing. The size follows the stroke width of the
 * paint: three widths long and wide, at least six pixels.
 */
public class LineEnd {
	public String type;

	public LineEnd(String type) {
		this.type = type;
	}

	public LineEnd copy() {
		return new LineEnd(type);
	}

	/**
	 * Draws the end at tip. direction is the angle in radians from the tip back into the line.
	 */
	public void draw(Canvas canvas, Point tip, float direction, Paint paint) {
		if (type == null || paint == null || tip == null) {
			return;
		}
		float size = Math.max(3.0f * paint.getStrokeWidth(), 6.0f);
		Path path = buildPath(type, tip.x, tip.y, direction, size);
		if (path == null) {
			return;
		}
		Paint p = new Paint(paint);
		p.setPathEffect(null);
		p.setStyle(type.equalsIgnoreCase("arrow") ? Paint.Style.STROKE : Paint.Style.FILL_AND_STROKE);
		canvas.drawPath(path, p);
	}

	/**
	 * The outline of an end of the given type with its tip at (x, y), or null when the type draws
	 * nothing.
	 */
	public static Path buildPath(String type, float x, float y, float direction, float size) {
		double cos = Math.cos(direction), sin = Math.sin(direction);
		// (along, across) in the frame of the line: along points back into the line.
		float half = size / 2.0f;
		Path path = new Path();
		if (type.equalsIgnoreCase("triangle")) {
			moveTo(path, x, y, cos, sin, 0, 0);
			lineTo(path, x, y, cos, sin, size, half);
			lineTo(path, x, y, cos, sin, size, -half);
			path.close();
		} else if (type.equalsIgnoreCase("stealth")) {
			moveTo(path, x, y, cos, sin, 0, 0);
			lineTo(path, x, y, cos, sin, size, half);
			lineTo(path, x, y, cos, sin, size * 0.6f, 0);
			lineTo(path, x, y, cos, sin, size, -half);
			path.close();
		} else if (type.equalsIgnoreCase("diamond")) {
			moveTo(path, x, y, cos, sin, -half, 0);
			lineTo(path, x, y, cos, sin, 0, half);
			lineTo(path, x, y, cos, sin, half, 0);
			lineTo(path, x, y, cos, sin, 0, -half);
			path.close();
		} else if (type.equalsIgnoreCase("oval")) {
			path.addCircle(x, y, half, Path.Direction.CW);
		} else if (type.equalsIgnoreCase("arrow")) {
			moveTo(path, x, y, cos, sin, size, half);
			lineTo(path, x, y, cos, sin, 0, 0);
			lineTo(path, x, y, cos, sin, size, -half);
		} else {
			return null;
		}
		return path;
	}

	private static void moveTo(Path p, float x, float y, double cos, double sin, float along, float across) {
		p.moveTo((float) (x + along * cos - across * sin), (float) (y + along * sin + across * cos));
	}

	private static void lineTo(Path p, float x, float y, double cos, double sin, float along, float across) {
		p.lineTo((float) (x + along * cos - across * sin), (float) (y + along * sin + across * cos));
	}
}
