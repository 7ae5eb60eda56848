/*
 * Draws a picture shape and reads its picture settings from the property record found with id
 * -4085 in the shape container, returning 0 or false when a property is absent. Property 0x0104 is
 * a 1-based index into the child records of the -4095 container under the drawing-group container;
 * getPicture and getBitmap turn the selected entry's blip record into a new Picture. draw saves
 * the canvas, runs the SimpleShape preparation, transform and fill steps, sets saturation,
 * contrast and brightness adjustments on the Graphics2D, draws the picture, resets the
 * adjustments, draws content and restores the canvas.
 */
package org.apache.poi.xls.hslf.model;

import android.graphics.Bitmap;

import com.quaviza.context.PatternSource;

import java.util.List;

import org.apache.poi.xls.a.EscherSimpleProperty;

public class ImageShape extends SimpleShape {

    /**
     * Protected, so instances come from this package or from subclasses such as OleObjectShape and
     * i, which only forward to this constructor.
     */
    protected ImageShape(PatternSource hfPattern, org.apache.poi.xls.a.EscherContainerRecord parent, DrawingShape sheet) {
        super(hfPattern, parent, sheet);
    }

    /**
     * A result of 0 means no picture: getBlipStoreEntry returns null for it, and any other value n
     * selects child n-1.
     */
    public int getPictureIndex() {
        org.apache.poi.xls.a.EscherOptRecord shp = (org.apache.poi.xls.a.EscherOptRecord) findRecord(shapeContainer, -4085);
        EscherSimpleProperty pictureIndex = (EscherSimpleProperty) findProperty(shp, 0x0104);
        return pictureIndex == null ? 0 : pictureIndex.getPropertyValue();
    }


    /**
     * Returns the picture associated with this shape, or null if not found
     */
    public org.apache.poi.xls.hslf.c.Picture getPicture() {
        // Stays null, and is returned as null, when getBlipStoreEntry finds no entry.
        org.apache.poi.xls.hslf.c.Picture np = null;
        org.apache.poi.xls.a.EscherBSERecord blp = getBlipStoreEntry();
        if (blp != null) {
            org.apache.poi.xls.a.EscherBlipRecord blib = blp.getBlipRecord();
            // The block type is offset by 0x0FE8 before the picture is created; getBitmap repeats these
            // same steps.
            np = org.apache.poi.xls.hslf.c.Picture.create(blib.getBlipRecordId() + 0x0FE8, blib.getPictureData(), patternSource);
            np.setData(blib.getPictureData());
        }
        return np;
    }

    /**
     * Returns null when no drawing-group container can be reached, when it has no -4095 child, or
     * when the picture index is 0.
     */
    protected org.apache.poi.xls.a.EscherBSERecord getBlipStoreEntry() {

        // Uses the container reached through getDocument() when present, otherwise getSheet().getDrawingGroup(). If both are
        // null there is no picture.
        org.apache.poi.xls.a.EscherContainerRecord spInd = getSheet().getDocument() != null ? getSheet().getDocument().getDocumentRecord().getDrawingGroup().getDggContainer() : getSheet().getDrawingGroup() != null ? getSheet().getDrawingGroup().getDggContainer() : null;
        org.apache.poi.xls.a.EscherContainerRecord btWrap = spInd == null ? null : (org.apache.poi.xls.a.EscherContainerRecord) DrawingShape.findRecord(spInd, -4095);
        if (btWrap == null) return null;

        List ls = btWrap.getChildRecords();

        // The index is 1-based, so a value of 3 reads ls.get(2).
        int offset = getPictureIndex();
        if (offset == 0) return null;
        return (org.apache.poi.xls.a.EscherBSERecord) ls.get(offset - 1);
    }

    /**
     * @return the value of property 0x013F, or 0 when it is not set.
     */
    public int getPictureFlags(){
        org.apache.poi.xls.a.EscherOptRecord shp = (org.apache.poi.xls.a.EscherOptRecord) findRecord(shapeContainer, -4085);
        EscherSimpleProperty flags = (EscherSimpleProperty) findProperty(shp, 0x013F);
        return flags != null ? flags.getPropertyValue() : 0;
    }

    /**
     * Returns the raw property value as a float; draw divides it by 0x10000, so 0x8000 gives a
     * factor of 0.5.
     */
    public float getPictureContrast(){
        org.apache.poi.xls.a.EscherOptRecord shp = (org.apache.poi.xls.a.EscherOptRecord) findRecord(shapeContainer, -4085);
        EscherSimpleProperty contrast = (EscherSimpleProperty) findProperty(shp, 0x0108);
        return contrast != null ? contrast.getPropertyValue() : 0;
    }

    /**
     * Returns the raw property value; draw divides it by 128.5, so 257 gives a factor of 2.0.
     */
    public float getPictureBrightness(){
        org.apache.poi.xls.a.EscherOptRecord shp = (org.apache.poi.xls.a.EscherOptRecord) findRecord(shapeContainer, -4085);
        EscherSimpleProperty brightness = (EscherSimpleProperty) findProperty(shp, 0x0109);
        return brightness != null ? brightness.getPropertyValue() : 0;
    }

    /**
     * Only the presence of property 0x0107 is checked, not its value.
     */
    public boolean hasTransparentColor(){
        org.apache.poi.xls.a.EscherOptRecord shp = (org.apache.poi.xls.a.EscherOptRecord) findRecord(shapeContainer, -4085);
        EscherSimpleProperty transparentColor = (EscherSimpleProperty) findProperty(shp, 0x0107);
        return transparentColor != null;
    }

    /**
     * Reads the same property 0x0107 through getColor and returns its RGB value.
     */
    public int getTransparentColor(){
        org.apache.poi.b.a.a.Color color = getColor(
                    (short)0x0107, (short)0, -1, false, false);
        return color.getRGB();
    }

    /**
     * The stored value goes through Units.fixedPointToDouble; each of the four crop getters
     * returns 0 when its property is absent.
     */
    public float getCropTop(){
        org.apache.poi.xls.a.EscherOptRecord shp = (org.apache.poi.xls.a.EscherOptRecord) findRecord(shapeContainer, -4085);
        EscherSimpleProperty cropTop = (EscherSimpleProperty) findProperty(shp, 0x0100);
        return cropTop != null ? (float)org.apache.poi.util.Units.fixedPointToDouble(cropTop.getPropertyValue()) : 0;
    }

    public float getCropRight(){
        org.apache.poi.xls.a.EscherOptRecord shp = (org.apache.poi.xls.a.EscherOptRecord) findRecord(shapeContainer, -4085);
        EscherSimpleProperty cropRight = (EscherSimpleProperty) findProperty(shp, 0x0103);
        return cropRight != null ? (float)org.apache.poi.util.Units.fixedPointToDouble(cropRight.getPropertyValue()) : 0;
    }

    public float getCropBottom(){
        org.apache.poi.xls.a.EscherOptRecord shp = (org.apache.poi.xls.a.EscherOptRecord) findRecord(shapeContainer, -4085);
        EscherSimpleProperty cropBottom = (EscherSimpleProperty) findProperty(shp, 0x0101);
        return cropBottom != null ? (float)org.apache.poi.util.Units.fixedPointToDouble(cropBottom.getPropertyValue()) : 0;
    }

    public float getCropLeft(){
        org.apache.poi.xls.a.EscherOptRecord shp = (org.apache.poi.xls.a.EscherOptRecord) findRecord(shapeContainer, -4085);
        EscherSimpleProperty cropLeft = (EscherSimpleProperty) findProperty(shp, 0x0102);
        return cropLeft != null ? (float)org.apache.poi.util.Units.fixedPointToDouble(cropLeft.getPropertyValue()) : 0;
    }

    @Override
    public void draw(org.apache.poi.b.b.a.a.Graphics2D graphics) {
        // The save count is kept so that restoreToCount at the end undoes every transform and save
        // made while drawing, including any made by the helper steps.
        int recount = graphics.canvas.save();

        /* 设置形状变换 */
        prepareDraw();

        /* 绘制的准备 */
        prepareShape();

        /* 应用形状变换 */
        applyTransform(graphics.canvas);

        /* 填充形状和描边形状 */
        drawFillAndStroke(graphics.canvas);

        /* 渲染内容 */
        org.apache.poi.xls.hslf.c.Picture pic = getPicture();

        // Both values are read before the picture is drawn, because the adjustments must be in
        // place on the graphics when pic.draw runs.
        float contrast = getPictureContrast(), brightness = getPictureBrightness();

        // If any of bits 0x01, 0x04, 0x08 or 0x10 of property 0x013F is set, adjustSaturation(0) is called before
        // the picture is drawn.
        if(((getPictureFlags() & 0x1d)) != 0){
            graphics.adjustSaturation(0);
        }

        // When both are 0 no adjustment is made; for example contrast 0x10000 and brightness 257
        // give factors 1.0 and 2.0.
        if(contrast != 0 || brightness != 0){
            /*cx、cy不是百分比浮点数，只能近似取值，然后计算点绘制的偏移量*/
            float contrastFactor = contrast / 0x10000, brightnessFactor = (float) (brightness / 128.5);
            // Only the contrast factor falls back to 1, so a brightness-only value leaves the contrast unchanged.
            if(contrastFactor == 0) contrastFactor = 1;

            graphics.adjustContrastBrightness(contrastFactor, brightnessFactor);
        }

        if (pic != null) {
            pic.draw(graphics, this);
        }

        // Reset here so the colour adjustments do not carry over into drawContent or into later
        // shapes drawn with the same graphics.
        graphics.resetColorAdjustments();

        /* 绘制成功，需要对形状进行收尾处理 */
        drawContent(graphics.canvas);

        /* 绘制完毕 */
        graphics.canvas.restoreToCount(recount);
    }

    /**
     * Repeats the lookup of getPicture and renders the result with createBitmap(-1.0F, -1.0F);
     * returns null when there is no blip store entry.
     */
    public Bitmap getBitmap(){
        org.apache.poi.xls.a.EscherBSERecord blp = getBlipStoreEntry();
        org.apache.poi.xls.hslf.c.Picture pic = null;
        if (blp != null) {
            org.apache.poi.xls.a.EscherBlipRecord blib = blp.getBlipRecord();
            pic = org.apache.poi.xls.hslf.c.Picture.create(blib.getBlipRecordId() + 0x0FE8, blib.getPictureData(), patternSource);
            pic.setData(blib.getPictureData());
        }
        return pic != null ? pic.createBitmap(-1.0F, -1.0F) : null;
    }

    /**
     * Builds a new Picture on every call through getPicture and returns -1 when there is none.
     */
    public int getDataType(){
        org.apache.poi.xls.hslf.c.Picture picture = getPicture();
        return picture == null ? -1 : picture.getType();
    }

}
