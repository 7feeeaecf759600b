/*
 * Opens the privacy policy address stored in HomeActivity through an ACTION_VIEW intent, using the
 * fragment's current context. Any exception from starting the activity, for example when no
 * installed app can handle the intent, becomes a short unable-to-open Toast.
 */
package in.aldabex.myWallet;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import in.aldabex.R;
import in.aldabex.home.HomeActivity;

final class TermsClickListener implements View.OnClickListener {

    final MyWalletFragment fragment;

    TermsClickListener(MyWalletFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(HomeActivity.privacyPolicyUrl));
            fragment.context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(fragment.context, fragment.context.getResources().getString(R.string.unable_to_open), Toast.LENGTH_SHORT).show();
        }
    }

}
