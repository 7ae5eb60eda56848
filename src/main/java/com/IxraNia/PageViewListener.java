package com.IxraNia;

import android.app.Activity;
import android.os.Bundle;

import com.quaviza.context.ErrorCode;

/**
 * The host side as the pages and their views see it: sizes and paths, the numbered actions sent
 * to the host app, error reports, and the view events of the sheet views. XLSXReader implements
 * it.
 */
public interface PageViewListener {

    public Activity getActivity();

    public float getDensity();

    public float getScale();

    public int getWidth();

    public int getHeight();

    public String getFilePath();

    public String getTempDir();

    public void sendAction(int action, Object param1, Object param2);

    public void sendEvent(int action, Object param1, Object param2);

    public void reportError(ErrorCode code, String msg, Throwable e);

    public void notifyError(ErrorCode code, String msg);

    public boolean isEditEnabled();

    public boolean isEncrypted();

    public boolean isRunning();

    /**
     * The parse waits for a password; the host is asked whether it can give one.
     */
    public void pause();

    public void setLoading(boolean loading);

    /**
     * Opens the decrypted copy of the current file in its place.
     */
    public void loadFile(String path);

    public void setDecryptedPath(String path);

    public void onBookOpened();

    public void redraw();

    public void setFileFormat(String format);

    public void onSingleTap(int x, int y);

    public void onScrollBegin(float scale);

    public void onScrollEnd(float scale);

    public void onScroll(float scale);

    public void sendBundle(Bundle data);

    public void showCellContent(String text, int row, int col, boolean replace);

    public void performAction(Bundle data);

    public void showDialog(String text);
}
