/*
 * Feeds a ViewPager with one page per banner, each page holding a banner image and an overlay that
 * is shown only for "video" targets. The adapter keeps its own copy of the banner list.
 * instantiateItem builds and attaches a page, and that page view is itself the key that
 * isViewFromObject matches and destroyItem removes. A tap reads the page index back from the
 * view's tag and passes the banner's target type and value to HomeNavigation.
 */
package in.aldabex.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;

import java.util.ArrayList;
import java.util.List;

public final class BannerPagerAdapter extends PagerAdapter {

    Context context;
    /**
     * Filled by the constructor with a copy, so later changes to the caller's list do not change
     * the page count.
     */
    List<BannerModel> banners;

    /**
     * These are static and public, so every adapter instance shares them and every later Picasso
     * load uses them; images are resized to 820 by 460 pixels.
     */
    public static int bannerWidth = 820;
    public static int bannerHeight = 460;

    public BannerPagerAdapter(Context context, List<BannerModel> banners) {
        super();
        this.context = context;
        this.banners = new ArrayList<>();
        this.banners.addAll(banners);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        ImageView bannerImage, tractorBackground;

        LayoutInflater layoutInflater = (LayoutInflater) container.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View itemView = layoutInflater.inflate(R.layout.hook_for_online_item, null);

        tractorBackground = itemView.findViewById(R.id.tractorVideoBackground);

        bannerImage = itemView.findViewById(R.id.bannerImage);
        // The position is stored as a tag because both click listeners recover the index by
        // parsing the tapped view's tag back to an int.
        bannerImage.setTag(position);

        // A null target type throws here, so every banner needs a non-null target type.
        if (banners.get(position).getTarget_type().equalsIgnoreCase("video")) {
            tractorBackground.setVisibility(View.VISIBLE);
            tractorBackground.setTag(position);
        }else{
            tractorBackground.setVisibility(View.GONE);
        }

        // The placeholder drawable is used both while the image loads and when the load fails.
        Picasso.get().load(banners.get(position).getImage())
                .placeholder(androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.placeholder))
                .error(androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.placeholder))
                .resize(bannerWidth, bannerHeight)
                .into(bannerImage, null);
        bannerImage.animate()
                .setDuration(300)
                .alpha(1.0f)
                .start();

        // A tap on the overlay navigates without the availability check that the image tap below
        // applies.
        tractorBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int index = Integer.parseInt(view.getTag().toString());

                HomeNavigation.navigate(context, "" + banners.get(index).getTarget_type(), "" + banners.get(index).getTarget_value());

            }
        });

        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int index = Integer.parseInt(view.getTag().toString());

                // banners only navigate when tractor products are available
                if (AppUtils.getIntPref("tractor_product_available") != 0) {
                    HomeNavigation.navigate(context,"" + banners.get(index).getTarget_type(), "" + banners.get(index).getTarget_value());
                }
            }
        });

        container.addView(itemView);
        return itemView;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast needs the root of the inflated layout to be a FrameLayout; any other root type
        // throws ClassCastException here.
        container.removeView((FrameLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return banners != null ? banners.size() : 0;
    }
}
