/*
 * Feeds a two-page pager for a loan: page 0 holds personal information and page 1 the address,
 * each a fragment built from a Bundle of fields copied from the LoanModel. Page titles come from
 * the app's string resources through AppController.
 */
package in.aldabex.cart;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import in.aldabex.R;
import in.aldabex.common.helpers.AppController;
import in.aldabex.common.models.LoanModel;

/**
 * Loan fragment adapter.
 */
public final class LoanPagerAdapter extends FragmentPagerAdapter {

    LoanModel loan;

    public LoanPagerAdapter(FragmentManager fm, LoanModel loan) {
        super(fm);
        this.loan = loan;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        if (position == 0) {
            return AppController.getInstance().getString(R.string.personal_info);
        } else if (position == 1) {
            return AppController.getInstance().getString(R.string.address);
        } else {
            return "";
        }
    }

    @Override
    public final Fragment getItem(int position) {
        Bundle args = new Bundle();
        // Each page gets a fresh Bundle holding only its own fields, keyed by the field names
        // handed to that fragment's newInstance.
        switch (position) {
            case 0:
                args.putString("applicant_name", loan.getApplicant_name());
                args.putString("applicant_mobile_number", loan.getApplicant_mobile_number());
                args.putString("applicant_alt_mobile_number", loan.getApplicant_alt_mobile_number());
                args.putString("applicant_email", loan.getApplicant_email());
                return PersonalInfoFragment.newInstance(args);
            case 1:
                // The address page passes the country, state, district, tehsil and village ids as
                // strings, not their names.
                args.putString("street_name", loan.getStreet_name());
                args.putString("country_id", loan.getCountry_id());
                args.putString("state_id", loan.getState_id());
                args.putString("district_id", loan.getDistrict_id());
                args.putString("tehsil_id", loan.getTehsil_id());
                args.putString("village_id", loan.getVillage_id());
                args.putString("post_code", loan.getPost_code());

                return AddressFragment.newInstance(args);
            // getCount reports 2, so a pager asks only for positions 0 and 1 and does not reach
            // this null through it.
            default:
                return null;
        }
    }

    @Override
    public final int getCount() {
        return 2;
    }
}
