/*
 * Carries one find result to the main thread: unless its token was canceled, it scrolls the view
 * when the match position changed, then reports the match index and total as action 101.
 */
package com.quaviza.workbook;

import android.os.Bundle;

class FindResultTask implements Runnable {
        final float scrollX;
        final float scrollY;
        final CancelToken task;
        final int findIndex;
        final int findTotal;
        final RenderCallback outer;
        final boolean positionChanged;

        FindResultTask(final RenderCallback outer, final CancelToken task, boolean changed, final float x, final float y, final int index, final int total) {
            this.outer = outer;
            this.task = task;
            this.positionChanged = changed;
            this.scrollX = x;
            this.scrollY = y;
            this.findIndex = index;
            this.findTotal = total;
        }

        @Override
        public void run() {
            if (!this.task.isCanceled()) {
                // The scroll is skipped when the found cell equals the previous selection, so
                // repeated results don't move the view.
                if (this.positionChanged) {
                    this.outer.view.view.onScroll(this.scrollX, this.scrollY);
                }
                Bundle bundle = new Bundle();
                bundle.putInt("find_curIdx", this.findIndex);
                bundle.putInt("find_total", this.findTotal);
                this.outer.view.view.view.sendAction(101, bundle, null);
            }
        }
    }
