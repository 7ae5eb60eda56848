/*
 * Metafile picture of type 3 that passes MetafileRenderer.TYPE_WMF into the shared
 * inflate-and-render path of MetafilePicture.
 */
package org.apache.poi.xls.hslf.a;

import com.quaviza.context.PatternSource;
import com.quaviza.render2.MetafileRenderer;

/**
 * WMF picture.
 */
public class WmfPicture extends MetafilePicture {
   public WmfPicture(PatternSource patternSource) {
      super(patternSource);
   }

   @Override
   public int getType() {
      return 3;
   }

   @Override
   protected int format() {
      return MetafileRenderer.TYPE_WMF;
   }
}
