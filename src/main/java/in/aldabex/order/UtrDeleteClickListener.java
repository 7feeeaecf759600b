/*
 * Confirms and carries out the deletion of one saved UTR row. The dialog cannot be dismissed by
 * tapping outside it. Yes starts the fragment's DeleteUtrTask with the entry's id and removes the
 * row at once, without waiting for the server's reply. No only closes the dialog.
 */
package in.aldabex.order;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import in.aldabex.R;

final class UtrDeleteClickListener implements View.OnClickListener {
  final OrderDetailFragment fragment;
  final UTRModelList.UtrEntry utrEntry;

  UtrDeleteClickListener(OrderDetailFragment fragment, UTRModelList.UtrEntry utrEntry) {
    this.fragment = fragment;
    this.utrEntry = utrEntry;
  }

  @Override
  public void onClick(View view) {
    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
    builder.setCancelable(false);
    builder.setMessage(fragment.getActivity().getResources().getString(R.string.delete_utr_message));
    builder.setPositiveButton(fragment.getActivity().getResources().getString(R.string.text_yes), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // The row is removed right after the task starts, so DeleteUtrTask's empty-container check
        // already sees it gone.
        fragment.new DeleteUtrTask().execute(utrEntry.id);
        // The clicked cross button's parent is the view that is removed, taken out of its own
        // parent.
        View singleviewRemoveGroup = (View) view.getParent();
        ViewGroup p = (ViewGroup) singleviewRemoveGroup
            .getParent();
        p.removeView(singleviewRemoveGroup);
        p.invalidate();
        dialog.cancel();
      }
    });
    builder.setNegativeButton(fragment.getActivity().getResources().getString(R.string.text_no), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
      }
    });
    AlertDialog alert11 = builder.create();
    alert11.show();
  }
}
