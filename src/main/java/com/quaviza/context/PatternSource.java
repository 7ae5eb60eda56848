/*
 * Wraps a host Activity and hands its application context, package name, assets and screen density
 * to code that has no Activity of its own. The constructor captures these once; with a null
 * Activity the package name stays empty and the context and asset getters return null.
 */
package com.quaviza.context;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.HashMap;

public class PatternSource {
   private Activity activity = null;
   private Context context = null;
   private String packageName = "";
   private String cachedKey = "";
   Resources resources = null;
   private HashMap cache = new HashMap();
   private float density = 0.0F;

   /**
    * The drawing side reads the host's assets (symbol fonts, metafile fonts) and its application
    * context (the TIFF decoder) from here.
    */
   public PatternSource(Activity activity) {
      this.activity = activity;
      if (activity != null) {
         this.context = activity.getApplicationContext();
         this.packageName = activity.getPackageName();
         this.resources = activity.getResources();
      }
   }

   public Context getApplicationContext() {
      return this.context;
   }

   public String getPackageName() {
      return this.packageName;
   }

   public AssetManager getAssets() {
      // Prefers the Activity's Resources, falls back to the application context, and returns null
      // only when both are absent.
      return this.resources != null ? this.resources.getAssets() : (this.context != null ? this.context.getAssets() : null);
   }

   public void readDensity(Context activity) {
      DisplayMetrics m = new DisplayMetrics();
      ((WindowManager)activity.getSystemService("window")).getDefaultDisplay().getMetrics(m);
      this.density = m.density;
   }

   public float getDensity() {
      // Zero means density has not been read yet, so the first call queries the window manager
      // through the application context; a display reporting zero is re-queried on every call.
      if (0.0F == this.density) {
         this.readDensity(this.context);
      }

      return this.density;
   }
}
