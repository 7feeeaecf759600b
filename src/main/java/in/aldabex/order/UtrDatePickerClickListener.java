/*
 * Opens a date picker for the date field of a saved, editable UTR row and writes the chosen date
 * into that field. The picker starts on today's date and also stores today in the fragment's
 * selected-date fields. Unlike the picker for new rows, it sets no date limits.
 */
package in.aldabex.order;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;

final class UtrDatePickerClickListener implements View.OnClickListener {
  final OrderDetailFragment fragment;
  final EditText dateField;

  UtrDatePickerClickListener(OrderDetailFragment fragment, EditText dateField) {
    this.fragment = fragment;
    this.dateField = dateField;
  }

  @Override
  public void onClick(View v) {

    Calendar cal = Calendar.getInstance();
    fragment.selectedYear = cal.get(Calendar.YEAR);
    fragment.selectedMonth = cal.get(Calendar.MONTH);
    fragment.selectedDay = cal.get(Calendar.DAY_OF_MONTH);

    DatePickerDialog datePickerDialog= new DatePickerDialog(fragment.getActivity(), new DatePickerDialog.OnDateSetListener() {
      @Override
      public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Months from DatePicker start at 0, so month + 1 gives day-month-year text without zero
        // padding.
        dateField.setText(dayOfMonth + "-" + (month+1) + "-" + year);
      }
    },fragment.selectedYear,fragment.selectedMonth,fragment.selectedDay
    );

    datePickerDialog.show();
  }
}
