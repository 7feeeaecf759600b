/*
 * Shows the shared exchange form as a dialog during checkout and routes the form's callbacks back
 * to it. onAttach points the static helpers the form uses at this activity, onCreate turns dialog
 * mode on, and onCreateDialog builds the form. Picker results and permission answers forwarded by
 * HomeActivity go to the form's static handlers. onDismiss rebuilds the checkout screen.
 */
package in.aldabex.cart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import in.aldabex.R;
import in.aldabex.common.helpers.PermissionHelper;
import in.aldabex.customWidget.LoadingDialog;
import in.aldabex.dialog.TractorExchangeDialog;
import in.aldabex.tractor.TractorDetailFragment;

/**
 * Tractor exchange step of checkout. The exchange form is dialog.TractorExchangeDialog, the same
 * one the tractor detail screen opens; this fragment shows it from the checkout's back stack and
 * leaves the back stack when the form is closed or saved. The form's photo pickers answer to
 * this step: HomeActivity hands it the camera's and the gallery's results, and the permission
 * answer, as the tractor detail screen gets them there.
 */
public class TractorExchangeFragment extends DialogFragment {

    /**
     * The same 333 that AppUtils.requestCameraPermission asks under, so that answer is recognised
     * here.
     */
    private static final int CAMERA_PERMISSION_REQUEST = 333;
    /**
     * Request codes the form's camera and gallery pickers start with; results are matched against
     * them.
     */
    private static final int REQUEST_CODE_CAMERA = 1001;
    private static final int REQUEST_CODE_GALLERY = 1002;

    /**
     * The form starts its pickers through TractorDetailFragment's static activity and permission
     * helper, which only that screen sets; the checkout may have none attached (after a restart,
     * or once another step replaced the container), so this step sets them to its own activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // These are static fields: they keep pointing at this activity after this step leaves,
        // until another screen sets them.
        TractorDetailFragment.appContext = context;
        TractorDetailFragment.permissionHelper = new PermissionHelper(context);
    }

    /**
     * Added to the container, a DialogFragment would show no dialog; the exchange form is a
     * dialog, so it is shown as one. Like the form itself, it is closed only by its own buttons.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowsDialog(true);
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built from the activity, with a new loading dialog and the activity's drawer layout.
        return new TractorExchangeDialog(getActivity(), new LoadingDialog(getActivity()), getActivity().findViewById(R.id.drawerLayout));
    }

    /**
     * A photo taken or picked goes into the form's slot that asked for it; a cancelled pick is
     * ignored, and a camera result counts only with its picture in the extras.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick comes back without RESULT_OK, so nothing is handed to the form.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == REQUEST_CODE_GALLERY) {
                TractorExchangeDialog.handleGalleryResult(data);
            } else if (requestCode == REQUEST_CODE_CAMERA && data.getExtras() != null) {
                TractorExchangeDialog.handleCameraResult(data);
            }
        }
    }

    /**
     * Once the camera and storage are allowed, the picker that asked for them opens; a refusal
     * leaves the form as it is, so the picker asks again only when tapped again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionHelper permissionHelper = TractorDetailFragment.permissionHelper;
        // Both permissions are checked as they stand now, not from grantResults, so granting only
        // one of them leaves the picker closed.
        if (requestCode == CAMERA_PERMISSION_REQUEST && permissionHelper.hasCameraPermission() && permissionHelper.hasStoragePermission()) {
            TractorDetailFragment.requestImagePicker();
        }
    }

    /**
     * Full width, as the tractor detail screen shows the form.
     */
    @Override
    public void onStart() {
        super.onStart();
        // DialogFragment shows the dialog in super.onStart, so the window is sized after that
        // call.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The form dismisses itself; as the other steps do, this step's entry is popped and the
     * checkout shown again, so its rows show the saved exchange. A dismissal while the screen is
     * going away (its state saved) leaves the back stack alone.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // The pop below removes this fragment, which dismisses the dialog again; isRemoving is
        // then true, so the second call does nothing. A saved state is skipped because committing
        // after it throws IllegalStateException.
        if (isAdded() && !isRemoving() && !requireFragmentManager().isStateSaved()) {
            // POP_BACK_STACK_INCLUSIVE removes this step's own entry and any entry above it.
            requireFragmentManager().popBackStack(TractorExchangeFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // A new checkout fragment, so its rows are built afresh rather than restored.
            requireFragmentManager().beginTransaction().replace(R.id.container, CartCheckoutFragment.newInstance()).addToBackStack(CartCheckoutFragment.class.getName()).commit();
        }
    }
}
