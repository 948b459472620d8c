package za.co.pelnovio.ecommerceframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import za.co.pelnovio.ecommerceframework.persistantstorage.UserStorage;
import za.co.pelnovio.ecommerceframework.presentation.LoginActivity;
import za.co.pelnovio.ecommerceframework.presentation.RegisterUserActivity;
import za.co.pelnovio.ecommerceframework.presentation.category.CategoryActivity;
import za.co.pelnovio.ecommerceframework.presentation.profile.ProfileActivity;

/** J6 to J10: log in, forgot password, sign up, log out and the profile. */
public class AccountTest extends AppTestSupport {

    /**
     * The storage is fetched on every call rather than held, so it always belongs to the factory
     * built for the current test.
     */
    private static UserStorage storage() {
        return DependencyFactory.getInstance(RuntimeEnvironment.getApplication()).getUserStorage();
    }

    private LoginActivity logIn(String email, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.etLoginEmailAddress, email);
        type(login, R.id.etLoginPassword, password);
        // The click only starts the login request. The reply arrives later, so callers must wait
        // before they assert.
        login.findViewById(R.id.bLoginOKness).performClick();
        return login;
    }

    @Test
    public void loginStoresTheTokenAndReturnsOk() {
        LoginActivity login = logIn("piet@example.co.za", "secret1");
        // A successful login finishes the activity with RESULT_OK, so isFinishing signals that the
        // reply was handled.
        waitFor("login", login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(storage().isUserLoggedIn());
        assertEquals("piet@example.co.za", storage().getEmailAddress());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = logIn("piet@example.co.za", "wrong");
        // A rejected login keeps the screen open and shows the backend's error text, and no token
        // is stored.
        waitForText(login, "Wrong e-mail address or password");
        assertFalse(login.isFinishing());
        assertNull(storage().getToken());
    }

    @Test
    public void forgotPasswordNeedsAnAddressThenConfirms() {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.tvForgotPassword).performClick();
        // The forgot-password link opens a MaterialDialog, which the test picks up as the latest
        // dialog shown.
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Submitting with the address empty must set the Required error and leave the dialog open.
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        EditText email = ask.getCustomView().findViewById(R.id.forgot_password_email);
        assertEquals("Required", email.getError().toString());
        assertTrue(ask.isShowing());
        email.setText("anna@example.co.za");
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(ask.isShowing());
        // The confirmation is a second dialog, so the wait ends once the latest dialog is no
        // longer the one just closed.
        waitFor("the reset confirmation", () -> ShadowDialog.getLatestDialog() != ask);
        MaterialDialog done = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Password reset", done.getTitleView().getText().toString());
    }

    private RegisterUserActivity signUp(String email, String password, String confirm) {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.bRegisterFromLogin).performClick();
        // The register button only records an intent, and follow builds RegisterUserActivity from
        // it.
        RegisterUserActivity register = (RegisterUserActivity) follow(login);
        type(register, R.id.etFullname, "Sipho Dlamini");
        type(register, R.id.etEmailAddress, email);
        type(register, R.id.etPhoneNumber, "0711112222");
        type(register, R.id.etPassword, password);
        type(register, R.id.etConfirmPassword, confirm);
        register.findViewById(R.id.bRegister).performClick();
        return register;
    }

    @Test
    public void signUpChecksTheFormThenLogsIn() {
        // Each bad form gets its own message: a confirmation that does not match, a
        // three-character password against the five-character minimum, and an empty e-mail field.
        // None of them stores a token.
        waitForText(signUp("sipho@example.co.za", "abcde", "abcdf"), "Your passwords do not match");
        waitForText(signUp("sipho@example.co.za", "abc", "abc"), "Your password is too short. 5 characters minimum");
        waitForText(signUp("", "abcde", "abcde"), "Fill in all the details");
        assertNull(storage().getToken());

        RegisterUserActivity register = signUp("sipho@example.co.za", "abcde", "abcde");
        waitFor("sign-up", register::isFinishing);
        // A successful sign-up finishes the register screen and starts CategoryActivity.
        assertEquals(CategoryActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        assertTrue(storage().isUserLoggedIn());
    }

    @Test
    public void signUpWithATakenAddressShowsTheServersMessage() {
        // The backend refuses this address as taken, and the screen shows the backend's text.
        waitForText(signUp("anna@example.co.za", "abcde", "abcde"), "That e-mail address is already registered");
        assertNull(storage().getToken());
    }

    @Test
    public void logoutDropsTheTokenAndGatesTheMenu() {
        // loginAs logs in through the event bus, so the test never opens the login screen.
        loginAs("piet@example.co.za", "secret1");
        CategoryActivity home = start(CategoryActivity.class);
        home.findViewById(R.id.bLogout).performClick();
        // The token is cleared asynchronously, so the test waits on the token itself rather than
        // on the screen.
        waitFor("logout", () -> storage().getToken() == null);
        // With no token, the ads and wishlist menu entries each start LoginActivity.
        for (int item : new int[]{R.id.llAdsMenu, R.id.llWishlistMenu}) {
            home.findViewById(item).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void profileShowsAndUpdatesNameAndPhone() {
        loginAs("piet@example.co.za", "secret1");
        // The token is saved here to show that a profile update leaves a different token in
        // storage.
        String oldToken = storage().getToken();
        ProfileActivity profile = start(ProfileActivity.class);
        TextView name = profile.findViewById(R.id.etProfileFullname);
        // The profile is loaded from the backend after the screen starts, so the name field stays
        // empty until the reply lands.
        waitFor("the profile", () -> name.getText().length() > 0);
        assertEquals("Piet Pretorius", name.getText().toString());
        assertEquals("piet@example.co.za", ((TextView) profile.findViewById(R.id.etProfileEmailAddress)).getText().toString());
        assertEquals("0821234567", ((TextView) profile.findViewById(R.id.etProfilePhoneNumber)).getText().toString());

        type(profile, R.id.etProfileFullname, "Piet P. Pretorius");
        type(profile, R.id.etProfilePhoneNumber, "0829999999");
        profile.findViewById(R.id.fabAddProfileDetail).performClick();
        waitForText(profile, "Profile updated");
        assertNotEquals(oldToken, storage().getToken());

        // A second ProfileActivity loads again from the backend, which shows that the new name and
        // phone number were stored there and not only in the first screen's fields.
        ProfileActivity again = start(ProfileActivity.class);
        TextView phone = again.findViewById(R.id.etProfilePhoneNumber);
        waitFor("the new phone number", () -> phone.getText().toString().equals("0829999999"));
        assertEquals("Piet P. Pretorius", ((TextView) again.findViewById(R.id.etProfileFullname)).getText().toString());
    }

    @Test
    public void aProfileReplyWithoutItsListsEndsTheWaitWithAnError() throws Exception {
        loginAs("piet@example.co.za", "secret1");
        // The rewritten reply keeps only the user object. Parsing it then throws a JSONException
        // for the missing products list, and the screen shows that exception's text.
        rewrite("/profile", body -> "{\"user\":{\"ID\":1,\"username\":\"Piet Pretorius\"}}");
        waitForText(start(ProfileActivity.class), "org.json.JSONException: No value for products");
    }
}
