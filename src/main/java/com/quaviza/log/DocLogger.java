/*
 * Static console logger gated by a fixed private level: info goes to stdout, and warn and error go
 * to stderr, only when the level is 1, so at the default level 2 nothing prints.
 */
package com.quaviza.log;

public class DocLogger {
   private static int logLevel = 2;

   public static void info(String tag, String msg) {
      if (1 == logLevel) {
         System.out.println(tag + ":" + msg);
      }

   }

   public static void warn(String tag, String msg) {
      if (1 == logLevel) {
         System.err.println(tag + ":" + msg);
      } else {
         if (2 == logLevel) {
            ;
         }

      }
   }

   public static void error(String tag, String msg) {
      if (1 == logLevel) {
         System.err.println(tag + ":" + msg);
      } else {
         if (2 == logLevel) {
            ;
         }

      }
   }
}
