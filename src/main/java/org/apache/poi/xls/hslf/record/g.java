package org.apache.poi.xls.hslf.record;

/**
 * Document record of a slide show: its page size and its drawing group.
 */
public class g {
   private final h size;
   private final aj drawingGroup;

   public g(h size, aj drawingGroup) {
      this.size = size;
      this.drawingGroup = drawingGroup;
   }

   public h xA() {
      return this.size;
   }

   public aj cA() {
      return this.drawingGroup;
   }
}
