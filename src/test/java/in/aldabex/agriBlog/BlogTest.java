/*
 * Drives agri blogs, opened from the home screen's drawer. The list, the category strip and the
 * post detail are looked up in the fragment on top. The first test checks paging, the category
 * filter and a refresh without a network. The second likes and comments on a post, reopens it from
 * the drawer to see what the backend kept, toggles the comment and related sections, and checks
 * the share intent and a related post.
 */
package in.aldabex.agriBlog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import in.aldabex.R;
import in.aldabex.Screens;

import static in.aldabex.Screens.tap;
import static in.aldabex.Screens.texts;
import static in.aldabex.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Agri blogs from the drawer: categories, the paged list, and a post's like, comments, related posts and share. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BlogTest extends Screens.WithBackend {

    @Test
    public void listShowsCategoriesPagesAndFiltersByCategory() throws Exception {
        Activity home = openBlogs("9000013101");
        // The same list view is reused after the category tap below, so this reference stays
        // valid.
        RecyclerView blogs = view(home, R.id.agriBlogListRecyclerView);
        assertEquals("Agri Blogs", Screens.<TextView>view(home, R.id.toolbarHeading).getText().toString());
        assertTrue(texts(view(home, R.id.categoryListRecyclerView)).contains("Crops Machinery Schemes"));
        // The first row's text begins the joined texts, so the list starts with the catalogue's
        // first post.
        assertTrue(texts(blogs).startsWith("Preparing fields for wheat"));
        // Ten posts a page: scrolling to the end brings the catalogue's last two.
        assertEquals(10, blogs.getAdapter().getItemCount());
        // Scrolling to the last loaded row asks for the next page; a second of timers lets it
        // arrive: 10 + 2 = 12.
        blogs.scrollToPosition(9);
        Screens.run(1000);
        assertEquals(12, blogs.getAdapter().getItemCount());

        // The category at position 1 renames the toolbar and replaces the list with its four
        // posts.
        tap(view(home, R.id.categoryListRecyclerView), 1);
        assertEquals("Machinery", Screens.<TextView>view(home, R.id.toolbarHeading).getText().toString());
        assertEquals(4, blogs.getAdapter().getItemCount());
        assertTrue(texts(blogs).startsWith("Tractor care before winter"));

        // A refresh without a network empties the list on the screen too, so no row is left to tap.
        Screens.offline();
        ((SwipeRefreshLayout.OnRefreshListener) Screens.top(home)).onRefresh();
        Screens.settle();
        // Checks the rows on screen, not only the adapter.
        assertEquals(0, blogs.getChildCount());
    }

    @Test
    public void likeAndCommentAreKeptAndRelatedPostsOpen() throws Exception {
        Activity home = openBlogs("9000013102");
        // Row 0 opens the post's detail, with the post title as the toolbar heading.
        tap(view(home, R.id.agriBlogListRecyclerView), 0);
        assertEquals("Preparing fields for wheat", Screens.<TextView>view(home, R.id.toolbarHeading).getText().toString());
        // The post body is loaded into the WebView with loadDataWithBaseURL, and the shadow keeps
        // the last data passed.
        assertTrue(Shadows.shadowOf((android.webkit.WebView) view(home, R.id.blogDetailWebView)).getLastLoadDataWithBaseURL().data.contains("Preparing fields for wheat."));
        assertEquals("3", Screens.<TextView>view(home, R.id.tvLikeCount).getText().toString());

        view(home, R.id.likeView).performClick();
        Screens.settle();
        assertEquals("You liked this post.", ShadowToast.getTextOfLatestToast());
        // An empty comment is refused on the screen; a written one is sent and listed.
        view(home, R.id.sendIcon).performClick();
        // The empty comment is refused locally with a field error, and nothing is sent.
        assertEquals("Please write a comment", Screens.<EditText>view(home, R.id.commentTextArea).getError().toString());
        Screens.<EditText>view(home, R.id.commentTextArea).setText("Sowed on time, thanks");
        view(home, R.id.sendIcon).performClick();
        // Half a second lets the comment post and the comment count refresh.
        Screens.run(500);
        assertEquals("1", Screens.<TextView>view(home, R.id.commentsCountTextView).getText().toString());

        // Opened again from the drawer, the post shows what the backend kept.
        Screens.drawer(home, R.id.agri_blog, 1000);
        tap(view(home, R.id.agriBlogListRecyclerView), 0);
        // One like took the count from 3 to 4, and the filled icon shows the like was kept.
        assertEquals("4", Screens.<TextView>view(home, R.id.tvLikeCount).getText().toString());
        assertEquals(R.drawable.like_fill, Shadows.shadowOf(Screens.<ImageView>view(home, R.id.likeView).getDrawable()).getCreatedFromResId());
        RecyclerView comments = view(home, R.id.commentsListRecyclerView);
        assertTrue(texts(comments).contains("Sowed on time, thanks"));

        // Each action icon toggles its section: the first click hides it, the second shows it
        // again.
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
        // Sharing starts a chooser, and its EXTRA_INTENT holds the send intent with the text.
        Intent share = Shadows.shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The text is the title, a line break, then the backend's link to post 1.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Preparing fields for wheat\n" + backend.url() + "/blog/1"));

        // The same category's other posts are related: the first opens as its own post.
        tap(related, 0);
        assertEquals("Saving water in paddy", Screens.<TextView>view(home, R.id.toolbarHeading).getText().toString());
    }

    /** A new user at home, then Agri Blogs from the drawer. */
    private Activity openBlogs(String mobile) throws Exception {
        Activity home = Screens.newUserToHome(backend, mobile);
        Screens.drawer(home, R.id.agri_blog, 1000);
        return home;
    }
}
