/*
 * Holds the views of a tractor-details screen as public final fields, assigned once by the
 * protected constructor from the arguments a subclass passes. It declares no bindable variables,
 * so all behaviour lives in the subclass that maps the layout and in the code that reads these
 * fields.
 */
package in.aldabex.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class TractorDetailsBinding extends ViewDataBinding {

    /**
     * Each selection spinner, such as accidental, brand, model, year, tyre condition and
     * mySpinner, is paired with a plain View field whose name ends in SpinnerLine.
     */
    public final AppCompatSpinner accidentalSpinner;
    public final View accidentalSpinnerLine;
    /**
     * The back, left and right photo slots each have a container View, a camera ImageView, a label
     * TextView and an ImageView. The front slot has a container and both image views but no label
     * field.
     */
    public final ImageView backCameraImageView;
    public final TextView backCameraLabel;
    public final View backImageContainer;
    public final ImageView backImageView;
    public final AppCompatSpinner brandSpinner;
    public final View brandSpinnerLine;
    public final ImageView cameraImageView;
    /**
     * Typed as LinearLayout, so a subclass must pass a LinearLayout or null here.
     */
    public final LinearLayout contentLayout;
    public final ImageView frontCameraImageView;
    /**
     * The RC and chassis numbers are plain EditTexts, not TextInputLayout-wrapped fields.
     */
    public final EditText rcNumberEditText;
    /**
     * rcImageContainer, rcImageView and rcImageBackground belong to one RC-image area, but their
     * types differ: a FrameLayout, an ImageView and a plain View.
     */
    public final FrameLayout rcImageContainer;
    public final ImageView rcImageView;
    public final TextView tractorRequiredLabel;
    public final View frontImageContainer;
    public final ImageView frontImageView;
    public final ImageView leftCameraImageView;
    public final TextView leftCameraLabel;
    public final View leftImageContainer;
    public final ImageView leftImageView;
    public final AppCompatSpinner modelSpinner;
    public final View modelSpinnerLine;
    /**
     * Kept under this name as it stands; the code shows no meaning beyond being a spinner with its
     * own line view.
     */
    public final AppCompatSpinner mySpinner;
    public final View mySpinnerLine;
    public final View rcImageBackground;
    public final ImageView rightCameraImageView;
    public final ImageView rightImageView;
    public final TextView rightCameraLabel;
    public final View rightImageContainer;
    /**
     * Declared as an ImageView even though it is named as a button, so click handling is attached
     * by whoever reads the field.
     */
    public final ImageView takePictureButton;
    public final EditText chassisNumberEditText;
    /**
     * Declared as a TextView, so any view type a subclass passes must be a TextView.
     */
    public final TextView saveButton;
    public final TextView tyreConditionLabel;
    public final TextView accidentalLabel;
    public final TextView yearLabel;
    public final AppCompatSpinner tyreConditionSpinner;
    public final View tyreConditionSpinnerLine;
    public final TextView brandLabel;
    public final TextView modelLabel;
    public final AppCompatSpinner yearSpinner;
    public final View yearSpinnerLine;

    /**
     * Parameters run in the same order as the field assignments below. A subclass's cast list must
     * follow this order exactly, because arguments of the same type, such as the many ImageViews,
     * would otherwise be swapped silently.
     */
    protected TractorDetailsBinding(DataBindingComponent bindingComponent,
                                    View root,
                                    AppCompatSpinner accidentalSpinner,
                                    View accidentalSpinnerLine,
                                    ImageView backCameraImageView,
                                    TextView backCameraLabel,
                                    View backImageContainer,
                                    ImageView backImageView,
                                    AppCompatSpinner brandSpinner,
                                    View brandSpinnerLine,
                                    ImageView cameraImageView,
                                    LinearLayout contentLayout,
                                    ImageView frontCameraImageView,
                                    EditText rcNumberEditText,
                                    FrameLayout rcImageContainer,
                                    ImageView rcImageView,
                                    TextView tractorRequiredLabel,
                                    View frontImageContainer,
                                    ImageView frontImageView,
                                    ImageView leftCameraImageView,
                                    TextView leftCameraLabel,
                                    View leftImageContainer,
                                    ImageView leftImageView,
                                    AppCompatSpinner modelSpinner,
                                    View modelSpinnerLine,
                                    AppCompatSpinner mySpinner,
                                    View mySpinnerLine,
                                    View rcImageBackground,
                                    ImageView rightCameraImageView,
                                    ImageView rightImageView,
                                    TextView rightCameraLabel,
                                    View rightImageContainer,
                                    ImageView takePictureButton,
                                    EditText chassisNumberEditText,
                                    TextView saveButton,
                                    TextView tyreConditionLabel,
                                    TextView accidentalLabel,
                                    TextView yearLabel,
                                    AppCompatSpinner tyreConditionSpinner,
                                    View tyreConditionSpinnerLine,
                                    TextView brandLabel,
                                    TextView modelLabel,
                                    AppCompatSpinner yearSpinner,
                                    View yearSpinnerLine) {
        // 0 declares no observable local fields, so the base class registers no change listeners
        // for this binding.
        super(bindingComponent, root, 0);
        // Each assignment copies a reference only. A field is null when the subclass passes null,
        // for example when mapBindings found no view for that slot.
        this.accidentalSpinner = accidentalSpinner;
        this.accidentalSpinnerLine = accidentalSpinnerLine;
        this.backCameraImageView = backCameraImageView;
        this.backCameraLabel = backCameraLabel;
        this.backImageContainer = backImageContainer;
        this.backImageView = backImageView;
        this.brandSpinner = brandSpinner;
        this.brandSpinnerLine = brandSpinnerLine;
        this.cameraImageView = cameraImageView;
        this.contentLayout = contentLayout;
        this.frontCameraImageView = frontCameraImageView;
        this.rcNumberEditText = rcNumberEditText;
        this.rcImageContainer = rcImageContainer;
        this.rcImageView = rcImageView;
        this.tractorRequiredLabel = tractorRequiredLabel;
        this.frontImageContainer = frontImageContainer;
        this.frontImageView = frontImageView;
        this.leftCameraImageView = leftCameraImageView;
        this.leftCameraLabel = leftCameraLabel;
        this.leftImageContainer = leftImageContainer;
        this.leftImageView = leftImageView;
        this.modelSpinner = modelSpinner;
        this.modelSpinnerLine = modelSpinnerLine;
        this.mySpinner = mySpinner;
        this.mySpinnerLine = mySpinnerLine;
        this.rcImageBackground = rcImageBackground;
        this.rightCameraImageView = rightCameraImageView;
        this.rightImageView = rightImageView;
        this.rightCameraLabel = rightCameraLabel;
        this.rightImageContainer = rightImageContainer;
        this.takePictureButton = takePictureButton;
        this.chassisNumberEditText = chassisNumberEditText;
        this.saveButton = saveButton;
        this.tyreConditionLabel = tyreConditionLabel;
        this.accidentalLabel = accidentalLabel;
        this.yearLabel = yearLabel;
        this.tyreConditionSpinner = tyreConditionSpinner;
        this.tyreConditionSpinnerLine = tyreConditionSpinnerLine;
        this.brandLabel = brandLabel;
        this.modelLabel = modelLabel;
        this.yearSpinner = yearSpinner;
        this.yearSpinnerLine = yearSpinnerLine;
    }
}
