package com.IxraNia;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Ends the cell edit of its page when the input method's done key is pressed.
 */
class EditorActionHandler implements TextView.OnEditorActionListener {

    final DocumentPage page;

    EditorActionHandler(DocumentPage page) {
        this.page = page;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            page.notifyEditEnd();
            return true;
        }
        return false;
    }
}
