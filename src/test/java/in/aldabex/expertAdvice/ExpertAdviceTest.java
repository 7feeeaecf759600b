package in.aldabex.expertAdvice;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Scanner;

import backend.Backend;
import in.aldabex.R;
import in.aldabex.Screens;
import in.aldabex.common.helpers.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Expert advice from the drawer: the paged post list and its categories, a post's like and comments, and a posted query. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ExpertAdviceTest {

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
    public void listPagesAndFiltersByCategory() throws Exception {
        Activity home = openForum("9000013201");
        RecyclerView posts = view(home, R.id.forumListRecyclerView);
        assertTrue(texts(view(home, R.id.categoryListRecyclerView)).contains("Crop care Machinery Your queries"));
        // Featured posts first, then the others newest first, ten a page.
        assertTrue(texts(posts).contains("Yellow leaves in wheat"));
        assertEquals(10, posts.getAdapter().getItemCount());
        posts.scrollToPosition(9);
        Screens.run(1000);
        assertEquals(11, posts.getAdapter().getItemCount());

        tap(view(home, R.id.categoryListRecyclerView), 1);
        assertEquals("Machinery", this.<TextView>view(home, R.id.toolbarHeading).getText().toString());
        assertEquals(6, posts.getAdapter().getItemCount());
        assertTrue(texts(posts).contains("Tractor overheating in summer"));
    }

    @Test
    public void likeAndCommentAreKeptByThePost() throws Exception {
        Activity home = openForum("9000013202");
        tap(view(home, R.id.forumListRecyclerView), 0);
        assertEquals("Yellow leaves in wheat", this.<TextView>view(home, R.id.headingText).getText().toString());
        assertEquals("1", this.<TextView>view(home, R.id.tvLikeCount).getText().toString());

        view(home, R.id.likeIcon).performClick();
        Screens.settle();
        assertEquals("You liked this post.", ShadowToast.getTextOfLatestToast());
        assertEquals("2", this.<TextView>view(home, R.id.tvLikeCount).getText().toString());
        view(home, R.id.sendIcon).performClick();
        assertEquals("Please write a comment", this.<EditText>view(home, R.id.commentTextArea).getError().toString());
        this.<EditText>view(home, R.id.commentTextArea).setText("Leaves turned yellow after rain");
        view(home, R.id.sendIcon).performClick();
        Screens.run(500);

        // Opened again from the drawer, the post shows what the backend kept.
        openFromDrawer(home);
        tap(view(home, R.id.forumListRecyclerView), 0);
        assertEquals("2", this.<TextView>view(home, R.id.tvLikeCount).getText().toString());
        assertEquals("2", this.<TextView>view(home, R.id.commentsCountTextView).getText().toString());
        assertTrue(texts(view(home, R.id.commentsListRecyclerView)).contains("Leaves turned yellow after rain"));
    }

    @Test
    public void postedQueryWithPhotoIsListedAndAnEmptyOneRefused() throws Exception {
        Activity home = openForum("9000013203");
        view(home, R.id.fragment_forum_rl_needhelp).performClick();
        Screens.settle();
        view(home, R.id.submitButton).performClick();
        assertEquals("Please enter a description", this.<EditText>view(home, R.id.detailEditText).getError().toString());

        // A photo from the camera (permissions given, a camera app at hand) goes with the question.
        Shadows.shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Shadows.shadowOf(home.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = camera.activityInfo.name = "camera";
        camera.activityInfo.applicationInfo = new ApplicationInfo();
        Shadows.shadowOf(home.getPackageManager()).addResolveInfoForIntent(capture, camera);
        view(home, R.id.mainImageView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cameraButton).performClick();
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        Shadows.shadowOf(home).receiveResult(Shadows.shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, photo);
        this.<EditText>view(home, R.id.detailEditText).setText("Which wheat variety suits late sowing?");
        view(home, R.id.submitButton).performClick();
        Screens.run(1000);
        JSONObject query = new JSONArray(get("expert-advice/get-posts/3/1/10")).getJSONObject(0).getJSONArray("expert_advice").getJSONObject(0);
        assertEquals(30, BitmapFactory.decodeStream(new URL(query.getString("image")).openStream()).getHeight());
        // The list opens again with the query first among the recent posts, and in "Your queries".
        RecyclerView posts = view(home, R.id.forumListRecyclerView);
        posts.scrollToPosition(2);
        Screens.run(500);
        assertTrue(texts(posts.getLayoutManager().findViewByPosition(2)).contains("Which wheat variety suits late sowing?"));
        tap(view(home, R.id.categoryListRecyclerView), 2);
        assertEquals(1, posts.getAdapter().getItemCount());
        assertTrue(texts(posts).contains("Which wheat variety suits late sowing?"));
    }

    /** A new user at home, then Expert Advice from the drawer. */
    private Activity openForum(String mobile) throws Exception {
        return openFromDrawer(Screens.newUserToHome(backend, mobile));
    }

    private static Activity openFromDrawer(Activity home) throws InterruptedException {
        ((NavigationView) home.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.expert_advice, 0);
        Screens.run(1000);
        return home;
    }

    /** A backend answer, asked with the user's token as the app asks. */
    private String get(String path) throws Exception {
        URLConnection connection = new URL(backend.url() + "/rest/en/V1/" + path).openConnection();
        connection.setRequestProperty("Authorization", "Bearer " + AppUtils.getStrippedToken("customer_token"));
        try (InputStream in = connection.getInputStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** The view with the id on the screen shown last (fragments are added over each other). */
    @SuppressWarnings("unchecked")
    private static <T extends View> T view(Activity activity, int id) {
        List<Fragment> shown = ((AppCompatActivity) activity).getSupportFragmentManager().getFragments();
        return (T) shown.get(shown.size() - 1).getView().findViewById(id);
    }

    /** A tap on a row, as RecyclerItemClickListener reads it. */
    private static void tap(RecyclerView list, int position) throws InterruptedException {
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Screens.run(1000);
    }

    /** The texts shown under a view, in order, joined by spaces. */
    private static String texts(View root) {
        if (root instanceof TextView) {
            return ((TextView) root).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            String text = texts(((ViewGroup) root).getChildAt(i));
            all.append(all.length() > 0 && !text.isEmpty() ? " " : "").append(text);
        }
        return all.toString();
    }
}
