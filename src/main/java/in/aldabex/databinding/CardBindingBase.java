/*
 * Holds typed references to the views of a tractor valuation layout: a value card with price
 * texts, an RC photo area, and four photo slots for the front, back, left and right of the
 * tractor. A subclass such as TractorValueBinding resolves the views from the inflated layout and
 * passes them to the constructor in parameter order, and the constructor only stores them. All
 * fields are public and final, so callers read views directly and the set of views cannot change
 * after construction.
 */
package in.aldabex.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class CardBindingBase extends ViewDataBinding {

    public final TextView accuratePrices;
    /**
     * backCameraImageView, backCameraLabel, backImageContainer and backImageView form one photo
     * slot. The front, left and right slots repeat the same container View, camera ImageView,
     * label TextView and image ImageView pattern.
     */
    public final ImageView backCameraImageView;
    public final TextView backCameraLabel;
    public final View backImageContainer;
    public final ImageView backImageView;
    public final ImageView cameraImageView;
    public final ConstraintLayout constraintLayout;
    public final TextView freeevaluationTractorPrice;
    public final ImageView frontCameraImageView;
    public final TextView frontCameraLabel;
    public final View frontImageContainer;
    public final ImageView frontImageView;
    public final ImageView leftCameraImageView;
    public final TextView leftCameraLabel;
    public final View leftImageContainer;
    public final ImageView leftImageView;
    /**
     * rcImageBackground and rcImageView, together with cameraImageView and takePictureText, fill
     * slots 11 to 14 in TractorValueBinding. They are separate from the four side slots.
     */
    public final View rcImageBackground;
    public final ImageView rcImageView;
    public final ImageView rightCameraImageView;
    public final TextView rightCameraLabel;
    public final View rightImageContainer;
    public final ImageView rightImageView;
    public final TextView saveButton;
    public final TextView takePictureText;
    public final View toolbarDivider;
    public final ImageView tractorImage;
    public final TextView tractorRequiredLabel;
    /**
     * tractorValueCardView is the only CardView held here, so its argument must be a CardView
     * rather than a plain View.
     */
    public final CardView tractorValueCardView;
    public final TextView tractorValueLabel;
    public final TextView tractorValueSkip;
    public final TextView uploadRcLabel;
    public final TextView uploadTractorLabel;

    /**
     * The parameter order is the contract with subclasses, and each argument is stored in the
     * field of the same name. Many parameters share a type (TextView, ImageView, View), so
     * swapping two of them still compiles but binds the wrong view to a field.
     */
    protected CardBindingBase(DataBindingComponent bindingComponent, View root, TextView accuratePrices, ImageView backCameraImageView, TextView backCameraLabel, View backImageContainer, ImageView backImageView, ImageView cameraImageView, ConstraintLayout constraintLayout, TextView freeevaluationTractorPrice, ImageView frontCameraImageView, TextView frontCameraLabel, View frontImageContainer, ImageView frontImageView, ImageView leftCameraImageView, TextView leftCameraLabel, View leftImageContainer, ImageView leftImageView, View rcImageBackground, ImageView rcImageView, ImageView rightCameraImageView, TextView rightCameraLabel, View rightImageContainer, ImageView rightImageView, TextView saveButton, TextView takePictureText, View toolbarDivider, ImageView tractorImage, TextView tractorRequiredLabel, CardView tractorValueCardView, TextView tractorValueLabel, TextView tractorValueSkip, TextView uploadRcLabel, TextView uploadTractorLabel) {
        // The third argument is ViewDataBinding's count of observed local fields. Zero means this
        // base registers no field-change listeners.
        super(bindingComponent, root, 0);
        this.accuratePrices = accuratePrices;
        this.backCameraImageView = backCameraImageView;
        this.backCameraLabel = backCameraLabel;
        this.backImageContainer = backImageContainer;
        this.backImageView = backImageView;
        this.cameraImageView = cameraImageView;
        this.constraintLayout = constraintLayout;
        this.freeevaluationTractorPrice = freeevaluationTractorPrice;
        this.frontCameraImageView = frontCameraImageView;
        this.frontCameraLabel = frontCameraLabel;
        this.frontImageContainer = frontImageContainer;
        this.frontImageView = frontImageView;
        this.leftCameraImageView = leftCameraImageView;
        this.leftCameraLabel = leftCameraLabel;
        this.leftImageContainer = leftImageContainer;
        this.leftImageView = leftImageView;
        this.rcImageBackground = rcImageBackground;
        this.rcImageView = rcImageView;
        this.rightCameraImageView = rightCameraImageView;
        this.rightCameraLabel = rightCameraLabel;
        this.rightImageContainer = rightImageContainer;
        this.rightImageView = rightImageView;
        this.saveButton = saveButton;
        this.takePictureText = takePictureText;
        this.toolbarDivider = toolbarDivider;
        this.tractorImage = tractorImage;
        this.tractorRequiredLabel = tractorRequiredLabel;
        this.tractorValueCardView = tractorValueCardView;
        this.tractorValueLabel = tractorValueLabel;
        this.tractorValueSkip = tractorValueSkip;
        this.uploadRcLabel = uploadRcLabel;
        this.uploadTractorLabel = uploadTractorLabel;
    }
}
