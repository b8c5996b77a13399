// Stand-in for AndroidX's edge-to-edge below API 26: draws behind the bars, colours them from the
// styles and makes the status bar icons dark on a light status bar.
package androidx.activity;

import android.view.View;
import android.view.Window;

import appstate.AppState;

public class EdgeToEdgeApi21 extends AppState {
    @Override
    public void setUpSystemBars(SystemBarStyle statusBarStyle, SystemBarStyle navigationBarStyle, Window window, View view, boolean statusBarDark, boolean navigationBarDark) {
        drawBehindBars(window, view, statusBarDark, navigationBarDark);
        window.setStatusBarColor(statusBarStyle.scrim(statusBarDark));
        window.setNavigationBarColor(navigationBarStyle.scrim(navigationBarDark));
    }

    void drawBehindBars(Window window, View view, boolean statusBarDark, boolean navigationBarDark) {
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | lightIconFlags(statusBarDark, navigationBarDark));
    }

    int lightIconFlags(boolean statusBarDark, boolean navigationBarDark) {
        return statusBarDark ? 0 : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    }

    @Override
    public void adjustLayout(Window window) {
        // No display cutout mode before API 28
    }
}
