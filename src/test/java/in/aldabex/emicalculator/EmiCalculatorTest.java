/*
 * Opens the EMI calculator for a new user and checks the shown EMI against the hand-worked figures
 * in the class comment. It reads the screen's defaults, then moves the three seek bars and
 * switches the instalment spinner to quarterly and back. Last it sets the bars to values that are
 * not on their steps, to check that the screen rounds them down before computing.
 */
package in.aldabex.emicalculator;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import in.aldabex.R;
import in.aldabex.Screens;
import in.aldabex.customWidget.ThumbTextSeekBar;

import static org.junit.Assert.assertEquals;

/**
 * EMI calculator from the drawer. The figures are worked by hand with the standard formula the
 * screen uses, EMI = P r / (1 - (1 + r)^-n) with r the yearly rate / 1200 and n months:
 * 100000 at 12% for 12 months: r = 0.01, 1.01^-12 = 0.887449, 1000 / 0.112551 = 8884.88;
 * 500000 at 10% for 24 months: r = 0.0083333, 1.0083333^-24 = 0.819410, 4166.67 / 0.180590 = 23072.46.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EmiCalculatorTest extends Screens.WithBackend {

    /**
     * Moves the inner SeekBar rather than the wrapper, then settles so the screen has redrawn its
     * figures before they are read.
     */
    private static void slide(Activity home, int id, int progress) throws InterruptedException {
        ((ThumbTextSeekBar) home.findViewById(id)).getSeekBar().setProgress(progress);
        Screens.settle();
    }

    private static String emi(Activity home) {
        return ((TextView) home.findViewById(R.id.monthlyEmiValue)).getText().toString();
    }

    @Test
    public void emiMatchesTheFigureWorkedByHand() throws Exception {
        Activity home = Screens.newUserToHome(backend, "9000014601");
        Screens.drawer(home, R.id.emi_calculator);
        // The defaults give the first case in the class comment: 100000 at 12% for 12 months.
        assertEquals("₹ 8884.88", emi(home));

        slide(home, R.id.loanAmountSeekBar, 500000);
        slide(home, R.id.interestRateSeekBar, 10);
        slide(home, R.id.tenureSeekBar, 24);
        assertEquals("₹ 23072.46", emi(home));
        // The loan bar's label shows the amount in full, with the rupee sign.
        assertEquals("₹ 500000", ((ThumbTextSeekBar) home.findViewById(R.id.loanAmountSeekBar)).thumbText.getText().toString());

        // A quarterly instalment is three monthly ones: 3 x 23072.4632 = 69217.39.
        Screens.pick(home, R.id.monthlyEmiSpinner, 1);
        assertEquals("₹ 69217.39", emi(home));

        // The tenure snaps down to a multiple of 3 (20 becomes 18) and the amount to 10,000s.
        Screens.pick(home, R.id.monthlyEmiSpinner, 0);
        slide(home, R.id.tenureSeekBar, 20);
        // 254321 is rounded down to 250000, the amount used in the figure below.
        slide(home, R.id.loanAmountSeekBar, 254321);
        slide(home, R.id.interestRateSeekBar, 9);
        Screens.snap(home, "emi-calculator");
        // 250000 at 9% for 18 months: r = 0.0075, 1.0075^-18 = 0.874156, 1875 / 0.125844 = 14899.42.
        assertEquals("₹ 14899.42", emi(home));
    }
}
