// Stand-in for Material's CarouselLayoutManager: reads its size, padding and direction from the
// RecyclerView it lays out; keylines and item placement are not rebuilt.
package com.google.android.material.carousel;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import carousel.CarouselAxisBounds;

public class CarouselLayoutManager extends RecyclerView.LayoutManager {
    public final boolean horizontal;
    public final CarouselAxisBounds axisBounds;
    public int width;
    public int height;

    public CarouselLayoutManager(boolean horizontal) {
        this.horizontal = horizontal;
        // The horizontal bounds are mode 1, the vertical ones mode 0
        this.axisBounds = new CarouselAxisBounds(this, horizontal ? 1 : 0);
    }

    @Override
    public void onLayoutChildren() {
        width = recyclerView.getWidth();
        height = recyclerView.getHeight();
    }

    public int getPaddingBottom() {
        return recyclerView.getPaddingBottom();
    }

    public int getPaddingLeft() {
        return recyclerView.getPaddingLeft();
    }

    public int getPaddingRight() {
        return recyclerView.getPaddingRight();
    }

    public int getPaddingTop() {
        return recyclerView.getPaddingTop();
    }

    public boolean isHorizontal() {
        return horizontal;
    }

    public boolean isLayoutRtl() {
        return recyclerView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
