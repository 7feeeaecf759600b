/*
 * Exposes the feedback form's two TextInputLayouts, two TextInputEditTexts, save button and
 * toolbar as public final fields. A concrete binding sets these once through the constructor, and
 * the class holds no binding logic.
 */
package in.aldabex.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class FeedbackBaseBinding extends ViewDataBinding {

    public final TextInputLayout commentLayout;
    public final TextInputEditText commentEdit;
    public final TextInputEditText hoursEdit;
    public final TextInputLayout titleLayout;
    public final TextView saveButton;
    public final View toolbarLayout;

    /**
     * Parameters are positional. commentEdit and hoursEdit share a type, as do commentLayout and
     * titleLayout, so swapping either pair compiles but crosses the fields.
     */
    protected FeedbackBaseBinding(DataBindingComponent bindingComponent, View root, TextInputLayout commentLayout, TextInputEditText commentEdit, TextInputEditText hoursEdit, TextInputLayout titleLayout, TextView saveButton, View toolbarLayout) {
        // The 0 means no observed data fields, so rebinds happen only through invalidation.
        super(bindingComponent, root, 0);
        this.commentLayout = commentLayout;
        this.commentEdit = commentEdit;
        this.hoursEdit = hoursEdit;
        this.titleLayout = titleLayout;
        this.saveButton = saveButton;
        this.toolbarLayout = toolbarLayout;
    }
}
