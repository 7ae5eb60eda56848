/*
 * Turns a drawing record's properties into a shape drawn on an Android canvas. When an owner is
 * attached, setOwner fills in default flag properties and copies or merges properties from a
 * referenced master shape, then marks the record completed so this happens once. At draw time
 * prepareShape lazily creates the anchor, the fill painter, the stroke and, when the shape type
 * names a known preset, a geometry renderer that buildPath converts from the preset's path
 * commands and adjust values. drawFillAndStroke then paints either that geometry or, when there is
 * none, the plain anchor rectangle, inside a canvas save/restore that scopes the shape transform.
 */
package org.apache.poi.xls.hslf.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

import com.quaviza.canvas.RenderCanvas;
import com.quaviza.context.PatternSource;
import com.quaviza.render.Painter;
import com.quaviza.render.PathSegment;
import com.quaviza.render.PathShape;
import com.quaviza.render.SolidColor;
import com.quaviza.render.Stroke;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.geometry.AdjustValues;
import com.quaviza.geometry.ArcTo;
import com.quaviza.geometry.CubicBezierTo;
import com.quaviza.geometry.CustomGeometry;
import com.quaviza.geometry.EclipseArc;
import com.quaviza.geometry.LineEnd;
import com.quaviza.geometry.LineTo;
import com.quaviza.geometry.MoveTo;
import com.quaviza.xml.geometry.PathBuilder;
import com.quaviza.geometry.PathList;
import com.quaviza.xml.geometry.PresetGeometries;
import com.quaviza.geometry.QuadBezierTo;
import com.quaviza.xml.geometry.ShapeFrame;
import com.quaviza.xml.geometry.ShapePath;

import java.util.List;

import org.apache.poi.graphics.render.android.canvas.Graphics2D;
import org.apache.poi.xls.drawing.IntProperty;

public class AutoShape extends BaseShape {
    /**
     * Fill painter cache, built on the first prepareShape and reused afterwards; null means
     * nothing is filled.
     */
    public Painter fillPath = null;
    /**
     * Stroke cache; stays null when the shape has no line colour, and then no outline is drawn.
     */
    public Stroke linePath = null;
    /**
     * Preset geometry cache; null when the shape type has no preset, which makes drawing fall back
     * to the anchor rectangle.
     */
    public com.quaviza.render.CompositeRenderer geometryPath = null;

    protected AutoShape(PatternSource patternSource, org.apache.poi.xls.drawing.RecordContainer container, Shape parent) {
        super(patternSource, container, parent);
    }

    /**
     * Extends owner attachment with one-time property fix-ups: absent or partial flag properties
     * get default bits and, if property 769 names a master shape found through getMaster, the
     * master's properties are copied in. The isCompleted/complete pair guards the whole block, so
     * a second setOwner call on the same record changes nothing.
     */
    @Override
    public void setOwner(ShapeOwner owner) {
        super.setOwner(owner);
        // Child record -4085 holds the property table; without it no defaults or master merge are
        // applied.
        org.apache.poi.xls.drawing.PropertiesRecord properties = (org.apache.poi.xls.drawing.PropertiesRecord) Shape.findChild(shapeContainer, -4085);
        if (properties != null && !properties.isCompleted()) {
            IntProperty property = (IntProperty) Shape.getProperty(properties, 447);
            if (property != null) {
                int value = property.getValue();
                // The high 16 bits act as a mask over the low 16: bits 0x1c are forced on in the
                // low word unless the matching bit is set in the high word. For example, 0 becomes
                // 0x1c (28, the same as the default below), while 0x00040000 keeps bit 0x04 off
                // and gives 0x00040018.
                Shape.setProperty(properties, (short) 447, value | ~(value >> 16 & 0xffff) & 0x1c);
            } else if (Shape.hasFill(getShapeType())) {
                Shape.setProperty(properties, (short) 447, 28);
            }
            property = (IntProperty) Shape.getProperty(properties, 511);
            if (property != null) {
                int value = property.getValue();
                // Same masking rule with 0x1e: a value of 0 becomes 30, matching the default
                // written when the property is absent and hasLine is true.
                Shape.setProperty(properties, (short) 511, value | ~(value >> 16 & 0xffff) & 0x1e);
            } else if (Shape.hasLine(getShapeType())) {
                Shape.setProperty(properties, (short) 511, 30);
            }
            property = (IntProperty) Shape.getProperty(properties, 769);
            if (property != null) {
                int masterId = property.getValue();
                // With no master, or no container for this id, the merge is skipped but the record
                // is still marked completed below.
                org.apache.poi.xls.drawing.RecordContainer masterContainer = getMaster() != null ? getMaster().findShapeContainer(masterId) : null;
                if (masterContainer != null) {
                    org.apache.poi.xls.drawing.PropertiesRecord masterProperties = (org.apache.poi.xls.drawing.PropertiesRecord) Shape.findChild(masterContainer, -4085);
                    if (masterProperties != null) {
                        for (org.apache.poi.xls.drawing.Property masterProperty : (List<org.apache.poi.xls.drawing.Property>) masterProperties.getProperties()) {
                            // Property 135 already set on the shape is kept; every other master
                            // property is either merged or added.
                            if (masterProperty.getId() == 135 && Shape.getProperty(properties, masterProperty.getId()) != null) {
                                continue;
                            }
                            // Ids whose low six bits are all set are treated as flag words with
                            // the same high-mask/low-value layout, and they must be IntProperty
                            // instances or the casts fail.
                            if ((masterProperty.getId() & 63) == 63) {
                                IntProperty masterFlags = (IntProperty) masterProperty;
                                IntProperty ownFlags = (IntProperty) Shape.getProperty(properties, masterProperty.getId());
                                if (ownFlags != null) {
                                    // Merge the master's flag bits into the shape's own flag bits.
                                    int ownValue = ownFlags.getValue();
                                    int masterValue = masterFlags.getValue();
                                    // merged keeps the master's bits that the master marks in its
                                    // high word and that the shape does not mark in its own high
                                    // word, so flags the shape already defines are left out.
                                    int merged = masterValue & (masterValue >> 16 & 0xffff | 0xffff0000)
                                            & ~(ownValue & ~0xffff | ownValue >> 16 & 0xffff);
                                    // The stored value is merged's low bits plus the shape's own
                                    // bits outside merged's marked positions. Example: master
                                    // 0x00010001 and own 0x00010000 give merged 0, so the value
                                    // stays 0x00010000 and the shape's own setting wins.
                                    Shape.setProperty(properties, masterProperty.getId(), merged & 0xffff | ownValue & ~(merged & ~0xffff | merged >> 16 & 0xffff));
                                } else {
                                    // The shape has no flag word with this id yet, so the master's
                                    // property object is added as is.
                                    Shape.addProperty(properties, masterProperty);
                                }
                            } else {
                                Shape.addProperty(properties, masterProperty);
                            }
                        }
                    }
                }
            }
            // Marking the record completed is what stops later setOwner calls from reapplying
            // defaults and re-adding master properties.
            properties.complete();
        }
    }

    /**
     * Lazily creates the anchor via createAnchor. prepareShape calls this first because
     * ensureGeometry and the local rectangles read anchor without null checks; subclasses may
     * supply a different default box.
     */
    public void ensureBounds() {
        if (anchor == null) {
            anchor = createAnchor();
        }
    }

    /**
     * Builds the adjust-value map passed to PathBuilder.apply. For most types it stores
     * consecutive properties as adj0, adj1 and so on, stopping at the first gap, and returns null
     * if the first one, 327, is absent. A null typeName takes this route too, while roundRect
     * instead gets a single fractional adj0.
     */
    public AdjustValues getAdjustments(String typeName) {
        AdjustValues adjustValues = new AdjustValues();
        if (typeName == null || !typeName.equalsIgnoreCase("roundRect")) {
            // Adjust values are read from properties 327 to 336.
            for (int i = 0; i <= 9; i++) {
                // readAdjustment returns -1, 0 or 1; with 327 and 328 present but 329 absent, the
                // loop stores adj0 and adj1 and returns on the third pass.
                int result = readAdjustment((short) (i + 327), adjustValues);
                if (result == -1) {
                    return null;
                }
                if (result == 0) {
                    return adjustValues;
                }
            }
            return adjustValues;
        }
        // Default fraction used when roundRect has no property 327.
        float f = 0.167f;
        final IntProperty property = getSimpleProperty((short) 327);
        if (property != null) {
            f = property.getValue();
            // Values above 1 are read as parts of 21600, so 5400 becomes 0.25; values of 0 or 1
            // are used unchanged.
            if (f > 1) {
                f /= 21600;
            }
        }
        // Stored as a formula string, e.g. "val 0.25".
        adjustValues.put("adj0", "val " + String.valueOf(f));
        return adjustValues;
    }

    /**
     * Reads one adjust property and, when present, stores it under "adj" plus its offset from 327
     * as a "val" formula and returns 1. An absent property returns -1 only for index 327 and 0
     * otherwise, which getAdjustments turns into null or an early stop.
     */
    public int readAdjustment(short adjustIndex, AdjustValues adjust) {
        final IntProperty property = getSimpleProperty(adjustIndex);
        if (property == null) {
            if (adjustIndex == 327) {
                return -1;
            }
            return 0;
        } else {
            // The int passes through a float, so it is written as a whole number; property 328
            // holding 10800 becomes adj1 = "val 10800".
            int value = (int) (property.getValue() * 1.0F);
            adjust.put("adj" + String.valueOf(adjustIndex - 327), "val " + String.valueOf(value));
            return 1;
        }
    }

    /**
     * Creates the fill painter once; later calls reuse the cached one.
     */
    public void ensureFillPath() {
        if (fillPath == null) {
            fillPath = createFill();
        }
    }

    /**
     * Creates the stroke once; when createLine returned null the attempt is repeated on each call.
     */
    public void ensureLinePath() {
        if (linePath == null) {
            linePath = createLine();
        }
    }

    /**
     * Builds the preset geometry once, from a frame equal to the anchor rectangle, so anchor must
     * already be set by ensureBounds. If the type has no name or PresetGeometries has no entry for
     * it, geometryPath stays null and the lookup is repeated on the next call.
     */
    public void ensureGeometry() {
        if (geometryPath == null) {
            ShapeFrame shapeFrame = new ShapeFrame();
            shapeFrame.left = anchor.getX();
            shapeFrame.top = anchor.getY();
            shapeFrame.right = anchor.getX() + anchor.getWidth();
            shapeFrame.bottom = anchor.getY() + anchor.getHeight();
            String typeName = ShapeTypes.typeName(getShapeType());
            // Adjustments are gathered before the preset lookup, even when no preset is then
            // found.
            AdjustValues adjustments = getAdjustments(typeName);
            CustomGeometry customGeometry = null;
            if(typeName!=null){
                customGeometry = PresetGeometries.find(typeName);
            }
            if (customGeometry != null) {
                // The builder depends on the preset name; apply evaluates the preset with the
                // shape's adjust values before buildPath reads the resulting path list.
                PathBuilder pathBuilder = createPathBuilder(shapeFrame, typeName);
                pathBuilder.apply(customGeometry, adjustments);
                geometryPath = buildPath(shapeFrame, pathBuilder);
            }
        }
    }

    /**
     * Converts the builder's evaluated path list into a CompositeRenderer holding one PathShape
     * per non-null path with at least one command. Each command is resolved through resolveX,
     * resolveY and resolveAngle and appended as a PathSegment. Alongside, it tracks the pen, the
     * subpath start and the first and last drawn points with their direction angles, which become
     * the PathShape's anchor and pivot values. Returns null when the builder or its path list is
     * null or the list has no children.
     */
    public com.quaviza.render.CompositeRenderer buildPath(ShapeFrame shapeFrame, PathBuilder pathBuilder) {
        com.quaviza.render.CompositeRenderer compositeRenderer;
        if (pathBuilder == null) {
            compositeRenderer = null;
        } else if (pathBuilder.getPathList() == null) {
            compositeRenderer = null;
        } else {
            PathList pathList = pathBuilder.getPathList();
            if (pathList != null && pathList.childList != null && pathList.childList.size() >= 1) {
                compositeRenderer = new com.quaviza.render.CompositeRenderer();
                compositeRenderer.scaleY = pathBuilder.scaleY;
                for (XmlNode xmlNode : (List<XmlNode>) pathList.childList) {
                    if (xmlNode != null) {
                        // Every non-null child must be a ShapePath; any other node type would fail
                        // the cast.
                        ShapePath shapePath = (ShapePath) xmlNode;
                        // The path's width and height are passed to every resolveX and resolveY
                        // call for this path's commands.
                        long width = shapePath.getWidth();
                        long height = shapePath.getHeight();
                        boolean stroked = shapePath.isStroke();
                        String fill = shapePath.getFill();
                        // Paths with no commands are skipped, so the renderer can hold fewer
                        // shapes than the list has paths, or none.
                        if (shapePath.childList != null && shapePath.childList.size() >= 1) {
                            PathShape pathShape = new PathShape();
                            if (shapePath.childList != null) {
                                // Per-path state: start is the last moveTo target, used by close;
                                // current is the pen; point and anchorAngle describe where drawing
                                // begins, point2 and pivotAngle where it ends.
                                double startX = 0.0;
                                double startY = 0.0;
                                double pivotAngle = 0.0;
                                Point point = new Point();
                                Point point2 = new Point();
                                double currentX = 0.0;
                                double currentY = 0.0;
                                // isFirst is cleared by the first drawn segment of the whole path,
                                // not per subpath, so later moveTo commands do not move the
                                // anchor.
                                boolean isFirst = true;
                                double anchorAngle = 0.0;
                                for (XmlNode childNode : (List<XmlNode>) shapePath.childList) {
                                    if (childNode != null) {
                                        String tagName = childNode.name;
                                        // Tag names are compared ignoring case; unrecognised tags
                                        // add no segment and leave the state untouched.
                                        if (tagName.equalsIgnoreCase("moveTo")) {
                                            MoveTo moveTo = (MoveTo) childNode;
                                            String x = moveTo.getX();
                                            String y = moveTo.getY();
                                            // A command with a missing coordinate is skipped,
                                            // leaving the pen where it was.
                                            if (x != null && y != null) {
                                                double resolvedX = pathBuilder.resolveX(x, width);
                                                double resolvedY = pathBuilder.resolveY(y, height);
                                                currentX = resolvedX + 0.0;
                                                currentY = resolvedY + 0.0;
                                                PathSegment pathSegment = new PathSegment();
                                                pathSegment.type = PathSegment.MOVE_TO;
                                                pathSegment.x1 = (float) currentX;
                                                pathSegment.y1 = (float) currentY;
                                                pathShape.segments.add(pathSegment);
                                                // Remembered as the subpath start so close can
                                                // return to it and the first drawn segment can use
                                                // it as the anchor point.
                                                startY = currentY;
                                                startX = currentX;
                                            }
                                        } else if (tagName.equalsIgnoreCase("lnTo")) {
                                            LineTo lineTo = (LineTo) childNode;
                                            String x = lineTo.getX();
                                            String y = lineTo.getY();
                                            if (x != null && y != null) {
                                                double resolvedX = pathBuilder.resolveX(x, width);
                                                double resolvedY = pathBuilder.resolveY(y, height);
                                                double endX = resolvedX + 0.0;
                                                double endY = resolvedY + 0.0;
                                                PathSegment pathSegment = new PathSegment();
                                                pathSegment.type = PathSegment.LINE_TO;
                                                pathSegment.x1 = (float) endX;
                                                pathSegment.y1 = (float) endY;
                                                pathShape.segments.add(pathSegment);
                                                // The first drawn segment fixes the anchor at the
                                                // subpath start, angled along the line; if no moveTo
                                                // came before it, the start is (0,0).
                                                if (isFirst) {
                                                    point.x = (int) startX;
                                                    point.y = (int) startY;
                                                    anchorAngle = angleBetween(startX, startY, endX, endY);
                                                    isFirst = false;
                                                }
                                                point2.x = (int) endX;
                                                point2.y = (int) endY;
                                                // The pivot points from the new end back to the
                                                // previous pen position; a line from (0,0) to (10,0)
                                                // gives a pivot of pi.
                                                pivotAngle = angleBetween(endX, endY, currentX, currentY);
                                                currentY = endY;
                                                currentX = endX;
                                            }
                                        } else if (tagName.equalsIgnoreCase("arcTo")) {
                                            ArcTo arcTo = (ArcTo) childNode;
                                            String widthRadius = arcTo.getWidthRadius();
                                            String heightRadius = arcTo.getHeightRadius();
                                            String startAngle = arcTo.getStartAngle();
                                            String swingAngle = arcTo.getSwingAngle();
                                            if (widthRadius != null && heightRadius != null && startAngle != null && swingAngle != null) {
                                                double radiusX = pathBuilder.resolveX(widthRadius, width);
                                                double radiusY = pathBuilder.resolveY(heightRadius, height);
                                                double startValue = pathBuilder.resolveAngle(startAngle);
                                                double swingValue = pathBuilder.resolveAngle(swingAngle);
                                                // Resolved angles are in 60000ths of a degree and
                                                // rounded to whole degrees: 5400000 becomes 90, then
                                                // pi/2 radians.
                                                double startDegrees = roundAngle(startValue);
                                                double swingDegrees = roundAngle(swingValue);
                                                double toRadians = Math.toRadians(startDegrees);
                                                double toRadians2 = Math.toRadians(swingDegrees);
                                                // normalizeAngle drops whole turns but keeps the
                                                // sign, so the sweep can still run either way.
                                                double start = normalizeAngle(toRadians);
                                                double swing = normalizeAngle(toRadians2);
                                                // The pen lies on the ellipse at the start angle, so
                                                // the centre is found by stepping back along the
                                                // radius. With the pen at (100,50), both radii 50
                                                // and start 0, the centre is (50,50) and the bounds
                                                // are (0,0)-(100,100).
                                                double centerX = currentX - Math.cos(start) * radiusX;
                                                double centerY = currentY - Math.sin(start) * radiusY;
                                                PathSegment pathSegment = new PathSegment();
                                                pathSegment.type = PathSegment.ARC_TO;
                                                pathSegment.startAngle = (float) Math.toDegrees(start);
                                                pathSegment.sweepAngle = (float) Math.toDegrees(swing);
                                                pathSegment.arcBounds = new RectF((float) (centerX - radiusX), (float) (centerY - radiusY),
                                                        (float) (centerX + radiusX), (float) (centerY + radiusY));
                                                pathShape.segments.add(pathSegment);
                                                // A 0.01 radian step in the sweep's direction
                                                // samples a point just after the start and just
                                                // before the end, giving near-tangent directions for
                                                // the anchor and pivot angles.
                                                double step;
                                                if (swing < 0.0) {
                                                    step = -0.01;
                                                } else {
                                                    step = 0.01;
                                                }
                                                double nextX = centerX + Math.cos(start + step) * radiusX;
                                                double nextY = centerY + Math.sin(start + step) * radiusY;
                                                if (isFirst) {
                                                    point.x = (int) startX;
                                                    point.y = (int) startY;
                                                    anchorAngle = angleBetween(startX, startY, nextX, nextY);
                                                    isFirst = false;
                                                }
                                                // point2 is truncated to whole units while the pen
                                                // below keeps full precision.
                                                point2.x = (int) (Math.cos(start + swing) * radiusX + centerX);
                                                point2.y = (int) (Math.sin(start + swing) * radiusY + centerY);
                                                // The pen moves to the arc's end at start+swing, so
                                                // the next command continues from there.
                                                currentX = centerX + Math.cos(start + swing) * radiusX;
                                                currentY = centerY + Math.sin(start + swing) * radiusY;
                                                pivotAngle = angleBetween(currentX, currentY, centerX + Math.cos(start + swing - step) * radiusX,
                                                        centerY + Math.sin(start + swing - step) * radiusY);
                                            }
                                        } else if (tagName.equalsIgnoreCase("eclipseArc")) {
                                            // The arc is given by a bounding box (x1,y1)-(x2,y2)
                                            // and by start and end points (x3,y3) and (x4,y4),
                                            // whose angles around the box centre set its extent.
                                            EclipseArc eclipseArc = (EclipseArc) childNode;
                                            boolean isStroked = eclipseArc.stroked;
                                            String x1 = eclipseArc.getX1();
                                            String y1 = eclipseArc.getY1();
                                            String x2 = eclipseArc.getX2();
                                            String y2 = eclipseArc.getY2();
                                            String x3 = eclipseArc.getX3();
                                            String y3 = eclipseArc.getY3();
                                            String x4 = eclipseArc.getX4();
                                            String y4 = eclipseArc.getY4();
                                            if (x1 != null && y1 != null && x2 != null && y2 != null && x3 != null
                                                    && y3 != null && x4 != null && y4 != null) {
                                                double left = pathBuilder.resolveX(x1, width);
                                                double top = pathBuilder.resolveY(y1, height);
                                                double right = pathBuilder.resolveX(x2, width);
                                                double bottom = pathBuilder.resolveY(y2, height);
                                                double fromX = pathBuilder.resolveX(x3, width);
                                                double fromY = pathBuilder.resolveY(y3, height);
                                                double toX = pathBuilder.resolveX(x4, width);
                                                double toY = pathBuilder.resolveY(y4, height);
                                                RectF rectF = new RectF((float) left, (float) top, (float) right, (float) bottom);
                                                // The pen is set to the box centre, which then
                                                // serves as the origin for both angles.
                                                currentX = rectF.centerX();
                                                currentY = rectF.centerY();
                                                // Angles are measured with y negated,
                                                // counterclockwise as on paper, and shifted into
                                                // [0,360).
                                                double fromDegrees = Math.toDegrees(Math.atan2(-(fromY - currentY), fromX - currentX));
                                                if (fromDegrees < 0.0) {
                                                    fromDegrees += 360.0;
                                                }
                                                double toDegrees = Math.toDegrees(Math.atan2(-(toY - currentY), toX - currentX));
                                                if (toDegrees < 0.0) {
                                                    toDegrees += 360.0;
                                                }
                                                // The stroked flag picks the direction: stroked
                                                // makes the sweep non-negative, otherwise it is
                                                // non-positive. For box (0,0)-(100,100), from
                                                // (100,50) at 0 and to (50,0) at 90, stroked turns
                                                // to into -270 and sweeps 270; unstroked keeps 90
                                                // and sweeps -90.
                                                if (isStroked && toDegrees > fromDegrees) {
                                                    toDegrees -= 360.0;
                                                } else if (!isStroked && toDegrees < fromDegrees) {
                                                    toDegrees += 360.0;
                                                }
                                                double sweep = fromDegrees - toDegrees;
                                                PathSegment pathSegment = new PathSegment();
                                                pathSegment.type = PathSegment.ARC_TO;
                                                // Negating converts back to the y-down canvas
                                                // convention of the arc segment.
                                                pathSegment.startAngle = (float) -fromDegrees;
                                                pathSegment.sweepAngle = (float) sweep;
                                                pathSegment.arcBounds = rectF;
                                                pathShape.segments.add(pathSegment);
                                                if (isFirst) {
                                                    point.x = (int) fromX;
                                                    point.y = (int) fromY;
                                                    // Here the anchor and pivot angles are the radius
                                                    // directions of the start and end points, converted
                                                    // to radians.
                                                    anchorAngle = Math.toRadians(fromDegrees);
                                                    isFirst = false;
                                                }
                                                point2.x = (int) toX;
                                                point2.y = (int) toY;
                                                pivotAngle = Math.toRadians(toDegrees);
                                            }
                                        } else if (tagName.equalsIgnoreCase("quadBezTo")) {
                                            QuadBezierTo quadBezierTo = (QuadBezierTo) childNode;
                                            String x1 = quadBezierTo.getX1();
                                            String y1 = quadBezierTo.getY1();
                                            String x2 = quadBezierTo.getX2();
                                            String y2 = quadBezierTo.getY2();
                                            if (x1 != null && y1 != null && x2 != null && y2 != null) {
                                                double resolvedX1 = pathBuilder.resolveX(x1, width);
                                                double resolvedY1 = pathBuilder.resolveY(y1, height);
                                                double resolvedX2 = pathBuilder.resolveX(x2, width);
                                                double resolvedY2 = pathBuilder.resolveY(y2, height);
                                                double controlX = resolvedX1 + 0.0;
                                                double controlY = resolvedY1 + 0.0;
                                                currentX = resolvedX2 + 0.0;
                                                currentY = resolvedY2 + 0.0;
                                                PathSegment pathSegment = new PathSegment();
                                                pathSegment.type = PathSegment.QUAD_TO;
                                                pathSegment.x1 = (float) controlX;
                                                pathSegment.y1 = (float) controlY;
                                                pathSegment.x2 = (float) currentX;
                                                pathSegment.y2 = (float) currentY;
                                                pathShape.segments.add(pathSegment);
                                                // The anchor angle aims from the subpath start at
                                                // the control point, and the pivot aims from the end
                                                // point at the same control point.
                                                if (isFirst) {
                                                    point.x = (int) startX;
                                                    point.y = (int) startY;
                                                    anchorAngle = angleBetween(startX, startY, controlX, controlY);
                                                    isFirst = false;
                                                }
                                                point2.x = (int) currentX;
                                                point2.y = (int) currentY;
                                                pivotAngle = angleBetween(currentX, currentY, controlX, controlY);
                                            }
                                        } else if (tagName.equalsIgnoreCase("cubicBezTo")) {
                                            CubicBezierTo cubicBezierTo = (CubicBezierTo) childNode;
                                            String x1 = cubicBezierTo.getX1();
                                            String y1 = cubicBezierTo.getY1();
                                            String x2 = cubicBezierTo.getX2();
                                            String y2 = cubicBezierTo.getY2();
                                            String x3 = cubicBezierTo.getX3();
                                            String y3 = cubicBezierTo.getY3();
                                            if (x1 != null && y1 != null && x2 != null && y2 != null && x3 != null
                                                    && y3 != null) {
                                                double resolvedX1 = pathBuilder.resolveX(x1, width);
                                                double resolvedY1 = pathBuilder.resolveY(y1, height);
                                                double resolvedX2 = pathBuilder.resolveX(x2, width);
                                                double resolvedY2 = pathBuilder.resolveY(y2, height);
                                                double resolvedX3 = pathBuilder.resolveX(x3, width);
                                                double resolvedY3 = pathBuilder.resolveY(y3, height);
                                                double control1X = resolvedX1 + 0.0;
                                                double control1Y = resolvedY1 + 0.0;
                                                double control2X = resolvedX2 + 0.0;
                                                double control2Y = resolvedY2 + 0.0;
                                                currentX = resolvedX3 + 0.0;
                                                currentY = resolvedY3 + 0.0;
                                                PathSegment pathSegment = new PathSegment();
                                                pathSegment.type = PathSegment.CUBIC_TO;
                                                pathSegment.x1 = (float) control1X;
                                                pathSegment.y1 = (float) control1Y;
                                                pathSegment.x2 = (float) control2X;
                                                pathSegment.y2 = (float) control2Y;
                                                pathSegment.x3 = (float) currentX;
                                                pathSegment.y3 = (float) currentY;
                                                pathShape.segments.add(pathSegment);
                                                // The anchor aims at the first control point and the
                                                // pivot from the end point at the second, matching
                                                // the curve's directions at its two ends.
                                                if (isFirst) {
                                                    point.x = (int) startX;
                                                    point.y = (int) startY;
                                                    anchorAngle = angleBetween(startX, startY, control1X, control1Y);
                                                    isFirst = false;
                                                }
                                                point2.x = (int) currentX;
                                                point2.y = (int) currentY;
                                                pivotAngle = angleBetween(currentX, currentY, control2X, control2Y);
                                            }
                                        } else if (tagName.equalsIgnoreCase("close")) {
                                            PathSegment pathSegment = new PathSegment();
                                            pathSegment.type = PathSegment.CLOSE;
                                            pathShape.segments.add(pathSegment);
                                            // A close before anything is drawn only adds the
                                            // segment; otherwise the pen returns to the subpath
                                            // start and the pivot is taken along the closing edge.
                                            if (!isFirst) {
                                                point2.x = (int) startX;
                                                point2.y = (int) startY;
                                                pivotAngle = angleBetween(startX, startY, currentX, currentY);
                                                currentY = startY;
                                                currentX = startX;
                                            }
                                        }
                                    }
                                }
                                // Anchor data come from the first drawn command and pivot data
                                // from the last; with no drawn command both points stay (0,0) and
                                // both angles 0.
                                pathShape.anchorPoint = point;
                                pathShape.anchorValue = (float) anchorAngle;
                                pathShape.pivotPoint = point2;
                                pathShape.pivotValue = (float) pivotAngle;
                                // Stroke and fill mode are copied per path, so the paths of one
                                // preset can differ.
                                pathShape.stroked = stroked;
                                pathShape.fillMode = fill;
                                compositeRenderer.shapes.add(pathShape);
                            }
                        }
                    }
                }
            } else {
                compositeRenderer = null;
            }
        }
        return compositeRenderer;
    }

    /**
     * Direction in radians from (d,d2) to (d3,d4), between -pi and pi; (0,0) to (0,10) gives pi/2.
     */
    private double angleBetween(double d, double d2, double d3, double d4) {
        return Math.atan2(d4 - d2, d3 - d);
    }

    /**
     * Removes whole 2*pi turns while keeping the sign: 7.0 becomes about 0.717 and -7.0 about
     * -0.717. Exactly 2*pi is left unchanged because the loop tests strictly greater.
     */
    private double normalizeAngle(double d) {
        double d2 = d;
        if (d > 0) {
            while (d2 - 6.283185307179586d > 0) {
                d2 -= 6.283185307179586d;
            }
        } else if (d < 0) {
            while (d2 + 6.283185307179586d < 0) {
                d2 += 6.283185307179586d;
            }
        }
        return d2;
    }

    /**
     * Divides by 60000 and rounds to the nearest whole value; 5430000 is 90.5 and gives 91.
     */
    private long roundAngle(double d) {
        return Math.round(d / 60000);
    }

    /**
     * Chooses a PathBuilder for the preset: eight names, matched ignoring case, get an explicit
     * float factor (2.0, 2.5, 0.4 or 1.0), and every other name, or null, uses the one-argument
     * constructor.
     */
    public PathBuilder createPathBuilder(ShapeFrame shapeFrame, String typeName) {
        if (typeName != null) {
            if (typeName.equalsIgnoreCase("moon")) {
                return new PathBuilder(shapeFrame, 2.0f);
            }
            if (typeName.equalsIgnoreCase("curvedRightArrow")) {
                return new PathBuilder(shapeFrame, 2.5f);
            }
            if (typeName.equalsIgnoreCase("curvedLeftArrow")) {
                return new PathBuilder(shapeFrame, 2.5f);
            }
            if (typeName.equalsIgnoreCase("curvedUpArrow")) {
                return new PathBuilder(shapeFrame, 0.4f);
            }
            if (typeName.equalsIgnoreCase("curvedDownArrow")) {
                return new PathBuilder(shapeFrame, 0.4f);
            }
            if (typeName.equalsIgnoreCase("noSmoking")) {
                return new PathBuilder(shapeFrame, 1.0f);
            }
            if (typeName.equalsIgnoreCase("circularArrow")) {
                return new PathBuilder(shapeFrame, 1.0f);
            }
            if (typeName.equalsIgnoreCase("flowChartMagneticTape")) {
                return new PathBuilder(shapeFrame, 1.0f);
            }
        }
        return new PathBuilder(shapeFrame);
    }

    /**
     * Draws onto the canvas held by the Graphics2D wrapper.
     */
    @Override
    public void render(Graphics2D graphics2D) {
        draw(graphics2D.canvas);
    }

    /**
     * Order matters: prepareShape fills the caches before anything is painted, the transform is
     * applied after save, and restoreToCount undoes it so later drawing is unaffected. Fill and
     * outline come first so drawContent paints on top of them. Hidden shapes skip everything,
     * including preparation.
     */
    public void draw(Canvas canvas) {
        if (!isHidden()) {
            prepareDraw();
            prepareShape();
            int save = canvas.save();
            applyTransform(canvas);
            drawFillAndStroke(canvas);
            drawContent(canvas);
            canvas.restoreToCount(save);
        }
    }

    /**
     * Paints in the local box (0,0,width,height), relying on the transform from draw to place it;
     * the canvas is cast to RenderCanvas without a check. Without geometry, fill and outline are
     * drawn as a rectangle; with geometry both go to the renderer, even when null.
     */
    public void drawFillAndStroke(Canvas canvas) {
        RectF rectF = new RectF(0.0f, 0.0f, (float) anchor.getWidth(), (float) anchor.getHeight());
        if (geometryPath == null) {
            if(fillPath!=null){
                fillPath.drawRect((RenderCanvas) canvas, rectF);
            }
            if(linePath!=null){
                linePath.strokeRect((RenderCanvas) canvas, rectF);
            }
        }else{
            this.geometryPath.drawShapes((RenderCanvas) canvas, this.fillPath, this.linePath, rectF);
        }
    }

    /**
     * Converts the shape's fill style into a painter; reached once through ensureFillPath.
     */
    private Painter createFill() {
        return getFillStyle().toPainter();
    }

    /**
     * Builds a Stroke from the line properties, or returns null when there is no line colour.
     * Dash, compound and arrow codes are mapped to named styles; a code missing from a dash or
     * compound switch leaves that style unassigned.
     */
    private Stroke createLine() {
        org.apache.poi.graphics.model.geom.ColorValue lineColor = getLineColor();
        Stroke stroke = null;
        if (lineColor != null) {
            Stroke stroke2 = new Stroke();
            stroke2.width = (float) getLineWidth();
            // Positive widths below this threshold become 0; zero and larger widths pass
            // unchanged.
            if (stroke2.width > 0.0f && stroke2.width < 0.0015748031f) {
                stroke2.width = 0.0f;
            }
            // Line ends use butt caps in every case.
            stroke2.cap = Paint.Cap.BUTT;
            switch (getLineDashing()) {
                case 1:
                    stroke2.dashStyle = "sysDash";
                    break;
                case 2:
                    stroke2.dashStyle = "sysDot";
                    break;
                case 6:
                    stroke2.dashStyle = "dash";
                    break;
                case 7:
                    stroke2.dashStyle = "lgDash";
                    break;
                case 8:
                    stroke2.dashStyle = "dashDot";
                    break;
                case 9:
                    stroke2.dashStyle = "lgDashDot";
                    break;
                case 10:
                    stroke2.dashStyle = "lgDashDotDot";
                    break;
            }
            switch (getLineCompound()) {
                case 1:
                    stroke2.compoundStyle = "dbl";
                    break;
                case 2:
                    stroke2.compoundStyle = "thickThin";
                    break;
                case 3:
                    stroke2.compoundStyle = "thinThick";
                    break;
                case 4:
                    stroke2.compoundStyle = "tri";
                    break;
            }
            stroke2.color = new SolidColor();
            stroke2.color.visible = false;
            stroke2.color.color = lineColor.getColor();
            int arrowType = getLineStartArrow();
            // -1 means no start arrow; codes 1 and 5 both give "arrow", and any other code still
            // creates a LineEnd, with an empty name.
            if (arrowType != -1) {
                String str = "";
                switch (arrowType) {
                    case 1:
                    case 5:
                        str = "arrow";
                        break;
                    case 2:
                        str = "stealth";
                        break;
                    case 3:
                        str = "diamond";
                        break;
                    case 4:
                        str = "oval";
                        break;
                }
                stroke2.startMarker = new LineEnd(str);
            }
            arrowType = getLineEndArrow();
            // Same mapping as the start arrow, applied to the far end of the line.
            if (arrowType != -1) {
                String str = "";
                switch (arrowType) {
                    case 1:
                    case 5:
                        str = "arrow";
                        break;
                    case 2:
                        str = "stealth";
                        break;
                    case 3:
                        str = "diamond";
                        break;
                    case 4:
                        str = "oval";
                        break;
                }
                stroke2.endMarker = new LineEnd(str);
            }
            stroke = stroke2;
        }
        return stroke;
    }

    /**
     * Creates whatever is missing (anchor, fill, stroke, geometry) in that order, then prepares
     * them for the local box. The anchor comes first because the box and the geometry read it;
     * fill and stroke come before the geometry so renderShapes receives them. Calling it again
     * reuses the caches and repeats only the preparation step.
     */
    public void prepareShape() {
        ensureBounds();
        RectF rectF = new RectF(0.0f, 0.0f, (float) anchor.getWidth(), (float) anchor.getHeight());
        ensureFillPath();
        ensureLinePath();
        ensureGeometry();
        if (this.geometryPath == null) {
            if (this.fillPath != null) {
                this.fillPath.prepare(rectF);
            }
            if (this.linePath != null) {
                this.linePath.preloadRect(rectF);
            }
        } else {
            geometryPath.renderShapes(fillPath, linePath, rectF);
        }
    }

    /**
     * Reads the -4085 property table; the shape is hidden when bit 0x2 of property 959 is set, so
     * 3 is hidden and 1 is not. A missing table or property means visible.
     */
    private boolean isHidden() {
        org.apache.poi.xls.drawing.PropertiesRecord properties = (org.apache.poi.xls.drawing.PropertiesRecord) Shape.findChild(shapeContainer, -4085);
        if (properties != null) {
            IntProperty property = (IntProperty) Shape.getProperty(properties, 959);
            if (property != null) {
                return (property.getValue() & 2) != 0;
            }
        }
        return false;
    }
}
