/*
 * Exposes methods that the page's JavaScript can call, and each one forwards to the MainActivity
 * stored in activity, which must be set before any call. These methods run off the UI thread, so
 * work on the WebView is posted as a MainActivityTask. Replies go back to the page through
 * evaluateJs calls to window.func handlers, such as onRegisterToken and onAppLocation.
 */
package app.webbridge;

import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.welmeza.qhbentre.MainActivity;

public final class WebAppBridge {
    public MainActivity activity;

    /**
     * * Show alert dialog.
     *
     * @param title Dialog title.
     * @param message Dialog message.
     * @param confirmBtn Confirm button text.
     * @param cancelBtn Cancel button text.
     */
    @JavascriptInterface
    public void showAlert(String title, String message, String confirmBtn, String cancelBtn) {
        // Display the dialog ui
        this.activity.showConfirmDialog(title, message, confirmBtn, cancelBtn);
    }

    /**
     * * Called when the app has been mounted in browser.
     */
    @JavascriptInterface
    public void appMounted() {
        // Send the device registration token to javascript object
        this.activity.evaluateJs(String.format("window.func.onRegisterToken('%1s|%2s')", this.activity.deviceToken, this.activity.deviceName));
    }

    /**
     * * Check for network connection.
     */
    @JavascriptInterface
    public void checkOnline() {
        this.activity.loadAppUrl();
    }

    @JavascriptInterface
    public void getLocation() {
        MainActivity activity = this.activity;
        try {
            // A new tracker is built on every call and replaces the one stored on the activity.
            // Mode 1 of MainActivityTask later reads that stored tracker for the coordinates.
            LocationTracker locationTracker = new LocationTracker(activity);
            activity.locationTracker = locationTracker;
            if (locationTracker.canGetLocation) {
                // Report the location to the page
                activity.webView.post(new MainActivityTask(activity, 1));
            } else {
                // Without location access the user is offered the settings dialog instead, and
                // this method sends no reply to the page.
                locationTracker.showSettingsAlert();
            }
        } catch (Exception ex) {
            // Any failure while building the tracker is logged under getLastLocation, and the user
            // sees an error dialog.
            activity.logError(ex, "getLastLocation");
            activity.showConfirmDialog("Yêu cầu truy cập vị trí",
                    "Không thể thực hiện lấy vị trí của thiết bị",
                    "OK", "");
        }
    }

    @JavascriptInterface
    public void onAppWakup() { }

    @JavascriptInterface
    public void quitApp() {
        // Finishes the activity and also removes its task from the recent-apps list.
        this.activity.finishAndRemoveTask();
    }

    @JavascriptInterface
    public void resetBadge() {
        MainActivity activity = this.activity;
        try {
            NotificationManager notificationManager = (NotificationManager) activity.getSystemService("notification");
            // Clears all of this app's notifications. A missing service is skipped, and any thrown
            // error is only logged.
            if (notificationManager != null) {
                notificationManager.cancelAll();
            }
        } catch (Exception ex) {
            activity.logError(ex, "resetBadge");
        }
    }

    @JavascriptInterface
    public void setClipboard(String text, String success, String error) {
        MainActivity activity = this.activity;
        try {
            ((ClipboardManager) activity.getSystemService("clipboard")).setText(text);
            activity.showConfirmDialog("Thông báo", success, "OK", "");
        } catch (Exception ex) {
            activity.showConfirmDialog("Thông báo", error, "OK", "");
        }
    }

    @JavascriptInterface
    public void setUIVersion(String buildId, String reload) {
        // Only the exact string "1" asks for a reload after the version changes.
        boolean shouldReload = reload.equals("1");
        MainActivity activity = this.activity;
        String versionKey = activity.uiVersionKey;
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
            // If the id matches the stored one, nothing happens. Otherwise the cache is cleared by
            // the default branch of MainActivityTask, and the id is saved in the background with
            // apply. A toast then tells the user about the new version.
            if (!preferences.getString(versionKey, "").equals(buildId)) {
                // New build: clear the web cache and remember the version
                activity.webView.post(new MainActivityTask(activity, 3));
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(versionKey, buildId);
                editor.apply();
                Toast.makeText(activity.getApplicationContext(), "Cập nhật phiên bản mới", Toast.LENGTH_SHORT).show();
                if (shouldReload) {
                    activity.loadAppUrl();
                }
            }
        } catch (Exception ex) {
            activity.logError(ex, "setUIVersion");
        }
    }

    @JavascriptInterface
    public void showAds(String action) {
        // Logs the requested action under the azandroid tag, and this is the method's only effect.
        Log.d("azandroid", "show is: " + action);

        // The requested action is not acted on
        action.equals("show");
    }
}
