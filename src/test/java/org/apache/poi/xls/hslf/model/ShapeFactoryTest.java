/*
 * Turns hand-built drawing records into DrawingShape objects through ShapeFactory.createShapes and
 * draws them onto bitmaps with Robolectric's native graphics. The nested Sheet answers what
 * createShapes asks of its owner: anchor positions on a 10-pixel grid, palette colours, the
 * picture store, and text keyed by record offset. shape and anchor wrap the helpers from
 * RecordFactoryTest, and the tests check shape kinds, geometry, text and the resulting pixels or
 * text widths.
 */
package org.apache.poi.xls.hslf.model;

import static org.apache.poi.xls.a.RecordFactoryTest.le;
import static org.apache.poi.xls.a.RecordFactoryTest.record;
import static org.apache.poi.xls.a.RecordFactoryTest.shorts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.quaviza.biff.record.TextContent;
import com.quaviza.canvas.RenderCanvas;
import com.quaviza.xls.biff.record.FontRecord;

import java.util.List;

import org.apache.poi.xls.hslf.record.DrawingGroup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeFactoryTest {

   /** A sheet of 10-pixel cells whose palette entry 10 is green. */
   static class Sheet extends WorksheetShapeOwner {
      /**
       * Returned by getDrawingGroup; the picture tests set it to a store with one entry.
       */
      DrawingGroup drawingGroup;
      TextContent text;
      /**
       * -1 matches no record offset, so getTextContent returns null until a test sets the key.
       */
      int textKey = -1;
      /**
       * One font record answers every font index, so the text test can set its height and weight
       * directly.
       */
      FontRecord font = new FontRecord();

      @Override
      public void resolveAnchor(org.apache.poi.xls.a.EscherClientAnchorRecord anchor) {
         // Columns and rows are 10 pixels, dx counts 1024ths of a column and dy 256ths of a row.
         // So anchor(1, 1, 5, 5) spans 10 to 50 on both axes, a width of 40.
         anchor.left = anchor.getCol1() * 10 + anchor.getDx1() * 10 / 1024f;
         anchor.top = anchor.getRow1() * 10 + anchor.getDy1() * 10 / 256f;
         anchor.right = anchor.getCol2() * 10 + anchor.getDx2() * 10 / 1024f;
         anchor.bottom = anchor.getRow2() * 10 + anchor.getDy2() * 10 / 256f;
         anchor.resolved = true;
      }

      @Override
      public int getColor(int index) {
         return index == 10 ? Color.GREEN : Color.BLACK;
      }

      @Override
      public DrawingGroup getDrawingGroup() {
         return this.drawingGroup;
      }

      @Override
      public FontRecord getFontRecord(int fontIndex) {
         return this.font;
      }

      @Override
      public TextContent getTextContent(int key) {
         return key == this.textKey ? this.text : null;
      }
   }

   static byte[] shape(int type, int flags, byte[]... records) {
      byte[][] parts = new byte[records.length + 1][];
      // The shape record's instance is the shape type, its id is 1024 + type, and 0xA00 is always
      // ORed into its flags. The given records follow it inside one 0xF004 container.
      parts[0] = record(2 | type << 4, 0xF00A, le(1024 + type, 4), le(flags | 0xA00, 4));
      System.arraycopy(records, 0, parts, 1, records.length);
      return record(0xF, 0xF004, parts);
   }

   static byte[] anchor(int col1, int row1, int col2, int row2) {
      // Every offset is zero, so the shape lies exactly on cell edges.
      return record(0, 0xF010, shorts(2, col1, 0, row1, 0, col2, 0, row2, 0));
   }

   @Test
   public void buildsAndDrawsTheShapesOfADrawing() {
      // This first container, with flags 0x5 and a 16-byte record, yields no DrawingShape: four
      // containers give the three shapes asserted below.
      byte[] patriarch = shape(0, 0x5, record(1, 0xF009, new byte[16]));
      // a green (palette 10) rectangle without line from cell B2 to F6
      byte[] rectangle = shape(1, 0, record(3 | 2 << 4, 0xF00B, shorts(0x181), le(0x0800000A, 4), shorts(0x1FF), le(0x00080000, 4)),
            anchor(1, 1, 5, 5));
      // Type 202 with an empty 0xF00D record becomes a TextBox, which gets its text by record
      // offset.
      byte[] textBox = shape(202, 0, anchor(0, 0, 2, 1), record(0, 0xF00D));
      byte[] picture = shape(75, 0, record(3 | 1 << 4, 0xF00B, shorts(0x4104), le(1, 4)), anchor(0, 6, 1, 7));
      byte[] drawing = record(0xF, 0xF002, record(0xF, 0xF003, patriarch, rectangle, textBox, picture));

      Sheet sheet = new Sheet();
      // the TXO follows the drawing record that ends with the text box record
      sheet.textKey = 16 + patriarch.length + rectangle.length + textBox.length;
      sheet.text = TextContent.read(new byte[]{4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 16, 0},
            new byte[]{0, 'O', 'K'}, new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0});
      byte[] png = new byte[17];
      // This blip body holds only 17 zero bytes, so there is no picture to decode and getBitmap
      // stays null.
      byte[] bse = record(2, 0xF007, new byte[36], record(0x6E0 << 4, 0xF01E, png));
      byte[] group = record(0xF, 0xF000, record(0xF | 1 << 4, 0xF001, bse));
      sheet.drawingGroup = new DrawingGroup(group, 0, group.length);

      List<DrawingShape> shapes = ShapeFactory.createShapes(null, drawing, 0, drawing.length, sheet);

      assertEquals(3, shapes.size());
      assertTrue(shapes.get(0) instanceof PresetShape);
      assertTrue(shapes.get(1) instanceof TextBox);
      assertTrue(shapes.get(2) instanceof ImageShape);
      assertEquals(10, shapes.get(0).anchor.x, 0.001);
      assertEquals(40, shapes.get(0).anchor.getWidth(), 0.001);
      assertEquals("OK", ((TextBox)shapes.get(1)).getTextContent().getText());
      assertEquals(1, ((TextBox)shapes.get(1)).getTextContent().getHorizontalAlignment());
      assertEquals(6, ((ImageShape)shapes.get(2)).getDataType());

      Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
      RenderCanvas canvas = new RenderCanvas(null);
      canvas.setBitmap(bitmap);
      shapes.get(0).draw(new org.apache.poi.b.b.a.a.Graphics2D(canvas, null, null));
      // (30, 30) falls inside the 10..50 fill. (5, 5) is outside it, where the bitmap stays 0.
      assertEquals(Color.GREEN, bitmap.getPixel(30, 30));
      assertEquals(0, bitmap.getPixel(5, 5));
      assertNull(((ImageShape)shapes.get(2)).getBitmap());
   }

   @Test
   public void drawsAPictureOfThePictureStore() {
      Bitmap red = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
      red.eraseColor(Color.RED);
      java.io.ByteArrayOutputStream file = new java.io.ByteArrayOutputStream();
      red.compress(Bitmap.CompressFormat.PNG, 100, file);
      // The picture bytes start 17 bytes into the blip body, so the encoded PNG is copied in after
      // that many leading bytes.
      byte[] png = new byte[17 + file.size()];
      System.arraycopy(file.toByteArray(), 0, png, 17, file.size());
      byte[] bse = record(2, 0xF007, new byte[36], record(0x6E0 << 4, 0xF01E, png));
      byte[] group = record(0xF, 0xF000, record(0xF | 1 << 4, 0xF001, bse));
      Sheet sheet = new Sheet();
      sheet.drawingGroup = new DrawingGroup(group, 0, group.length);
      // cropped by half from the right: the right half of the frame shows the left half's red, stretched
      byte[] picture = shape(75, 0, record(3 | 2 << 4, 0xF00B, shorts(0x4104), le(1, 4), shorts(0x103), le(0x8000, 4)),
            anchor(1, 1, 3, 3));

      // anchor(1, 1, 3, 3) frames pixels 10..30, so (25, 25) lies in its right half and (5, 5)
      // outside it.
      List<DrawingShape> shapes = ShapeFactory.createShapes(null, picture, 0, picture.length, sheet);
      Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
      RenderCanvas canvas = new RenderCanvas(null);
      canvas.setBitmap(bitmap);
      shapes.get(0).draw(new org.apache.poi.b.b.a.a.Graphics2D(canvas, null, null));

      assertEquals(Color.RED, bitmap.getPixel(25, 25));
      assertEquals(0, bitmap.getPixel(5, 5));
      // getBitmap keeps the decoded 4 x 4 size; the crop and stretch only show in the drawn
      // pixels.
      assertEquals(4, ((ImageShape)shapes.get(0)).getBitmap().getWidth());
   }

   @Test
   public void runsAreLaidOutInTheirFontSizeAndStyle() {
      byte[] textBox = shape(202, 0, anchor(0, 0, 20, 10), record(0, 0xF00D));
      Sheet sheet = new Sheet();
      sheet.font.height = 800;   // 40 pt
      sheet.font.weight = 700;
      // With no outer containers, the text key is just the text box container's length.
      sheet.textKey = textBox.length;
      sheet.text = TextContent.read(new byte[]{4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 16, 0},
            new byte[]{0, 'O', 'K'}, new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0});
      TextBox box = (TextBox)ShapeFactory.createShapes(null, textBox, 0, textBox.length, sheet).get(0);

      // The box spans 20 x 10 cells, or 200 x 100 pixels, the size passed to layoutLines. Its
      // first line must match "OK" measured in bold at text size 40, within half a pixel.
      android.text.StaticLayout layout = box.layoutLines(200, 100)[0].textLayout;
      android.text.TextPaint paint = new android.text.TextPaint();
      paint.setTextSize(40);
      paint.setTypeface(android.graphics.Typeface.create((String)null, android.graphics.Typeface.BOLD));
      assertEquals(paint.measureText("OK"), layout.getLineWidth(0), 0.5);
   }
}
