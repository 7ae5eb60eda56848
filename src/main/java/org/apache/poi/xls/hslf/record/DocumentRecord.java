package org.apache.poi.xls.hslf.record;

/**
 * Document record of a slide show: its page size and its drawing group.
 */
public class DocumentRecord {
   private final PageSize size;
   private final DrawingGroup drawingGroup;

   public DocumentRecord(PageSize size, DrawingGroup drawingGroup) {
      this.size = size;
      this.drawingGroup = drawingGroup;
   }

   public PageSize getPageSize() {
      return this.size;
   }

   public DrawingGroup getDrawingGroup() {
      return this.drawingGroup;
   }
}
