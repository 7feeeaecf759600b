/*
 * Displays an applicant's name, mobile number, alternate mobile number and email in four edit
 * fields, prefilled from the fragment's arguments. newInstance attaches the bundle, and
 * onCreateView inflates the data-bound layout and copies the four values into fields.
 * onViewCreated then finds the edit texts and writes those values into them. The edit texts and
 * the context are static fields, so all instances share them and they hold the references from the
 * most recent attach and view creation.
 */
package in.aldabex.cart;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import in.aldabex.R;
import in.aldabex.customWidget.LoadingDialog;
import in.aldabex.databinding.FragmentLoanApplicationPersonalBinding;

public final class PersonalInfoFragment extends Fragment {

    /**
     * Set in onAttach and read in onViewCreated to build the LoadingDialog; the fragment lifecycle
     * runs onAttach first.
     */
    private static Context appContext;

    static EditText nameEditText, mobileEditText, emailEditText, altMobileEditText;
    DrawerLayout drawerLayout;
    LoadingDialog loadingDialog;

    private String name = "", mobile = "", altMobile = "", email = "";

    private View rootView;

    /**
     * The bundle is expected to carry the four applicant_* keys that onCreateView reads.
     */
    public static PersonalInfoFragment newInstance(Bundle bundle) {
        PersonalInfoFragment fragment = new PersonalInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, Bundle savedInstanceState) {

        FragmentLoanApplicationPersonalBinding binding =
                DataBindingUtil.inflate(inflater, R.layout.fragment_loan_application_personal,
                        container, false);

        rootView = binding.getRoot();

        Bundle bundle = getArguments();

        // Each key falls back to "", so a missing value appears as an empty field rather than
        // null.
        if (bundle != null) {
            name = bundle.getString("applicant_name", "");
            mobile = bundle.getString("applicant_mobile_number", "");
            altMobile = bundle.getString("applicant_alt_mobile_number", "");
            email = bundle.getString("applicant_email", "");
        }


        return rootView;
    }

    @Override
    public void onAttach(@NonNull Context context) {

        super.onAttach(context);
        appContext = context;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        // drawerLayout is looked up from the hosting activity, not from this fragment's view, so
        // that activity must contain the drawerLayout id.
        loadingDialog = new LoadingDialog(appContext);

        nameEditText = view.findViewById(R.id.userNameEditText);
        mobileEditText = view.findViewById(R.id.userMobileEditText);
        emailEditText = view.findViewById(R.id.userEmailEditText);
        altMobileEditText = view.findViewById(R.id.userAltMobileEditText);

        nameEditText.setText(name + "");
        mobileEditText.setText(mobile + "");
        emailEditText.setText(email + "");
        altMobileEditText.setText(altMobile + "");


    }

}
