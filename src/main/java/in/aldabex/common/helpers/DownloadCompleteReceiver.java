/*
 * Reacts to a download-complete broadcast by looking up the file's content URI, showing a toast
 * and launching a PDF viewer with read access granted. If no app can show PDFs, a second toast
 * appears instead.
 */
package in.aldabex.common.helpers;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import in.aldabex.R;

/**
 * When a download started by AppUtils.downloadFile finishes, opens the file (brochures, invoices
 * and insurance papers are PDFs) or says that no app can open it.
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri fileUri = manager.getUriForDownloadedFile(downloadId);
        // A broadcast without the id, or a download that gives no file, yields a null URI and ends
        // here without any toast.
        if (fileUri == null) return;
        Toast.makeText(context, R.string.download_completed_pdf, Toast.LENGTH_SHORT).show();
        Intent open = new Intent(Intent.ACTION_VIEW);
        open.setDataAndType(fileUri, "application/pdf");
        // A receiver's context is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed to start
        // one; the read grant lets the viewer open the content URI.
        open.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(open);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.no_app_pdf, Toast.LENGTH_SHORT).show();
        }
    }
}
