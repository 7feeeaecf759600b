/*
 * Spinner adapter over a list of strings. The closed spinner uses ArrayAdapter's default
 * simple_list_item_1 row. getDropDownView inflates the brand_name layout through a
 * ThemedSpinnerAdapter.Helper, so drop-down rows follow the theme the spinner passes to
 * setDropDownViewTheme.
 */
package in.aldabex.serviceRequest;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.ThemedSpinnerAdapter;

import in.aldabex.R;
import in.aldabex.common.models.CountryModel;

import java.util.ArrayList;
import java.util.List;

public final class StateSpinnerAdapter extends ArrayAdapter<String> implements ThemedSpinnerAdapter {

    private final ThemedSpinnerAdapter.Helper themeWrapper;

    private final Context context; // To hold the context
    private List<CountryModel> countries = new ArrayList<>();

    /**
     * Set from the constructor's list, which is also handed to the superclass, so the drop-down
     * rows and ArrayAdapter work from the same items.
     */
    private List<String> items = new ArrayList<>();

    public StateSpinnerAdapter(final Context context, final List<String> objects) {
        super(context, android.R.layout.simple_list_item_1, objects);

        this.themeWrapper = new ThemedSpinnerAdapter.Helper(context);
        this.context = context;
        this.items = objects;  // Get the list items
    }

    @Override
    public final View getDropDownView(final int position, final View convertView, final ViewGroup parent) {

        View view = convertView;

        // A recycled convertView is reused as is, and only a new row goes through the themed
        // inflater. Either way, the state_name text is set below.
        if (view == null) {
            //use the dropdown theme for items in the drop-down
            view = themeWrapper.getDropDownViewInflater()
                    .inflate(R.layout.brand_name, parent, false);
        }

        final TextView cityName = view.findViewById(R.id.state_name);

        cityName.setText(items.get(position));  // Get the respective items

        return view;
    }

    @Override
    public final Resources.Theme getDropDownViewTheme() {
        return themeWrapper.getDropDownViewTheme();
    }

    /**
     * The spinner calls this to supply the drop-down theme; storing it in the helper changes the
     * inflater used for new drop-down rows.
     */
    @Override
    public final void setDropDownViewTheme(final Resources.Theme theme) {
        themeWrapper.setDropDownViewTheme(theme);
    }
}
