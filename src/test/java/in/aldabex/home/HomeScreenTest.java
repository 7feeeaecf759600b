package in.aldabex.home;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.aldabex.R;
import in.aldabex.Screens;
import in.aldabex.cart.CartFragment;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.doorstepRequest.DoorstepDemoRequestFragment;
import in.aldabex.tractor.TractorListFragment;

import static in.aldabex.Screens.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The home screen from the app's start: its sections from the backend, its bars and its dialogs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeScreenTest extends Screens.WithBackend {

    /** The home list's row at position, scrolled into view. */
    static View row(AppCompatActivity home, int position) throws InterruptedException {
        RecyclerView list = top(home).getView().findViewById(R.id.list);
        list.scrollToPosition(position);
        Screens.run(500);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void homeShowsTheBackendsSectionsAndCounts() throws Exception {
        AppCompatActivity home = (AppCompatActivity) Screens.newUserToHome(backend, "9000010101");
        Screens.run(2000);
        Screens.snap(home, "home");
        LinearLayout featured = row(home, 1).findViewById(R.id.feature_list);
        assertEquals(3, featured.getChildCount());
        View card = featured.getChildAt(0);
        assertEquals("FarmMaster 35", ((TextView) card.findViewById(R.id.aldabexHeading)).getText().toString());
        // The product's picture came from the backend (its 64 px placeholder image), not the app's placeholder.
        ImageView image = card.findViewById(R.id.aldabexImageView);
        assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        LinearLayout blogs = row(home, 7).findViewById(R.id.agriList);
        assertEquals("Preparing fields for wheat", ((TextView) blogs.getChildAt(0).findViewById(R.id.blogTitleTextView)).getText().toString());
        // The welcome credit is the one unread notification; the cart is empty.
        assertEquals("1", HomeActivity.notificationCountView.getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.cart_badge).getVisibility());

        // A top banner and a deal open what they advertise.
        row(home, 0).findViewById(R.id.autoScrollViewPager).findViewWithTag(0).performClick();
        Screens.run(1000);
        assertTrue(top(home) instanceof TractorListFragment);
        home.getSupportFragmentManager().popBackStackImmediate();
        row(home, 3).findViewById(R.id.autoScrollViewPager).findViewWithTag(0).performClick();
        Screens.run(1000);
        assertEquals("9", top(home).getArguments().getString("product_id"));
        home.getSupportFragmentManager().popBackStackImmediate();

        // The menu grid's entries open their screens.
        RecyclerView menu = row(home, 2).findViewById(R.id.sample_recyclerView);
        View demo = menu.getLayoutManager().findViewByPosition(1);
        assertEquals("Doorstep Demo", ((TextView) demo.findViewById(R.id.service_name)).getText().toString());
        long now = SystemClock.uptimeMillis();
        float x = demo.getLeft() + demo.getWidth() / 2f, y = demo.getTop() + demo.getHeight() / 2f;
        menu.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Screens.run(1000);
        assertTrue(top(home) instanceof DoorstepDemoRequestFragment);
        home.getSupportFragmentManager().popBackStackImmediate();

        // Recommendations' "View All" opens them all.
        row(home, 6).findViewById(R.id.viewAllRecommendation).performClick();
        Screens.settle();
        assertTrue(top(home) instanceof RecommendationWebFragment);

        // A product in the cart shows on the badge once home is opened again.
        String quote = Screens.api(backend, "POST", "carts/mine", null);
        Screens.api(backend, "POST", "m-carts/mine/items", "{\"cartItem\":{\"sku\":\"AC-SEAT\",\"qty\":2,\"quote_id\":\"" + quote + "\"}}");
        home.findViewById(R.id.homeIcon).performClick();
        Screens.run(2000);
        assertEquals("2", ((TextView) home.findViewById(R.id.cart_badge)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.fab).getVisibility());
        ((View) home.findViewById(R.id.cart_badge).getParent()).performClick();
        Screens.settle();
        assertTrue(top(home) instanceof CartFragment);
        assertEquals(View.GONE, home.findViewById(R.id.fab).getVisibility());
    }

    /** True when a view under root shows exactly this text (snackbars included). */
    static boolean shows(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void closedServiceVisitAsksForItsRatingOnHome() throws Exception {
        AppCompatActivity home = (AppCompatActivity) Screens.newUserToHome(backend, "9000010102");
        Screens.api(backend, "POST", "create-service-request",
                "{\"service_request\":{\"make_id\":\"1\",\"model_id\":\"1\",\"lat\":\"30.9\",\"long\":\"75.8\"}}");
        // The dealer's visit time passes, which closes the request; home asks for its rating.
        backend.passTime(5);
        home.findViewById(R.id.homeIcon).performClick();
        Screens.run(2000);
        Dialog rating = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            rating = dialog instanceof RatingDialog && dialog.isShowing() ? dialog : rating;
        }
        Screens.snap(rating.getWindow().getDecorView(), "home-rating-dialog");
        // Its cross closes it unrated; home asks again on the next visit.
        rating.findViewById(R.id.close_dialog_button).performClick();
        assertFalse(rating.isShowing());
        home.findViewById(R.id.homeIcon).performClick();
        Screens.run(2000);
        rating = ShadowDialog.getLatestDialog();
        assertTrue(rating instanceof RatingDialog && rating.isShowing());
        assertEquals("Balwinder Singh", ((TextView) rating.findViewById(R.id.tvRatingProfileName)).getText().toString());
        // No stars given: the rating is asked for and nothing is sent.
        rating.findViewById(R.id.btnSubmit).performClick();
        Screens.settle();
        assertTrue(shows(rating.getWindow().getDecorView(), home.getString(R.string.error_rating)));
        assertTrue(rating.isShowing());
        ((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(4);
        ((TextView) rating.findViewById(R.id.inputComment)).setText("On time");
        rating.findViewById(R.id.btnSubmit).performClick();
        Screens.run(1000);
        assertTrue(!rating.isShowing());
        assertTrue(Screens.api(backend, "GET", "m-home", null).contains("\"pending_feedback\":{\"id\":\"\"}"));
        assertTrue(Screens.api(backend, "GET", "vendor/customer-service-request/-1/1/10", null).contains("\"feedback_comment\":\"On time\""));
    }

    @Test
    public void comingSoonSendsTheRequestMail() throws Exception {
        AppCompatActivity home = (AppCompatActivity) Screens.newUserToHome(backend, "9000010104");
        // Where the shop sells no tractors yet, the tractor listing asks to be told when it does.
        AppUtils.putIntPref("tractor_product_available", 0);
        NavigationView drawer = home.findViewById(R.id.navigationView);
        drawer.getMenu().performIdentifierAction(R.id.ic_tractor, 0);
        Screens.settle();
        assertTrue(top(home) instanceof ComingSoonDialogFragment);
        assertEquals(home.getString(R.string.thank_you_message_non_punjab),
                ((TextView) home.findViewById(R.id.comingSoonDescription)).getText().toString());
        home.findViewById(R.id.okButton).performClick();
        Screens.run(500);
        assertTrue(shows(home.getWindow().getDecorView(), "We will let you know as soon as it is available."));
        assertTrue(top(home) instanceof HomeFragment);
        assertTrue(backend.held("9000010104", "coming_soon").contains("created_at"));
        // The home menu's tractor entry shows the same screen instead of the listing.
        Screens.tap((RecyclerView) row(home, 2).findViewById(R.id.sample_recyclerView), 0);
        assertTrue(top(home) instanceof ComingSoonDialogFragment);
        // Asked again while the server times out behind a gateway's empty reply: the timeout is named.
        HttpServer gateway = Screens.emptyReplies(504);
        home.findViewById(R.id.okButton).performClick();
        Screens.run(500);
        gateway.stop(0);
        assertEquals(home.getString(R.string.connection_timeout), ShadowToast.getTextOfLatestToast());
        // Asked once more and the phone turned while the mail goes out: the reply reaches a
        // screen that is gone, and the app goes on.
        System.setProperty(AppUtils.BACKEND_PROPERTY, backend.url());
        home.findViewById(R.id.okButton).performClick();
        home.recreate();
        Screens.run(500);
        assertEquals(2, backend.held("9000010104", "coming_soon").split("created_at").length - 1);
    }

    @Test
    public void tractorPhotoIsMatchedByTheClassifier() throws Exception {
        AppCompatActivity home = (AppCompatActivity) Screens.newUserToHome(backend, "9000010103");
        final boolean[] valid = new boolean[1];
        ((HomeActivity) home).classifyTractor(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), new HomeActivity.ImagePickerCallback() {
            @Override
            public void onValid() {
                valid[0] = true;
            }

            @Override
            public void onInvalid(String errorMessage) {
            }
        });
        Screens.run(1000);
        assertTrue(valid[0]);
    }
}
