// Stand-in for AndroidX's RecyclerView: holds its layout manager, lays it out with the view's size,
// and draws its item decorations. Item views and recycling are not rebuilt.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.view.ViewGroup;

import java.util.ArrayList;

import recycler.ItemDecorationBase;

public class RecyclerView extends ViewGroup {
    public abstract static class LayoutManager {
        public RecyclerView recyclerView;

        public void onLayoutChildren() {
        }

        public void requestLayout() {
            if (recyclerView != null) {
                recyclerView.requestLayout();
            }
        }
    }

    private final ArrayList<ItemDecorationBase> decorations = new ArrayList<>();
    private LayoutManager layoutManager;

    public RecyclerView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setLayoutManager(LayoutManager layout) {
        layoutManager = layout;
        layout.recyclerView = this;
        requestLayout();
    }

    public void addItemDecoration(ItemDecorationBase decoration) {
        decorations.add(decoration);
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (layoutManager != null) {
            layoutManager.onLayoutChildren();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (ItemDecorationBase decoration : decorations) {
            decoration.onDraw(canvas, this);
        }
    }
}
