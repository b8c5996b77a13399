package appstate;

import android.view.View;
import android.view.Window;

import androidx.activity.J_2;

import com.welmeza.qhbentre.MainActivity;

/**
 * Holds the activity the messaging service reports to, and is the base of the per-API system-bar
 * handling that MainActivity.onCreate picks.
 */
public abstract class AppState {
    public static MainActivity mainActivity;

    public abstract void setUpSystemBars(J_2 statusBarStyle, J_2 navigationBarStyle, Window window, View view, boolean statusBarDark, boolean navigationBarDark);

    public abstract void adjustLayout(Window window);
}
