/*
 * Walks every navigation entry from one signed-in home screen. It covers each drawer item, the
 * drawer's outgoing links and profile header, each cell of the grid behind the floating button,
 * and the bottom bar's call button. Parallel arrays pair each menu id or grid position with the
 * fragment class expected on top. backHome pops the back stack between entries so each check
 * starts from the same home screen. Links and the dial are checked as intents recorded by the
 * shadow activity, not by leaving the app.
 */
package in.aldabex.home;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.aldabex.R;
import in.aldabex.Screens;
import in.aldabex.accessories.AccessoriesFragment;
import in.aldabex.agriBlog.BlogListFragment;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.doorstepRequest.DoorstepDemoRequestFragment;
import in.aldabex.emicalculator.EmiCalculatorFragment;
import in.aldabex.evaluation.FreeEvaluationFragment;
import in.aldabex.expertAdvice.ForumListFragment;
import in.aldabex.feedback.FeedbackFragment;
import in.aldabex.loanApplication.LoanListFragment;
import in.aldabex.mandiPrice.MandiPriceFragment;
import in.aldabex.myWallet.MyWalletFragment;
import in.aldabex.navigation.NavigationFragment;
import in.aldabex.profile.ProfileFragment;
import in.aldabex.serviceRequest.ServiceRequestFragment2;
import in.aldabex.tractor.TractorListFragment;
import in.aldabex.weatherForecast.WeatherDetailFragment;

import static in.aldabex.Screens.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Every entry of the side drawer, the menu grid behind the floating button and the bottom bar opens its screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DrawerNavigationTest extends Screens.WithBackend {

    /**
     * DRAWER_ITEMS and DRAWER_SCREENS are read with the same index, so they must keep the same
     * length and order. An entry added to one needs its match at the same place in the other.
     */
    private static final int[] DRAWER_ITEMS = {R.id.ic_tractor, R.id.ic_implement, R.id.accessories, R.id.merchandise,
            R.id.customization, R.id.emi_calculator, R.id.doorstep_demo, R.id.doorstep_service, R.id.request_free_evaluation,
            R.id.mandi_price, R.id.weather_forecast, R.id.expert_advice, R.id.agri_blog, R.id.feedback, R.id.ic_home};
    private static final Class<?>[] DRAWER_SCREENS = {TractorListFragment.class, AccessoriesFragment.class, AccessoriesFragment.class,
            ComingSoonDialogFragment.class, ComingSoonDialogFragment.class, EmiCalculatorFragment.class, DoorstepDemoRequestFragment.class,
            ServiceRequestFragment2.class, FreeEvaluationFragment.class, MandiPriceFragment.class, WeatherDetailFragment.class,
            ForumListFragment.class, BlogListFragment.class, FeedbackFragment.class, HomeFragment.class};
    /** The grid's screens by position; null where it only says "coming soon". */
    private static final Class<?>[] GRID_SCREENS = {TractorListFragment.class, DoorstepDemoRequestFragment.class,
            ServiceRequestFragment2.class, FreeEvaluationFragment.class, AccessoriesFragment.class, AccessoriesFragment.class,
            BlogListFragment.class, ForumListFragment.class, WeatherDetailFragment.class, MandiPriceFragment.class, null,
            MyWalletFragment.class, EmiCalculatorFragment.class, LoanListFragment.class, null};

    /** Back to the first home screen. */
    private static void backHome(AppCompatActivity home) throws InterruptedException {
        // Pops until one back stack entry remains, which is treated as the first home screen.
        // popBackStackImmediate runs each pop at once, so the count is current on the next check.
        while (home.getSupportFragmentManager().getBackStackEntryCount() > 1) {
            home.getSupportFragmentManager().popBackStackImmediate();
        }
        Screens.settle();
    }

    @Test
    public void everyEntryOpensItsScreen() throws Exception {
        // The number the splash keeps from the backend's common data (fetched once a token is held).
        AppUtils.putStringPref("toll_free_number", "1800-000-0000");
        AppCompatActivity home = (AppCompatActivity) Screens.newUserToHome(backend, "9000010201");
        NavigationView drawer = home.findViewById(R.id.navigationView);
        for (int i = 0; i < DRAWER_ITEMS.length; i++) {
            // performIdentifierAction runs the drawer's item handler as a tap would. The 1000 ms
            // run lets the fragment transaction and its loading finish before top reads the
            // screen.
            drawer.getMenu().performIdentifierAction(DRAWER_ITEMS[i], 0);
            Screens.run(1000);
            Fragment screen = top(home);
            // The item's resource entry name is the failure message, so a mismatch names the
            // drawer item that opened the wrong screen.
            assertEquals(home.getResources().getResourceEntryName(DRAWER_ITEMS[i]), DRAWER_SCREENS[i], screen.getClass());
            if (i < 3) {
                // Implements and accessories are two categories of one listing.
                assertEquals(i == 2 ? "7" : i == 1 ? "10" : "203", screen.getArguments().getString("category_id"));
            }
            backHome(home);
        }
        // The links leave the app for their pages.
        int[] links = {R.id.drawer_facebook, R.id.drawer_terms, R.id.drawer_privacy, R.id.drawer_refund};
        String[] pages = {HomeActivity.facebookUrl, HomeActivity.termsUrl, HomeActivity.privacyPolicyUrl, HomeActivity.returnPolicyUrl};
        for (int i = 0; i < links.length; i++) {
            drawer.getMenu().performIdentifierAction(links[i], 0);
            // getNextStartedActivity removes the recorded intent it returns, so each pass reads
            // exactly the intent its own link started.
            Intent page = Shadows.shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(pages[i], page.getDataString());
        }
        // The profile header opens the profile.
        home.findViewById(R.id.navigationprofile_parent_rl).performClick();
        Screens.run(1000);
        assertTrue(top(home) instanceof ProfileFragment);
        backHome(home);

        for (int position = 0; position < GRID_SCREENS.length; position++) {
            // The grid is opened again on every pass because backHome has just popped it away.
            Screens.click(home, R.id.fab);
            assertTrue(top(home) instanceof NavigationFragment);
            RecyclerView grid = top(home).getView().findViewById(R.id.list);
            // Cells off screen have no view holder, so the grid is scrolled and settled first;
            // otherwise findViewHolderForAdapterPosition would return null.
            grid.scrollToPosition(position);
            Screens.settle();
            grid.findViewHolderForAdapterPosition(position).itemView.performClick();
            Screens.run(1000);
            // A null entry expects the coming-soon toast, with the grid still on top rather than a
            // new screen.
            if (GRID_SCREENS[position] == null) {
                assertEquals(home.getString(R.string.coming_soon), ShadowToast.getTextOfLatestToast());
                assertTrue(top(home) instanceof NavigationFragment);
            } else {
                assertEquals("grid " + position, GRID_SCREENS[position], top(home).getClass());
            }
            backHome(home);
        }

        // The bottom bar's call button offers the toll-free number and dials it.
        BottomAppBar bar = home.findViewById(R.id.bar);
        // The call button is found by type: every ImageButton child of the bar is clicked, and the
        // latest dialog is then taken as the call dialog.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        Dialog call = ShadowDialog.getLatestDialog();
        // The dialog's description ends with the number stored at the start of the test.
        assertTrue(((TextView) call.findViewById(R.id.description)).getText().toString().endsWith("1800-000-0000"));
        call.findViewById(R.id.calldialog_btn_call).performClick();
        Intent dial = Shadows.shadowOf(home).getNextStartedActivity();
        // The call button starts an activity whose data is the tel: URI of that same number.
        assertEquals("tel:1800-000-0000", dial.getDataString());
    }
}
