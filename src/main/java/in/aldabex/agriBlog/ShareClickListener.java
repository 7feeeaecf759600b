/*
 * Shares the post as plain text through AppUtils.shareText, passing the blog_share string as the
 * first argument. The text is the model's title, a newline, then the fragment's shareUrl. When the
 * title is empty, null or "null", an empty text is shared.
 */
package in.aldabex.agriBlog;

import android.view.View;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;

final class ShareClickListener implements View.OnClickListener {

    final BlogDetailFragment fragment;
    final BlogModel model;

    ShareClickListener(BlogDetailFragment fragment, BlogModel model) {
        this.fragment = fragment;
        this.model = model;
    }

    @Override
    public final void onClick(View view) {

        String shareData = "";

        if (!"".equalsIgnoreCase(model.getTitle()) && !"null".equalsIgnoreCase(model.getTitle()) && model.getTitle() != null) {
            // For example, the title Soil Care and a share URL u give the text "Soil Care", a
            // newline, then u.
            shareData = shareData + model.getTitle() + "\n" + fragment.shareUrl;
        }

        // Sharing text;
        AppUtils.shareText("" + fragment.context.getResources().getString(R.string.blog_share), shareData + "", fragment.context);

    }
}
