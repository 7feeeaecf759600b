/*
 * Drives a new user to home against the test backend, opens the view-all link on the
 * recommendation row, and checks two things: the web fragment's heading and the HTML that the
 * fragment loaded into its WebView. It then launches the app again and checks that the drawer's
 * terms item fires a view intent at the backend's terms URL. The test fetches that URL to confirm
 * the page holds the terms heading. The user, prefs and admin token carry over from the first
 * launch to the second within this one test, and the backend field comes from Screens.WithBackend.
 */
package in.aldabex.home;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import in.aldabex.R;
import in.aldabex.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Web pages from home: all of the day's recommendations, and the terms from the drawer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WebPagesTest extends Screens.WithBackend {

    @Test
    public void recommendationsAndTermsShowTheBackendsPages() throws Exception {
        Activity home = Screens.newUserToHome(backend, "9000013501");
        // Home's recommendation row (the seventh) leads to all of them on one web page.
        RecyclerView rows = home.findViewById(R.id.list);
        // Position 6 is the seventh row. Scrolling first makes the RecyclerView lay that row out,
        // so the view-all button exists when the click looks for it.
        rows.scrollToPosition(6);
        Screens.settle();
        Screens.click(home, R.id.viewAllRecommendation);
        Fragment page = Screens.top(home);
        assertTrue(page instanceof RecommendationWebFragment);
        assertEquals("Recommendations", ((TextView) page.getView().findViewById(R.id.toolbarHeading)).getText().toString());
        // The fragment's HTML is read from the shadow's last recorded loadDataWithBaseURL call.
        // The check expects both items in this order, joined by a br.
        String html = Shadows.shadowOf((WebView) page.getView().findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<div class=\"recommendation-item\"><p>Check tyre pressure before ploughing.</p></div><br/>"
                + "<div class=\"recommendation-item\"><p>Irrigate wheat at crown root stage (21 days).</p></div>"));

        // From the next start on (the splash fetches the settings once the admin token is
        // kept), the drawer's terms item opens the backend's terms page in the browser.
        home = Screens.follow(Screens.launch());
        ((NavigationView) home.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.drawer_terms, 0);
        // The terms item starts an activity rather than pushing a fragment. The shadow records the
        // intent, so the test can read it without any browser being present.
        Intent browser = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(backend.url() + "/pages/terms", browser.getDataString());
        // Fetches the URL for real from the backend, which proves the link resolves and not only
        // that it was built. The \\A delimiter makes the Scanner return the whole stream as one
        // token.
        try (InputStream in = new URL(browser.getDataString()).openStream()) {
            assertTrue(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains("<h3>Terms and conditions</h3>"));
        }
    }
}
