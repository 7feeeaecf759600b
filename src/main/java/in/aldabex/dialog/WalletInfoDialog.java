/*
 * A plain dialog with no title that shows the wallet info layout and can only be closed through
 * its cross icon, because back presses and outside taps are disabled.
 */
package in.aldabex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import in.aldabex.R;

public class WalletInfoDialog extends Dialog {
    private static final String logTag = "d";
    public WalletInfoDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_wallet_info);
        setCancelable(false);
        ImageView crossBtn=(ImageView)findViewById(R.id.dialog_img_cross);
        crossBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
