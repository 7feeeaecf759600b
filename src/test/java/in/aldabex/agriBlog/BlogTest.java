package in.aldabex.agriBlog;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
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
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;
import in.aldabex.R;
import in.aldabex.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Agri blogs from the drawer: categories, the paged list, and a post's like, comments, related posts and share. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BlogTest {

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
    public void listShowsCategoriesPagesAndFiltersByCategory() throws Exception {
        Activity home = openBlogs("9000013101");
        RecyclerView blogs = view(home, R.id.agriBlogListRecyclerView);
        assertEquals("Agri Blogs", this.<TextView>view(home, R.id.toolbarHeading).getText().toString());
        assertTrue(texts(view(home, R.id.categoryListRecyclerView)).contains("Crops Machinery Schemes"));
        assertTrue(texts(blogs).startsWith("Preparing fields for wheat"));
        // Ten posts a page: scrolling to the end brings the catalogue's last two.
        assertEquals(10, blogs.getAdapter().getItemCount());
        blogs.scrollToPosition(9);
        Screens.run(1000);
        assertEquals(12, blogs.getAdapter().getItemCount());

        tap(view(home, R.id.categoryListRecyclerView), 1);
        assertEquals("Machinery", this.<TextView>view(home, R.id.toolbarHeading).getText().toString());
        assertEquals(4, blogs.getAdapter().getItemCount());
        assertTrue(texts(blogs).startsWith("Tractor care before winter"));
    }

    @Test
    public void likeAndCommentAreKeptAndRelatedPostsOpen() throws Exception {
        Activity home = openBlogs("9000013102");
        tap(view(home, R.id.agriBlogListRecyclerView), 0);
        assertEquals("Preparing fields for wheat", this.<TextView>view(home, R.id.toolbarHeading).getText().toString());
        assertTrue(Shadows.shadowOf((android.webkit.WebView) view(home, R.id.blogDetailWebView)).getLastLoadData().data.contains("Preparing fields for wheat."));
        assertEquals("3", this.<TextView>view(home, R.id.tvLikeCount).getText().toString());

        view(home, R.id.likeView).performClick();
        Screens.settle();
        assertEquals("You liked this post.", ShadowToast.getTextOfLatestToast());
        // An empty comment is refused on the screen; a written one is sent and listed.
        view(home, R.id.sendIcon).performClick();
        assertEquals("Please write a comment", this.<EditText>view(home, R.id.commentTextArea).getError().toString());
        this.<EditText>view(home, R.id.commentTextArea).setText("Sowed on time, thanks");
        view(home, R.id.sendIcon).performClick();
        Screens.run(500);
        assertEquals("1", this.<TextView>view(home, R.id.commentsCountTextView).getText().toString());

        // Opened again from the drawer, the post shows what the backend kept.
        openFromDrawer(home);
        tap(view(home, R.id.agriBlogListRecyclerView), 0);
        assertEquals("4", this.<TextView>view(home, R.id.tvLikeCount).getText().toString());
        assertEquals(R.drawable.like_fill, Shadows.shadowOf(this.<ImageView>view(home, R.id.likeView).getDrawable()).getCreatedFromResId());
        RecyclerView comments = view(home, R.id.commentsListRecyclerView);
        assertTrue(texts(comments).contains("Sowed on time, thanks"));

        view(home, R.id.ivActionComment).performClick();
        assertEquals(View.GONE, comments.getVisibility());
        view(home, R.id.ivActionComment).performClick();
        assertEquals(View.VISIBLE, comments.getVisibility());
        RecyclerView related = view(home, R.id.relatedRecyclerView);
        view(home, R.id.ivActionRelated).performClick();
        assertEquals(View.GONE, related.getVisibility());
        view(home, R.id.ivActionRelated).performClick();
        assertEquals(View.VISIBLE, related.getVisibility());

        view(home, R.id.shareView).performClick();
        Intent share = Shadows.shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Preparing fields for wheat\n" + backend.url() + "/blog/1"));

        // The same category's other posts are related: the first opens as its own post.
        tap(related, 0);
        assertEquals("Saving water in paddy", this.<TextView>view(home, R.id.toolbarHeading).getText().toString());
    }

    /** A new user at home, then Agri Blogs from the drawer. */
    private Activity openBlogs(String mobile) throws Exception {
        return openFromDrawer(Screens.newUserToHome(backend, mobile));
    }

    private static Activity openFromDrawer(Activity home) throws InterruptedException {
        ((NavigationView) home.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.agri_blog, 0);
        Screens.run(1000);
        return home;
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
