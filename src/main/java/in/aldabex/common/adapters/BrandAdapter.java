/*
 * Turns a list of brand records into spinner rows, showing each record's brand name in the single
 * text view of the brand_name layout. The closed spinner and its open list share that layout. The
 * closed view hides the separator, while list rows keep it. A ThemedSpinnerAdapter helper holds
 * the popup theme a spinner passes in, and both view methods inflate through its inflater so new
 * rows take that theme.
 */
package in.aldabex.common.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.ThemedSpinnerAdapter;

import in.aldabex.R;
import in.aldabex.common.models.BrandModel;

import java.util.ArrayList;

public final class BrandAdapter extends ArrayAdapter<BrandModel> implements ThemedSpinnerAdapter {
    private final Context context;
    private ArrayList<BrandModel> brands = new ArrayList<>();

    private final ThemedSpinnerAdapter.Helper themeHelper;

    public BrandAdapter(Context context, ArrayList<BrandModel> brands) {
        super(context, android.R.layout.simple_list_item_1, brands);
        this.context = context;
        this.brands = brands;

        // The helper starts with no popup theme, so until setDropDownViewTheme is called its
        // inflater uses the given context's theme.
        themeHelper = new ThemedSpinnerAdapter.Helper(context);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = themeHelper.getDropDownViewInflater().inflate(
                    R.layout.brand_name, parent, false);
        }
        TextView brand_name = convertView.findViewById(R.id.state_name);
        // Reads the list given to the constructor directly, so a position past its end throws
        // IndexOutOfBoundsException.
        brand_name.setText(brands.get(position).getBrand_name());
        return convertView;
    }

    @Override
    public Resources.Theme getDropDownViewTheme() {
        // Returns the theme last set through setDropDownViewTheme, or null if none has been set.
        return themeHelper.getDropDownViewTheme();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = themeHelper.getDropDownViewInflater().inflate(
                    R.layout.brand_name, parent, false);
        }
        TextView brand_name = convertView.findViewById(R.id.state_name);
        convertView.findViewById(R.id.separator).setVisibility(View.GONE);
        brand_name.setText(brands.get(position).getBrand_name());

        return convertView;
    }

    @Override
    public void setDropDownViewTheme(Resources.Theme theme) {
        // Stores the theme in the helper, after which its inflater creates new rows with it; rows
        // already inflated keep the theme they were built with.
        themeHelper.setDropDownViewTheme(theme);
    }
}
