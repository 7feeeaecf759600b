/*
 * Adapts state records for a spinner, showing each record's name in the state_name text view of
 * the brand_name row layout. The closed view and the open list inflate the same layout through the
 * ThemedSpinnerAdapter helper. The closed view then hides the separator and sets its own padding.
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
import in.aldabex.common.models.StateModel;

import java.util.ArrayList;

public final class StateAdapter extends ArrayAdapter<StateModel> implements ThemedSpinnerAdapter {
    private final Context context;
    private ArrayList<StateModel> states;

    private final ThemedSpinnerAdapter.Helper themeHelper;

    public StateAdapter(Context context, ArrayList<StateModel> states) {
        super(context, android.R.layout.simple_list_item_1, states);
        this.context = context;
        this.states = states;

        themeHelper = new ThemedSpinnerAdapter.Helper(context);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = themeHelper.getDropDownViewInflater().inflate(
                    R.layout.brand_name, parent, false);
        }
        TextView state_name = convertView.findViewById(R.id.state_name);
        // The position indexes the constructor's list directly, so it must lie within that list.
        state_name.setText(states.get(position).getName());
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
        TextView state_name = convertView.findViewById(R.id.state_name);
        convertView.findViewById(R.id.separator).setVisibility(View.GONE);
        state_name.setText(states.get(position).getName());
        // Padding is in pixels: 0 on the left, top and right and 5 at the bottom, replacing the
        // layout's padding on this view.
        state_name.setPadding(0,0,0,5);
        return convertView;
    }

    @Override
    public void setDropDownViewTheme(Resources.Theme theme) {
        themeHelper.setDropDownViewTheme(theme);
    }
}
