// Stand-in for the androidx databinding-adapters library (not served here): the text setter that
// the bindings in in.aldabex.databinding call.
package androidx.databinding.adapters;

import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {

    /**
     * Sets the text only when it changed, so a rebind does not reset the cursor or fire text
     * watchers for nothing. Spanned text is compared with its spans, plain text by content.
     */
    public static void setText(TextView view, CharSequence text) {
        CharSequence oldText = view.getText();
        // Unlike the library, null text over empty text still calls setText.
        boolean same = text instanceof Spanned ? text.equals(oldText) : TextUtils.equals(text, oldText);
        if (!same) {
            view.setText(text);
        }
    }
}
