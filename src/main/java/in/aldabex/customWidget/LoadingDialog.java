/*
 * Wraps a Dialog that shows the inflated progress layout inside a full-size RelativeLayout, with
 * no title bar, a transparent background and a light dim. The user cannot cancel the dialog. show
 * and dismiss act only when the current showing state calls for it, and they print any exception
 * instead of throwing it.
 */
package in.aldabex.customWidget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import in.aldabex.R;

public final class LoadingDialog {

    Dialog dialog;

    public LoadingDialog(Context context) {

        final View view = LayoutInflater.from(context).inflate(R.layout.custom_progess_layout, null);

        dialog = new Dialog(context);
        // The title feature has to be requested before content is set on the window, so this comes
        // ahead of setContentView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        final RelativeLayout root = new RelativeLayout(context);
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        root.setLayoutParams(params);
        root.addView(view);

        // The same MATCH_PARENT params are reused for the window content so the wrapper fills the
        // dialog window.
        dialog.getWindow().setContentView(root,params);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A dim of 0.1 darkens what lies behind the dialog only slightly.
        dialog.getWindow().setDimAmount(0.1f);
    }

    public final void show() {
        try {
            if (!dialog.isShowing() && dialog != null)
                dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void dismiss() {
        try {
            if (dialog.isShowing() && dialog != null)
                dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
