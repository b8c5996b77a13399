// Stand-in for AndroidX's edge-to-edge on API 29: the system adds no contrast scrim of its own.
package androidx.activity;

import android.view.View;
import android.view.Window;

public class t_2 extends s_2 {
    @Override
    public void setUpSystemBars(J_2 statusBarStyle, J_2 navigationBarStyle, Window window, View view, boolean statusBarDark, boolean navigationBarDark) {
        super.setUpSystemBars(statusBarStyle, navigationBarStyle, window, view, statusBarDark, navigationBarDark);
        window.setStatusBarContrastEnforced(false);
        window.setNavigationBarContrastEnforced(false);
    }
}
