/*
 * Supplies ViewPager pages for a product's media: one inflated page per item, with the image
 * loaded by Picasso and a play overlay for external videos. The adapter keeps its own copy of the
 * media list. Each page view is also its key object: instantiateItem adds it to the container and
 * returns it, destroyItem removes it, and isViewFromObject matches by identity. Tapping the
 * overlay opens the YouTube dialog activity with the item's video key, or shows a coming-soon
 * message when there is none.
 */
package in.aldabex.tractor;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import in.aldabex.R;
import in.aldabex.home.HomeActivity;

import java.util.ArrayList;
import java.util.List;

public final class GalleryPagerAdapter extends PagerAdapter {

    Context context;
    List<TractorGalleryModel> mediaItems;

    public GalleryPagerAdapter(Context context, List<TractorGalleryModel> mediaItemsList) {
        this.context = context;
        // The items are copied into a new list, so later changes to the caller's list do not
        // change the pages; a null argument makes addAll throw.
        this.mediaItems = new ArrayList();
        this.mediaItems.addAll(mediaItemsList);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; container.addView attaches the page below.
        View new_layout = inflater.inflate(R.layout.hook_for_online_item, null);

        ImageView videoBackground = (ImageView) new_layout.findViewById(R.id.tractorVideoBackground);
        ImageView tractorImage = (ImageView) new_layout.findViewById(R.id.bannerImage);
        // The tags carry the position so that the shared click handler can find its item.
        tractorImage.setTag(position);

        // Only external videos show the overlay; every other media type hides it.
        if (mediaItems.get(position).getMedia_type().equalsIgnoreCase("external-video")) {
            videoBackground.setVisibility(View.VISIBLE);
            videoBackground.setTag(position);
        } else {
            videoBackground.setVisibility(View.GONE);
        }

        Picasso.get().load(mediaItems.get(position).getFile())
                .placeholder(AppCompatResources.getDrawable(context, R.drawable.placeholder))
                .error(AppCompatResources.getDrawable(context, R.drawable.placeholder))
                .into(tractorImage, null);

        // Fades the image to full opacity over 300 ms.
        tractorImage.animate().setDuration(300).alpha(1F).start();

        if ("external-video".equals(mediaItems.get(position).getMedia_type())) {
            videoBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    int position = Integer.parseInt(view.getTag().toString());
                    String videoUrlKey = mediaItems.get(position).getVideo_url_key();

                    // A null or blank key shows a toast and a snackbar, through HomeActivity's
                    // static context and drawer, instead of starting playback.
                    if (videoUrlKey == null || videoUrlKey.trim().length() <= 0) {
                        Toast.makeText(HomeActivity.appContext, HomeActivity.appContext.getResources().getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
                        Snackbar.make(HomeActivity.drawerLayout, HomeActivity.appContext.getString(R.string.can_not_play), Snackbar.LENGTH_SHORT).show();
                    } else {
                        Intent youtubeIntent = new Intent(context, MyDialogFragmentYouTube.class);
                        // The key goes to MyDialogFragmentYouTube as the "youtubelink" extra.
                        youtubeIntent.putExtra("youtubelink", videoUrlKey);
                        context.startActivity(youtubeIntent);
                    }
                }
            });
        }

        container.addView(new_layout);
        return new_layout;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // The root of the page layout must be a FrameLayout, or this cast throws
        // ClassCastException.
        FrameLayout layout = (FrameLayout) object;
        container.removeView(layout);
    }

    @Override
    public final int getCount() {
        if (mediaItems != null) {
            return mediaItems.size();
        } else {
            return 0;
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
