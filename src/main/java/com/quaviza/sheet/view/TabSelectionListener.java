/*
 * Empty type; SheetScrollable extends it and TabBarView stores one as listener.
 */
package com.quaviza.sheet.view;

public interface TabSelectionListener {

}
