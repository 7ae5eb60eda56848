package com.IxraNia;

/**
 * The host app's callback. The plug-in reports to the host through numbered actions, e.g. 19 with
 * the result of opening a file (a Bundle from ErrorCode.toBundle() and the code as an Integer).
 */
public interface ReaderCallback {
    public void callbackAction(int action, Object param1, Object param2);
}
