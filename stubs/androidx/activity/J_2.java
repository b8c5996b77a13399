// Stand-in for AndroidX's SystemBarStyle: the scrim drawn behind a bar in light and in dark mode.
package androidx.activity;

import kfunctions.UnaryFunction;

public final class J_2 {
    public final int lightScrim;
    public final int darkScrim;
    public final UnaryFunction detectDarkMode;

    public J_2(int lightScrim, int darkScrim, UnaryFunction detectDarkMode) {
        this.lightScrim = lightScrim;
        this.darkScrim = darkScrim;
        this.detectDarkMode = detectDarkMode;
    }

    public int scrim(boolean dark) {
        return dark ? darkScrim : lightScrim;
    }
}
