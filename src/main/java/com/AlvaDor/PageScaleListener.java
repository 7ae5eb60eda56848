package com.AlvaDor;

import android.view.ScaleGestureDetector;

/**
 * Pinch zoom of a SheetPageView. While the pinch lasts (zoomMode) the view stretches its last
 * buffer by currentScale / baseScale; focusX/focusY hold the shift that keeps the point under the
 * fingers in place. At the end the view scrolls so that this point stays there at the new scale.
 */
class PageScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
    final SheetPageView pageView;
    private float fingerX = 0;
    private float fingerY = 0;

    PageScaleListener(SheetPageView pageView) {
        this.pageView = pageView;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        pageView.zoomMode = true;
        pageView.baseScale = pageView.currentScale;
        pageView.scroller.abortAnimation();
        pageView.scroller.forceFinished(true);
        fingerX = detector.getFocusX();
        fingerY = detector.getFocusY();
        pageView.focusX = pageView.getScrollX();
        pageView.focusY = pageView.getScrollY();
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = pageView.currentScale * detector.getScaleFactor();
        pageView.currentScale = Math.max(pageView.minScale, Math.min(scale, pageView.maxScale));
        fingerX = detector.getFocusX();
        fingerY = detector.getFocusY();
        // onDraw maps buffer pixel p to s * (p + focus - scroll / s); this keeps the finger point fixed.
        float s = pageView.currentScale / pageView.baseScale;
        pageView.focusX = (fingerX + pageView.getScrollX()) / s - fingerX;
        pageView.focusY = (fingerY + pageView.getScrollY()) / s - fingerY;
        pageView.invalidate();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        pageView.zoomMode = false;
        if (pageView.currentScale != pageView.baseScale) {
            float s = pageView.currentScale / pageView.baseScale;
            pageView.scrollTo(Math.round((pageView.getScrollX() + fingerX) * s - fingerX),
                    Math.round((pageView.getScrollY() + fingerY) * s - fingerY));
            pageView.clampScroll();
        }
        pageView.baseScale = pageView.currentScale;
        pageView.invalidate();
    }
}
