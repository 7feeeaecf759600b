/*
 * Hosts two tabs, built by ServiceRequestPagerAdapter, in a ViewPager joined to a TabLayout under
 * a fixed heading. While a page is scrolled, it calls onResume on that page's fragment, which for
 * the history tab reloads page 1. Permission results with request code 444 are passed on to the
 * fragment in the first tab.
 */
package in.aldabex.serviceRequest;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class ServiceRequestFragment2 extends Fragment {
    private View rootView;
    /**
     * These are static, so every instance of this class shares them, and they are overwritten each
     * time a view is created.
     */
    private static TabLayout tabLayout;
    private static ViewPager viewPager;
    ServiceRequestPagerAdapter pagerAdapter;
    private TextView headingTextView;

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup,
                                   final Bundle bundle) {
        this.rootView = layoutInflater.inflate(in.aldabex.R.layout.fragment_service_request, viewGroup,
                false);
        ServiceRequestFragment2.tabLayout = this.rootView.findViewById(
                in.aldabex.R.id.serviceRequestTabLayout);
        ServiceRequestFragment2.viewPager = this.rootView.findViewById(
                in.aldabex.R.id.serviceRequestViewPager);
        this.headingTextView = this.rootView.findViewById(in.aldabex.R.id.toolbarHeading);
        // Uses the child fragment manager, so the tab fragments belong to this fragment and
        // getFragment can look them up there by tag.
        this.pagerAdapter = new ServiceRequestPagerAdapter(this.getChildFragmentManager(),
                this.getActivity());
        ServiceRequestFragment2.viewPager.setAdapter(this.pagerAdapter);
        // Tab titles come from the adapter's getPageTitle.
        ServiceRequestFragment2.tabLayout.setupWithViewPager(ServiceRequestFragment2.viewPager);

        ServiceRequestFragment2.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public final void onPageScrolled(int position, float offset, int offsetPixels) {
                // getFragment returns null until the adapter has instantiated that position, hence
                // the check; each call on the history tab clears and reloads its list.
                final Fragment fragment = ServiceRequestFragment2.this.pagerAdapter.getFragment(position);
                if (null != fragment) {
                    fragment.onResume();
                }
            }

            @Override
            public final void onPageSelected(int position) { }

            @Override
            public final void onPageScrollStateChanged(int position) { }
        });
        this.headingTextView.setText(in.aldabex.R.string.doorstep_service);
        return this.rootView;
    }

    @Override
    public final void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                                 final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (444 == requestCode) {
            // Position 0 is the ServiceRequestFragment tab; the result is dropped if that page has
            // not been created yet.
            final Fragment fragment = this.pagerAdapter.getFragment(0);
            if (null != fragment) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
    }
}
