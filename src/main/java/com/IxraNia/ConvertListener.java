package com.IxraNia;

import android.view.View;

import com.quaviza.context.ErrorCode;

/**
 * Notified when a conversion has finished, with its result.
 */

public interface ConvertListener {
	/**
	 * Not guaranteed to run on the UI thread. `view` is null when the controller had no document.
	 */
	public void onConvertResult(ErrorCode result, DocumentPage document, View view);
}
