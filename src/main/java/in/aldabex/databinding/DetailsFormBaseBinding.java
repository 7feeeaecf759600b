/*
 * Holds typed references to the views of a larger details form. These are seven TextInputLayout
 * and TextInputEditText pairs, five spinners, eight text views, two frames, a scroll container, a
 * divider, an image and a ConstraintLayout. It carries no binding logic and observes no data.
 * Being abstract, it gets its views from a concrete binding through the constructor, which stores
 * each one in a public final field.
 */
package in.aldabex.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class DetailsFormBaseBinding extends ViewDataBinding {

    /**
     * Input pairs are declared and passed together, each TextInputLayout directly followed by its
     * TextInputEditText, as with layoutC and editC.
     */
    public final TextInputLayout nameLayout;
    public final TextInputEditText nameEdit;
    public final AppCompatSpinner categorySpinner;
    /**
     * Exposed as a public field, so callers can reach this ConstraintLayout directly.
     */
    public final ConstraintLayout rootLayout;
    public final TextView titleText;
    public final AppCompatSpinner spinnerA;
    public final AppCompatSpinner spinnerB;
    public final TextView labelA;
    public final TextView labelB;
    public final TextInputLayout layoutC;
    public final TextInputEditText editC;
    public final TextInputLayout layoutD;
    public final TextInputEditText editD;
    public final TextInputLayout layoutE;
    public final TextInputEditText editE;
    public final TextInputLayout layoutF;
    public final TextInputEditText editF;
    public final NestedScrollView scrollContainer;
    public final TextView textA;
    public final TextView textB;
    public final TextView textC;
    public final TextView textD;
    public final FrameLayout frameContainer;
    public final AppCompatSpinner spinnerC;
    public final TextView textE;
    public final View dividerView;
    public final ImageView imageView;
    public final AppCompatSpinner spinnerD;
    public final TextInputLayout layoutG;
    public final TextInputEditText editG;
    public final FrameLayout frameLayout;
    public final TextInputLayout layoutH;
    public final TextInputEditText editH;

    /**
     * Arguments are positional and must follow this exact order. With 33 views of repeating types
     * (several AppCompatSpinner, TextView, TextInputLayout and FrameLayout slots), swapping two
     * same-typed arguments compiles and silently routes the wrong view into a field.
     */
    protected DetailsFormBaseBinding(DataBindingComponent bindingComponent, View root, TextInputLayout nameLayout, TextInputEditText nameEdit, AppCompatSpinner categorySpinner, ConstraintLayout rootLayout, TextView titleText, AppCompatSpinner spinnerA, AppCompatSpinner spinnerB, TextView labelA, TextView labelB, TextInputLayout layoutC, TextInputEditText editC, TextInputLayout layoutD, TextInputEditText editD, TextInputLayout layoutE, TextInputEditText editE, TextInputLayout layoutF, TextInputEditText editF, NestedScrollView scrollContainer, TextView textA, TextView textB, TextView textC, TextView textD, FrameLayout frameContainer, AppCompatSpinner spinnerC, TextView textE, View dividerView, ImageView imageViewParam, AppCompatSpinner spinnerD, TextInputLayout layoutG, TextInputEditText editG, FrameLayout frameLayout, TextInputLayout layoutH, TextInputEditText editH) {
        // Zero observable local fields, so nothing here triggers a rebind on its own.
        super(bindingComponent, root, 0);
        this.nameLayout = nameLayout;
        this.nameEdit = nameEdit;
        this.categorySpinner = categorySpinner;
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.spinnerA = spinnerA;
        this.spinnerB = spinnerB;
        this.labelA = labelA;
        this.labelB = labelB;
        this.layoutC = layoutC;
        this.editC = editC;
        this.layoutD = layoutD;
        this.editD = editD;
        this.layoutE = layoutE;
        this.editE = editE;
        this.layoutF = layoutF;
        this.editF = editF;
        this.scrollContainer = scrollContainer;
        this.textA = textA;
        this.textB = textB;
        this.textC = textC;
        this.textD = textD;
        this.frameContainer = frameContainer;
        this.spinnerC = spinnerC;
        this.textE = textE;
        this.dividerView = dividerView;
        // The constructor parameter imageViewParam is the value stored in the imageView field.
        this.imageView = imageViewParam;
        this.spinnerD = spinnerD;
        this.layoutG = layoutG;
        this.editG = editG;
        this.frameLayout = frameLayout;
        this.layoutH = layoutH;
        this.editH = editH;
    }
}
