/*
 * Holds the header views and the included ProfileLayoutBinding. ProfileFragmentBinding supplies
 * them and forwards invalidation, pending checks and execution to the included binding.
 */
package in.aldabex.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class ProfileHeaderBinding extends ViewDataBinding {
    public final ImageView avatarImage;
    public final ProfileLayoutBinding profileLayout;
    public final TextView nameText;
    public final CircleImageView profileImage;
    public final TextView subtitleText;

    protected ProfileHeaderBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root, ImageView avatarImage, ProfileLayoutBinding profileLayout, TextView nameText, CircleImageView profileImage, TextView subtitleText) {
        super(_bindingComponent, _root, 1);
        this.avatarImage = avatarImage;
        this.profileLayout = profileLayout;
        // Register the included layout's binding with this one
        setContainedBinding(this.profileLayout);
        // setContainedBinding runs right after profileLayout is assigned because it is handed that
        // field; calling it earlier would pass null.
        this.nameText = nameText;
        this.profileImage = profileImage;
        this.subtitleText = subtitleText;
    }
}
