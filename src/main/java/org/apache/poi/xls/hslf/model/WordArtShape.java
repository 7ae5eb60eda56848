/*
 * Draws text-art shapes, taking the text, font name, size, style flags, alignment and shadow from
 * properties in the record with id -4085. drawContent gathers these into a SpannableStringBuilder
 * and a TextPaint, splits the text at newlines into WordArtLine entries that each hold their own
 * StaticLayout, and then draws each line in an equal horizontal band of the anchor's height. Lines
 * can be stretched to the shape width, either each on its own or with one common scale, and are
 * then aligned by translating the canvas. Fill and stroke are not drawn as a box; a paint from the
 * fill painter colours the text instead.
 */
package org.apache.poi.xls.hslf.model;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.UnderlineSpan;

import com.quaviza.context.PatternSource;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xls.a.EscherSimpleProperty;

public class WordArtShape extends SimpleShape {

    public WordArtShape(PatternSource hfPattern, org.apache.poi.xls.a.EscherContainerRecord parent, DrawingShape sheet){
        super(hfPattern, parent, sheet);
    }

    /**
     * Left empty so no filled or stroked box is drawn; drawContent uses the fill painter for the
     * glyphs instead.
     */
    @Override
    public void drawFillAndStroke(Canvas graphics) {

    }

    // 16.16 fixed-point value to float
    float fixedToFloat(int n) {
        // The low 16 bits are the fraction and the arithmetic shift gives the integer part, so
        // 0x00248000 yields 36 + 0.5 = 36.5.
        return (float) ((float) ((n >> 0) & 0xffff) / 65536.0 + (n >> 16));
    }

    @Override
    public void drawContent(Canvas graphics) {
        int txflags = getTextFlags();
        String text = getText();
        // Null or empty text draws nothing, which also keeps lineCount above zero for the later
        // division by it.
        if(TextUtils.isEmpty(text)) return;

        SpannableStringBuilder msb = new SpannableStringBuilder(text);

        String fontname = getFontName();
        org.apache.poi.b.a.a.Color fontcolor = getFillColor();
        ColorStateList textcolor = fontcolor != null ? ColorStateList.valueOf(fontcolor.getRGB()) : ColorStateList.valueOf(Color.BLACK);
        float fontsize = getFontSize();

        /* 判断是否需要渲染形状渐变*/
        RectF gradientRect = new RectF(0, 0, (float) anchor.getWidth(), (float) anchor.getHeight());
        Object colorObj = null;
        // When the fill painter yields a paint, the text is drawn with it and textcolor is set to
        // null, so the TextAppearanceSpan sets no colour and does not override the paint.
        if(fillPainter != null) {
            colorObj = fillPainter.createPaint(gradientRect, 0, null);
        }

        TextPaint textPaint = null;
        if(colorObj != null) {
            textPaint = new TextPaint();
            textPaint.set((Paint) colorObj);
            textcolor = null;
        }else{
            textPaint = new TextPaint();
            textPaint.setAntiAlias(true);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(Color.BLACK);
        }


        textPaint.setTextSize(fontsize);
        int ss = 0;
        boolean sh = hasShadow();
        // horz: stretch each line to the shape width; uniform: with horz, use one common scale for all lines
        boolean horz = false;
        boolean uniform = false;
        int len = text.length();

        // Only the low 16 bits are used, and the loop tests one bit at a time from 0x4000 down to
        // 0x0001; bits not listed in the switch are ignored. For example flags 0x0030 give bold
        // and italic.
        int flags = txflags & 0xffff;
        int flag = 0;
        int maxFlag = 0x4000;
        while( maxFlag != 0 )
        {
            flag = flags & maxFlag;

            switch( flag )
            {
                case 0x0004:
                    sh = true;
                    break;
                case 0x0008:
                    msb.setSpan(new UnderlineSpan(), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case 0x0010:
                    ss |= Typeface.ITALIC;
                    break;
                case 0x0020:
                    ss |= Typeface.BOLD;
                    break;
                case 0x0001:
                    msb.setSpan(new StrikethroughSpan(), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case 0x0040:
                    horz = true;
                    break;
                case 0x0400:
                    horz = true;
                    break;
                case 0x0100:
                    uniform = true;
                    break;
                case 0x0200:
                    horz = true;
                    break;
            }
            maxFlag = maxFlag >> 1;
        }

        double rotationRad = (double) 0;
        // Despite its name this value is in degrees. A set flipV adds 180, which reverses the shadow
        // direction.
        boolean vfc = flipV;
        if( vfc ) rotationRad += 180;

        float tdx = getShadowOffsetX();
        float tdy = getShadowOffsetY();
        // Worked example: offsets 12700 and 12700 give an angle of 45 degrees and a distance of 1,
        // so mx and my are about 0.707; with flipV the angle becomes -135 and both turn negative.
        if( sh || tdx != 0 || tdy != 0 ) {
            double a = getShadowAngle() - rotationRad;
            double d2 = getShadowDistance();
            double dx = d2 * Math.cos(Math.toRadians(a));
            double dy = d2 * Math.sin(Math.toRadians(a));

            float mx = (float) dx;
            float my = (float) dy;
            // A component that comes out exactly 0 is replaced by 0.49.
            mx = mx == 0 ? 0.49f : mx;
            my = my == 0 ? 0.49f : my;

            org.apache.poi.b.a.a.Color clShadow = getColor((short)0x201, (short)0x204, -1, false, false);
            if(clShadow == null) clShadow = org.apache.poi.b.a.a.Color.SHADOW_FALLBACK;
            // The distance d2 also serves as the blur radius. When no colour is set for these
            // properties, SHADOW_FALLBACK is used.
            textPaint.setShadowLayer((float) d2, mx, my, clShadow.getRGB());
        }


        int align = getTextAlignment();

        TextAppearanceSpan textSpan = new TextAppearanceSpan(fontname, ss, (int)fontsize, textcolor, textcolor);
        msb.setSpan(textSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Alignment 0 also turns on stretching to the shape width.
        if(align == 0){
            horz = true;
        }
        // Layouts always use ALIGN_NORMAL; the alignment from getTextAlignment is applied later by
        // translating the canvas.
        msb.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int start = 0;
        int end = 0;
        int tl = text.length();

        List<WordArtLine> lines = new ArrayList<>();
        // The search starts at start + 1, so a newline at the start position stays inside that
        // line. "AB\nC" gives "AB" then "C", and a trailing newline adds no empty line.
        while(start < tl){
            end = text.indexOf('\n', start + 1);
            end = end == -1 ? tl : end;
            SpannableStringBuilder ssb = SpannableStringBuilder.valueOf(msb.subSequence(start, end));

            String textItem = text.substring(start, end);
            float width = textPaint.measureText(textItem);
            // The layout width is the measured width plus one pixel, so the line fits without
            // wrapping.
            StaticLayout layout = new StaticLayout(ssb, textPaint, (int)(width + 1), Layout.Alignment.ALIGN_NORMAL, 1, 0.0f, false);
            Paint.FontMetricsInt fm = new Paint.FontMetricsInt();
            textPaint.getFontMetricsInt(fm);
            // The height comes from the shared paint, so every line gets the same height whatever
            // its text.
            float fh = fm.descent - fm.ascent;
            WordArtLine lineLayout = new WordArtLine();
            lineLayout.layout = layout;
            lineLayout.height = fh;
            lineLayout.width = width;
            lines.add(lineLayout);
            start = end + 1;
        }

        // 渲染文本
        float xFactor = 0;
        float yFactor = 0;
        float w = (float) anchor.getWidth();
        float h = (float) anchor.getHeight();
        int lineCount = lines.size();
        // Each line gets an equal band; for example h = 120 with 3 lines gives bands of 40.
        float lh = h / lineCount;

        // Uniform stretching keeps the smallest width scale and the smallest height scale over all
        // lines; for w = 200 and line widths 100 and 50 the scales are 2 and 4, so xFactor is 2.
        if (horz && uniform && lineCount > 1) {
            for (int i = 0; i < lineCount; i++) {
                float tw = lines.get(i).width;
                float eh = lh / lines.get(i).height;
                float ew = w / tw;
                if (xFactor == 0) {
                    xFactor = ew;
                } else {
                    xFactor = Math.min(xFactor, ew);
                }
                if (yFactor != 0) {
                    eh = Math.min(yFactor, eh);
                }
                yFactor = eh;
            }
        }

        graphics.save();

        for (int i = 0; i < lineCount; i++) {
            graphics.save();

            float tw = lines.get(i).width;
            float th = lines.get(i).height;
            if (horz && uniform && lineCount > 1) {
                graphics.scale(xFactor, yFactor);
                // The alignment offset below is applied in scaled space, so the spare width is divided by the scale.
                tw = w - (w - tw * xFactor) / xFactor;
            } else if (horz) {
                // Each line is stretched on its own to the full width and its band height; tw
                // becomes w, so the alignment shifts below are zero.
                float ex = w / tw;
                float ey = lh / th;
                graphics.scale(ex, ey);
                tw = w;
            }

            // Alignment 1 centres the line, 2 leaves it at the left edge, and 3 moves it right.
            if(align == 1) {
                graphics.translate((w - tw) / 2, 0);
            }else if(align == 2){

            }else if(align == 3){
                float c = w - tw;
                // Alignment 3 moves the line by the whole spare width, so it ends at the right edge.
                graphics.translate(c, 0);
            }

            lines.get(i).layout.draw(graphics);
            graphics.restore();

            // Applied after restore, so the move to the next band is unscaled and exactly lh.
            graphics.translate(0, lh);
        }
        graphics.restore();
    }

    /**
     * Only the presence of property 0x0200 matters; drawContent also sets sh when flag bit 0x0004
     * is present.
     */
    public boolean hasShadow(){
        org.apache.poi.xls.a.EscherOptRecord shp = (org.apache.poi.xls.a.EscherOptRecord) findRecord(shapeContainer, -4085);
        return findProperty(shp, 0x0200) != null;
    }

    /**
     * Integer division by 12700, so 25400 gives 2 and any value below 12700 gives 0;
     * getShadowOffsetY works the same way.
     */
    public float getShadowOffsetX(){
        org.apache.poi.xls.a.EscherOptRecord shp = (org.apache.poi.xls.a.EscherOptRecord) findRecord(shapeContainer, -4085);
        EscherSimpleProperty sx = (EscherSimpleProperty) findProperty(shp, 0x0205);
        return sx == null ? 0 : sx.getPropertyValue() / 12700;
    }

    public float getShadowOffsetY(){
        org.apache.poi.xls.a.EscherOptRecord shp = (org.apache.poi.xls.a.EscherOptRecord) findRecord(shapeContainer, -4085);
        EscherSimpleProperty sy = (EscherSimpleProperty) findProperty(shp, 0x0206);
        return sy == null ? 0 : sy.getPropertyValue() / 12700;
    }

    /**
     * Computed in degrees from the raw offsets by atan2; gives 0 when both properties are absent.
     */
    public double getShadowAngle(){
        org.apache.poi.xls.a.EscherOptRecord shp = (org.apache.poi.xls.a.EscherOptRecord) findRecord(shapeContainer, -4085);
        EscherSimpleProperty sx = (EscherSimpleProperty) findProperty(shp, 0x0205);
        int dx = sx == null ? 0 : sx.getPropertyValue();
        EscherSimpleProperty sy = (EscherSimpleProperty) findProperty(shp, 0x0206);
        int dy = sy == null ? 0 : sy.getPropertyValue();
        double angle = Math.atan2(dy, dx);
        return Math.toDegrees(angle);
    }

    public double getShadowDistance(){
        org.apache.poi.xls.a.EscherOptRecord shp = (org.apache.poi.xls.a.EscherOptRecord) findRecord(shapeContainer, -4085);
        EscherSimpleProperty sx = (EscherSimpleProperty) findProperty(shp, 0x0205);
        int dx = sx == null ? 0 : sx.getPropertyValue();
        EscherSimpleProperty sy = (EscherSimpleProperty) findProperty(shp, 0x0206);
        int dy = sy == null ? 0 : sy.getPropertyValue();
        // The hypotenuse is truncated to a long and divided as a long, so offsets of 38100 and
        // 50800 give 63500 and then 5.
        long d = (long) Math.hypot(dx, dy);
        return  d / 12700;
    }

    public float getFontSize(){
        org.apache.poi.xls.a.EscherOptRecord shp = (org.apache.poi.xls.a.EscherOptRecord) findRecord(shapeContainer, -4085);
        EscherSimpleProperty fs = (EscherSimpleProperty) findProperty(shp, 0x00C3);
        // The value is read as 16.16 fixed point through fixedToFloat; the size is 36 when the
        // property is absent.
        return fs != null ? fixedToFloat(fs.getPropertyValue()) : 36;
    }

    public int getTextFlags(){
        org.apache.poi.xls.a.EscherOptRecord shp = (org.apache.poi.xls.a.EscherOptRecord) findRecord(shapeContainer, -4085);
        EscherSimpleProperty flags = (EscherSimpleProperty) findProperty(shp, 0x00FF);
        return flags != null ? flags.getPropertyValue() : 0;
    }

    public String getFontName(){
        org.apache.poi.xls.a.EscherOptRecord shp = (org.apache.poi.xls.a.EscherOptRecord) findRecord(shapeContainer, -4085);
        org.apache.poi.xls.a.EscherComplexProperty font = (org.apache.poi.xls.a.EscherComplexProperty) findProperty(shp, 0x00C5);
        // Decoded from the property's complex data; an absent property gives an empty string, and
        // TextAppearanceSpan then receives that empty family name.
        return font != null ? org.apache.poi.e.UnicodeStrings.decodeUtf16LeToNul(font.getComplexData()) : "";
    }

    public int getTextAlignment(){
        org.apache.poi.xls.a.EscherOptRecord shp = (org.apache.poi.xls.a.EscherOptRecord) findRecord(shapeContainer, -4085);
        EscherSimpleProperty align = (EscherSimpleProperty) findProperty(shp, 0x00C2);
        // Defaults to 1 when absent, which drawContent treats as centred.
        return align != null ? align.getPropertyValue() : 1;
    }

    public String getText(){
        org.apache.poi.xls.a.EscherOptRecord shp = (org.apache.poi.xls.a.EscherOptRecord) findRecord(shapeContainer, -4085);
        org.apache.poi.xls.a.EscherComplexProperty text = (org.apache.poi.xls.a.EscherComplexProperty) findProperty(shp, 0x00C0);
        // Decoded the same way as the font name; an absent property gives an empty string, so
        // drawContent draws nothing.
        return text != null ? org.apache.poi.e.UnicodeStrings.decodeUtf16LeToNul(text.getComplexData()) : "";
    }
}
