/*
 * Reports the four parent edges and the start edge that a carousel layout manager lays items out
 * against, reading size, padding and direction from the held CarouselLayoutManager. Mode 0
 * subtracts left and right padding and uses 0 and the full height for top and bottom; any other
 * mode subtracts top and bottom padding and uses 0 and the full width for left and right.
 */
package carousel;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselAxisBounds {
    public final int index;
    public int mode;
    public CarouselLayoutManager layoutManager;

    public CarouselAxisBounds(int index) {
        this.index = index;
    }

    public CarouselAxisBounds(CarouselLayoutManager carouselLayoutManager, int mode) {
        // The index follows from the mode: mode 1 gives 0 and any other mode, such as 0, gives 1;
        // every getter needs layoutManager, which only this constructor sets.
        this(mode == 1 ? 0 : 1);
        this.mode = mode;
        this.layoutManager = carouselLayoutManager;
    }

    public final int getParentBottom() {
        switch (this.mode) {
            case 0:
                return this.layoutManager.height;
            default:
                return this.layoutManager.height - this.layoutManager.getPaddingBottom();
        }
    }

    public final int getParentLeft() {
        switch (this.mode) {
            case 0:
                return this.layoutManager.getPaddingLeft();
            default:
                return 0;
        }
    }

    public final int getParentRight() {
        switch (this.mode) {
            case 0:
                return this.layoutManager.width - this.layoutManager.getPaddingRight();
            default:
                return this.layoutManager.width;
        }
    }

    public final int getParentStart() {
        switch (this.mode) {
            case 0:
                return 0;
            default:
                // Outside mode 0 the start edge follows layout direction, so a 1080-pixel-wide
                // right-to-left layout starts at 1080 and a left-to-right one at 0.
                return this.layoutManager.isLayoutRtl() ? this.layoutManager.width : 0;
        }
    }

    public final int getParentTop() {
        switch (this.mode) {
            case 0:
                return 0;
            default:
                return this.layoutManager.getPaddingTop();
        }
    }
}
