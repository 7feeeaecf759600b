/*
 * A new user opens mandi prices from the drawer. Since the user has no crops, the screen lists
 * every commodity's price from the backend, with a prompt to add a crop. The filter dialog, opened
 * through openFilter, lists the commodities. Checking one and submitting narrows the price list to
 * that commodity, and the choice is still checked the next time the filter opens. From the
 * remaining price row, the expert link opens the query form titled with the commodity.
 */
package in.aldabex.mandiPrice;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import in.aldabex.R;
import in.aldabex.Screens;
import in.aldabex.expertAdvice.PostQueryFragment;

import static in.aldabex.Screens.top;
import static in.aldabex.Screens.view;
import static in.aldabex.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Mandi prices from the drawer: every commodity's prices, the commodity filter, and a question to the experts from a price. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MandiPriceTest extends Screens.WithBackend {

    @Test
    public void pricesFilterByCommodityAndLeadToAQuery() throws Exception {
        Activity home = Screens.newUserToHome(backend, "9000013301");
        // Opens the drawer item and waits a simulated second for the prices to load.
        Screens.drawer(home, R.id.mandi_price, 1000);
        // A user without crops gets no suggestions and the way to add one; every price is listed.
        assertEquals("No crop added yet", Screens.<TextView>view(home, R.id.noCropMessage).getText().toString());
        assertEquals(View.VISIBLE, view(home, R.id.addCropButton).getVisibility());
        RecyclerView prices = view(home, R.id.allCropsRecyclerView);
        // Five prices, matching the five commodities the filter lists later.
        assertEquals(5, prices.getAdapter().getItemCount());
        View wheat = prices.getLayoutManager().findViewByPosition(0);
        // The row joins the name, the price in rupees per quintal, and the mandi with its
        // district, each read from its own view.
        assertEquals("Wheat \u20B9 2425 /qtl. Khanna Mandi, Ludhiana", text(wheat, R.id.cropNameText) + " "
                + text(wheat, R.id.cropPriceTextTehsil) + " " + text(wheat, R.id.nearestMandiText));
        assertEquals("Updated at 14 Dec 2026 09:30 AM", Screens.<TextView>view(home, R.id.tvAllCropsUpdatedDate).getText().toString());

        // The filter lists the commodities; Mustard alone is chosen, and stays checked on reopening.
        RecyclerView commodities = openFilter(home);
        assertEquals(5, commodities.getAdapter().getItemCount());
        // Position 2 in the filter's list is the commodity that later shows as Mustard; clicking
        // the checkbox itself toggles it.
        commodities.getLayoutManager().findViewByPosition(2).findViewById(R.id.checkbox).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_mandi_submit).performClick();
        Screens.run(500);
        // Read again after the half-second run, so the check sees the list as it stands after
        // filtering.
        prices = view(home, R.id.allCropsRecyclerView);
        assertEquals(1, prices.getAdapter().getItemCount());
        assertEquals("Mustard", text(prices.getLayoutManager().findViewByPosition(0), R.id.cropNameText));
        commodities = openFilter(home);
        // Position 2 comes back checked on reopening, so the selection outlasts the dialog being
        // closed.
        assertTrue(((CheckBox) commodities.getLayoutManager().findViewByPosition(2).findViewById(R.id.checkbox)).isChecked());
        // Dismissed without submitting, so the filter stays on Mustard for the next step.
        ShadowDialog.getLatestDialog().dismiss();

        // "Ask the expert" on a price opens the query form titled with the commodity.
        prices.getLayoutManager().findViewByPosition(0).findViewById(R.id.mandiprice_tv_expert).performClick();
        Screens.settle();
        assertTrue(top(home) instanceof PostQueryFragment);
        assertEquals("Mustard", Screens.<TextView>view(home, R.id.titleEditText).getText().toString());
    }

    /**
     * Clicks the filter view, lets half a second pass for the dialog to show, and returns its
     * commodity list. At that point ShadowDialog.getLatestDialog must be the filter dialog.
     */
    private static RecyclerView openFilter(Activity home) throws InterruptedException {
        view(home, R.id.mandiPriceFilterView).performClick();
        Screens.run(500);
        return ShadowDialog.getLatestDialog().findViewById(R.id.dialog_mandi_recyclerview);
    }
}
