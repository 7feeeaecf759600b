/*
 * Supplies the two tabs of the service-request screen: position 0 is a ServiceRequestFragment and
 * position 1 a ServiceHistoryFragment made without arguments. As each page is instantiated, its
 * fragment tag is recorded by position, so getFragment can later fetch the live fragment from the
 * same FragmentManager. getCount, getItem and getPageTitle must agree on the two positions.
 */
package in.aldabex.serviceRequest;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import in.aldabex.R;

import java.util.HashMap;
import java.util.Map;

public final class ServiceRequestPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    private Context context;
    private FragmentManager fragmentManager;
    /**
     * Maps each position to its fragment tag; filled in instantiateItem and empty until pages are
     * created.
     */
    private Map<Integer, String> fragmentTags;

    public ServiceRequestPagerAdapter(final FragmentManager fragmentManager,
                                      final Context context) {
        super(fragmentManager);
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.fragmentTags = new HashMap<>();
    }

    @Override
    public final Fragment getItem(final int position) {
        switch (position) {
            case 0:
                return ServiceRequestFragment.newInstance();
            case 1:
                return new ServiceHistoryFragment();
            default:
                return null;
        }
    }

    @Override
    public final Object instantiateItem(final ViewGroup viewGroup, final int position) {
        // The superclass reuses the fragment already in the manager or creates one through getItem
        // and gives it its tag, so reading the tag after this call captures it.
        final Object instantiateItem = super.instantiateItem(viewGroup, position);
        if (instantiateItem instanceof Fragment) {
            final String pageTitle = ((Fragment) instantiateItem).getTag();
            this.fragmentTags.put(position, pageTitle);
        }
        return instantiateItem;
    }

    @Override
    public final void destroyItem(final ViewGroup viewGroup, final int position, final Object object) {
        viewGroup.removeView((View) object);
    }

    @Override
    public final CharSequence getPageTitle(final int position) {
        switch (position) {
            case 0:
                return this.context.getString(R.string.request_service);
            case 1:
                return this.context.getString(R.string.service_history);
            default:
                return "";
        }
    }

    @Override
    public final int getCount() {
        // Two pages; any position past 1 would make getItem return null.
        return 2;
    }

    /**
     * Returns null for a position not yet instantiated, or whose tag no longer finds a fragment.
     */
    public final Fragment getFragment(final int position) {
        final String s = this.fragmentTags.get(position);
        if (s != null) {
            return this.fragmentManager.findFragmentByTag(s);
        }
        return null;
    }
}
