/*
 * Drives the expert advice forum through the real activity against a test backend. Each test signs
 * up a new user with openForum, opens the forum from the drawer, then works the screen with taps
 * and Robolectric shadows. It checks both what the views show and what the backend returns. Paging
 * is tested by scrolling to the end of the first page and running the main looper so the next page
 * loads. Likes and comments are read back only after the list is reopened, so the second read
 * reflects backend state rather than leftover view state. The query test routes a camera photo
 * through the permission flow and downloads the stored image to check it.
 */
package in.aldabex.expertAdvice;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import in.aldabex.R;
import in.aldabex.Screens;

import static in.aldabex.Screens.tap;
import static in.aldabex.Screens.texts;
import static in.aldabex.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Expert advice from the drawer: the paged post list and its categories, a post's like and comments, and a posted query. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ExpertAdviceTest extends Screens.WithBackend {

    @Test
    public void listPagesAndFiltersByCategory() throws Exception {
        // Each test uses a different mobile number, so each signs up a new user of its own.
        Activity home = openForum("9000013201");
        RecyclerView posts = view(home, R.id.forumListRecyclerView);
        assertTrue(texts(view(home, R.id.categoryListRecyclerView)).contains("Crop care Machinery Your queries"));
        // Featured posts first, then the others newest first, ten a page.
        assertTrue(texts(posts).contains("Yellow leaves in wheat"));
        // The first page holds exactly ten posts. Scrolling to index 9, the last of them, makes
        // the list ask for more. Running the looper for 1000 ms lets that request answer, and the
        // adapter grows to eleven.
        assertEquals(10, posts.getAdapter().getItemCount());
        posts.scrollToPosition(9);
        Screens.run(1000);
        assertEquals(11, posts.getAdapter().getItemCount());

        // Position 1 of the category strip is Machinery. Tapping it sets the toolbar heading and
        // refills the same RecyclerView with that category's six posts, which is why the same
        // posts reference is read again.
        tap(view(home, R.id.categoryListRecyclerView), 1);
        assertEquals("Machinery", Screens.<TextView>view(home, R.id.toolbarHeading).getText().toString());
        assertEquals(6, posts.getAdapter().getItemCount());
        assertTrue(texts(posts).contains("Tractor overheating in summer"));
    }

    @Test
    public void likeAndCommentAreKeptByThePost() throws Exception {
        Activity home = openForum("9000013202");
        // Position 0 is the first post of the list; its detail opens in the same activity with a
        // like count of 1 from the backend's data.
        tap(view(home, R.id.forumListRecyclerView), 0);
        assertEquals("Yellow leaves in wheat", Screens.<TextView>view(home, R.id.headingText).getText().toString());
        assertEquals("1", Screens.<TextView>view(home, R.id.tvLikeCount).getText().toString());

        view(home, R.id.likeIcon).performClick();
        // settle lets the like request answer before the toast and the count are read, so the
        // count moves from 1 to 2.
        Screens.settle();
        assertEquals("You liked this post.", ShadowToast.getTextOfLatestToast());
        assertEquals("2", Screens.<TextView>view(home, R.id.tvLikeCount).getText().toString());
        view(home, R.id.sendIcon).performClick();
        // Send with an empty field sets an error on the comment box instead of posting anything.
        assertEquals("Please write a comment", Screens.<EditText>view(home, R.id.commentTextArea).getError().toString());
        Screens.<EditText>view(home, R.id.commentTextArea).setText("Leaves turned yellow after rain");
        view(home, R.id.sendIcon).performClick();
        Screens.run(500);

        // Opened again from the drawer, the post shows what the backend kept.
        Screens.drawer(home, R.id.expert_advice, 1000);
        // This detail comes from a freshly loaded list, so the like count of 2, the comment count
        // of 2 and the listed comment all come from what the backend stored.
        tap(view(home, R.id.forumListRecyclerView), 0);
        assertEquals("2", Screens.<TextView>view(home, R.id.tvLikeCount).getText().toString());
        assertEquals("2", Screens.<TextView>view(home, R.id.commentsCountTextView).getText().toString());
        assertTrue(texts(view(home, R.id.commentsListRecyclerView)).contains("Leaves turned yellow after rain"));
    }

    @Test
    public void postedQueryWithPhotoIsListedAndAnEmptyOneRefused() throws Exception {
        Activity home = openForum("9000013203");
        // The need-help box opens the query form. Submitting it empty is refused with an error on
        // the description, before any photo is attached.
        view(home, R.id.fragment_forum_rl_needhelp).performClick();
        Screens.settle();
        view(home, R.id.submitButton).performClick();
        assertEquals("Please enter a description", Screens.<EditText>view(home, R.id.detailEditText).getError().toString());

        // A photo from the camera (a camera app at hand) goes with the question. The camera is
        // asked for first; the grant, answered to the activity, opens the photo source here.
        Shadows.shadowOf(home.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        // Robolectric's package manager resolves no activities by default, so a camera activity is
        // registered for the capture intent. This lets resolving that intent find something to
        // start.
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = camera.activityInfo.name = "camera";
        camera.activityInfo.applicationInfo = new ApplicationInfo();
        Shadows.shadowOf(home.getPackageManager()).addResolveInfoForIntent(capture, camera);
        view(home, R.id.mainImageView).performClick();
        // The shadow records the permission request instead of showing a dialog. Granting it on
        // the application and then calling onRequestPermissionsResult by hand plays the user's
        // answer. The new int array is all zeros, which equals PERMISSION_GRANTED for every
        // permission.
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(home).getLastRequestedPermission();
        Shadows.shadowOf(home.getApplication()).grantPermissions(asked.requestedPermissions);
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        // The grant opens a dialog whose camera button starts the capture intent; the shadow
        // records that intent instead of launching it.
        ShadowDialog.getLatestDialog().findViewById(R.id.cameraButton).performClick();
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        // The camera hands back its picture as a Bitmap under "data". Here that is a 40×30 bitmap,
        // returned with RESULT_OK against the exact intent the activity started, so the activity
        // matches it to its request.
        Shadows.shadowOf(home).receiveResult(Shadows.shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, photo);
        Screens.<EditText>view(home, R.id.detailEditText).setText("Which wheat variety suits late sowing?");
        view(home, R.id.submitButton).performClick();
        Screens.run(1000);
        // The backend's post list is read directly, and the first post of its first entry is the
        // new query. Its image URL is downloaded and decoded; a height of 30 matches the 40×30
        // bitmap the camera returned.
        JSONObject query = new JSONArray(Screens.api(backend, "GET", "expert-advice/get-posts/3/1/10", null)).getJSONObject(0).getJSONArray("expert_advice").getJSONObject(0);
        assertEquals(30, BitmapFactory.decodeStream(new URL(query.getString("image")).openStream()).getHeight());
        // The list opens again with the query first among the recent posts, and in "Your queries".
        RecyclerView posts = view(home, R.id.forumListRecyclerView);
        // Positions 0 and 1 hold the featured posts, so the newest recent post sits at 2.
        // Scrolling there and running the looper binds that row before findViewByPosition reads
        // it.
        posts.scrollToPosition(2);
        Screens.run(500);
        assertTrue(texts(posts.getLayoutManager().findViewByPosition(2)).contains("Which wheat variety suits late sowing?"));
        // Category position 2 is "Your queries". This user has posted one query, so the list shows
        // exactly that one.
        tap(view(home, R.id.categoryListRecyclerView), 2);
        assertEquals(1, posts.getAdapter().getItemCount());
        assertTrue(texts(posts).contains("Which wheat variety suits late sowing?"));
    }

    /** A new user at home, then Expert Advice from the drawer. */
    private Activity openForum(String mobile) throws Exception {
        // A new user is signed up and brought to home, then Expert Advice is opened from the
        // drawer. Waiting 1000 ms lets the first page and the categories load before any test
        // reads them.
        Activity home = Screens.newUserToHome(backend, mobile);
        Screens.drawer(home, R.id.expert_advice, 1000);
        return home;
    }
}
