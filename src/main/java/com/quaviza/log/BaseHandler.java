package com.quaviza.log;

/**
 * Subclasses write the document, save it to a temp folder and supply a two-string check; packageName is a public field callers
 * set.
 */
public abstract class BaseHandler {
   public String packageName;

   public abstract void writeDocument();

   public abstract String saveToTmp();

   public abstract boolean verify(String first, String second);
}
