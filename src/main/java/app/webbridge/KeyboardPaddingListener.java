/*
 * Runs on each layout pass and pads the bottom of the root layout by the keyboard's height, so web
 * content stays above the soft keyboard.
 */
package app.webbridge;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.welmeza.qhbentre.MainActivity;

public final class KeyboardPaddingListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final MainActivity activity;

    public KeyboardPaddingListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        MainActivity activity = this.activity;
        Rect rect = new Rect();
        activity.webView.getWindowVisibleDisplayFrame(rect);
        int height = activity.webView.getRootView().getHeight();
        // This is the gap between the root view's bottom and the visible frame. For example, a
        // height of 2000 with rect.bottom at 1200 gives 800. That is above the 300 threshold, so
        // the padding becomes 800.
        int keyboardHeight = height - rect.bottom;
        // Treat a gap above 15% of the view height as the soft keyboard
        int padding = !(keyboardHeight > height * 0.15) ? 0 : keyboardHeight;
        activity.rootLayout.setPadding(0, 0, 0, padding);
    }
}
