/*
 * An abstract binding for the loan personal layout that mirrors
 * FragmentLoanApplicationPersonalBinding field for field; a concrete subclass supplies the views
 * and binds them. The fields are public and final and set only in the constructor, so callers
 * reach the inputs directly.
 */
package in.aldabex.databinding;

import android.view.View;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds the views of the loan application's personal details layout: name, mobile, email and
 * alternate mobile, each an input layout with its edit text.
 */
public abstract class LoanPersonalLayoutBinding extends ViewDataBinding {

    /**
     * Positions the inputs and carries no value, unlike the input pairs that follow.
     */
    public final Guideline guideline;
    public final TextInputEditText alternateMobileEditText;
    public final TextInputLayout alternateMobileLayout;
    public final TextInputEditText emailEditText;
    public final TextInputLayout emailLayout;
    public final TextInputEditText mobileEditText;
    public final TextInputLayout mobileLayout;
    public final TextInputEditText nameEditText;
    public final TextInputLayout nameLayout;

    /**
     * Arguments are assigned in declaration order; two arguments of the same type swapped by
     * mistake would still compile but point each field at the wrong view.
     */
    protected LoanPersonalLayoutBinding(DataBindingComponent bindingComponent, View root, Guideline guideline, TextInputEditText alternateMobileEditText, TextInputLayout alternateMobileLayout, TextInputEditText emailEditText, TextInputLayout emailLayout, TextInputEditText mobileEditText, TextInputLayout mobileLayout, TextInputEditText nameEditText, TextInputLayout nameLayout) {
        // No observable fields, so only invalidateAll causes a rebind.
        super(bindingComponent, root, 0);
        this.guideline = guideline;
        this.alternateMobileEditText = alternateMobileEditText;
        this.alternateMobileLayout = alternateMobileLayout;
        this.emailEditText = emailEditText;
        this.emailLayout = emailLayout;
        this.mobileEditText = mobileEditText;
        this.mobileLayout = mobileLayout;
        this.nameEditText = nameEditText;
        this.nameLayout = nameLayout;
    }
}
