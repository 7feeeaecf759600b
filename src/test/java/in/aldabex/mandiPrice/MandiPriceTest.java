package in.aldabex.mandiPrice;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Backend;
import in.aldabex.R;
import in.aldabex.Screens;
import in.aldabex.expertAdvice.PostQueryFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Mandi prices from the drawer: every commodity's prices, the commodity filter, and a question to the experts from a price. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MandiPriceTest {

    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Screens.startBackend();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void pricesFilterByCommodityAndLeadToAQuery() throws Exception {
        Activity home = Screens.newUserToHome(backend, "9000013301");
        ((NavigationView) home.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.mandi_price, 0);
        Screens.run(1000);
        // A user without crops gets no suggestions and the way to add one; every price is listed.
        assertEquals("No crop added yet", this.<TextView>view(home, R.id.noCropMessage).getText().toString());
        assertEquals(View.VISIBLE, view(home, R.id.addCropButton).getVisibility());
        RecyclerView prices = view(home, R.id.allCropsRecyclerView);
        assertEquals(5, prices.getAdapter().getItemCount());
        View wheat = prices.getLayoutManager().findViewByPosition(0);
        assertEquals("Wheat \u20B9 2425 /qtl. Khanna Mandi, Ludhiana", text(wheat, R.id.cropNameText) + " "
                + text(wheat, R.id.cropPriceTextTehsil) + " " + text(wheat, R.id.nearestMandiText));
        assertEquals("Updated at 14 Dec 2026 09:30 AM", this.<TextView>view(home, R.id.tvAllCropsUpdatedDate).getText().toString());

        // The filter lists the commodities; Mustard alone is chosen, and stays checked on reopening.
        RecyclerView commodities = openFilter(home);
        assertEquals(5, commodities.getAdapter().getItemCount());
        commodities.getLayoutManager().findViewByPosition(2).findViewById(R.id.checkbox).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_mandi_submit).performClick();
        Screens.run(500);
        prices = view(home, R.id.allCropsRecyclerView);
        assertEquals(1, prices.getAdapter().getItemCount());
        assertEquals("Mustard", text(prices.getLayoutManager().findViewByPosition(0), R.id.cropNameText));
        commodities = openFilter(home);
        assertTrue(((CheckBox) commodities.getLayoutManager().findViewByPosition(2).findViewById(R.id.checkbox)).isChecked());
        ShadowDialog.getLatestDialog().dismiss();

        // "Ask the expert" on a price opens the query form titled with the commodity.
        prices.getLayoutManager().findViewByPosition(0).findViewById(R.id.mandiprice_tv_expert).performClick();
        Screens.settle();
        assertTrue(top(home) instanceof PostQueryFragment);
        assertEquals("Mustard", this.<TextView>view(home, R.id.titleEditText).getText().toString());
    }

    private static RecyclerView openFilter(Activity home) throws InterruptedException {
        view(home, R.id.mandiPriceFilterView).performClick();
        Screens.run(500);
        return ShadowDialog.getLatestDialog().findViewById(R.id.dialog_mandi_recyclerview);
    }

    private static Fragment top(Activity activity) {
        List<Fragment> shown = ((AppCompatActivity) activity).getSupportFragmentManager().getFragments();
        return shown.get(shown.size() - 1);
    }

    /** The view with the id on the screen shown last (fragments are added over each other). */
    @SuppressWarnings("unchecked")
    private static <T extends View> T view(Activity activity, int id) {
        return (T) top(activity).getView().findViewById(id);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
