/*
 * A pager adapter the caller fills through addFragment, which appends a page and its title to two
 * parallel lists so that index i refers to one page in both. The page count is the size of the
 * fragment list, and positions outside the added range throw.
 */
package in.aldabex.loanApplication;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public final class LoanTitledPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public LoanTitledPagerAdapter(FragmentManager fragManager) {
        super(fragManager);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
