package carousel;

import com.google.android.material.carousel.CarouselLayoutManager;

/**
 * The getters read layoutManager, which only the two-argument constructor sets; an instance made
 * with just an index has none.
 */
public final class CarouselAxisBounds {
    public final int index;
    public int mode;
    public CarouselLayoutManager layoutManager;

    public CarouselAxisBounds(int index) {
        this.index = index;
    }

    public CarouselAxisBounds(CarouselLayoutManager carouselLayoutManager, int mode) {
        // index is the opposite of mode: mode 1 gives 0, any other mode gives 1.
        this(mode == 1 ? 0 : 1);
        this.mode = mode;
        this.layoutManager = carouselLayoutManager;
    }

    public final int getEndBound() {
        // Every mode other than 0 takes the default branch, not just 1.
        switch (this.mode) {
            case 0:
                return this.layoutManager.o;
            default:
                return this.layoutManager.o - this.layoutManager.D();
        }
    }

    public final int getStartBound() {
        switch (this.mode) {
            case 0:
                return this.layoutManager.E();
            default:
                return 0;
        }
    }

    public final int getEndPadding() {
        switch (this.mode) {
            case 0:
                return this.layoutManager.n - this.layoutManager.F();
            default:
                return this.layoutManager.n;
        }
    }

    public final int getEndOffset() {
        switch (this.mode) {
            case 0:
                return 0;
            default:
                return this.layoutManager.F0() ? this.layoutManager.n : 0;
        }
    }

    public final int getStartOffset() {
        switch (this.mode) {
            case 0:
                return 0;
            default:
                return this.layoutManager.G();
        }
    }
}
