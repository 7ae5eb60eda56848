package com.quaviza.ooxml.geometry;

import com.quaviza.geometry.AdjustValues;
import com.quaviza.geometry.CustomGeometry;
import com.quaviza.geometry.GuideList;
import com.quaviza.geometry.PathList;
import com.quaviza.geometry.TextRect;
import com.quaviza.ooxml.XmlNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Evaluates a DrawingML geometry (custGeom or a preset) for one frame: the adjust values, the
 * built-in guides (w, h, l, t, r, b, hc, vc, ss, ls, wd2 ... ssd32, cd2 ... 7cd8) and the guide
 * list in document order, then the text rectangle. Values are in EMU, angles in 60000ths of a
 * degree.
 * <p>
 * With an aspect factor the formulas run in a frame whose height is the width times that factor,
 * and scaleY stretches the result back to the real height.
 */
public class ShapeGeometry {
	public double widthEmu;
	public double heightEmu;
	public float scaleY = 1.0f;
	public Bounds textBounds;
	private PathList pathList;
	private final Map<String, Double> values = new HashMap<String, Double>();

	public ShapeGeometry(Bounds bounds) {
		widthEmu = bounds.getWidthValue();
		heightEmu = bounds.getHeightValue();
		textBounds = frame();
	}

	public ShapeGeometry(Bounds bounds, float aspect) {
		this(bounds);
		double h = widthEmu * aspect;
		if (h > 0 && heightEmu > 0) {
			scaleY = (float) (heightEmu / h);
			heightEmu = h;
		}
		textBounds = frame();
	}

	private Bounds frame() {
		Bounds b = new Bounds();
		b.right = widthEmu;
		b.bottom = heightEmu * scaleY;
		return b;
	}

	/**
	 * Evaluates geometry for this frame. adjust, when given, overrides the geometry's own avLst
	 * entries of the same name.
	 */
	public void setRect(CustomGeometry geometry, AdjustValues adjust) {
		values.clear();
		putBuiltins();
		if (geometry == null) {
			pathList = null;
			return;
		}
		AdjustValues defaults = geometry.getAdjustValues();
		if (defaults != null && defaults.childList != null) {
			for (XmlNode gd : (List<XmlNode>) defaults.childList) {
				String name = gd == null ? null : gd.getAttribute("name");
				if (name == null) {
					continue;
				}
				String formula = adjust != null ? adjust.getFormula(name) : null;
				if (formula == null) {
					formula = gd.getAttribute("fmla");
				}
				values.put(name, evaluate(formula));
			}
		}
		GuideList guides = geometry.getGuideList();
		if (guides != null && guides.childList != null) {
			for (XmlNode gd : (List<XmlNode>) guides.childList) {
				String name = gd == null ? null : gd.getAttribute("name");
				if (name != null) {
					values.put(name, evaluate(gd.getAttribute("fmla")));
				}
			}
		}
		TextRect rect = geometry.getRect();
		textBounds = frame();
		if (rect != null) {
			textBounds.left = resolveValue(rect.getAttribute("l"));
			textBounds.top = resolveValue(rect.getAttribute("t")) * scaleY;
			textBounds.right = resolveValue(rect.getAttribute("r"));
			textBounds.bottom = resolveValue(rect.getAttribute("b")) * scaleY;
		}
		pathList = geometry.getPathList();
	}

	public PathList getPathList() {
		return pathList;
	}

	/**
	 * A path x coordinate in EMU of the frame; pathWidth, when not 0, is the path's own w, whose
	 * units are scaled to the frame width.
	 */
	public double resolveX(String s, long pathWidth) {
		double v = resolveValue(s);
		return pathWidth != 0 ? v * widthEmu / pathWidth : v;
	}

	public double resolveY(String s, long pathHeight) {
		double v = resolveValue(s);
		return pathHeight != 0 ? v * heightEmu / pathHeight : v;
	}

	/**
	 * A literal number or the name of an adjust value or guide; 0 for null or an unknown name.
	 */
	public double resolveValue(String s) {
		if (s == null) {
			return 0;
		}
		Double v = values.get(s);
		if (v != null) {
			return v;
		}
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private void putBuiltins() {
		double w = widthEmu, h = heightEmu;
		double ss = Math.min(w, h), ls = Math.max(w, h);
		values.put("w", w);
		values.put("h", h);
		values.put("l", 0.0);
		values.put("t", 0.0);
		values.put("r", w);
		values.put("b", h);
		values.put("hc", w / 2);
		values.put("vc", h / 2);
		values.put("ss", ss);
		values.put("ls", ls);
		int[] divisors = {2, 3, 4, 5, 6, 8, 10, 12, 16, 32};
		for (int d : divisors) {
			values.put("wd" + d, w / d);
			values.put("hd" + d, h / d);
			values.put("ssd" + d, ss / d);
		}
		values.put("cd2", 10800000.0);
		values.put("cd4", 5400000.0);
		values.put("cd8", 2700000.0);
		values.put("3cd4", 16200000.0);
		values.put("3cd8", 8100000.0);
		values.put("5cd8", 13500000.0);
		values.put("7cd8", 18900000.0);
	}

	/**
	 * One guide formula: an operator and up to three arguments separated by blanks.
	 */
	double evaluate(String formula) {
		if (formula == null) {
			return 0;
		}
		String[] p = formula.trim().split("\\s+");
		double x = p.length > 1 ? resolveValue(p[1]) : 0;
		double y = p.length > 2 ? resolveValue(p[2]) : 0;
		double z = p.length > 3 ? resolveValue(p[3]) : 0;
		String op = p[0];
		switch (op) {
			case "val": return x;
			case "*/": return z == 0 ? 0 : x * y / z;
			case "+-": return x + y - z;
			case "+/": return z == 0 ? 0 : (x + y) / z;
			case "?:": return x > 0 ? y : z;
			case "abs": return Math.abs(x);
			case "at2": return Math.toDegrees(Math.atan2(y, x)) * 60000.0;
			case "cat2": return x * Math.cos(Math.atan2(z, y));
			case "sat2": return x * Math.sin(Math.atan2(z, y));
			case "cos": return x * Math.cos(Math.toRadians(y / 60000.0));
			case "sin": return x * Math.sin(Math.toRadians(y / 60000.0));
			case "tan": return x * Math.tan(Math.toRadians(y / 60000.0));
			case "max": return Math.max(x, y);
			case "min": return Math.min(x, y);
			case "mod": return Math.sqrt(x * x + y * y + z * z);
			case "pin": return y < x ? x : (y > z ? z : y);
			case "sqrt": return Math.sqrt(x);
			default: return resolveValue(op);
		}
	}
}
