/*
 * Spinner adapter for IdValueModel entries that shows each entry's value in the brand_name row
 * layout. Rows in the open dropdown show the value as-is, while the closed spinner shows it
 * upper-cased with the row's separator hidden. ThemedSpinnerAdapter.Helper supplies the inflater
 * and the dropdown theme that the spinner passes in.
 */
package in.aldabex.crop;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.ThemedSpinnerAdapter;

import in.aldabex.R;
import in.aldabex.common.models.IdValueModel;

import java.util.List;

public final class AreaUnitAdapter extends ArrayAdapter<IdValueModel> implements ThemedSpinnerAdapter {

    /**
     * The same list passed to super, so positions here match the caller's list, which
     * AddCropFragment relies on when it reads a selected position.
     */
    private List<IdValueModel> items;
    private final Context context;
    private final ThemedSpinnerAdapter.Helper themeWrapper;

    public AreaUnitAdapter(Context context, List<IdValueModel> mockPlanetModels) {
        // The built-in layout given to super is never inflated, because both view methods below
        // inflate brand_name themselves.
        super(context, android.R.layout.simple_list_item_1, mockPlanetModels);
        this.context = context;
        this.items = mockPlanetModels;
        themeWrapper = new ThemedSpinnerAdapter.Helper(context);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is; the layout is inflated only when none is given.
        if (convertView == null) {
            LayoutInflater layoutInflater = themeWrapper.getDropDownViewInflater();
            convertView = layoutInflater.inflate(R.layout.brand_name, parent, false);
        }

        TextView titleTextView = convertView.findViewById(R.id.state_name);

        titleTextView.setText(items.get(position).getValue());

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The closed view also uses the dropdown inflater, so it takes the dropdown theme too.
            LayoutInflater layoutInflater = themeWrapper.getDropDownViewInflater();
            convertView = layoutInflater.inflate(R.layout.brand_name, parent, false);
        }

        TextView titleTextView = convertView.findViewById(R.id.state_name);
        View separatorView = convertView.findViewById(R.id.separator);
        separatorView.setVisibility(View.GONE);
        // A null value throws here, unlike the dropdown row, which passes it straight to setText.
        titleTextView.setText(items.get(position).getValue().toUpperCase());

        return convertView;
    }

    @Override
    public Resources.Theme getDropDownViewTheme() {
        return themeWrapper.getDropDownViewTheme();
    }

    @Override
    public void setDropDownViewTheme(Resources.Theme theme) {
        // The stored theme is what getDropDownViewInflater uses for later inflation.
        themeWrapper.setDropDownViewTheme(theme);
    }
}
