/*
 * Reads fill settings for a shape from an option record in its container and turns them into a
 * Painter for drawing. Each getter looks up the record with id -4085 (or -3806 for the tile
 * colour) in the shape's container and reads one numbered property from it, returning null or a
 * fallback when a property is absent. createPainter ties them together: it first requires a
 * foreground colour, then picks a solid colour, one of three picture fills, a picture clipper, a
 * gradient or a plain Painter from the fill type. The getters share no state beyond the shape, so
 * they can be called in any order.
 */
package org.apache.poi.xls.hslf.model;

import android.graphics.RectF;

import com.quaviza.render.ColorFill;
import com.quaviza.render.ColorStop;
import com.quaviza.render.GradientFill;
import com.quaviza.render.Painter;

import java.util.List;

import org.apache.poi.xls.a.RecordFactory;
import org.apache.poi.xls.a.ArrayProperty;
import org.apache.poi.xls.a.EscherBSERecord;
import org.apache.poi.xls.a.EscherContainerRecord;
import org.apache.poi.xls.a.EscherOptRecord;
import org.apache.poi.xls.a.EscherSimpleProperty;
import org.apache.poi.xls.hslf.c.Picture;
import org.apache.poi.xls.hslf.record.DrawingGroup;

/**
 * 填充
 * 
 */
public final class FillFactory {
	/**
	 * Shape whose container every lookup in this class reads; it is set once by the constructor.
	 */
	protected SimpleShape shape;

	public FillFactory(SimpleShape shape) {
		this.shape = shape;
	}

	public int getFillType() {
		EscherOptRecord opt = (EscherOptRecord) DrawingShape.findRecord(
				shape.shapeContainer, -4085);

		EscherSimpleProperty property = (EscherSimpleProperty) DrawingShape.findProperty(opt,
				384);
		// A missing property gives fill type 0, which createPainter draws as a solid colour.
		return property == null ? 0 : property.getPropertyValue();
	}

	public org.apache.poi.b.a.a.Color getForeground() {
		EscherOptRecord opt = (EscherOptRecord) DrawingShape.findRecord(
				shape.shapeContainer, -4085);

		EscherSimpleProperty propFillColor = (EscherSimpleProperty) DrawingShape.findProperty(opt,
				447);

		// Bit 0x10 of property 447 gates the colour: when the property is absent or the bit is
		// clear, no foreground is reported, and createPainter then returns no painter at all.
		if (propFillColor == null || (propFillColor.getPropertyValue() & 0x10) == 0)
			return null;

		org.apache.poi.b.a.a.Color clr = shape.getColor((short) 385,
				(short) 386, -1, false, false);
		// Once the gate passes, a colour is always returned, falling back to FILL_FALLBACK when
		// the shape yields none.
		if (clr == null)
			clr = org.apache.poi.b.a.a.Color.FILL_FALLBACK;

		return clr;
	}

	/**
	 * 获取填充纹理的颜色
	 */
	public org.apache.poi.b.a.a.Color getTileColor() {
		EscherOptRecord opt = (EscherOptRecord) DrawingShape.findRecord(
				shape.shapeContainer, -3806);
		// Unlike the other getters this one searches for record -3806, and returns null when the
		// shape has none.
		if (opt == null)
			return null;

		org.apache.poi.b.a.a.Color clr = null;

		EscherSimpleProperty propFillColor = (EscherSimpleProperty) DrawingShape.findProperty(opt,
				447);

		// Without property 282 there is no tile colour; otherwise the colour is built from 282 and
		// 386 with the last flag set to true.
		if (DrawingShape.findProperty(opt, 282) == null)
			return clr;

		clr = shape.getColor((short) 282,
				(short) 386, -1, false, true);

		return clr;
	}

	public org.apache.poi.b.a.a.Color getBackground() {
		EscherOptRecord opt = (EscherOptRecord) DrawingShape.findRecord(
				shape.shapeContainer, -4085);

		EscherSimpleProperty propFillColor = (EscherSimpleProperty) DrawingShape.findProperty(opt,
				447);

		// Same 0x10 gate as getForeground, read from the same property, so background and
		// foreground appear or vanish together.
		if (propFillColor == null || (propFillColor.getPropertyValue() & 0x10) == 0)
			return null;

		org.apache.poi.b.a.a.Color clr = shape.getColor((short) 387,
				(short) 388, -1, false, false);
		if (clr == null)
			clr = org.apache.poi.b.a.a.Color.FILL_FALLBACK;

		return clr;
	}

	/**
	 * The property selects a BSE record in the picture store of the sheet's drawing group, and
	 * the result is the picture it holds. Returns null when the property, the drawing group, the
	 * store or the picture is missing.
	 */
	public Picture getPicture() {
		EscherOptRecord opt = (EscherOptRecord) DrawingShape.findRecord(
				shape.shapeContainer, -4085);

		EscherSimpleProperty bitmpap = (EscherSimpleProperty) DrawingShape.findProperty(opt,
				390);
		if (bitmpap == null)
			return null;

		DrawingGroup slide = shape.getSheet().getDrawingGroup();
		if (slide == null)
			return null;

		EscherContainerRecord blipStore = slide
				.getDggContainer();
		if (blipStore == null)
			return null;

		EscherContainerRecord bstoreContainer = (EscherContainerRecord) DrawingShape
				.findRecord(blipStore, -4095);
		if (bstoreContainer == null)
			return null;
		List bses = bstoreContainer.getChildRecords();
		// blip ids are 1-based, 0 means no picture
		int blipId = bitmpap.getPropertyValue() - 1;
		if (blipId == -1)
			return null;
		EscherBSERecord bse = (EscherBSERecord) bses.get(blipId);

		if (bse.getBlipRecord() == null)
			return null;
		// The picture kind is the blip record id offset by 0x0FE8, and the same bytes are set on
		// the picture again after creation.
		Picture picture = Picture.create(bse.getBlipRecord().getBlipRecordId() + 0x0FE8, bse.getBlipRecord().getPictureData(), shape.patternSource);
		picture.setData(bse.getBlipRecord().getPictureData());
		return picture;
	}

	public Painter createPainter() {
		org.apache.poi.b.a.a.Color foregroundColor = getForeground();
		// No foreground means no fill at all, whatever the fill type says.
		if (foregroundColor == null) {
			return null;
		}

		Painter painter = null;
		int fillType = getFillType();

		switch (fillType) {
		case 0:
			painter = new ColorFill(foregroundColor.getRGB());
			break;
		// Type 1 draws the picture recoloured with foreground and background; either colour keeps
		// its default on the fill when null.
		case 1: {
			Picture pictureData = getPicture();

			org.apache.poi.b.a.a.Color foreColor = getForeground();
			org.apache.poi.b.a.a.Color bgColor = getBackground();

			TiledPictureFill bitmapFill = new TiledPictureFill();
			bitmapFill.bitmapSource = pictureData;
			bitmapFill.isRecolored = true;
			if (foreColor != null)
				bitmapFill.foregroundColor = foreColor.getRGB();
			if (bgColor != null)
				bitmapFill.backgroundColor = bgColor.getRGB();

			bitmapFill.colorMap = getTileColor();

			painter = bitmapFill;
			break;
		}
		// Type 2 tiles the picture with only the foreground colour.
		case 2: {
			Picture pictureData = getPicture();

			TiledPictureFill bitmapFill = new TiledPictureFill();
			bitmapFill.bitmapSource = pictureData;
			bitmapFill.isTiled = true;
			bitmapFill.foregroundColor = foregroundColor.getRGB();

			painter = bitmapFill;
			break;
		}
		// Type 3 neither tiles nor sets the recolour flag, but still passes the tile colour map.
		case 3: {
			Picture pictureData = getPicture();

			TiledPictureFill bitmapFill = new TiledPictureFill();
			bitmapFill.bitmapSource = pictureData;
			bitmapFill.foregroundColor = foregroundColor.getRGB();

			bitmapFill.colorMap = getTileColor();

			painter = bitmapFill;
			break;
		}
		case 9:
			painter = new PictureClipper(shape.getSheet());
			break;
		case 4:
		case 5:
		case 6:
		case 7:
		case 8: {
			GradientFill gradientFill = new GradientFill();
			EscherOptRecord opt = (EscherOptRecord) DrawingShape
					.findRecord(shape.shapeContainer, -4085);
			ArrayProperty propGrad = (ArrayProperty) DrawingShape
					.findProperty(opt, 407);

			EscherSimpleProperty propAngle = (EscherSimpleProperty) DrawingShape
					.findProperty(opt, 395);
			int angle = propAngle == null ? 0 : propAngle.getPropertyValue();
			// The stop order starts reversed only when an angle property exists and is
			// non-negative; the focus and fill type below may flip it again.
			boolean reversed = angle >= 0 && propAngle != null;

			// The angle is measured back from 90: with no property, fixedPointToDouble(5898240)
			// gives 90.0, so the fill angle is toRadians(90); a property value of 65536 gives 89
			// degrees.
			gradientFill.angle = (float) Math
					.toRadians(org.apache.poi.util.Units.fixedPointToDouble(5898240 - angle));
			// With no colour array, a two-colour gradient is built from foreground, background and
			// the focus; otherwise the array's stops are used as they are.
			if (propGrad == null || propGrad.getNumberOfElementsInArray() <= 0) {
				// use sensible defaults

				org.apache.poi.b.a.a.Color endColor = foregroundColor;

				org.apache.poi.b.a.a.Color midColor = getBackground();
				if (midColor == null) {
					midColor = org.apache.poi.b.a.a.Color.SHADE_FALLBACK;
				}

				EscherSimpleProperty propLeft = (EscherSimpleProperty) DrawingShape
						.findProperty(opt, 397);
				float left = propLeft == null ? 0 : (float) org.apache.poi.util.Units
						.fixedPointToDouble(propLeft.getPropertyValue());

				EscherSimpleProperty propRight = (EscherSimpleProperty) DrawingShape
						.findProperty(opt, 399);
				float right = propRight == null ? 0 : (float) org.apache.poi.util.Units
						.fixedPointToDouble(propRight.getPropertyValue());

				EscherSimpleProperty propTop = (EscherSimpleProperty) DrawingShape
						.findProperty(opt, 398);
				float top = propTop == null ? 0 : (float) org.apache.poi.util.Units
						.fixedPointToDouble(propTop.getPropertyValue());

				EscherSimpleProperty propBottom = (EscherSimpleProperty) DrawingShape
						.findProperty(opt, 400);
				float bottom = propBottom == null ? 0 : (float) org.apache.poi.util.Units
						.fixedPointToDouble(propBottom.getPropertyValue());
				// Each missing edge property counts as 0, so with none of them the bounds rect is
				// all zeros.
				gradientFill.bounds = new RectF(left, top, right, bottom);

				EscherSimpleProperty propFocus = (EscherSimpleProperty) DrawingShape
						.findProperty(opt, 396);
				int focus = propFocus == null ? 0 : propFocus.getPropertyValue();

				// Trace: focus 0 flips once; focus -50 flips here, becomes 50, then flips again at
				// the 40 to 60 test, ending where it began.
				if (focus == 0)
					reversed = !reversed;
				else if (focus < 0) {
					reversed = !reversed;
					focus = -focus;
				}

				if (focus > 40 && focus < 60)
					reversed = !reversed;

				// Fill types 5 and 6 mark the gradient as shape-based and flip the order once
				// more.
				switch (fillType) {
				case 5:
				case 6:
					gradientFill.gradientType = "shape";
					reversed = !reversed;
					break;
				}
				// When the order ends up not reversed the two colours swap, so the foreground
				// becomes the middle colour.
				if (!reversed) {
					org.apache.poi.b.a.a.Color ss = midColor;
					midColor = endColor;
					endColor = ss;
				}
				// A focus strictly between 0 and 100 gives three stops, e.g. focus 30 gives mid at
				// 0.0, end at 0.3 and mid at 1.0; focus 0, 100 or above 100 gives two stops.
				if ((focus > 0) && (focus < 100)) {
					ColorStop stop2 = new ColorStop();
					stop2.color = midColor.getRGB();
					stop2.sortKey = 0.0f;
					gradientFill.stops.add(stop2);

					ColorStop stop3 = new ColorStop();
					stop3.color = endColor.getRGB();
					stop3.sortKey = (float) focus / 100f;
					gradientFill.stops.add(stop3);

					ColorStop stop4 = new ColorStop();
					stop4.color = midColor.getRGB();
					stop4.sortKey = 1.0f;
					gradientFill.stops.add(stop4);
				} else {
					ColorStop stop2 = new ColorStop();
					// Focus 100 starts at the end colour and finishes at the middle colour; any
					// other value here runs from mid to end.
					stop2.color = (focus == 100) ? endColor.getRGB() : midColor
							.getRGB();
					stop2.sortKey = 0.0f;
					gradientFill.stops.add(stop2);

					ColorStop stop3 = new ColorStop();
					stop3.color = (focus != 100) ? endColor.getRGB() : midColor
							.getRGB();
					stop3.sortKey = 1.0f;
					gradientFill.stops.add(stop3);
				}
			} else {
				final int numPts = propGrad.getNumberOfElementsInArray();

				EscherSimpleProperty propAlpha = (EscherSimpleProperty) DrawingShape.findProperty(opt, 386);
				// Without property 386 alpha is 65536, which fixedToFloat turns into 1.0 and
				// colorFrom into 255; every stop shares this one alpha.
				int alpha = propAlpha == null ? 65536 : propAlpha.getPropertyValue();

				for (int index = 0; index < numPts; index++) {
					// Each element holds a colour int at offset 0 and a position int at offset 4;
					// the position is 16.16 fixed point, so 32768 places the stop at 0.5.
					byte[] pt = propGrad.getElement(index);
					int color = RecordFactory.readInt(pt, 0);

					int pos = RecordFactory.readInt(pt, 4);
					ColorStop stop = new ColorStop();
					stop.color = colorFrom(color, fixedToFloat(alpha));
					stop.sortKey = fixedToFloat(pos);
					gradientFill.stops.add(stop);
				}
			}
			painter = gradientFill;
			break;
		}
		default:
			// Unhandled fill types get a bare Painter rather than null.
			painter = new Painter();
			break;
		}
		return painter;
	}
	
	/**
	 * Splits a 16.16 fixed-point int: the low 16 bits over 65536 plus the high half. Example:
	 * 0x00018000 gives 0.5 + 1 = 1.5.
	 */
	private float fixedToFloat(int value) {
		return (float) ((value >> 0 & 0xffff) / 65536.0 + (value >> 16));
	}

	/**
	 * Passes the low, second and third bytes of the colour int as the first three constructor
	 * arguments, and alpha scaled to 0..255 and truncated as the fourth; alpha 0.5 gives 127.
	 */
	private int colorFrom(int color, float alpha) {
		return new org.apache.poi.b.a.a.Color(color >> 0 & 0xff,
				color >> 8 & 0xff, color >> 16 & 0xff, (int) (255 * alpha))
				.getRGB();
	}
}
