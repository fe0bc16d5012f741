/*
 * Robolectric tests of the login screen and the sign-up activity, run against the API server.
 * Empty fields raise dialogs naming the field, and wrong credentials or a failing server produce
 * messages. A good login or sign-up stores the session in Prefs. Each test reaches login through
 * drawer entry 4 of MainActivity, and the third also drives the permission refusal.
 */
package com.brivovan;

import static com.brivovan.Phone.dialogMessage;
import static com.brivovan.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.brivovan.Fragment.ActivitySignUp;
import com.brivovan.Fragment.CategoryListFragment;
import com.brivovan.Utils.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Drawer position 4 is Login in MainActivity's list, so the returned host shows LoginFragment.
     */
    MainActivity openLogin() throws Exception {
        MainActivity activity = Phone.launch();
        Phone.open(activity, 4);
        return activity;
    }

    void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void loginChecksItsFieldsShowsAWrongPasswordAndStoresTheSessionThenGoesBack() throws Exception {
        MainActivity activity = openLogin();
        // The login screen asks for READ_PHONE_STATE when it opens, so the last permission request
        // must include it.
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_PHONE_STATE));

        // With both fields empty only the username message appears; each field is then filled in
        // turn to reach the next check.
        activity.findViewById(R.id.btnLogin).performClick();
        assertEquals("Please Enter Username", dialogMessage());
        type(activity, R.id.etUsername, "demo");
        activity.findViewById(R.id.btnLogin).performClick();
        assertEquals("Please Enter Password", dialogMessage());
        // No toast after settling shows that a failed field check sends no request.
        Phone.settle(300);
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        type(activity, R.id.etPassword, "wrong");
        activity.findViewById(R.id.btnLogin).performClick();
        // The server refuses a wrong password with this toast, and the session flag stays unset.
        assertTrue(waitFor(() -> "Invalid username or password".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(Prefs.getPrefBoolean(activity, "isLogin", false));
        // While the server fails, the same click shows a generic toast instead.
        Phone.whileTheServerFails(() -> {
            activity.findViewById(R.id.btnLogin).performClick();
            assertTrue(waitFor(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast())));
        });

        type(activity, R.id.etPassword, "secret");
        activity.findViewById(R.id.btnLogin).performClick();
        // A good login sets isLogin and copies the reply's user fields and token into Prefs under
        // these keys.
        assertTrue(waitFor(() -> Prefs.getPrefBoolean(activity, "isLogin", false)));
        assertEquals("1", Prefs.getPrefString(activity, "ID", ""));
        assertEquals("demo", Prefs.getPrefString(activity, "Username", ""));
        assertEquals("demo@example.com", Prefs.getPrefString(activity, "Email", ""));
        assertEquals("5550100", Prefs.getPrefString(activity, "Mobile_No", ""));
        assertFalse(Prefs.getPrefString(activity, "Token", "").isEmpty());
        // After a login the app returns to the category grid, titled Category.
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof CategoryListFragment);
        assertEquals("Category", activity.tvTitle.getText().toString());
    }

    @Test
    public void signUpChecksEachFieldRefusesATakenEmailAndOnSuccessOpensTheApp() throws Exception {
        MainActivity main = openLogin();
        // The create-account link starts ActivitySignUp by intent, and the test builds that
        // activity from the same intent in order to drive it.
        main.findViewById(R.id.tvCreateNewAccount).performClick();
        Intent intent = Phone.startedActivity(main, ActivitySignUp.class);
        ActivitySignUp activity = Robolectric.buildActivity(ActivitySignUp.class, intent).setup().get();
        assertEquals("Register", ((android.widget.TextView) activity.findViewById(R.id.tvTitle)).getText().toString());

        int[] fields = {R.id.etUsername, R.id.etEmail, R.id.etMobileNo, R.id.etPassword};
        String[] messages = {"Please Enter Username!!!", "Please Enter Email!!!", "Please Enter Mobile Number!!!", "Please Enter Password!!!"};
        // Each pass clicks while the next field is still empty, expects that field's message, then
        // fills it with x, so all four messages are checked in field order.
        for (int i = 0; i < fields.length; i++) {
            activity.findViewById(R.id.btnSignUp).performClick();
            assertEquals(messages[i], dialogMessage());
            type(activity, fields[i], "x");
        }

        // An address the server already holds is refused with a dialog; the other fields keep
        // their x values.
        type(activity, R.id.etEmail, "demo@example.com");
        activity.findViewById(R.id.btnSignUp).performClick();
        assertTrue(waitFor(() -> "This email is already registered".equals(dialogMessage())));
        Phone.whileTheServerFails(() -> {
            activity.findViewById(R.id.btnSignUp).performClick();
            assertTrue(waitFor(() -> "Something went wrong".equals(dialogMessage())));
        });

        type(activity, R.id.etUsername, "newcomer");
        // nanoTime makes the address new on every run, so the sign-up is never refused as taken.
        type(activity, R.id.etEmail, "newcomer-" + System.nanoTime() + "@example.com");
        activity.findViewById(R.id.btnSignUp).performClick();
        assertTrue(waitFor(() -> "Registration successful".equals(dialogMessage())));
        assertTrue(Prefs.getPrefBoolean(activity, "isLogin", false));
        assertEquals("newcomer", Prefs.getPrefString(activity, "Username", ""));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pressing OK on the success dialog makes the sign-up activity start MainActivity and
        // finish itself.
        Phone.idle();
        assertNotNull(Phone.startedActivity(activity, MainActivity.class));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusingThePermissionsClosesLoginAndSignUp() throws Exception {
        MainActivity main = openLogin();
        String[] permissions = {Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE};
        int[] refused = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // Request code 200 with both permissions denied; MainActivity forwards the result to the
        // fragment in the container, which closes the host.
        main.onRequestPermissionsResult(200, permissions, refused);
        assertTrue(main.isFinishing());

        // ActivitySignUp makes its own permission request and closes on the same refusal.
        ActivityController<ActivitySignUp> signUp = Robolectric.buildActivity(ActivitySignUp.class).setup();
        assertTrue(Arrays.asList(shadowOf(signUp.get()).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_PHONE_STATE));
        signUp.get().onRequestPermissionsResult(200, permissions, refused);
        assertTrue(signUp.get().isFinishing());
    }
}
