/*
 * Walks the shop from the signed-in home screen through the cart, the checkout steps and payment.
 * It checks both the screens and what the backend then stores, read through Screens.api. Each
 * click goes through clickInTop or a Screens wait, so looper work and background requests finish
 * before the next lookup. view resolves ids in the topmost fragment, so each step helper has to
 * leave the expected fragment on top. Each step helper opens one checkout container, draws one
 * refusal, completes the step, and asserts a return to CartCheckoutFragment, which is why the main
 * test can chain them.
 */
package in.aldabex.cart;

import static in.aldabex.Screens.rowText;
import static in.aldabex.Screens.top;
import static in.aldabex.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import in.aldabex.R;
import in.aldabex.Screens;
import in.aldabex.tractor.TractorDetailFragment;

/**
 * The shop from the home screen: a tractor and an accessory into the cart, every checkout step the
 * backend asks for, and the payment that the billing stand-in answers unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CheckoutTest extends Screens.WithBackend {

    /**
     * The current home activity, which is reassigned when the app is relaunched partway through a
     * test; the helpers read this field rather than a local.
     */
    private Activity home;

    @Test
    public void buysTractorAndAccessoryThroughEveryStepAndPaymentIsUnpaid() throws Exception {
        home = Screens.newUserToHome(backend, "9000011001");
        addTractorAndAccessory();

        // Started again in a new process (the tractor detail screen's static activity gone), the
        // app keeps the cart: it lists both, and its total is the backend's grand total.
        TractorDetailFragment.appContext = null;
        // Static fields survive a relaunch in the same JVM, so they are cleared by hand to act
        // like a new process.
        TractorDetailFragment.permissionHelper = null;
        // launch runs the splash timer, and follow opens the activity that the splash started,
        // which here has the cart badge.
        home = Screens.follow(Screens.launch());
        ((View) home.findViewById(R.id.cart_badge).getParent()).performClick();
        Screens.run(1000);
        Fragment cart = top(home);
        assertTrue(cart instanceof CartFragment);
        // The rows follow the order of adding: the tractor first, then the accessory.
        assertEquals("FarmMaster 35", rowText(view(home, R.id.cartItemList), 0, R.id.cartItemLabel));
        assertEquals("Seat Cover", rowText(view(home, R.id.cartItemList), 1, R.id.cartItemLabel));
        clickInTop(R.id.proceedButton);

        // The steps the backend asks for a tractor and an accessory; no loan was chosen.
        assertEquals(View.VISIBLE, view(home, R.id.kycContainer).getVisibility());
        assertEquals(View.VISIBLE, view(home, R.id.shippingMethodContainer).getVisibility());
        assertEquals(View.VISIBLE, view(home, R.id.tractorExchangeContainer).getVisibility());
        assertEquals(View.VISIBLE, view(home, R.id.tractorInsuranceContainer).getVisibility());
        assertEquals(View.GONE, view(home, R.id.loanApplicationContainer).getVisibility());
        // Proceed has no listener while steps are still pending, so a tap on it does nothing yet.
        assertTrue(!view(home, R.id.proceedButton).hasOnClickListeners());

        // The exchange form's photos reach it after a step that replaced the container.
        shippingStep();
        exchangeStep();
        kycStep();
        insuranceStep();
        Screens.snap(home, "j11-checkout-done");
        // The arrow's drawable being ic_submit marks the exchange step as completed.
        assertEquals(R.drawable.ic_submit, Shadows.shadowOf(((android.widget.ImageView) view(home, R.id.tractorExchangeArrowIcon)).getDrawable()).getCreatedFromResId());
        // The backend holds each step's data.
        assertTrue(Screens.api(backend, "GET", "m-checkout-kyc-request", null).matches(".*\"address_proof_serial_no\":\"\\d{12}\".*"));
        // 1200 is the running hours typed into the exchange form.
        assertTrue(Screens.api(backend, "GET", "m-tractor-exchange-request", null).contains("\"hours\":\"1200\""));
        assertTrue(Screens.api(backend, "GET", "m-vehicle-insurance-request", null).contains("\"insurance_options_id\":\"1\""));

        // Payment: pay online; the billing stand-in answers unpaid and the order screen says so.
        clickInTop(R.id.proceedButton);
        assertTrue(top(home) instanceof CartPaymentFragment);
        RecyclerView methods = (RecyclerView) view(home, R.id.paymentMethodList);
        // Position 1 in the method list is the online method; the accessory test picks position 0
        // for bank transfer.
        methods.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.radioButton).performClick();
        Screens.settle();
        // Earlier starts are cleared so that follow(home) takes the activity started by this
        // proceed click and not an older one.
        Shadows.shadowOf(home).clearNextStartedActivities();
        clickInTop(R.id.proceedButton);
        Activity payment = Screens.follow(home);
        Activity order = Screens.follow(payment);
        assertTrue(order instanceof OrderActivity);
        Screens.snap(order, "j11-order-unpaid");
        assertEquals("Payment not completed", ((TextView) order.findViewById(R.id.orderConfirmedLabel)).getText().toString());
        String orders = Screens.api(backend, "GET", "m-order?searchCriteria[pageSize]=10&searchCriteria[currentPage]=1", null);
        // The order exists although it is unpaid: its status is pending and it holds both items.
        assertTrue(orders, orders.contains("\"status\":\"pending\"") && orders.contains("FarmMaster 35") && orders.contains("Seat Cover"));
    }

    @Test
    public void loanFormsRefuseEmptyFieldsThenLoanStepIsAsked() throws Exception {
        home = Screens.newUserToHome(backend, "9000011002");
        Screens.drawer(home, R.id.ic_tractor, 1000);
        ((RecyclerView) view(home, R.id.tractorListRecyclerView)).findViewHolderForAdapterPosition(1).itemView.performClick();
        Screens.run(1000);
        // Avail loan opens a dialog and not a fragment, so the form is searched for among the
        // dialogs shown.
        clickInTop(R.id.tractordetail_Availloan);
        Dialog form = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Of the dialogs shown, the last TractorLoanDialog wins, so other dialogs shown before
            // it don't matter.
            form = dialog instanceof in.aldabex.dialog.TractorLoanDialog ? dialog : form;
        }
        form.findViewById(R.id.availloan_tv_save).performClick();
        // An empty save is refused first on the name field.
        assertEquals(home.getString(R.string.firstname), ((EditText) form.findViewById(R.id.userNameEditText)).getError().toString());
        ((EditText) form.findViewById(R.id.userNameEditText)).setText("Ravi Kumar");
        ((EditText) form.findViewById(R.id.userMobileEditText)).setText("9000011002");
        ((EditText) form.findViewById(R.id.userAddressEditText)).setText("12 Canal Road");
        for (int id : new int[]{R.id.countrySpinner, R.id.stateSpinner, R.id.districtSpinner, R.id.tehsilSpinner}) {
            ((Spinner) form.findViewById(id)).setSelection(1);
            // Each spinner is settled after its choice, so work started by one level finishes
            // before the next level is set.
            Screens.settle();
        }
        ((EditText) form.findViewById(R.id.userPincodeEditText)).setText("141001");
        form.findViewById(R.id.availloan_tv_save).performClick();
        Screens.run(1000);
        // A complete form closes the dialog and leaves the cart on top, where the checkout then
        // offers the loan step.
        assertTrue(top(home) instanceof CartFragment);
        clickInTop(R.id.proceedButton);
        assertEquals(View.VISIBLE, view(home, R.id.loanApplicationContainer).getVisibility());

        // The checkout's loan step shows the saved application and refuses it without a name.
        clickInTop(R.id.loanApplicationContainer);
        // view looks in the top fragment, so this is the checkout loan step's name field and not
        // the dialog's.
        EditText name = (EditText) view(home, R.id.userNameEditText);
        assertEquals("Ravi Kumar", name.getText().toString());
        name.setText("");
        clickInTop(R.id.saveButton);
        // Here the refusal is a snackbar, not a field error as in the dialog.
        assertEquals(home.getString(R.string.applicant_name_missing), Screens.snackbar(home));
        name.setText("Ravi Kumar");
        clickInTop(R.id.saveButton);
        Screens.run(1000);
        assertTrue(top(home) instanceof CartCheckoutFragment);
        assertEquals(R.drawable.ic_submit, Shadows.shadowOf(((android.widget.ImageView) view(home, R.id.loanApplicationArrowIcon)).getDrawable()).getCreatedFromResId());
        assertTrue(Screens.api(backend, "GET", "m-tractor-loan-request", null).contains("\"applicant_name\":\"Ravi Kumar\""));
    }

    @Test
    public void accessoryCartQuantityTotalsShippingOnlyAndBankTransferConfirms() throws Exception {
        home = Screens.newUserToHome(backend, "9000011003");
        Screens.drawer(home, R.id.accessories, 1000);
        ((RecyclerView) view(home, R.id.accessoriesListRecyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Screens.run(1000);
        clickInTop(R.id.tractordetail_Addtocard);

        // Plus, then update: the backend holds two and the totals are the backend's.
        View row = ((RecyclerView) view(home, R.id.cartItemList)).findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.quantityIncreaseIcon).performClick();
        Screens.run(100);
        // The holder is looked up again after the plus click, so the update click lands on the
        // view now bound to position 0.
        row = ((RecyclerView) view(home, R.id.cartItemList)).findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.update_qty_button).performClick();
        Screens.run(1000);
        assertEquals("2", rowText(view(home, R.id.cartItemList), 0, R.id.quantityAmount));
        // The summary's first row shows the backend's total for two items, formatted as a rupee
        // sign and a double.
        assertEquals("\u20B9 3000.0", rowText(view(home, R.id.cartSummartList), 0, R.id.itemValue));
        assertTrue(Screens.api(backend, "GET", "carts/mine", null).contains("\"items_qty\":2"));

        // An accessory alone: only the shipping step, and proceed opens once it is chosen.
        clickInTop(R.id.proceedButton);
        assertEquals(View.VISIBLE, view(home, R.id.shippingMethodContainer).getVisibility());
        for (int id : new int[]{R.id.kycContainer, R.id.tractorExchangeContainer, R.id.loanApplicationContainer, R.id.tractorInsuranceContainer}) {
            assertEquals(View.GONE, view(home, id).getVisibility());
        }
        // With an accessory alone, proceed stays closed until the single shipping step is chosen.
        assertTrue(!view(home, R.id.proceedButton).hasOnClickListeners());
        shippingStep();
        assertTrue(view(home, R.id.proceedButton).hasOnClickListeners());

        // Bank transfer carries no payment request: the order is shown as confirmed.
        clickInTop(R.id.proceedButton);
        ((RecyclerView) view(home, R.id.paymentMethodList)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.radioButton).performClick();
        Screens.settle();
        clickInTop(R.id.proceedButton);
        // Bank transfer starts no payment activity: proceed puts the confirmation fragment on top
        // directly.
        assertTrue(top(home) instanceof OrderConfirmedFragment);
        String orders = Screens.api(backend, "GET", "m-order?searchCriteria[pageSize]=10&searchCriteria[currentPage]=1", null);
        assertTrue(orders, orders.contains("\"method\":\"banktransfer\"") && orders.contains("\"qty_ordered\":\"2\""));
        // Placing the order emptied the backend's cart.
        assertTrue(Screens.api(backend, "GET", "carts/mine", null).contains("\"items_qty\":0"));
    }

    /** A changed quantity shows update on its own row, also once the list has scrolled. */
    @Test
    public void changedQuantityKeepsUpdateOnItsOwnRow() throws Exception {
        home = Screens.newUserToHome(backend, "9000011004");
        String quote = Screens.api(backend, "POST", "carts/mine", null);
        // Seven items make the list longer than the 640dp screen set in @Config, so it has to
        // scroll.
        for (String sku : new String[]{"AC-SEAT", "AC-CANOPY", "AC-HOOK", "AC-LAMP", "IM-ROTA", "IM-CULT", "IM-TROL"}) {
            Screens.api(backend, "POST", "m-carts/mine/items", "{\"cartItem\":{\"quote_id\":" + quote + ",\"sku\":\"" + sku + "\",\"qty\":\"1\"}}");
        }
        ((View) home.findViewById(R.id.cart_badge).getParent()).performClick();
        Screens.run(1000);
        RecyclerView list = (RecyclerView) view(home, R.id.cartItemList);
        // Plus on row 0 changes its quantity without sending it, which shows that row's update
        // button.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.quantityIncreaseIcon).performClick();
        Screens.settle();
        // Scrolling far down reuses row 0's view for other positions, none of which may show
        // update.
        list.scrollBy(0, 10000);
        Screens.settle();
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(View.GONE, list.getChildAt(i).findViewById(R.id.update_qty_button).getVisibility());
        }
        list.scrollBy(0, -10000);
        Screens.settle();
        // Back at the top, row 0 must still show update, so the state belongs to the item and not
        // to a reused view.
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.update_qty_button).getVisibility());
    }

    /** Tractors from the drawer, the second one's detail, add to cart; then an accessory. */
    private void addTractorAndAccessory() throws Exception {
        Screens.drawer(home, R.id.ic_tractor, 1000);
        // Position 1 of the tractor list, not 0, is the tractor that is checked and bought.
        assertEquals("FarmMaster 35", rowText(view(home, R.id.tractorListRecyclerView), 1, R.id.tractorName));
        ((RecyclerView) view(home, R.id.tractorListRecyclerView)).findViewHolderForAdapterPosition(1).itemView.performClick();
        Screens.run(1000);
        clickInTop(R.id.tractordetail_Addtocard);
        Screens.drawer(home, R.id.accessories, 1000);
        // The accessory list holds four entries from the backend, and the first one is bought.
        assertEquals(4, ((RecyclerView) view(home, R.id.accessoriesListRecyclerView)).getAdapter().getItemCount());
        assertEquals("Seat Cover", rowText(view(home, R.id.accessoriesListRecyclerView), 0, R.id.accessoriesName));
        ((RecyclerView) view(home, R.id.accessoriesListRecyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Screens.run(1000);
        clickInTop(R.id.tractordetail_Addtocard);
        // An extra second lets the second add to cart finish before the caller relaunches the app.
        Screens.run(1000);
    }

    private void exchangeStep() throws Exception {
        // The image views' picker can offer the camera only once the device has a camera app and
        // the permissions.
        Screens.allowCamera(home);
        clickInTop(R.id.tractorExchangeContainer);
        // The exchange form lives in the dialog of the fragment on top, so its fields are found
        // through getDialog.
        Dialog form = ((TractorExchangeFragment) top(home)).getDialog();
        form.findViewById(R.id.saveButton).performClick();
        // An empty save is refused by a toast about the brand, the first check.
        assertEquals(home.getString(R.string.select_brand_error), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Each spinner takes position 1 and is settled, so work started by one choice finishes
        // before the next.
        for (int id : new int[]{R.id.brandSpinner, R.id.modelSpinner, R.id.yearSpinner, R.id.tyreConditionSpinner, R.id.accidentalSpinner}) {
            ((Spinner) form.findViewById(id)).setSelection(1);
            Screens.settle();
        }
        ((EditText) form.findViewById(R.id.runningHourEditText)).setText("1200");
        ((EditText) form.findViewById(R.id.expectedPriceEditText)).setText("250000");
        // The RC and two sides, each taken with the camera from the picker.
        for (int id : new int[]{R.id.rcImageView, R.id.frontImageView, R.id.backImageView}) {
            form.findViewById(id).performClick();
            Screens.settle();
            // The click opened the photo source dialog; cameraAnswers picks camera and returns
            // photo() as the camera's result.
            Screens.cameraAnswers(home, photo());
        }
        form.findViewById(R.id.saveButton).performClick();
        Screens.run(1000);
        assertTrue(top(home) instanceof CartCheckoutFragment);
    }

    private void shippingStep() throws Exception {
        clickInTop(R.id.shippingMethodContainer);
        ((RecyclerView) view(home, R.id.shippingListRecyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Screens.run(1000);
        assertTrue(top(home) instanceof CartCheckoutFragment);
    }

    private void kycStep() throws Exception {
        clickInTop(R.id.kycContainer);
        Fragment kyc = top(home);
        clickInTop(R.id.proceedButton);
        // Proceeding before any photo puts a missing-information error on the Aadhaar field.
        assertEquals(home.getString(R.string.missing_information), ((EditText) view(home, R.id.aadharCardEditText)).getError().toString());
        // The photo goes straight to the fragment's onActivityResult with request code 1001,
        // skipping the camera dialog; after it the field holds twelve characters.
        kyc.onActivityResult(1001, Activity.RESULT_OK, photo());
        Screens.run(1000);
        assertEquals(12, ((EditText) view(home, R.id.aadharCardEditText)).getText().length());
        clickInTop(R.id.proceedButton);
        Screens.run(1000);
        assertTrue(top(home) instanceof CartCheckoutFragment);
    }

    private void insuranceStep() throws Exception {
        clickInTop(R.id.tractorInsuranceContainer);
        clickInTop(R.id.proceedButton);
        // Proceeding with no option ticked gives the missing-parameters snackbar; ticking the
        // first row's checkbox then lets the step complete.
        assertEquals(home.getString(R.string.missing_parameters), Screens.snackbar(home));
        ((RecyclerView) view(home, R.id.insuranceListRecyclerView)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkBox).performClick();
        clickInTop(R.id.proceedButton);
        Screens.run(1000);
        assertTrue(top(home) instanceof CartCheckoutFragment);
    }

    /** A photo as the camera app returns it: a small bitmap in the "data" extra. */
    private static Intent photo() {
        // A 64 by 48 bitmap of one colour is enough for the app to read a non-empty image.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(180, 40, 30));
        // The "data" extra is where a capture intent without an output file returns its thumbnail.
        return new Intent().putExtra("data", bitmap);
    }

    private void clickInTop(int id) throws Exception {
        // Each click is followed by a second of timers and settling, so the next lookup sees the
        // fragment that the click produced.
        view(home, id).performClick();
        Screens.run(1000);
    }
}
