/*
 * Binds a list of ProductModel entries to tractor_list_item rows and sends row actions outward.
 * Each bind fills the image, name, prices, power, clutch, capacity, rating and like state from the
 * item at that position. It also wires the row's click handlers. The video and demo buttons open
 * screens directly, through an Intent and through a fragment transaction on the hosting
 * AppCompatActivity. The share tap goes through AppUtils. Like taps and whole-row taps go to the
 * OnTractorActionListener as positions. The adapter keeps a reference to the caller's list, so the
 * caller can change it in place and call notifyDataSetChanged to redraw.
 */
package in.aldabex.tractor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.common.models.ProductModel;
import in.aldabex.doorstepRequest.DoorstepDemoRequestFragment;

import java.util.ArrayList;

public final class TractorListAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied. It may be null, in which case getItemCount reports zero rows.
     */
    ArrayList<ProductModel> items;
    /**
     * Used for resources and drawables. The book-demo handler also casts it to AppCompatActivity,
     * so it must be one for that button to work.
     */
    Context context;

    /**
     * Called without a null check by both the like handler and the row click, so it must be
     * supplied.
     */
    OnTractorActionListener listener;

    public TractorListAdapter(Context context, ArrayList<ProductModel> items, OnTractorActionListener listener) {
        this.items = items;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        // A null list counts as empty, so the adapter can exist before any data is set.
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing the parent
        // still gives the row real LayoutParams, which onBindViewHolder casts to
        // MarginLayoutParams.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tractor_list_item, viewGroup, false);
        return new TractorViewHolder(view);
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder vh, int index) {
        TractorViewHolder holder = (TractorViewHolder) vh;

        // Only the last row gets the extra dimension_80 bottom margin, which leaves space below
        // the final item. The start and end margins are read and written back unchanged.
        if (index == items.size() - 1) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            int start = ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).getMarginStart();
            int end = ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).getMarginEnd();
            marginLayoutParams.setMarginStart(start);
            marginLayoutParams.setMarginEnd(end);
            marginLayoutParams.bottomMargin = (int) holder.itemView.getResources().getDimension(R.dimen.dimension_80);
            holder.itemView.setLayoutParams(marginLayoutParams);
        }

        // Hide offer views
        holder.offerLogo.setVisibility(View.GONE);
        holder.offerPercent.setVisibility(View.GONE);

        // Load Image
        if (!"".equalsIgnoreCase(this.items.get(index).getImage()) && !"null".equalsIgnoreCase(this.items.get(index).getImage()) && this.items.get(index).getImage() != null) {
            // Picasso shows the placeholder while loading and again if the load fails. The null
            // callback means no success or failure notice is delivered.
            Picasso picassoInstance = Picasso.get();
            String productImage = this.items.get(index).getImage();
            picassoInstance.load("" + productImage)
                    .placeholder(AppCompatResources.getDrawable(context, R.drawable.placeholder))
                    .error(AppCompatResources.getDrawable(context, R.drawable.placeholder))
                    .into(holder.farmtractorImage, null);
        } else {
            // Cancelling matters on recycled holders: a load started for this view's previous item
            // could otherwise finish later and replace the placeholder.
            Picasso.get().cancelRequest(holder.farmtractorImage);
            holder.farmtractorImage.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.placeholder));
        }

        holder.tractorName.setText(this.items.get(index).getName());
        String specPrice = this.items.get(index).getFinal_price();
        int finalVal = 0;
        try {
            Double priceDouble = Double.parseDouble(specPrice);
            // intValue drops the fraction, so "749999.99" is shown as "₹ 749999" followed by the
            // offer_price text.
            finalVal = new Double(priceDouble).intValue();
        } catch (NumberFormatException | NullPointerException nfe) {
            // Not a number: show 0
        }
        // A null price or text that is not a number falls back to 0.
        holder.specialPrice.setText("₹ " + finalVal + " " + context.getString(R.string.offer_price));

        String price = this.items.get(index).getPrice();
        // The MRP line is hidden for an empty value, the text "null" in any case, null, or exactly
        // "0". A value such as "0.00" passes these checks and is shown as "MRP 0".
        if ("".equalsIgnoreCase(price) || "null".equalsIgnoreCase(price) || price == null || "0".equalsIgnoreCase(price)) {
            holder.price.setVisibility(View.GONE);
        } else {
            holder.price.setVisibility(View.VISIBLE);
            // setPaintFlags replaces every paint flag, so only strike-through and anti-aliasing
            // remain on this view.
            holder.price.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            int temp = 0;

            try {
                Double priceDouble = Double.parseDouble(price);
                // Only NumberFormatException needs catching here, since the checks above already
                // ruled out null.
                temp = new Double(priceDouble).intValue();
            } catch (NumberFormatException nfe) {
                // Not a number: show 0
            }
            String strikePrice = "MRP " + temp;

            holder.price.setText(strikePrice);
        }
        // A missing value shows as empty text here and on the cubic capacity line.
        String hp = this.items.get(index).getPower_take_off_hp();
        holder.enginePower.setText(hp != null ? hp.toUpperCase() : "");
        holder.engineType.setText(this.items.get(index).getClutch());
        String cc = this.items.get(index).getCubic_capacity();
        holder.engineVolume.setText(cc != null ? cc.toUpperCase() : "");

        // Each handler captures this bind's index and reads items.get(index) from the shared list
        // when tapped, not when bound.
        holder.viewOnlineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The demo video value goes in unchecked, possibly null, as the "youtubelink"
                // extra of the started screen.
                Intent intent = new Intent(context, MyDialogFragmentYouTube.class);
                intent.putExtra("youtubelink", items.get(index).getDemo_video());
                context.startActivity(intent);
            }
        });

        holder.bookDemoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DoorstepDemoRequestFragment doorstepDemoRequestFragment = new DoorstepDemoRequestFragment();
                Bundle b = new Bundle();
                b.putString("tractorName", items.get(index).getName());
                // The product name and the fixed "frampage" value 101 travel as the fragment's
                // arguments.
                b.putInt("frampage", 101);
                doorstepDemoRequestFragment.setArguments(b);

                FragmentTransaction ft = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                ft.add(R.id.container, doorstepDemoRequestFragment);
                // add keeps the list beneath the new fragment in R.id.container, and the
                // back-stack entry lets Back remove it. commitAllowingStateLoss lets the commit
                // run even after the activity has saved its state.
                ft.addToBackStack(DoorstepDemoRequestFragment.class.getName()).commitAllowingStateLoss();
            }
        });

        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                String product_url = items.get(index).getProduct_url();
                // Sharing is skipped with no message when the product URL is empty, "null" or
                // null. Otherwise the name and URL are sent on two lines, with the product_share
                // string as the first argument.
                if(!("".equalsIgnoreCase(product_url) || "null".equalsIgnoreCase(product_url) || product_url == null)) {
                    String product_share_message = items.get(index).getName() + "\n" + product_url;
                    String product_share = context.getResources().getString(R.string.product_share);
                    AppUtils.shareText("" + product_share, product_share_message, context);
                }
            }
        });

        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The listener handles the like. This adapter redraws only when its owner changes
                // the list and notifies it.
                listener.onLikeClick(index);
            }
        });

        // Rating and star appear only when a review exists and its avg_rating_percent text parses
        // to more than zero. For example, "0" or "-2.5" hides both. The text is shown as received,
        // not reformatted.
        if (items.get(index).getProduct_review() != null && !TextUtils.isEmpty(items.get(index).getProduct_review().getAvg_rating_percent()) && !(Float.parseFloat(items.get(index).getProduct_review().getAvg_rating_percent()) <= 0)) {
            holder.avgRating.setVisibility(View.VISIBLE);
            holder.avgRating.setText(items.get(index).getProduct_review().getAvg_rating_percent());
            holder.star.setVisibility(View.VISIBLE);
        } else {
            holder.avgRating.setVisibility(View.GONE);
            holder.star.setVisibility(View.GONE);
        }

        holder.likeCount.setText(items.get(index).getLike_count());
        // Only an is_customer_liked value of exactly 1 shows the filled icon. Every other value
        // shows the blank one.
        holder.likeImage.setImageResource(items.get(index).getIs_customer_liked() == 1 ? R.drawable.like_fill : R.drawable.like_blank);
    }

    /**
     * Implemented by the hosting screen. Both callbacks receive adapter positions, which index the
     * list passed to the constructor.
     */
    public interface OnTractorActionListener {
        void onItemClick(int index);

        void onLikeClick(int index);
    }

    /**
     * Looks up the row's views once per inflated row, so each rebind only sets values. As an inner
     * class it reaches the adapter's listener.
     */
    final class TractorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView offerLogo, offerPercent, tractorName, specialPrice, price, enginePower, engineType, engineVolume;
        ImageView farmtractorImage;
        Button viewOnlineButton, bookDemoButton;

        ImageView likeImage;
        TextView likeCount;

        FrameLayout likeLayout;
        FrameLayout shareLayout;

        TextView avgRating;
        ImageView star;

        public TractorViewHolder(View itemView) {
            super(itemView);

            offerLogo = itemView.findViewById(R.id.offerLogo);
            offerPercent = itemView.findViewById(R.id.offerPerc);
            tractorName = itemView.findViewById(R.id.tractorName);
            specialPrice = itemView.findViewById(R.id.specialPriceTextView);
            price = itemView.findViewById(R.id.priceTextView);
            enginePower = itemView.findViewById(R.id.enginePower);
            engineType = itemView.findViewById(R.id.engineType);
            engineVolume = itemView.findViewById(R.id.engineVolume);

            farmtractorImage = itemView.findViewById(R.id.farmtractorImageView);

            viewOnlineButton = itemView.findViewById(R.id.viewOnlineButton);
            bookDemoButton = itemView.findViewById(R.id.bookADemoButton);

            likeCount = itemView.findViewById(R.id.tv_like_count);
            likeImage = (ImageView)itemView.findViewById(R.id.likeImageView);
            shareLayout = itemView.findViewById(R.id.shareLayout);
            likeLayout = itemView.findViewById(R.id.likeLayout);
            avgRating = itemView.findViewById(R.id.tvAvgRating);
            star = itemView.findViewById(R.id.ivStar);

            // Taps on the row body land in onClick below. Buttons and layouts with their own
            // listeners take their own taps instead.
            itemView.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            // The position is read at tap time rather than captured. It can be NO_POSITION (-1)
            // while the row is being removed, and it is passed on unchanged.
            listener.onItemClick(getAdapterPosition());
        }
    }
}
