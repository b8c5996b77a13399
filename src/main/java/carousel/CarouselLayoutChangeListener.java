/*
 * Watches a view's layout bounds and, when any of the four edges moves, posts a DispatchRunnable
 * carrying the carousel layout manager onto the view's message queue.
 */
package carousel;

import coreview.DispatchRunnable;

import android.view.View;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselLayoutChangeListener implements View.OnLayoutChangeListener {
    public final CarouselLayoutManager layoutManager;

    public CarouselLayoutChangeListener(CarouselLayoutManager carouselLayoutManager) {
        this.layoutManager = carouselLayoutManager;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        CarouselLayoutManager carouselLayoutManager = this.layoutManager;
        // A layout pass that leaves all four edges at their old values posts nothing, so repeated
        // identical passes queue no extra work; a posted task runs later on the UI thread, after
        // the current layout call returns.
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            view.post(new DispatchRunnable(7, carouselLayoutManager));
        }
    }
}
