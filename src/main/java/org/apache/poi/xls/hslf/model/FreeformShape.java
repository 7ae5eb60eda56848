/*
 * Turns the vertex and segment arrays stored in a freeform shape's option record into a custom
 * geometry tree and then into a drawable path. buildCustomGeometry walks the segment list once,
 * consuming vertices in step, and emits moveTo, lnTo, cubicBezTo, eclipseArc and close nodes, made
 * by createCommand and given points by toPoint, into one or more paths. ensureGeometry calls it
 * and caches the result in geometryPath through PathBuilder and buildPath. Segment entries other
 * than line runs are recognised by comparing their bytes with the pairs declared at the top.
 */
package org.apache.poi.xls.hslf.model;

import com.quaviza.context.PatternSource;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.geometry.ClosePath;
import com.quaviza.geometry.CubicBezierTo;
import com.quaviza.geometry.CustomGeometry;
import com.quaviza.geometry.EclipseArc;
import com.quaviza.geometry.LineTo;
import com.quaviza.geometry.MoveTo;
import com.quaviza.geometry.Path2;
import com.quaviza.xml.geometry.PathBounds;
import com.quaviza.xml.geometry.PathBuilder;
import com.quaviza.geometry.PathList;
import com.quaviza.geometry.Point2;
import com.quaviza.geometry.TextRect;

import java.util.Arrays;

import org.apache.poi.util.LittleEndian;
import org.apache.poi.xls.ddf.EscherArrayProperty;
import org.apache.poi.xls.ddf.EscherContainerRecord;
import org.apache.poi.xls.ddf.EscherOptRecord;
import org.apache.poi.xls.ddf.EscherSimpleProperty;

/**
 * 自由图形
 * 
 */
public final class FreeformShape extends AutoShape {
	/**
	 * Segment entries are compared to these pairs with Arrays.equals, so only two-byte elements
	 * with the same bytes in this order can match; a header whose top three bits are zero is
	 * handled before any of them.
	 */
	public static final byte[] MOVE_TO = new byte[] { 0, 0x40 };
	public static final byte[] LINE_TO = new byte[] { 0, (byte) 0xAC };
	public static final byte[] LINE_TO_ALT = new byte[] { 1, 0 };
	public static final byte[] CUBIC_BEZIER_ALT = new byte[] { 1, 0x20 };
	public static final byte[] ARC_TO = new byte[] { 4, (byte) 0xA3 };
	public static final byte[] ARC_TO_STROKED = new byte[] { 4, (byte) 0xA5 };
	public static final byte[] CUBIC_BEZIER = new byte[] { 0, (byte) 0xAD };
	public static final byte[] CUBIC_BEZIER_2 = new byte[] { 0, (byte) 0xB3 };
	public static final byte[] FILL_NONE = new byte[] { 0, (byte) 0xAA };
	public static final byte[] STROKE_OFF = new byte[] { 0, (byte) 0xAB };
	public static final byte[] CLOSE = new byte[] { 1, (byte) 0x60 };
	public static final byte[] NEW_PATH = new byte[] { 0, (byte) 0x80 };

	/**
	 * Create a shape from the escher container.
	 * 
	 * @param spContainer
	 *            the <code>EscherContainerRecord</code> which holds information
	 *            about this shape.
	 * @param parent
	 *            the parent of this Shape.
	 */
	protected FreeformShape(PatternSource context, EscherContainerRecord spContainer,
			Shape parent) {
		super(context, spContainer, parent);
	}

	/**
	 * Coordinates are stored as strings from String.valueOf, so 100 becomes 100.0.
	 */
	public Point2 toPoint(float x, float y) {
		Point2 p = new Point2();
		p.putAttribute("x", String.valueOf(x));
		p.putAttribute("y", String.valueOf(y));
		return p;
	}

	/**
	 * Tags 0 to 7 map to a node whose name is set here; any other tag returns null, so the casts
	 * in buildCustomGeometry rely on passing a listed tag.
	 */
	public XmlNode createCommand(int tag) {
		XmlNode command = null;

		switch (tag) {
		case 0:
			command = new MoveTo();
			command.name = "moveTo";
			break;
		case 1:
		case 2:
			command = new LineTo();
			command.name = "lnTo";
			break;
		case 3:
		case 4:
		case 5:
			command = new CubicBezierTo();
			command.name = "cubicBezTo";
			break;
		case 6:
			command = new ClosePath();
			command.name = "close";
			break;
		case 7:
			command = new EclipseArc();
			command.name = "eclipseArc";
			break;
		}
		return command;
	}

	public CustomGeometry buildCustomGeometry() {
		EscherOptRecord opt = (EscherOptRecord) findRecord(shapeRecord, -4085);

		// Adds property 324 with value 4 to the option record on every call, before any check, so
		// a call that later returns null still changes the record.
		opt.addEscherProperty(new EscherSimpleProperty((short) 324, 4));

		// The vertex list comes from property 16709 when present, else 325; segments likewise come
		// from 16710, else 326.
		EscherArrayProperty verticesProp = (EscherArrayProperty) findProperty(opt, 16709);
		if (verticesProp == null) {
			verticesProp = (EscherArrayProperty) findProperty(opt, 325);
		}

		EscherArrayProperty segmentsProp = (EscherArrayProperty) findProperty(opt, 16710);
		if (segmentsProp == null) {
			segmentsProp = (EscherArrayProperty) findProperty(opt, 326);
		}

		EscherSimpleProperty leftProp = (EscherSimpleProperty) findProperty(opt, 320);
		int left = leftProp == null ? 0 : leftProp.getPropertyValue();

		EscherSimpleProperty topProp = (EscherSimpleProperty) findProperty(opt, 321);
		int top = topProp == null ? 0 : topProp.getPropertyValue();

		EscherSimpleProperty rightProp = (EscherSimpleProperty) findProperty(opt, 322);
		// The coordinate space defaults to 0..21600 on both axes, so with no bounds properties
		// each path gets w and h of 21600.
		int right = rightProp == null ? 21600 : rightProp.getPropertyValue();

		EscherSimpleProperty bottomProp = (EscherSimpleProperty) findProperty(opt, 323);
		int bottom = bottomProp == null ? 21600 : bottomProp.getPropertyValue();

		int shapeWidth = right - left;
		int shapeHeight = bottom - top;

		// Both arrays are needed; without either there is no geometry and ensureGeometry leaves
		// the path unset.
		if (verticesProp == null)
			return null;
		if (segmentsProp == null)
			return null;

		int pointsCount = verticesProp.getNumberOfElementsInArray();

		CustomGeometry customGeometry = new CustomGeometry();
		customGeometry.name = "custGeom";

		PathList pathList = new PathList();
		customGeometry.putChild("pathLst", pathList);

		Path2 currentPath = new Path2();
		currentPath.putAttribute("w", String.valueOf(shapeWidth));
		currentPath.putAttribute("h", String.valueOf(shapeHeight));

		pathList.addChild(currentPath);

		int segmentsCount = segmentsProp.getNumberOfElementsInArray();
		// 4-byte vertices hold two shorts, otherwise two ints
		int vertexInfoType = EscherArrayProperty.getActualSizeOfElements(verticesProp.getSizeOfElements());
		boolean isCoord = vertexInfoType == 4;

		// One segment is read per pass, and the loop stops as soon as all vertices are used, so
		// segments after the last vertex, such as a final close, are not visited.
		for (int pairIndex = 0, segmentIndex = 0; segmentIndex < segmentsCount
				&& pairIndex < pointsCount; segmentIndex++) {
			byte[] segmentInfoBytes = segmentsProp.getElement(segmentIndex);
			int header = LittleEndian.getShort(segmentInfoBytes);
			// The top three bits of the little-endian header give the kind; type 0 is handled
			// directly and every other value is matched by its raw bytes.
			int type = header >>> 13;
			if (type == 0) {
				// a run of line segments, the low 13 bits hold the count
				int numberOfVertices = header & 0x1fff;
				// Example: header 0x0003 draws three lines from the next three vertices; if fewer
				// remain the whole run is skipped and no vertex is consumed.
				if (pairIndex + numberOfVertices <= pointsCount) {
					while (numberOfVertices-- > 0) {
						byte[] pointPxCoordinates = verticesProp.getElement(pairIndex++);
						float x = isCoord ? LittleEndian.getShort(pointPxCoordinates, 0) : LittleEndian
								.getInt(pointPxCoordinates, 0);
						float y = isCoord ? LittleEndian.getShort(pointPxCoordinates, 2) : LittleEndian
								.getInt(pointPxCoordinates, 4);
						LineTo command = (LineTo) createCommand(1);
						Point2 point = toPoint(x, y);
						command.addChild(point);
						currentPath.addChild(command);
					}
				}
			} else {
				// Each kind below first checks that enough vertices remain (1 for move and line, 3
				// for a curve, 4 for an arc) and otherwise emits nothing and consumes nothing.
				if (Arrays.equals(segmentInfoBytes, FreeformShape.MOVE_TO)) {
					if (pairIndex + 1 <= pointsCount) {
						byte[] pointPxCoordinates = verticesProp.getElement(pairIndex++);
						float x = isCoord ? LittleEndian.getShort(pointPxCoordinates, 0) : LittleEndian
								.getInt(pointPxCoordinates, 0);
						float y = isCoord ? LittleEndian.getShort(pointPxCoordinates, 2) : LittleEndian
								.getInt(pointPxCoordinates, 4);
						MoveTo command = (MoveTo) createCommand(0);
						Point2 point = toPoint(x, y);
						command.addChild(point);
						currentPath.addChild(command);
					}
				} else if (Arrays.equals(segmentInfoBytes,
						FreeformShape.CUBIC_BEZIER)
						|| Arrays.equals(segmentInfoBytes,
								FreeformShape.CUBIC_BEZIER_2)
						|| Arrays.equals(segmentInfoBytes,
								FreeformShape.CUBIC_BEZIER_ALT)) {
					if (pairIndex + 3 <= pointsCount) {
						byte[] pointPxCoordinates1 = verticesProp.getElement(pairIndex++);
						float x1 = isCoord ? LittleEndian.getShort(pointPxCoordinates1, 0) : LittleEndian
								.getInt(pointPxCoordinates1, 0);
						float y1 = isCoord ? LittleEndian.getShort(pointPxCoordinates1, 2) : LittleEndian
								.getInt(pointPxCoordinates1, 4);

						byte[] pointPxCoordinates2 = verticesProp.getElement(pairIndex++);
						float x2 = isCoord ? LittleEndian.getShort(pointPxCoordinates2, 0) : LittleEndian
								.getInt(pointPxCoordinates2, 0);
						float y2 = isCoord ? LittleEndian.getShort(pointPxCoordinates2, 2) : LittleEndian
								.getInt(pointPxCoordinates2, 4);

						byte[] pointPxCoordinates3 = verticesProp.getElement(pairIndex++);
						float x3 = isCoord ? LittleEndian.getShort(pointPxCoordinates3, 0) : LittleEndian
								.getInt(pointPxCoordinates3, 0);
						float y3 = isCoord ? LittleEndian.getShort(pointPxCoordinates3, 2) : LittleEndian
								.getInt(pointPxCoordinates3, 4);
						// Tag 4 is one of the three that map to cubicBezTo; the three points are
						// added in the order they were read.
						CubicBezierTo command = (CubicBezierTo) createCommand(4);
						Point2 point1 = toPoint(x1, y1);
						Point2 point2 = toPoint(x2, y2);
						Point2 point3 = toPoint(x3, y3);

						command.addChild(point1);
						command.addChild(point2);
						command.addChild(point3);
						currentPath.addChild(command);
					}
				} else if (Arrays.equals(segmentInfoBytes, FreeformShape.LINE_TO)
						|| Arrays.equals(segmentInfoBytes, LINE_TO_ALT)) {
					if (pairIndex + 1 <= pointsCount) {
						byte[] pointPxCoordinates = verticesProp.getElement(pairIndex++);
						float x = isCoord ? LittleEndian.getShort(pointPxCoordinates, 0) : LittleEndian
								.getInt(pointPxCoordinates, 0);
						float y = isCoord ? LittleEndian.getShort(pointPxCoordinates, 2) : LittleEndian
								.getInt(pointPxCoordinates, 4);
						LineTo command = (LineTo) createCommand(1);
						Point2 point = toPoint(x, y);
						command.addChild(point);
						currentPath.addChild(command);
					}
				} else if (Arrays.equals(segmentInfoBytes, ARC_TO_STROKED)
						|| Arrays.equals(segmentInfoBytes, ARC_TO)) {
					if (pairIndex + 4 <= pointsCount) {
						byte[] pointPxCoordinates1 = verticesProp.getElement(pairIndex++);
						float x1 = isCoord ? LittleEndian.getShort(pointPxCoordinates1, 0) : LittleEndian
								.getInt(pointPxCoordinates1, 0);
						float y1 = isCoord ? LittleEndian.getShort(pointPxCoordinates1, 2) : LittleEndian
								.getInt(pointPxCoordinates1, 4);

						byte[] pointPxCoordinates2 = verticesProp.getElement(pairIndex++);
						float x2 = isCoord ? LittleEndian.getShort(pointPxCoordinates2, 0) : LittleEndian
								.getInt(pointPxCoordinates2, 0);
						float y2 = isCoord ? LittleEndian.getShort(pointPxCoordinates2, 2) : LittleEndian
								.getInt(pointPxCoordinates2, 4);

						byte[] pointPxCoordinates3 = verticesProp.getElement(pairIndex++);
						float x3 = isCoord ? LittleEndian.getShort(pointPxCoordinates3, 0) : LittleEndian
								.getInt(pointPxCoordinates3, 0);
						float y3 = isCoord ? LittleEndian.getShort(pointPxCoordinates3, 2) : LittleEndian
								.getInt(pointPxCoordinates3, 4);

						byte[] pointPxCoordinates4 = verticesProp.getElement(pairIndex++);

						float x4 = isCoord ? LittleEndian.getShort(pointPxCoordinates4, 0) : LittleEndian
								.getInt(pointPxCoordinates4, 0);
						float y4 = isCoord ? LittleEndian.getShort(pointPxCoordinates4, 2) : LittleEndian
								.getInt(pointPxCoordinates4, 4);

						// The arc is never filled and is stroked only for the ARC_TO_STROKED pair.
						EclipseArc arc = (EclipseArc) createCommand(7);
						arc.isStroked = Arrays
								.equals(segmentInfoBytes, ARC_TO_STROKED);
						arc.isFilled = false;
						Point2 point1 = toPoint(x1, y1);
						Point2 point2 = toPoint(x2, y2);
						Point2 point3 = toPoint(x3, y3);
						Point2 point4 = toPoint(x4, y4);
						arc.addChild(point1);
						arc.addChild(point2);
						arc.addChild(point3);
						arc.addChild(point4);
						currentPath.addChild(arc);
					}
				} else if (Arrays.equals(segmentInfoBytes, FreeformShape.FILL_NONE)) {
					// These two flags set attributes on the current path only and consume no
					// vertices.
					currentPath.putAttribute("fill", "none");
				} else if (Arrays.equals(segmentInfoBytes, FreeformShape.STROKE_OFF)) {
					currentPath.putAttribute("stroke", "0");
				} else if (Arrays.equals(segmentInfoBytes, FreeformShape.CLOSE)) {
					ClosePath command = (ClosePath) createCommand(6);
					currentPath.addChild(command);
				} else if (Arrays.equals(segmentInfoBytes,
						FreeformShape.NEW_PATH)) {
					// Later commands go to the new path, which gets the same w and h as the first.
					currentPath = new Path2();
					currentPath.putAttribute("w", String.valueOf(shapeWidth));
					currentPath.putAttribute("h", String.valueOf(shapeHeight));

					pathList.addChild(currentPath);
				}
			}
		}

		// The text rectangle is taken from the shape anchor, not from the path coordinate space.
		TextRect rect = new TextRect();
		rect.name = "rect";
		rect.putAttribute("l", String.valueOf(anchor.getLeft()));
		rect.putAttribute("r", String.valueOf(anchor.getRight()));
		rect.putAttribute("t", String.valueOf(anchor.getTop()));
		rect.putAttribute("b", String.valueOf(anchor.getBottom()));
		customGeometry.putChild("rect", rect);

		return customGeometry;
	}

	@Override
	public void ensureGeometry() {
		// Geometry is built only while no path is cached; if building yields null, geometryPath
		// stays null and the next call tries again, adding property 324 again.
		if (geometryPath == null) {
			// Bounds are the anchor's box: right is left plus width and bottom is top plus height.
			PathBounds bounds = new PathBounds();
			bounds.left = anchor.getLeft();
			bounds.top = anchor.getTop();
			bounds.right = anchor.getLeft() + anchor.getWidth();
			bounds.bottom = anchor.getTop() + anchor.getHeight();

			CustomGeometry shapeGeometry = buildCustomGeometry();
			if (shapeGeometry == null) {
				return;
			}

			// The builder is created with the anchor bounds and fed the geometry before buildPath
			// produces the cached path.
			PathBuilder builder = new PathBuilder(bounds);
			builder.build(shapeGeometry, null);
			geometryPath = buildPath(bounds, builder);
		}
	}
}
