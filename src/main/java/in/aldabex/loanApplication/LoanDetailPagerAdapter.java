/*
 * Feeds a two-page pager for one loan's details: position 0 becomes the personal info page and
 * position 1 the address page. Each page is built from a fresh Bundle of strings copied out of the
 * loan detail model. The bundle keys must stay identical to the ones the two fragments read, or
 * those fields show empty. getCount and getPageTitle cover the same two positions.
 */
package in.aldabex.loanApplication;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import in.aldabex.R;
import in.aldabex.common.helpers.AppController;

public final class LoanDetailPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept for the adapter's lifetime and read again each time the pager asks for a page. Its
     * result, personal info and address must therefore be non-null.
     */
    LoanDetailModel loanDetail;

    public LoanDetailPagerAdapter(@NonNull FragmentManager fm, LoanDetailModel loanDetailModel) {
        super(fm);
        this.loanDetail = loanDetailModel;
    }

    @Override
    public Fragment getItem(int position) {

        Bundle arguments = new Bundle();
        switch (position) {
            case 0:
                arguments.putString("applicant_name", loanDetail.getResult().getPersonal_info().getName());
                arguments.putString("applicant_mobile_number", loanDetail.getResult().getPersonal_info().getMobile_number());
                arguments.putString("applicant_alt_mobile_number", loanDetail.getResult().getPersonal_info().getAlt_mobile_number());
                arguments.putString("applicant_email", loanDetail.getResult().getPersonal_info().getEmail());
                return PersonalInfoFragment.newInstance(arguments);
            case 1:
                arguments.putString("street_name", loanDetail.getResult().getAddress().getStreet());
                arguments.putString("country_id", loanDetail.getResult().getAddress().getCountry());
                arguments.putString("state_id", loanDetail.getResult().getAddress().getState());
                arguments.putString("district_id", loanDetail.getResult().getAddress().getDistrict());
                arguments.putString("tehsil_id", loanDetail.getResult().getAddress().getTehsil());
                arguments.putString("village_id", loanDetail.getResult().getAddress().getVillage());
                arguments.putString("post_code", loanDetail.getResult().getAddress().getPostcode());
                return AddressFragment.newInstance(arguments);
            // Not reached while getCount returns 2, since the pager only asks for positions below
            // the count.
            default:
                return null;
        }

    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles come from string resources through the application instance. Any other position
        // gets an empty title.
        switch (position) {
            case 0:
                return AppController.getInstance().getString(R.string.personal_info);
            case 1:
                return AppController.getInstance().getString(R.string.address);
            default:
                return "";
        }
    }
}
