/*
 * On every inset dispatch, pads the view by the system-bar insets and passes the insets on
 * unchanged.
 */
package insets;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;

public final class InsetsHandler implements View.OnApplyWindowInsetsListener {
    public final int mode;

    public InsetsHandler(int mode) {
        this.mode = mode;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        // Pad the view so its content stays clear of the status and navigation bars
        Insets bars = insets.getInsets(WindowInsets.Type.systemBars());
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        // The insets are returned unconsumed, so child views still receive them.
        return insets;
    }
}
