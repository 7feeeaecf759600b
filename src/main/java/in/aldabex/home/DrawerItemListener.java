/*
 * Turns a tap on a navigation drawer item into one of three actions: it adds a feature fragment to
 * the activity's container, it shows a "coming soon" placeholder, or it opens an external link in
 * another app. The fragment cases only build a transaction inside the switch. The shared block
 * after the switch commits it, adds it to the back stack and names the entry after the chosen
 * class. Every tap, handled or not, then closes the drawer and resets the toolbar icon through
 * HomeActivity's static drawerLayout and toolbar, so those must be set before any item is tapped.
 */
package in.aldabex.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import in.aldabex.R;
import in.aldabex.accessories.AccessoriesFragment;
import in.aldabex.agriBlog.BlogListFragment;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.doorstepRequest.DoorstepDemoRequestFragment;
import in.aldabex.emicalculator.EmiCalculatorFragment;
import in.aldabex.evaluation.FreeEvaluationFragment;
import in.aldabex.expertAdvice.ForumListFragment;
import in.aldabex.feedback.FeedbackFragment;
import in.aldabex.mandiPrice.MandiPriceFragment;
import in.aldabex.serviceRequest.ServiceRequestFragment2;
import in.aldabex.tractor.TractorListFragment;
import in.aldabex.weatherForecast.WeatherDetailFragment;

public final class DrawerItemListener implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Must be an AppCompatActivity, because every fragment case casts it to one to reach the
     * support fragment manager; any other Context throws ClassCastException as soon as such an
     * item is tapped.
     */
    Context context;

    DrawerItemListener(Context context) {
        this.context = context;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        // Both stay null unless a case opens a transaction, and a null transaction after the
        // switch tells the shared commit step to do nothing.
        Class<?> fragmentClass = null;
        FragmentTransaction fragmentTransactionObject = null;
        switch (menuItem.getItemId()) {
            case R.id.ic_home:
                ((AppCompatActivity) context).getSupportFragmentManager().popBackStackImmediate();
                fragmentTransactionObject = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                // Fragments are added, not replaced, so each one is layered on top of whatever the
                // container already holds, and back navigation reveals the one beneath.
                fragmentTransactionObject.add(R.id.container, new HomeFragment());
                fragmentClass = HomeFragment.class;
                break;
            case R.id.ic_tractor:
                // A stored value of exactly 0 shows the placeholder; any other value, including
                // whatever getIntPref returns for an unset key, opens the tractor list.
                if (AppUtils.getIntPref("tractor_product_available") == 0) {
                    Fragment fragment = new ComingSoonDialogFragment();
                    Bundle bundle = new Bundle();
                    // The "from" argument tells the placeholder which feature sent the user, here
                    // "TractorListing", and "DemoRequest" in the demo case below.
                    bundle.putString("from", "TractorListing");
                    fragment.setArguments(bundle);
                    fragmentTransactionObject = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                    fragmentTransactionObject.add(R.id.container, fragment);
                    fragmentClass = ComingSoonDialogFragment.class;
                } else {
                    fragmentTransactionObject = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                    fragmentTransactionObject.add(R.id.container, TractorListFragment.newInstance("203"));
                    fragmentClass = TractorListFragment.class;
                }
                break;
            case R.id.ic_implement:
                fragmentTransactionObject = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                // The same fragment class also serves the accessories item with "7" instead of
                // "10", so both items push back stack entries with the same name.
                fragmentTransactionObject.add(R.id.container, AccessoriesFragment.newInstance("10"));
                fragmentClass = AccessoriesFragment.class;
                break;
            case R.id.emi_calculator:
                fragmentTransactionObject = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                fragmentTransactionObject.add(R.id.container, new EmiCalculatorFragment());
                fragmentClass = EmiCalculatorFragment.class;
                break;
            case R.id.doorstep_demo:
                // Gated on the same preference as the tractor item, so one flag switches both
                // features between the real screen and the placeholder.
                if (AppUtils.getIntPref("tractor_product_available") == 0) {
                    Fragment fragment = new ComingSoonDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "DemoRequest");
                    fragment.setArguments(bundle);
                    fragmentTransactionObject = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                    fragmentTransactionObject.add(R.id.container, fragment);
                    fragmentClass = ComingSoonDialogFragment.class;
                } else {
                    fragmentTransactionObject = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                    fragmentTransactionObject.add(R.id.container, new DoorstepDemoRequestFragment());
                    fragmentClass = DoorstepDemoRequestFragment.class;
                }
                break;
            case R.id.doorstep_service:
                fragmentTransactionObject = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                fragmentTransactionObject.add(R.id.container, new ServiceRequestFragment2());
                fragmentClass = ServiceRequestFragment2.class;
                break;
            case R.id.mandi_price:
                fragmentTransactionObject = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                fragmentTransactionObject.add(R.id.container, new MandiPriceFragment());
                fragmentClass = MandiPriceFragment.class;
                break;
            case R.id.expert_advice:
                fragmentTransactionObject = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                fragmentTransactionObject.add(R.id.container, new ForumListFragment());
                fragmentClass = ForumListFragment.class;
                break;
            case R.id.feedback:
                fragmentTransactionObject = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                fragmentTransactionObject.add(R.id.container, new FeedbackFragment());
                fragmentClass = ForumListFragment.class;
                break;
            case R.id.weather_forecast:
                fragmentTransactionObject = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                fragmentTransactionObject.add(R.id.container, new WeatherDetailFragment());
                fragmentClass = WeatherDetailFragment.class;
                break;
            case R.id.agri_blog:
                fragmentTransactionObject = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                fragmentTransactionObject.add(R.id.container, new BlogListFragment());
                fragmentClass = BlogListFragment.class;
                break;
            case R.id.accessories:
                fragmentTransactionObject = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                fragmentTransactionObject.add(R.id.container, AccessoriesFragment.newInstance("7"));
                fragmentClass = AccessoriesFragment.class;
                break;
            // Commits its own transaction and back stack entry right here and leaves
            // fragmentTransactionObject null, so the shared commit below is skipped; unlike the
            // gated cases, the placeholder gets no "from" argument.
            case R.id.merchandise:
                ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, new ComingSoonDialogFragment())
                        .addToBackStack(ComingSoonDialogFragment.class.getName()).commit();
                // Anchored to HomeActivity's static drawerLayout, so the snackbar shows in the
                // activity's root layout and not inside the placeholder.
                Snackbar.make(HomeActivity.drawerLayout, context.getString(R.string.coming_soon), Snackbar.LENGTH_SHORT).show();
                break;
            case R.id.request_free_evaluation:
                fragmentTransactionObject = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                fragmentTransactionObject.add(R.id.container, new FreeEvaluationFragment());
                fragmentClass = FreeEvaluationFragment.class;
                break;
            // Same handling as the merchandise item: the placeholder is pushed and committed here,
            // and a "coming soon" snackbar is shown.
            case R.id.customization:
                ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, new ComingSoonDialogFragment())
                        .addToBackStack(ComingSoonDialogFragment.class.getName()).commit();
                Snackbar.make(HomeActivity.drawerLayout, context.getString(R.string.coming_soon), Snackbar.LENGTH_SHORT).show();
                break;
            case R.id.drawer_facebook:
                // startActivity throws ActivityNotFoundException when no installed app handles a
                // VIEW intent for the URI; the catch only prints it, and the drawer still closes
                // below.
                try {
                    Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(HomeActivity.facebookUrl));
                    context.startActivity(facebookIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.drawer_twitter:
                try {
                    Intent twitterIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(HomeActivity.twitterUrl));
                    context.startActivity(twitterIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.drawer_instagram:
                try {
                    Intent instagramIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(HomeActivity.instagramUrl));
                    context.startActivity(instagramIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.drawer_youtube:
                try {
                    Intent youtubeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(HomeActivity.youtubeUrl));
                    context.startActivity(youtubeIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.drawer_terms:
                try {
                    // The terms, privacy and refund items follow the same try, launch and log
                    // pattern, each with its own static URL from HomeActivity.
                    Intent termsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(HomeActivity.termsUrl));
                    context.startActivity(termsIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.drawer_privacy:
                try {
                    Intent privacyIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(HomeActivity.privacyPolicyUrl));
                    context.startActivity(privacyIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.drawer_refund:
                try {
                    Intent refundIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(HomeActivity.returnPolicyUrl));
                    context.startActivity(refundIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        // Only the fragment items leave a pending transaction to add to the back stack
        if (fragmentTransactionObject != null) {
            fragmentTransactionObject.addToBackStack(fragmentClass.getName()).commit();
        }

        // Runs for every id, including ones no case matches, so even an unhandled tap closes the
        // drawer.
        HomeActivity.drawerLayout.closeDrawers();
        HomeActivity.toolbar.setNavigationIcon(R.drawable.ic_navigation_bar);
        // Returning true reports the item as handled, and NavigationView then shows it as the
        // selected item.
        return true;
    }
}
