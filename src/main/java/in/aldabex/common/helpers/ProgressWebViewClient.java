/*
 * Shows the bar as soon as the client is built and hides it in onPageFinished. Returning true from
 * shouldOverrideUrlLoading keeps tapped links inside the view.
 */
package in.aldabex.common.helpers;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Shows a progress bar while a web view loads its HTML and hides it when the page is done.
 */
public class ProgressWebViewClient extends WebViewClient {

    private final ProgressBar progressBar;

    /** The HTML is loaded by the caller; it is named here only for the caller's reading. */
    public ProgressWebViewClient(ProgressBar progressBar, String html) {
        this.progressBar = progressBar;
        progressBar.setVisibility(View.VISIBLE);
    }

    /** A link tapped inside the page opens in the same view. */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Later loads started by tapped links do not bring the bar back, because only the
        // constructor makes it visible.
        progressBar.setVisibility(View.GONE);
    }
}
