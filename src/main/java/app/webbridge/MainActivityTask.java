/*
 * Runs one of four jobs on the activity, chosen by mode, and is posted to the WebView's queue by
 * the bridge and client callbacks. Modes 0 and 2 load the bundled page and clear pendingVpnCheck.
 * Mode 1 sends the tracker's coordinates to the page, and any other mode clears the WebView cache.
 */
package app.webbridge;

import android.util.Log;

import com.welmeza.qhbentre.MainActivity;

public final class MainActivityTask implements Runnable {
    public final MainActivity activity;
    public final int mode;

    public MainActivityTask(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                this.activity.webView.loadUrl("file:///android_asset/html/index.html");
                this.activity.pendingVpnCheck = false;
                break;

            case 1:
                // Refresh the coordinates from the last known location
                LocationTracker locationTracker = this.activity.locationTracker;
                // A null location keeps the latitude stored earlier, so the page may get a stale
                // value rather than an error.
                if (locationTracker.location != null) {
                    locationTracker.latitude = locationTracker.location.getLatitude();
                }
                double lat = locationTracker.latitude;

                locationTracker = this.activity.locationTracker;
                if (locationTracker.location != null) {
                    locationTracker.longitude = locationTracker.location.getLongitude();
                }
                double lng = locationTracker.longitude;

                // Both values go to the page in one string split by a bar, for example
                // '21.0|105.8'.
                this.activity.evaluateJs(String.format("window.func.onAppLocation('%1s|%2s')", lat, lng));
                Log.d("LNGLAT", "{lat: " + lat + ",lng: " + lng + "}");
                break;

            case 2:
                this.activity.pendingVpnCheck = false;
                this.activity.webView.loadUrl("file:///android_asset/html/index.html");
                break;

            default:
                this.activity.webView.clearCache(true);
                break;
        }
    }
}
