/*
 * Shows the same "recom_list" HTML strings as RecommendationFragment, but in one WebView page
 * instead of native rows.
 */
package in.aldabex.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.helpers.ProgressWebViewClient;

public class RecommendationWebFragment extends Fragment {
    View rootView;
    TextView headingView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.recommendation_list_layout_copy, container, false);

        headingView = rootView.findViewById(R.id.toolbarHeading);
        if(headingView != null)
            headingView.setText(getResources().getString(R.string.recommendations));

        WebView webView = rootView.findViewById(R.id.webView);
        final ProgressBar progressBar = rootView.findViewById(R.id.progressBar);

        StringBuilder stringBuilder = new StringBuilder();
        // Like RecommendationFragment, this needs arguments that hold a "recom_list" string list,
        // or it throws NullPointerException.
        final int count = getArguments().getStringArrayList("recom_list").size();

        if (count > 0) {
            for (int i = 0; i < count; i++) {
                // Each string is inserted as raw markup inside its own recommendation-item div
                // followed by a line break; an empty list leaves the body empty.
                stringBuilder.append("<div class=\"recommendation-item\">" + getArguments().getStringArrayList("recom_list").get(i) + "</div><br/>");
            }
        }

        String html = stringBuilder.toString();
        // The page links a remote stylesheet whose query value comes from
        // AppUtils.timestampQuery().
        String htmlData = "<html><head><link rel=\"stylesheet\" media=\"all\" href=\"https://www.app.example//app.css?time=" + AppUtils.timestampQuery() + "\"  /></<head><body>" + html + "</body></html>";

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // The client gets the progress bar and the page markup, so it can show progress while the
        // page loads.
        webView.setWebViewClient(new ProgressWebViewClient(progressBar, htmlData));
        RecommendationWebFragment.class.getSimpleName();
        new StringBuilder().append(html);
        AppUtils.printStacktrace();
        webView.setWebChromeClient(new WebChromeClient());
        // A null base URL loads the page without a base, so only absolute URLs in the markup, such
        // as the stylesheet link, can be fetched.
        webView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);

        return rootView;
    }
}
