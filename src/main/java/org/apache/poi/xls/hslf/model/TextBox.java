package org.apache.poi.xls.hslf.model;

import com.quaviza.context.PatternSource;

/**
 * A shape with a client text box (0xF00D): its text is the TXO record of the sheet that the
 * text box record leads to.
 */
public class TextBox extends u {
   protected TextBox(PatternSource patternSource, org.apache.poi.xls.a.EscherContainerRecord container, k parent) {
      super(patternSource, container, parent);
   }
}
