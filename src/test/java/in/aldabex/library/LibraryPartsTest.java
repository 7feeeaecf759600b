/*
 * Tests two library pieces outside the app's screens. The first is a saved-card adapter fed a JSON
 * array; its row views are built directly and read back through two recursive view walkers. The
 * second part invokes Picasso's y.c and y.a by reflection and checks the BitmapFactory.Options
 * fields they leave behind for resized requests. texts collects every TextView's text in
 * pre-order, and logo returns the first ImageView met in the same walk. The asserted lists
 * therefore depend on the row layout keeping its child order.
 */
package in.aldabex.library;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Request;
import com.squareup.picasso.y;
import com.sydavik.utils.CardListAdapter;
import com.sydavik.utils.ViewStyles;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Parts of the first commit made for libraries: the payment library's saved-card list and Picasso's decode options. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LibraryPartsTest {

    /** A row per saved card with issuer, type, last digits and expiry; the selected one is highlighted. */
    @Test
    public void cardListShowsEachCardAndHighlightsTheSelected() throws Exception {
        // A bare Activity, built and resumed by Robolectric, gives the adapter a themed context to
        // inflate rows with; no app screen is involved.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The two cards differ in network, issuer, account type, last digits and expiry, so each
        // field's mapping shows up in the asserted row text. The codes cc and dc are expected to
        // appear as Credit Card and Debit Card.
        JSONArray cards = new JSONArray()
                .put(new JSONObject().put("cardnetwork", "VISA").put("issuer", "HDFC Bank").put("accounttype", "cc")
                        .put("customername", "R Singh").put("cardend", "4242").put("expdate", "12/27"))
                .put(new JSONObject().put("cardnetwork", "other").put("issuer", "State Bank").put("accounttype", "dc")
                        .put("customername", "R Singh").put("cardend", "1881").put("expdate", "03/26"));
        CardListAdapter adapter = new CardListAdapter(activity, cards);
        // The selection is set before any view is built, so getView must apply the highlight while
        // it creates the second row.
        adapter.setSelectedPosition(1);
        // A ListView stands in as the parent, so the inflated rows get list layout params.
        ListView list = new ListView(activity);
        View first = adapter.getView(0, null, list);
        View second = adapter.getView(1, null, list);
        // The expected list follows the pre-order walk: issuer with a leading space, an empty text
        // view, the name, the account type word, the masked last four digits, then the expiry
        // line.
        assertEquals("[ HDFC Bank, , R Singh, Credit Card, **** 4242, expires on 12/27]", texts(first, new ArrayList<>()).toString());
        assertEquals("[ State Bank, , R Singh, Debit Card, **** 1881, expires on 03/26]", texts(second, new ArrayList<>()).toString());
        // The unselected row keeps a transparent ColorDrawable, and the selected row gets the
        // library's clicked-label colour. Both casts assume the adapter sets plain colour
        // backgrounds.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) first.getBackground()).getColor());
        assertEquals(ViewStyles.getColor("bd_label_bg_clicked", activity), ((ColorDrawable) second.getBackground()).getColor());
        // The logo is hidden for the card whose network is other and shown for the VISA card, so
        // the network field decides its visibility.
        assertFalse(logo(second).getVisibility() == View.VISIBLE);
        assertTrue(logo(first).getVisibility() == View.VISIBLE);
    }

    /**
     * A request resized to 1000x1000 first decodes bounds only; a 4000x3000 picture is then sampled
     * by 4 to fit inside, by 3 to crop, and decoded with pixels.
     */
    @Test
    public void picassoSampleSizeForAResizedRequest() throws Exception {
        // Both methods are private, so reflection with setAccessible is the only way in. They are
        // static, hence the null receiver in each invoke.
        Method options = y.class.getDeclaredMethod("c", Request.class);
        Method sample = y.class.getDeclaredMethod("a", int.class, int.class, int.class, int.class, BitmapFactory.Options.class, Request.class);
        options.setAccessible(true);
        sample.setAccessible(true);
        Uri picture = Uri.parse("http://127.0.0.1/media/tractor.png");
        Request inside = new Request.Builder(picture).resize(1000, 1000).centerInside().build();
        Request crop = new Request.Builder(picture).resize(1000, 1000).centerCrop().build();

        // The options for a resized request are expected to start in bounds-only mode. After the
        // second call, with target 1000x1000 and source 4000x3000, they are expected to hold
        // sample size 4 with bounds-only cleared. The value 4 is the larger ratio, 4000/1000.
        BitmapFactory.Options insideOptions = (BitmapFactory.Options) options.invoke(null, inside);
        assertTrue(insideOptions.inJustDecodeBounds);
        sample.invoke(null, 1000, 1000, 4000, 3000, insideOptions, inside);
        assertEquals(4, insideOptions.inSampleSize);
        assertFalse(insideOptions.inJustDecodeBounds);

        BitmapFactory.Options cropOptions = (BitmapFactory.Options) options.invoke(null, crop);
        sample.invoke(null, 1000, 1000, 4000, 3000, cropOptions, crop);
        // With centre-crop the expected 3 is the smaller ratio, 3000/1000, so the width stays
        // above the target while the height just fits.
        assertEquals(3, cropOptions.inSampleSize);
    }

    /**
     * Adds a TextView's text before visiting its children, and returns the same list it was given.
     * For a view that is not a ViewGroup the loop condition fails at once, which ends the
     * recursion.
     */
    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    /**
     * Returns the first ImageView in the same pre-order walk, or null when the row has none; a
     * null would make the visibility checks throw.
     */
    private static ImageView logo(View view) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ImageView found = logo(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
