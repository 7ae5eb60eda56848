package com.AlvaDor;

/**
 * Redraws a SheetPageView when posted on its handler.
 */
class PageViewTask implements Runnable {
    final SheetPageView pageView;

    PageViewTask(SheetPageView pageView) {
        this.pageView = pageView;
    }

    @Override
    public void run() {
        pageView.invalidate();
    }
}
