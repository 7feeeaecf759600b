/*
 * A new user opens my tractors from the profile and adds a tractor through the form. The form
 * refuses to proceed without a brand, and then without a year. The saved tractor then appears as
 * the only row, showing brand, model, year and registration. The row's edit icon reopens the form
 * on the saved values, and saving a different year changes that row instead of adding a second
 * one.
 */
package in.aldabex.myTractor;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import in.aldabex.R;
import in.aldabex.Screens;

import static in.aldabex.Screens.text;
import static org.junit.Assert.assertEquals;

/** My tractors: added from the profile, listed, then edited through the row's edit icon. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyTractorTest extends Screens.WithBackend {

    @Test
    public void addedTractorIsListedAndUpdated() throws Exception {
        Activity home = Screens.newUserToHome(backend, "9000014201");
        Screens.click(home, R.id.navigationprofile_parent_rl);
        Screens.click(home, R.id.myTractorContainer);
        Screens.click(home, R.id.addNewTractorButton);
        Screens.click(home, R.id.proceedButtonLayout);
        // With nothing picked, the brand check is the one reported.
        assertEquals(home.getString(R.string.select_brand_error), Screens.snackbar(home));
        // Brand position 2 and model position 1 give the brand and model asserted on the row
        // below.
        Screens.pick(home, R.id.brandSpinner, 2);
        Screens.pick(home, R.id.modelSpinner, 1);
        Screens.click(home, R.id.proceedButtonLayout);
        // With brand and model set, the year is the next required field; the registration number
        // is typed before the final proceed.
        assertEquals(home.getString(R.string.select_year_error), Screens.snackbar(home));
        Screens.pick(home, R.id.yearSpinner, 3);
        Screens.type(home, R.id.rcNumberEditText, "PB10AB1234");
        Screens.click(home, R.id.proceedButtonLayout);

        RecyclerView list = home.findViewById(R.id.myTractorRecyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("FieldKing", text(row, R.id.brandText));
        assertEquals("FieldKing FK 30", text(row, R.id.modelText));
        // Year position 3 shows as 2024 here, and after the edit position 1 shows as 2026.
        assertEquals("2024", text(row, R.id.purchaseYearText));
        assertEquals("PB10AB1234", text(row, R.id.registration_number));

        // The edit form opens on the saved choices; a new year is saved to the same tractor.
        row.findViewById(R.id.editIcon).performClick();
        Screens.settle();
        // The registration field comes back filled, showing that the form opened on the saved
        // tractor.
        assertEquals("PB10AB1234", ((TextView) home.findViewById(R.id.rcNumberEditText)).getText().toString());
        Screens.pick(home, R.id.yearSpinner, 1);
        Screens.click(home, R.id.proceedButtonLayout);
        Screens.snap(home, "my-tractors");
        list = home.findViewById(R.id.myTractorRecyclerView);
        // Still one row after the update, so the edit replaced the saved tractor instead of adding
        // one.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("2026", text(list.getChildAt(0), R.id.purchaseYearText));
        assertEquals("FieldKing FK 30", text(list.getChildAt(0), R.id.modelText));
    }
}
