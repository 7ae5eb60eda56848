/*
 * Marks one block of shared strings by its first index, that entry already read, and the navigator
 * position of its si element; other entries in the block are re-read from the XML on each request.
 */
package com.quaviza.workbook;

import com.quaviza.office.xlsx.richtext.RichTextItem;
import com.ximpleware.NavException;

class StringChunk {
   int navIndex;
   final SharedStringTable owner;
   int startIndex;
   RichTextItem firstEntry;

   public StringChunk(SharedStringTable owner, RichTextItem firstEntry, int startIndex, int navIndex) {
      this.owner = owner;
      this.navIndex = -1;
      this.startIndex = -1;
      this.firstEntry = null;
      this.firstEntry = firstEntry;
      this.startIndex = startIndex;
      this.navIndex = navIndex;
   }

   public RichTextItem getStringAt(int index) throws NavException {
      RichTextItem item;
      if(index >= this.startIndex && index <= this.startIndex + 500) {
         if(index != this.startIndex) {
            int current = this.startIndex;
            // Walk forward from the block's first entry to the requested one.
            this.owner.nav.recoverNode(this.navIndex);
            // From start 500, index 503 reads 501, 502 and 503 and keeps only the last; running
            // out of siblings returns null without caching anything. The owner's navigator stays
            // where the walk stopped.
            do {
               if(!this.owner.nav.toElement(com.ximpleware.VTDNav.NEXT_SIBLING, "si")) {
                  return null;
               }

               item = new RichTextItem();
               this.owner.readCellText(item);
               this.owner.readRuns(item);
            } while(++current != index);

            this.owner.recentCache.put(Integer.valueOf(index), item);
            return item;
         }

         item = this.firstEntry;
      }
      else {
         item = null;
      }

      return item;
   }
}
