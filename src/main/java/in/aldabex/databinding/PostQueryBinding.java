/*
 * Holds the views of a post-query screen as public final fields, filled once by the protected
 * constructor from whatever a subclass passes in. It declares no bindable variables.
 */
package in.aldabex.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class PostQueryBinding extends ViewDataBinding {

    public final ImageView cameraImageView;
    public final ConstraintLayout constraintLayout;
    public final EditText postQueryEditText;
    public final ImageView mainImageView;
    public final View rcImageBackground;
    public final Button submitButton;
    public final TextView takePictureLabel;
    public final EditText postTitleEditText;
    public final View toolbarLayout;
    public final TextView uploadRCLabel;

    /**
     * The parameter order is the contract with PostQueryBindingImpl, which casts its mapped view
     * array in exactly this sequence. Adding or reordering a parameter requires the same change to
     * that cast list.
     */
    protected PostQueryBinding(DataBindingComponent bindingComponent,
                               View root,
                               ImageView cameraImageView,
                               ConstraintLayout constraintLayout,
                               EditText postQueryEditText,
                               ImageView mainImageView,
                               View rcImageBackground,
                               Button submitButton,
                               TextView takePictureLabel,
                               EditText postTitleEditText,
                               View toolbarLayout,
                               TextView uploadRCLabel) {
        // The 0 tells ViewDataBinding that there are no observable fields to watch, so no change
        // listeners are set up.
        super(bindingComponent, root, 0);
        // Each field keeps the reference exactly as passed, including null if the subclass passes
        // null.
        this.cameraImageView = cameraImageView;
        this.constraintLayout = constraintLayout;
        this.postQueryEditText = postQueryEditText;
        this.mainImageView = mainImageView;
        this.rcImageBackground = rcImageBackground;
        this.submitButton = submitButton;
        this.takePictureLabel = takePictureLabel;
        this.postTitleEditText = postTitleEditText;
        this.toolbarLayout = toolbarLayout;
        this.uploadRCLabel = uploadRCLabel;
    }
}
