package org.apache.poi.xls.a;

/**
 * Client anchor (0xF010) of a shape on a sheet: flags, then first column, x offset in 1/1024 of
 * its width, first row, y offset in 1/256 of its height, and the same for the last cell. The sheet
 * resolves it into left, top, right and bottom and sets resolved.
 */
public class EscherClientAnchorRecord extends Record {
   public float left;
   public float top;
   public float right;
   public float bottom;
   /** Set once left, top, right and bottom hold the resolved frame. */
   public boolean resolved;
   private final int[] cells = new int[8];

   @Override
   protected void fill(byte[] data, int bodyOffset, int bodyLength) {
      for(int i = 0; i < 8 && 4 + i * 2 <= bodyLength; i++) {
         this.cells[i] = RecordFactory.readShort(data, bodyOffset + 2 + i * 2) & 0xffff;
      }
   }

   public int getCol1() {
      return this.cells[0];
   }

   public int getDx1() {
      return this.cells[1];
   }

   public int getRow1() {
      return this.cells[2];
   }

   public int getDy1() {
      return this.cells[3];
   }

   public int getCol2() {
      return this.cells[4];
   }

   public int getDx2() {
      return this.cells[5];
   }

   public int getRow2() {
      return this.cells[6];
   }

   public int getDy2() {
      return this.cells[7];
   }
}
