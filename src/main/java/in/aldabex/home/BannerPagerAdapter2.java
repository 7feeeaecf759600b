/*
 * Supplies a ViewPager with one page per BannerModel: the banner image is loaded by Picasso, and a
 * video overlay is shown only when the banner's target type is "video". Both views keep the page
 * position in their tag. Their click listeners read it back, look up the banner and pass its
 * target type and value to HomeNavigation.navigate. Taps on the overlay always navigate, while
 * taps on the image navigate only when the int preference "tractor_product_available" is non-zero.
 * The pager's instantiate and destroy calls add each page to the container and remove it again.
 */
package in.aldabex.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;

import java.util.List;

public final class BannerPagerAdapter2 extends PagerAdapter {
    List<BannerModel> banners;
    Context context;

    public BannerPagerAdapter2(Context context, List<BannerModel> banners) {
        this.banners = banners;
        this.context = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page is inflated without a parent, so only the addView call at the end attaches it.
        // destroyItem casts the page to FrameLayout, so this layout's root has to be a FrameLayout
        // or removal throws a ClassCastException.
        View view = ((LayoutInflater) container.getContext().getSystemService("layout_inflater")).inflate(R.layout.hook_for_online_item, (ViewGroup) null);
        ImageView videoBackground = view.findViewById(R.id.tractorVideoBackground);
        ImageView bannerImage = view.findViewById(R.id.bannerImage);
        // The position goes into the tag because the click listeners read it from the clicked view
        // rather than from this call's variable.
        bannerImage.setTag(Integer.valueOf(position));
        if (this.banners.get(position).getTarget_type().equalsIgnoreCase("video")) {
            videoBackground.setVisibility(View.VISIBLE);
            videoBackground.setTag(Integer.valueOf(position));
        } else {
            videoBackground.setVisibility(View.GONE);
        }
        // The same placeholder drawable is shown while the image loads and stays there if loading
        // fails.
        RequestCreator requestCreator = Picasso.get().load(this.banners.get(position).getImage()).placeholder(AppCompatResources.getDrawable(this.context, R.drawable.placeholder)).error(AppCompatResources.getDrawable(this.context, R.drawable.placeholder));
        requestCreator.noFade();
        requestCreator.into(bannerImage, null);
        bannerImage.animate().setDuration(300L).alpha(1.0f).start();
        videoBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                int position2 = Integer.parseInt(v.getTag().toString());
                HomeNavigation.navigate(BannerPagerAdapter2.this.context, "" + BannerPagerAdapter2.this.banners.get(position2).getTarget_type(), "" + BannerPagerAdapter2.this.banners.get(position2).getTarget_value());
            }
        });
        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                int position2 = Integer.parseInt(v.getTag().toString());
                // Image taps do nothing while this preference reads 0.
                if (AppUtils.getIntPref("tractor_product_available") != 0) {
                    HomeNavigation.navigate(BannerPagerAdapter2.this.context, "" + BannerPagerAdapter2.this.banners.get(position2).getTarget_type(), "" + BannerPagerAdapter2.this.banners.get(position2).getTarget_value());
                }
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((FrameLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return this.banners.size();
    }
}
