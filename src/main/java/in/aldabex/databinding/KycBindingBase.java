/*
 * Holds public final references to the KYC screen's views, which KycBinding passes in parameter
 * order. The constructor stores them and registers no observed fields, so all rebinding is driven
 * by the subclass.
 */
package in.aldabex.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class KycBindingBase extends ViewDataBinding {

    /**
     * aadharEditText is the only editable view held here. The rest are images, labels, a
     * LinearLayout, and a proceedButton typed as TextView.
     */
    public final EditText aadharEditText;
    public final ImageView cameraImageView;
    public final TextView enterKycText;
    public final View imageBackground;
    public final ImageView kycValidationImage;
    public final TextView kycValidationText;
    public final LinearLayout linearLayout;
    public final ImageView mainImageView;
    public final TextView orLabel;
    public final TextView proceedButton;
    public final TextView takePictureText;
    public final View toolbarDivider;
    public final TextView uploadRcLabel;

    /**
     * Parameters match the field declaration order. KycBinding maps its slots onto them out of
     * slot order, so the two files must change together.
     */
    protected KycBindingBase(DataBindingComponent bindingComponent, View root, EditText aadharEditText, ImageView cameraImageView, TextView enterKycText, View imageBackground, ImageView kycValidationImage, TextView kycValidationText, LinearLayout linearLayout, ImageView mainImageView, TextView orLabel, TextView proceedButton, TextView takePictureText, View toolbarDivider, TextView uploadRcLabel) {
        super(bindingComponent, root, 0);
        this.aadharEditText = aadharEditText;
        this.cameraImageView = cameraImageView;
        this.enterKycText = enterKycText;
        this.imageBackground = imageBackground;
        this.kycValidationImage = kycValidationImage;
        this.kycValidationText = kycValidationText;
        this.linearLayout = linearLayout;
        this.mainImageView = mainImageView;
        this.orLabel = orLabel;
        this.proceedButton = proceedButton;
        this.takePictureText = takePictureText;
        this.toolbarDivider = toolbarDivider;
        this.uploadRcLabel = uploadRcLabel;
    }
}
