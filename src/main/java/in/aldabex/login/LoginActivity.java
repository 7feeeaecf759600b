/*
 * Hosts the login flow: on creation it starts a session refresh task, stores India as the address
 * country and ISD code in preferences, warns when the saved GPS country is not India, and shows
 * RequestOtpFragment in the parentLayout container. Activity results with request codes 1 and 2,
 * and permission results with code 444, are passed on to a ProfileLocationFragment found by its
 * simple class name tag.
 */
package in.aldabex.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.helpers.SessionRefreshTask;

public class LoginActivity extends AppCompatActivity {

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i == 1 || i == 2) {
            // The lookup only succeeds if the fragment was added with its simple class name as
            // tag; if none is attached, the result is dropped.
            ProfileLocationFragment profileLocationFragment = (ProfileLocationFragment) getSupportFragmentManager().findFragmentByTag(ProfileLocationFragment.class.getSimpleName());
            if (profileLocationFragment != null) {
                profileLocationFragment.onActivityResult(i, i2, intent);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_login);
        new SessionRefreshTask(this).execute(new Void[0]);

        Bundle defaultIndiaBundle = new Bundle();
        defaultIndiaBundle.putString("country_id", "1");
        defaultIndiaBundle.putString("country_name", "India");
        defaultIndiaBundle.putString("country_iso2_code", "IN");
        defaultIndiaBundle.putString("country_isd_code", "+91");
        AppUtils.putStringPref("address_country_id", "IN");
        AppUtils.putStringPref("country_isd_code", "+91");

        String gpsCountry = AppUtils.getStringPref("gps_location_country");
        // A null or empty GPS country shows no alert, and the comparison ignores case, so "INDIA"
        // or "india" also shows none.
        if (!"".equalsIgnoreCase(gpsCountry) && gpsCountry != null && !"India".equalsIgnoreCase(gpsCountry)) {
            Toast.makeText(this, getString(R.string.international_user_alert), Toast.LENGTH_LONG).show();
        }
        // The fragment is swapped in with replace and no back stack entry, so it becomes the only
        // content of parentLayout.
        getSupportFragmentManager().beginTransaction().replace(R.id.parentLayout, new RequestOtpFragment()).commit();
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        if (i == 444) {
            ProfileLocationFragment profileLocationFragment = (ProfileLocationFragment) getSupportFragmentManager().findFragmentByTag(ProfileLocationFragment.class.getSimpleName());
            if (profileLocationFragment != null) {
                profileLocationFragment.onRequestPermissionsResult(i, strArr, iArr);
            }
        }
    }

}
