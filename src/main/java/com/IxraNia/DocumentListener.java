/*
 * Hosts a sheet drawn by SheetRenderer inside an OverScrollLayout that is added to a caller's
 * FrameLayout, and opens the workbook from the host's file path. openBook relies on the renderer
 * and tab bar that attach creates; attach also sizes the grid and bar from the host and nests both
 * in the page layout. openBook reports each outcome to the host as action 19 with an ErrorCode,
 * and first decrypts to a temp .xlsx when the workbook is encrypted. onAction answers the
 * password, encryption-support and page-config codes, and destroy tears down views, renderer and
 * pools.
 */
package com.IxraNia;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quaviza.sheet.view.TabBarView;
import com.AlvaDor.TilePool;
import com.AlvaDor.BitmapPool;
import com.AlvaDor.SheetPageView;
import com.AlvaDor.SheetRenderer;
import com.quaviza.context.ErrorCode;
import com.quaviza.biffrecord.ColumnInfoPool;
import com.quaviza.biffrecord.RowLayoutPool;
import com.quaviza.overscroll.OverScrollLayout;

/**
 * DocumentPage that shows a SheetRenderer grid with a TabBarView pinned to the bottom of the same
 * page layout.
 */
public class DocumentListener  extends DocumentPage {

    private String TAG;
    
    private SheetRenderer reader = null;
    private PageViewListener host = null;

    private FrameLayout parentLayout = null;
    private OverScrollLayout pageView = null;

    private SheetPageView gridView = null;
    private TabBarView tabBar = null;
    /**
     * Set by pause and read by onResume; nothing in this class sets it back to false.
     */
    boolean needsRefresh;

    public DocumentListener(PageViewListener host) {
        this.host = host;
    }
    
    /**
     * Rounds to the nearest pixel, e.g. density 2.75 and 48 dp give (int)(132 + 0.5) = 132. A
     * density of 0 falls back to doubling, so 48 dp gives 96.
     */
    public int toPixels(int dp) {
        float density = this.host.getDensity();
        return 0.0F != density ? (int) (density * dp + 0.5F) : dp * 2;
    }

    @Override
    public void attach(FrameLayout container) {
        if (reader == null) {
            reader = new SheetRenderer();
            reader.setViewListener(this);
        }

        // 48 dp is the tab bar height, e.g. 96 px at density 2.0.
        int height = toPixels(48);
        // The bar height is static, so it is shared by every TabBarView. It must be set before the
        // layout params below read it.
        TabBarView.barHeight = height;

        // The first attach creates the grid and makes it the renderer's callback; later attaches
        // only reset its size and bottom margin, so the existing grid is kept.
        if (this.gridView == null) {
            this.gridView = new SheetPageView(host.getActivity(), reader, host.getScale());
            this.gridView.setViewListener(host);
            reader.setCallback(gridView);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, 1);

            // The bottom margin keeps the grid above the tab bar, which sits at the bottom of the
            // same layout; the third constructor argument is the layout gravity.
            lp.bottomMargin = Math.round(TabBarView.barHeight);
            this.gridView.setLayoutParams(lp);
        } else {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)gridView.getLayoutParams();
            lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
            lp.height = FrameLayout.LayoutParams.MATCH_PARENT ;
            lp.bottomMargin = Math.round(TabBarView.barHeight);
            gridView.setLayoutParams(lp);

        }
        // The grid's area leaves out the bar, e.g. host height 1920 with a 96 px bar gives 1824.
        this.gridView.setViewSize(this.host.getWidth(), this.host.getHeight() - Math.round(TabBarView.barHeight));

        if (this.tabBar == null) {
            this.tabBar = new TabBarView(this.host.getActivity(),
                    this.reader);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, Math.round(TabBarView.barHeight), 81);

            this.tabBar.setLayoutParams(lp);
        } else {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)this.tabBar
                    .getLayoutParams();
            lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
            lp.height = Math.round(TabBarView.barHeight);
            tabBar.setLayoutParams(lp);
        }

        tabBar.setBufferSize(this.host.getWidth(), Math.round(TabBarView.barHeight));
        tabBar.density = this.host.getScale();
        // Kept so destroy can detach the page layout from it.
        parentLayout = container;
        if (pageView == null) {
            pageView = new OverScrollLayout(host.getActivity());
        }
        // ViewGroup.addView throws if a child already has a parent, so all three views are
        // detached first; this lets attach run again with a new container.
        detachFromParent(tabBar);
        detachFromParent(gridView);
        detachFromParent(pageView);
        pageView.addView(tabBar);
        pageView.addView(gridView);
        container.addView(pageView);
        tabBar.setListener(gridView);
    }

    /**
     * Does nothing when the view has no parent or its parent is not a ViewGroup.
     */
    private static void detachFromParent(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public void reportError(ErrorCode code, String msg, Throwable throwable) {
        host.reportError(code, msg, throwable);
    }

    public void pause() {
        if (host != null) {
            host.pause();
            needsRefresh = true;
        }
    }

    public void setLoading(boolean flag) {
        if (host != null) {
            host.setLoading(flag);
        }
    }

    @Override
    public void onResume() {
        // Acts only after pause has set `needsRefresh`.
        if ((needsRefresh) && (reader != null))
            reader.pauseWork();
    }

    @Override
    public void onAction(int action, Object param1, Object param2) {

        // Codes not listed here are ignored.
        switch (action) {

            // Password check. When the workbook is encrypted, the password goes to the waiting parse,
            // the result is discarded and no "validpass" is written.
            case 309:
                if (param1 != null && param1 instanceof Bundle) {
                    String pwd = ((Bundle)param1).getString("pwd");
                    if(reader != null) {

                        if(reader.isEncrypted()) {
                            //already open the file, we should not open it again
                            reader.verifyPassword(pwd);
                        } else {

                            // With a valid password the renderer's work is resumed. The outcome is
                            // written to param2 as `validpass` only when param2 is a Bundle.
                            boolean validpass = reader.verifyPassword(pwd);
                            //the file open sucessfully with the password
                            if (validpass)
                                reader.resumeWork();

                            if (param2 != null && param2 instanceof Bundle){
                                ((Bundle)param2).putBoolean("validpass", validpass);
                            }
                        }
                    }
                }
                break;

            // Reports support as true whenever a renderer exists, that is, after attach and before
            // destroy.
            case 312:
                if( param2 != null && param2 instanceof Bundle ) {
                    boolean support = reader != null ? true : false;
                    ((Bundle)param2).putBoolean("encryptEnabled", support);
                }
                break;
		
            case 58:
                // `extra_title_height` sets the page layout's header height once the layout
                // exists, and `extra_scroll_query_support` is answered with `extra_supported` true
                // in param2. A param1 that is not a Bundle is ignored.
                if (param1 != null && param1 instanceof Bundle) {
                    Bundle config = (Bundle) param1;
                    if (pageView != null) {
                        if (config.containsKey("extra_title_height")) {
                            int titleHeight = config.getInt("extra_title_height");
                            pageView.setHeaderHeight(titleHeight);
                        }
                    }
                    if (config.containsKey("extra_scroll_query_support")) {
                        if (param2 != null && param2 instanceof Bundle) {
                            ((Bundle) param2).putBoolean("extra_supported", true);
                        }
                    }
                    break;
                }
                break;
        }
    }

    @Override
    public void openBook(int mode) {

        XLSXReader.log("Begin openBook");
        // Built from the temp dir plus the current time in milliseconds, so it is unique per
        // millisecond; only the encrypted path uses it.
        String tmpPath = host.getTempDir()+"/"+System.currentTimeMillis()+".xlsx";
        // An open failure ends openBook at once: out of memory is sent as ERROR_90024, and any
        // other throwable as ERROR_90027, which also goes to reportError.
        try {
            reader.open(host.getFilePath());
            XLSXReader.log("after openBook");
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            host.sendAction(19, null, ErrorCode.ERROR_90024);

            return;
        } catch (Throwable e) {
            e.printStackTrace();
            host.sendAction(19, null, ErrorCode.ERROR_90027);
            host.reportError(ErrorCode.ERROR_90027, TAG, e);
            return;
        }

        try {

            // Checked in this order: encrypted, then not loaded, then loaded. Loaded ends
            // with OK only while the host is running, otherwise ERROR_90001.
            if (reader.isEncrypted()) {
                // On success the decrypted copy is handed to the host to load, and this method
                // does no more.
                reader.decrypt(tmpPath);
                if (reader.isDecrypted()) {
                    host.loadFile(tmpPath);
                } else if (!reader.paused) { // else already answered (90016)
                    host.sendAction(19, null, ErrorCode.ERROR_NEG100);
                }
            } else if (!reader.isLoaded()) {
                // a parse stopped while awaiting the password was already answered (90016)
                if (!reader.paused) {
                    host.sendAction(19, null, ErrorCode.ERROR_90027); //open file failed
                }
            } else {

                // The tabs are built with sheet 0 active before the host learns that the book is
                // open.
                tabBar.buildTabs(0);

                    if (!host.isRunning()) {
                        host.sendAction(19, null, ErrorCode.ERROR_90001);
                    } else {
                        host.sendAction(19, null, ErrorCode.OK);
                       host.onBookOpened();
                        XLSXReader.log("openBook done");
                    }
            }

        } catch (Exception e) {
            // Any exception after a successful open is sent as ERROR_90027.
            e.printStackTrace();
            host.sendAction(19, null, ErrorCode.ERROR_90027);
        }
    }

    @Override
    public void destroy() {
        // Views are finished before the reader and the caches. Host is cleared last, after which
        // pause and setLoading do nothing.
        if (this.pageView != null) {
            if (this.parentLayout != null) {
                this.parentLayout.removeView(this.pageView);
            }
            this.pageView.reset();
            this.pageView = null;
        }

        if (this.tabBar != null) {
            if (this.parentLayout != null) {
                this.parentLayout.removeView(this.tabBar);
            }

            this.tabBar.toFinish();
            this.tabBar = null;
        }

        if (this.gridView != null) {

            if (this.parentLayout != null) {
                this.parentLayout.removeView(this.gridView);
            }
            this.gridView.toFinish();
            this.gridView = null;
        }

        this.parentLayout = null;

        if (this.reader != null) {

            this.reader.toFinish();
            this.reader = null;
        }

        // These caches are reached through static methods, so this page does not own them; destroy
        // empties them all the same.
        TilePool.clear();
        BitmapPool.clear();
        ColumnInfoPool.clear();
        RowLayoutPool.clear();

        this.host = null;
    }

    @Override
    public boolean isDocumentTop() {
        // False before attach and after destroy, when there is no page layout.
        return this.pageView != null && this.pageView.isDocumentTop();
    }
}
