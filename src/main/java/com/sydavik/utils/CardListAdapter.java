/*
 * Turns a JSON array of saved card objects into list rows whose views are built in code rather
 * than inflated from XML. getView builds a two-column row only when no recycled view is passed in,
 * keeps its child views in a ViewHolder stored as the row's tag, then refills them from the card
 * at that position on every call. setSelectedPosition stores one highlighted index and forces a
 * rebind so getView can repaint row backgrounds. The public cards array is read directly by
 * getCount, getItem and getView.
 */
package com.sydavik.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils.TruncateAt;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("RtlHardcoded")
public final class CardListAdapter extends BaseAdapter {
	/**
	 * Keeps direct references to a row's child views so a recycled row can be refilled without
	 * walking its view tree.
	 */
	static final class ViewHolder {
		public ImageView logo;
		public TextView customerName;
		public TextView issuer;
		public TextView cardType;
		public TextView cardEnd;
		public TextView expiry;
		public TextView spacer;
	}

	private final String logTag = getClass().getName();
	/**
	 * getView reads six keys from each element, and every element must be a JSONObject:
	 * cardnetwork, issuer, accounttype, customername, cardend and expdate. If it is null, getCount
	 * throws NullPointerException.
	 */
	public JSONArray cards = null;
	/**
	 * -1 means no row is highlighted, and getView compares this value against each position. A
	 * value outside the list also highlights nothing.
	 */
	private int selectedPosition = -1;
	/**
	 * Attached only to rows built in getView's creation branch. Null leaves rows with no touch
	 * listener.
	 */
	private View.OnTouchListener touchListener = null;
	private Activity activity;
	private Bitmap visaBitmap;
	private Bitmap maestroBitmap;
	private Bitmap masterBitmap;
	private Bitmap amexBitmap;
	private Bitmap dinersBitmap;
	private Bitmap rupayBitmap;
	/**
	 * One params object is shared by every logo view, so all logos get the same size.
	 */
	private LinearLayout.LayoutParams iconParams;

	/**
	 * The card network logos are the SDK's own images, which are not here, so the logo bitmaps
	 * stay unset and a card shows its issuer without one.
	 */
	public CardListAdapter(Activity activity, JSONArray cardArray) {
		this.activity = activity;
		this.cards = cardArray;
		// The icon is 20 dp tall, converted to pixels and rounded. For example, a density of 2.0
		// gives 40 px and a density of 1.5 gives 30 px.
		int iconHeight = Math.round(20 * activity.getResources().getDisplayMetrics().density);
		// The width uses an 8:5 ratio with integer division. A 40 px height gives 64 px, and a 30
		// px height gives 48 px.
		this.iconParams = new LinearLayout.LayoutParams(iconHeight * 8 / 5, iconHeight);
	}

	public CardListAdapter(Activity activity, JSONArray cardArray,
			View.OnTouchListener listener) {
		this(activity, cardArray);
		this.touchListener = listener;
	}

	/**
	 * notifyDataSetChanged rebinds the visible rows, so the old highlight is cleared and the new
	 * one painted in the same pass.
	 */
	public final void setSelectedPosition(int position) {
		Log.v(logTag, "Setting selected element as [" + position + "]");
		this.selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return cards.length();
	}

	@Override
	public final Object getItem(int i) {
		// When JSONArray.get throws, for example because there is no value at index i, the trace
		// is printed and null is returned.
		Object item = null;
		try {
			item = cards.get(i);
			return item;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return item;
	}

	@Override
	public final long getItemId(int i) {
		// Ids are plain positions, so an id names the same card only while cards is not reordered
		// or shortened.
		return i;
	}

	@Override
	public final View getView(final int i, View convertView,
			ViewGroup parent) {
		View rowView = null;
		ViewHolder holder = null;
		// The whole view tree is built only here. Recycled rows skip straight to the refill code
		// below.
		if (convertView == null) {
			LinearLayout rowLayout = new LinearLayout(activity);
			LinearLayout.LayoutParams outerHorizontalLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			rowLayout.setLayoutParams(outerHorizontalLayoutParams);
			rowLayout.setOrientation(LinearLayout.HORIZONTAL);
			// Both columns have width 0 and weight 1 against a weight sum of 2, so each column
			// takes half of the row's width.
			rowLayout.setWeightSum(2f);

			LinearLayout outerInnerLeftLayout = new LinearLayout(activity);
			LinearLayout.LayoutParams outerInnerLeftLayoutParams = new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			outerInnerLeftLayout.setLayoutParams(outerInnerLeftLayoutParams);
			outerInnerLeftLayout
			.setId(123654790);
			outerInnerLeftLayout.setOrientation(LinearLayout.VERTICAL);
			// The three left sub-rows have height 0 and weight 1 against a weight sum of 3, so
			// each gets a third of the column's height.
			outerInnerLeftLayout.setWeightSum(3f);
			outerInnerLeftLayout.setPadding(10, 10, 0, 10);

			LinearLayout outerInnerRightLayout = new LinearLayout(activity);
			// The right column reuses the left column's params object, so both columns share one
			// weight and size.
			outerInnerRightLayout.setLayoutParams(outerInnerLeftLayoutParams);
			outerInnerRightLayout.setOrientation(LinearLayout.VERTICAL);
			outerInnerRightLayout.setPadding(10, 20, 10, 10);

			// One params object is shared by all three left sub-rows.
			LinearLayout.LayoutParams innerInnerHorizontalLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, 0, 1);

			LinearLayout innerInnerLeftFirstLayout = new LinearLayout(activity);
			innerInnerLeftFirstLayout.setGravity(Gravity.CENTER_VERTICAL);
			innerInnerLeftFirstLayout
					.setLayoutParams(innerInnerHorizontalLayoutParams);

			LinearLayout innerInnerLeftSecondLayout = new LinearLayout(activity);
			innerInnerLeftSecondLayout.setGravity(Gravity.CENTER_VERTICAL);
			innerInnerLeftSecondLayout
					.setLayoutParams(innerInnerHorizontalLayoutParams);

			LinearLayout innerInnerLeftThirdLayout = new LinearLayout(activity);
			innerInnerLeftThirdLayout.setGravity(Gravity.CENTER_VERTICAL);
			innerInnerLeftThirdLayout
					.setLayoutParams(innerInnerHorizontalLayoutParams);

			// One params object is shared by the three right cells, and each cell is centred
			// vertically.
			RelativeLayout.LayoutParams innerInnerRightLayoutParams = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			innerInnerRightLayoutParams
					.addRule(RelativeLayout.CENTER_VERTICAL);

			RelativeLayout innerInnerRightFirstLayout = new RelativeLayout(
					activity);
			innerInnerRightFirstLayout
					.setLayoutParams(innerInnerRightLayoutParams);

			RelativeLayout innerInnerRightSecondLayout = new RelativeLayout(
					activity);
			innerInnerRightSecondLayout
					.setLayoutParams(innerInnerRightLayoutParams);

			RelativeLayout innerInnerRightThirdLayout = new RelativeLayout(
					activity);
			innerInnerRightThirdLayout
					.setLayoutParams(innerInnerRightLayoutParams);

			// The returned view is this vertical container around the row, so the background, tag
			// and touch listener are all set on it.
			final LinearLayout containerLayout = new LinearLayout(activity);
			rowView = containerLayout;

			containerLayout.setOrientation(LinearLayout.VERTICAL);

			holder = new ViewHolder();
			holder.logo = new ImageView(activity);
			holder.issuer = new TextView(activity);
			ViewStyles.styleText(holder.issuer, true, activity);
			holder.issuer.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					ViewStyles.getFontSize("quick_pay_bank_size",
							activity.getApplicationContext()));
			holder.issuer.setSingleLine(true);
			holder.issuer.setEllipsize(TruncateAt.END);

			holder.cardType = new TextView(activity);
			LinearLayout.LayoutParams bankTextLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			holder.cardType.setLayoutParams(bankTextLayoutParams);
			holder.cardType.setGravity(Gravity.CENTER_VERTICAL
					| Gravity.RIGHT);
			ViewStyles.styleText(holder.cardType,
					activity);
			holder.cardType.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					ViewStyles.getFontSize("quick_pay_bank_size",
							activity.getApplicationContext()));

			holder.customerName = new TextView(activity);
			ViewStyles.styleText(holder.customerName,
					activity);
			holder.customerName.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					ViewStyles.getFontSize("quick_pay_bank_size",
							activity.getApplicationContext()));
			holder.customerName.setSingleLine(true);
			holder.customerName.setEllipsize(TruncateAt.END);

			holder.cardEnd = new TextView(activity);
			bankTextLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			holder.cardEnd.setLayoutParams(bankTextLayoutParams);
			ViewStyles.styleText(holder.cardEnd,
					activity);
			holder.cardEnd.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					ViewStyles.getFontSize("quick_pay_bank_size",
							activity.getApplicationContext()));
			holder.cardEnd.setGravity(Gravity.CENTER_VERTICAL
					| Gravity.RIGHT);

			holder.expiry = new TextView(activity);
			holder.expiry
					.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
			holder.expiry.setGravity(Gravity.CENTER_VERTICAL
					| Gravity.RIGHT);
			ViewStyles.styleText(holder.expiry,
					activity);

			innerInnerLeftFirstLayout.addView(holder.logo, iconParams);
			innerInnerLeftFirstLayout.addView(holder.issuer);

			// empty middle row on the left side
			holder.spacer = new TextView(activity);
			holder.customerName.setText("");
			innerInnerLeftSecondLayout.addView(holder.spacer);
			innerInnerLeftThirdLayout.addView(holder.customerName);

			outerInnerLeftLayout.addView(innerInnerLeftFirstLayout);
			outerInnerLeftLayout.addView(innerInnerLeftSecondLayout);
			outerInnerLeftLayout.addView(innerInnerLeftThirdLayout);

			innerInnerRightFirstLayout.addView(holder.cardType);
			innerInnerRightSecondLayout.addView(holder.cardEnd);
			innerInnerRightThirdLayout.addView(holder.expiry);

			outerInnerRightLayout.addView(innerInnerRightFirstLayout);
			outerInnerRightLayout.addView(innerInnerRightSecondLayout);
			outerInnerRightLayout.addView(innerInnerRightThirdLayout);

			rowLayout.addView(outerInnerLeftLayout);
			rowLayout.addView(outerInnerRightLayout);

			containerLayout.addView(rowLayout);
			if (this.touchListener != null) {
				rowView.setOnTouchListener(this.touchListener);
			}
			// The tag is how the convertView branch gets this holder back.
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			rowView = convertView;
		}
		// Every text is cleared first. If a key is missing and an exception stops the fill
		// part-way, later fields stay empty instead of showing a previous card's values.
		holder.issuer.setText("");
		holder.cardType.setText("");
		holder.customerName.setText("");
		holder.cardEnd.setText("");
		holder.expiry.setText("");
		try {
			// An element that is not a JSONObject throws ClassCastException, which is not caught
			// here.
			JSONObject image = (JSONObject) this.cards.get(i);
			// Networks are matched without regard to case, so "VISA" and "visa" both pick the
			// first branch.
			if ("visa".equalsIgnoreCase(((JSONObject) image).get(
					"cardnetwork").toString())) {
				holder.logo.setImageBitmap(visaBitmap);
			} else if ("master".equalsIgnoreCase(((JSONObject) image).get(
					"cardnetwork").toString())) {
				holder.logo.setImageBitmap(masterBitmap);
			} else if ("maestro".equalsIgnoreCase(((JSONObject) image).get(
					"cardnetwork").toString())) {
				holder.logo.setImageBitmap(maestroBitmap);
			} else if ("amex".equalsIgnoreCase(((JSONObject) image).get(
					"cardnetwork").toString())) {
				holder.logo.setImageBitmap(amexBitmap);
			} else if ("diners".equalsIgnoreCase(((JSONObject) image).get(
					"cardnetwork").toString())) {
				holder.logo.setImageBitmap(dinersBitmap);
			} else if ("rupay".equalsIgnoreCase(((JSONObject) image).get(
					"cardnetwork").toString())) {
				holder.logo.setImageBitmap(rupayBitmap);
			} else {
				// Any cardnetwork value outside the six listed ones hides the logo view entirely.
				holder.logo.setVisibility(View.GONE);
			}
			// The leading space separates the issuer text from the logo beside it.
			holder.issuer.setText(" ".concat(((JSONObject) image).get(
					"issuer").toString()));
			// An accounttype of "cc", in any case, shows "Credit Card". Every other present value
			// shows "Debit Card".
			if (((JSONObject) image).get("accounttype").toString()
					.equalsIgnoreCase("cc")) {
				holder.cardType.setText("Credit Card");
			} else {
				holder.cardType.setText("Debit Card");
			}

			holder.customerName.setText(((JSONObject) image).get(
					"customername").toString());
			// For example, a cardend of "1234" is shown as "**** 1234".
			holder.cardEnd.setText("**** ".concat(((JSONObject) image)
					.get("cardend").toString()));
			holder.expiry.setText("expires on ".concat(
					((JSONObject) image).get("expdate").toString())
					.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
			// For NumberFormatException, the issuer label gets a fixed text instead of the card's
			// issuer.
			holder.issuer.setText("testingDate");
		}

		// Recycled rows may still carry a highlight, so every row that is not the selected
		// position is reset to colour 0, which is transparent.
		if (this.selectedPosition == -1 || this.selectedPosition != i) {
			rowView.setBackgroundColor(0);
		} else {
			Log.v(this.logTag, "Found selected element as ["
					+ this.selectedPosition + "]");
			// The highlight colour is looked up by name through ViewStyles on each bind.
			rowView.setBackgroundColor(ViewStyles
					.getColor("bd_label_bg_clicked", activity));
		}

		return rowView;
	}

	@Override
	public final boolean hasStableIds() {
		return true;
	}
}
