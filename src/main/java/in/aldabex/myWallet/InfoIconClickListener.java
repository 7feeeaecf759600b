/*
 * Shows the wallet info dialog over the fragment's activity when the info icon is tapped, then
 * sets its window to full width and content height; the size is applied after show().
 */
package in.aldabex.myWallet;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import in.aldabex.dialog.WalletInfoDialog;

final class InfoIconClickListener implements View.OnClickListener {

    final MyWalletFragment fragment;

    InfoIconClickListener(MyWalletFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Dialog walletInfoDialog = new WalletInfoDialog(fragment.getActivity());
        walletInfoDialog.show();
        walletInfoDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
