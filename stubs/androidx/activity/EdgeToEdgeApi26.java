// Stand-in for AndroidX's edge-to-edge on API 26: the navigation bar icons follow the style too.
package androidx.activity;

import android.view.View;

public class EdgeToEdgeApi26 extends EdgeToEdgeApi21 {
    @Override
    int lightIconFlags(boolean statusBarDark, boolean navigationBarDark) {
        return super.lightIconFlags(statusBarDark, navigationBarDark) | (navigationBarDark ? 0 : View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
    }
}
