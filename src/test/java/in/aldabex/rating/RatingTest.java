/*
 * Robolectric tests of a product's reviews, run against the test backend. Each test signs in a new
 * user, opens the accessories list from the drawer, taps its first row, and reaches the reviews
 * through the product's rating row using openReviews. The first test fills the add-review form one
 * field at a time, checking each refusal toast, and then finds the saved review at the top of the
 * reopened list. The second test posts eleven reviews through the API first, so that scrolling
 * past the first page of ten loads a second page.
 */
package in.aldabex.rating;

import android.app.Activity;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import in.aldabex.R;
import in.aldabex.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A product's reviews, opened from its detail screen, and the add-review form. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RatingTest extends Screens.WithBackend {

    /** The product's reviews: its rating row on the detail screen. */
    private static View openReviews(View product) throws InterruptedException {
        product.findViewById(R.id.layoutRating).performClick();
        Screens.run(1000);
        // The product view's context is the home activity. The reviews are read from the fragment
        // that the rating row's click put on top.
        return Screens.top((Activity) product.getContext()).getView();
    }

    private static String rowText(RecyclerView list, int id) {
        // Reads the first child row, which is the list's top review while the list has not been
        // scrolled.
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    @Test
    public void reviewIsRefusedIncompleteThenSavedAndListed() throws Exception {
        Activity home = Screens.newUserToHome(backend, "9000015201");
        Screens.drawer(home, R.id.accessories);
        Screens.tapRow(home.findViewById(R.id.accessoriesListRecyclerView), 0);
        Screens.run(1000);
        View product = Screens.top(home).getView();
        View reviews = openReviews(product);
        // The count text is kept only to show, at the end, that posting changed it.
        String before = ((TextView) reviews.findViewById(R.id.tvCount)).getText().toString();
        reviews.findViewById(R.id.button).performClick();
        // The add-review form opens as a new fragment, which is taken from the top after the app
        // settles.
        Screens.settle();
        View form = Screens.top(home).getView();

        // Title, comment and stars are each asked for in turn; nothing is sent until all are given.
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals(home.getString(R.string.error_title_field), ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.inputRatingTitle)).setText("Sturdy");
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals(home.getString(R.string.error_comment_field), ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.inputRatingComment)).setText("Fits well, no rust after a season.");
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals(home.getString(R.string.error_rating), ShadowToast.getTextOfLatestToast());
        ((RatingBar) form.findViewById(R.id.ratingBar3)).setRating(5);
        form.findViewById(R.id.btnSubmit).performClick();
        Screens.run(1000);
        // Only a complete form reaches the backend, and its answer appears as this toast.
        assertEquals("Thank you for your review.", ShadowToast.getTextOfLatestToast());

        // Back on the product, its reviews now lead with this one.
        home.onBackPressed();
        Screens.settle();
        // The reviews are opened again from the same product view, so the list is loaded afresh
        // and not reused.
        reviews = openReviews(product);
        Screens.snap(home, "ratings");
        RecyclerView list = reviews.findViewById(R.id.recyclerViewRatings);
        assertEquals("Sturdy", rowText(list, R.id.tvReviewTitle));
        assertEquals("Fits well, no rust after a season.", rowText(list, R.id.tvReviewComment));
        assertEquals(5f, ((RatingBar) list.getChildAt(0).findViewById(R.id.ratingbar)).getRating(), 0f);
        // An average of 5.0 is expected, which holds while every review of this product has five
        // stars, as the one posted here does.
        assertEquals("5.0", ((TextView) reviews.findViewById(R.id.tvAvgRating)).getText().toString());
        // When the count has not changed, the failure message shows the before and after values.
        assertTrue(before + " -> " + ((TextView) reviews.findViewById(R.id.tvCount)).getText(),
                !before.equals(((TextView) reviews.findViewById(R.id.tvCount)).getText().toString()));
    }
    @Test
    public void reviewsLoadTheNextPageOnScroll() throws Exception {
        Activity home = Screens.newUserToHome(backend, "9000015202");
        // Eleven reviews are one more than a page of ten, so the second page should hold exactly
        // one.
        for (int i = 1; i <= 11; i++) {
            Screens.api(backend, "POST", "review/mine/post", "{\"product_id\":\"5\",\"title\":\"Review " + i + "\",\"detail\":\"Good\","
                    + "\"rating_data\":[{\"rating_id\":\"1\",\"rating_code\":\"Quality\",\"rating_value\":\"4\"}]}");
        }
        // The seat cover's reviews, ten to a page.
        Screens.drawer(home, R.id.accessories);
        Screens.tapRow(home.findViewById(R.id.accessoriesListRecyclerView), 0);
        Screens.run(1000);
        RecyclerView list = openReviews(Screens.top(home).getView()).findViewById(R.id.recyclerViewRatings);
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollToPosition(9);
        // Scrolling to row 9 and then 50 px further reaches the end of the first page, which
        // should trigger the next page's load.
        list.scrollBy(0, 50);
        Screens.run(1000);
        // 11 is the 10 rows of the first page plus the 1 row of the second.
        assertEquals(11, list.getAdapter().getItemCount());
        // The next page joins the list where it was scrolled to, still with one divider a row.
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0);
        // Exactly one decoration shows that loading the page did not add a second divider.
        assertEquals(1, list.getItemDecorationCount());
    }
}
