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
import android.text.style.UnderlineSpan;

import com.quaviza.biffrecord.RichTextString;
import com.quaviza.biff.record.TextContent;
import com.quaviza.xls.biff.record.FontRecord;
import com.quaviza.context.PatternSource;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xls.a.EscherSimpleProperty;
import org.apache.poi.xls.a.EscherTextboxRecord;

public abstract class u extends o {

    public float In = 0;
    public float aJo = 0;
    public float aJp = 0;

    /**
     * The text content of this shape, resolved from the text record.
     */
    private TextContent aJq;
    
    /**
     * The textRecord (if we have one) we found in the escher layer
     */
    protected org.apache.poi.xls.hslf.record.EscherTextboxWrapper aJn;


    /**
     * Create a text shape object and initialize it from the supplied record container.
     */
    protected u(PatternSource ppt, org.apache.poi.xls.a.EscherContainerRecord parent, k escherRecord) {
        super(ppt, parent, escherRecord);
    }


    /**
     * Fetch the Escher TextRecord
     */
    protected org.apache.poi.xls.hslf.record.EscherTextboxWrapper xr() {
        if (aJn == null) {
            EscherTextboxRecord h = (EscherTextboxRecord)k.a( aIS, -4083);
            if (h != null) {
                aJn = new org.apache.poi.xls.hslf.record.EscherTextboxWrapper(h);
            }
        }
        return aJn;
    }


    /**
     * Returns the bottom inset of the text, in points.
     */
    public float xs() {
        EscherSimpleProperty prop = (EscherSimpleProperty)a((org.apache.poi.xls.a.EscherOptRecord)a(aIS, -4085), 132);
        int val = (prop == null) ? 45720 : prop.getPropertyValue() ;
        return val/12700.0f;
    }

    /**
     * Returns the left inset of the text, in points.
     */
    public float xt() {
        EscherSimpleProperty prop = (EscherSimpleProperty)a((org.apache.poi.xls.a.EscherOptRecord)a(aIS, -4085), 129);
        int val = (prop == null) ? 91440 : prop.getPropertyValue() ;
        return val/12700.0f;
    }

    /**
     * Returns the right inset of the text, in points.
     */
    public float xu() {
        EscherSimpleProperty prop = (EscherSimpleProperty)a((org.apache.poi.xls.a.EscherOptRecord)a(aIS, -4085), 131);
        int val = (prop == null) ? 91440 : prop.getPropertyValue() ;
        return val/12700.0f;
    }

    /**
     * Returns the top inset of the text, in points.
     */
    public float xv() {
        EscherSimpleProperty prop = (EscherSimpleProperty)a((org.apache.poi.xls.a.EscherOptRecord)a(aIS, -4085), 130);
        int val = (prop == null) ? 45720 : prop.getPropertyValue() ;
        return val/12700.0f;
    }

    /**
     * Returns the wrap mode of the text; 2 means no wrapping.
     */
    public int xw() {
        EscherSimpleProperty prop = (EscherSimpleProperty)a((org.apache.poi.xls.a.EscherOptRecord)a(aIS, -4085), 133);
        int val = (prop == null) ? 0 : prop.getPropertyValue() ;
        return val;
    }

    @Override
    public void a(n owner) {
        this.aIU = owner;
    }

    /**
     * Returns the text flow (direction) property of this shape.
     */
    public int xx() {
        return q( (short)0x0088 );
    }

    /**
     * Generate styled text for the runs of the text content.
     *
     * @param content The text content that holds the runs.
     * @param width The available width.
     * @return The stylized text.
     */
    public SpannableStringBuilder a(TextContent content, float width) {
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
            FontRecord xlsStyle = ((aa) wR()).aq(richText.getRun(i).formatIndex);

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
                size = a(null, partString, style, xlsSize, width);

                In = Math.max(size, In);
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

    private int xy() {
        int fixedRotation = q((short) 0x0089);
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

    public void d(Canvas canvas) {
        TextContent content = xz();
        w[] lines = B((float) aIW.getWidth(), (float) aIW.getHeight());
        if (lines == null) {
            return;
        }

        // Set horizontal flipping
        if (aIZ) {
            canvas.translate((float) aIW.getWidth(), 0);
            canvas.scale(-1.0f, 1.0f);
        }

        // Set vertical flipping
        if (aJa) {
            canvas.translate(0, (float) aIW.getHeight());
            canvas.scale(1.0f, -1.0f);
            canvas.rotate(180, (float) aIW.getWidth() / 2f, (float) aIW.getHeight() / 2f);
        }

        int fixedRotationDegrees = xy();
        if (fixedRotationDegrees != 0) {
            canvas.rotate(fixedRotationDegrees, (float) aIW.getWidth() / 2f, (float) aIW.getHeight() / 2f);
        }

        float totalHeight = 0;
        float totalWidth = 0;
        for (int i = 0; i < lines.length; i++) {
            totalHeight += lines[i].ascent + lines[i].aJw;
            totalWidth += lines[i].aJy;
        }
        double top = 0;
        double left = 0;

        int vText = xx();
        int vAlign = content.getVerticalAlignment();
        if (vText == 1 || vText == 2 || vText == 3
                || vText == 5) {
            top += xv();
            // Text at the right
            if (vAlign == 0
                    || vAlign == 3
                    || vAlign == 6) {
                left = aIW.getWidth() - totalWidth - xu();
            }
            // Text at the left
            else if (vAlign == 2
                    || vAlign == 5
                    || vAlign == 9) {
                left = xt();
            }
            // Align Center
            else {
                left += (((float) aIW.getWidth() - totalWidth - xt() - xu())
                        / 2f + xt());
            }
        } else {
            // Align bottom
            if (vAlign == 2
                    || vAlign == 5
                    || vAlign == 9) {
                top = aIW.getHeight() - totalHeight - xs();
            }
            // Align top
            else if (vAlign == 0
                    || vAlign == 3
                    || vAlign == 6) {
                top = xv();
            }
            // Align Center
            else {
                top += (((float) aIW.getHeight() - totalHeight - xv() - xs())
                        / 2f + xv());
            }

        }

        for (int i = 0; i < lines.length; i++) {
            top += lines[i].ascent;
            left = lines[i].aJB;
            if (i != 0) {
                canvas.translate(0, lines[i - 1].aJw + lines[i].ascent);
            } else {
                canvas.translate((float) left, (float) top);
            }


            if (lines[i].aJt != null) {
                canvas.translate(lines[i].aJs, 0);
                lines[i].aJt.draw(canvas);
                canvas.translate(-lines[i].aJs, 0);
            }
            int shift = lines[i].aJu;
            if (!lines[i].aJx) {
                if (shift > 0) {
                    canvas.translate(shift, 0);
                }
                lines[i].aJr.draw(canvas);
                if (shift > 0) {
                    canvas.translate(-shift, 0);
                }
            }

            top += lines[i].aJw;
        }
    }

    /**
     * Return TextContent object
     */
    public TextContent xz() {
        if (aJq == null) {
            xr();
        }
        if (aJq == null && aJn != null && wR() instanceof aa) {
            aJq = ((aa) wR()).ap(aJn.getTxoKey());
        }
        return aJq;
    }

    /*
    * Layout the shape's text into lines.
    *
    * The text is split at line breaks and each line is laid out with its own StaticLayout.
    * */

    public w[] B(float maxWidth, float maxHeight) {

        TextContent content = xz();
        if (content == null) return null;
        String text = content.getText();
        if (text == null) return null;

        // Tabs and unbreakable-space characters are converted to blank spaces.
        text = text.replace('\u0009', ' ').replace('\u00A0', ' ');
        SpannableStringBuilder buf = a(content, maxWidth);
        maxWidth = Math.max(In, maxWidth);


        int end = buf.length();

        List<w> lines = new ArrayList<w>();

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

            float restricted = maxWidth - xt() - xu();
            float pos = 0f;

            // Add indentation
            int shift = (int) pos;
            int shiftX = (int) pos;

            // Deduct the left margin width from the available space
            if (shift > 0) restricted -= pos;

            float minShift = maxWidth - restricted - xt() - xu();
            int firstLineIndent = Math.round(minShift);
            if (xw() == 2) {
                // No wrap text
                restricted = maxWidth;
            } else {
                Math.round(xt() + xu());
            }


            int len;
            w line = new w();

            if (breakLine) {
                line.aJx = true;
                len = begin + 1;
            } else {
                len = forcedEnd == -1 ? end : forcedEnd;
                line.aJx = false;
            }

            line.aJv = content.getHorizontalAlignment();

            // Collect effects for this line and set up the renderer.
            CharSequence bufLine = buf.subSequence((int) begin, (int) len);
            SpannableStringBuilder sbBufLine = SpannableStringBuilder.valueOf(bufLine);
            float lineSpacing = 100 / 100f;
            float xlsTextSize = 0f;
            String xlsFontName = null;
            v[] presetStyle = sbBufLine.getSpans(0, sbBufLine.length(), v.class);
            for (v span : presetStyle) {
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
                lineSpacing = a(xlsFontName, bufLine.toString(), lineSpacing);
            }

            xx();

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
                    for (v span : presetStyle) {
                        span.H(textLineHeight - textSpaceBefore);
                    }
                }
            }

            int lineWidth = Math.max((int) (2f + restricted), 0); // don't allow negative StaticLayout widths.


            StaticLayout layout = new StaticLayout(sbBufLine, mPaint, lineWidth, Layout.Alignment.ALIGN_NORMAL, lineSpacing, 0, false);
            float lineHeight = (layout.getHeight() / layout.getLineCount());

            if (breakLine) {
                line.aJw = lineHeight;
            } else {
                line.aJw = layout.getHeight();
            }

            line.aJs = shiftX;
            line.aJu = shift + lineOffset;
            line.aJr = layout;
            line.aJz = begin;
            line.aJA = len;
            line.aJy = (float) Math.ceil(restricted);

            // Shift the contents based on alignment.
            switch (line.aJv) {
                case 0:
                    line.aJB = xt();
                    break;
                case 2:
                    line.aJB = -shift + (xw() == 2 ? -xu() : xt());
                    break;
                case 1:
                    if (xw() != 2 && In <= aJo) {
                        line.aJB = (float) ((xu() + xt()) / 2.0);
                        break;
                    }
                    line.aJB = -shift / 2;
                    break;
                default:
                    line.aJB = xt();
                    break;
            }

            line.aJs = 0;


            if (!firstLine) {
                line.ascent = lineTopAdjust * (0.01f * lineHeight) + line.ascent;
            }
            firstLine = false;
            defaultTabs = (brIndex > 0) ? (shift > 0 ? shift : 0) : 0;
            line.aJw = lineTopAdjust * lineHeight / 100f + line.aJw;
            if (breakLine && len == end && (text.charAt(end - 1) == '\n' || text.charAt(end - 1) == '\u000b')) {
                line.ascent *= 2;
                line.aJw *= 2;
            }
            lines.add(line);

            begin = (breakLine) ? len : len + 1;
            if ((forcedEnd + 1) == end && (text.charAt(end - 1) != '\n' && text.charAt(end - 1) != '\u000b' && !breakLine)) {
                begin = end - 1;
            }
        }
        w[] result = (w[]) lines.toArray(new w[lines.size()]);
        return result;
    }

    /**
    * Measure text width based on given typeface, font size and style.
    * Only measured when the text is not wrapped and holds no line break after its first character; otherwise 0.
    */
    private float a(String fontName, String text, int style, float textSize, float width) {
        float size = 0;
        boolean containsLineBreak = text.indexOf('\u000b', 0) > 0;
        boolean paragraphBreak = text.indexOf('\n', 0) > 0;
        boolean noWrap = xw() == 2;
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
    public float a(String fontName, String text, float lineSpacing) {
        if (!fontName.equals("Times New Roman") && fontName.startsWith("Calibri")) {
            // Divide the spacing by 0.87 for Calibri.
            lineSpacing = lineSpacing / 0.87f;
        }
        return lineSpacing;
    }
}
