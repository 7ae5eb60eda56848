package com.quaviza.log;

/**
 * Subclasses supply start, a tag and a two-string check; packageName is a public field callers
 * set.
 */
public abstract class BaseHandler {
   public String packageName;

   public abstract void start();

   public abstract String getTag();

   public abstract boolean verify(String first, String second);
}
