package com.IxraNia;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quaviza.sheet.view.TabBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The host's part and no more: an Activity with a FrameLayout of a fixed size, a ReaderCallback
 * that prints every action, XLSXReader opening -Dfile=..., then the container drawn into -Dpng=...
 * and the sheet tabs printed. Run it as the README's "Start" section says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerExample {

    static final int WIDTH = 1080;
    static final int HEIGHT = 1600;

    private volatile Object[] opened = null;
    private volatile boolean passwordAsked = false;
    private volatile int answers = 0;

    @Test
    public void show() throws Exception {
        String file = System.getProperty("file");
        String png = System.getProperty("png", "sheet.png");
        if (file == null) {
            System.out.println("usage: -Dfile=book.xlsx -Dpng=out.png [-Dpwd=password] [-Dedit=true]"
                    + " [-Dactions=\"318:row=3,col=2,text=99;317:destfile=/tmp/out.xlsx\"]");
            return;
        }
        final String pwd = System.getProperty("pwd");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container, new ViewGroup.LayoutParams(WIDTH, HEIGHT));
        layout(container);

        // The host hands the plug-in a folder for temporary files that is there.
        File tempDir = new File(System.getProperty("java.io.tmpdir"), "viewer-example");
        tempDir.mkdirs();
        XLSXReader reader = new XLSXReader(activity, new ReaderCallback() {
            public void callbackAction(int action, Object param1, Object param2) {
                answers++;
                if (action == 312 && pwd != null && param2 instanceof Bundle) {
                    // A host that can ask for a password says so.
                    ((Bundle) param2).putBoolean("encrypt_support", true);
                }
                if (action == 19) {
                    // The result of opening: 0 is OK, -100 asks for the password, anything else
                    // is an error code.
                    boolean ok = Integer.valueOf(0).equals(param2);
                    System.out.println("action 19 " + (ok ? "OK" : "error " + param2) + " " + param1);
                    if (Integer.valueOf(-100).equals(param2) && pwd != null) {
                        passwordAsked = true;
                    } else {
                        opened = new Object[] {param1, param2};
                    }
                } else {
                    System.out.println("action " + action + " " + param1 + " " + param2);
                }
            }
        }, tempDir.getPath());
        reader.attach(container);
        reader.open(new File(file).getAbsolutePath(), Boolean.getBoolean("edit"));

        long end = System.currentTimeMillis() + 60000;
        while (opened == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (passwordAsked) {
                passwordAsked = false;
                Bundle result = new Bundle();
                reader.doAction(309, bundle("pwd=" + pwd), result);
                System.out.println("password " + pwd + " " + result);
                if (result.containsKey("validpass") && !result.getBoolean("validpass")) {
                    opened = new Object[0];
                }
            }
        }
        String actions = System.getProperty("actions", "");
        // The host shows the sheet before the user acts on it; the device has room for a save's
        // work folder (Robolectric reports no free storage unless told).
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        for (int i = 0; i < 20 && !actions.isEmpty(); i++) {
            layout(container);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            draw(container);
        }
        for (String action : actions.split(";")) {
            if (action.trim().isEmpty()) {
                continue;
            }
            String[] parts = action.trim().split(":", 2);
            int before = answers;
            reader.doAction(Integer.parseInt(parts[0]), bundle(parts.length > 1 ? parts[1] : ""), new Bundle());
            // Waits for the plug-in's answer, if there is one.
            end = System.currentTimeMillis() + 20000;
            while (answers == before && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            }
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }
        // Let the sheet parse and render its first blocks.
        for (int i = 0; i < 40; i++) {
            layout(container);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            draw(container);
            Thread.sleep(50);
        }
        Bitmap bitmap = draw(container);
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("png " + new File(png).getAbsolutePath());
        System.out.println("tabs " + tabNames(container));
        reader.destroy();
    }

    /**
     * A Bundle from "key=value,key=value": row, col and extra_title_height as ints, the rest as
     * strings.
     */
    static Bundle bundle(String pairs) {
        Bundle bundle = new Bundle();
        for (String pair : pairs.split(",")) {
            String[] kv = pair.split("=", 2);
            if (kv.length < 2) {
                continue;
            }
            if (kv[0].equals("row") || kv[0].equals("col") || kv[0].equals("extra_title_height")) {
                bundle.putInt(kv[0], Integer.parseInt(kv[1].trim()));
            } else {
                bundle.putString(kv[0], kv[1]);
            }
        }
        return bundle;
    }

    /**
     * The names on the tab strip that the plug-in put into the container.
     */
    static List<String> tabNames(View view) {
        List<String> names = new ArrayList<String>();
        if (view instanceof TabBarView) {
            for (Object tab : (List<?>) ReflectionHelpers.getField(view, "tabs")) {
                names.add((String) ReflectionHelpers.getField(tab, "name"));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                names.addAll(tabNames(((ViewGroup) view).getChildAt(i)));
            }
        }
        return names;
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, WIDTH, HEIGHT);
    }

    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
