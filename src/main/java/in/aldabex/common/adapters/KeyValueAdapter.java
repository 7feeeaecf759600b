/*
 * Lists key–value records in a spinner but shows only each record's value; the key is not
 * displayed. Rows come from the brand_name layout, inflated through the ThemedSpinnerAdapter
 * helper so they follow any popup theme the spinner hands over.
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
import in.aldabex.common.models.KeyValueModel;

import java.util.ArrayList;

public final class KeyValueAdapter extends ArrayAdapter<KeyValueModel> implements ThemedSpinnerAdapter {
    private final Context context;
    private ArrayList<KeyValueModel> keyValues = new ArrayList<>();

    private final ThemedSpinnerAdapter.Helper themeHelper;

    public KeyValueAdapter(Context context, ArrayList<KeyValueModel> keyValues) {
        super(context, android.R.layout.simple_list_item_1, keyValues);
        this.context = context;
        this.keyValues = keyValues;

        themeHelper = new ThemedSpinnerAdapter.Helper(context);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = themeHelper.getDropDownViewInflater().inflate(
                    R.layout.brand_name, parent, false);
        }
        TextView brand_name = convertView.findViewById(R.id.state_name);
        // The text comes from getValue(). To map a selection back to its key, read the record at
        // the same position in the list.
        brand_name.setText(keyValues.get(position).getValue());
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
        TextView brand_name = convertView.findViewById(R.id.state_name);
        // The closed view hides the separator so only the value shows; list rows keep theirs.
        convertView.findViewById(R.id.separator).setVisibility(View.GONE);
        brand_name.setText(keyValues.get(position).getValue());

        return convertView;
    }

    @Override
    public void setDropDownViewTheme(Resources.Theme theme) {
        themeHelper.setDropDownViewTheme(theme);
    }
}
