package com.IxraNia;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import com.quaviza.context.ErrorCode;
import com.quaviza.format.NumberFormatter;
import com.quaviza.ole.ZipSignature;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Vector;

/**
 * The plug-in's entry. The host creates it with its activity, its callback and a temp folder,
 * attaches a container, opens a file and forwards its actions; the reader picks the page for the
 * file, parses it on its own thread and reports back through numbered actions (19: the result of
 * opening, as ErrorCode.toBundle() and the code).
 */
public class XLSXReader implements PageViewListener {

    private static final String TAG = "XLSXReader";

    /**
     * View events passed on to the host.
     */
    static final int ACTION_SINGLE_TAP = 230;
    static final int ACTION_TITLE_SCROLL = 231;
    static final int ACTION_PERFORM = 232;
    static final int ACTION_LOADING = 233;
    /**
     * The host's request to convert the .xls being shown into an .xlsx (Bundle "action" =
     * "cancel" cancels); the result comes back as 224.
     */
    static final int ACTION_CONVERT = 320;

    public static boolean debug = false;
    public static boolean debugMode = false;
    /**
     * Charts are parsed when their sheet is drawn, not while the drawing part is read.
     */
    public static boolean deferChartParsing = true;

    ReaderCallback callback = null;
    DocumentPage document = null;
    int parserType = 2;
    Thread parseThread = null;
    String filePath = null;
    Handler handler = null;
    FrameLayout container = null;

    private final Activity activity;
    private final String tempDir;
    private DocumentPage shownDocument = null;
    private float scale;
    private volatile boolean running = true;
    private boolean encrypted = false;
    private boolean editable = false;
    private ConvertController converter = null;
    /**
     * The host's action-58 settings, applied again to the page a conversion makes.
     */
    private final Vector<Bundle> settings = new Vector<Bundle>();

    public XLSXReader(Activity activity, ReaderCallback callback, String tempDir) {
        this.activity = activity;
        this.callback = callback;
        this.tempDir = tempDir;
        this.handler = new Handler(Looper.getMainLooper());
        this.scale = getDensity();
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * Excel's built-in number format for a decimal id such as "14", or null.
     */
    public static String getBuiltinFormat(String numFmtId) {
        try {
            return NumberFormatter.builtinFormat(Integer.parseInt(numFmtId.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public void open(String path) {
        open(path, false);
    }

    /**
     * editable opens an .xls in the editable viewer (parserType 1) instead of the direct one.
     */
    public void open(String path, boolean editable) {
        this.filePath = path;
        this.encrypted = false;
        this.editable = editable;
        if (converter != null) {
            converter.cancelled.set(true);
            converter.stopConversion();
        }
        this.converter = null;
        openDocument();
    }

    public void attach(FrameLayout container) {
        this.container = container;
        showDocument();
    }

    /**
     * Picks the page from the file's signature and has it shown and parsed on the UI thread. A zip
     * package is an .xlsx (parserType 2); an OLE2 file goes to the direct .xls viewer; any other
     * file is read as a text workbook (parserType -1: xml, html or csv).
     */
    void openDocument() {
        byte[] head = readHead(filePath);
        if (head == null) {
            sendAction(19, null, ErrorCode.ERROR_90011);
            return;
        }
        if (startsWith(head, ZipSignature.signature)) {
            parserType = 2;
            document = new XlsDocumentView(this);
        } else if (startsWith(head, OLE_SIGNATURE)) {
            parserType = 1;
            document = editable ? new XlsDocumentView(this) : new DocumentListener(this);
        } else {
            parserType = -1;
            document = new XlsDocumentView(this);
        }
        handler.post(new Runnable() {
            public void run() {
                showDocument();
            }
        });
    }

    /**
     * Attaches the current page once there is a container, then starts its parse.
     */
    private void showDocument() {
        if (!running || container == null || document == null || document == shownDocument) {
            return;
        }
        if (shownDocument != null) {
            container.removeAllViews();
            shownDocument.onStop();
            shownDocument.destroy();
        }
        shownDocument = document;
        document.attach(container);
        parseThread = new Thread(new OpenBookRunnable(this), "OpenBookThread");
        parseThread.start();
    }

    private static final byte[] OLE_SIGNATURE = {(byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0,
            (byte) 0xA1, (byte) 0xB1, 0x1A, (byte) 0xE1};

    /**
     * The first bytes of the file (fewer for a short file), or null when it cannot be read.
     */
    private static byte[] readHead(String path) {
        byte[] head = new byte[OLE_SIGNATURE.length];
        try (InputStream in = new FileInputStream(path)) {
            int n = Math.max(0, in.readNBytes(head, 0, head.length));
            return Arrays.copyOf(head, n);
        } catch (IOException e) {
            return null;
        }
    }

    private static boolean startsWith(byte[] head, byte[] signature) {
        return head.length >= signature.length
                && Arrays.equals(Arrays.copyOf(head, signature.length), signature);
    }

    public void doAction(int action, Object param1, Object param2) {
        if (action == 58 && param1 instanceof Bundle) {
            settings.add((Bundle) param1);
        }
        if (action == ACTION_CONVERT) {
            if (converter == null) {
                converter = new ConvertController(this, new UiConvertListener(this));
            }
            converter.handleAction(param1 instanceof Bundle ? (Bundle) param1 : null, settings);
        } else if (document != null) {
            document.onAction(action, param1, param2);
        }
    }

    public boolean onBackPressed() {
        return document != null && document.onBackPressed();
    }

    public boolean isDocumentTop() {
        return document != null && document.isDocumentTop();
    }

    /**
     * Stops the parse and frees the page; nothing is sent to the host afterwards.
     */
    public void destroy() {
        running = false;
        if (converter != null) {
            converter.stopConversion();
        }
        if (document != null) {
            document.onStop();
            document.destroy();
        }
        if (parseThread != null) {
            parseThread.interrupt();
        }
        if (container != null) {
            container.removeAllViews();
        }
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public float getDensity() {
        return activity.getResources().getDisplayMetrics().density;
    }

    @Override
    public float getScale() {
        return scale;
    }

    @Override
    public int getWidth() {
        if (container != null && container.getWidth() > 0) {
            return container.getWidth();
        }
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public int getHeight() {
        if (container != null && container.getHeight() > 0) {
            return container.getHeight();
        }
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public String getTempDir() {
        return tempDir;
    }

    /**
     * Action 19 carries an ErrorCode, which goes to the host as its Bundle and its number.
     */
    @Override
    public void sendAction(int action, Object param1, Object param2) {
        if (!running || callback == null) {
            return;
        }
        if (action == 19 && param2 instanceof ErrorCode) {
            ErrorCode code = (ErrorCode) param2;
            callback.callbackAction(19, code.toBundle(), Integer.valueOf(code.getErrorCode()));
        } else {
            callback.callbackAction(action, param1, param2);
        }
    }

    @Override
    public void sendEvent(int action, Object param1, Object param2) {
        sendAction(action, param1, param2);
    }

    @Override
    public void reportError(ErrorCode code, String msg, Throwable e) {
        Log.e(TAG, code + " " + msg, e);
    }

    void reportFailure(ErrorCode code, String msg) {
        Log.e(TAG, code + " " + msg);
    }

    @Override
    public void notifyError(ErrorCode code, String msg) {
        reportFailure(code, msg);
    }

    /**
     * Text files cannot be saved, so their cells are not edited.
     */
    @Override
    public boolean isEditEnabled() {
        return parserType != -1;
    }

    @Override
    public boolean isEncrypted() {
        return encrypted;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void pause() {
        handler.post(new EncryptionCheckRunnable(this));
    }

    @Override
    public void setLoading(boolean loading) {
        sendAction(ACTION_LOADING, Boolean.valueOf(loading), null);
    }

    /**
     * The decrypted copy replaces the file once the running parse has ended.
     */
    @Override
    public void loadFile(String path) {
        encrypted = true;
        new Thread(new SetFileRunnable(this, path), "SetFileThread").start();
    }

    @Override
    public void setDecryptedPath(String path) {
        loadFile(path);
    }

    @Override
    public void onBookOpened() {
        redraw();
    }

    @Override
    public void redraw() {
        if (container != null) {
            container.postInvalidate();
        }
    }

    @Override
    public void setFileFormat(String format) {
        log("file format " + format);
    }

    @Override
    public void onSingleTap(int x, int y) {
        Bundle bundle = new Bundle();
        bundle.putInt("x", x);
        bundle.putInt("y", y);
        sendAction(ACTION_SINGLE_TAP, bundle, null);
    }

    @Override
    public void onScrollBegin(float scale) {
        this.scale = scale;
    }

    @Override
    public void onScrollEnd(float scale) {
        this.scale = scale;
    }

    @Override
    public void onScroll(float scale) {
        this.scale = scale;
    }

    @Override
    public void sendBundle(Bundle data) {
        sendAction(ACTION_TITLE_SCROLL, data, null);
    }

    @Override
    public void showCellContent(String text, int row, int col, boolean replace) {
        if (document != null) {
            document.showCellEditor(text, row, col, replace);
        }
    }

    @Override
    public void performAction(Bundle data) {
        sendAction(ACTION_PERFORM, data, null);
    }

    @Override
    public void showDialog(final String text) {
        handler.post(new Runnable() {
            public void run() {
                new AlertDialog.Builder(activity).setMessage(text).show();
            }
        });
    }
}
