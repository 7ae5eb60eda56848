/*
 * Builds binary records by hand and checks that RecordFactory parses them into the Escher
 * container, shape, property, anchor and picture-store classes. The static helpers record, le and
 * shorts assemble each record as an 8-byte header (options, id, body length) followed by its body,
 * and ShapeFactoryTest reuses them. Each test nests records in containers and then walks the
 * parsed child lists.
 */
package org.apache.poi.xls.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.junit.Test;

public class RecordFactoryTest {

   /**
    * The body parts are joined first so that the 4-byte length field can hold their total; options
    * and id take 2 bytes each, all little-endian. In options, the low 4 bits are 0xF for every
    * container here, and the value shifted by 4 is the instance, which the tests use for a
    * property count or a shape type.
    */
   public static byte[] record(int options, int id, byte[]... bodies) {
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      for(byte[] part : bodies) {
         body.write(part, 0, part.length);
      }
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      out.write(le(options, 2), 0, 2);
      out.write(le(id, 2), 0, 2);
      out.write(le(body.size(), 4), 0, 4);
      out.write(body.toByteArray(), 0, body.size());
      return out.toByteArray();
   }

   /**
    * Writes the low size bytes of value, least significant first, and drops any higher bytes:
    * le(0x0102, 2) gives {0x02, 0x01}.
    */
   public static byte[] le(int value, int size) {
      byte[] bytes = new byte[size];
      for(int n = 0; n < size; n++) {
         bytes[n] = (byte)(value >> 8 * n);
      }
      return bytes;
   }

   public static byte[] shorts(int... values) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      for(int value : values) {
         out.write(le(value, 2), 0, 2);
      }
      return out.toByteArray();
   }

   @Test
   public void readsShapeContainerWithPropertiesAndAnchor() {
      // This is UTF-16LE "Hi" plus a two-byte zero terminator, six bytes in all, which
      // decodeUtf16LeToNul reads back up to the zero.
      byte[] text = {'H', 0, 'i', 0, 0, 0};
      byte[] stops = {1, 2, 3, 0, 0, 0, 1, 0};
      byte[] array = new byte[6 + stops.length];
      // The array body is three shorts (1, 1, 8) followed by one 8-byte element. readInt at offset
      // 4 of that element reads 0, 0, 1, 0 little-endian, which is 0x10000.
      System.arraycopy(shorts(1, 1, 8), 0, array, 0, 6);
      System.arraycopy(stops, 0, array, 6, stops.length);
      // The three property headers come first, each a 2-byte id and a 4-byte value. The two ids
      // with 0x8000 set carry their data length as the value, and that data follows all the
      // headers in header order: text, then array.
      byte[] opt = record(3 | 3 << 4, 0xF00B,
            shorts(0x0181), le(0x08000009, 4),
            shorts(0x80C0), le(text.length, 4),
            shorts(0x8197), le(array.length, 4),
            text, array);
      // After a leading 2, the shorts are col1, dx1, row1, dy1, col2, dx2, row2 and dy2, in the
      // order the getters below check them.
      byte[] anchor = record(0, 0xF010, shorts(2, 1, 512, 3, 128, 4, 0, 9, 255));
      byte[] sp = record(2 | 3 << 4, 0xF00A, le(1025, 4), le(0x40 | 0xA00, 4));
      byte[] data = record(0xF, 0xF004, sp, opt, anchor);

      List<Record> records = RecordFactory.readAll(data, 0, data.length);
      assertEquals(1, records.size());
      List children = ((EscherContainerRecord)records.get(0)).getChildRecords();
      assertEquals(3, children.size());

      SpRecord shape = (SpRecord)children.get(0);
      assertEquals(3, shape.getShapeType());
      assertTrue((shape.getFlags() & SpRecord.FLAG_FLIP_H) != 0);

      List<Property> properties = ((EscherOptRecord)children.get(1)).getProperties();
      assertEquals(0x181, properties.get(0).getId());
      assertEquals(0x08000009, ((EscherSimpleProperty)properties.get(0)).getPropertyValue());
      assertEquals("Hi", org.apache.poi.e.UnicodeStrings.decodeUtf16LeToNul(((EscherComplexProperty)properties.get(1)).getComplexData()));
      ArrayProperty gradient = (ArrayProperty)properties.get(2);
      assertEquals(1, gradient.getNumberOfElementsInArray());
      assertEquals(0x10000, RecordFactory.readInt(gradient.getElement(0), 4));

      EscherClientAnchorRecord clientAnchor = (EscherClientAnchorRecord)children.get(2);
      assertEquals(1, clientAnchor.getCol1());
      assertEquals(512, clientAnchor.getDx1());
      assertEquals(3, clientAnchor.getRow1());
      assertEquals(128, clientAnchor.getDy1());
      assertEquals(4, clientAnchor.getCol2());
      assertEquals(0, clientAnchor.getDx2());
      assertEquals(9, clientAnchor.getRow2());
      assertEquals(255, clientAnchor.getDy2());
   }

   @Test
   public void readsPictureStoreEntryWithItsPicture() {
      byte[] png = new byte[16 + 1 + 4];
      png[17] = (byte)0x89;
      png[18] = 'P';
      png[19] = 'N';
      png[20] = 'G';
      byte[] blip = record(0x6E0 << 4, 0xF01E, png);
      byte[] fixed = new byte[36];
      fixed[33] = 2;
      byte[] bse = record(2 | 6 << 4, 0xF007, fixed, new byte[]{'a', 'b'}, blip);
      byte[] store = record(0xF | 1 << 4, 0xF001, bse);
      // a body length past the end is cut at the end of the data
      byte[] group = record(0xF, 0xF000, store);
      // Byte 4 is the lowest byte of the outer record's length field, so the declared length now
      // runs past the end of group.
      group[4] = (byte)0xFF;

      EscherContainerRecord container = (EscherContainerRecord)RecordFactory.read(group, 0, group.length);
      EscherBSERecord entry = (EscherBSERecord)((EscherContainerRecord)container.getChildRecords().get(0)).getChildRecords().get(0);
      assertEquals((short)0xF01E, entry.getBlipRecord().getBlipRecordId());
      assertEquals(png.length, entry.getBlipRecord().getPictureData().length);
      assertEquals((byte)0x89, entry.getBlipRecord().getPictureData()[17]);
   }
}
