/*
 * Displays a static terms-and-conditions screen. It inflates the layout and sets the toolbar
 * heading to the terms string resource, and it holds no arguments or other state.
 */
package in.aldabex.termsAndCondition;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import in.aldabex.R;

public final class TermsAndConditionFragment extends Fragment {

    private View rootView;
    private TextView headingText;

    public TermsAndConditionFragment() {
        // Required empty public constructor
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_term_and_condition, container, false);

//        Initialization
        headingText = rootView.findViewById(R.id.toolbarHeading);
        //set Title of the heading
        headingText.setText(R.string.terms_condition);

        return rootView;
    }
}
