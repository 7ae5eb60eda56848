/*
 * When signalled done, reports XLS encryption to the listener, pauses the host and blocks this
 * thread on the loader's monitor until the loader is notified.
 */
package com.quaviza.workbook;

import com.quaviza.log.DoneListener;

class PasswordCallback implements DoneListener{
	final WorkbookLoader outer;
	final EncryptListener request;
	PasswordCallback(WorkbookLoader outer, EncryptListener request){
		this.outer = outer;
		this.request = request;
	}
	@Override
	public void onDone() {
		request.onEncryption(EncryptionType.XLS_ENCRYPT);
		synchronized(outer){
			try {
				outer.host.pause();
				 outer.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
			}
		}
	}
}
