// Stand-in for Material's CarouselLayoutManager: reads its size, padding and direction from the
// RecyclerView it lays out; keylines and item placement are not rebuilt.
package com.google.android.material.carousel;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import carousel.CarouselAxisBounds;

public class CarouselLayoutManager extends RecyclerView.LayoutManager {
    public final boolean horizontal;
    public final CarouselAxisBounds q;
    public int n;
    public int o;

    public CarouselLayoutManager(boolean horizontal) {
        this.horizontal = horizontal;
        // The horizontal bounds are mode 1, the vertical ones mode 0
        this.q = new CarouselAxisBounds(this, horizontal ? 1 : 0);
    }

    @Override
    public void onLayoutChildren() {
        n = recyclerView.getWidth();
        o = recyclerView.getHeight();
    }

    public int D() {
        return recyclerView.getPaddingBottom();
    }

    public int E() {
        return recyclerView.getPaddingLeft();
    }

    public int F() {
        return recyclerView.getPaddingRight();
    }

    public int G() {
        return recyclerView.getPaddingTop();
    }

    public boolean E0() {
        return horizontal;
    }

    public boolean F0() {
        return recyclerView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
