package in.aldabex.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import in.aldabex.R;
import in.aldabex.Screens;
import in.aldabex.common.helpers.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Login by mobile number and code: refused numbers and codes, a stale admin token, resend and the code read from the SMS. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginTest extends Screens.WithBackend {

    private Activity login;

    @Before
    public void openLogin() throws Exception {
        login = Screens.follow(Screens.click(Screens.launch(), R.id.englishText));
    }

    /** A returning user who goes back during the welcome message stays on the login screen. */
    @Test
    public void backDuringTheWelcomeMessageStaysOnLogin() throws Exception {
        Screens.newUserToHome(backend, "9000000913");
        AppUtils.putStringPref("customer_token", "");
        AppUtils.putStringPref("is_login_profile_completed", "");
        Activity again = Screens.signIn(backend, "9000000913");
        assertEquals(again.getString(R.string.login_done_message), ((TextView) again.findViewById(R.id.messageView)).getText().toString());
        again.onBackPressed();
        Screens.run(5000);
        assertFalse(again.isFinishing());
    }

    /** An empty or short number is refused on the field; a refused admin token sends the user back to login. */
    @Test
    public void badNumberAndStaleAdminTokenAreRefused() throws Exception {
        EditText phone = login.findViewById(R.id.phoneNumbereditText);
        for (String number : new String[]{"", "98765"}) {
            phone.setError(null);
            Screens.type(login, R.id.phoneNumbereditText, number);
            Screens.click(login, R.id.requestOtpButton);
            assertEquals(login.getString(R.string.invalid_mobile_number), String.valueOf(phone.getError()));
        }
        assertNull(backend.issuedOtp("98765"));

        AppUtils.putStringPref("admin_token", "0123456789abcdef0123456789abcdef");
        Screens.type(login, R.id.phoneNumbereditText, "9000000911");
        Screens.click(login, R.id.requestOtpButton);
        assertNull(backend.issuedOtp("9000000911"));
        assertEquals("", AppUtils.getStringPref("admin_token"));
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The number can be changed; a wrong or incomplete code is refused and the user stays; resend
     * is locked for a minute, then issues a new code, and the code read from the SMS signs in.
     */
    @Test
    public void wrongCodeRefusedThenResentCodeReadFromSms() throws Exception {
        String mobile = "9000000912";
        Screens.type(login, R.id.phoneNumbereditText, "9000000919");
        Screens.click(login, R.id.requestOtpButton);
        // "Change" goes back to the number entry.
        Screens.click(login, R.id.varifynumber_tv_change);
        Screens.type(login, R.id.phoneNumbereditText, mobile);
        Screens.click(login, R.id.requestOtpButton);
        assertEquals("+91 " + mobile, ((TextView) login.findViewById(R.id.phoneNumberText)).getText().toString());
        String issued = backend.issuedOtp(mobile);
        Screens.enterCode(login, "1111".equals(issued) ? "2222" : "1111");
        Screens.click(login, R.id.verifyButton);
        assertEquals(login.getString(R.string.bad_request_error), Screens.snackbar(login));
        Screens.type(login, R.id.otpNumberFourEditText, "");
        Screens.click(login, R.id.verifyButton);
        assertEquals(login.getString(R.string.invalid_otp), Screens.snackbar(login));
        assertEquals("", AppUtils.getStringPref("customer_token"));

        // Half a minute in, resend is still locked: a tap issues no new code.
        TextView resend = login.findViewById(R.id.resendOTPButton);
        Screens.run(30000);
        Screens.click(login, R.id.resendOTPButton);
        assertEquals(issued, backend.issuedOtp(mobile));
        Screens.run(30000);
        assertEquals(login.getString(R.string.resend_otp), resend.getText().toString());
        Screens.click(login, R.id.resendOTPButton);
        assertEquals("OTP has been sent to " + mobile + ".", ShadowToast.getTextOfLatestToast());
        String resent = backend.issuedOtp(mobile);

        // What Play services' SMS retriever hands the app when the code's SMS arrives.
        Intent sms = new Intent(MySMSBroadcastReceiver.SMS_RETRIEVED_ACTION);
        sms.putExtra("com.google.android.gms.auth.api.phone.EXTRA_STATUS", new Status(CommonStatusCodes.SUCCESS));
        sms.putExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE", "<#> " + resent + " is your Aldabex code. FA+9qCX9VSu");
        login.sendBroadcast(sms);
        Screens.settle();
        assertEquals(32, AppUtils.getStrippedToken("customer_token").length());
        assertNotNull(((FragmentActivity) login).getSupportFragmentManager().findFragmentByTag(ProfileLocationFragment.class.getSimpleName()));
    }
}
