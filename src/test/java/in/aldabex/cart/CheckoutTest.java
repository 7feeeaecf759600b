package in.aldabex.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import backend.Backend;
import in.aldabex.R;
import in.aldabex.Screens;
import in.aldabex.common.helpers.AppUtils;

/**
 * The shop from the home screen: a tractor and an accessory into the cart, every checkout step the
 * backend asks for, and the payment that the billing stand-in answers unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CheckoutTest {

    private Backend backend;
    private Activity home;

    @Before
    public void start() throws Exception {
        backend = Screens.startBackend();
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void buysTractorAndAccessoryThroughEveryStepAndPaymentIsUnpaid() throws Exception {
        home = Screens.newUserToHome(backend, "9000011001");
        addTractorAndAccessory();

        // The cart lists both, and its total is the backend's grand total.
        Fragment cart = top();
        assertTrue(cart instanceof CartFragment);
        assertEquals("FarmMaster 35", rowText(R.id.cartItemList, 0, R.id.cartItemLabel));
        assertEquals("Seat Cover", rowText(R.id.cartItemList, 1, R.id.cartItemLabel));
        clickInTop(R.id.proceedButton);

        // The steps the backend asks for a tractor and an accessory; no loan was chosen.
        assertEquals(View.VISIBLE, viewInTop(R.id.kycContainer).getVisibility());
        assertEquals(View.VISIBLE, viewInTop(R.id.shippingMethodContainer).getVisibility());
        assertEquals(View.VISIBLE, viewInTop(R.id.tractorExchangeContainer).getVisibility());
        assertEquals(View.VISIBLE, viewInTop(R.id.tractorInsuranceContainer).getVisibility());
        assertEquals(View.GONE, viewInTop(R.id.loanApplicationContainer).getVisibility());
        assertTrue(!viewInTop(R.id.proceedButton).hasOnClickListeners());

        exchangeStep();
        shippingStep();
        kycStep();
        insuranceStep();
        Screens.snap(home, "j11-checkout-done");
        assertEquals(R.drawable.ic_submit, Shadows.shadowOf(((android.widget.ImageView) viewInTop(R.id.tractorExchangeArrowIcon)).getDrawable()).getCreatedFromResId());
        // The backend holds each step's data.
        assertTrue(get("m-checkout-kyc-request").matches(".*\"address_proof_serial_no\":\"\\d{12}\".*"));
        assertTrue(get("m-tractor-exchange-request").contains("\"hours\":\"1200\""));
        assertTrue(get("m-vehicle-insurance-request").contains("\"insurance_options_id\":\"1\""));

        // Payment: pay online; the billing stand-in answers unpaid and the order screen says so.
        clickInTop(R.id.proceedButton);
        assertTrue(top() instanceof CartPaymentFragment);
        RecyclerView methods = (RecyclerView) viewInTop(R.id.paymentMethodList);
        methods.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.radioButton).performClick();
        Screens.settle();
        Shadows.shadowOf(home).clearNextStartedActivities();
        clickInTop(R.id.proceedButton);
        Activity payment = Screens.follow(home);
        Activity order = Screens.follow(payment);
        assertTrue(order instanceof OrderActivity);
        Screens.snap(order, "j11-order-unpaid");
        assertEquals("Payment not completed", ((TextView) order.findViewById(R.id.orderConfirmedLabel)).getText().toString());
        String orders = get("m-order?searchCriteria[pageSize]=10&searchCriteria[currentPage]=1");
        assertTrue(orders, orders.contains("\"status\":\"pending\"") && orders.contains("FarmMaster 35") && orders.contains("Seat Cover"));
    }

    @Test
    public void loanFormsRefuseEmptyFieldsThenLoanStepIsAsked() throws Exception {
        home = Screens.newUserToHome(backend, "9000011002");
        drawer(R.id.ic_tractor);
        ((RecyclerView) viewInTop(R.id.tractorListRecyclerView)).findViewHolderForAdapterPosition(1).itemView.performClick();
        Screens.run(1000);
        clickInTop(R.id.tractordetail_Availloan);
        Dialog form = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            form = dialog instanceof in.aldabex.dialog.TractorLoanDialog ? dialog : form;
        }
        form.findViewById(R.id.availloan_tv_save).performClick();
        assertEquals(home.getString(R.string.firstname), ((EditText) form.findViewById(R.id.userNameEditText)).getError().toString());
        ((EditText) form.findViewById(R.id.userNameEditText)).setText("Ravi Kumar");
        ((EditText) form.findViewById(R.id.userMobileEditText)).setText("9000011002");
        ((EditText) form.findViewById(R.id.userAddressEditText)).setText("12 Canal Road");
        for (int id : new int[]{R.id.countrySpinner, R.id.stateSpinner, R.id.districtSpinner, R.id.tehsilSpinner}) {
            ((Spinner) form.findViewById(id)).setSelection(1);
            Screens.settle();
        }
        ((EditText) form.findViewById(R.id.userPincodeEditText)).setText("141001");
        form.findViewById(R.id.availloan_tv_save).performClick();
        Screens.run(1000);
        assertTrue(top() instanceof CartFragment);
        clickInTop(R.id.proceedButton);
        assertEquals(View.VISIBLE, viewInTop(R.id.loanApplicationContainer).getVisibility());

        // The checkout's loan step shows the saved application and refuses it without a name.
        clickInTop(R.id.loanApplicationContainer);
        EditText name = (EditText) viewInTop(R.id.userNameEditText);
        assertEquals("Ravi Kumar", name.getText().toString());
        name.setText("");
        clickInTop(R.id.saveButton);
        assertEquals(home.getString(R.string.applicant_name_missing), snackbarText());
        name.setText("Ravi Kumar");
        clickInTop(R.id.saveButton);
        Screens.run(1000);
        assertTrue(top() instanceof CartCheckoutFragment);
        assertEquals(R.drawable.ic_submit, Shadows.shadowOf(((android.widget.ImageView) viewInTop(R.id.loanApplicationArrowIcon)).getDrawable()).getCreatedFromResId());
        assertTrue(get("m-tractor-loan-request").contains("\"applicant_name\":\"Ravi Kumar\""));
    }

    @Test
    public void accessoryCartQuantityTotalsShippingOnlyAndBankTransferConfirms() throws Exception {
        home = Screens.newUserToHome(backend, "9000011003");
        drawer(R.id.accessories);
        ((RecyclerView) viewInTop(R.id.accessoriesListRecyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Screens.run(1000);
        clickInTop(R.id.tractordetail_Addtocard);

        // Plus, then update: the backend holds two and the totals are the backend's.
        View row = ((RecyclerView) viewInTop(R.id.cartItemList)).findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.quantityIncreaseIcon).performClick();
        Screens.run(100);
        row = ((RecyclerView) viewInTop(R.id.cartItemList)).findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.update_qty_button).performClick();
        Screens.run(1000);
        assertEquals("2", rowText(R.id.cartItemList, 0, R.id.quantityAmount));
        assertEquals("\u20B9 3000.0", rowText(R.id.cartSummartList, 0, R.id.itemValue));
        assertTrue(get("carts/mine").contains("\"items_qty\":2"));

        // An accessory alone: only the shipping step, and proceed opens once it is chosen.
        clickInTop(R.id.proceedButton);
        assertEquals(View.VISIBLE, viewInTop(R.id.shippingMethodContainer).getVisibility());
        for (int id : new int[]{R.id.kycContainer, R.id.tractorExchangeContainer, R.id.loanApplicationContainer, R.id.tractorInsuranceContainer}) {
            assertEquals(View.GONE, viewInTop(id).getVisibility());
        }
        assertTrue(!viewInTop(R.id.proceedButton).hasOnClickListeners());
        shippingStep();
        assertTrue(viewInTop(R.id.proceedButton).hasOnClickListeners());

        // Bank transfer carries no payment request: the order is shown as confirmed.
        clickInTop(R.id.proceedButton);
        ((RecyclerView) viewInTop(R.id.paymentMethodList)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.radioButton).performClick();
        Screens.settle();
        clickInTop(R.id.proceedButton);
        assertTrue(top() instanceof OrderConfirmedFragment);
        String orders = get("m-order?searchCriteria[pageSize]=10&searchCriteria[currentPage]=1");
        assertTrue(orders, orders.contains("\"method\":\"banktransfer\"") && orders.contains("\"qty_ordered\":\"2\""));
        assertTrue(get("carts/mine").contains("\"items_qty\":0"));
    }

    /** The text of the snackbar shown last. */
    private String snackbarText() {
        List<View> found = new java.util.ArrayList<>();
        collect(home.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text, found);
        return ((TextView) found.get(found.size() - 1)).getText().toString();
    }

    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** Tractors from the drawer, the second one's detail, add to cart; then an accessory. */
    private void addTractorAndAccessory() throws Exception {
        drawer(R.id.ic_tractor);
        assertEquals("FarmMaster 35", rowText(R.id.tractorListRecyclerView, 1, R.id.tractorName));
        ((RecyclerView) viewInTop(R.id.tractorListRecyclerView)).findViewHolderForAdapterPosition(1).itemView.performClick();
        Screens.run(1000);
        clickInTop(R.id.tractordetail_Addtocard);
        drawer(R.id.accessories);
        assertEquals(4, ((RecyclerView) viewInTop(R.id.accessoriesListRecyclerView)).getAdapter().getItemCount());
        assertEquals("Seat Cover", rowText(R.id.accessoriesListRecyclerView, 0, R.id.accessoriesName));
        ((RecyclerView) viewInTop(R.id.accessoriesListRecyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Screens.run(1000);
        clickInTop(R.id.tractordetail_Addtocard);
        Screens.run(1000);
    }

    private void exchangeStep() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
        clickInTop(R.id.tractorExchangeContainer);
        Dialog form = ((TractorExchangeFragment) top()).getDialog();
        form.findViewById(R.id.saveButton).performClick();
        assertEquals(home.getString(R.string.select_brand_error), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        for (int id : new int[]{R.id.brandSpinner, R.id.modelSpinner, R.id.yearSpinner, R.id.tyreConditionSpinner, R.id.accidentalSpinner}) {
            ((Spinner) form.findViewById(id)).setSelection(1);
            Screens.settle();
        }
        ((EditText) form.findViewById(R.id.runningHourEditText)).setText("1200");
        ((EditText) form.findViewById(R.id.expectedPriceEditText)).setText("250000");
        // The RC and two sides, each as the camera answers the picker.
        for (int id : new int[]{R.id.rcImageView, R.id.frontImageView, R.id.backImageView}) {
            form.findViewById(id).performClick();
            Screens.settle();
            ShadowDialog.getLatestDialog().dismiss();
            ((in.aldabex.home.HomeActivity) home).onActivityResult(1001, Activity.RESULT_OK, photo());
            Screens.settle();
        }
        form.findViewById(R.id.saveButton).performClick();
        Screens.run(1000);
        assertTrue(top() instanceof CartCheckoutFragment);
    }

    private void shippingStep() throws Exception {
        clickInTop(R.id.shippingMethodContainer);
        ((RecyclerView) viewInTop(R.id.shippingListRecyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Screens.run(1000);
        assertTrue(top() instanceof CartCheckoutFragment);
    }

    private void kycStep() throws Exception {
        clickInTop(R.id.kycContainer);
        Fragment kyc = top();
        clickInTop(R.id.proceedButton);
        assertEquals(home.getString(R.string.missing_information), ((EditText) viewInTop(R.id.aadharCardEditText)).getError().toString());
        kyc.onActivityResult(1001, Activity.RESULT_OK, photo());
        Screens.run(1000);
        assertEquals(12, ((EditText) viewInTop(R.id.aadharCardEditText)).getText().length());
        clickInTop(R.id.proceedButton);
        Screens.run(1000);
        assertTrue(top() instanceof CartCheckoutFragment);
    }

    private void insuranceStep() throws Exception {
        clickInTop(R.id.tractorInsuranceContainer);
        clickInTop(R.id.proceedButton);
        assertEquals(home.getString(R.string.missing_parameters), snackbarText());
        ((RecyclerView) viewInTop(R.id.insuranceListRecyclerView)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkBox).performClick();
        clickInTop(R.id.proceedButton);
        Screens.run(1000);
        assertTrue(top() instanceof CartCheckoutFragment);
    }

    /** A photo as the camera app returns it: a small bitmap in the "data" extra. */
    private static Intent photo() {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(180, 40, 30));
        return new Intent().putExtra("data", bitmap);
    }

    private void drawer(int item) throws Exception {
        ((NavigationView) home.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(item, 0);
        Screens.run(1000);
    }

    /** The screen on top: fragments are added over each other, so ids are looked up in it alone. */
    private Fragment top() {
        List<Fragment> fragments = ((FragmentActivity) home).getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    private View viewInTop(int id) {
        return top().getView().findViewById(id);
    }

    private void clickInTop(int id) throws Exception {
        viewInTop(id).performClick();
        Screens.run(1000);
    }

    private String rowText(int list, int position, int id) {
        RecyclerView rows = (RecyclerView) viewInTop(list);
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** What the backend holds for this customer, asked as the app asks it. */
    private String get(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.url() + "/rest/en/V1/" + path).openConnection();
        connection.setRequestProperty("Authorization", "Bearer " + AppUtils.getStrippedToken("customer_token"));
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
