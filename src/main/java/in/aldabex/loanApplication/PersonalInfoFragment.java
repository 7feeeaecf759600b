/*
 * Shows the applicant's name, mobile, alternate mobile and email in four text fields. The values
 * arrive as string arguments set through newInstance and are copied into fields in onCreateView.
 * onViewCreated, which the platform calls afterwards, writes them into the views. The layout is
 * inflated through data binding, but the text fields are still found by id.
 */
package in.aldabex.loanApplication;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import in.aldabex.R;
import in.aldabex.databinding.LoanPersonalLayoutBinding;
import in.aldabex.customWidget.LoadingDialog;

public final class PersonalInfoFragment extends Fragment {

    /**
     * This field is static, so every instance shares it and it holds the context from the most
     * recent onAttach. onViewCreated builds the loading dialog from it.
     */
    private static Context appContext;

    private View rootView;

    DrawerLayout drawerLayout;

    LoadingDialog loadingDialog;

    private EditText nameEditText;
    private EditText mobileEditText;
    private EditText emailEditText;
    private EditText altMobileEditText;

    private String applicantName = "";
    private String applicantMobile = "";
    private String applicantAltMobile = "";
    private String applicantEmail = "";

    public static PersonalInfoFragment newInstance(Bundle arguments) {
        PersonalInfoFragment fragment = new PersonalInfoFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    public PersonalInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        final LoanPersonalLayoutBinding binding;
        binding = (LoanPersonalLayoutBinding) androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.loan_application_personal, container, false);
        rootView = binding.getRoot();

        Bundle arguments = getArguments();
        // These keys must match the ones the detail pager adapter writes. A missing or null value
        // falls back to "", so the text set below never reads "null".
        if (arguments != null) {
            applicantName = arguments.getString("applicant_name", "");
            applicantMobile = arguments.getString("applicant_mobile_number", "");
            applicantAltMobile = arguments.getString("applicant_alt_mobile_number", "");
            applicantEmail = arguments.getString("applicant_email", "");
        }

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        appContext = context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Looks up the drawer in the host activity's layout, not in this fragment's view.
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        loadingDialog = new LoadingDialog(appContext);

        nameEditText = view.findViewById(R.id.userNameEditText);
        mobileEditText = view.findViewById(R.id.userMobileEditText);
        emailEditText = view.findViewById(R.id.userEmailEditText);
        altMobileEditText = view.findViewById(R.id.userAltMobileEditText);

        nameEditText.setText("" + applicantName);
        mobileEditText.setText("" + applicantMobile);
        emailEditText.setText("" + applicantEmail);
        altMobileEditText.setText("" + applicantAltMobile);
    }

}
