/*
 * Converts parsed DrawingML elements into render objects such as ShapeNode, PageShape, ClipNode,
 * GroupNode and table shapes, covering transforms, fills, outlines, geometry paths, pictures, text
 * bodies, groups and tables. Each entry point (createShape, createShapeNode, createGroup, the
 * picture and table builders) first reads the node's transform through toBounds or createExtent.
 * It then builds fills with createFill, outlines with createLine and path segments with
 * convertGeometry, while text flows through createTextBody, createParagraph and the run builders.
 * Colors become strings through resolveColor and its parsers, which recurse into the theme and
 * apply each node's modifier children last. setTheme should run before any instance method, since
 * fills, lines, scheme colors and text props read the theme field, and the auto-numbering state is
 * static and reset for each text body.
 */
package com.quaviza.drawing.convert;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;

import com.quaviza.canvas.ColorConverter;
import com.quaviza.canvas.PaintFactory;
import com.quaviza.workbook.DrawingLoader;
import com.quaviza.workbook.SheetController;
import com.quaviza.richtext.BlockStyle;
import com.quaviza.richtext.CharProps;
import com.quaviza.richtext.FontEntry;
import com.quaviza.richtext.FontSpec;
import com.quaviza.richtext.Length;
import com.quaviza.richtext.LocalImage;
import com.quaviza.richtext.Marker;
import com.quaviza.richtext.Paragraph;
import com.quaviza.richtext.ParagraphStyle;
import com.quaviza.richtext.Section;
import com.quaviza.richtext.TextHolder;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.ooxml.dml.BlipFill;
import com.quaviza.ooxml.dml.BodyProps;
import com.quaviza.ooxml.dml.GraphicData;
import com.quaviza.ooxml.dml.GraphicFrame;
import com.quaviza.ooxml.dml.GroupShape;
import com.quaviza.ooxml.dml.NonVisualGraphicFrameProperties;
import com.quaviza.ooxml.dml.ParagraphProperties;
import com.quaviza.ooxml.dml.Picture;
import com.quaviza.ooxml.dml.PresetGeometry;
import com.quaviza.ooxml.dml.RunNode;
import com.quaviza.ooxml.dml.RunStyle;
import com.quaviza.ooxml.dml.ShapeBase;
import com.quaviza.ooxml.dml.ShapeElement;
import com.quaviza.ooxml.dml.StyleRef;
import com.quaviza.ooxml.dml.TextBody;
import com.quaviza.ooxml.dml.TextParagraph;
import com.quaviza.ooxml.dml.TextRun;
import com.quaviza.ooxml.dml.Transform;
import com.quaviza.fill.FillRect;
import com.quaviza.fill.GradientStop;
import com.quaviza.fill.ImageTransform;
import com.quaviza.fill.LinearGradient2;
import com.quaviza.fill.PatternFill;
import com.quaviza.fill.Tile;
import com.quaviza.fill.Stretch;
import com.quaviza.geometry.AdjustValues;
import com.quaviza.geometry.ArcTo;
import com.quaviza.ooxml.geometry.Bounds;
import com.quaviza.geometry.CubicBezierTo;
import com.quaviza.geometry.CustomGeometry;
import com.quaviza.geometry.EclipseArc;
import com.quaviza.geometry.LineEnd;
import com.quaviza.geometry.LineTo;
import com.quaviza.geometry.MoveTo;
import com.quaviza.geometry.Path2;
import com.quaviza.geometry.PathList;
import com.quaviza.ooxml.geometry.PresetShapes;
import com.quaviza.geometry.QuadBezierTo;
import com.quaviza.ooxml.geometry.ShapeGeometry;
import com.quaviza.h.theme.ColorChoice;
import com.quaviza.h.theme.LineStyle;
import com.quaviza.h.theme.PlaceholderElement;
import com.quaviza.h.theme.RgbColor;
import com.quaviza.h.theme.SchemeColor;
import com.quaviza.h.theme.ScrgbColor;
import com.quaviza.h.theme.SystemColor;
import com.quaviza.h.theme.Theme;
import com.quaviza.h.text.NamedTextStyle;
import com.quaviza.h.text.TextSpacing;
import com.quaviza.render.Element;
import com.quaviza.render.ClipNode;
import com.quaviza.render.ColorFill;
import com.quaviza.render.ColorStop;
import com.quaviza.render.CompositeRenderer;
import com.quaviza.render.DelegatingPainter;
import com.quaviza.render.DrawContext;
import com.quaviza.render.Element;
import com.quaviza.render.ElementBox;
import com.quaviza.render.GradientFill;
import com.quaviza.render.GroupNode;
import com.quaviza.render.Insets;
import com.quaviza.render.Painter;
import com.quaviza.render.PathSegment;
import com.quaviza.render.PathShape;
import com.quaviza.render.PatternPainter;
import com.quaviza.render.ShapeNode;
import com.quaviza.render.SolidColor;
import com.quaviza.render.Stroke;
import com.quaviza.render.ShadowStyle;
import com.quaviza.render.TileTransform;
import com.quaviza.render.ElementBox;
import com.quaviza.context.PatternSource;
import com.quaviza.util.Units;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Most helpers are static and work only on their arguments; instance methods add the sheet context
 * (for its cache) and the theme.
 */
public class ShapeConverter {

	/**
	 * Running number of the current automatic-numbering list. Because it is static, every
	 * converter instance shares it. createTextBody resets it to 0, and createBullet advances it or
	 * restarts it.
	 */
	private static long autoNumCount = 0L;
	/**
	 * Scheme of the list that autoNumCount belongs to. createBullet compares each numbered
	 * paragraph's scheme with it to decide whether to continue the count or restart it.
	 */
	private static String autoNumScheme = "arabicPlain";
	/**
	 * Maps a system color name, taken from the val attribute, to a color string for parseSysColor.
	 * It is static and shared by all instances.
	 */
	private static HashMap schemeColorMap = new SystemColors();
	/**
	 * Maps preset color names to packed int colors. parsePresetColor casts each value to Integer
	 * and treats an unknown name as no color.
	 */
	private static HashMap presetColorMap = new NamedColors();
	/**
	 * Source of the shared cache (getCache()). That cache is passed to fills, pictures and
	 * paragraphs created by this converter.
	 */
	SheetController context = null;
	/**
	 * Theme used for scheme colors, line styles and fill styles. It stays null until setTheme is
	 * called, and while it is null scheme colors and theme style lookups give null.
	 */
	Theme theme = null;

	public ShapeConverter(SheetController context) {
		this.context = context;
	}

	/**
	 * Builds a pixel ElementBox from a DrawingML transform. It returns null when the transform is
	 * null or when any of offX, offY, cx or cy is missing. The draw context's scale multiplies
	 * every value before conversion. Offsets are computed only when applyScale is true or a
	 * context is given, otherwise x and y stay 0 and only the size and the flip and rotation flags
	 * are meaningful.
	 */
	private static ElementBox toBounds(Transform dmlTransform, DrawContext drawCtx, boolean applyScale) {
		ElementBox transform = null;
		if (dmlTransform != null) {
			final String offX = dmlTransform.getOffX();
			final String offY = dmlTransform.getOffY();
			final String sz_cx = dmlTransform.getExtCx();
			final String sz_cy = dmlTransform.getExtCy();
			final boolean flipH = dmlTransform.isFlipH();
			final boolean flipV = dmlTransform.isFlipV();
			final String rot = dmlTransform.getRot();
			float rotation = 0.0f;
			if (rot != null) {
				// Rotation is stored in 60000ths of a degree, so 5400000 becomes 90. A non-numeric
				// value throws out of this method.
				rotation = Float.valueOf(rot) / 60000.0f;
			}
			if (sz_cx != null && sz_cy != null && offX != null && offY != null) {
				float scaleX = 1.0f;
				float scaleY = 1.0f;
				if (drawCtx != null) {
					scaleX = drawCtx.scaleX;
					scaleY = drawCtx.scaleY;
				}
				// Every call in this class passes applyScale false, so in practice offsets are
				// filled in only when a draw context exists.
				final boolean eff_scale = applyScale || drawCtx != null;
				float x = 0.0f;
				float y = 0.0f;
				if (eff_scale) {
					// Scaling is applied to the raw EMU value before conversion, so a context
					// scale of 0.5 halves the pixel offset.
					x = DrawingLoader.emuToPixels(Double.parseDouble(offX) * scaleX);
				}
				if (eff_scale) {
					y = DrawingLoader.emuToPixels(Double.parseDouble(offY) * scaleY);
				}
				// Size is always computed and scaled, independent of the offset decision above.
				final float width = DrawingLoader.emuToPixels(Double.parseDouble(sz_cx) * scaleX);
				final float height = DrawingLoader.emuToPixels(Double.parseDouble(sz_cy) * scaleY);
				transform = new ElementBox();
				// Translation and position start equal. createShape later shifts the anchor and
				// translation together when it makes a text box relative to its shape.
				transform.translateX = x;
				transform.x = x;
				transform.translateY = y;
				transform.y = y;
				transform.width = width;
				transform.height = height;
				transform.flipVertical = flipV;
				transform.flipHorizontal = flipH;
				transform.rotation = rotation;
			}
		}
		return transform;
	}

	/**
	 * Returns a color string for a color container node. It tries child lookups in a fixed order
	 * and hands the first child found to its parser: scRGB, sRGB, HSL, system, scheme, then two
	 * preset lookups. Null input or no matching child gives null. box and fill reach only the
	 * scheme branch, which uses them for name mapping and for colors taken from the fill node.
	 */
	public static String resolveColor(final XmlNode colorInfo, final XmlNode box, final XmlNode fill,
			final Theme theme) {
		String color_str = null;
		if (colorInfo != null) {
			final XmlNode rgb = colorInfo.getChild("");
			if (rgb != null) {
				color_str = parseScrgbColor(rgb);
			} else {
				final XmlNode srgb = colorInfo.getChild("");
				if (srgb != null) {
					color_str = parseSrgbColor(srgb);
				} else {
					final XmlNode hsl = colorInfo.getChild("");
					if (hsl != null) {
						color_str = parseHslColor(hsl);
					} else {
						final XmlNode sys = colorInfo.getChild("");
						if (sys != null) {
							color_str = parseSysColor(sys);
						} else {
							// Only the scheme branch receives the mapping node and theme, because
							// the other color kinds are self-contained.
							final XmlNode scheme_color = colorInfo.getChild("schemeClr");
							if (scheme_color != null) {
								color_str = resolveSchemeColor(scheme_color, box, fill, theme);
							} else {
								final XmlNode preset_color = colorInfo.getChild("prst");
								if (preset_color != null) {
									color_str = parsePresetColor(preset_color);
								} else {
									final XmlNode preset_alt = colorInfo.getChild("");
									if (preset_alt != null) {
										color_str = parsePresetColor(preset_alt);
									}
								}
							}
						}
					}
				}
			}
		}
		return color_str;
	}

	/**
	 * Reads three components where 100000 means full intensity and scales each one to 0..255 with
	 * truncation, so 50000 gives 127 and 100000 gives 255. Modifier children are applied before
	 * formatting. A missing component or a parse failure gives null. The cast assumes the node is
	 * a ScrgbColor.
	 */
	public static String parseScrgbColor(final XmlNode color_node) {
		String hex_color = null;
		if (color_node == null) {
			return hex_color;
		}
		final ScrgbColor color_element = (ScrgbColor) color_node;
		final String red_str = color_element.getAttribute("");
		final String green_str = color_element.getAttribute("");
		final String blue_str = color_element.getAttribute("");
		if (red_str != null && green_str != null && blue_str != null) {
			try {
				int color = Color.rgb((int) (Float.valueOf(red_str) * 255.0f / 100000.0f),
						(int) (Float.valueOf(green_str) * 255.0f / 100000.0f),
						(int) (Float.valueOf(blue_str) * 255.0f / 100000.0f));
				color = applyColorTransforms(color, color_node);
				hex_color = colorToHex(color);
			} catch (Exception e) {
				hex_color = null;
			}
		}
		return hex_color;
	}

	/**
	 * Prefixes the val attribute with '#' so Color.parseColor reads it as hex, then applies the
	 * modifier children. A missing or unparseable val gives null instead of an exception.
	 */
	public static String parseSrgbColor(final XmlNode color_node) {
		String hex_color = null;
		if (color_node == null) {
			return hex_color;
		}
		final RgbColor color_element = (RgbColor) color_node;
		final String color_str = color_element.getAttribute("val");
		if (color_str != null) {
			try {
				int color = Color.parseColor("#" + color_str);
				color = applyColorTransforms(color, color_node);
				hex_color = colorToHex(color);
			} catch (Exception e2) {
				hex_color = null;
			}
		}
		return hex_color;
	}

	/**
	 * Hue, saturation and luminance each default to -1 when absent or not an integer, and
	 * ColorConverter receives those values unchanged. Unlike the other parsers, this one returns a
	 * formatted string for any non-null node.
	 */
	public static String parseHslColor(final XmlNode color_node) {
		String hex_color = null;
		if (color_node == null) {
			return hex_color;
		}
		final String hue_str = color_node.getAttribute("");
		int hue = -1;
		if (hue_str != null) {
			try {
				hue = Integer.parseInt(hue_str);
			} catch (Exception ex) {}
		}
		final String sat_str = color_node.getAttribute("");
		int saturation = -1;
		if (sat_str != null) {
			try {
				saturation = Integer.parseInt(sat_str);
			} catch (Exception ex2) {}
		}
		final String lum_str = color_node.getAttribute("");
		int luminance = -1;
		if (lum_str != null) {
			try {
				luminance = Integer.parseInt(lum_str);
			} catch (Exception ex3) {}
		}
		int color = new ColorConverter(hue, saturation, luminance).getColor();
		color = applyColorTransforms(color, color_node);
		hex_color = colorToHex(color);
		return hex_color;
	}

	public static String colorToHex(final int color) {
		return String.format("", Integer.valueOf(color & ~0));
	}

	/**
	 * Looks up the val name in presetColorMap, then applies the node's modifiers. An unknown name,
	 * a missing val or any exception gives null.
	 */
	public static String parsePresetColor(final XmlNode color_node) {
		String hex_color = null;
		if (color_node == null) {
			return hex_color;
		}
		String color_name = color_node.getAttribute("val");
		if (color_name != null) {
			try {
				if (ShapeConverter.presetColorMap.containsKey(color_name)) {
					int color = ((Integer) ShapeConverter.presetColorMap.get(color_name)).intValue();
					color = applyColorTransforms(color, color_node);
					hex_color = colorToHex(color);
				}
			} catch (Exception ex) {}
		}
		return hex_color;
	}

	/**
	 * Applies a color node's modifier children in document order. Children are fetched by the keys
	 * "0", "1" and so on until one is missing. Each child's tag picks a ColorConverter operation,
	 * with the child's value parsed as an integer (-1 if not numeric). One converter accumulates
	 * every step, so later modifiers act on the result of earlier ones. Unknown tags are ignored.
	 * A node whose children field is null returns the color unchanged.
	 */
	public static int applyColorTransforms(int color, final XmlNode parent) {
		if (parent.children != null) {
			final ColorConverter colorConverter = new ColorConverter(color);
			for (int i = 0;; ++i) {
				// The loop stops at the first missing index, so modifiers after a gap are never
				// applied.
				final XmlNode transform = parent.getChild(String.valueOf(i));
				if (transform == null) {
					break;
				}
				final String tag = transform.name;
				int value = -1;
				try {
					// The value is the child's text value, not an attribute. Children without a
					// numeric value pass -1 to the operation.
					value = Integer.parseInt(transform.value);
				} catch (Exception ex) {}
				if (tag.equals("tint")) {
					colorConverter.tint(value);
				} else if (tag.equals("shade")) {
					colorConverter.shade(value);
				} else if (tag.equals("alpha")) {
					colorConverter.alphaMod(value);
				} else if (tag.equals("")) {
					colorConverter.lumOff(value);
				} else if (tag.equals("")) {
					colorConverter.lumMod(value);
				} else if (tag.equals("")) {
					colorConverter.satOff(value);
				} else if (tag.equals("")) {
					colorConverter.satMod(value);
				} else if (tag.equals("")) {
					colorConverter.hueOff(value);
				} else if (tag.equals("")) {
					colorConverter.hueMod(value);
				}
			}
			color = colorConverter.getColor();
		}
		return color;
	}

	/**
	 * Dispatches on the fill element's tag, ignoring case, to a fill builder. noFill yields a
	 * plain Painter, while a null node or an unmatched tag yields null, which callers treat as no
	 * fill. box and attr are forwarded for scheme-color mapping and style references, and source
	 * is the cache that image and pattern fills need. The casts assume the tag matches the node's
	 * class.
	 */
	public static Painter createFill(final XmlNode fill, final XmlNode box, final XmlNode attr, final Theme theme,
			final PatternSource source) {
		Painter painter_info = null;
		if (fill == null || fill.name == null) {
			return painter_info;
		}
		final String tag = fill.name;
		if (tag != null) {
			if (tag.equalsIgnoreCase("noFill")) {
				// A bare Painter, not null, distinguishes an explicit empty fill from an absent
				// one.
				painter_info = new Painter();
			} else if (tag.equalsIgnoreCase("solidFill")) {
				painter_info = createSolidFill((Tile) fill, box, attr, theme);
			} else if (tag.equalsIgnoreCase("gradFill")) {
				painter_info = createGradientFill((com.quaviza.fill.GradientFill) fill, box, attr, theme);
			} else if (tag.equalsIgnoreCase("blipFill")) {
				painter_info = createBlipFill((BlipFill) fill, box, attr, theme, source);
			} else if (tag.equalsIgnoreCase("pattFill")) {
				painter_info = createPatternFill((PatternFill) fill, box, attr, theme, source);
			} else if (tag.equalsIgnoreCase("")) {
				painter_info = new DelegatingPainter();
			}
		}
		return painter_info;
	}

	/**
	 * Always returns a PatternPainter, even for a null pattern element. The preset name is mapped
	 * by PaintFactory.toPatternType, and a color that cannot be resolved keeps the painter's
	 * default.
	 */
	private static Painter createPatternFill(final PatternFill pattern_fill, final XmlNode box, final XmlNode attr,
			final Theme theme, final PatternSource source) {
		final PatternPainter painter_info = new PatternPainter(source);
		if (pattern_fill != null) {
			painter_info.type = PaintFactory.toPatternType(pattern_fill.getPreset());
			final ColorChoice bg = pattern_fill.getBackColor();
			if (bg != null) {
				final String bg_color = resolveColor(bg, box, attr, theme);
				if (bg_color != null) {
					painter_info.bgColor = Color.parseColor(bg_color);
				}
			}
			final ColorChoice fg = pattern_fill.getForeColor();
			if (bg != null) {
				final String fg_color = resolveColor(fg, box, attr, theme);
				if (fg_color != null) {
					painter_info.fgColor = Color.parseColor(fg_color);
				}
			}
		}
		return painter_info;
	}

	/**
	 * Chooses a ShapeGeometry constructor by preset name. Eight presets (moon, the four curved
	 * arrows, noSmoking, circularArrow and flowChartMagneticTape) get an extra float argument, and
	 * every other name, or null, uses the one-argument constructor. Names are matched ignoring
	 * case. The caller then calls setRect with the preset's path definition.
	 */
	public static ShapeGeometry createPresetGeometry(final Bounds bounds, final String preset_shape) {
		if (preset_shape != null) {
			if (preset_shape.equalsIgnoreCase("moon")) {
				final float moon_max_adj = 2.0f;
				return new ShapeGeometry(bounds, moon_max_adj);
			}
			if (preset_shape.equalsIgnoreCase("curvedRightArrow")) {
				final float min_arrow_adj = 2.5f;
				return new ShapeGeometry(bounds, min_arrow_adj);
			}
			if (preset_shape.equalsIgnoreCase("curvedLeftArrow")) {
				final float min_arrow_adj = 2.5f;
				return new ShapeGeometry(bounds, min_arrow_adj);
			}
			if (preset_shape.equalsIgnoreCase("curvedUpArrow")) {
				final float up_arrow_adj = 0.4f;
				return new ShapeGeometry(bounds, up_arrow_adj);
			}
			if (preset_shape.equalsIgnoreCase("curvedDownArrow")) {
				final float min_arrow_adj_2 = 0.4f;
				return new ShapeGeometry(bounds, min_arrow_adj_2);
			}
			if (preset_shape.equalsIgnoreCase("noSmoking")) {
				final float ns_adj = 1.0f;
				return new ShapeGeometry(bounds, ns_adj);
			}
			if (preset_shape.equalsIgnoreCase("circularArrow")) {
				final float ca_adj = 1.0f;
				return new ShapeGeometry(bounds, ca_adj);
			}
			if (preset_shape.equalsIgnoreCase("flowChartMagneticTape")) {
				final float fcmt_adj = 1.0f;
				return new ShapeGeometry(bounds, fcmt_adj);
			}
		}
		return new ShapeGeometry(bounds);
	}

	/**
	 * Turns a resolved geometry's path list into a CompositeRenderer with one PathShape per
	 * non-empty Path2. It returns null if the geometry or its path list is null or empty. Each
	 * coordinate is resolved by the geometry against that path's own width and height and then
	 * converted to pixels. Per path it records the start point and tangent angle of the first
	 * drawing segment and the end point and angle of the last one, all in radians.
	 */
	public static CompositeRenderer convertGeometry(final Bounds bounds, final ShapeGeometry geometry) {
		CompositeRenderer composite = null;
		new RectF().set(0.0f, 0.0f, DrawingLoader.emuToPixels(bounds.getWidthValue()),
				DrawingLoader.emuToPixels(bounds.getHeightValue()));
		if (geometry == null) {
			return composite;
		}
		if (geometry.getPathList() == null) {
			return composite;
		}
		final PathList path_list = geometry.getPathList();
		if (path_list == null || path_list.childList == null || path_list.childList.size() < 1) {
			return composite;
		}
		composite = new CompositeRenderer();
		// The geometry's vertical scale is carried over to the renderer unchanged.
		composite.scaleY = geometry.scaleY;
		// The cast assumes every child of the path list is a Path2.
		for (final XmlNode pathNode : (List<XmlNode>) path_list.childList) {
			if (pathNode == null) {
				continue;
			}
			final Path2 path_node = (Path2) pathNode;
			// Each path declares its own coordinate space. resolveX and resolveY map values in it
			// onto the shape size, and a size of 0 leaves the geometry to decide.
			final long tile_width = path_node.getWidth();
			final long tile_height = path_node.getHeight();
			final boolean tile_outline = path_node.isStroke();
			final String drawing_fill_mode = path_node.getFill();
			// Paths without commands are skipped, so the renderer can hold fewer shapes than the
			// list has paths.
			if (path_node.childList == null || path_node.childList.size() < 1) {
				continue;
			}
			final PathShape drawing_path = new PathShape();
			drawing_path.combinable = path_node.combinable;
			if (path_node.childList == null) {
				continue;
			}
			// start point of the current sub-path and the current pen position
			double move_y = 0.0;
			double path_end_angle = 0.0;
			final Point path_start_pt = new Point();
			final Point path_end_pt = new Point();
			double last_x = 0.0;
			double last_y = 0.0;
			// Stays true until the first line, arc or curve. That segment fixes the path's start
			// point and start angle, and a moveTo alone does not clear it.
			boolean first = true;
			double path_start_angle = 0.0;
			double move_x = 0.0;
			for (final XmlNode node : (List<XmlNode>) path_node.childList) {
				if (node == null) {
					continue;
				}
				final String name = node.name;
				if (name == null) {
					continue;
				}
				// moveTo only moves the pen and remembers the sub-path start. close and the first
				// drawing segment later read that start position.
				if (name.equalsIgnoreCase("moveTo")) {
					final MoveTo op = (MoveTo) node;
					final String xstr = op.getX();
					final String ystr = op.getY();
					if (xstr != null && ystr != null) {
						// Coordinates are resolved in EMU within the shape before conversion.
						// Commands missing either coordinate are dropped without a segment.
						final double _v = geometry.resolveX(xstr, tile_width);
						final double _h = geometry.resolveY(ystr, tile_height);
						last_x = DrawingLoader.emuToPixels(_v + 0.0);
						last_y = DrawingLoader.emuToPixels(_h + 0.0);
						final PathSegment seg = new PathSegment();
						seg.type = PathSegment.SEG_MOVE;
						seg.x1 = (float) last_x;
						seg.y1 = (float) last_y;
						drawing_path.segments.add(seg);
						move_y = last_y;
						move_x = last_x;
					}
				} else if (name.equalsIgnoreCase("")) {
					final LineTo op2 = (LineTo) node;
					final String xstr = op2.getX();
					final String ystr = op2.getY();
					if (xstr != null && ystr != null) {
						final double _v = geometry.resolveX(xstr, tile_width);
						final double _h = geometry.resolveY(ystr, tile_height);
						final double x1 = DrawingLoader.emuToPixels(_v + 0.0);
						final double y1 = DrawingLoader.emuToPixels(_h + 0.0);
						final PathSegment seg = new PathSegment();
						seg.type = PathSegment.SEG_LINE;
						seg.x1 = (float) x1;
						seg.y1 = (float) y1;
						drawing_path.segments.add(seg);
						// For a line, the start angle points from the sub-path start toward the
						// line's end. The end angle points from the new end back toward the
						// previous pen position, that is backward along the segment. Example: pen
						// at (0,0) and a line to (10,0) give a start angle of 0 and an end angle
						// of atan2(0,-10) = π.
						if (first) {
							path_start_pt.x = (int) move_x;
							path_start_pt.y = (int) move_y;
							path_start_angle = angleBetween(move_x, move_y, x1, y1);
							first = false;
						}
						path_end_pt.x = (int) x1;
						path_end_pt.y = (int) y1;
						path_end_angle = angleBetween(x1, y1, last_x, last_y);
						last_y = y1;
						last_x = x1;
					}
				} else if (name.equalsIgnoreCase("")) {
					final ArcTo arc_node = (ArcTo) node;
					final String wr_str = arc_node.getWidthRadius();
					final String hr_str = arc_node.getHeightRadius();
					final String st_ang_str = arc_node.getStartAngle();
					final String sw_ang_str = arc_node.getSwingAngle();
					// All four arc values are required, and an arc missing any of them adds no
					// segment and leaves the pen where it was.
					if (wr_str != null && hr_str != null && st_ang_str != null && sw_ang_str != null) {
						double wR_scale;
						// Ratio between the geometry size and the path's declared size, used to
						// remove path scaling from the radii before the angle is snapped. It is
						// 1.0 when the path declares no size, which avoids dividing by zero.
						if (tile_width != 0L) {
							wR_scale = geometry.widthEmu / tile_width;
						} else {
							wR_scale = 1.0;
						}
						double hR_scale;
						if (tile_height != 0L) {
							hR_scale = geometry.heightEmu / tile_height;
						} else {
							hR_scale = 1.0;
						}
						final double _v2 = geometry.resolveX(wr_str, tile_width);
						final double _h2 = geometry.resolveY(hr_str, tile_height);
						// Start and swing angles resolve through the geometry, so guide names or
						// literal values are both accepted, then pass through degrees to radians.
						final double start_angle = geometry.resolveValue(st_ang_str);
						final double swing_angle = geometry.resolveValue(sw_ang_str);
						final double wR = DrawingLoader.emuToPixels(_v2);
						final double hR = DrawingLoader.emuToPixels(_h2);
						final double start_deg = DrawingLoader.toDegrees(start_angle);
						final double swing_deg = DrawingLoader.toDegrees(swing_angle);
						final double start_rad = Math.toRadians(start_deg);
						final double swing_rad = Math.toRadians(swing_deg);
						final double start_norm = normalizeRadians(start_rad);
						final double swing_norm = normalizeRadians(swing_rad);
						// snapAngle turns the stated angle into the parametric angle on an ellipse
						// with these radii. Both start and end are converted, so the sweep is
						// measured between two points on the same ellipse.
						final double alpha = snapAngle(start_norm, wR / wR_scale, hR / hR_scale);
						final double end_alpha = snapAngle(start_norm + swing_norm, wR / wR_scale, hR / hR_scale);
						// Forces the sweep's sign to follow the swing. Example: a start of 350°
						// with a swing of +20° gives an end of 10° and delta = -340°, which the
						// first check raises to +20°. A zero swing whose ends still differ after
						// snapping becomes a full positive turn.
						double delta = end_alpha - alpha;
						if (swing_norm > 0.0 && delta < 0.0) {
							delta += 2.0 * Math.PI;
						}
						if (swing_norm < 0.0 && delta > 0.0) {
							delta -= 2.0 * Math.PI;
						}
						if (swing_norm == 0.0 && delta != 0.0) {
							delta = 2.0 * Math.PI;
						}
						// The pen lies on the ellipse at angle alpha, so the center is found by
						// stepping back along that angle by the radii. Example: pen (100,50), wR
						// 40, hR 20 and alpha 0 give center (60,50) and arc bounds
						// (20,30)-(100,70).
						final double centerX = last_x - Math.cos(alpha) * wR;
						final double centerY = last_y - Math.sin(alpha) * hR;
						final PathSegment seg = new PathSegment();
						seg.type = PathSegment.SEG_ARC;
						// Android arcs take degrees, so the segment stores the start, the sweep
						// and the bounding oval in that form.
						seg.startAngle = (float) Math.toDegrees(alpha);
						seg.sweepAngle = (float) Math.toDegrees(delta);
						seg.arcBounds = new RectF((float) (centerX - wR), (float) (centerY - hR),
								(float) (centerX + wR), (float) (centerY + hR));
						drawing_path.segments.add(seg);
						if (first) {
							path_start_pt.x = (int) move_x;
							path_start_pt.y = (int) move_y;
							// The tangent at the arc's start is perpendicular to the radius, hence
							// alpha + π/2. The end tangent below uses end_alpha - π/2.
							path_start_angle = alpha + 1.5707963267948966;
							first = false;
						}
						// The pen moves to the arc's end on the same ellipse, and the next command
						// continues from there.
						last_x = centerX + Math.cos(end_alpha) * wR;
						last_y = centerY + Math.sin(end_alpha) * hR;
						path_end_pt.x = (int) last_x;
						path_end_pt.y = (int) last_y;
						path_end_angle = end_alpha - 1.5707963267948966;
					}
				} else if (name.equalsIgnoreCase("eclipseArc")) {
					final EclipseArc ea_node = (EclipseArc) node;
					// The node's isStroked flag is read as the direction. Point one and point two
					// span the box, point three marks the start and point four the end.
					final boolean ea_clockwise = ea_node.isStroked;
					final String x1_str = ea_node.getX1();
					final String y1_str = ea_node.getY1();
					final String x2_str = ea_node.getX2();
					final String y2_str = ea_node.getY2();
					final String x3_str = ea_node.getX3();
					final String y3_str = ea_node.getY3();
					final String x4_str = ea_node.getX4();
					final String y4_str = ea_node.getY4();
					if (x1_str != null && y1_str != null && x2_str != null && y2_str != null && x3_str != null
							&& y3_str != null && x4_str != null && y4_str != null) {
						final double _v3 = geometry.resolveX(x1_str, tile_width);
						final double _h3 = geometry.resolveY(y1_str, tile_height);
						final double _v4 = geometry.resolveX(x2_str, tile_width);
						final double _h4 = geometry.resolveY(y2_str, tile_height);
						final double _v5 = geometry.resolveX(x3_str, tile_width);
						final double _h5 = geometry.resolveY(y3_str, tile_height);
						final double _v6 = geometry.resolveX(x4_str, tile_width);
						final double _h6 = geometry.resolveY(y4_str, tile_height);
						final double ea_x1 = DrawingLoader.emuToPixels(_v3);
						final double ea_y1 = DrawingLoader.emuToPixels(_h3);
						final double ea_x2 = DrawingLoader.emuToPixels(_v4);
						final double ea_y2 = DrawingLoader.emuToPixels(_h4);
						final double ea_x3 = DrawingLoader.emuToPixels(_v5);
						final double ea_y3 = DrawingLoader.emuToPixels(_h5);
						final double ea_x4 = DrawingLoader.emuToPixels(_v6);
						final double ea_y4 = DrawingLoader.emuToPixels(_h6);
						// The oval is built directly from the two corner points. The pen is then
						// set to its center, not to the arc's end, and the angles of points three
						// and four are measured from that center.
						final RectF ea_bounds = new RectF((float) ea_x1, (float) ea_y1, (float) ea_x2, (float) ea_y2);
						last_x = ea_bounds.centerX();
						last_y = ea_bounds.centerY();
						// y is negated so that angles grow counterclockwise as seen on screen, and
						// the result is wrapped into [0, 360).
						double start_angle3 = Math.toDegrees(Math.atan2(-(ea_y3 - last_y), ea_x3 - last_x));
						if (start_angle3 < 0.0) {
							start_angle3 += 360.0;
						}
						double swing_angle2 = Math.toDegrees(Math.atan2(-(ea_y4 - last_y), ea_x4 - last_x));
						if (swing_angle2 < 0.0) {
							swing_angle2 += 360.0;
						}
						// Moves the end angle by a full turn when needed so the direction holds:
						// clockwise needs the end below the start, counterclockwise needs it
						// above. Example: start 0° (point right of center), end 90° (point above),
						// counterclockwise: no change, sweep = 0 - 90 = -90 and stored start -0,
						// which Android draws from the right edge up to the top.
						if (ea_clockwise && swing_angle2 > start_angle3) {
							swing_angle2 -= 360.0;
						} else if (!ea_clockwise && swing_angle2 < start_angle3) {
							swing_angle2 += 360.0;
						}
						// Both the start and the sweep are negated back into Android's y-down
						// convention, where a positive sweep runs clockwise.
						final double sweep2 = start_angle3 - swing_angle2;
						final PathSegment ea_segment = new PathSegment();
						ea_segment.type = PathSegment.SEG_ARC;
						ea_segment.startAngle = (float) -start_angle3;
						ea_segment.sweepAngle = (float) sweep2;
						ea_segment.arcBounds = ea_bounds;
						drawing_path.segments.add(ea_segment);
						if (first) {
							// For this command the path start is point three itself, not the pen
							// position, because the arc does not continue from the pen.
							path_start_pt.x = (int) ea_x3;
							path_start_pt.y = (int) ea_y3;
							path_start_angle = Math.toRadians(start_angle3);
							first = false;
						}
						path_end_pt.x = (int) ea_x4;
						path_end_pt.y = (int) ea_y4;
						path_end_angle = Math.toRadians(swing_angle2);
					}
				} else if (name.equalsIgnoreCase("")) {
					final QuadBezierTo qb_op = (QuadBezierTo) node;
					final String x1_str = qb_op.getX1();
					final String y1_str = qb_op.getY1();
					final String x2_str = qb_op.getX2();
					final String y2_str = qb_op.getY2();
					// A quadratic curve has one control point and then the end point. Its tangent
					// angles are taken toward and from that control point.
					if (x1_str != null && y1_str != null && x2_str != null && y2_str != null) {
						final double _v3 = geometry.resolveX(x1_str, tile_width);
						final double _h3 = geometry.resolveY(y1_str, tile_height);
						final double _v4 = geometry.resolveX(x2_str, tile_width);
						final double _h4 = geometry.resolveY(y2_str, tile_height);
						final double x1 = DrawingLoader.emuToPixels(_v3 + 0.0);
						final double y1 = DrawingLoader.emuToPixels(_h3 + 0.0);
						last_x = DrawingLoader.emuToPixels(_v4 + 0.0);
						last_y = DrawingLoader.emuToPixels(_h4 + 0.0);
						final PathSegment seg = new PathSegment();
						seg.type = PathSegment.SEG_QUAD;
						seg.x1 = (float) x1;
						seg.y1 = (float) y1;
						seg.x2 = (float) last_x;
						seg.y2 = (float) last_y;
						drawing_path.segments.add(seg);
						if (first) {
							path_start_pt.x = (int) move_x;
							path_start_pt.y = (int) move_y;
							path_start_angle = angleBetween(move_x, move_y, x1, y1);
							first = false;
						}
						path_end_pt.x = (int) last_x;
						path_end_pt.y = (int) last_y;
						// The end angle points from the curve's end toward its control point, the
						// same backward convention used for lines.
						path_end_angle = angleBetween(last_x, last_y, x1, y1);
					}
				} else if (name.equalsIgnoreCase("")) {
					final CubicBezierTo cb_op = (CubicBezierTo) node;
					final String x1_str = cb_op.getX1();
					final String y1_str = cb_op.getY1();
					final String x2_str = cb_op.getX2();
					final String y2_str = cb_op.getY2();
					final String x3_str = cb_op.getX3();
					final String y3_str = cb_op.getY3();
					// A cubic curve has two control points and then the end point. All six
					// coordinates must be present.
					if (x1_str != null && y1_str != null && x2_str != null && y2_str != null && x3_str != null
							&& y3_str != null) {
						final double _v7 = geometry.resolveX(x1_str, tile_width);
						final double _h7 = geometry.resolveY(y1_str, tile_height);
						final double _v8 = geometry.resolveX(x2_str, tile_width);
						final double _h8 = geometry.resolveY(y2_str, tile_height);
						final double _v9 = geometry.resolveX(x3_str, tile_width);
						final double _h9 = geometry.resolveY(y3_str, tile_height);
						final double x1_2 = DrawingLoader.emuToPixels(_v7 + 0.0);
						final double y1_2 = DrawingLoader.emuToPixels(_h7 + 0.0);
						final double x2_2 = DrawingLoader.emuToPixels(_v8 + 0.0);
						final double y2_2 = DrawingLoader.emuToPixels(_h8 + 0.0);
						last_x = DrawingLoader.emuToPixels(_v9 + 0.0);
						last_y = DrawingLoader.emuToPixels(_h9 + 0.0);
						final PathSegment seg = new PathSegment();
						seg.type = PathSegment.SEG_CUBIC;
						seg.x1 = (float) x1_2;
						seg.y1 = (float) y1_2;
						seg.x2 = (float) x2_2;
						seg.y2 = (float) y2_2;
						seg.x3 = (float) last_x;
						seg.y3 = (float) last_y;
						drawing_path.segments.add(seg);
						if (first) {
							path_start_pt.x = (int) move_x;
							path_start_pt.y = (int) move_y;
							path_start_angle = angleBetween(move_x, move_y, x1_2, y1_2);
							first = false;
						}
						path_end_pt.x = (int) last_x;
						path_end_pt.y = (int) last_y;
						// The end angle uses the second control point, the one next to the end
						// point.
						path_end_angle = angleBetween(last_x, last_y, x2_2, y2_2);
					}
				} else if (name.equalsIgnoreCase("close")) {
					final PathSegment seg = new PathSegment();
					seg.type = PathSegment.SEG_CLOSE;
					drawing_path.segments.add(seg);
					if (!first) {
						path_end_pt.x = (int) move_x;
						path_end_pt.y = (int) move_y;
						path_end_angle = angleBetween(move_x, move_y, last_x, last_y);
						last_y = move_y;
						last_x = move_x;
					}
				}
			}
			// The start and end data describe the whole path, not each sub-path. The start comes
			// from the first drawing segment and the end from the last processed one. Point fields
			// are ints, so coordinates are truncated toward zero.
			drawing_path.startPoint = path_start_pt;
			drawing_path.startAngle = (float) path_start_angle;
			drawing_path.endPoint = path_end_pt;
			drawing_path.endAngle = (float) path_end_angle;
			drawing_path.stroked = tile_outline;
			drawing_path.fillMode = drawing_fill_mode;
			composite.shapes.add(drawing_path);
		}
		return composite;
	}

	/**
	 * Converts an angle to the parametric angle on an ellipse with the given radii: atan(tan(phi)
	 * * major / minor). π is added in the second and third quadrants and 2π in the fourth, so the
	 * result stays in the input's quadrant. Angles within 1e-4 of a multiple of π/2 are returned
	 * exactly, because tan is undefined or unstable there. Example: phi = π/4 with radii 2 and 1
	 * gives atan(2) ≈ 1.107.
	 */
	private static double snapAngle(double phi, final double majorRadius, final double minorRadius) {
		// normalizeRadians can leave a negative value, so one turn is added to bring phi into [0,
		// 2π].
		phi = normalizeRadians(phi);
		if (phi < 0.0) {
			phi += 2.0 * Math.PI;
		}
		if (approxEquals(phi, 0.0)) {
			phi = 0.0;
		} else if (approxEquals(phi, Math.PI / 2)) {
			phi = Math.PI / 2;
		} else if (approxEquals(phi, Math.PI)) {
			phi = Math.PI;
		} else if (approxEquals(phi, 3.0 * Math.PI / 2)) {
			phi = 3.0 * Math.PI / 2;
		} else if (approxEquals(phi, 2.0 * Math.PI)) {
			phi = 2.0 * Math.PI;
		} else {
			int term = 0;
			if (phi > Math.PI / 2 && phi < 3.0 * Math.PI / 2) {
				term = 1;
			} else if (phi > 3.0 * Math.PI / 2) {
				term = 2;
			}
			final double tan_phi_prime = Math.tan(phi) * majorRadius / minorRadius;
			phi = Math.atan(tan_phi_prime) + term * Math.PI;
		}
		return phi;
	}

	/**
	 * The tolerance is a float literal widened to double, so it is only approximately 1e-4.
	 */
	private static boolean approxEquals(final double a, final double b) {
		return Math.abs(a - b) < 1.0E-4f;
	}

	/**
	 * Builds a Stroke from a line style, or returns null when the style is null. The width goes
	 * through parsePixels and is clamped to at least 1 pixel: 6350 gives about 0.67 and is raised
	 * to 1.0, while 19050 gives 2.0. The color comes from the style's fill child: noFill makes it
	 * transparent, solidFill resolves a color with a theme fallback, and gradFill takes the first
	 * usable stop. style_ref and ref_style are forwarded to color resolution, and ref_style's val
	 * also names the theme fallback color.
	 */
	public static Stroke createLine(final LineStyle style, final XmlNode style_ref, final XmlNode ref_style,
			final Theme theme) {
		Stroke shape_outline = null;
		if (style == null) {
			return shape_outline;
		}
		shape_outline = new Stroke();
		final String line_width_orig = style.getAttribute("");
		if (line_width_orig != null) {
			// The attribute text is copied into compoundStyle without any check.
			shape_outline.compoundStyle = line_width_orig;
		}
		final String str_width = style.getAttribute("");
		final String str_cap = style.getAttribute("cap");
		if (str_width != null) {
			final float ln_width = parsePixels(str_width, 1.0f);
			if (ln_width < 1.0f) {
				shape_outline.width = 1.0f;
			} else {
				shape_outline.width = ln_width;
			}
		}
		// The cap is assigned only when the attribute exists, so an absent cap keeps the Stroke
		// default. An unmatched value sets BUTT.
		Paint.Cap cap = Paint.Cap.BUTT;
		if (str_cap != null) {
			if (str_cap.equalsIgnoreCase("rnd")) {
				cap = Paint.Cap.ROUND;
			} else if (str_cap.equalsIgnoreCase("")) {
				cap = Paint.Cap.SQUARE;
			} else if (str_cap.equalsIgnoreCase("flat")) {
				cap = Paint.Cap.BUTT;
			}
			shape_outline.cap = cap;
		}
		// Round and bevel flags come straight from the style. The miter flag below depends only on
		// a miter limit being present.
		shape_outline.roundJoin = style.isRound();
		shape_outline.bevelJoin = style.isBevel();
		final String miter_value = style.getMiterLimit();
		if (miter_value != null) {
			shape_outline.miterJoin = true;
			// Float.parseFloat throws on a non-numeric limit, and that exception leaves this
			// method.
			shape_outline.miterLimit = Float.parseFloat(miter_value);
		}
		shape_outline.dashStyle = style.getDashValue();
		final XmlNode fill = style.getFill();
		if (fill != null) {
			final String tag = fill.name;
			if (tag != null) {
				if (tag.equalsIgnoreCase("noFill")) {
					shape_outline.color = new SolidColor();
					shape_outline.color.transparent = true;
					shape_outline.color.color = 0;
				} else if (tag.equalsIgnoreCase("solidFill")) {
					final String color_str = resolveColor(fill, style_ref, ref_style, theme);
					// Starts at 0, so a missing or unparseable color gives transparent black.
					int color_value = 0;
					if (color_str != null) {
						try {
							color_value = Color.parseColor(color_str);
						} catch (Exception ex) {}
					} else if (theme != null) {
						try {
							final XmlNode colorMap = theme.getColorElement(ref_style.getAttribute("val"));
							if (colorMap != null) {
								final String color_str_2 = resolveColor(colorMap, style_ref, null, theme);
								if (color_str_2 != null) {
									color_value = Color.parseColor(color_str_2);
								}
							}
						} catch (Exception ex2) {}
					}
					shape_outline.color = new SolidColor();
					shape_outline.color.transparent = false;
					shape_outline.color.color = color_value;
				} else if (tag.equalsIgnoreCase("gradFill")) {
					shape_outline.color = new SolidColor();
					shape_outline.color.transparent = false;
					// A gradient outline is reduced to a single solid color.
					shape_outline.color.color = gradientFirstColor((com.quaviza.fill.GradientFill) fill,
							style_ref, ref_style, theme);
				}
			}
		}
		// Head and tail markers keep only their type. A missing type is replaced so LineEnd never
		// receives null. Width and length attributes are read but not stored.
		final XmlNode head_end_tag = style.getHeadEnd();
		if (head_end_tag != null) {
			String head_end_type = head_end_tag.getAttribute("type");
			head_end_tag.getAttribute("type");
			head_end_tag.getAttribute("len");
			if (head_end_type == null) {
				head_end_type = "";
			}
			final LineEnd val = new LineEnd(head_end_type);
			val.type = head_end_type;
			shape_outline.startMarker = val;
		}
		final XmlNode tail_end_tag = style.getTailEnd();
		if (tail_end_tag != null) {
			final String tail_end_type = tail_end_tag.getAttribute("type");
			tail_end_tag.getAttribute("type");
			tail_end_tag.getAttribute("len");
			final String te_type = tail_end_type == null ? "" : tail_end_type;
			shape_outline.endMarker = new LineEnd(te_type);
		}
		return shape_outline;
	}

	/**
	 * Returns the first stop, in document order, whose color resolves and parses. It returns 0
	 * when the list has fewer than two stops or when none parse. Stops are not sorted here, unlike
	 * in createGradientFill.
	 */
	static int gradientFirstColor(final com.quaviza.fill.GradientFill gradient, final XmlNode style_ref,
			final XmlNode ref_style, final Theme theme) {
		final XmlNode gradient_stop_list = gradient.getChild("");
		if (gradient_stop_list != null && gradient_stop_list.childList != null
				&& gradient_stop_list.childList.size() > 1) {
			for (final XmlNode stopNode : (List<XmlNode>) gradient_stop_list.childList) {
				if (stopNode != null) {
					final GradientStop gradient_stop = (GradientStop) stopNode;
					parseOpacity(gradient_stop.getPosition());
					final String color_str = resolveColor(gradient_stop, style_ref, ref_style, theme);
					try {
						return Color.parseColor(color_str);
					} catch (Exception ex) {}
				}
			}
		}
		return 0;
	}

	/**
	 * Divides the numeric value by 9525, so "19050" becomes 2.0 and "9525" becomes 1.0. Null or
	 * non-numeric input returns defVal.
	 */
	private static float parsePixels(final String v, final float defVal) {
		float px = defVal;
		if (v != null) {
			try {
				px = Float.parseFloat(v) / 9525.0f;
			} catch (Exception ex) {}
		}
		return px;
	}

	/**
	 * Applies a blip's image effects to an existing picture: grayscale, duotone, color
	 * replacement, brightness and contrast, a bi-level threshold, fixed alpha, and then tiling or
	 * stretch insets. The steps are the same as in createBlipFill, but without style references
	 * and without setting the image path or crop rectangle, which the caller sets.
	 */
	private static void applyBlipProps(final PictureShape pictureNode, final BlipFill blipProps, final Theme theme) {
		if (blipProps == null) {
			return;
		}
		final XmlNode blip = blipProps.getChild("blip");
		if (blip == null) {
			return;
		}
		// Grayscale depends only on the child being present; its content is not read.
		pictureNode.grayscale = (blip.getChild("grayscl") != null);
		final Tile duotone_tag = (Tile) blip.getChild("duotone");
		if (duotone_tag != null) {
			// Duotone stays on only when both colors resolve. If either is missing the flag is
			// cleared, although a color that did resolve is still stored.
			pictureNode.duotone = true;
			final XmlNode duotone_color1 = duotone_tag.getChild(String.valueOf(0));
			final XmlNode duotone_color2 = duotone_tag.getChild(String.valueOf(1));
			// The two duotone colors are children 0 and 1. Their own tag picks the parser through
			// resolveBlipColor, because they are color elements, not containers.
			final String duotone_color1_str = resolveBlipColor(duotone_color1, null, null, theme);
			if (duotone_color1_str != null) {
				pictureNode.duotoneFrom = Color.parseColor(duotone_color1_str);
			} else {
				pictureNode.duotone = false;
			}
			final String duotone_color2_str = resolveBlipColor(duotone_color2, null, null, theme);
			if (duotone_color2_str != null) {
				pictureNode.duotoneTo = Color.parseColor(duotone_color2_str);
			} else {
				pictureNode.duotone = false;
			}
		}
		final XmlNode clrChange = blip.getChild("clrChange");
		if (clrChange != null) {
			// The two ends of a color replacement are resolved like fill colors, without style
			// references in this variant.
			final String clrFrom_str = resolveColor(clrChange.getChild(""), null, null, theme);
			boolean valid_from = false;
			if (clrFrom_str != null) {
				try {
					pictureNode.replaceFrom = Color.parseColor(clrFrom_str);
					valid_from = true;
				} catch (Exception ex) {}
			}
			final String clrTo_str = resolveColor(clrChange.getChild(""), null, null, theme);
			boolean valid_to = false;
			if (clrTo_str != null) {
				try {
					pictureNode.replaceTo = Color.parseColor(clrTo_str);
					valid_to = true;
				} catch (Exception ex2) {}
			}
			// Color replacement is enabled only when both ends parsed, so one bad end disables it
			// while the other value stays stored.
			if (valid_from && valid_to) {
				pictureNode.colorReplace = true;
			}
		}
		final PlaceholderElement lumEffect = (PlaceholderElement) blip.getChild("");
		if (lumEffect != null) {
			try {
				final String brightStr = lumEffect.getAttribute("bright");
				float bright = 0.0f;
				if (brightStr != null) {
					bright = Float.valueOf(brightStr);
				}
				final String contrastStr = lumEffect.getAttribute("contrast");
				float contrast = 0.0f;
				if (contrastStr != null) {
					contrast = Float.valueOf(contrastStr);
				}
				// A missing brightness or contrast counts as 0. A non-numeric value is logged, and
				// neither value is applied.
				pictureNode.setContrastBrightness(contrast, bright);
			} catch (NumberFormatException nfe) {
				nfe.printStackTrace();
			}
		}
		final XmlNode bilevelNode = blip.getChild("biLevel");
		if (bilevelNode != null) {
			final String thresholdStr = bilevelNode.getAttribute("thresh");
			// -1 remains when the threshold is missing or not an integer, and it is still stored
			// on the picture.
			int thresh = -1;
			try {
				thresh = Integer.parseInt(thresholdStr);
			} catch (Exception ex3) {}
			pictureNode.threshold = thresh;
		}
		final XmlNode alphaMod = blip.getChild("alphaModFix");
		if (alphaMod != null) {
			final String alphaStr = alphaMod.getAttribute("");
			try {
				// 100000 means fully opaque, so 50000 gives 0.5. A missing or bad value leaves
				// alpha unchanged.
				pictureNode.alpha = Integer.parseInt(alphaStr) / 100000.0f;
			} catch (Exception ex4) {}
		}
		final Stretch stretch = blipProps.getStretch();
		final ImageTransform tile = blipProps.getTile();
		// Tiling wins over stretch. Crop insets are set only when there is no tile, and they are
		// null if there is no stretch element either.
		if (tile != null) {
			pictureNode.tile = parseTile(tile);
		} else {
			pictureNode.crop = parseInsets(stretch);
		}
	}

	/**
	 * Builds a PictureShape for a blip fill. It never returns null: without a blip or an embed
	 * reference it returns the bare picture with no image path. Effect handling matches
	 * applyBlipProps, but here colors are resolved with style_ref and ref_style, and the path and
	 * crop rectangle are set as well.
	 */
	private static PictureShape createBlipFill(final BlipFill blipProps, final XmlNode style_ref,
			final XmlNode ref_style, final Theme theme, final PatternSource source) {
		final PictureShape pictureNode = new PictureShape(source);
		if (blipProps == null) {
			return pictureNode;
		}
		final XmlNode blip = blipProps.getChild("blip");
		if (blip == null) {
			return pictureNode;
		}
		final String embedId = blip.getAttribute("embed");
		if (embedId == null) {
			return pictureNode;
		}
		pictureNode.imagePath = embedId.replace("file://", "");
		// Null when there is no source rectangle or all its edges are zero; see parseCropRect.
		pictureNode.cropRect = parseCropRect(blipProps.getSrcRect());
		pictureNode.grayscale = (blip.getChild("grayscl") != null);
		final Tile duotone_tag = (Tile) blip.getChild("duotone");
		if (duotone_tag != null) {
			pictureNode.duotone = true;
			final XmlNode duotone_color1 = duotone_tag.getChild(String.valueOf(0));
			final XmlNode duotone_color2 = duotone_tag.getChild(String.valueOf(1));
			final String duotone_color1_str = resolveBlipColor(duotone_color1, style_ref, ref_style, theme);
			if (duotone_color1_str != null) {
				pictureNode.duotoneFrom = Color.parseColor(duotone_color1_str);
			} else {
				pictureNode.duotone = false;
			}
			final String duotone_color2_str = resolveBlipColor(duotone_color2, style_ref, ref_style, theme);
			if (duotone_color2_str != null) {
				pictureNode.duotoneTo = Color.parseColor(duotone_color2_str);
			} else {
				pictureNode.duotone = false;
			}
		}
		final XmlNode clrChange = blip.getChild("clrChange");
		if (clrChange != null) {
			final String clrFrom_str = resolveColor(clrChange.getChild(""), style_ref, ref_style, theme);
			boolean valid_from = false;
			if (clrFrom_str != null) {
				try {
					pictureNode.replaceFrom = Color.parseColor(clrFrom_str);
					valid_from = true;
				} catch (Exception ex) {}
			}
			final String clrTo_str = resolveColor(clrChange.getChild(""), style_ref, ref_style, theme);
			boolean valid_to = false;
			if (clrTo_str != null) {
				try {
					pictureNode.replaceTo = Color.parseColor(clrTo_str);
					valid_to = true;
				} catch (Exception ex2) {}
			}
			if (valid_from && valid_to) {
				pictureNode.colorReplace = true;
			}
		}
		final PlaceholderElement lumEffect = (PlaceholderElement) blip.getChild("");
		if (lumEffect != null) {
			try {
				final String brightStr = lumEffect.getAttribute("bright");
				float bright = 0.0f;
				if (brightStr != null) {
					bright = Float.valueOf(brightStr);
				}
				final String contrastStr = lumEffect.getAttribute("contrast");
				float contrast = 0.0f;
				if (contrastStr != null) {
					contrast = Float.valueOf(contrastStr);
				}
				pictureNode.setContrastBrightness(contrast, bright);
			} catch (NumberFormatException nfe) {
				nfe.printStackTrace();
			}
		}
		final XmlNode bilevelNode = blip.getChild("biLevel");
		if (bilevelNode != null) {
			final String thresholdStr = bilevelNode.getAttribute("thresh");
			int thresh = -1;
			try {
				thresh = Integer.parseInt(thresholdStr);
			} catch (Exception ex3) {}
			pictureNode.threshold = thresh;
		}
		final XmlNode alphaMod = blip.getChild("alphaModFix");
		if (alphaMod != null) {
			final String alphaStr = alphaMod.getAttribute("");
			try {
				pictureNode.alpha = Integer.parseInt(alphaStr) / 100000.0f;
			} catch (Exception ex4) {}
		}
		final Stretch stretch = blipProps.getStretch();
		final ImageTransform tile = blipProps.getTile();
		if (tile != null) {
			pictureNode.tile = parseTile(tile);
		} else {
			pictureNode.crop = parseInsets(stretch);
		}
		return pictureNode;
	}

	/**
	 * Same color kinds as resolveColor, but it matches the node's own tag instead of searching its
	 * children. It serves nodes that already are the color element, such as duotone entries.
	 * Unknown tags or a null node give null.
	 */
	public static String resolveBlipColor(final XmlNode colorInfo, final XmlNode box, final XmlNode fill,
			final Theme theme) {
		String color_str = null;
		if (colorInfo != null) {
			if (colorInfo.name.equalsIgnoreCase("")) {
				color_str = parseScrgbColor(colorInfo);
			} else if (colorInfo.name.equalsIgnoreCase("")) {
				color_str = parseSrgbColor(colorInfo);
			} else if (colorInfo.name.equalsIgnoreCase("")) {
				color_str = parseHslColor(colorInfo);
			} else if (colorInfo.name.equalsIgnoreCase("")) {
				color_str = parseSysColor(colorInfo);
			} else if (colorInfo.name.equalsIgnoreCase("schemeClr")) {
				color_str = resolveSchemeColor(colorInfo, box, fill, theme);
			} else if (colorInfo.name.equalsIgnoreCase("") || colorInfo.name.equalsIgnoreCase("prst")) {
				color_str = parsePresetColor(colorInfo);
			}
		}
		return color_str;
	}

	/**
	 * Resolves a system color. The val name is looked up in schemeColorMap. Without a val, a
	 * second attribute is used as hex after a '#' prefix. An unknown name or a bad value ends in a
	 * caught parse error and null. Modifier children are applied as in the other parsers.
	 */
	public static String parseSysColor(final XmlNode color_node) {
		String hex_color = null;
		if (color_node == null) {
			return hex_color;
		}
		final SystemColor color_element = (SystemColor) color_node;
		final String color_name = color_element.getAttribute("val");
		final String lastClr = color_element.getAttribute("");
		String color_str = "";
		if (color_name != null) {
			color_str = (String) ShapeConverter.schemeColorMap.get(color_name);
			if (color_str == null) {
				color_str = "";
			}
		} else if (lastClr != null) {
			color_str = "#" + lastClr;
		}
		try {
			int color = Color.parseColor(color_str);
			color = applyColorTransforms(color, color_node);
			hex_color = colorToHex(color);
		} catch (Exception ex) {}
		return hex_color;
	}

	/**
	 * Resolves a scheme color by name. In one branch it reuses the fill node's color, treating
	 * fill as the container, and applies this node's modifiers on top. Otherwise the box node may
	 * rename the color, the theme's color element for the final name is resolved recursively, and
	 * this node's modifiers are applied last. It returns null without a theme, when the theme has
	 * no such element, or when the result does not parse.
	 */
	public static String resolveSchemeColor(final XmlNode color_node, final XmlNode box, final XmlNode fill,
			final Theme theme) {
		String hex_color = null;
		if (color_node == null) {
			return hex_color;
		}
		String color_name = ((SchemeColor) color_node).getAttribute("val");
		if (color_name != null) {
			if (color_name.equalsIgnoreCase("")) {
				final String ph_color = resolveColor(fill, box, fill, theme);
				return ph_color != null ? colorToHex(applyColorTransforms(Color.parseColor(ph_color), color_node))
						: null;
			}
			String mapped_name;
			// If box has an attribute named after the scheme name, that attribute's value replaces
			// the name. Without box, or without such an attribute, the name is used as written.
			if (box != null) {
				mapped_name = box.getAttribute(color_name);
			} else {
				mapped_name = color_name;
			}
			if (mapped_name != null) {
				color_name = mapped_name;
			}
			if (color_name != null && theme != null) {
				final XmlNode color_element_ref = theme.getColorElement(color_name);
				if (color_element_ref != null) {
					// Recursion: the theme element is itself a container, so resolveColor searches
					// its children, and that color's own modifiers apply before this node's.
					final String color_str = resolveColor(color_element_ref, box, fill, theme);
					try {
						int color = Color.parseColor(color_str);
						color = applyColorTransforms(color, color_node);
						hex_color = colorToHex(color);
					} catch (Exception ex) {}
				}
			}
		}
		return hex_color;
	}

	/**
	 * Builds a GradientFill. A linear child gives the angle in radians; otherwise a path child
	 * gives the gradient type and the fill-to rectangle. Stops are read only when there are at
	 * least two. Each position is scaled so that 100000 is 1.0, and the stops are then sorted. A
	 * stop whose color does not parse gets color 0 instead of being skipped.
	 */
	public static GradientFill createGradientFill(final com.quaviza.fill.GradientFill gradient,
			final XmlNode box, final XmlNode fill, final Theme theme) {
		final GradientFill gradient_node = new GradientFill();
		final XmlNode gradient_stop_list = gradient.getChild("");
		final LinearGradient2 linear_gradient = gradient.getLinear();
		if (linear_gradient != null) {
			// The angle is in 60000ths of a degree: 2700000 becomes 45° and then π/4.
			gradient_node.angle = (float) Math.toRadians(parseAngle(linear_gradient.getAngle()));
		} else {
			final Path2 path = gradient.getPath();
			if (path != null) {
				gradient_node.gradientType = path.getAttribute("path");
				final FillRect fill_rect = (FillRect) path.getChild("fillToRect");
				if (fill_rect != null) {
					float pct_left = parsePercent(fill_rect.getLeft());
					float pct_right = parsePercent(fill_rect.getRight());
					float pct_top = parsePercent(fill_rect.getTop());
					float pct_bottom = parsePercent(fill_rect.getBottom());
					// Opposite insets that add up to more than 100% are corrected by shrinking one
					// of them. Example: left 0.7 and right 0.6 sum to 1.3, and since left > 0.5
					// left becomes 0.3 while right stays 0.6. Otherwise right is reduced the same
					// way.
					if (pct_left + pct_right > 1.0f) {
						if (pct_left > 0.5) {
							pct_left = pct_left + pct_right - 1.0f;
						} else {
							pct_right = pct_right + pct_left - 1.0f;
						}
					}
					if (pct_top + pct_bottom > 1.0f) {
						if (pct_top > 0.5) {
							pct_top = pct_top + pct_bottom - 1.0f;
						} else {
							pct_bottom = pct_bottom + pct_top - 1.0f;
						}
					}
					// The RectF holds the four inset fractions in left, top, right, bottom order.
					// They are fractions, not coordinates.
					gradient_node.bounds = new RectF(pct_left, pct_top, pct_right, pct_bottom);
				} else {
					// Without a fill-to rectangle, an empty rectangle is stored instead of null.
					gradient_node.bounds = new RectF();
				}
			}
		}
		if (gradient_stop_list != null && gradient_stop_list.childList != null
				&& gradient_stop_list.childList.size() > 1) {
			for (final XmlNode stopNode : (List<XmlNode>) gradient_stop_list.childList) {
				if (stopNode != null) {
					final GradientStop gradient_stop = (GradientStop) stopNode;
					// The position uses the 100000 scale, so 50000 places the stop halfway.
					final float pos = parseOpacity(gradient_stop.getPosition());
					final String color_str = resolveColor(gradient_stop, box, fill, theme);
					int stop_color = 0;
					try {
						stop_color = Color.parseColor(color_str);
					} catch (Exception ex) {}
					final ColorStop color_stop = new ColorStop();
					color_stop.color = stop_color;
					color_stop.sortKey = pos;
					gradient_node.stops.add(color_stop);
				}
			}
			// The sort relies on ColorStop's natural ordering, keyed by the sortKey set above.
			Collections.sort(gradient_node.stops);
		}
		return gradient_node;
	}

	/**
	 * Scales so that 100000 is 1.0, for example 25000 gives 0.25. Null or bad input gives 0.
	 */
	private static float parsePercent(final String v) {
		float pct = 0.0f;
		if (v != null) {
			try {
				pct = Float.parseFloat(v) / 100000.0f;
			} catch (Exception ex) {}
		}
		return pct;
	}

	/**
	 * Same scale, but the caller chooses the default, for values such as tile scales where absent
	 * means 1.0.
	 */
	private static float parsePercentOr(final String v, final float defVal) {
		float pct = defVal;
		if (v != null) {
			try {
				pct = Float.parseFloat(v) / 100000.0f;
			} catch (Exception ex) {}
		}
		return pct;
	}

	/**
	 * A color that resolves becomes a ColorFill of that color. A color that does not resolve gives
	 * a default-constructed ColorFill rather than null.
	 */
	public static Painter createSolidFill(final Tile color_node, final XmlNode box, final XmlNode fill,
			final Theme theme) {
		final String color_str = resolveColor((XmlNode) color_node, box, fill, theme);
		return color_str != null ? new ColorFill(Color.parseColor(color_str)) : new ColorFill();
	}

	/**
	 * Converts the stretch element's four edge percentages to fractions, such as 10000 giving 0.1.
	 * It returns null when there is no stretch element.
	 */
	private static Insets parseInsets(final Stretch node) {
		Insets insets = null;
		if (node != null) {
			final float pct_left = parsePercent(node.getLeft());
			final float pct_right = parsePercent(node.getRight());
			final float pct_top = parsePercent(node.getTop());
			final float pct_bottom = parsePercent(node.getBottom());
			insets = new Insets();
			insets.bottom = pct_bottom;
			insets.top = pct_top;
			insets.right = pct_right;
			insets.left = pct_left;
		}
		return insets;
	}

	/**
	 * Offsets go through parsePixels with a default of 0, and scales go through percentages with a
	 * default of 1.0 (50000 gives 0.5). The flip value picks the shader tile mode separately for
	 * each axis.
	 */
	private static TileTransform parseTile(final ImageTransform node) {
		node.getAlignment();
		final float tx = parsePixels(node.getTranslateX(), 0.0f);
		final float ty = parsePixels(node.getTranslateY(), 0.0f);
		final float sx = parsePercentOr(node.getScaleX(), 1.0f);
		final float sy = parsePercentOr(node.getScaleY(), 1.0f);
		final Shader.TileMode tiler_x = getTileModeX(node.getFlip());
		final Shader.TileMode tiler_y = getTileModeY(node.getFlip());
		final TileTransform transform = new TileTransform();
		transform.scaleX = sx;
		transform.scaleY = sy;
		transform.offsetX = tx;
		transform.offsetY = ty;
		transform.tileX = tiler_x;
		transform.tileY = tiler_y;
		return transform;
	}

	private static Shader.TileMode getTileModeX(final String flip) {
		// REPEAT is the default, including for null and "none".
		Shader.TileMode tileMode = Shader.TileMode.REPEAT;
		if (flip != null && !flip.equalsIgnoreCase("none")) {
			if (flip.equalsIgnoreCase("")) {
				tileMode = Shader.TileMode.MIRROR;
			} else if (!flip.equalsIgnoreCase("") && flip.equalsIgnoreCase("")) {
				tileMode = Shader.TileMode.MIRROR;
			}
		}
		return tileMode;
	}

	private static Shader.TileMode getTileModeY(final String flip) {
		// REPEAT is the default for the vertical axis as well.
		Shader.TileMode tiler_y = Shader.TileMode.REPEAT;
		if (flip != null && !flip.equalsIgnoreCase("none") && !flip.equalsIgnoreCase("")) {
			if (flip.equalsIgnoreCase("")) {
				tiler_y = Shader.TileMode.MIRROR;
			} else if (flip.equalsIgnoreCase("")) {
				tiler_y = Shader.TileMode.MIRROR;
			}
		}
		return tiler_y;
	}

	/**
	 * Reads the four edge percentages of a source rectangle. It returns null when all of them are
	 * zero or absent, so callers can tell no crop from a crop. Example: left 10000 with the others
	 * absent gives RectF(0.1, 0, 0, 0), whose fields are inset fractions.
	 */
	private static RectF parseCropRect(final XmlNode cropRect) {
		RectF bounds = null;
		if (cropRect == null) {
			return bounds;
		}
		final String l_str = cropRect.getAttribute("");
		final String r_str = cropRect.getAttribute("");
		final String t_str = cropRect.getAttribute("");
		final String b_str = cropRect.getAttribute("");
		final float pct_l = parsePercentOr(l_str, 0.0f);
		final float pct_r = parsePercentOr(r_str, 0.0f);
		final float pct_t = parsePercentOr(t_str, 0.0f);
		final float pct_b = parsePercentOr(b_str, 0.0f);
		if (pct_l != 0.0f || pct_r != 0.0f || pct_t != 0.0f || pct_b != 0.0f) {
			bounds = new RectF(pct_l, pct_t, pct_r, pct_b);
		}
		return bounds;
	}

	/**
	 * Combines a theme line style (node_style) with the shape's own line (lock_node). When either
	 * one is null, the other is returned as it is, and both null gives null. With both present, a
	 * new LineStyle is merged from the theme style first and the shape's style second.
	 */
	protected static LineStyle mergeStyles(final LineStyle node_style, LineStyle lock_node) {
		if (node_style != null) {
			if (lock_node == null) {
				lock_node = node_style;
			} else {
				final LineStyle style_to_merge = new LineStyle();
				style_to_merge.merge(node_style);
				style_to_merge.merge(lock_node);
				lock_node = style_to_merge;
			}
		}
		return lock_node;
	}

	/**
	 * Returns the shape's line style reference, or null for a null shape. The overload below does
	 * the same for ShapeBase.
	 */
	protected static XmlNode getLineRefOf(final ShapeElement shapeNode) {
		return (shapeNode == null) ? null : shapeNode.getLnRef();
	}

	private static XmlNode getLineRefOf(final ShapeBase shapeNode) {
		return (shapeNode == null) ? null : shapeNode.getLnRef();
	}

	/**
	 * Returns the theme line style at the line reference's index. It gives null without a
	 * reference or without a theme.
	 */
	protected static LineStyle resolveStyle(final ShapeElement shapeNode, final Theme theme) {
		LineStyle line_style = null;
		if (shapeNode == null) {
			return line_style;
		}
		final StyleRef lnRef = shapeNode.getLnRef();
		if (lnRef != null) {
			final int style_index = lnRef.getIndex();
			if (theme != null) {
				line_style = theme.getLineStyleAt(style_index);
			}
		}
		return line_style;
	}

	/**
	 * Same lookup for ShapeBase nodes, used by createShapeNode.
	 */
	private static LineStyle resolveStyle(final ShapeBase shapeNode, final Theme theme) {
		LineStyle line_style = null;
		if (shapeNode == null) {
			return line_style;
		}
		final StyleRef lnRef = shapeNode.getLnRef();
		if (lnRef != null) {
			final int style_index = lnRef.getIndex();
			if (theme != null) {
				line_style = theme.getLineStyleAt(style_index);
			}
		}
		return line_style;
	}

	/**
	 * Returns the fill style reference. layoutShape forwards it to createFill so scheme colors
	 * inside a theme fill style can be resolved.
	 */
	protected static XmlNode getFillRefOf(final ShapeElement shapeNode) {
		return shapeNode == null ? null : shapeNode.getFillRef();
	}

	/**
	 * Returns the theme fill style at the fill reference's index. It is used only when a shape has
	 * no fill of its own, and gives null without a reference or a theme.
	 */
	protected static XmlNode getFillStyleOf(final ShapeElement shapeNode, final Theme theme) {
		XmlNode fill_style = null;
		if (shapeNode == null) {
			return fill_style;
		}
		final StyleRef fillRef = shapeNode.getFillRef();
		if (fillRef != null) {
			final int style_index = fillRef.getIndex();
			if (theme != null) {
				fill_style = theme.getFillStyleAt(style_index);
			}
		}
		return fill_style;
	}

	/**
	 * Removes whole turns and keeps the sign. Positive angles end in (0, 2π] and negative ones in
	 * [-2π, 0), so 5π becomes π, exactly 2π stays 2π and zero is unchanged.
	 */
	private static double normalizeRadians(double r) {
		if (r > 0.0) {
			while (r - 2.0 * Math.PI > 0.0) {
				r -= 2.0 * Math.PI;
			}
		} else if (r < 0.0) {
			while (r + 2.0 * Math.PI < 0.0) {
				r += 2.0 * Math.PI;
			}
		}
		return r;
	}

	/**
	 * Divides by 1000 and then by 100, so 50000 gives 0.5. Null or bad input gives 0. It is used
	 * for gradient stop positions.
	 */
	private static float parseOpacity(final String strVal) {
		if (strVal != null) {
			try {
				return Float.valueOf(strVal) / 1000.0f / 100.0f;
			} catch (NumberFormatException ex) {}
		}
		return 0.0f;
	}

	/**
	 * Direction in radians from the first point toward the second, in screen coordinates where y
	 * grows downward.
	 */
	private static double angleBetween(double x1, double y1, double x2, double y2) {
		return Math.atan2(y2 - y1, x2 - x1);
	}

	private static float toPixels(final double value_emu) {
		return Units.toPixels(value_emu);
	}

	/**
	 * Converts 60000ths of a degree to degrees, so 5400000 gives 90. Null or bad input gives 0.
	 */
	private static float parseAngle(final String strVal) {
		if (strVal != null) {
			try {
				return Float.valueOf(strVal) / 60000.0f;
			} catch (NumberFormatException ex) {}
		}
		return 0.0f;
	}

	/**
	 * Rounds the value from Units.parseEmu to a whole number. defVal is passed to parseEmu, so 9.6
	 * can come back as 10.
	 */
	private static float parseRoundedFloat(final String strVal, final float defVal) {
		return Math.round(Units.parseEmu(strVal, defVal));
	}

	/**
	 * Must be set before any conversion. Text props, fills, outlines and table styles read this
	 * field, and a null theme leaves scheme colors unresolved.
	 */
	public void setTheme(final Theme theme) {
		this.theme = theme;
	}

	/**
	 * Builds a PageShape for a shape element. layoutShape sets placement, fill, stroke and
	 * geometry and returns the text area in pixels. When the shape has text, taken from text box
	 * content in preference to txBody, a section is built with the font-reference color and the
	 * extent is set to the text area. A separate text transform instead places the text relative
	 * to the shape and sizes the extent to it. It returns null only for a null node.
	 */
	public PageShape createShape(final ShapeElement node, final float width, final float height,
			final DrawContext drawCtx) {
		PageShape shape_node = null;
		if (node == null) {
			return shape_node;
		}
		shape_node = new PageShape(node.isHidden(), this.context.getCache());
		final RectF bounds = this.layoutShape(shape_node, width, height, node, drawCtx, this.context.getCache());
		// The font-reference color overrides inherited fills for every run in this shape's text.
		final String color_str = this.getFontRefColor(node);
		final String phType = node.getPhType();
		final String phIdx = node.getPhIdx();
		XmlNode tBody = node.getTxbxContent();
		if (tBody == null) {
			tBody = node.getTxBody();
		}
		if (tBody != null) {
			shape_node.setRenderer(this.createTextBody((TextBody) tBody, phIdx, phType, color_str));
			if (bounds != null) {
				shape_node.extent.set(bounds);
			}
			final Transform txXfrm = node.getTxXfrm();
			if (txXfrm != null) {
				final ElementBox text_transform = toBounds(txXfrm, drawCtx, false);
				if (text_transform != null) {
					shape_node.anchor = text_transform;
					// The text transform gives the text box's own position, and subtracting the
					// shape's placement makes it relative. With a draw context, a shape at x 100
					// and text at x 120 give an anchor x of 20.
					shape_node.anchor.x -= shape_node.placement.x;
					shape_node.anchor.y -= shape_node.placement.y;
					shape_node.anchor.translateX = shape_node.anchor.x;
					shape_node.anchor.translateY = shape_node.anchor.y;
					shape_node.extent.set(0.0f, 0.0f, text_transform.width, text_transform.height);
				}
			}
		}
		return shape_node;
	}

	/**
	 * Builds a ShapeNode (no text) for a ShapeBase from placement, fill, merged outline and
	 * geometry. It returns null for a null node or for a transform missing an offset or extent.
	 */
	public ShapeNode createShapeNode(final ShapeBase node, final DrawContext drawCtx) {
		ShapeNode shape_node = null;
		if (node == null) {
			return shape_node;
		}
		final Theme theme = this.theme;
		final Transform dml_transform = node.getXfrm();
		final XmlNode geometry_tag = node.getGeometry();
		final XmlNode fill_tag = node.getFill();
		final LineStyle line_style_1 = node.getLine();
		LineStyle line_style_2 = resolveStyle(node, theme);
		XmlNode style_ref = getLineRefOf(node);
		// The theme line reference is passed on only when a theme style was found for it, so
		// createLine never falls back to an unresolved reference.
		if (line_style_2 == null) {
			style_ref = null;
			line_style_2 = null;
		}
		final LineStyle line_style = mergeStyles(line_style_2, line_style_1);
		if (dml_transform == null) {
			return shape_node;
		}
		final String sz_x = dml_transform.getOffX();
		final String sz_y = dml_transform.getOffY();
		final String sz_cx = dml_transform.getExtCx();
		final String sz_cy = dml_transform.getExtCy();
		if (sz_cx == null || sz_cy == null || sz_x == null || sz_y == null) {
			return shape_node;
		}
		shape_node = new ShapeNode();
		final ElementBox bounds = toBounds(dml_transform, drawCtx, false);
		// toBounds cannot return null here, because the four values were checked above.
		shape_node.placement.copyFrom(bounds);
		if (fill_tag != null) {
			// The fill gets no mapping node or reference, so scheme colors resolve by name against
			// the theme.
			shape_node.fill = createFill(fill_tag, null, null, theme, this.context.getCache());
		}
		if (line_style != null) {
			shape_node.stroke = createLine(line_style, getLineRef(), style_ref, theme);
		}
		final Bounds orig_bounds = new Bounds();
		// Geometry works in EMU with the shape's offset included, scaled by the draw context.
		orig_bounds.left = Double.parseDouble(sz_x);
		orig_bounds.top = Double.parseDouble(sz_y);
		orig_bounds.right = Double.parseDouble(sz_cx) + orig_bounds.left;
		orig_bounds.bottom = Double.parseDouble(sz_cy) + orig_bounds.top;
		float scaleX = 1.0f;
		float scaleY = 1.0f;
		if (drawCtx != null) {
			scaleX = drawCtx.scaleX;
			scaleY = drawCtx.scaleY;
		}
		orig_bounds.left *= (double) scaleX;
		orig_bounds.right *= (double) scaleX;
		orig_bounds.top *= (double) scaleY;
		orig_bounds.bottom *= (double) scaleY;
		final Bounds init_bounds = new Bounds();
		init_bounds.left = 0.0;
		init_bounds.top = 0.0;
		init_bounds.right = orig_bounds.getWidthValue();
		init_bounds.bottom = orig_bounds.getHeightValue();
		// The text area starts as the whole shape, zero-based, and is replaced by the geometry's
		// text bounds when a geometry is built.
		Bounds shape_bounds = new Bounds();
		shape_bounds.left = 0.0;
		shape_bounds.top = 0.0;
		shape_bounds.right = orig_bounds.getWidthValue();
		shape_bounds.bottom = orig_bounds.getHeightValue();
		if (geometry_tag != null) {
			final String geom_str = geometry_tag.name;
			if (geom_str != null) {
				// Custom geometry is resolved without adjust values. Preset geometry looks up its
				// definition in PresetShapes and applies the shape's adjust values. An unknown
				// preset leaves the compositor unset.
				if (geom_str.equalsIgnoreCase("custGeom")) {
					final ShapeGeometry shape_geometry = new ShapeGeometry(orig_bounds);
					shape_geometry.setRect((CustomGeometry) geometry_tag, null);
					shape_bounds = shape_geometry.textBounds;
					shape_node.compositor = convertGeometry(orig_bounds, shape_geometry);
				} else if (geom_str.equalsIgnoreCase("")) {
					final PresetGeometry preset_geom = (PresetGeometry) geometry_tag;
					final String name = preset_geom.getPreset();
					final AdjustValues adjust_values = preset_geom.getAdjustValues();
					CustomGeometry cust_geom = null;
					if (name != null) {
						cust_geom = PresetShapes.get(name);
						// This preset is drawn without miter joins, whatever the style's miter
						// limit says.
						if (name.equalsIgnoreCase("wedgeRoundRectCallout") && shape_node.stroke != null) {
							shape_node.stroke.miterJoin = false;
						}
					}
					if (cust_geom != null) {
						final ShapeGeometry shape_geometry = createPresetGeometry(orig_bounds, name);
						shape_geometry.setRect(cust_geom, adjust_values);
						shape_bounds = shape_geometry.textBounds;
						shape_node.compositor = convertGeometry(orig_bounds, shape_geometry);
					}
				}
			}
		}
		new RectF().set(toPixels(shape_bounds.left), toPixels(shape_bounds.top), toPixels(shape_bounds.right),
				toPixels(shape_bounds.bottom));
		return shape_node;
	}

	/**
	 * Shared layout for PageShape. It sets hidden state, placement, fill, stroke and geometry
	 * paths, and returns the text area in pixels relative to the shape, or null if the node or its
	 * transform data is missing. Without a draw context, the caller's drawWidth and drawHeight
	 * replace the transform's extent, both in the placement and in the geometry bounds.
	 */
	private RectF layoutShape(final PageShape pageShape, final float drawWidth, final float drawHeight,
			final ShapeElement node, final DrawContext drawCtx, final PatternSource source) {
		RectF bounds = null;
		if (node == null) {
			return bounds;
		}
		pageShape.setHidden(node.isHidden());
		final Transform dml_transform = node.getXfrm();
		final XmlNode geometry_tag = node.getGeometry();
		final Theme theme = this.theme;
		XmlNode fill_ref = null;
		XmlNode fill_tag = node.getFill();
		// Without its own fill, the shape uses the theme fill style selected by its fill
		// reference. The reference is forwarded so scheme colors inside that style can be resolved
		// from it.
		if (fill_tag == null) {
			fill_tag = getFillStyleOf(node, theme);
			fill_ref = getFillRefOf(node);
		}
		final LineStyle line_style_1 = node.getLine();
		LineStyle line_style_2 = resolveStyle(node, theme);
		XmlNode style_ref = getLineRefOf(node);
		if (line_style_2 == null) {
			style_ref = null;
			line_style_2 = null;
		}
		final LineStyle line_style = mergeStyles(line_style_2, line_style_1);
		if (dml_transform == null) {
			return bounds;
		}
		final String sz_x = dml_transform.getOffX();
		final String sz_y = dml_transform.getOffY();
		final String sz_cx = dml_transform.getExtCx();
		final String sz_cy = dml_transform.getExtCy();
		if (sz_cx == null || sz_cy == null || sz_x == null || sz_y == null) {
			return bounds;
		}
		final XmlNode color_map = getLineRef();
		final ElementBox bound_transform = toBounds(dml_transform, drawCtx, false);
		if (drawCtx == null) {
			// bound_transform is non-null here because all four strings were checked above.
			bound_transform.width = drawWidth;
			bound_transform.height = drawHeight;
		}
		pageShape.placement.copyFrom(bound_transform);
		if (fill_tag != null) {
			pageShape.setFill(createFill(fill_tag, null, fill_ref, theme, this.context.getCache()));
		}
		if (line_style != null) {
			pageShape.stroker = createLine(line_style, color_map, style_ref, theme);
		}
		final Bounds orig_bounds = new Bounds();
		orig_bounds.left = Double.parseDouble(sz_x);
		orig_bounds.top = Double.parseDouble(sz_y);
		orig_bounds.right = Double.parseDouble(sz_cx) + orig_bounds.left;
		orig_bounds.bottom = Double.parseDouble(sz_cy) + orig_bounds.top;
		if (drawCtx != null) {
			final float scaleX = drawCtx.scaleX;
			final float scaleY = drawCtx.scaleY;
			float x_index_scale;
			float y_index_scale;
			// rotations close to vertical swap the axes the scale applies to
			if (!(Math.abs(Math.tan(Math.toRadians(bound_transform.rotation))) >= 1.0)
					&& bound_transform.rotation != 45.0f && bound_transform.rotation != 135.0f
					&& bound_transform.rotation != 225.0f && bound_transform.rotation != 315.0f) {
				// Example: a rotation of 30 has |tan| ≈ 0.58 and keeps the axes, while 60 (|tan| ≈
				// 1.73) or 90 swaps scaleX and scaleY. The four exact diagonals are listed because
				// tan there is only approximately 1 in floating point.
				x_index_scale = scaleX;
				y_index_scale = scaleY;
			} else {
				x_index_scale = scaleY;
				y_index_scale = scaleX;
			}
			orig_bounds.left *= (double) x_index_scale;
			orig_bounds.right *= (double) x_index_scale;
			orig_bounds.top *= (double) y_index_scale;
			orig_bounds.bottom *= (double) y_index_scale;
		} else {
			// Without a context, the extent comes from the requested pixel size converted back,
			// and the original offset is kept.
			orig_bounds.right = DrawingLoader.pixelsToEmu(drawWidth) + orig_bounds.left;
			orig_bounds.bottom = DrawingLoader.pixelsToEmu(drawHeight) + orig_bounds.top;
		}
		Bounds shape_bounds = new Bounds();
		shape_bounds.left = 0.0;
		shape_bounds.top = 0.0;
		shape_bounds.right = orig_bounds.getWidthValue();
		shape_bounds.bottom = orig_bounds.getHeightValue();
		if (geometry_tag != null) {
			final String geom_str = geometry_tag.name;
			if (geom_str != null) {
				if (geom_str.equalsIgnoreCase("custGeom")) {
					final ShapeGeometry shape_geometry = new ShapeGeometry(orig_bounds);
					shape_geometry.setRect((CustomGeometry) geometry_tag, null);
					shape_bounds = shape_geometry.textBounds;
					pageShape.paths = convertGeometry(orig_bounds, shape_geometry);
				} else if (geom_str.equalsIgnoreCase("")) {
					final PresetGeometry preset_geom = (PresetGeometry) geometry_tag;
					final String name = preset_geom.getPreset();
					final AdjustValues adjust_values = preset_geom.getAdjustValues();
					CustomGeometry cust_geom = null;
					if (name != null) {
						cust_geom = PresetShapes.get(name);
					}
					if (cust_geom != null) {
						final ShapeGeometry shape_geometry = createPresetGeometry(orig_bounds, name);
						shape_geometry.setRect(cust_geom, adjust_values);
						shape_bounds = shape_geometry.textBounds;
						pageShape.paths = convertGeometry(orig_bounds, shape_geometry);
					}
				}
			}
		}
		// The text bounds are returned in pixels and are zero-based within the shape.
		bounds = new RectF();
		bounds.set(toPixels(shape_bounds.left), toPixels(shape_bounds.top), toPixels(shape_bounds.right),
				toPixels(shape_bounds.bottom));
		return bounds;
	}

	/**
	 * Builds a Section for a text body: block defaults come from the body properties, then one
	 * paragraph is added per matching child. The static auto-number counter is reset first, so
	 * numbering restarts in each text body. It returns null for a null body or one without
	 * children.
	 */
	private Section createTextBody(final TextBody node, final String phIdx, final String phType,
			final String color_str) {
		Section drawing_section = null;
		if (node == null || node.childList == null) {
			return drawing_section;
		}
		drawing_section = new Section();
		this.applyParaDefaults(drawing_section.style, node, phIdx, phType);
		ShapeConverter.autoNumCount = 0L;
		for (final XmlNode child : (List<XmlNode>) node.childList) {
			// The child name is assumed non-null here, unlike in the paragraph loop.
			if (child != null && child.name.equalsIgnoreCase("")) {
				final Paragraph p = this.createParagraph(node, (TextParagraph) child, phIdx, phType, color_str);
				if (p != null) {
					drawing_section.addParagraph(p);
				}
			}
		}
		return drawing_section;
	}

	/**
	 * Builds a Paragraph. Paragraph-level and inherited props are resolved once into a base
	 * CharProps, which every run, line break and field copies before applying its own run
	 * properties. A paragraph with no children gets no bullet; that is the flag passed as
	 * textBody.
	 */
	private Paragraph createParagraph(final TextBody txtBody, final TextParagraph node, final String phIdx,
			final String phType, final String color_str) {
		Paragraph drawing_paragraph = null;
		if (node == null) {
			return drawing_paragraph;
		}
		drawing_paragraph = new Paragraph(this.context.getCache());
		final boolean is_simple = node.childList == null;
		final CharProps p = this.createTextProps(drawing_paragraph.style, txtBody, node, phIdx, phType, color_str,
				is_simple);
		if (node.childList != null) {
			final XmlNode end_run_info = node.getChild("endParaRPr");
			if (end_run_info != null) {
				final String size_str = ((RunStyle) end_run_info).getFontSize();
				if (size_str != null) {
					// The end-of-paragraph run size becomes the paragraph's default font size.
					drawing_paragraph.style.defaultFontSize = Units.parseFontSize(size_str);
				}
			}
			for (final XmlNode child : (List<XmlNode>) node.childList) {
				if (child == null || child.name == null) {
					continue;
				}
				if (child.name.equalsIgnoreCase("")) {
					final TextHolder r = this.createTextRun(p, (RunNode) child);
					if (r != null) {
						drawing_paragraph.addRun(r);
					}
				} else if (child.name.equalsIgnoreCase("")) {
					// A line break is a run with text "\n" and the lineBreak flag, inheriting the
					// base props. A font size on the break overrides only the size.
					final TextHolder r = new TextHolder();
					r.copyCharProps(p);
					r.lineBreak = true;
					r.setText("\n");
					final RunStyle lineBreakProps = (RunStyle) child.getChild("");
					if (lineBreakProps != null) {
						final String fs_str = lineBreakProps.getFontSize();
						if (fs_str != null) {
							r.charProps.fontSize = Units.parseFontSize(fs_str);
						}
					}
					drawing_paragraph.addRun(r);
				} else if (child.name.equalsIgnoreCase("")) {
					final TextHolder r = this.createTextField(p, (TextRun) child);
					if (r != null) {
						drawing_paragraph.addRun(r);
					}
				}
			}
		}
		return drawing_paragraph;
	}

	/**
	 * A text field copies the base props and then applies its own run props. Slide-number fields
	 * always show "0", and other fields show the node's text.
	 */
	private TextHolder createTextField(final CharProps p, final TextRun node) {
		TextHolder run_node = null;
		if (node == null || node.childList == null) {
			return run_node;
		}
		run_node = new TextHolder();
		run_node.copyCharProps(p);
		final XmlNode rPr_node = node.getChild("");
		if (rPr_node != null) {
			this.applyRunProps(run_node.charProps, (RunStyle) rPr_node, null);
		}
		final String type = node.getAttribute("type");
		if (type != null && type.equals("slidenum")) {
			run_node.setText(String.valueOf(0));
		} else {
			run_node.setText(node.getText());
		}
		return run_node;
	}

	/**
	 * A run copies the base props, applies its own run properties, then takes its text from
	 * matching children that have a value.
	 */
	private TextHolder createTextRun(final CharProps p, final RunNode node) {
		TextHolder run_node = null;
		if (node == null || node.childList == null) {
			return run_node;
		}
		run_node = new TextHolder();
		run_node.copyCharProps(p);
		final XmlNode rPr_node = node.getRPr();
		if (rPr_node != null) {
			this.applyRunProps(run_node.charProps, (RunStyle) rPr_node, null);
		}
		for (final XmlNode child : (List<XmlNode>) node.childList) {
			if (child != null && child.name.equalsIgnoreCase("") && child.value != null) {
				run_node.setText(child.value);
			}
		}
		return run_node;
	}

	/**
	 * Overrides char props with every value present in the run properties, and leaves inherited
	 * values where one is absent. Booleans accept "1" or "true" in any case. Underline is on for
	 * any value except "none", and strike for any value except "noStrike". A solid fill color wins
	 * over a gradient, a hyperlink sets the background to the theme's hlink color, and each
	 * typeface child is added as a font entry.
	 */
	private void applyRunProps(final CharProps props, final RunStyle node, final XmlNode style_ref) {
		final String size_str = node.getFontSize();
		final String underline_str = node.getUnderlineVal();
		final String boldStr = node.getBold();
		final String italicStr = node.getItalic();
		final String strikeStr = node.getStrike();
		if (italicStr != null) {
			// An explicit "0" or "false" turns italic off, unlike inheritance in createTextProps,
			// which can only turn it on.
			props.italic = (italicStr.equalsIgnoreCase("1") || italicStr.equalsIgnoreCase("true"));
		}
		if (boldStr != null) {
			props.bold = (boldStr.equalsIgnoreCase("1") || boldStr.equalsIgnoreCase("true"));
		}
		if (size_str != null) {
			props.fontSize = Units.parseFontSize(size_str);
		}
		if (underline_str != null) {
			props.underline = !underline_str.equalsIgnoreCase("none");
		}
		if (strikeStr != null) {
			props.strike = !strikeStr.equalsIgnoreCase("noStrike");
		}
		// resolveColor gives null for a null solid fill, which leads on to the gradient check.
		final String color_node = resolveColor(node.getSolidFill(), style_ref, null, this.theme);
		if (color_node != null) {
			props.color = Color.parseColor(color_node);
		} else {
			final Painter gradient_paint = createFill(node.getGradFill(), style_ref, null, this.theme,
					this.context.getCache());
			if (gradient_paint != null) {
				props.style = gradient_paint;
			}
		}
		if (node.getHlinkClick() != null) {
			String link_color_str;
			if (this.theme != null) {
				link_color_str = resolveColor(this.theme.getColorElement("hlink"), style_ref, null, this.theme);
			} else {
				link_color_str = null;
			}
			if (link_color_str != null) {
				props.background = Color.parseColor(link_color_str);
			}
		}
		final XmlNode fontGroup = node.getTypeface();
		if (fontGroup != null && fontGroup.childList != null) {
			// The cast assumes every typeface child is a NamedTextStyle, and entries are added in
			// document order.
			final ListIterator typefaceListIterator = fontGroup.childList.listIterator();
			while (typefaceListIterator.hasNext()) {
				final NamedTextStyle ft_node = (NamedTextStyle) typefaceListIterator.next();
				final FontEntry fe = new FontEntry();
				fe.script = ft_node.script;
				fe.name = ft_node.name;
				fe.panose = ft_node.panose;
				fe.pitchFamily = ft_node.pitchFamily;
				fe.charset = ft_node.charset;
				props.addFontEntry(fe);
			}
		}
	}

	/**
	 * Resolves the paragraph style and base character props by inheritance. Sources are checked in
	 * order: explicit paragraph properties, the text body's list style for the paragraph's level,
	 * then the layout and master placeholder list styles. Each later source is read only while
	 * some property is still unset, and it fills only unset values. The result sets spacing,
	 * alignment, margins and indent on p, returns the base CharProps and copies them into
	 * p.sizeSpec. It returns null if the body or the paragraph is null.
	 */
	private CharProps createTextProps(final ParagraphStyle p, final TextBody node, final TextParagraph para,
			final String phIdx, String phType, final String color_str, final boolean textBody) {
		CharProps char_props;
		if (node != null && para != null) {
			char_props = new CharProps();
			final ShapeElement layout_placeholder = this.getPlaceholderShape(phIdx, phType);
			final ShapeElement master_placeholder = this.getMasterPlaceholderShape(phIdx, phType);
			if (master_placeholder != null) {
				// The master placeholder's type replaces phType when a master placeholder exists.
				phType = master_placeholder.getPhType();
			}
			String lvl_str = null;
			final ParagraphProperties paragraphProperties = para.getParagraphProps();
			if (paragraphProperties != null) {
				lvl_str = paragraphProperties.getAttribute("");
			}
			// List style keys are one-based. A level of "0", or none, reads key "1", level "2"
			// reads "3", and an unparseable level also reads "1".
			if (lvl_str == null) {
				lvl_str = "0";
			}
			Integer.valueOf(1);
			Integer lvlAttr;
			try {
				lvlAttr = Integer.valueOf(lvl_str).intValue() + 1;
			} catch (Exception ex) {
				lvlAttr = 1;
			}
			final String strIdx = "" + lvlAttr;
			final com.quaviza.h.text.ParagraphProperties level_styles_body = node.getLevelStyle(strIdx);
			com.quaviza.h.text.ParagraphProperties level_styles_layout;
			if (layout_placeholder != null) {
				level_styles_layout = layout_placeholder.getListStyle(strIdx);
			} else {
				level_styles_layout = null;
			}
			com.quaviza.h.text.ParagraphProperties level_styles_master;
			if (master_placeholder != null) {
				level_styles_master = master_placeholder.getListStyle(strIdx);
			} else {
				level_styles_master = null;
			}
			if (phType != null && (!phType.equalsIgnoreCase("title") && !phType.equalsIgnoreCase("ctrTitle")
					&& (phType.equalsIgnoreCase("body") || phType.equalsIgnoreCase("subTitle")))) {}
			String alignment = null;
			String leftMargin = null;
			String rightMargin = null;
			String indent = null;
			String fontAlign = null;
			TextSpacing spaceBefore = null;
			TextSpacing spaceAfter = null;
			TextSpacing lineSpacing = null;
			XmlNode bullet = null;
			XmlNode bulletColor = null;
			XmlNode bulletFont = null;
			String fontSize = null;
			XmlNode solidFill = null;
			XmlNode gradFill = null;
			String underline = null;
			String italic = null;
			String strike = null;
			final ParagraphProperties pPr = para.getParagraphProps();
			String bold;
			if (pPr != null) {
				final String a1 = pPr.getAlignment();
				final String a2 = pPr.getLeftMargin();
				final String a3 = pPr.getRightMargin();
				final String a4 = pPr.getIndent();
				final String a5 = pPr.getFontAlignment();
				spaceBefore = pPr.getSpaceBefore();
				lineSpacing = pPr.getLineSpacing();
				spaceAfter = pPr.getSpaceAfter();
				final String a6 = pPr.getStrike();
				final String a7 = pPr.getUnderline();
				final String a8 = pPr.getItalic();
				bold = pPr.getBold();
				final String a9 = pPr.getFontSize();
				solidFill = pPr.getSolidFill();
				gradFill = pPr.getGradFill();
				final XmlNode buNode = pPr.getBullet();
				// A bullet's color and font are taken from the same source as the bullet itself,
				// so an explicit bullet keeps its own color and font.
				if (buNode != null) {
					bulletColor = pPr.getBulletColor();
					bulletFont = pPr.getChild("buFont");
					bullet = buNode;
				}
				if (a1 != null) {
					alignment = a1;
				}
				if (a2 != null) {
					leftMargin = a2;
				}
				if (a3 != null) {
					rightMargin = a3;
				}
				if (a4 != null) {
					indent = a4;
				}
				if (a5 != null) {
					fontAlign = a5;
				}
				if (a9 != null) {
					fontSize = a9;
				}
				if (a6 != null) {
					strike = a6;
				}
				if (a7 != null) {
					underline = a7;
				}
				if (a8 != null) {
					italic = a8;
				}
				if (bold == null) {
					bold = null;
				}
			} else {
				bold = null;
			}
			// The fill counts as set when either a solid or a gradient fill was found.
			if ((alignment == null || fontSize == null || leftMargin == null || rightMargin == null || indent == null
					|| fontAlign == null || strike == null || underline == null || bold == null || italic == null
					|| solidFill == null && gradFill == null || bullet == null || spaceAfter == null)
					&& level_styles_body != null) {
				final String a1 = level_styles_body.getAlignment();
				final String a2 = level_styles_body.getLeftMargin();
				final String a3 = level_styles_body.getRightMargin();
				final String a4 = level_styles_body.getIndent();
				final String a5 = level_styles_body.getFontAlignment();
				final String a6 = level_styles_body.getStrike();
				final String a7 = level_styles_body.getUnderline();
				final String a8 = level_styles_body.getItalic();
				final String a9 = level_styles_body.getBold();
				final String a10 = level_styles_body.getFontSize();
				final XmlNode buNode = level_styles_body.getBullet();
				if (bullet == null) {
					bulletColor = level_styles_body.getBulletColor();
					bulletFont = level_styles_body.getChild("buFont");
					bullet = buNode;
				}
				if (spaceBefore == null) {
					spaceBefore = level_styles_body.getSpaceBefore();
				}
				if (lineSpacing == null) {
					lineSpacing = level_styles_body.getLineSpacing();
				}
				if (spaceAfter == null) {
					spaceAfter = level_styles_body.getSpaceAfter();
				}
				if (solidFill == null) {
					solidFill = level_styles_body.getSolidFill();
				}
				if (gradFill == null) {
					gradFill = level_styles_body.getGradFill();
				}
				if (alignment == null) {
					alignment = a1;
				}
				if (leftMargin == null) {
					leftMargin = a2;
				}
				if (rightMargin == null) {
					rightMargin = a3;
				}
				if (indent == null) {
					indent = a4;
				}
				if (fontAlign == null) {
					fontAlign = a5;
				}
				if (fontSize == null) {
					fontSize = a10;
				}
				if (strike == null) {
					strike = a6;
				}
				if (underline == null) {
					underline = a7;
				}
				if (italic == null) {
					italic = a8;
				}
				if (bold == null) {
					bold = a9;
				}
			}
			if ((alignment == null || fontSize == null || leftMargin == null || rightMargin == null || indent == null
					|| fontAlign == null || strike == null || underline == null || bold == null || italic == null
					|| solidFill == null && gradFill == null || bullet == null) && level_styles_layout != null) {
				final String a1 = level_styles_layout.getAlignment();
				final String a2 = level_styles_layout.getLeftMargin();
				final String a3 = level_styles_layout.getRightMargin();
				final String a4 = level_styles_layout.getIndent();
				final String a5 = level_styles_layout.getFontAlignment();
				final String a6 = level_styles_layout.getStrike();
				final String a7 = level_styles_layout.getUnderline();
				final String a8 = level_styles_layout.getItalic();
				final String a9 = level_styles_layout.getBold();
				final String a10 = level_styles_layout.getFontSize();
				final XmlNode buNode = level_styles_layout.getBullet();
				if (bullet == null) {
					bulletColor = level_styles_layout.getBulletColor();
					bulletFont = level_styles_layout.getChild("buFont");
					bullet = buNode;
				}
				if (spaceBefore == null) {
					spaceBefore = level_styles_layout.getSpaceBefore();
				}
				if (lineSpacing == null) {
					lineSpacing = level_styles_layout.getLineSpacing();
				}
				if (spaceAfter == null) {
					spaceAfter = level_styles_layout.getSpaceAfter();
				}
				if (solidFill == null) {
					solidFill = level_styles_layout.getSolidFill();
				}
				if (gradFill == null) {
					gradFill = level_styles_layout.getGradFill();
				}
				if (alignment == null) {
					alignment = a1;
				}
				if (leftMargin == null) {
					leftMargin = a2;
				}
				if (rightMargin == null) {
					rightMargin = a3;
				}
				if (indent == null) {
					indent = a4;
				}
				if (fontAlign == null) {
					fontAlign = a5;
				}
				if (fontSize == null) {
					fontSize = a10;
				}
				if (strike == null) {
					strike = a6;
				}
				if (underline == null) {
					underline = a7;
				}
				if (italic == null) {
					italic = a8;
				}
				if (bold == null) {
					bold = a9;
				}
			}
			if ((alignment == null || fontSize == null || leftMargin == null || rightMargin == null || indent == null
					|| fontAlign == null || strike == null || underline == null || bold == null || italic == null
					|| solidFill == null && gradFill == null || bullet == null || spaceAfter == null)
					&& level_styles_master != null) {
				final String a1 = level_styles_master.getAlignment();
				final String a2 = level_styles_master.getLeftMargin();
				final String a3 = level_styles_master.getRightMargin();
				final String a4 = level_styles_master.getIndent();
				final String a5 = level_styles_master.getFontAlignment();
				final String a6 = level_styles_master.getStrike();
				final String a7 = level_styles_master.getUnderline();
				final String a8 = level_styles_master.getItalic();
				final String a9 = level_styles_master.getBold();
				final String a10 = level_styles_master.getFontSize();
				final XmlNode buNode = level_styles_master.getBullet();
				if (bullet == null) {
					bulletColor = level_styles_master.getBulletColor();
					bulletFont = level_styles_master.getChild("buFont");
					bullet = buNode;
				}
				if (spaceBefore == null) {
					spaceBefore = level_styles_master.getSpaceBefore();
				}
				if (lineSpacing == null) {
					lineSpacing = level_styles_master.getLineSpacing();
				}
				if (spaceAfter == null) {
					spaceAfter = level_styles_master.getSpaceAfter();
				}
				if (solidFill == null) {
					solidFill = level_styles_master.getSolidFill();
				}
				if (gradFill == null) {
					gradFill = level_styles_master.getGradFill();
				}
				if (alignment == null) {
					alignment = a1;
				}
				if (leftMargin == null) {
					leftMargin = a2;
				}
				if (rightMargin == null) {
					rightMargin = a3;
				}
				if (indent == null) {
					indent = a4;
				}
				if (fontAlign == null) {
					fontAlign = a5;
				}
				if (fontSize == null) {
					fontSize = a10;
				}
				if (strike == null) {
					strike = a6;
				}
				if (underline == null) {
					underline = a7;
				}
				if (italic == null) {
					italic = a8;
				}
				if (bold == null) {
					bold = a9;
				}
			}
			if ((alignment == null || fontSize == null || leftMargin == null || rightMargin == null || indent == null
					|| fontAlign == null || strike == null || underline == null || bold == null || italic == null
					|| solidFill == null && gradFill == null || bullet == null || spaceAfter == null) && 0 != 0) {
				final String a1 = ((com.quaviza.h.text.ParagraphProperties) null).getAlignment();
				final String a2 = ((com.quaviza.h.text.ParagraphProperties) null).getLeftMargin();
				final String a3 = ((com.quaviza.h.text.ParagraphProperties) null).getRightMargin();
				final String a4 = ((com.quaviza.h.text.ParagraphProperties) null).getIndent();
				final String a5 = ((com.quaviza.h.text.ParagraphProperties) null).getFontAlignment();
				final String a6 = ((com.quaviza.h.text.ParagraphProperties) null).getStrike();
				final String a7 = ((com.quaviza.h.text.ParagraphProperties) null).getUnderline();
				final String a8 = ((com.quaviza.h.text.ParagraphProperties) null).getItalic();
				final String a9 = ((com.quaviza.h.text.ParagraphProperties) null).getBold();
				final String a10 = ((com.quaviza.h.text.ParagraphProperties) null).getFontSize();
				final XmlNode buNode = ((com.quaviza.h.text.ParagraphProperties) null).getBullet();
				if (bullet == null) {
					bulletColor = ((com.quaviza.h.text.ParagraphProperties) null).getBulletColor();
					bulletFont = ((com.quaviza.h.text.ParagraphProperties) null).getChild("buFont");
					bullet = buNode;
				}
				if (spaceBefore == null) {
					spaceBefore = ((com.quaviza.h.text.ParagraphProperties) null).getSpaceBefore();
				}
				if (lineSpacing == null) {
					lineSpacing = ((com.quaviza.h.text.ParagraphProperties) null).getLineSpacing();
				}
				if (spaceAfter == null) {
					spaceAfter = ((com.quaviza.h.text.ParagraphProperties) null).getSpaceAfter();
				}
				if (solidFill == null) {
					solidFill = ((com.quaviza.h.text.ParagraphProperties) null).getSolidFill();
				}
				if (gradFill == null) {
					gradFill = ((com.quaviza.h.text.ParagraphProperties) null).getGradFill();
				}
				if (alignment == null) {
					alignment = a1;
				}
				if (leftMargin == null) {
					leftMargin = a2;
				}
				if (rightMargin == null) {
					rightMargin = a3;
				}
				if (indent == null) {
					indent = a4;
				}
				if (fontAlign == null) {
					fontAlign = a5;
				}
				if (fontSize == null) {
					fontSize = a10;
				}
				if (strike == null) {
					strike = a6;
				}
				if (underline == null) {
					underline = a7;
				}
				if (italic == null) {
					italic = a8;
				}
				if (bold == null) {
					bold = a9;
				}
			}
			if (spaceBefore != null) {
				// Spacing values are converted by createSpacing into relative or point lengths.
				p.spaceBefore = this.createSpacing(spaceBefore);
			}
			if (spaceAfter != null) {
				p.spaceAfter = this.createSpacing(spaceAfter);
			}
			if (lineSpacing != null) {
				p.spaceBetween = this.createSpacing(lineSpacing);
			}
			// "ctr" maps to center and "just" to justify. A value matching no branch leaves p's
			// alignment unchanged.
			if (alignment != null) {
				if (alignment.equalsIgnoreCase("")) {
					p.alignment = ParagraphStyle.ALIGN_START;
				} else if (alignment.equalsIgnoreCase("")) {
					p.alignment = ParagraphStyle.ALIGN_END;
				} else if (alignment.equalsIgnoreCase("ctr")) {
					p.alignment = ParagraphStyle.ALIGN_CENTER;
				} else if (alignment.equalsIgnoreCase("just")) {
					p.alignment = ParagraphStyle.ALIGN_JUSTIFY;
				}
			}
			if (leftMargin != null) {
				// Margins and indent are converted with DrawingLoader.parsePixels from their
				// string values.
				p.marginLeft = DrawingLoader.parsePixels(leftMargin);
			}
			if (rightMargin != null) {
				p.marginRight = DrawingLoader.parsePixels(rightMargin);
			}
			if (indent != null) {
				p.indent = DrawingLoader.parsePixels(indent);
			}
			// Inherited booleans can only switch a property on. A "0" at any level leaves the
			// CharProps default in place.
			if (italic != null && (italic.equalsIgnoreCase("1") || italic.equalsIgnoreCase("true"))) {
				char_props.italic = true;
			}
			if (bold != null && (bold.equalsIgnoreCase("1") || bold.equalsIgnoreCase("true"))) {
				char_props.bold = true;
			}
			if (fontSize != null) {
				char_props.fontSize = Units.parseFontSize(fontSize);
			}
			if (underline != null && !underline.equalsIgnoreCase("none")) {
				char_props.underline = true;
			}
			if (strike != null && !strike.equalsIgnoreCase("noStrike")) {
				char_props.strike = true;
			}
			// A font-reference color passed in overrides any inherited fill. Otherwise a solid
			// fill wins over a gradient.
			if (color_str == null) {
				final String fill_color = resolveColor(solidFill, null, null, this.theme);
				if (fill_color != null) {
					char_props.color = Color.parseColor(fill_color);
				} else {
					final Painter gradient_paint = createFill(gradFill, null, null, this.theme, this.context.getCache());
					if (gradient_paint != null) {
						char_props.style = gradient_paint;
					}
				}
			} else {
				char_props.color = Color.parseColor(color_str);
			}
			// Bullets are attached only when the paragraph has children. A bullet color that does
			// not resolve keeps the marker's default.
			if (!textBody) {
				final Marker marker = this.createBullet(bullet);
				if (marker != null) {
					p.marker = marker;
					final String bullet_color_str = resolveColor(bulletColor, null, null, this.theme);
					if (bullet_color_str != null) {
						marker.color = Color.parseColor(bullet_color_str);
					}
					this.applyFontAttrs(p.marker.font, bulletFont);
				}
			}
			// The resolved base props are also copied into the paragraph's sizeSpec for sizing.
			this.copyRunProps(char_props, p.sizeSpec);
		} else {
			char_props = null;
		}
		return char_props;
	}

	/**
	 * Copies ten formatting fields from one CharProps to another. Fields not listed here, such as
	 * background, are left as they were in the target.
	 */
	private void copyRunProps(final CharProps from, final CharProps to) {
		to.offset = from.offset;
		to.italic = from.italic;
		to.bold = from.bold;
		to.underline = from.underline;
		to.strike = from.strike;
		to.color = from.color;
		to.fontSize = from.fontSize;
		to.kerning = from.kerning;
		to.spacing = from.spacing;
		to.style = from.style;
	}

	/**
	 * Copies charset, pitch family and typeface from a font element. A bad number is logged and
	 * skipped, and the typeface is overwritten even when the attribute is absent.
	 */
	void applyFontAttrs(final FontSpec spec, final XmlNode node) {
		if (node == null || spec == null) {
			return;
		}
		final String charsetStr = node.getAttribute("charset");
		if (charsetStr != null) {
			try {
				spec.charset = Integer.parseInt(charsetStr);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		final String pitchStr = node.getAttribute("pitchFamily");
		if (pitchStr != null) {
			try {
				spec.pitchFamily = Integer.parseInt(pitchStr);
			} catch (NumberFormatException e2) {
				e2.printStackTrace();
			}
		}
		spec.typeface = node.getAttribute("typeface");
	}

	/**
	 * Single-character bullet symbols from a fixed set of eight are replaced with mapped values,
	 * and other single characters are kept. An empty or longer string is replaced with a fixed
	 * value.
	 */
	private String mapBulletChar(String symbol) {
		if (symbol.length() == 1) {
			if (symbol.charAt(0) == 'l') {
				symbol = "";
			} else if (symbol.charAt(0) == 'n') {
				symbol = "";
			} else if (symbol.charAt(0) == 'p') {
				symbol = "";
			} else if (symbol.charAt(0) == 'u') {
				symbol = "";
			} else if (symbol.charAt(0) == '\u00c6') {
				symbol = "";
			} else if (symbol.charAt(0) == '\u00d8') {
				symbol = "";
			} else if (symbol.charAt(0) == '\u00fc') {
				symbol = "";
			} else if (symbol.charAt(0) == '*') {
				symbol = "";
			}
		} else {
			symbol = "";
		}
		return symbol;
	}

	/**
	 * Builds a bullet marker. Character bullets map their symbol, picture bullets keep the embed
	 * reference as a local image path, and auto-number bullets format the next number. A "buNone"
	 * node or an unrecognized tag still returns an empty Marker; only a null node gives null.
	 */
	private Marker createBullet(final XmlNode node) {
		Marker marker = null;
		if (node == null || node.name == null) {
			return marker;
		}
		final String tag = node.name;
		marker = new Marker();
		if (!tag.equalsIgnoreCase("buNone")) {
			if (tag.equalsIgnoreCase("buChar")) {
				final String char_str = node.getAttribute("char");
				if (char_str != null) {
					marker.text = this.mapBulletChar(char_str);
				}
			} else if (tag.equalsIgnoreCase("buBlip")) {
				final XmlNode blip_node = node.getChild("blip");
				if (blip_node != null) {
					final String embed_id = blip_node.getAttribute("embed");
					if (embed_id != null) {
						final LocalImage picture_ref = new LocalImage();
						picture_ref.path = embed_id;
						marker.image = picture_ref;
					}
				}
			} else if (tag.equalsIgnoreCase("buAutoNum")) {
				final String type_str = node.getAttribute("type");
				final String startNum = node.getAttribute("startAt");
				// A startAt value restarts the count at that value and adopts the scheme. The same
				// scheme as the previous numbered paragraph continues the count while it is above
				// 0, and anything else restarts at 1. Example: three numbered paragraphs of one
				// scheme without startAt give 1, 2, 3, and a fourth with another scheme gives 1.
				if (type_str != null) {
					if (startNum != null) {
						ShapeConverter.autoNumCount = Long.parseLong(startNum);
						ShapeConverter.autoNumScheme = type_str;
					} else if (ShapeConverter.autoNumScheme != null
							&& ShapeConverter.autoNumScheme.equalsIgnoreCase(type_str)
							&& ShapeConverter.autoNumCount > 0L) {
						ShapeConverter.autoNumCount += 1L;
					} else {
						ShapeConverter.autoNumScheme = type_str;
						ShapeConverter.autoNumCount = 1L;
					}
					// The number is formatted from the shared static state, so it reflects all
					// earlier numbered paragraphs of this text body.
					marker.text = this.formatAutoNum(ShapeConverter.autoNumScheme, ShapeConverter.autoNumCount);
				}
			} else if (tag.equalsIgnoreCase("")) {}
		}
		return marker;
	}

	/**
	 * Formats an auto number. A scheme containing alphaLc selects lowercase letters, alphaUc
	 * uppercase letters, and others digits. ParenR appends ")", ParenBoth wraps the number in
	 * parentheses, and otherwise a period follows. Example: "arabicParenR" with 3 gives "3)", and
	 * "arabicPeriod" with 12 gives "12.".
	 */
	private String formatAutoNum(final String scheme, final long value) {
		String number_format = "arabic";
		String dot_str = "period";
		if (!scheme.contains("alphaLc") && !scheme.contains("romanLc")) {
			if (scheme.contains("alphaUc") || scheme.contains("romanUc")) {
				number_format = "alphaUc";
			}
		} else {
			number_format = "alphaLc";
		}
		if (scheme.contains("ParenR")) {
			dot_str = "parenR";
		} else if (scheme.contains("ParenBoth")) {
			dot_str = "parenBoth";
		}
		String strVal = "" + value;
		if (number_format.equalsIgnoreCase("alphaLc")) {
			long rest = value / 26L;
			strVal = "" + (char) (int) (value % 26L + 97L - 1L);
			while (rest > 0L) {
				rest /= 26L;
				strVal = (char) (int) (rest % 26L + 97L - 1L) + strVal;
			}
		} else if (number_format.equalsIgnoreCase("alphaUc")) {
			long rest = value / 26L;
			strVal = "" + (char) (int) (value % 26L + 65L - 1L);
			while (rest > 0L) {
				rest /= 26L;
				strVal = (char) (int) (rest % 26L + 97L - 1L) + strVal;
			}
		}
		if (dot_str.equalsIgnoreCase("period")) {
			strVal = strVal + ".";
		} else if (dot_str.equalsIgnoreCase("ParenR")) {
			strVal = strVal + ")";
		} else if (dot_str.equalsIgnoreCase("ParenBoth")) {
			strVal = "(" + strVal + ")";
		}
		return strVal;
	}

	/**
	 * Converts a spacing element to a Length. A percentage, where 100000 means 1.0 so 150000 gives
	 * 1.5, becomes relative, and otherwise points parsed by Units.parsePoints become absolute. The
	 * percentage wins when both exist. It always returns a Length, left empty when the node is
	 * null or nothing parses.
	 */
	private Length createSpacing(final TextSpacing node) {
		final Length spacing = new Length();
		if (node != null) {
			final String spacePercent = node.getSpacePercent();
			final String spacePoints = node.getSpacePoints();
			if (spacePercent != null) {
				try {
					spacing.setValue(Long.parseLong(spacePercent) / 1000.0f * 0.01f);
					spacing.relative = true;
				} catch (Exception ex) {}
			} else if (spacePoints != null) {
				spacing.setAmount(Units.parsePoints(spacePoints));
				spacing.relative = false;
			}
		}
		return spacing;
	}

	/**
	 * Resolves body-level settings by inheritance: body properties first, then the layout
	 * placeholder's, then the master's. It writes rotation, vertical anchor, padding, font scale
	 * and line-spacing reduction into the block style. The four autofit values are taken from a
	 * lower level only as a group, when none of them is set yet. Paddings missing at every level
	 * use fixed defaults, the left and right one being twice the top and bottom one.
	 */
	private void applyParaDefaults(final BlockStyle block, final XmlNode node, final String phIdx,
			final String phType) {
		if (node == null) {
			return;
		}
		final ShapeElement layout_placeholder = this.getPlaceholderShape(phIdx, phType);
		final ShapeElement master_placeholder = this.getMasterPlaceholderShape(phIdx, phType);
		XmlNode layout_body;
		BodyProps layout_props;
		if (layout_placeholder != null && (layout_body = layout_placeholder.getTxBody()) != null) {
			layout_props = ((TextBody) layout_body).getBodyPr();
		} else {
			layout_props = null;
		}
		XmlNode master_body;
		BodyProps master_props;
		if (master_placeholder != null && (master_body = master_placeholder.getTxBody()) != null) {
			master_props = ((TextBody) master_body).getBodyPr();
		} else {
			master_props = null;
		}
		String vert = null;
		String anchor = null;
		String lIns = null;
		String rIns = null;
		String tIns = null;
		String bIns = null;
		String rot = null;
		String noAutofit = null;
		String spAutoFit = null;
		String fontScale = null;
		String lnSpcReduction = null;
		final BodyProps body_props = ((TextBody) node).getBodyPr();
		if (body_props != null) {
			vert = body_props.getVert();
			anchor = body_props.getAnchor();
			lIns = body_props.getLIns();
			rIns = body_props.getRIns();
			tIns = body_props.getTIns();
			bIns = body_props.getBIns();
			rot = body_props.getRot();
			noAutofit = body_props.getNoAutofit();
			spAutoFit = body_props.getSpAutoFit();
			fontScale = body_props.getFontScale();
			lnSpcReduction = body_props.getLnSpcReduction();
		}
		if (layout_props != null) {
			if (vert == null) {
				vert = layout_props.getVert();
			}
			if (anchor == null) {
				anchor = layout_props.getAnchor();
			}
			if (lIns == null) {
				lIns = layout_props.getLIns();
			}
			if (rIns == null) {
				rIns = layout_props.getRIns();
			}
			if (tIns == null) {
				tIns = layout_props.getTIns();
			}
			if (bIns == null) {
				bIns = layout_props.getBIns();
			}
			if (rot == null) {
				rot = layout_props.getRot();
			}
			if (noAutofit == null && spAutoFit == null && fontScale == null && lnSpcReduction == null) {
				noAutofit = layout_props.getNoAutofit();
				spAutoFit = layout_props.getSpAutoFit();
				fontScale = layout_props.getFontScale();
				lnSpcReduction = layout_props.getLnSpcReduction();
			}
		}
		if (master_props != null) {
			if (vert == null) {
				master_props.getVert();
			}
			if (anchor == null) {
				anchor = master_props.getAnchor();
			}
			if (lIns == null) {
				lIns = master_props.getLIns();
			}
			if (rIns == null) {
				rIns = master_props.getRIns();
			}
			if (tIns == null) {
				tIns = master_props.getTIns();
			}
			if (bIns == null) {
				bIns = master_props.getBIns();
			}
			if (rot == null) {
				rot = master_props.getRot();
			}
			if (noAutofit == null && spAutoFit == null && fontScale == null && lnSpcReduction == null) {
				master_props.getNoAutofit();
				master_props.getSpAutoFit();
				fontScale = master_props.getFontScale();
				lnSpcReduction = master_props.getLnSpcReduction();
			}
		}
		// parsePercentValue divides by 60000, so a rotation of 5400000 gives 90.
		block.rotation = this.parsePercentValue(rot);
		if (anchor != null) {
			if (anchor.equalsIgnoreCase("")) {
				block.alignment = BlockStyle.ALIGN_TOP;
			} else if (anchor.equalsIgnoreCase("")) {
				block.alignment = BlockStyle.ALIGN_BOTTOM;
			} else if (anchor.equalsIgnoreCase("ctr") || anchor.equalsIgnoreCase("just")) {
				block.alignment = BlockStyle.ALIGN_MIDDLE;
			}
		}
		final String r_ins = rIns == null ? "91440" : rIns;
		final String t_ins = tIns == null ? "45720" : tIns;
		final String b_ins = bIns == null ? "45720" : bIns;
		block.paddingLeft = DrawingLoader.parsePixels(lIns == null ? "91440" : lIns);
		block.paddingRight = DrawingLoader.parsePixels(r_ins);
		block.paddingTop = DrawingLoader.parsePixels(t_ins);
		block.paddingBottom = DrawingLoader.parsePixels(b_ins);
		if (fontScale != null) {
			float scale = 1.0f;
			try {
				// 100000 means 1.0, so 62500 gives 0.625. A bad value gives 1.0.
				scale = Integer.parseInt(fontScale) / 100000.0f;
			} catch (Exception ex) {}
			block.fontScale = scale;
		}
		if (lnSpcReduction != null) {
			float reduction = 1.0f;
			try {
				// Same scale as the font scale: 20000 gives 0.2, and a bad value gives 1.0.
				reduction = Integer.parseInt(lnSpcReduction) / 100000.0f;
			} catch (Exception ex) {}
			block.scaleReduction = reduction;
		}
		final String wrap = body_props != null ? body_props.getWrap() : null;
		if (wrap != null && wrap.equalsIgnoreCase("none")) {
			block.autoWrap = true;
		}
	}

	private ShapeElement getMasterPlaceholderShape(final String phIdx, final String phType) {
		return (phIdx != null || phType != null) && 0 != 0 ? (ShapeElement) null : null;
	}

	/**
	 * Divides by 60000, so 5400000 gives 90. Null or bad input gives 0.
	 */
	public float parsePercentValue(final String strVal) {
		float value = 0.0f;
		if (strVal != null) {
			try {
				value = Float.valueOf(strVal) / 60000.0f;
			} catch (NumberFormatException ex) {}
		}
		return value;
	}

	private ShapeElement getPlaceholderShape(final String phIdx, final String phType) {
		return (phIdx != null || phType != null) && 0 != 0 ? (ShapeElement) null : null;
	}

	protected XmlNode getLineRef() {
		return 0 != 0 ? ((XmlNode) null).getChild("clrSchemeMapping") : null;
	}

	/**
	 * Resolves the color of the shape's font reference through resolveColor. It gives null when
	 * the reference is absent or has no resolvable color.
	 */
	protected String getFontRefColor(final ShapeElement node) {
		String color_str = null;
		if (node == null) {
			return color_str;
		}
		node.getPhType();
		node.getPhIdx();
		ShapeElement parentA;
		if (0 != 0) {
			parentA = (ShapeElement) null;
		} else {
			parentA = null;
		}
		ShapeElement parentB;
		if (0 != 0) {
			parentB = (ShapeElement) null;
		} else {
			parentB = null;
		}
		StyleRef font_ref = node.getFontRef();
		if (font_ref == null && parentA != null) {
			font_ref = parentA.getFontRef();
			if (font_ref != null && parentB != null) {
				font_ref = parentB.getFontRef();
			}
		}
		if (font_ref != null) {
			color_str = resolveColor(font_ref, null, null, this.theme);
		}
		return color_str;
	}

	/**
	 * Builds a GroupNode. The group transform gives the placement and a child scale, which reaches
	 * every child through a new DrawContext so children are placed in the group's coordinate
	 * space. At the top level, without a context, the group is fitted to width and height.
	 * Children are dispatched by tag to the shape, picture, graphic frame, nested group and
	 * fallback builders. An exception in one child is logged and the remaining children still
	 * convert. It returns null for a null group or one without children.
	 */
	public GroupNode createGroup(final GroupShape node, final float width, final float height,
			final DrawContext drawCtx) {
		GroupNode group_node = null;
		if (node == null || node.childList == null) {
			return group_node;
		}
		final Theme theme = this.theme;
		// A new context is created so the caller's context is never changed by this group's scale.
		final DrawContext group_ctx = new DrawContext();
		if (drawCtx != null) {
			group_ctx.scaleX = drawCtx.scaleX;
			group_ctx.scaleY = drawCtx.scaleY;
		}
		group_node = new GroupNode();
		final ElementBox group_box = this.createExtent(node.getTransform(), group_ctx);
		if (group_box != null) {
			if (drawCtx == null) {
				// Fitting example: a group 200 px wide with a requested width of 100 halves
				// scaleX. The box offset and pivot are scaled to match, and translation is
				// cleared.
				group_ctx.scaleX *= width / group_box.width;
				group_ctx.scaleY *= height / group_box.height;
				group_box.width = width;
				group_box.height = height;
				group_box.x *= group_ctx.scaleX;
				group_box.y *= group_ctx.scaleY;
				group_box.pivotX *= group_ctx.scaleX;
				group_box.pivotY *= group_ctx.scaleY;
				group_box.translateX = 0.0f;
				group_box.translateY = 0.0f;
			}
			group_node.placement = group_box;
			// The child-to-group scale from createExtent is then multiplied in: a group 100 px
			// wide whose child extent is 200 gives 0.5.
			group_ctx.scaleX *= group_box.scaleX;
			final float scaleY = group_ctx.scaleY;
			group_ctx.scaleY = group_box.scaleY * scaleY;
		}
		final XmlNode gp_fill = node.getGroupFill();
		if (gp_fill != null) {
			// The group fill is built like a shape fill, without mapping or references.
			group_node.fill = createFill(gp_fill, null, null, theme, this.context.getCache());
		}
		for (final XmlNode child : (List<XmlNode>) node.childList) {
			if (child == null) {
				continue;
			}
			try {
				if (child.name.equalsIgnoreCase("")) {
					// Shapes get a requested size of 0x0 and are placed by their own transform
					// through the group context.
					group_node.addChild(this.createShape((ShapeElement) child, 0.0f, 0.0f, group_ctx));
				} else if (child.name.equalsIgnoreCase("")) {
					group_node.addChild(this.createPictureElement(width, height, (Picture) child, group_ctx,
							this.context.getCache()));
				} else if (child.name.equalsIgnoreCase("graphicFrame")) {
					final String gframe_type = ((GraphicFrame) child).getGraphicName();
					if (gframe_type != null) {
						if (gframe_type.equalsIgnoreCase("")) {
							group_node.addChild(this.createTableShape(width, height, (GraphicFrame) child, group_ctx));
						} else if (gframe_type.equalsIgnoreCase("")) {
							group_node.addChild(this.createOleStub(width, height, (GraphicFrame) child, group_ctx));
						} else if (gframe_type.equalsIgnoreCase("AlternateContent")) {
							group_node.addChild(this.createAlternateShape(width, height, (GraphicFrame) child, group_ctx));
						} else if (!gframe_type.equalsIgnoreCase("chart") && gframe_type.equalsIgnoreCase("")) {
							group_node.addChild(this.createChartShape(width, height, (GraphicFrame) child, group_ctx));
						}
					}
				} else if (child.name.equalsIgnoreCase("")) {
					group_node.addChild(this.createGroup((GroupShape) child, width, height, group_ctx));
				} else if (child.name.equalsIgnoreCase("")) {
					group_node.addChild(this.createShapeNode((ShapeBase) child, group_ctx));
				} else if (child.name.equalsIgnoreCase("AlternateContent")) {
					group_node.addChild(this.createFallbackShape(width, height, child, group_ctx));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return group_node;
	}

	/**
	 * Works like toBounds, but for group transforms. The pixel offset and size are multiplied by
	 * the context scale, and the child offset becomes the pivot. The scale is group size divided
	 * by child extent, computed only when both are nonzero: width 100 over a child width of 200
	 * gives 0.5, otherwise the ElementBox default stays. It returns null if the transform or any
	 * offset or extent is missing.
	 */
	private ElementBox createExtent(final Transform dmlTransform, final DrawContext drawCtx) {
		ElementBox transform = null;
		if (dmlTransform == null) {
			return transform;
		}
		float scaleX = 1.0f;
		float scaleY = 1.0f;
		if (drawCtx != null) {
			scaleX = drawCtx.scaleX;
			scaleY = drawCtx.scaleY;
		}
		final String sz_x = dmlTransform.getOffX();
		final String sz_y = dmlTransform.getOffY();
		final String sz_cx = dmlTransform.getExtCx();
		final String sz_cy = dmlTransform.getExtCy();
		final boolean flipH = dmlTransform.isFlipH();
		final boolean flipV = dmlTransform.isFlipV();
		final String rot = dmlTransform.getRot();
		final float rotation = rot != null ? Float.valueOf(rot) / 60000.0f : 0.0f;
		if (sz_cx == null || sz_cy == null || sz_x == null || sz_y == null) {
			return transform;
		}
		final float x = toPixels(Double.parseDouble(sz_x));
		final float y = toPixels(Double.parseDouble(sz_y));
		final float width = toPixels(Double.parseDouble(sz_cx));
		final float height = toPixels(Double.parseDouble(sz_cy));
		transform = new ElementBox();
		transform.x = transform.translateX = x * scaleX;
		transform.y = transform.translateY = y * scaleY;
		transform.width = width * scaleX;
		transform.height = height * scaleY;
		transform.flipVertical = flipV;
		transform.flipHorizontal = flipH;
		transform.rotation = rotation;
		final String chx = dmlTransform.getChOffX();
		final String chy = dmlTransform.getChOffY();
		final String chcx = dmlTransform.getChExtCx();
		final String chcy = dmlTransform.getChExtCy();
		if (chx != null) {
			transform.pivotX = scaleX * toPixels(Double.parseDouble(chx));
		}
		if (chy != null) {
			transform.pivotY = scaleY * toPixels(Double.parseDouble(chy));
		}
		if (chcx != null) {
			final float chwidth = toPixels(Double.parseDouble(chcx));
			// The 0.001 threshold keeps a near-zero child extent from producing a huge scale.
			if (chwidth != 0.0f && width != 0.0f && Math.abs(chwidth) > 0.001) {
				transform.scaleX = width / chwidth;
			}
		}
		if (chcy != null) {
			final float chheight = toPixels(Double.parseDouble(chcy));
			if (chheight != 0.0f && height != 0.0f && Math.abs(chheight) > 0.001) {
				transform.scaleY = height / chheight;
			}
		}
		return transform;
	}

	private Element createOleStub(final float width, final float height, final GraphicFrame node,
			final DrawContext drawCtx) {
		if (toBounds(node.getTransform(), drawCtx, false) != null) {
			final GraphicData gdata = node.getGraphicData();
			if (gdata != null && gdata.childList != null) {
				for (final XmlNode child : (List<XmlNode>) gdata.childList) {
					if (child != null && child.name != null && child.name.equalsIgnoreCase("")) {
						child.getAttribute("");
						child.getAttribute("");
						child.getAttribute("");
						child.getAttribute("");
						child.getAttribute("");
					}
				}
			}
		}
		return null;
	}

	/**
	 * Converts an AlternateContent element through its Fallback: a shape child first, otherwise a
	 * picture child. It returns null if neither converts.
	 */
	private Element createFallbackShape(final float width, final float height, final XmlNode node,
			final DrawContext drawCtx) {
		final XmlNode fallback_node = node.getChild("Fallback");
		if (fallback_node != null) {
			final XmlNode shape_child = fallback_node.getChild("");
			if (shape_child != null) {
				return this.createShape((ShapeElement) shape_child, width, height, drawCtx);
			}
			final XmlNode pic_child = fallback_node.getChild("");
			if (pic_child != null) {
				final Element shape_node = this.createPictureElement(width, height, (Picture) pic_child, drawCtx,
						this.context.getCache());
				if (shape_node != null) {
					return shape_node;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the first picture found under a matching child of a chart frame's graphic data, or
	 * null. The frame must have a complete transform.
	 */
	private ClipNode createChartShape(final float width, final float height, final GraphicFrame node,
			final DrawContext drawCtx) {
		if (toBounds(node.getTransform(), drawCtx, false) == null) {
			return null;
		}
		final GraphicData gdata = node.getGraphicData();
		if (gdata == null || gdata.childList == null) {
			return null;
		}
		for (final XmlNode child : (List<XmlNode>) gdata.childList) {
			if (child != null && child.name != null && child.name.equalsIgnoreCase("")) {
				final XmlNode picRef = child.getChild("");
				if (picRef != null) {
					final ClipNode shape_node = this.createPictureElement(width, height, (Picture) picRef, drawCtx,
							this.context.getCache());
					if (shape_node != null) {
						return shape_node;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Handles frames wrapping AlternateContent. Inside each Fallback it looks for a picture,
	 * through an intermediate child when one exists and directly otherwise, and returns the first
	 * one that converts.
	 */
	private ClipNode createAlternateShape(final float width, final float height, final GraphicFrame node,
			final DrawContext drawCtx) {
		if (toBounds(node.getTransform(), drawCtx, false) == null) {
			return null;
		}
		final GraphicData gdata = node.getGraphicData();
		if (gdata == null || gdata.childList == null) {
			return null;
		}
		for (final XmlNode child : (List<XmlNode>) gdata.childList) {
			if (child != null && child.name != null && child.name.equalsIgnoreCase("AlternateContent")) {
				final XmlNode fallback = child.getChild("Fallback");
				if (fallback != null) {
					final XmlNode mc_item = fallback.getChild("");
					if (mc_item != null) {
						final XmlNode pic_node = mc_item.getChild("");
						if (pic_node != null) {
							final ClipNode shape_node = this.createPictureElement(width, height, (Picture) pic_node,
									drawCtx, this.context.getCache());
							if (shape_node != null) {
								return shape_node;
							}
						}
					} else {
						final XmlNode pic_node = fallback.getChild("");
						if (pic_node != null) {
							final ClipNode shape_node = this.createPictureElement(width, height, (Picture) pic_node,
									drawCtx, this.context.getCache());
							if (shape_node != null) {
								return shape_node;
							}
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Builds a ClipNode for a picture. A PageShape laid out like a shape serves as container for
	 * fill, outline and geometry, the blip fill becomes the picture, and placement comes from the
	 * picture's own transform or else from the layout placement. It returns null without an embed
	 * reference or shape properties.
	 */
	public ClipNode createPictureElement(final float width, final float height, final Picture node,
			final DrawContext drawCtx, final PatternSource source) {
		if (node.getEmbedId() != null) {
			final XmlNode spPr = node.getSpPr();
			if (spPr != null) {
				final PageShape pictureNode = new PageShape(false, this.context.getCache());
				// The picture's extent is the text area returned by layoutShape, in pixels
				// relative to the shape.
				pictureNode.extent = this.layoutShape(pictureNode, width, height, node, drawCtx, source);
				final ClipNode shape_node = new ClipNode();
				shape_node.setHidden(node.isHidden());
				final XmlNode xfrm_node = spPr.getChild("");
				if (xfrm_node != null) {
					final ElementBox transform = toBounds((Transform) xfrm_node, drawCtx, false);
					shape_node.placement.copyFrom(transform);
				} else {
					shape_node.placement.copyFrom(pictureNode.placement);
				}
				// The picture is built without style references, so scheme colors in its effects
				// resolve by name only.
				shape_node.picture = createBlipFill(node.getBlipFill(), null, null, this.theme, source);
				shape_node.container = pictureNode;
				return shape_node;
			}
		}
		return null;
	}

	/**
	 * Builds a ClipNode holding a PictureShape directly from the blip fill, without layout. A
	 * transform with zero width or height is replaced by the given size. A missing embed id is
	 * stored as an empty path, so imagePath is never null.
	 */
	public ClipNode createPictureShape(final float width, final float height, final Picture node,
			final DrawContext drawCtx) {
		ClipNode shape_node = null;
		if (node == null) {
			return shape_node;
		}
		shape_node = new ClipNode();
		final PictureShape pictureNode = new PictureShape(this.context.getCache());
		final String embed_id = node.getEmbedId();
		pictureNode.imagePath = embed_id == null ? "" : embed_id;
		pictureNode.cropRect = parseCropRect(node.getBlipFill().getSrcRect());
		applyBlipProps(pictureNode, node.getBlipFill(), this.theme);
		final XmlNode spPr = node.getChild("");
		if (spPr != null) {
			final XmlNode xfrm_node = spPr.getChild("");
			if (xfrm_node != null) {
				shape_node.placement = toBounds((Transform) xfrm_node, drawCtx, false);
				if (Float.compare(shape_node.placement.width, 0.0f) == 0
						|| Float.compare(shape_node.placement.height, 0.0f) == 0) {
					shape_node.placement.width = width;
					shape_node.placement.height = height;
				}
			}
		}
		shape_node.picture = pictureNode;
		return shape_node;
	}

	/**
	 * Finds the first matching child in the graphic data and fills a table shape from it. It
	 * returns null when the frame has no complete transform or no such child.
	 */
	private Element createTableShape(final float width, final float height, final GraphicFrame node,
			final DrawContext drawCtx) {
		final ElementBox bounds = toBounds(node.getTransform(), drawCtx, false);
		if (bounds == null) {
			return null;
		}
		final GraphicData gdata = node.getGraphicData();
		if (gdata == null || gdata.childList == null) {
			return null;
		}
		final Iterator iterator = gdata.childList.iterator();
		XmlNode table_node;
		do {
			if (!iterator.hasNext()) {
				return null;
			}
			table_node = (XmlNode) iterator.next();
		} while (table_node == null || table_node.name == null || !table_node.name.equalsIgnoreCase(""));
		final Table2 table_shape = new Table2();
		table_shape.setHidden(node.isHidden());
		table_shape.placement.copyFrom(bounds);
		this.fillTable(table_shape, node, (Table) table_node);
		return table_shape;
	}

	/**
	 * Reads column widths (default 50 before rounding) and row heights. It counts rows from the
	 * table's children and columns from the first row's children, and builds one cell list per
	 * row. Rows that are null or have no children add no height and no list, so rowHeights and
	 * rows can be shorter than rowCount. Null cells are skipped.
	 */
	private void fillTable(final Table2 tableShape, final GraphicFrame node, final Table table) {
		if (table == null || table.childList == null) {
			return;
		}
		final TableGrid grid = table.getGrid();
		// Table options are built before the grid so the fill and style set exist whatever the
		// grid contains.
		tableShape.tableOptions = this.createTableOptions(table.getProperties(), null, null);
		if (grid != null) {
			for (final XmlNode grid_node : (List<XmlNode>) grid.childList) {
				if (grid_node != null) {
					final float grid_width = parseRoundedFloat(grid_node.getAttribute(""), 50.0f);
					tableShape.columnWidths.add(Float.valueOf(grid_width));
				}
			}
		}
		XmlNode primary_row;
		int column_count;
		if ((tableShape.rowCount = table.childList.size()) > 0
				&& (primary_row = (XmlNode) table.childList.get(0)) != null && primary_row.childList != null) {
			column_count = primary_row.childList.size();
		} else {
			column_count = 0;
		}
		tableShape.colCount = column_count;
		final Iterator rowIterator = table.childList.iterator();
		int rowIndex = -1;
		int maxColCount = 0;
		while (rowIterator.hasNext()) {
			rowIndex++;
			final XmlNode rowNode = (XmlNode) rowIterator.next();
			if (rowNode == null) {
				continue;
			}
			final TableRow tablerow_node = (TableRow) rowNode;
			if (tablerow_node.childList == null) {
				continue;
			}
			final float row_height = parseRoundedFloat(tablerow_node.getHeight(), 50.0f);
			tableShape.rowHeights.add(Float.valueOf(row_height));
			final List cell_row = new ArrayList<>();
			tableShape.rows.add(cell_row);
			final Iterator cellIterator = tablerow_node.childList.iterator();
			int colIndex = -1;
			while (cellIterator.hasNext()) {
				colIndex++;
				final XmlNode cellNode = (XmlNode) cellIterator.next();
				if (cellNode == null) {
					continue;
				}
				cell_row.add(this.createTableCell(node, table, (TableCell) cellNode));
			}
			if (maxColCount < colIndex + 1) {
				maxColCount = colIndex + 1;
			}
		}
	}

	/**
	 * Builds a cell. Merge flags are set by "true" or "1". Spans default to 1 and are parsed with
	 * Integer.parseInt, which throws on a non-number. The top style comes from the cell
	 * properties, and each child becomes the cell's text renderer through createTextBody with no
	 * placeholder data.
	 */
	private TableCell2 createTableCell(final GraphicFrame frame, final Table table, final TableCell node) {
		TableCell2 table_cell = null;
		if (node == null) {
			return table_cell;
		}
		table_cell = new TableCell2();
		final String hMerge_str = node.getHMerge();
		final String vMerge_str = node.getVMerge();
		if (hMerge_str != null && (hMerge_str.equalsIgnoreCase("true") || hMerge_str.equalsIgnoreCase("1"))) {
			table_cell.hMerged = true;
		}
		if (vMerge_str != null && (vMerge_str.equalsIgnoreCase("true") || vMerge_str.equalsIgnoreCase("1"))) {
			table_cell.vMerged = true;
		}
		final String rowSpan_str = node.getRowSpan();
		final String gridSpan_str = node.getGridSpan();
		final int rowSpan = rowSpan_str != null ? Integer.parseInt(rowSpan_str) : 1;
		final int gridSpan = gridSpan_str != null ? Integer.parseInt(gridSpan_str) : 1;
		table_cell.rowSpan = rowSpan;
		table_cell.colSpan = gridSpan;
		table_cell.topStyle = this.createCellStyle(node.getCellProperties(), null);
		if (node.childList != null) {
			final NonVisualGraphicFrameProperties nv_props = frame.getNvProps();
			if (nv_props != null) {
				nv_props.getId();
				nv_props.getType();
			}
			for (final XmlNode child : (List<XmlNode>) node.childList) {
				if (child != null) {
					table_cell.setRenderer(this.createTextBody((TextBody) child, (String) null, (String) null, (String) null));
				}
			}
		}
		return table_cell;
	}

	/**
	 * Cell margins are whole numbers after parseRoundedFloat, with defaults of 9.6 and 4.8 going
	 * through the same rounding. anchorCtr "true" or "1" sets centering, the vertical anchor
	 * defaults to top, and horzOverflow "overflow" turns clipping off. The fill and six borders
	 * are built with the same style reference.
	 */
	private CellStyle createCellStyle(final CellProperties cell, final XmlNode style_ref) {
		CellStyle cellStyle = null;
		if (cell == null) {
			return cellStyle;
		}
		cellStyle = new CellStyle();
		final String inset_l_str = cell.getAttribute("");
		final String inset_r_str = cell.getAttribute("");
		final String inset_t_str = cell.getAttribute("");
		final String inset_b_str = cell.getAttribute("");
		final String vert_str = cell.getAttribute("anchor");
		final String anchor_c_str = cell.getAttribute("anchorCtr");
		final String horz_str = cell.getAttribute("horzOverflow");
		final float inset_l = parseRoundedFloat(inset_l_str, 9.6f);
		final float inset_r = parseRoundedFloat(inset_r_str, 9.6f);
		final float inset_b = parseRoundedFloat(inset_b_str, 4.8f);
		final float inset_t = parseRoundedFloat(inset_t_str, 4.8f);
		cellStyle.marginLeft = inset_l;
		cellStyle.marginTop = inset_t;
		cellStyle.marginRight = inset_r;
		cellStyle.marginBottom = inset_b;
		if (anchor_c_str != null && (anchor_c_str.equalsIgnoreCase("true") || anchor_c_str.equalsIgnoreCase("1"))) {
			cellStyle.anchorCenter = true;
		}
		cellStyle.anchor = this.parseAnchor(vert_str, BlockStyle.ALIGN_TOP);
		if (horz_str != null && horz_str.equalsIgnoreCase("overflow")) {
			cellStyle.clipContent = false;
		}
		final Theme theme = this.theme;
		cellStyle.fill = createFill(cell.getFill(), style_ref, null, theme, this.context.getCache());
		cellStyle.leftBorder = createLine(cell.getLeftLine(), style_ref, null, theme);
		cellStyle.rightBorder = createLine(cell.getRightLine(), style_ref, null, theme);
		cellStyle.topBorder = createLine(cell.getTopLine(), style_ref, null, theme);
		cellStyle.bottomBorder = createLine(cell.getBottomLine(), style_ref, null, theme);
		cellStyle.diagonalUpBorder = createLine(cell.getDiagonalUpLine(), style_ref, null, theme);
		cellStyle.diagonalDownBorder = createLine(cell.getDiagonalDownLine(), style_ref, null, theme);
		return cellStyle;
	}

	/**
	 * A non-null value that matches neither branch maps to middle. Null keeps defVal.
	 */
	private int parseAnchor(final String anchor, int defVal) {
		if (anchor != null) {
			if (anchor.equalsIgnoreCase("")) {
				defVal = BlockStyle.ALIGN_TOP;
			} else if (anchor.equalsIgnoreCase("")) {
				defVal = BlockStyle.ALIGN_BOTTOM;
			} else {
				defVal = BlockStyle.ALIGN_MIDDLE;
			}
		}
		return defVal;
	}

	/**
	 * Builds table options: the fill, six banding and edge flags, and the style set. It returns
	 * null when there are no table properties.
	 */
	private TableOptions createTableOptions(final TableProperties table_props, final XmlNode style_ref,
			final XmlNode fill) {
		TableOptions options = null;
		if (table_props == null) {
			return options;
		}
		final Painter fill_info = createFill(table_props.getFill(), style_ref, fill, this.theme,
				this.context.getCache());
		options = new TableOptions();
		options.fill = fill_info;
		options.hasFirstColumn = table_props.isFirstCol();
		options.hasHeaderRow = table_props.isFirstRow();
		options.hasLastColumn = table_props.isLastCol();
		options.hasLastRow = table_props.isLastRow();
		options.hasBandedColumns = table_props.isBandCol();
		options.hasBandedRows = table_props.isBandRow();
		options.styles = this.createTableStyleSet(getTableStyles(table_props), style_ref);
		return options;
	}

	/**
	 * Builds the table's style set with the whole-table entry as the base. Each region entry
	 * inherits from it, or is that same whole-table object when the region is missing, so several
	 * regions can share one instance. The background comes from the theme fill style chosen by the
	 * fillRef index.
	 */
	private TableStyleSet createTableStyleSet(final TableStyles tc, final XmlNode fill) {
		TableStyleSet table_style_set = null;
		final XmlNode no_fill_style = null;
		if (tc == null) {
			return table_style_set;
		}
		table_style_set = new TableStyleSet();
		table_style_set.wholeTable = this.createTableStyleEntry(tc.getStyle("wholeTbl"), fill);
		final XmlNode tblBg = tc.getChild("");
		if (tblBg != null) {
			final StyleRef fillRef = (StyleRef) tblBg.getChild("fillRef");
			if (fillRef != null) {
				final int idx = fillRef.getIndex();
				final Theme theme = this.theme;
				// Without a theme, createFill receives null and returns null, so the background
				// stays unset.
				table_style_set.background = createFill(theme != null ? theme.getFillStyleAt(idx) : no_fill_style, fill,
						fillRef, this.theme, this.context.getCache());
			}
		}
		TableStyleEntry so = this.createTableStyleEntry(tc.getStyle(""), fill);
		if (so == null) {
			table_style_set.oddRow = table_style_set.wholeTable;
		} else {
			so.inheritFrom(table_style_set.wholeTable);
			table_style_set.oddRow = so;
		}
		so = this.createTableStyleEntry(tc.getStyle(""), fill);
		if (so == null) {
			table_style_set.evenRow = table_style_set.wholeTable;
		} else {
			so.inheritFrom(table_style_set.wholeTable);
			table_style_set.evenRow = so;
		}
		so = this.createTableStyleEntry(tc.getStyle(""), fill);
		if (so == null) {
			table_style_set.oddColumn = table_style_set.wholeTable;
		} else {
			so.inheritFrom(table_style_set.wholeTable);
			table_style_set.oddColumn = so;
		}
		so = this.createTableStyleEntry(tc.getStyle(""), fill);
		if (so == null) {
			table_style_set.evenColumn = table_style_set.wholeTable;
		} else {
			so.inheritFrom(table_style_set.wholeTable);
			table_style_set.evenColumn = so;
		}
		so = this.createTableStyleEntry(tc.getStyle("lastCol"), fill);
		if (so == null) {
			table_style_set.lastColumn = table_style_set.wholeTable;
		} else {
			so.inheritFrom(table_style_set.wholeTable);
			table_style_set.lastColumn = so;
		}
		so = this.createTableStyleEntry(tc.getStyle("lastRow"), fill);
		if (so == null) {
			table_style_set.lastRow = table_style_set.wholeTable;
		} else {
			so.inheritFrom(table_style_set.wholeTable);
			table_style_set.lastRow = so;
		}
		so = this.createTableStyleEntry(tc.getStyle("firstCol"), fill);
		if (so == null) {
			table_style_set.firstColumn = table_style_set.wholeTable;
		} else {
			so.inheritFrom(table_style_set.wholeTable);
			table_style_set.firstColumn = so;
		}
		so = this.createTableStyleEntry(tc.getStyle("firstRow"), fill);
		if (so == null) {
			table_style_set.firstRow = table_style_set.wholeTable;
		} else {
			so.inheritFrom(table_style_set.wholeTable);
			table_style_set.firstRow = so;
		}
		so = this.createTableStyleEntry(tc.getStyle("seCell"), fill);
		if (so == null) {
			table_style_set.bottomRightCell = table_style_set.wholeTable;
		} else {
			so.inheritFrom(table_style_set.wholeTable);
			table_style_set.bottomRightCell = so;
		}
		so = this.createTableStyleEntry(tc.getStyle("swCell"), fill);
		if (so == null) {
			table_style_set.bottomLeftCell = table_style_set.wholeTable;
		} else {
			so.inheritFrom(table_style_set.wholeTable);
			table_style_set.bottomLeftCell = so;
		}
		so = this.createTableStyleEntry(tc.getStyle("NeCell"), fill);
		if (so == null) {
			table_style_set.topRightCell = table_style_set.wholeTable;
		} else {
			so.inheritFrom(table_style_set.wholeTable);
			table_style_set.topRightCell = so;
		}
		so = this.createTableStyleEntry(tc.getStyle("NwCell"), fill);
		if (so == null) {
			table_style_set.topLeftCell = table_style_set.wholeTable;
		} else {
			so.inheritFrom(table_style_set.wholeTable);
			table_style_set.topLeftCell = so;
		}
		return table_style_set;
	}

	/**
	 * Returns null for a null part. Cell and text formatting are built separately, and either may
	 * be null.
	 */
	private TableStyleEntry createTableStyleEntry(final TableStyleDef part, final XmlNode fill) {
		TableStyleEntry so = null;
		if (part == null) {
			return so;
		}
		final TableCellStyle csNode = part.getCellStyle();
		final TextStyle tsNode = part.getTextStyle();
		so = new TableStyleEntry();
		so.styleOverride = this.createCellStyleOverride(csNode, fill);
		so.textFormat = this.createTextFormat(tsNode, fill);
		return so;
	}

	/**
	 * Copies bold and italic and resolves a color from the text style's children. The color is set
	 * only when it resolves.
	 */
	private ShadowStyle createTextFormat(final TextStyle text_style, final XmlNode fill) {
		ShadowStyle text_format = null;
		if (text_style != null) {
			text_format = new ShadowStyle();
			text_format.bold = text_style.getBold();
			text_format.italic = text_style.getItalic();
			final String color = resolveColor(text_style, fill, null, this.theme);
			if (color != null) {
				text_format.color = Color.parseColor(color);
			}
		}
		return text_format;
	}

	/**
	 * The fill comes from the theme fill style at the fill reference's index, with the reference
	 * forwarded for scheme colors. Each of eight edges gets a border from getBorderLineStyle, with
	 * getLineRefColor as its color reference.
	 */
	private CellStyleOverride createCellStyleOverride(final TableCellStyle cs, final XmlNode fill) {
		CellStyleOverride so = null;
		if (cs == null) {
			return so;
		}
		so = new CellStyleOverride();
		final StyleRef fillRef = cs.getFillRef();
		so.fill = createFill(fillRef != null && this.theme != null ? this.theme.getFillStyleAt(fillRef.getIndex()) : null, fill,
				fillRef, this.theme, this.context.getCache());
		final TableBorders border_items = cs.getBorders();
		if (border_items != null) {
			final ShapeOutline bLeft = border_items.getLeft();
			final ShapeOutline bRight = border_items.getRight();
			final ShapeOutline bTop = border_items.getTop();
			final ShapeOutline bBottom = border_items.getBottom();
			final ShapeOutline bInsideH = border_items.getInsideH();
			final ShapeOutline bInsideV = border_items.getInsideV();
			final ShapeOutline bDownDiagonal = border_items.getDiagonalDown();
			final ShapeOutline bUpDiagonal = border_items.getDiagonalUp();
			final Theme theme = this.theme;
			so.leftBorder = createLine(this.getBorderLineStyle(bLeft), fill, this.getLineRefColor(bLeft), theme);
			so.rightBorder = createLine(this.getBorderLineStyle(bRight), fill, this.getLineRefColor(bRight), theme);
			so.topBorder = createLine(this.getBorderLineStyle(bTop), fill, this.getLineRefColor(bTop), theme);
			so.bottomBorder = createLine(this.getBorderLineStyle(bBottom), fill, this.getLineRefColor(bBottom),
					theme);
			so.innerHorizontalBorder = createLine(this.getBorderLineStyle(bInsideH), fill, this.getLineRefColor(bInsideH), theme);
			so.innerVerticalBorder = createLine(this.getBorderLineStyle(bInsideV), fill, this.getLineRefColor(bInsideV), theme);
			so.diagonalDownBorder = createLine(this.getBorderLineStyle(bDownDiagonal), fill,
					this.getLineRefColor(bDownDiagonal), theme);
			so.diagonalUpBorder = createLine(this.getBorderLineStyle(bUpDiagonal), fill,
					this.getLineRefColor(bUpDiagonal), theme);
		}
		return so;
	}

	/**
	 * Returns the scheme color of the outline's line reference, which createLine receives as
	 * ref_style for its theme fallback.
	 */
	private XmlNode getLineRefColor(final ShapeOutline node) {
		SchemeColor scheme_color = null;
		if (node != null) {
			node.getLine();
			final StyleRef border_reference = node.getLineRef();
			if (border_reference != null) {
				scheme_color = border_reference.getSchemeClr();
			}
		}
		return scheme_color;
	}

	/**
	 * When both a theme and a line reference exist, the theme style at the reference's index
	 * replaces the outline's explicit line.
	 */
	private LineStyle getBorderLineStyle(final ShapeOutline node) {
		LineStyle line_style = null;
		if (node == null) {
			return line_style;
		}
		line_style = node.getLine();
		final StyleRef border_reference = node.getLineRef();
		if (border_reference != null) {
			final int style_index = border_reference.getIndex();
			final Theme theme = this.theme;
			if (theme != null) {
				line_style = theme.getLineStyleAt(style_index);
			}
		}
		return line_style;
	}

	/**
	 * The inline table style is used only when no style id is given; otherwise this returns null.
	 */
	private TableStyles getTableStyles(final TableProperties table_props) {
		return table_props != null && table_props.getTableStyleId() == null ? table_props.getTableStyle() : null;
	}
}
