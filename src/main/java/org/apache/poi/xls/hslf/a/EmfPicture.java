/*
 * Metafile picture of type 2 that passes MetafileRenderer.TYPE_EMF into the shared
 * inflate-and-render path of MetafilePicture.
 */
package org.apache.poi.xls.hslf.a;

import com.quaviza.context.PatternSource;
import com.quaviza.render2.MetafileRenderer;

/**
 * EMF picture.
 */
public class EmfPicture extends MetafilePicture {
   public EmfPicture(PatternSource patternSource) {
      super(patternSource);
   }

   @Override
   public int getType() {
      return 2;
   }

   @Override
   protected int format() {
      return MetafileRenderer.TYPE_EMF;
   }
}
