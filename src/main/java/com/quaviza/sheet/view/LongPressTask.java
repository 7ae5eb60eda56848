/*
 * Runnable that, when run, sets the view's longPressFired flag and calls onLongPress, but only
 * while no touch is active and pressState is 0.
 */
package com.quaviza.sheet.view;

class LongPressTask implements Runnable {
	final SheetView sheetView;

	/**
	 *
	 * @param sheetView
	 */
	LongPressTask(SheetView sheetView) {
		this.sheetView = sheetView;
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {

		if (this.sheetView.touching == false) {
			if (sheetView.pressState == 0)

			{
				sheetView.longPressFired = true;

				sheetView.onLongPress();
			}
		}
	}
}
