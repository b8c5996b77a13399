/*
 * Loads content into the activity's WebView. Mode 0 runs the string as JavaScript through a
 * javascript: URL. Any other mode loads either the remote URL or the bundled index page.
 */
package app.webbridge;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welmeza.qhbentre.MainActivity;

public final class UrlLoadTask implements Runnable {
    public final MainActivity activity;
    public final String url;
    public final int mode;

    public UrlLoadTask(MainActivity activity, String url, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                this.activity.webView.loadUrl("javascript:" + this.url);
                break;

            default:
                // Load the remote page when online, otherwise the bundled page
                offline: {
                    try {
                        NetworkInfo activeNetworkInfo = ((ConnectivityManager) this.activity.getSystemService("connectivity"))
                                .getActiveNetworkInfo();
                        if (activeNetworkInfo == null) {
                            break offline;
                        }
                        if (!activeNetworkInfo.isConnected()) {
                            break offline;
                        }
                    } catch (Exception ex) {
                        this.activity.logError(ex, "isNetworkAvailable");
                    }
                    if (!this.activity.isVpnActive()) {
                        // The flag is set before the load so that PageEventClient can switch to
                        // the bundled page if this remote load fails.
                        this.activity.pendingVpnCheck = true;
                        this.activity.webView.loadUrl(this.url);
                        return;
                    }
                }
                this.activity.pendingVpnCheck = false;
                this.activity.webView.loadUrl("file:///android_asset/html/index.html");
                break;
        }
    }
}
