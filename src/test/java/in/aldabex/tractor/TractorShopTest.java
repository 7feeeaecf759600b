/*
 * Walks a new user through the tractor catalogue from the drawer. The list is checked against the
 * backend's tractors. An out-of-stock tractor is refused at add-to-cart. A second tractor's detail
 * screen is checked for its sections, gallery, like count, video launch, permission-gated brochure
 * download, model strip and add-on link. Each step clicks a view, waits with Screens.run or
 * settle, then reads the resulting top fragment or view by id. Later steps rely on earlier ones
 * having left the expected screen on top.
 */
package in.aldabex.tractor;

import static in.aldabex.Screens.rowText;
import static in.aldabex.Screens.top;
import static in.aldabex.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import in.aldabex.R;
import in.aldabex.Screens;
import in.aldabex.accessories.ProductDetailFragment;

/**
 * Browsing tractors from the home screen: the list from the backend, the detail screen's
 * sections, like, video, brochure and add-ons, and an out-of-stock tractor refused by the cart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TractorShopTest extends Screens.WithBackend {

    private Activity home;

    @Test
    public void browsesTractorDetailLikesPlaysVideoDownloadsBrochureAndOpensAddOn() throws Exception {
        home = Screens.newUserToHome(backend, "9000011004");
        // The longer wait lets the list load from the backend before the adapter is counted.
        Screens.drawer(home, R.id.ic_tractor, 1000);
        // The backend's tractors, cheapest first.
        RecyclerView list = (RecyclerView) view(home, R.id.tractorListRecyclerView);
        // All four tractors appear, the out-of-stock one included.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("FarmMaster 25 Mini", rowText(list, 0, R.id.tractorName));
        assertEquals("FarmMaster 35", rowText(list, 1, R.id.tractorName));

        // The out-of-stock one is refused by the cart.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Screens.run(1000);
        view(home, R.id.tractordetail_Addtocard).performClick();
        Screens.run(1000);
        // The refused add leaves the detail screen on top, and the back press below returns to the
        // list.
        assertTrue(top(home) instanceof TractorDetailFragment);
        assertEquals("This product is out of stock.", Screens.snackbar(home));
        home.onBackPressed();
        Screens.run(500);

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Screens.run(1000);
        Screens.snap(home, "j11-tractor-detail");
        // Main row, features, specification and add-ons; the first colour's pictures and video.
        RecyclerView detail = (RecyclerView) view(home, R.id.tractorDetailList);
        // The four adapter rows match the four sections named above.
        assertEquals(4, detail.getAdapter().getItemCount());
        ViewPager gallery = (ViewPager) view(home, R.id.autoScrollViewPager);
        assertEquals(4, gallery.getAdapter().getCount());

        view(home, R.id.likeLayout).performClick();
        Screens.run(500);
        // The count goes from none to "1" because this user has just signed up.
        assertEquals("1", ((TextView) view(home, R.id.tvLikeCount)).getText().toString());

        // Page 3 is the gallery's last page, the one that holds the video.
        gallery.setCurrentItem(3, false);
        Screens.run(500);
        View video = null;
        // A ViewPager keeps only a few pages as children, in no fixed order, so the loop takes
        // whichever child shows its video background. If none does, video stays null and the click
        // below throws.
        for (int i = 0; i < gallery.getChildCount(); i++) {
            View page = gallery.getChildAt(i).findViewById(R.id.tractorVideoBackground);
            video = page.getVisibility() == View.VISIBLE ? page : video;
        }
        video.performClick();
        // The video opens as a separate activity, and its link travels as the "youtubelink" extra.
        Intent player = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(MyDialogFragmentYouTube.class.getName(), player.getComponent().getClassName());
        assertEquals("fm35-demo01", player.getStringExtra("youtubelink"));
        // Building that activity from the captured intent and checking it isn't finishing shows
        // that it accepts the extra it was given.
        assertTrue(!org.robolectric.Robolectric.buildActivity(MyDialogFragmentYouTube.class, player).setup().get().isFinishing());

        // Without the storage permission the brochure waits for it; the grant starts the download.
        view(home, R.id.broucherLabel).performClick();
        // With storage not yet granted, the click only asks for permission, under request code
        // 111.
        assertEquals(111, Shadows.shadowOf(home).getLastRequestedPermission().requestCode);
        // The grant is recorded in the app's shadow before the result arrives, so any permission
        // check the handler makes also sees it granted.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        home.onRequestPermissionsResult(111, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{PackageManager.PERMISSION_GRANTED});
        Screens.settle();
        DownloadManager downloads = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one download was queued, by the grant above.
        assertEquals(1, Shadows.shadowOf(downloads).getRequestCount());
        assertEquals(home.getString(R.string.downloading), ShadowToast.getTextOfLatestToast());
        view(home, R.id.broucherLabel).performClick();
        Screens.settle();
        // With the permission now held, a second click queues another download straight away,
        // making two.
        assertEquals(2, Shadows.shadowOf(downloads).getRequestCount());

        // The model strip: a group opens its child models in the bottom sheet, a child loads its detail.
        TractorDetailFragment shown = (TractorDetailFragment) top(home);
        // Child 2 of the strip is a group of models, not a single model.
        shown.stripLayout.getChildAt(2).performClick();
        Screens.run(500);
        assertEquals(2, shown.childLayout.getChildCount());
        shown.childLayout.getChildAt(0).performClick();
        Screens.run(1000);
        assertEquals("FarmMaster 55", ((TextView) view(home, R.id.tractorName)).getText().toString());
        // Loading the child model replaces the detail screen, so the list is looked up again.
        detail = (RecyclerView) view(home, R.id.tractorDetailList);

        // The add-on row opens the accessory's own detail screen.
        detail.scrollToPosition(3);
        Screens.run(500);
        // Scrolled first because findViewHolderForAdapterPosition returns null for a row that
        // isn't laid out.
        RecyclerView addOns = detail.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.accessoryList);
        addOns.findViewHolderForAdapterPosition(0).itemView.performClick();
        Screens.run(1000);
        assertTrue(top(home) instanceof ProductDetailFragment);
        // The accessory screen reuses the tractorName id for its product name.
        assertEquals("Sun Canopy", ((TextView) view(home, R.id.tractorName)).getText().toString());
        // Its features section shows the accessory's features page.
        detail = top(home).getView().findViewById(R.id.tractorDetailList);
        detail.scrollToPosition(1);
        Screens.run(500);
        android.webkit.WebView features = detail.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.webView);
        // The shadow WebView records the data passed to loadDataWithBaseURL, so the page's text
        // can be checked without rendering it.
        assertTrue(Shadows.shadowOf(features).getLastLoadDataWithBaseURL().data.contains("Canopy with steel frame."));
    }
}
