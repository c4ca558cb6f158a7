/*
 * Robolectric tests of the login screen's account flows: sign-in, sign-up and password reset, run
 * against the Firebase state TestSupport prepares. Each test builds LoginActivityNew and drives it
 * through its views. It types into fields, taps buttons and chooses spinner rows, calling idle()
 * where a step must settle before the next. Results are read from field errors, toasts, alert
 * dialogs, the fragment in the login container, started intents and the stored User document.
 */
package com.example.thiyo.learningphysis;

import static com.example.thiyo.learningphysis.TestSupport.click;
import static com.example.thiyo.learningphysis.TestSupport.idle;
import static com.example.thiyo.learningphysis.TestSupport.put;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.thiyo.learningphysis.Model.User;
import com.example.thiyo.learningphysis.activity.LoginActivityNew;
import com.example.thiyo.learningphysis.activity.MainActivity;
import com.example.thiyo.learningphysis.faragment.AuthFragments.LoginFragment;
import com.example.thiyo.learningphysis.faragment.AuthFragments.SignUpFragment_PwReset;
import com.example.thiyo.learningphysis.faragment.AuthFragments.SignUpFragment_district;
import com.example.thiyo.learningphysis.faragment.AuthFragments.SignUpFragment_email_pass;
import com.example.thiyo.learningphysis.faragment.AuthFragments.SignUpFragment_mobile;
import com.example.thiyo.learningphysis.faragment.AuthFragments.SignUpFragment_name;
import com.example.thiyo.learningphysis.faragment.AuthFragments.SignUpFragment_stream;
import com.example.thiyo.learningphysis.faragment.AuthFragments.SignUpFragment_year;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import learn.physics.sinhala.R;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** The sign-up steps in order, with each one's English and Sinhala login links and back arrow. */
    private static final Class<?>[] STEPS = {SignUpFragment_mobile.class, SignUpFragment_name.class,
            SignUpFragment_district.class, SignUpFragment_stream.class, SignUpFragment_year.class,
            SignUpFragment_email_pass.class};
    /**
     * Indexed as [step][0..2], with row i belonging to STEPS[i]. The login-link loop reads columns
     * 0 and 1, and the back-arrow loop reads column 2.
     */
    private static final int[][] LINKS = {
            {R.id.goLoginMobile, R.id.goLoginMobileSinhala, R.id.goBackMobile},
            {R.id.goLoginName, R.id.goLoginNameSinhala, R.id.btnBackNameAS},
            {R.id.goLogindistrict, R.id.goLogindistrictSinhala, R.id.backbtnDistrict},
            {R.id.goLogiinStream, R.id.goLogiinStreamSinhala, R.id.backbtnStrem},
            {R.id.goLoginYear, R.id.goLoginYearSinhala, R.id.backbtnYear},
            {R.id.jumpLoginFinal, R.id.jumpLoginFinalSinhala, R.id.backbtnfinal}};
    /**
     * Uses the same three-column layout for the password reset step, which is not one of STEPS.
     */
    private static final int[] LINKS_RESET = {R.id.goLoginReset, R.id.goLoginResetSinhala, R.id.btnBackReset};

    /**
     * Set by openLogin in each test; null before that.
     */
    private LoginActivityNew activity;

    @Before
    public void setUp() throws Exception {
        // Called before every test. The null checks on the latest dialog, toast and current user
        // assume nothing carries over from another test.
        TestSupport.freshProcess();
    }

    private void openLogin() {
        // setup() takes the activity through create, start and resume, so its onCreate has already
        // added the LoginFragment.
        activity = Robolectric.buildActivity(LoginActivityNew.class).setup().get();
        idle();
    }

    private void seedChoices() {
        // Two districts let walk pick Kandy at position 2, which the profile check expects. Stream
        // and Year each get one entry at position 1, after the placeholder at 0.
        put("District/a", "name", "Colombo");
        put("District/b", "name", "Kandy");
        put("Stream/a", "name", "Maths");
        put("Year/a", "name", "2025");
    }

    /**
     * The fragment now in the login container, i.e. the step being shown.
     */
    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frmLoggingContainer);
    }

    private void assertLoginFormShown() {
        assertTrue(shown() instanceof LoginFragment);
        // An empty back stack proves the link popped every step rather than pushing a new login
        // form.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String error(int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        // Returns null when the field has no error, so a test can tell a cleared error from a
        // message.
        return error == null ? null : error.toString();
    }

    private void tap(int id) {
        click(activity.findViewById(id));
    }

    private void choose(int spinnerId, int position) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        // Spinner selection callbacks are posted rather than run inside setSelection, so the queue
        // is drained before the next tap reads the choice.
        idle();
    }

    /** The rows a spinner shows, as its adapter draws them. */
    private List<String> rows(int spinnerId) {
        Spinner spinner = activity.findViewById(spinnerId);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // Each row is asked for its drawn view, so the test sees exactly the text shown,
            // including the placeholder at 0.
            rows.add(((TextView) spinner.getAdapter().getView(i, null, spinner)).getText().toString());
        }
        return rows;
    }

    /** From the login form, "create account" and then the first {@code steps} steps filled in. */
    private void walk(int steps) {
        // steps counts completed steps: walk(0) stops on the mobile step and walk(5) on the email
        // and password step. The final assertion checks this against STEPS[steps].
        tap(R.id.create_account_login);
        if (steps > 0) {
            type(R.id.etMobileNumberAS, "0712345678");
            tap(R.id.btnGonextMobile);
        }
        if (steps > 1) {
            type(R.id.etNameAS, "Nimal");
            tap(R.id.btn_Signup_Name);
        }
        if (steps > 2) {
            // With seedChoices, position 2 of this district spinner is Kandy; position 0 is the
            // placeholder the step refuses.
            choose(R.id.spnYearRegFRGAS, 2);
            tap(R.id.btn_distict_AS);
        }
        if (steps > 3) {
            choose(R.id.spnStreamAS, 1);
            tap(R.id.btn_gonext_stream_sa);
        }
        if (steps > 4) {
            choose(R.id.spnYearSA, 1);
            tap(R.id.btn_go_next_yearSA);
        }
        assertEquals(STEPS[steps], shown().getClass());
    }

    private void assertNoAuthCall() {
        // No dialog and no signed-in user show that the form refused the input, with no sign-in
        // result displayed.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void signInOpensMainScreen() {
        // Sets up an existing account, then signs out, so the login form has a known user to sign
        // in as.
        TestSupport.signedInUser("kamal@example.com", "secret1");
        FirebaseAuth.getInstance().signOut();
        openLogin();

        ((EditText) activity.findViewById(R.id.input_email_loging)).setText("kamal@example.com");
        ((EditText) activity.findViewById(R.id.input_password_login)).setText("secret1");
        click(activity.findViewById(R.id.btn_login));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The login screen finishes, so going back from the main screen does not return to it.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signInRefusesBadInputAndReportsWrongPassword() {
        TestSupport.signedInUser("kamal@example.com", "secret1");
        FirebaseAuth.getInstance().signOut();
        openLogin();

        // A missing @ fails the format check. A valid email with the five-character password
        // "secre" then fails the length check.
        type(R.id.input_email_loging, "kamal.example.com");
        type(R.id.input_password_login, "secret1");
        tap(R.id.btn_login);
        assertEquals("Email format invalid", error(R.id.input_email_loging));
        assertNoAuthCall();

        type(R.id.input_email_loging, "kamal@example.com");
        type(R.id.input_password_login, "secre");
        tap(R.id.btn_login);
        assertEquals("Password character count must be than 6 ", error(R.id.input_password_login));
        assertNoAuthCall();

        // Well-formed input with the wrong password reaches Firebase. Its error text appears in
        // the dialog after the prefix "Error - ".
        type(R.id.input_password_login, "secret2");
        tap(R.id.btn_login);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Login error ", shadowOf(dialog).getTitle().toString());
        assertEquals("Error - The password is invalid or the user does not have a password.",
                shadowOf(dialog).getMessage().toString());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void createAccountWritesProfileAndOpensMainScreen() {
        seedChoices();
        openLogin();

        // Leaves the form on the final step with mobile, name, Kandy, Maths and 2025 chosen.
        walk(5);
        type(R.id.input_email_SA, "nimal@example.com");
        type(R.id.input_password_SA, "secret1");
        type(R.id.input_password_re_SA, "secret1");
        tap(R.id.btn_signup_SA);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        Task<DocumentSnapshot> read = FirebaseFirestore.getInstance().document("User/" + uid).get();
        // The read completes asynchronously, so the queue is drained before getResult is called.
        idle();
        User user = read.getResult().toObject(User.class);
        assertEquals("Nimal", user.getName());
        // Typed as 0712345678 in walk and stored as +94712345678: the leading 0 gives way to +94.
        assertEquals("+94712345678", user.getMobileNumber());
        assertEquals("nimal@example.com", user.getEmail());
        assertEquals(uid, user.getUid());
        assertEquals("Kandy", user.getDistrict().getName());
        assertEquals("Maths", user.getStream().getName());
        assertEquals("2025", user.getYear().getName());
        // A new profile gets an empty, non-null favourites list, which BaseActivity's favourite
        // toggling relies on.
        assertTrue(user.getFaveList().isEmpty());
    }

    @Test
    public void signUpStepsRefuseWhatTheyCannotUse() {
        seedChoices();
        openLogin();
        tap(R.id.create_account_login);

        // "12345" is refused on the mobile field itself. The international form +94712345678 is
        // passed on unchanged as the next step's "number" argument.
        type(R.id.etMobileNumberAS, "12345");
        tap(R.id.btnGonextMobile);
        assertEquals("Invalid mobile number ", error(R.id.etMobileNumberAS));
        assertEquals(SignUpFragment_mobile.class, shown().getClass());
        type(R.id.etMobileNumberAS, "+94712345678");
        tap(R.id.btnGonextMobile);
        assertEquals("+94712345678", shown().getArguments().getString("number"));

        // Tapping next with the name still empty.
        tap(R.id.btn_Signup_Name);
        assertEquals("This can't be empty !", error(R.id.etNameAS));
        assertEquals(SignUpFragment_name.class, shown().getClass());
        type(R.id.etNameAS, "Nimal");
        tap(R.id.btn_Signup_Name);

        // The placeholder is row 0, followed by the seeded districts in order.
        assertEquals(Arrays.asList("Select District", "Colombo", "Kandy"), rows(R.id.spnYearRegFRGAS));
        // With the placeholder still selected, next shows a toast rather than a field error and
        // stays on the step.
        tap(R.id.btn_distict_AS);
        assertEquals("Please select a district !", ShadowToast.getTextOfLatestToast());
        assertEquals(SignUpFragment_district.class, shown().getClass());
        choose(R.id.spnYearRegFRGAS, 1);
        tap(R.id.btn_distict_AS);

        assertEquals(Arrays.asList("Select Stream", "Maths"), rows(R.id.spnStreamAS));
        tap(R.id.btn_gonext_stream_sa);
        assertEquals("Please select your stream", ShadowToast.getTextOfLatestToast());
        assertEquals(SignUpFragment_stream.class, shown().getClass());
        choose(R.id.spnStreamAS, 1);
        tap(R.id.btn_gonext_stream_sa);

        assertEquals(Arrays.asList("Select A/L Year", "2025"), rows(R.id.spnYearSA));
        tap(R.id.btn_go_next_yearSA);
        assertEquals("Please select your A/L year", ShadowToast.getTextOfLatestToast());
        assertEquals(SignUpFragment_year.class, shown().getClass());
    }

    @Test
    public void lastSignUpStepRefusesBadEmailShortPasswordAndTakenEmail() {
        TestSupport.signedInUser("kamal@example.com", "secret1");
        FirebaseAuth.getInstance().signOut();
        seedChoices();
        openLogin();
        walk(5);

        type(R.id.input_email_SA, "nimal@example.com");
        // The checks run in this order: a short password, then a bad email, then Firebase's
        // refusal of an email that already has an account.
        type(R.id.input_password_SA, "abc");
        type(R.id.input_password_re_SA, "abc");
        tap(R.id.btn_signup_SA);
        assertEquals("Password must be 6 characters !", error(R.id.input_password_SA));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        type(R.id.input_email_SA, "nimal@");
        type(R.id.input_password_SA, "secret1");
        type(R.id.input_password_re_SA, "secret1");
        tap(R.id.btn_signup_SA);
        assertEquals("Invalid email format", error(R.id.input_email_SA));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        type(R.id.input_email_SA, "kamal@example.com");
        tap(R.id.btn_signup_SA);
        assertEquals("Sign up fail The email address is already in use by another account.",
                ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(SignUpFragment_email_pass.class, shown().getClass());

        // Leaving the step before the refusal comes back shows nothing.
        activity.findViewById(R.id.btn_signup_SA).performClick();
        // Nothing runs the queue between the click and back, so the sign-up answer can only arrive
        // after the step has been left. STEPS[4] is the year step.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertEquals(STEPS[4], shown().getClass());
    }

    @Test
    public void loginLinksOfEveryStepReturnToLoginAndBackArrowsToThePreviousStep() {
        seedChoices();
        openLogin();
        // For every step and both of its login links, walk again from the login form; each link
        // must clear the whole back stack.
        for (int step = 0; step < STEPS.length; step++) {
            for (int link = 0; link < 2; link++) {
                walk(step);
                tap(LINKS[step][link]);
                assertLoginFormShown();
            }
        }
        // The reset step is reached through the login form's forgot-password link rather than
        // through walk.
        for (int link : LINKS_RESET) {
            tap(R.id.link_forgotpassword);
            assertEquals(SignUpFragment_PwReset.class, shown().getClass());
            tap(link);
            assertLoginFormShown();
        }

        // walk(5) reaches the last step. Each back arrow then moves back one step, for example
        // from STEPS[5] to STEPS[4], until the mobile step's arrow returns to the login form.
        walk(STEPS.length - 1);
        for (int step = STEPS.length - 1; step > 0; step--) {
            tap(LINKS[step][2]);
            assertEquals(STEPS[step - 1], shown().getClass());
        }
        tap(LINKS[0][2]);
        assertLoginFormShown();
    }

    @Test
    public void resetPasswordSendsEmailAndReturnsToLogin() {
        TestSupport.signedInUser("kamal@example.com", "secret1");
        FirebaseAuth.getInstance().signOut();
        openLogin();

        tap(R.id.link_forgotpassword);
        type(R.id.etEmailReset, "kamal@example.com");
        tap(R.id.btn_send_reset_PWRst);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("password reset email has been sent successfully", shadowOf(dialog).getTitle().toString());
        // Confirming the success dialog returns to the login form with an empty back stack.
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertLoginFormShown();
    }

    @Test
    public void resetPasswordRefusesEmptyMalformedAndUnknownEmail() {
        openLogin();
        tap(R.id.link_forgotpassword);

        // Tries an empty field first, then a missing @, then a well-formed address with no account
        // that only Firebase can refuse.
        tap(R.id.btn_send_reset_PWRst);
        assertEquals("Email can't be empty !", error(R.id.etEmailReset));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        type(R.id.etEmailReset, "kamal.example.com");
        tap(R.id.btn_send_reset_PWRst);
        assertEquals("Email is badly formatted please check again !", error(R.id.etEmailReset));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        type(R.id.etEmailReset, "nobody@example.com");
        tap(R.id.btn_send_reset_PWRst);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("reset email send failed ! ", shadowOf(dialog).getTitle().toString());
        assertEquals("There is no user record corresponding to this identifier. The user may have been deleted.",
                shadowOf(dialog).getMessage().toString());
        // After the failure dialog, the reset step stays on screen for another try.
        assertEquals(SignUpFragment_PwReset.class, shown().getClass());
    }

    @Test
    public void resetPasswordAnsweredAfterLeavingTheScreenShowsNothing() {
        TestSupport.signedInUser("kamal@example.com", "secret1");
        FirebaseAuth.getInstance().signOut();
        openLogin();
        // The same holds for a known and an unknown address: backing out before the answer arrives
        // leaves no dialog.
        for (String email : new String[]{"kamal@example.com", "nobody@example.com"}) {
            tap(R.id.link_forgotpassword);
            type(R.id.etEmailReset, email);
            // The click and back run with no idle between them, so the reset answer arrives after
            // the step is gone.
            activity.findViewById(R.id.btn_send_reset_PWRst).performClick();
            activity.getOnBackPressedDispatcher().onBackPressed();
            idle();
            assertLoginFormShown();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
    }

    @Test
    public void signUpStepsRefuseNextBeforeTheirListLoads() {
        seedChoices();
        openLogin();
        walk(1);
        type(R.id.etNameAS, "Nimal");
        // Each row holds the button that opens a step, that step's next button, and its spinner.
        int[][] ids = {{R.id.btn_Signup_Name, R.id.btn_distict_AS, R.id.spnYearRegFRGAS},
                {R.id.btn_distict_AS, R.id.btn_gonext_stream_sa, R.id.spnStreamAS},
                {R.id.btn_gonext_stream_sa, R.id.btn_go_next_yearSA, R.id.spnYearSA}};
        String[] toasts = {"Please select a district !", "Please select your stream", "Please select your A/L year"};
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i][0]).performClick();
            // The transaction runs, so the new step's views exist. Its choice list has not loaded
            // yet, so next still finds the placeholder selected.
            activity.getSupportFragmentManager().executePendingTransactions();
            activity.findViewById(ids[i][1]).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            // STEPS[i + 2] is the district, stream and then year step.
            assertEquals(STEPS[i + 2], shown().getClass());
            // Now the list loads and row 1 is chosen, so the next iteration's opening click can
            // move on.
            idle();
            choose(ids[i][2], 1);
        }
    }

    @Test
    public void leftDistrictStepHearsNoMoreDistricts() {
        seedChoices();
        openLogin();
        walk(2);
        // The district step's spinner, kept after the step is left.
        Spinner left = activity.findViewById(R.id.spnYearRegFRGAS);
        tap(R.id.backbtnDistrict);
        // Galle is added after the step was left. The adapter still holds the placeholder and the
        // two seeded districts: 3 rows.
        put("District/c", "name", "Galle");
        assertEquals(3, left.getAdapter().getCount());
    }
}
