/*
 * Draws one straight line for each entry of keylines as a RecyclerView item decoration, using the
 * carousel layout manager's axis bounds to span the line across the cross axis. One Paint is
 * shared by every line and is restyled on each draw.
 */
package carousel;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import recycler.ItemDecorationBase;

import com.google.android.material.R;
import com.google.android.material.carousel.CarouselLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class KeylineDebugDecoration extends ItemDecorationBase {
    public final Paint paint = new Paint();
    /**
     * Built in the constructor as an unmodifiable wrapper around a new empty list, so its contents
     * cannot be changed through this reference.
     */
    public final List keylines;

    public KeylineDebugDecoration() {
        this.keylines = Collections.unmodifiableList(new ArrayList());
        this.paint.setStrokeWidth(5.0f);
        this.paint.setColor(Color.MAGENTA);
    }

    @Override // recycler.ItemDecorationBase
    public final void onDraw(Canvas canvas, RecyclerView recyclerView) {
        float startY;
        float endY;
        float endX;
        float startX;
        Paint paint = this.paint;
        // The width from the m3_carousel_debug_keyline_width dimension replaces the 5-pixel stroke
        // set in the constructor, on every draw.
        paint.setStrokeWidth(recyclerView.getResources().getDimension(R.dimen.m3_carousel_debug_keyline_width));
        Iterator it = this.keylines.iterator();
        while (it.hasNext()) {
            it.next();
            // Blend magenta towards blue with a ratio of 0
            float inverseRatio = 1.0f - 0.0f;
            // With a blend weight of 0 each channel comes wholly from magenta: alpha 255, red 255,
            // green 0, blue 255, which Color.argb turns back into opaque magenta.
            float alpha = Color.alpha(Color.BLUE) * 0.0f + Color.alpha(Color.MAGENTA) * inverseRatio;
            float red = Color.red(Color.BLUE) * 0.0f + Color.red(Color.MAGENTA) * inverseRatio;
            float green = Color.green(Color.BLUE) * 0.0f + Color.green(Color.MAGENTA) * inverseRatio;
            float blue = Color.blue(Color.BLUE) * 0.0f + Color.blue(Color.MAGENTA) * inverseRatio;
            paint.setColor(Color.argb((int) alpha, (int) red, (int) green, (int) blue));
            // A horizontal carousel gets a vertical line at x 0 from the parent top to the parent
            // bottom; a vertical one gets a horizontal line at y 0 from the parent left to the
            // parent right. The casts require the RecyclerView to use a CarouselLayoutManager.
            if (((CarouselLayoutManager) recyclerView.getLayoutManager()).isHorizontal()) {
                startY = ((CarouselLayoutManager) recyclerView.getLayoutManager()).axisBounds.getParentTop();
                endY = ((CarouselLayoutManager) recyclerView.getLayoutManager()).axisBounds.getParentBottom();
                endX = 0.0f;
                startX = 0.0f;
            } else {
                startX = ((CarouselLayoutManager) recyclerView.getLayoutManager()).axisBounds.getParentLeft();
                endX = ((CarouselLayoutManager) recyclerView.getLayoutManager()).axisBounds.getParentRight();
                endY = 0.0f;
                startY = 0.0f;
            }
            canvas.drawLine(startX, startY, endX, endY, paint);
        }
    }
}
