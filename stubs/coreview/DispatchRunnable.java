// Stand-in for the posted lambda of Material's carousel: mode 7 re-lays the carousel out.
package coreview;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class DispatchRunnable implements Runnable {
    public final int mode;
    public final CarouselLayoutManager layoutManager;

    public DispatchRunnable(int mode, CarouselLayoutManager layoutManager) {
        this.mode = mode;
        this.layoutManager = layoutManager;
    }

    @Override
    public void run() {
        layoutManager.requestLayout();
    }
}
