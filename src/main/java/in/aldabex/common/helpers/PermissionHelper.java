/*
 * Wraps Android runtime-permission checks and requests for contacts, location, storage and camera
 * around one Activity. The constructor casts the given Context to Activity, so it must be built
 * from an Activity context or it throws ClassCastException. The has methods read the current grant
 * state. The request methods either ask the system with request codes 555 (contacts), 444
 * (location) or 333 (camera bundle), or show a Snackbar whose action opens the app's settings
 * page. System results come back to the Activity's onRequestPermissionsResult under those codes.
 */
package in.aldabex.common.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import in.aldabex.R;

public final class PermissionHelper {

    Activity activity;
    Context context;

    public PermissionHelper(Context context) {
        this.context = context;
        activity = (Activity) context;
    }

    /**
     * Only the positive button runs the listener. Cancel just dismisses the dialog, so no
     * permission request is made.
     */
    private void showAlertDialog(String str, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(this.activity).setMessage(str).setPositiveButton(this.context.getResources().getString(R.string.text_ok), onClickListener)
                .setNegativeButton(this.context.getResources().getString(R.string.text_cancel), null).create().show();
    }

    public final void showLocationPermissionSnackbar(final Fragment fragment, View view) {
        // shouldShowRequestPermissionRationale is false when the permission was never asked, is
        // already granted, or was denied with "don't ask again". In every such case this shows an
        // indefinite Snackbar, which stays until it is dismissed or its action is tapped.
        if (!fragment.shouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION")) {
            Snackbar snackbar = Snackbar.make(view, this.activity.getResources().getString(R.string.permission_location_required), Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(this.activity.getResources().getString(R.string.setting_text), new View.OnClickListener() {
                public final void onClick(View view) {
                    if (PermissionHelper.this.activity != null) {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", PermissionHelper.this.activity.getPackageName(), null));
                        // Request code 2 brings control back to the fragment's onActivityResult
                        // after the settings screen, where the fragment can recheck the grant.
                        fragment.startActivityForResult(intent, 2);
                    }
                }
            });
            snackbar.show();
        }
    }

    /**
     * Nothing happens below API 23, matching hasContactsPermission returning true there. The flag
     * chooses between Activity.requestPermissions and ActivityCompat, both under code 555. A null
     * Boolean throws NullPointerException when unboxed.
     */
    public final void requestContactsPermission(Boolean useNativeRequest) {
        if (Build.VERSION.SDK_INT >= 23) {
            // The rationale case only adds a short Toast; the request that follows is the same in
            // both branches.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this.activity, "android.permission.READ_CONTACTS")) {
                Toast.makeText(this.activity, in.aldabex.R.string.permission_needed, Toast.LENGTH_SHORT).show();
                if (useNativeRequest) {
                    this.activity.requestPermissions(new String[]{"android.permission.READ_CONTACTS"}, 555);
                } else {
                    ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.READ_CONTACTS"}, 555);
                }
            } else if (useNativeRequest) {
                this.activity.requestPermissions(new String[]{"android.permission.READ_CONTACTS"}, 555);
            } else {
                ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.READ_CONTACTS"}, 555);
            }
        }
    }

    public final boolean hasContactsPermission() {
        // Runtime permissions start at API 23; earlier versions grant permissions at install time,
        // hence true.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        // 0 is PackageManager.PERMISSION_GRANTED.
        return ContextCompat.checkSelfPermission(this.context, "android.permission.READ_CONTACTS") == 0;
    }

    public final void requestStoragePermission(final Fragment fragment, View view) {
        // When a rationale should be shown, the method returns after the fragment query and shows
        // nothing. Otherwise it shows a LENGTH_LONG Snackbar.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            fragment.shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE");
            return;
        }
        Snackbar snackbar = Snackbar.make(view, this.activity.getResources().getString(R.string.permission_external_storage_required), Snackbar.LENGTH_LONG);
        snackbar.setAction(this.activity.getResources().getString(R.string.setting_text), new View.OnClickListener() {
            public final void onClick(View view) {
                if (PermissionHelper.this.activity != null) {
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", PermissionHelper.this.activity.getPackageName(), null));
                    // This uses startActivity rather than startActivityForResult, so no result
                    // comes back to the fragment, unlike the location Snackbar.
                    fragment.startActivity(intent);
                }
            }
        });
        snackbar.show();
    }

    public final boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this.context, "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
    }

    public final boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this.context, "android.permission.CAMERA") == 0;
    }

    public final boolean hasLocationPermission() {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        return ActivityCompat.checkSelfPermission(this.context, "android.permission.ACCESS_FINE_LOCATION") == 0;
    }

    public final void requestCameraPermissions() {
        // In the rationale case, a Toast and an OK/Cancel dialog show the same text, and only OK
        // sends the request.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this.activity, "android.permission.CAMERA")) {
            Toast.makeText(this.activity, this.context.getResources().getString(R.string.permission_camera_required), Toast.LENGTH_SHORT).show();
            showAlertDialog(this.context.getResources().getString(R.string.permission_camera_required), new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialogInterface, int i) {
                    // Camera and both external-storage permissions are requested together under
                    // code 333, so the result callback receives three entries.
                    ActivityCompat.requestPermissions(PermissionHelper.this.activity, new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 333);
                }
            });
            return;
        }
        ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 333);
    }

    public final void requestLocationPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            // The Toast is informational only; the request under code 444 is sent whether or not
            // it appears.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this.activity, "android.permission.ACCESS_FINE_LOCATION")) {
                Toast.makeText(this.activity, in.aldabex.R.string.permission_needed, Toast.LENGTH_SHORT).show();
            }
            ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 444);
        }
    }

    
}
