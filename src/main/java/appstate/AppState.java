/*
 * Declares the two per-API hooks MainActivity calls, one to style the status and navigation bars
 * and one to adjust the window layout.
 */
package appstate;

import android.view.View;
import android.view.Window;

import androidx.activity.SystemBarStyle;

import com.welmeza.qhbentre.MainActivity;

/**
 * Holds the activity the messaging service reports to, and is the base of the per-API system-bar
 * handling that MainActivity.onCreate picks.
 */
public abstract class AppState {
    /**
     * Static, so it outlives any one activity; a recreated activity replaces it, and it is null
     * until one is set.
     */
    public static MainActivity mainActivity;

    public abstract void setUpSystemBars(SystemBarStyle statusBarStyle, SystemBarStyle navigationBarStyle, Window window, View view, boolean statusBarDark, boolean navigationBarDark);

    public abstract void adjustLayout(Window window);
}
