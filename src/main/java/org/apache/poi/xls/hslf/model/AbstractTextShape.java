package org.apache.poi.xls.hslf.model;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.AlignmentSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.UnderlineSpan;

import com.quaviza.biffrecord.RichTextString;
import com.quaviza.biff.record.TextContent;
import com.quaviza.xls.biff.record.FontRecord;
import com.quaviza.context.PatternSource;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xls.a.EscherSimpleProperty;
import org.apache.poi.xls.a.EscherTextboxRecord;

public abstract class AbstractTextShape extends PresetShape {

    public float maxRunWidth = 0;
    public float aJo = 0;
    public float aJp = 0;

    /**
     * The text content of this shape, resolved from the text record.
     */
    private TextContent textContent;
    
    /**
     * The textRecord (if we have one) we found in the escher layer
     */
    protected org.apache.poi.xls.hslf.record.EscherTextboxWrapper textRecord;


    /**
     * Create a text shape object and initialize it from the supplied record container.
     */
    protected AbstractTextShape(PatternSource ppt, org.apache.poi.xls.a.EscherContainerRecord parent, DrawingShape escherRecord) {
        super(ppt, parent, escherRecord);
    }


    /**
     * Fetch the Escher TextRecord
     */
    protected org.apache.poi.xls.hslf.record.EscherTextboxWrapper getTextRecord() {
        if (textRecord == null) {
            EscherTextboxRecord h = (EscherTextboxRecord)DrawingShape.findRecord( shapeContainer, -4083);
            if (h != null) {
                textRecord = new org.apache.poi.xls.hslf.record.EscherTextboxWrapper(h);
            }
        }
        return textRecord;
    }


    /**
     * Returns the bottom inset of the text, in points.
     */
    public float getBottomInset() {
        EscherSimpleProperty prop = (EscherSimpleProperty)findProperty((org.apache.poi.xls.a.EscherOptRecord)findRecord(shapeContainer, -4085), 132);
        int val = (prop == null) ? 45720 : prop.getPropertyValue() ;
        return val/12700.0f;
    }

    /**
     * Returns the left inset of the text, in points.
     */
    public float getLeftInset() {
        EscherSimpleProperty prop = (EscherSimpleProperty)findProperty((org.apache.poi.xls.a.EscherOptRecord)findRecord(shapeContainer, -4085), 129);
        int val = (prop == null) ? 91440 : prop.getPropertyValue() ;
        return val/12700.0f;
    }

    /**
     * Returns the right inset of the text, in points.
     */
    public float getRightInset() {
        EscherSimpleProperty prop = (EscherSimpleProperty)findProperty((org.apache.poi.xls.a.EscherOptRecord)findRecord(shapeContainer, -4085), 131);
        int val = (prop == null) ? 91440 : prop.getPropertyValue() ;
        return val/12700.0f;
    }

    /**
     * Returns the top inset of the text, in points.
     */
    public float getTopInset() {
        EscherSimpleProperty prop = (EscherSimpleProperty)findProperty((org.apache.poi.xls.a.EscherOptRecord)findRecord(shapeContainer, -4085), 130);
        int val = (prop == null) ? 45720 : prop.getPropertyValue() ;
        return val/12700.0f;
    }

    /**
     * Returns the wrap mode of the text; 2 means no wrapping.
     */
    public int getWrapMode() {
        EscherSimpleProperty prop = (EscherSimpleProperty)findProperty((org.apache.poi.xls.a.EscherOptRecord)findRecord(shapeContainer, -4085), 133);
        return (prop == null) ? 0 : prop.getPropertyValue();
    }

    @Override
    public void setSheet(ShapeOwner owner) {
        this.sheet = owner;
    }

    /**
     * Returns the text flow (direction) property of this shape.
     */
    public int getTextFlow() {
        return getPropertyValue( (short)0x0088 );
    }

    /**
     * Generate styled text for the runs of the text content.
     *
     * @param content The text content that holds the runs.
     * @param width The available width.
     * @return The stylized text.
     */
    public SpannableStringBuilder buildStyledText(TextContent content, float width) {
        String s = content.getText();
        RichTextString richText = content.getRichText();
        SpannableStringBuilder ssb = new SpannableStringBuilder(richText.getString());
        float totalTextLength = richText.getString().length();

        // All the formatting of a run creates a span that I refer to
        // as a style span.
        for (int i = 0; i < richText.getRunCount() - 1; i++) {
            // Get the style for a run.
            short start = richText.getRun(i).charIndex;
            short end = richText.getRun(i + 1).charIndex;
            FontRecord xlsStyle = ((WorksheetShapeOwner) getSheet()).getFontRecord(richText.getRun(i).formatIndex);

            if (start != end && end <= ssb.length() && start <= ssb.length()) {
                // Build a style for the run.
                int style = Typeface.NORMAL;
                if (xlsStyle.isBold() && xlsStyle.isItalic()) {
                    style = Typeface.BOLD_ITALIC;
                } else if (xlsStyle.isItalic()) {
                    style = Typeface.ITALIC;
                } else if (xlsStyle.isBold()) {
                    style = Typeface.BOLD;
                }
                float xlsSize = xlsStyle.getTextSize();
                float length = end - start;
                float size = 0;
                String partString = richText.getString().substring(start, end);
                size = measureTextWidth(null, partString, style, xlsSize, width);

                maxRunWidth = Math.max(size, maxRunWidth);
                ssb.setSpan(new TextAppearanceSpan(null, style, (int) xlsSize, null, null), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (xlsStyle.isUnderline())
                    ssb.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (xlsStyle.isStrikethrough())
                    ssb.setSpan(new StrikethroughSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                Layout.Alignment align;
                switch (content.getHorizontalAlignment()) {
                    case 0:
                        align = Layout.Alignment.ALIGN_NORMAL;
                        break;
                    case 1:
                        align = Layout.Alignment.ALIGN_CENTER;
                        break;
                    case 2:
                        align = Layout.Alignment.ALIGN_OPPOSITE;
                        break;
                    default:
                        align = Layout.Alignment.ALIGN_NORMAL;
                        break;
                }
                ssb.setSpan(new AlignmentSpan.Standard(align), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }

        }
        return ssb;
    }

    private int getTextRotation() {
        int fixedRotation = getPropertyValue((short) 0x0089);
        int rotationInDegrees = 0;
        if (fixedRotation == 1) {
            rotationInDegrees = 90;
        } else if (fixedRotation == 2) {
            rotationInDegrees = 180;
        } else if (fixedRotation == 3) {
            rotationInDegrees = 270;
        }
        return rotationInDegrees;
    }

    public void drawContent(Canvas canvas) {
        TextContent content = getTextContent();
        TextLine[] lines = layoutLines((float) anchor.getWidth(), (float) anchor.getHeight());
        if (lines == null) {
            return;
        }

        // Set horizontal flipping
        if (flipH) {
            canvas.translate((float) anchor.getWidth(), 0);
            canvas.scale(-1.0f, 1.0f);
        }

        // Set vertical flipping
        if (flipV) {
            canvas.translate(0, (float) anchor.getHeight());
            canvas.scale(1.0f, -1.0f);
            canvas.rotate(180, (float) anchor.getWidth() / 2f, (float) anchor.getHeight() / 2f);
        }

        int fixedRotationDegrees = getTextRotation();
        if (fixedRotationDegrees != 0) {
            canvas.rotate(fixedRotationDegrees, (float) anchor.getWidth() / 2f, (float) anchor.getHeight() / 2f);
        }

        float totalHeight = 0;
        float totalWidth = 0;
        for (int i = 0; i < lines.length; i++) {
            totalHeight += lines[i].ascent + lines[i].height;
            totalWidth += lines[i].width;
        }
        double top = 0;
        double left = 0;

        int vText = getTextFlow();
        int vAlign = content.getVerticalAlignment();
        if (vText == 1 || vText == 2 || vText == 3
                || vText == 5) {
            top += getTopInset();
            // Text at the right
            if (vAlign == 0
                    || vAlign == 3
                    || vAlign == 6) {
                left = anchor.getWidth() - totalWidth - getRightInset();
            }
            // Text at the left
            else if (vAlign == 2
                    || vAlign == 5
                    || vAlign == 9) {
                left = getLeftInset();
            }
            // Align Center
            else {
                left += (((float) anchor.getWidth() - totalWidth - getLeftInset() - getRightInset())
                        / 2f + getLeftInset());
            }
        } else {
            // Align bottom
            if (vAlign == 2
                    || vAlign == 5
                    || vAlign == 9) {
                top = anchor.getHeight() - totalHeight - getBottomInset();
            }
            // Align top
            else if (vAlign == 0
                    || vAlign == 3
                    || vAlign == 6) {
                top = getTopInset();
            }
            // Align Center
            else {
                top += (((float) anchor.getHeight() - totalHeight - getTopInset() - getBottomInset())
                        / 2f + getTopInset());
            }

        }

        for (int i = 0; i < lines.length; i++) {
            top += lines[i].ascent;
            left = lines[i].indent;
            if (i != 0) {
                canvas.translate(0, lines[i - 1].height + lines[i].ascent);
            } else {
                canvas.translate((float) left, (float) top);
            }


            if (lines[i].bulletLayout != null) {
                canvas.translate(lines[i].bulletShift, 0);
                lines[i].bulletLayout.draw(canvas);
                canvas.translate(-lines[i].bulletShift, 0);
            }
            int shift = lines[i].textOffset;
            if (!lines[i].lineBreak) {
                if (shift > 0) {
                    canvas.translate(shift, 0);
                }
                lines[i].textLayout.draw(canvas);
                if (shift > 0) {
                    canvas.translate(-shift, 0);
                }
            }

            top += lines[i].height;
        }
    }

    /**
     * Return TextContent object
     */
    public TextContent getTextContent() {
        if (textContent == null) {
            getTextRecord();
        }
        if (textContent == null && textRecord != null && getSheet() instanceof WorksheetShapeOwner) {
            textContent = ((WorksheetShapeOwner) getSheet()).getTextContent(textRecord.getTxoKey());
        }
        return textContent;
    }

    /*
    * Layout the shape's text into lines.
    *
    * The text is split at line breaks and each line is laid out with its own StaticLayout.
    * */

    public TextLine[] layoutLines(float maxWidth, float maxHeight) {

        TextContent content = getTextContent();
        if (content == null) return null;
        String text = content.getText();
        if (text == null) return null;

        // Tabs and unbreakable-space characters are converted to blank spaces.
        text = text.replace('\u0009', ' ').replace('\u00A0', ' ');
        SpannableStringBuilder buf = buildStyledText(content, maxWidth);
        maxWidth = Math.max(maxRunWidth, maxWidth);


        int end = buf.length();

        List<TextLine> lines = new ArrayList<TextLine>();

        // Offset applied to the line that follows a line break.
        int defaultTabs = 0;

        // Various text paints
        TextPaint mPaint = new TextPaint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.BLACK);
        TextPaint mBulletPaint = new TextPaint();
        mBulletPaint.setAntiAlias(true);
        mBulletPaint.setColor(Color.BLACK);

        boolean firstLine = true;


        for (int begin = 0, lineOffset = 0; begin < end; lineOffset = (begin > 0) ? defaultTabs : 0) {

            int brIndex = text.indexOf('\u000b', begin + 1);

            // Line breaks will show up as '\n' or as a vertical tab.
            // Are there multiple lines in the text?
            int forcedEnd = -1;
            if (brIndex == -1)
                forcedEnd = text.indexOf('\n', begin + 1);
            if (forcedEnd == -1) {
                // No multiple lines in this text.
                forcedEnd = brIndex;
            }

            boolean breakLine = (text.charAt(begin) == '\n') | (text.charAt(begin) == '\u000b');

            float restricted = maxWidth - getLeftInset() - getRightInset();
            float pos = 0f;

            // Add indentation
            int shift = (int) pos;
            int shiftX = (int) pos;

            // Deduct the left margin width from the available space
            if (shift > 0) restricted -= pos;

            float minShift = maxWidth - restricted - getLeftInset() - getRightInset();
            int firstLineIndent = Math.round(minShift);
            if (getWrapMode() == 2) {
                // No wrap text
                restricted = maxWidth;
            } else {
                Math.round(getLeftInset() + getRightInset());
            }


            int len;
            TextLine line = new TextLine();

            if (breakLine) {
                line.lineBreak = true;
                len = begin + 1;
            } else {
                len = forcedEnd == -1 ? end : forcedEnd;
                line.lineBreak = false;
            }

            line.alignment = content.getHorizontalAlignment();

            // Collect effects for this line and set up the renderer.
            CharSequence bufLine = buf.subSequence(begin, len);
            SpannableStringBuilder sbBufLine = SpannableStringBuilder.valueOf(bufLine);
            float lineSpacing = 100 / 100f;
            float xlsTextSize = 0f;
            String xlsFontName = null;
            FontAppearanceSpan[] presetStyle = sbBufLine.getSpans(0, sbBufLine.length(), FontAppearanceSpan.class);
            for (FontAppearanceSpan span : presetStyle) {
                float spanTextSize = span.getTextSize();
                if (spanTextSize >= xlsTextSize) {
                    xlsFontName = span.getFamily();
                    xlsTextSize = spanTextSize;
                }
            }
            if (xlsTextSize > 0f) {
                mPaint.setTextSize(xlsTextSize);
            }

            // The line spacing depends on the largest font of the line.
            if (xlsFontName != null) {
                lineSpacing = adjustLineSpacing(xlsFontName, bufLine.toString(), lineSpacing);
            }

            getTextFlow();

            float lineTopAdjust = 0;
            float textSpaceBefore = 0;
            // Shift the baseline of the first line by the space before it.
            if (lineSpacing == 0 && textSpaceBefore > 0) {
                Paint.FontMetricsInt fm = new Paint.FontMetricsInt();
                mPaint.getFontMetricsInt(fm);
                float ascent = -(fm.ascent);
                float descent = (fm.descent);
                float textLineHeight = ascent + descent;
                if (textSpaceBefore < textLineHeight / 2f && firstLine) {
                    for (FontAppearanceSpan span : presetStyle) {
                        span.setBaselineShift(textLineHeight - textSpaceBefore);
                    }
                }
            }

            int lineWidth = Math.max((int) (2f + restricted), 0); // don't allow negative StaticLayout widths.


            StaticLayout layout = new StaticLayout(sbBufLine, mPaint, lineWidth, Layout.Alignment.ALIGN_NORMAL, lineSpacing, 0, false);
            float lineHeight = (layout.getHeight() / layout.getLineCount());

            if (breakLine) {
                line.height = lineHeight;
            } else {
                line.height = layout.getHeight();
            }

            line.bulletShift = shiftX;
            line.textOffset = shift + lineOffset;
            line.textLayout = layout;
            line.startIndex = begin;
            line.endIndex = len;
            line.width = (float) Math.ceil(restricted);

            // Shift the contents based on alignment.
            switch (line.alignment) {
                case 0:
                    line.indent = getLeftInset();
                    break;
                case 2:
                    line.indent = -shift + (getWrapMode() == 2 ? -getRightInset() : getLeftInset());
                    break;
                case 1:
                    if (getWrapMode() != 2 && maxRunWidth <= aJo) {
                        line.indent = (float) ((getRightInset() + getLeftInset()) / 2.0);
                        break;
                    }
                    line.indent = -shift / 2;
                    break;
                default:
                    line.indent = getLeftInset();
                    break;
            }

            line.bulletShift = 0;


            if (!firstLine) {
                line.ascent = lineTopAdjust * (0.01f * lineHeight) + line.ascent;
            }
            firstLine = false;
            defaultTabs = (brIndex > 0) ? (shift > 0 ? shift : 0) : 0;
            line.height = lineTopAdjust * lineHeight / 100f + line.height;
            if (breakLine && len == end && (text.charAt(end - 1) == '\n' || text.charAt(end - 1) == '\u000b')) {
                line.ascent *= 2;
                line.height *= 2;
            }
            lines.add(line);

            begin = (breakLine) ? len : len + 1;
            if ((forcedEnd + 1) == end && (text.charAt(end - 1) != '\n' && text.charAt(end - 1) != '\u000b' && !breakLine)) {
                begin = end - 1;
            }
        }
        return lines.toArray(new TextLine[lines.size()]);
    }

    /**
    * Measure text width based on given typeface, font size and style.
    * Only measured when the text is not wrapped and holds no line break after its first character; otherwise 0.
    */
    private float measureTextWidth(String fontName, String text, int style, float textSize, float width) {
        float size = 0;
        boolean containsLineBreak = text.indexOf('\u000b', 0) > 0;
        boolean paragraphBreak = text.indexOf('\n', 0) > 0;
        boolean noWrap = getWrapMode() == 2;
        if (noWrap && !(containsLineBreak || paragraphBreak) && width > 0) {
            // measureText(text) in TextPaint needs the type face and
            // font size set to get the correct result.
            TextPaint paint = new TextPaint();
            Typeface typeface = Typeface.create(fontName, style);
            paint.setTextSize(textSize);
            paint.setTypeface(typeface);
            size = paint.measureText(text);
        }
        return size;
    }

    /**
     * Adjust the line spacing for the given font.
     *
     * @param fontName    Font name to adjust the spacing for; Calibri gets a larger spacing.
     * @param text        The text of the line.
     * @param lineSpacing Spacing of the current line.
     */
    public float adjustLineSpacing(String fontName, String text, float lineSpacing) {
        if (!fontName.equals("Times New Roman") && fontName.startsWith("Calibri")) {
            // Divide the spacing by 0.87 for Calibri.
            lineSpacing = lineSpacing / 0.87f;
        }
        return lineSpacing;
    }
}
