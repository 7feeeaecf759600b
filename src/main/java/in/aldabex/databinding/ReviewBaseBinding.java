/*
 * Exposes the review form's submit button, rating bar, title and comment inputs with their
 * layouts, a label and a toolbar as public final fields. A concrete binding supplies the views
 * through the constructor, and the 0 passed to the superclass means no observed data.
 */
package in.aldabex.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class ReviewBaseBinding extends ViewDataBinding {

    public final Button submitButton;
    public final TextInputEditText commentEdit;
    public final TextInputEditText titleEdit;
    public final RatingBar ratingBar;
    public final TextInputLayout commentLayout;
    public final View toolbarLayout;
    public final TextView reviewLabel;
    public final TextInputLayout titleLayout;

    /**
     * The button parameter named submit is stored in submitButton. commentEdit and titleEdit are
     * both TextInputEditText, so a caller that swaps them still compiles but crosses the fields.
     */
    protected ReviewBaseBinding(DataBindingComponent bindingComponent, View root, Button submit, TextInputEditText commentEdit, TextInputEditText titleEdit, RatingBar ratingBar, TextInputLayout commentLayout, View toolbarLayout, TextView reviewLabel, TextInputLayout titleLayout) {
        super(bindingComponent, root, 0);
        this.submitButton = submit;
        this.commentEdit = commentEdit;
        this.titleEdit = titleEdit;
        this.ratingBar = ratingBar;
        this.commentLayout = commentLayout;
        this.toolbarLayout = toolbarLayout;
        this.reviewLabel = reviewLabel;
        this.titleLayout = titleLayout;
    }
}
