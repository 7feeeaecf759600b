/*
 * Shows tractor model records in a spinner, using each record's model name as the row text in the
 * state_name view of the brand_name layout. The same layout serves the closed view and the open
 * list, both inflated through the ThemedSpinnerAdapter helper so popup-theme changes reach new
 * rows. The closed view hides the separator and keeps the layout's padding.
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
import in.aldabex.common.models.TractorModelsModel;

import java.util.ArrayList;

public final class TractorModelAdapter extends ArrayAdapter<TractorModelsModel> implements ThemedSpinnerAdapter {
    private final Context context;
    private ArrayList<TractorModelsModel> tractorModels = new ArrayList<>();

    private final ThemedSpinnerAdapter.Helper themeHelper;

    public TractorModelAdapter(Context context, ArrayList<TractorModelsModel> tractorModels) {
        super(context, android.R.layout.simple_list_item_1, tractorModels);
        this.context = context;
        this.tractorModels = tractorModels;

        themeHelper = new ThemedSpinnerAdapter.Helper(context);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = themeHelper.getDropDownViewInflater().inflate(
                    R.layout.brand_name, parent, false);
        }
        TextView tractor_model_name = convertView.findViewById(R.id.state_name);
        // Names are read from the constructor's list by position, so a position beyond its end
        // throws IndexOutOfBoundsException.
        tractor_model_name.setText(tractorModels.get(position).getModel_name());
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
        TextView tractor_model_name = convertView.findViewById(R.id.state_name);
        // The separator is hidden only in the closed view; list rows keep it.
        convertView.findViewById(R.id.separator).setVisibility(View.GONE);
        tractor_model_name.setText(tractorModels.get(position).getModel_name());
        return convertView;
    }

    @Override
    public void setDropDownViewTheme(Resources.Theme theme) {
        themeHelper.setDropDownViewTheme(theme);
    }
}
