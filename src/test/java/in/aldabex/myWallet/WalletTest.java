/*
 * Checks the wallet screen opened from the profile after one order has spent the new user's
 * welcome credit: its balance and two history rows, the info dialog, and the terms link sent out
 * as a VIEW intent. It ends by reopening the wallet while a server giving empty 401 replies
 * answers the app, which must clear the stored customer token.
 */
package in.aldabex.myWallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import in.aldabex.R;
import in.aldabex.Screens;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.dialog.WalletInfoDialog;
import in.aldabex.home.HomeActivity;

import static in.aldabex.Screens.text;
import static in.aldabex.profile.MyAccount.openFromProfile;
import static in.aldabex.profile.MyAccount.openProfile;
import static in.aldabex.profile.MyAccount.placeOrder;
import static in.aldabex.profile.MyAccount.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My wallet: the store-credit history and balance, the info dialog and the terms link. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WalletTest extends Screens.WithBackend {

    @Test
    public void walletShowsItsEntriesInfoAndTerms() throws Exception {
        Activity home = Screens.newUserToHome(backend, "9000012401");
        // The sign-up credit pays for the first order.
        String orderId = placeOrder(backend, "AC-SEAT", "banktransfer");
        View wallet = openFromProfile(home, R.id.rewardPointsContainer);
        RecyclerView entries = wallet.findViewById(R.id.rewardPointsListView);
        // The history loads after the screen opens, so the checks wait until both rows, the spend
        // and the credit, are bound.
        waitFor(() -> entries.getChildCount() == 2);
        // The 500.00 welcome credit minus the 500.00 used on the order leaves a balance of 0.00.
        assertEquals("0.00", text(wallet, R.id.totalMoneyEarnedAmountText));
        // Newest entry first; the order number is zero-padded to nine digits, so an id of 42 reads
        // as 000000042.
        assertEquals("Used for order #" + String.format("%09d", Integer.parseInt(orderId)), text(entries.getChildAt(0), R.id.rewardHeadingText));
        assertEquals("-500.00 Points", text(entries.getChildAt(0), R.id.pointsText));
        assertEquals("Welcome credit added to your wallet", text(entries.getChildAt(1), R.id.rewardHeadingText));
        assertEquals("500.00 Points", text(entries.getChildAt(1), R.id.pointsText));

        // The info icon explains the points; only its cross closes it.
        wallet.findViewById(R.id.ivInfo).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info instanceof WalletInfoDialog && info.isShowing());
        info.findViewById(R.id.dialog_img_cross).performClick();
        assertFalse(info.isShowing());

        wallet.findViewById(R.id.tvTerms).performClick();
        // Robolectric records the activity start instead of launching it, so the intent's action
        // and URL can be checked.
        Intent terms = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals(HomeActivity.privacyPolicyUrl, terms.getDataString());

        // Opened again after the session ended, with an empty reply: the user is sent to log in.
        View profile = openProfile(home);
        HttpServer gateway = Screens.emptyReplies(401);
        profile.findViewById(R.id.rewardPointsContainer).performClick();
        // The click's request is given time to reach the empty 401 reply before the gateway is
        // stopped.
        Screens.run(500);
        gateway.stop(0);
        // An ended session empties the stored token, the step that sends the user back to log in.
        assertEquals("", AppUtils.getStringPref("customer_token"));
    }
}
