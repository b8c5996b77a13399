/*
 * Answers a page's file-input request by opening the system picker. The page's callback is stored
 * in the activity's filePathCallback, and the picker is started with request code 100.
 */
package app.webbridge;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.welmeza.qhbentre.MainActivity;

public final class FileChooserClient extends WebChromeClient {
    public MainActivity activity;

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        // Only one chooser may be pending, so an older callback is answered with null first and
        // its request ends as cancelled.
        if (this.activity.filePathCallback != null) {
            this.activity.filePathCallback.onReceiveValue(null);
            this.activity.filePathCallback = null;
        }

        this.activity.filePathCallback = callback;

        Intent intent = params.createIntent();

        try {
            this.activity.startActivityForResult(intent, 100);
        } catch (ActivityNotFoundException ex) {
            // Returning false with the callback cleared means no chooser is shown and nothing
            // remains stored for a later result.
            this.activity.filePathCallback = null;

            Toast.makeText(this.activity, "Không thể truy cập file", Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }
}
