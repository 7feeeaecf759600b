/*
 * Feeds a spinner from a list of door-step products, showing each product's name. The closed view
 * and the drop-down rows inflate the same brand_name layout through the theme helper, so rows
 * follow the drop-down theme the spinner sets.
 */
package in.aldabex.doorstepRequest;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.ThemedSpinnerAdapter;

import in.aldabex.R;

import java.util.ArrayList;

public final class DoorStepProductAdapter extends ArrayAdapter<DoorStepProductListModel> implements ThemedSpinnerAdapter {

    private ArrayList<DoorStepProductListModel> items;
    private final ThemedSpinnerAdapter.Helper themeWrapper;
    private final Context context;

    public DoorStepProductAdapter(Context context, ArrayList<DoorStepProductListModel> items) {
        // The built-in layout passed here is never used, because both view methods inflate
        // brand_name themselves.
        super(context, android.R.layout.simple_list_item_1,items);
        this.context = context;
        // The same list given to the superclass, read directly by position in both view methods.
        this.items = items;
        this.themeWrapper = new ThemedSpinnerAdapter.Helper(context);
    }


    @Override
    public Resources.Theme getDropDownViewTheme() {
        return this.themeWrapper.getDropDownViewTheme();
    }

    public void setDropDownViewTheme(Resources.Theme theme) {
        this.themeWrapper.setDropDownViewTheme(theme);
    }

    /**
     * The closed spinner hides the separator and adds 5 pixels of bottom padding under the name.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        if (vi == null) {
            vi = this.themeWrapper.getDropDownViewInflater().inflate(R.layout.brand_name, parent, false);
        }
        TextView textView = vi.findViewById(R.id.state_name);
          vi.findViewById(R.id.separator).setVisibility(View.GONE);
        textView.setText(items.get(position).getName());
        textView.setPadding(0, 0, 0, 5);
        return vi;
    }

    /**
     * Drop-down rows keep the separator as the layout defines it and set only the name, reusing
     * convertView when given.
     */
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        if (vi == null) {
            vi = this.themeWrapper.getDropDownViewInflater().inflate(R.layout.brand_name, parent, false);
        }
        TextView textView = vi.findViewById(R.id.state_name);
        textView.setText(items.get(position).getName());
        return vi;
    }
}
