/*
 * Opens the tractor form fragment in edit mode for one row of the tractor list. On click it copies
 * that row's tractor, make and model ids, purchase year and registration number into a Bundle and
 * sets the edit flag. It then adds the fragment to the activity's container with a back-stack
 * entry, so Back returns to the list.
 */
package in.aldabex.myTractor;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import in.aldabex.R;

final class TractorEditClickListener implements View.OnClickListener {

    final TractorListAdapter adapter;
    final int position;

    /**
     * Keeps the adapter, not a record, so the record is read from adapter.tractors when the click
     * happens; position must still be a valid index in that list then, or get throws
     * IndexOutOfBoundsException.
     */
    TractorEditClickListener(TractorListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        AddTractorFragment tractorEditFragment = new AddTractorFragment();
        Bundle arguments = new Bundle();
        arguments.putString("tractor_id", adapter.tractors.get(position).getTractor_id());
        arguments.putString("tractor_brand_id", adapter.tractors.get(position).getMake_id());
        arguments.putString("tractor_model_id", adapter.tractors.get(position).getModel_id());
        arguments.putString("tractor_purchasing_year", adapter.tractors.get(position).getYear_of_purchase());
        arguments.putString("tractor_rc_number", adapter.tractors.get(position).getRegistration_no());
        arguments.putBoolean("tractor_edit", true);

        ((AppCompatActivity) adapter.context).getSupportFragmentManager().beginTransaction().add(R.id.container, tractorEditFragment.newInstance(arguments)).addToBackStack(AddTractorFragment.class.getName()).commit();
    } // onClick

}
