/*
 * Saves edits on its own thread. The owner's workbook prepares the sheets from the given Bundle,
 * and the host receives action 221 carrying `saveresult` and `updatefile`. Any throwable is
 * reported as ERROR_90000_ALIAS and answered with a failed result.
 */
package com.IxraNia;

import android.os.Bundle;
import android.text.TextUtils;

import com.quaviza.context.ErrorCode;

class SaveThread extends Thread {

    final XlsDocumentView owner;
    final Bundle params;

    SaveThread( XlsDocumentView owner, Bundle params ) {
        super();
        this.owner = owner;
        this.params = params;
    }

    @Override
    public void run( ) {
        try {
            // Update the File.
            String output = owner.workbook.prepareSheets(params);
            Bundle outParams = new Bundle();
            // TextUtils.isEmpty counts both null and "" as empty, so either output gives "failed".
            outParams.putString("saveresult", TextUtils.isEmpty(output) ? "failed" : "success");

            outParams.putString("updatefile", output);
            owner.host.sendAction(221, null, outParams);

        } catch (Throwable e) {
            try {
                e.printStackTrace();
                owner.host.reportError(ErrorCode.ERROR_90000_ALIAS, "startSaveModificatoinThread failed", e);

                Bundle outParams = new Bundle();
                outParams.putString("saveresult", "failed");
                owner.host.sendAction(221, null, outParams);
            } catch (NullPointerException npe) {
                e.printStackTrace();
            }
        }
    }
}
