/*
 * Shows one loan application's address in seven text fields. The values arrive as string arguments
 * set through newInstance and are copied into fields during onCreateView. onViewCreated then
 * writes them into the views. The platform runs onCreateView first, so the fields are filled
 * before setText reads them. The keys read here must match the ones written by the pager adapter
 * that builds this fragment.
 */
package in.aldabex.loanApplication;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import in.aldabex.R;

public class AddressFragment extends Fragment {
    private static String TAG = "c";

    private View rootView;

    private static Context appContext;

    private EditText addressEditText;
    private EditText countryEditText;
    private EditText stateEditText;
    private EditText districtEditText;
    private EditText tehsilEditText;
    private EditText villageEditText;
    private EditText zipcodeEditText;

    private String streetName = "";
    private String countryId = "";
    private String stateId = "";
    private String districtId = "";
    private String tehsilId = "";
    private String villageId = "";
    private String postCode = "";

    /**
     * Builds the fragment this way so the values live in the argument bundle, which the platform
     * keeps when it recreates the fragment. That recreation also needs the public no-argument
     * constructor below.
     */
    public static AddressFragment newInstance(Bundle arguments) {
        AddressFragment fragment = new AddressFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    public AddressFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        rootView = inflater.inflate(R.layout.loan_application_address, container, false);

        // getString with a default returns "" for any key that is absent or mapped to null, so
        // every field stays non-null. With no bundle at all, the initial empty strings remain.
        Bundle arguments = getArguments();
        if (arguments != null) {
            streetName = arguments.getString("street_name", "");
            countryId = arguments.getString("country_id", "");
            stateId = arguments.getString("state_id", "");
            districtId = arguments.getString("district_id", "");
            tehsilId = arguments.getString("tehsil_id", "");
            villageId = arguments.getString("village_id", "");
            postCode = arguments.getString("post_code", "");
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
        // Each lookup needs the inflated layout to contain its id. A missing id gives null, and
        // the matching setText below would then throw.
        addressEditText = view.findViewById(R.id.userAddressEditText);
        countryEditText = view.findViewById(R.id.userAddressEditTextcountry);
        stateEditText = view.findViewById(R.id.userAddressEditTextstate);
        districtEditText = view.findViewById(R.id.userAddressEditTextdistrict);
        tehsilEditText = view.findViewById(R.id.userAddressEditTexttehsil);
        villageEditText = view.findViewById(R.id.userAddressEditTextvillage);
        zipcodeEditText = view.findViewById(R.id.userAddressEditTextzipcode);

        addressEditText.setText(streetName);
        countryEditText.setText(countryId);
        stateEditText.setText(stateId);
        districtEditText.setText(districtId);
        tehsilEditText.setText(tehsilId);
        villageEditText.setText(villageId);
        zipcodeEditText.setText(postCode);

    }
}
