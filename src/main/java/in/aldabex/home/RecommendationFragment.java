/*
 * Shows the HTML strings passed in the "recom_list" argument as a vertical list of rows. Each row
 * is a recommendation_list_layout with its header and "view all" views hidden, so only the
 * description, rendered from HTML, remains visible.
 */
package in.aldabex.home;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import in.aldabex.R;

public final class RecommendationFragment extends Fragment {
    LayoutInflater inflater;
    LinearLayout recommendationList;
    View rootView;
    TextView headingView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.recommendation_layout, container, false);
        this.inflater = LayoutInflater.from(getActivity());

        recommendationList = rootView.findViewById(R.id.list_recom);
        headingView = rootView.findViewById(R.id.toolbarHeading);
        if(headingView != null)
            headingView.setText(getResources().getString(R.string.recommendations));

        // The fragment must be created with arguments that hold a "recom_list" string list; a
        // missing bundle or list throws NullPointerException here.
        int count = getArguments().getStringArrayList("recom_list").size();

        if (count > 0) {
            for (int i = 0; i < count; i++) {
                // Inflated with no parent, so the row is built on its own and attached by addView
                // below.
                View v = this.inflater.inflate(R.layout.recommendation_list_layout, null);
                v.findViewById(R.id.recommendation).setVisibility(View.GONE);
                v.findViewById(R.id.viewAllRecommendation).setVisibility(View.GONE);
                TextView description = v.findViewById(R.id.recommendationDescription);
                // On API 24 and later the two-argument fromHtml is used with flag 0; older
                // versions fall back to the one-argument form, which is the only one they offer.
                description.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(getArguments().getStringArrayList("recom_list").get(i), 0) : Html.fromHtml(getArguments().getStringArrayList("recom_list").get(i)));
                recommendationList.addView(v);
            }
        }

        return rootView;
    }
}
