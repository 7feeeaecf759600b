package in.aldabex.cart;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import in.aldabex.R;
import in.aldabex.customWidget.LoadingDialog;
import in.aldabex.dialog.TractorExchangeDialog;

/**
 * Tractor exchange step of checkout. The exchange form is dialog.TractorExchangeDialog, the same
 * one the tractor detail screen opens; this fragment shows it from the checkout's back stack and
 * leaves the back stack when the form is closed or saved.
 */
public class TractorExchangeFragment extends DialogFragment {

    /**
     * Added to the container, a DialogFragment would show no dialog; the exchange form is a
     * dialog, so it is shown as one. Like the form itself, it is closed only by its own buttons.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowsDialog(true);
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new TractorExchangeDialog(getActivity(), new LoadingDialog(getActivity()), getActivity().findViewById(R.id.drawerLayout));
    }

    /**
     * Full width, as the tractor detail screen shows the form.
     */
    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The form dismisses itself; as the other steps do, this step's entry is popped and the
     * checkout shown again, so its rows show the saved exchange. A dismissal while the screen is
     * going away (its state saved) leaves the back stack alone.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (isAdded() && !isRemoving() && !requireFragmentManager().isStateSaved()) {
            requireFragmentManager().popBackStack(TractorExchangeFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            requireFragmentManager().beginTransaction().replace(R.id.container, CartCheckoutFragment.newInstance()).addToBackStack(CartCheckoutFragment.class.getName()).commit();
        }
    }
}
