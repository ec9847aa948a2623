/*
 * Drives the registration, password registration, login, forgot-password and Google sign-in
 * screens the way a user would, by typing into fields and clicking buttons. Each test checks both
 * what the screen shows and what was stored in the backend Store. Helpers inherited from AppTest
 * start screens, wait for asynchronous answers and check which screen opens next; the static
 * helpers here build input and read field errors and toasts. Each test makes fresh random mobile
 * numbers, so users left by other tests rarely share one.
 */
package com.welvedex.mall.earn.cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.welvedex.mall.earn.cash.activity.*;
import com.welvedex.mall.earn.cash.util.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** Sign-up, login and password jobs and the server rules they rest on. */
public class AccountTest extends AppTest {

    /**
     * Adds a random whole number below 999999999 to 8000000000, so results run from 8000000000 to
     * 8999999998 and are always ten digits starting with 8. For example, a random value of 0.5
     * gives 8000000000 + 499999999 = 8499999999.
     */
    private static String newMobile() {
        return String.valueOf(8000000000L + (long) (Math.random() * 999999999));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * getError is null when the field has no error, and String.valueOf turns that into the text
     * "null", so assertions always compare plain strings.
     */
    private static String error(Activity activity, int id) {
        return String.valueOf(((EditText) activity.findViewById(id)).getError());
    }

    private static String toastAfter(Runnable action) {
        // The count is taken before the action so that an earlier toast cannot satisfy the wait;
        // once a new toast appears, its text is returned.
        int before = ShadowToast.shownToastCount();
        action.run();
        waitUntil(() -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Fills every field and ticks checkBox1 but leaves the click to the caller, so a test can
     * submit invalid input first.
     */
    private static FacebookRegistrationActivity fillRegistration(String name, String mobile, String code) {
        FacebookRegistrationActivity form = start(FacebookRegistrationActivity.class);
        type(form, R.id.edt_name, name);
        type(form, R.id.edt_Email, "new@mail.test");
        type(form, R.id.edt_MobileNumber, mobile);
        type(form, R.id.extReferalCode, code);
        ((CheckBox) form.findViewById(R.id.checkBox1)).setChecked(true);
        return form;
    }

    /** The device's part of RegisterActivity's IMEI param. */
    private static void phoneState(String deviceId) {
        // Called before the form is started.
        // passwordRegistrationWithoutPhoneStatePermissionSendsNoImei skips it and expects an empty
        // device id.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(1, deviceId);
    }

    private RegisterActivity fillPasswordRegistration(String mobile, String password, String confirm) {
        RegisterActivity form = start(RegisterActivity.class);
        type(form, R.id.etxcontact, mobile);
        type(form, R.id.etxName, "Kiran");
        type(form, R.id.etxemail, "kiran@mail.test");
        type(form, R.id.etxpassword, password);
        type(form, R.id.etxpConformpassword, confirm);
        return form;
    }

    @Test
    public void registrationWithReferralCodeSignsInAndOpensMain() {
        // The referrer is added straight to the Store, and the user count is kept to show that the
        // rejected empty-name form creates nobody.
        Store.User referrer = store().addUser("Meera", "meera@mail.test", newMobile(), "", null);
        int users = store().users.size();
        FacebookRegistrationActivity empty = fillRegistration("", newMobile(), "");
        empty.findViewById(R.id.btnVerifyOTP).performClick();
        assertEquals("Empty", error(empty, R.id.edt_name));
        assertEquals(users, store().users.size());

        String mobile = newMobile();
        FacebookRegistrationActivity form = fillRegistration("Nisha", mobile, referrer.referralCode);
        form.findViewById(R.id.btnVerifyOTP).performClick();
        // Once MainActivity opens, the test checks three things: the stored user's referrer is the
        // referrer's id, its coins equal the "signup_bonus" config, and the session is logged in
        // with its id.
        next(form, MainActivity.class);
        Store.User user = store().byMobile(mobile);
        assertEquals("Nisha", user.name);
        assertEquals(referrer.id, user.referrer);
        assertEquals(Long.parseLong(store().config("signup_bonus")), user.coins);
        assertTrue(UserSession.isLoggedIn(context()));
        assertEquals(user.id, UserSession.getUserId(context()));
    }

    @Test
    public void passwordRegistrationGoesToLogin() {
        phoneState("356938035643809");
        String mobile = newMobile();
        RegisterActivity mismatch = fillPasswordRegistration(mobile, "secret1", "secret2");
        mismatch.findViewById(R.id.btnsubmit).performClick();
        assertEquals("Confirm Password is not Match", error(mismatch, R.id.etxpConformpassword));
        // The mismatch is caught on the screen, so no user with this mobile reaches the Store, and
        // the same mobile can be reused for the matching form.
        assertNull(store().byMobile(mobile));

        RegisterActivity form = fillPasswordRegistration(mobile, "secret1", "secret1");
        assertEquals("Registration successful, please login", toastAfter(() -> form.findViewById(R.id.btnsubmit).performClick()));
        next(form, LoginActivity.class);
        // The granted permission and the device id set by phoneState are what end up in the stored
        // user's deviceId.
        assertEquals("secret1", store().byMobile(mobile).password);
        assertEquals("356938035643809", store().byMobile(mobile).deviceId);
    }

    @Test
    public void passwordRegistrationWithoutPhoneStatePermissionSendsNoImei() {
        String mobile = newMobile();
        RegisterActivity form = fillPasswordRegistration(mobile, "secret1", "secret1");
        assertEquals("Registration successful, please login", toastAfter(() -> form.findViewById(R.id.btnsubmit).performClick()));
        // Without phoneState the permission is not granted, so the stored deviceId is the empty
        // string.
        assertEquals("", store().byMobile(mobile).deviceId);
    }

    @Test
    public void loginOpensMainAndLinksToRegisterAndForgotPassword() {
        Store.User user = store().addUser("Omkar", "omkar@mail.test", newMobile(), "pw4321", null);
        LoginActivity login = start(LoginActivity.class);
        // Each link click is checked through next before the credentials are typed on the same
        // login screen.
        login.findViewById(R.id.txtRegister).performClick();
        next(login, RegisterActivity.class);
        login.findViewById(R.id.txtForgotPassword).performClick();
        next(login, ForgetPasswordActivity.class);

        type(login, R.id.edtMobile, user.mobile);
        type(login, R.id.edtPassword, "pw4321");
        login.findViewById(R.id.btnLogin).performClick();
        next(login, MainActivity.class);
        assertEquals(user.id, UserSession.getUserId(context()));
        assertTrue(UserSession.isLoggedIn(context()));
    }

    @Test
    public void forgotPasswordConfirmsAndReturnsToLogin() {
        ForgetPasswordActivity screen = start(ForgetPasswordActivity.class);
        // Five digits fail the ten-digit check on the screen, which sets the field error.
        type(screen, R.id.edt_mobile, "98765");
        screen.findViewById(R.id.btn_send_password).performClick();
        assertEquals("Enter 10 digit mobile number", error(screen, R.id.edt_mobile));

        // Typing happens inside the action, so the toast count is taken before the click; a valid
        // but unregistered number gets the server's refusal as a toast.
        String unknown = toastAfter(() -> {
            type(screen, R.id.edt_mobile, newMobile());
            screen.findViewById(R.id.btn_send_password).performClick();
        });
        assertEquals("This mobile number is not registered", unknown);

        Store.User user = store().addUser("Pooja", "pooja@mail.test", newMobile(), "pw", null);
        type(screen, R.id.edt_mobile, user.mobile);
        screen.findViewById(R.id.btn_send_password).performClick();
        // The confirmation is a dialog with an OK button; the test waits until it appears, and OK
        // leads back to LoginActivity.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btnOK) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        next(screen, LoginActivity.class);
    }

    @Test
    public void googleSignInFillsAndLocksEmailAndName() {
        GoogleLoginActivity screen = start(GoogleLoginActivity.class);
        Intent signIn = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The result carries id, email and name extras and is delivered as RESULT_OK to the
        // sign-in request the screen started itself.
        Intent account = new Intent().putExtra("id", "g-42").putExtra("email", "asha@gmail.test")
                .putExtra("name", "Asha G");
        shadowOf(screen).receiveResult(signIn, Activity.RESULT_OK, account);
        EditText email = screen.findViewById(R.id.edtEmail), name = screen.findViewById(R.id.edtName);
        assertEquals("asha@gmail.test / Asha G", email.getText() + " / " + name.getText());
        // The OR is false only when neither field is enabled, so both must be locked.
        assertFalse(email.isEnabled() || name.isEnabled());
    }

    @Test
    public void comingBackFromGoogleSignInDoesNotLaunchItAgain() {
        ActivityController<GoogleLoginActivity> screen = Robolectric.buildActivity(GoogleLoginActivity.class).setup();
        // getNextStartedActivityForResult removes the launch it returns, so the null after the
        // lifecycle round trip shows that no second sign-in was started.
        assertNotNull(shadowOf(screen.get()).getNextStartedActivityForResult());
        screen.pause().stop().restart().start().resume();
        assertNull(shadowOf(screen.get()).getNextStartedActivityForResult());
    }

    @Test
    public void serverRefusesDuplicateMobileAndWrongPasswordWithItsMessage() {
        phoneState("356938035643810");
        Store.User referrer = store().addUser("Ravi", "ravi@mail.test", newMobile(), "pw", null);
        String mobile = newMobile();
        FacebookRegistrationActivity first = fillRegistration("Sita", mobile, referrer.referralCode);
        first.findViewById(R.id.btnVerifyOTP).performClick();
        next(first, null);
        FacebookRegistrationActivity again = fillRegistration("Sita", mobile, referrer.referralCode);
        String refused = toastAfter(() -> again.findViewById(R.id.btnVerifyOTP).performClick());
        assertEquals("This mobile number is already registered", refused);
        RegisterActivity passwordForm = fillPasswordRegistration(mobile, "pw1", "pw1");
        // The password form, given the same mobile, must fail with exactly the same text as the
        // first form.
        assertEquals(refused, toastAfter(() -> passwordForm.findViewById(R.id.btnsubmit).performClick()));

        // The first registration signed the user in, so the session is cleared to see whether the
        // failed login sets it again.
        UserSession.setLoggedIn(context(), false);
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.edtMobile, referrer.mobile);
        type(login, R.id.edtPassword, "wrong");
        assertEquals("Wrong mobile number or password",
                toastAfter(() -> login.findViewById(R.id.btnLogin).performClick()));
        // After the refusal no screen is started and the session stays logged out.
        assertNull(started(login));
        assertFalse(UserSession.isLoggedIn(context()));
    }
}
