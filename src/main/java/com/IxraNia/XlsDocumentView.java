/*
 * Shows a workbook parsed by SheetController in an OverScrollLayout holding a TabBarView and a
 * SheetView, and routes host actions to the workbook. layoutViews builds the layout, controller
 * and both views on first use, and resizes them on later calls; attach adds the layout to a
 * container. openBook opens the host's file with a chosen parser and sends the ErrorCode as action
 * 19. openXls converts the file through WorkbookExporter and returns the code to its caller
 * instead. Both build tabs only on a non-error result.
 */
package com.IxraNia;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quaviza.context.DocumentException;
import com.quaviza.context.ErrorCode;
import com.quaviza.log.BaseHandler;
import com.quaviza.util.WorkbookExporter;
import com.quaviza.overscroll.OverScrollLayout;
import com.quaviza.sheet.view.SheetView;
import com.quaviza.sheet.view.TabBarView;
import com.quaviza.workbook.Direction;
import com.quaviza.workbook.SheetController;

import java.io.File;

public class XlsDocumentView extends DocumentPage{

    private SheetView sheetView = null;
    private TabBarView tabBar = null;

    PageViewListener host = null;
    SheetController workbook = null;

    /**
     * ConvertController and ConvertRunnable read this as the view that goes with a conversion
     * result.
     */
    OverScrollLayout pageView = null;

    BaseHandler helper = null;
    private final TextView.OnEditorActionListener editorActionListener = new EditorActionHandler(this);

    private int selectedIndex = -1;

    public XlsDocumentView( PageViewListener host ) {
        this.host = host;
    }

    @Override
    public void attach(FrameLayout container) {

        layoutViews();
        if( pageView != null) {
            container.addView(pageView);
        }

    }

    /**
     * Called both by attach and by ConvertController before conversion, so each step reuses what
     * already exists.
     */
    public void layoutViews() {
        if( pageView == null) {
            pageView = new OverScrollLayout(host.getActivity());
        }

        if (workbook == null) {
            workbook = new SheetController( host);
        }

        float density = host.getDensity();
        // Same rounding as a dp conversion, e.g. density 3.0 gives (int)144.5 = 144. The field is
        // static, so every TabBarView sees the new height.
        TabBarView.barHeight = (int) (48.0F * density + 0.5F);

        if (this.tabBar == null) {
            this.tabBar = new TabBarView(this.host.getActivity(),
                    this.workbook);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, Math.round(TabBarView.barHeight), 1);

            this.tabBar.setLayoutParams(lp);
        } else {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)this.tabBar
                    .getLayoutParams();
            lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
            lp.height = Math.round(TabBarView.barHeight);
            tabBar.setLayoutParams(lp);
        }

        if (sheetView == null) {
            // The workbook reports scrolling to this view.
            sheetView = new SheetView( host.getActivity(), workbook, density);
            workbook.setScrollListener(sheetView);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, 1);
            sheetView.setLayoutParams(lp);
        } else {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)sheetView.getLayoutParams();
            lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
            lp.height = FrameLayout.LayoutParams.MATCH_PARENT ;
            lp.bottomMargin = Math.round(TabBarView.barHeight);
            sheetView.setLayoutParams(lp);

        }
        // The sheet's buffer leaves out the bar, e.g. a 1080x1920 host with a 144 px bar gives
        // 1080x1776.
        sheetView.setBufferSize(host.getWidth(), host.getHeight() - Math.round(TabBarView.barHeight));
        tabBar.setBufferSize(host.getWidth(), Math.round(TabBarView.barHeight));
        tabBar.density = density;
        // Each view is added only when it has no parent, so repeated calls do not add duplicates.
        if (tabBar.getParent() == null) {
            pageView.addView(tabBar);
        }
        if (sheetView.getParent() == null) {
            pageView.addView(sheetView);
        }
        tabBar.setListener(sheetView);

    }

    @Override
    public void openBook(int parserType) {

        // Only sent if neither the early returns nor parse set another code.
        ErrorCode errorCode = ErrorCode.ERROR_90000;

        try{

            WorkbookExporter.reset();
            File file = new File(host.getFilePath());
            // A missing or empty file is answered with FILE_FORMAT_ERROR before any parser is
            // chosen.
            if( !file.exists() || file.length() <= 0 ) {
                host.sendAction(19, null, ErrorCode.FILE_FORMAT_ERROR);
                return;
            }

            // When selectParser returns false, ERROR_100000 is sent and nothing is parsed.
            if( workbook.selectParser(parserType) ) {

                // Type 1 opens the path directly, type 2 opens it with the host's temp directory,
                // and any other value uses openDefault.
                if( 1 == parserType) {
                    SpreadsheetLoader.getInstance().openPath(host.getFilePath());
                } else if( 2 == parserType) {
                    SpreadsheetLoader.getInstance().openPathWithTemp(host.getFilePath(),host.getTempDir());
                } else {  SpreadsheetLoader.getInstance().openDefault(host.getFilePath());  }

                errorCode = workbook.parse();
            } else {
                host.sendAction(19, null, ErrorCode.ERROR_100000);
                return;
            }

        } catch (DocumentException e) {
            e.printStackTrace();
            errorCode = e.error;
        } catch (Throwable e)
        {
            e.printStackTrace();
            errorCode = ErrorCode.ERROR_90000;
        }

        // Every code except ERROR_NEG100 is sent as action 19 here, OK included.
        if( errorCode != ErrorCode.ERROR_NEG100 ){
            host.sendAction(19, null, errorCode);
        }

        if (!errorCode.isError()) {
            tabBar.buildTabs(workbook.getParser().getActiveTab());
        }

    }

    /**
     * Returns the code instead of sending it, because ConvertRunnable stores it and notifies the
     * listener. The file is verified against the temp dir, written, saved to temp and moved to
     * output, then parsed with parser type 2. A failed verify returns ERROR_100000 before anything
     * is written.
     */
    public ErrorCode openXls() {

        ErrorCode errorCode = ErrorCode.ERROR_90000;
        try {

            WorkbookExporter exporter = new WorkbookExporter();
            if( !exporter.verify(host.getFilePath(), host.getTempDir() )) {
                return ErrorCode.ERROR_100000;
            }

            exporter.writeDocument();

            exporter.saveToTmp();
            // The package zipped from the temp folder; with none, the loader is left as it is and
            // parse still runs.
            String path = exporter.moveToOutput();
            if( path != null && !path.isEmpty() ) { //set the path for exported workbook
                SpreadsheetLoader.getInstance().openConverted(path);
            }

            workbook.selectParser(2);
            errorCode =  workbook.parse();

        } catch (DocumentException e) {
            e.printStackTrace();
            errorCode = e.error;
            // Parse and export failures are also passed to reportError here, unlike in openBook.
            host.reportError( errorCode, "openXLS failed", e );
        } catch (Throwable e)
        {
            e.printStackTrace();
            errorCode = ErrorCode.ERROR_90000;
            host.reportError( errorCode, "openXLS failed", e );
        }

        if (!errorCode.isError()) {
            tabBar.buildTabs(workbook.getParser().getActiveTab());
        }
        return errorCode;
    }

    @Override
    public void onAction(int actionType, Object param1, Object param2) {
        String name;

        // Codes not listed here are ignored.
        switch (actionType) {

            // 323 and 322 call find with null text in the NEXT or PREV direction; 321 starts a
            // search with NONE and skips empty or missing text.
            case 323:
                workbook.find(null, Direction.NEXT);
                break;

            case 322:
                workbook.find(null, Direction.PREV);
                break;

            case 321:
                if (param1 != null && param1 instanceof Bundle) {
                    name = ((Bundle) param1).getString("find_text");
                    if (!TextUtils.isEmpty(name)) {
                        workbook.find(name, Direction.NONE);
                    }
                }
                break;

            case 318:
                if (param1 != null && param1 instanceof Bundle) {
                    Bundle config = (Bundle) param1;
                    // Bundle.getInt gives 0 for a missing key, so an absent row or col means the
                    // first one.
                    int row = config.getInt("row");
                    int col = config.getInt("col");
                    String text = config.getString("text");
                    workbook.startEdit(row, col, text);
                }
            case 58:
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
                }
                break;

            // Passes the whole Bundle to the sheet view's input-method handling.
            case 319:
                if (param1 != null && param1 instanceof Bundle) {
                    Bundle config = (Bundle) param1;
                    sheetView.onInputMethodEvent(config);
                }
                break;

            // The save runs on a new thread, and its result reaches the host as action 221.
            case 317:

                saveInBackground((Bundle)param1);
                break;

            // Refreshes the sheet only when param1 is Boolean false; true, null or any other type
            // does nothing.
            case 310:
                if ((param1 != null) && (param1 instanceof Boolean)) {
                    Boolean saveFileAction = (Boolean) param1;
                    if (!saveFileAction) {
                        workbook.refreshSheet();
                    }
                }
                break;

            // The password is only stored on the workbook here; nothing is opened or checked.
            case 309:
                if (param1 != null && param1 instanceof Bundle) {
                    String pwd = ((Bundle)param1).getString("pwd");
                    if(workbook != null) {
                        workbook.setPassword(pwd);
                    }
                }
                break;

            case 33:
                host.sendAction(21, null, null);
                break;
        }
    }

    /**
     * Ends any cell edit first, then returns whether the workbook is busy.
     */
    @Override
    public boolean onBackPressed() {

        notifyEditEnd();
        return workbook.isBusy();
    }

    @Override
    public void destroy() {

        setWorking(false);

        if (pageView != null) {
            pageView.reset();
            pageView = null;
        }

        if (this.tabBar != null) {
            this.tabBar.toFinish();
            this.tabBar = null;
        }

        if (this.sheetView != null) {

            this.sheetView.toFinish();
            this.sheetView = null;
        }

        if( workbook != null ){
            workbook.close();
            workbook = null;
        }
        this.host = null;
    }

    @Override
    public void onResume() {
        if( workbook != null ) {
            workbook.resume();
        }
    }

    /**
     * Packs the cell into a Bundle sent as action 222. A null text becomes "", `enableedit` comes
     * from the host, and `activeedit` carries the replace flag.
     */
    @Override
    public void showCellEditor(final String text, final int row, final int col, boolean replace) {

        Bundle bundle = new Bundle();
        bundle.putInt("row", row);
        bundle.putInt("col", col);
        bundle.putString("text", text == null ? "" : text);
        bundle.putBoolean("enableedit", host.isEditEnabled());
        bundle.putBoolean("activeedit", replace);

        host.sendAction(222, bundle, null);
    }

    @Override
    public void notifyEditEnd() {
        host.sendAction(223, null, null);
    }

    protected void saveInBackground(Bundle modifiedData) {
        new SaveThread(this, modifiedData).start();
    }

    /**
     * False before layoutViews and after destroy, when there is no page layout.
     */
    @Override
    public boolean isDocumentTop() {
        return (pageView != null) && (pageView.isDocumentTop());
    }
}
