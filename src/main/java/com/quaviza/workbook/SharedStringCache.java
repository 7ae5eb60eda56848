/*
 * Bounded map: any put that leaves more than 500 entries drops the eldest, which is the first
 * inserted when accessOrder is false, as SharedStringTable passes.
 */
package com.quaviza.workbook;

import java.util.LinkedHashMap;
import java.util.Map;

class SharedStringCache extends LinkedHashMap {
   final SharedStringTable owner;

   SharedStringCache(SharedStringTable owner, int initialCapacity, float loadFactor, boolean accessOrder) {
      super(initialCapacity, loadFactor, accessOrder);
      this.owner = owner;
   }

   @Override
   protected boolean removeEldestEntry(Map.Entry entry) {
      return this.size() > 500 ? true : false;
   }
}
