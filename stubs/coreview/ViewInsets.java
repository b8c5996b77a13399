// Stand-in for AndroidX's ViewCompat.setOnApplyWindowInsetsListener.
package coreview;

import android.view.View;

import insets.InsetsHandler;

public final class ViewInsets {
    public static void setInsetsListener(View view, InsetsHandler handler) {
        view.setOnApplyWindowInsetsListener(handler);
    }
}
