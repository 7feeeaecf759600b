/*
 * Creates a tractor loan for a new user directly through the backend API, then reads the generated
 * loan id back from the backend's loan list. It then goes through the profile to the loan
 * applications list and opens the one application. The list row must show that id with a Submitted
 * status. The detail fragment's first pager page must show the applicant fields sent in LOAN_FORM,
 * and its second page the street and the district named for id 11.
 */
package in.aldabex.loanApplication;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import in.aldabex.R;
import in.aldabex.Screens;

import static in.aldabex.Screens.text;
import static org.junit.Assert.assertEquals;

/** The profile's loan applications: the list and one application's personal and address pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoanApplicationTest extends Screens.WithBackend {

    /** The loan form a tractor bought on loan sends at checkout. */
    private static final String LOAN_FORM = "{\"tractor_loan\":{\"applicant_name\":\"Gurpreet Kaur\",\"applicant_mobile_number\":\"9000015401\","
            + "\"applicant_email\":\"gk@example.in\",\"street_name\":\"Canal Road\",\"country_id\":\"1\",\"state_id\":\"1\",\"district_id\":\"11\",\"post_code\":\"141001\"}}";

    @Test
    public void applicationIsListedAndOpensWithItsDetails() throws Exception {
        Activity home = Screens.newUserToHome(backend, "9000015401");
        // The save goes through the API under the session Screens holds for the user just created,
        // so the loan is listed for that user.
        String saved = Screens.api(backend, "POST", "m-tractor-loan-save", LOAN_FORM);
        // With one loan, the greedy leading .* picks the only loan_id_str, and (?s) lets the match
        // span lines. If no id matches, replaceAll returns the whole reply unchanged, and the id
        // assertions fail on it. An empty save reply leaves the id empty.
        String loanId = saved.isEmpty() ? "" : Screens.api(backend, "GET", "brand/tractor-loan/1/10", null)
                .replaceAll("(?s).*\"loan_id_str\":\"(LN\\d+)\".*", "$1");
        home.findViewById(R.id.navigationprofile_parent_rl).performClick();
        Screens.settle();
        Screens.click(home, R.id.loanApplicationContainer);
        // Advances the simulated clock a second so the list request can answer before the adapter
        // is read.
        Screens.run(1000);
        RecyclerView loans = home.findViewById(R.id.loanApplicationListRecyclerView);
        assertEquals(1, loans.getAdapter().getItemCount());
        // getChildAt(0) is the first laid-out row; it is position 0 only while the list is
        // unscrolled.
        assertEquals("#" + loanId, text(loans.getChildAt(0), R.id.loanIdValue));
        assertEquals("Submitted", text(loans.getChildAt(0), R.id.loanStatus));

        Screens.tapRow(loans, 0);
        Screens.run(1000);
        View application = ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.container).getView();
        Screens.snap(home, "loan-application");
        assertEquals(home.getString(R.string.loan_id) + " " + loanId, text(application, R.id.loanAccId));
        // The form sends no amount, so the screen shows its placeholder.
        assertEquals("-/-", text(application, R.id.loanamount));
        assertEquals("Gurpreet Kaur", text(application, R.id.userNameEditText));
        assertEquals("gk@example.in", text(application, R.id.userEmailEditText));
        ((ViewPager) application.findViewById(R.id.loanInfotViewPager)).setCurrentItem(1, false);
        Screens.run(500);
        assertEquals("Canal Road", text(application, R.id.userAddressEditText));
        assertEquals("Ludhiana", text(application, R.id.userAddressEditTextdistrict));
    }
}
