/*
 * Fills a spinner with village records, taking each record's village name as the text of the
 * state_name view in the brand_name layout. The closed view and the open list inflate that layout
 * through the ThemedSpinnerAdapter helper, which follows the popup theme set by
 * setDropDownViewTheme. The closed view also hides the separator and resets padding.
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
import in.aldabex.common.models.VillageModel;

import java.util.ArrayList;

public final class VillageAdapter extends ArrayAdapter<VillageModel> implements ThemedSpinnerAdapter {
    private final Context context;
    private ArrayList<VillageModel> villages;

    private final ThemedSpinnerAdapter.Helper themeHelper;

    public VillageAdapter(Context context, ArrayList<VillageModel> villages) {
        super(context, android.R.layout.simple_list_item_1, villages);
        this.context = context;
        this.villages = villages;

        themeHelper = new ThemedSpinnerAdapter.Helper(context);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Inflation happens only when no view is recycled; the name is set on every call because a
        // recycled row may show another village.
        if (convertView == null) {
            convertView = themeHelper.getDropDownViewInflater().inflate(
                    R.layout.brand_name, parent, false);
        }
        TextView village_name = convertView.findViewById(R.id.state_name);
        village_name.setText(villages.get(position).getVillage_name());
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
        TextView village_name = convertView.findViewById(R.id.state_name);
        convertView.findViewById(R.id.separator).setVisibility(View.GONE);
        village_name.setText(villages.get(position).getVillage_name());
        // Padding in pixels is 0 left, 0 top, 0 right and 5 bottom, overriding the layout's
        // padding.
        village_name.setPadding(0,0,0,5);
        return convertView;
    }

    @Override
    public void setDropDownViewTheme(Resources.Theme theme) {
        themeHelper.setDropDownViewTheme(theme);
    }
}
