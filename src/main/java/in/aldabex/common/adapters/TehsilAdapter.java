/*
 * Presents tehsil records in a spinner by writing each record's name into the state_name text view
 * of the brand_name layout. Both view methods inflate through the ThemedSpinnerAdapter helper, so
 * the open list follows the spinner's popup theme. The closed view reuses the layout with the
 * separator hidden and padding reset.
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
import in.aldabex.common.models.TehsilModel;

import java.util.ArrayList;

public final class TehsilAdapter extends ArrayAdapter<TehsilModel> implements ThemedSpinnerAdapter {
    private final Context context;
    private ArrayList<TehsilModel> tehsils;

    private final ThemedSpinnerAdapter.Helper themeHelper;

    /**
     * ArrayAdapter counts rows from this list, and both view methods read names from it by
     * position.
     */
    public TehsilAdapter(Context context, ArrayList<TehsilModel> tehsils) {
        super(context, android.R.layout.simple_list_item_1, tehsils);
        this.context = context;
        this.tehsils = tehsils;

        themeHelper = new ThemedSpinnerAdapter.Helper(context);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = themeHelper.getDropDownViewInflater().inflate(
                    R.layout.brand_name, parent, false);
        }
        TextView tehsil_name = convertView.findViewById(R.id.state_name);
        tehsil_name.setText(tehsils.get(position).getName());
        return convertView;
    }

    @Override
    public Resources.Theme getDropDownViewTheme() {
        return themeHelper.getDropDownViewTheme();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = themeHelper.getDropDownViewInflater().inflate(
                    R.layout.brand_name, parent, false);
        }
        TextView tehsil_name = convertView.findViewById(R.id.state_name);
        convertView.findViewById(R.id.separator).setVisibility(View.GONE);
        tehsil_name.setText(tehsils.get(position).getName());
        // Pixel padding of 0, 0, 0, 5 leaves 5 px under the text and none on the other sides.
        tehsil_name.setPadding(0,0,0,5);
        return convertView;
    }

    @Override
    public void setDropDownViewTheme(Resources.Theme theme) {
        themeHelper.setDropDownViewTheme(theme);
    }
}
