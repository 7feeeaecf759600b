/*
 * Holds the profile screen's saveButton and toolbarDivider views plus the ProfileLayoutBinding of
 * its included layout, which is registered as a contained binding.
 */
package in.aldabex.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ProfileBindingBase extends ViewDataBinding {

    public final ProfileLayoutBinding profileLayout;
    public final TextView saveButton;
    public final View toolbarDivider;

    protected ProfileBindingBase(DataBindingComponent bindingComponent, View root, ProfileLayoutBinding profileLayout, TextView saveButton, View toolbarDivider) {
        // Reserves one local field slot, unlike the zero passed by CardBindingBase,
        // FormBindingBase, GuidelineFormBindingBase and KycBindingBase.
        super(bindingComponent, root, 1);
        this.profileLayout = profileLayout;
        setContainedBinding(this.profileLayout);
        this.saveButton = saveButton;
        this.toolbarDivider = toolbarDivider;
    }

}
