/*
 * Feeds IdValueModel entries to a spinner, showing each entry's value text in the brand_name
 * layout for both the closed view and the drop-down rows. A ThemedSpinnerAdapter.Helper keeps the
 * drop-down theme set through setDropDownViewTheme and supplies the inflater used for new rows.
 */
package in.aldabex.exchange;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.ThemedSpinnerAdapter;

import in.aldabex.R;
import in.aldabex.common.models.IdValueModel;

import java.util.ArrayList;

/**
 * Themed spinner adapter that shows the value of each IdValueModel.
 */
public final class IdValueArrayAdapter extends ArrayAdapter<IdValueModel> implements ThemedSpinnerAdapter {
    private final Context context;
    /**
     * The same list given to the ArrayAdapter superclass; both view methods read their text from
     * it by position.
     */
    private ArrayList<IdValueModel> items;
    private final ThemedSpinnerAdapter.Helper themeDelegate;

    public IdValueArrayAdapter(@NonNull Context context, @NonNull ArrayList<IdValueModel> items) {
        // Both view methods below inflate brand_name themselves, so the simple_list_item_1 layout
        // passed here is not the one shown.
        super(context, android.R.layout.simple_list_item_1, items);
        this.context = context;
        this.items = items;
        themeDelegate = new ThemedSpinnerAdapter.Helper(context);
    }

    @NonNull
    @Override
    public final View getDropDownView(int position, View view, @NonNull ViewGroup parent) {
        // A recycled view is reused as it is, and only its text is replaced.
        if (view == null) {
            LayoutInflater inflater = themeDelegate.getDropDownViewInflater();
            view = inflater.inflate(R.layout.brand_name, parent, false);
        }
        TextView saledBrand = view.findViewById(R.id.state_name);
        saledBrand.setText(items.get(position).getValue());
        return view;
    }

    @Override
    public final Resources.Theme getDropDownViewTheme() {
        return themeDelegate.getDropDownViewTheme();
    }

    @NonNull
    @Override
    public final View getView(int position, View view, @NonNull ViewGroup parent) {
        if (view == null) {
            // The closed view also uses the drop-down inflater, so it takes the same theme as the
            // drop-down rows.
            LayoutInflater inflater = themeDelegate.getDropDownViewInflater();
            view = inflater.inflate(R.layout.brand_name, parent, false);
        }
        TextView saledBrand = view.findViewById(R.id.state_name);
        // The separator is hidden only in the closed view; drop-down rows keep it as inflated.
        view.findViewById(R.id.separator).setVisibility(View.GONE);
        saledBrand.setText(items.get(position).getValue());
        return view;
    }

    @Override
    public final void setDropDownViewTheme(Resources.Theme theme) {
        themeDelegate.setDropDownViewTheme(theme);
    }
}
