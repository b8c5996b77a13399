/*
 * Shows the progress bar while a page loads. If loading a path with /apps/qh fails while
 * pendingVpnCheck is set, it posts mode 2 of MainActivityTask to switch to the bundled page. Links
 * stay in the WebView only for webapp.example or its subdomains, and every other link is handed to
 * the system as a view intent.
 */
package app.webbridge;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

import com.welmeza.qhbentre.MainActivity;

public final class PageEventClient extends WebViewClient {
    public final MainActivity activity;

    public PageEventClient(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        this.activity.progressBar.setVisibility(View.GONE);
        super.onPageFinished(view, url);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        this.activity.progressBar.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The posted task clears pendingVpnCheck, so only the first matching error during a check
        // causes the fallback.
        if (failingUrl.contains("/apps/qh") && this.activity.pendingVpnCheck) {
            this.activity.webView.post(new MainActivityTask(this.activity, 2));
        }

        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // Only the URL's path is tested here, while the older error callback tests the full
        // failing URL.
        String failingUrl = request.getUrl().getPath();

        if (failingUrl.contains("/apps/qh") && this.activity.pendingVpnCheck) {
            this.activity.webView.post(new MainActivityTask(this.activity, 2));
        }

        super.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        if (isAppHost(uri.getHost())) {
            view.loadUrl(url);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                this.activity.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                this.activity.logError(ex, "shouldOverrideUrlLoading");
            }
        }
        // Returning true in both branches stops the WebView from loading the link by itself.
        // In-app links are loaded explicitly through loadUrl instead.
        return true;
    }

    private static boolean isAppHost(String host) {
        if (host == null) {
            return false;
        }
        String lower = host.toLowerCase(Locale.ROOT);
        // The dot prefix lets "a.webapp.example" match while "otherwebapp.example" does not.
        return lower.equals("webapp.example") || lower.endsWith(".webapp.example");
    }
}
