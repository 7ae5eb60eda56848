/*
 * Holds a name, a Direction and a volatile cancel flag, so a cancel() on one thread is seen by
 * isCanceled() on any other.
 */
package com.quaviza.workbook;

public class CancelToken {
   public String name;
   private volatile boolean canceled;
   Direction direction;

   CancelToken(String name, Direction direction) {
      this.direction = Direction.NEXT;
      this.canceled = false;
      this.name = name;
      this.direction = direction;
   }

   public boolean isCanceled() {
      return this.canceled;
   }

   public void cancel() {
      this.canceled = true;
   }

}
