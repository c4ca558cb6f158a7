/*
 * Exercises the profile screens reached from MainActivity's profile menu item: viewing, editing
 * behind a current-password check, changing the password, logging out, and leaving or acting
 * before data arrives. setUp signs in a user, gives them one favourite, writes their User document
 * and seeds the District, Stream and Year collections that fill the edit form's spinners. Results
 * are read from the views of the current fragment, from the latest AlertDialog's title, from the
 * User document in Firestore, and from the user cached in UserClient. The type, text and spinner
 * helpers all look views up on the single MainActivity.
 */
package com.example.thiyo.learningphysis;

import static com.example.thiyo.learningphysis.TestSupport.click;
import static com.example.thiyo.learningphysis.TestSupport.idle;
import static com.example.thiyo.learningphysis.TestSupport.put;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.example.thiyo.learningphysis.Model.District;
import com.example.thiyo.learningphysis.Model.Stream;
import com.example.thiyo.learningphysis.Model.User;
import com.example.thiyo.learningphysis.Model.Year;
import com.example.thiyo.learningphysis.activity.LoginActivityNew;
import com.example.thiyo.learningphysis.activity.MainActivity;
import com.example.thiyo.learningphysis.faragment.ViewProfile;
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

import learn.physics.sinhala.R;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Also the address that signIn types, and the one the stored document must keep after a
     * refused email change.
     */
    private static final String EMAIL = "nimal@example.com";
    private User user;
    private MainActivity activity;

    /** A signed-up user with one favourite opens "Profile" from the main screen. */
    @Before
    public void setUp() throws Exception {
        TestSupport.freshProcess();
        user = TestSupport.signedInUser(EMAIL, "secret1");
        // Added before the document is written, so the edit test can check that saving the profile
        // leaves faveList as it was.
        user.getFaveList().add("MainMenu/m1 str1 Waves");
        FirebaseFirestore.getInstance().collection("User").document(user.getUid()).set(user);
        // Two districts let the edit test move from Kandy to Galle; stream and year get one entry
        // each.
        for (String name : new String[]{"Kandy", "Galle"}) {
            put("District/" + name, "name", name);
        }
        put("Stream/Maths", "name", "Maths");
        put("Year/2025", "name", "2025");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Every test starts on the profile view screen, opened through the options menu.
        TestSupport.clickMenu(activity, R.id.action_profile);
    }

    @Test
    public void viewAndEditProfile() {
        assertEquals("Nimal", text(R.id.tv_name_viewProf));
        assertEquals(EMAIL, text(R.id.tv_email_viewPrf));
        assertEquals("+94712345678", text(R.id.tv_mobile_viewProf));
        assertEquals("2025", text(R.id.tv_year_viewProf));
        assertEquals("Maths", text(R.id.tv_stream_viewProf));
        assertEquals("Kandy", text(R.id.tv_district_viewProf));

        // The edit form's spinners must open on the user's current district, stream and year.
        click(activity.findViewById(R.id.editbtnViewProf));
        assertEquals("Kandy", selected(R.id.spn_district_editProf).getName());
        assertEquals("Maths", ((Stream) spinner(R.id.spn_stream_editProf).getSelectedItem()).getName());
        assertEquals("2025", ((Year) spinner(R.id.spn_year_editProf).getSelectedItem()).getName());
        type(R.id.et_name_editProf, "Sunil");
        type(R.id.et_mobile_editProf, "+94770000000");
        Spinner district = spinner(R.id.spn_district_editProf);
        // Selects Galle by name among the items from position 1 on; the assertion after the loop
        // checks that the spinner took it.
        for (int i = 1; i < district.getCount(); i++) {
            if (((District) district.getItemAtPosition(i)).getName().equals("Galle")) {
                district.setSelection(i);
            }
        }
        assertEquals("Galle", selected(R.id.spn_district_editProf).getName());
        type(R.id.et_currentPw_editProf, "secret1");
        click(activity.findViewById(R.id.btn_edit_Prof));

        // "Done " keeps its trailing space. The save writes name, mobile and district, leaves
        // stream and faveList as they were, and updates the user cached in UserClient.
        assertEquals("Done ", shadowOf(dialog()).getTitle().toString());
        User saved = stored();
        assertEquals("Sunil", saved.getName());
        assertEquals("+94770000000", saved.getMobileNumber());
        assertEquals("Galle", saved.getDistrict().getName());
        assertEquals("Maths", saved.getStream().getName());
        assertEquals(user.getFaveList(), saved.getFaveList());
        assertEquals("Sunil", ((UserClient) activity.getApplication()).getAppUser().getName());

        // Confirming the dialog returns to ViewProfile, which must show the new name and district.
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frmProfile) instanceof ViewProfile);
        assertEquals("Sunil", text(R.id.tv_name_viewProf));
        assertEquals("Galle", text(R.id.tv_district_viewProf));
    }

    /** A wrong password, an empty name or an empty password saves nothing. */
    @Test
    public void editProfileRefusals() {
        click(activity.findViewById(R.id.editbtnViewProf));
        type(R.id.et_name_editProf, "Sunil");
        type(R.id.et_currentPw_editProf, "wrong12");
        click(activity.findViewById(R.id.btn_edit_Prof));
        assertEquals("Error !", shadowOf(dialog()).getTitle().toString());
        // The error dialog is dismissed before the next attempt; the edit form stays open between
        // the three attempts.
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));

        type(R.id.et_name_editProf, "");
        type(R.id.et_currentPw_editProf, "secret1");
        click(activity.findViewById(R.id.btn_edit_Prof));
        assertNotNull(((EditText) activity.findViewById(R.id.et_name_editProf)).getError());

        type(R.id.et_name_editProf, "Sunil");
        type(R.id.et_currentPw_editProf, "");
        click(activity.findViewById(R.id.btn_edit_Prof));
        assertNotNull(((EditText) activity.findViewById(R.id.et_currentPw_editProf)).getError());

        // Neither Firestore nor the cached user took "Sunil" from any of the three refused saves.
        assertEquals("Nimal", stored().getName());
        assertEquals("Nimal", ((UserClient) activity.getApplication()).getAppUser().getName());
    }

    @Test
    public void changePassword() {
        click(activity.findViewById(R.id.btn_change_viewProf));
        type(R.id.et_oldPw_chngPW, "secret1");
        type(R.id.et_newPw_chngPW, "newpass9");
        // The repeat is one character short of the new password, so the button stays disabled; it
        // enables once both fields match.
        type(R.id.et_rpNewPw_chngPW, "newpass");
        assertFalse(activity.findViewById(R.id.btn_changpw_Prof).isEnabled());
        type(R.id.et_rpNewPw_chngPW, "newpass9");
        assertTrue(activity.findViewById(R.id.btn_changpw_Prof).isEnabled());
        click(activity.findViewById(R.id.btn_changpw_Prof));
        assertEquals("Done ", shadowOf(dialog()).getTitle().toString());

        // After signing out, the old password must fail on the login screen with "Login error "
        // and start nothing; the same screen then signs in with the new password and starts
        // MainActivity.
        FirebaseAuth.getInstance().signOut();
        LoginActivityNew login = signIn(null, "secret1");
        assertEquals("Login error ", shadowOf(dialog()).getTitle().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
        signIn(login, "newpass9");
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** A wrong old password shows the error dialog; a short one is refused on its field. */
    @Test
    public void changePasswordRefusals() {
        click(activity.findViewById(R.id.btn_change_viewProf));
        type(R.id.et_newPw_chngPW, "newpass9");
        type(R.id.et_rpNewPw_chngPW, "newpass9");
        // A wrong old password, with matching new fields, fails with the "Error !" dialog rather
        // than with an error on a field.
        type(R.id.et_oldPw_chngPW, "wrong12");
        click(activity.findViewById(R.id.btn_changpw_Prof));
        assertEquals("Error !", shadowOf(dialog()).getTitle().toString());
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));

        // "secre" has five characters and is refused on its own field; the closing sign-in with
        // "secret1" shows that neither attempt changed the password.
        type(R.id.et_oldPw_chngPW, "secre");
        click(activity.findViewById(R.id.btn_changpw_Prof));
        assertNotNull(((EditText) activity.findViewById(R.id.et_oldPw_chngPW)).getError());

        FirebaseAuth.getInstance().signOut();
        Task<?> task = FirebaseAuth.getInstance().signInWithEmailAndPassword(EMAIL, "secret1");
        idle();
        assertTrue(task.isSuccessful());
    }

    @Test
    public void logOut() {
        click(activity.findViewById(R.id.btn_logout_viewProf));
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));

        // Logging out clears the Firebase user, finishes MainActivity and starts LoginActivityNew.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(activity.isFinishing());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivityNew.class.getName(), started.getComponent().getClassName());
    }

    /** Types the email and password into the login form (opened when login is null) and signs in. */
    private LoginActivityNew signIn(LoginActivityNew login, String password) {
        if (login == null) {
            login = Robolectric.buildActivity(LoginActivityNew.class).setup().get();
            idle();
        }
        ((EditText) login.findViewById(R.id.input_email_loging)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.input_password_login)).setText(password);
        click(login.findViewById(R.id.btn_login));
        return login;
    }

    private User stored() {
        // Fetches the User document, idles so the task can finish, and maps it to User; getResult
        // throws if it has not finished.
        Task<DocumentSnapshot> task = FirebaseFirestore.getInstance().collection("User").document(user.getUid()).get();
        idle();
        return task.getResult().toObject(User.class);
    }

    /**
     * Tests read the dialog's title through its shadow and press its buttons directly.
     */
    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private Spinner spinner(int id) {
        return activity.findViewById(id);
    }

    private District selected(int id) {
        return (District) spinner(id).getSelectedItem();
    }

    /** Touch or save before the lists arrive, edit with no cached user, or leave before the read returns. */
    @Test
    public void profileBeforeDataArrives() {
        FragmentManager manager = activity.getSupportFragmentManager();
        // performClick and executePendingTransactions are used instead of click, so the edit form
        // is touched and saved before idle lets the reads that fill the spinners complete.
        activity.findViewById(R.id.editbtnViewProf).performClick();
        manager.executePendingTransactions();
        activity.findViewById(R.id.spn_year_editProf).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        activity.findViewById(R.id.btn_edit_Prof).performClick();
        idle();
        manager.popBackStackImmediate();

        ((UserClient) activity.getApplication()).setUser(null);
        // With the cached user cleared, the edit form must still show the name "Nimal".
        click(activity.findViewById(R.id.editbtnViewProf));
        assertEquals("Nimal", text(R.id.et_name_editProf));

        ((UserClient) activity.getApplication()).setUser(null);
        // The cache is cleared again and both fragments are popped before idle, so the pending
        // reads finish with nothing left in frmProfile.
        manager.popBackStackImmediate();
        manager.popBackStackImmediate();
        idle();
        assertNull(manager.findFragmentById(R.id.frmProfile));
    }

    /** An email another account holds is refused, and the stored profile keeps the sign-in email. */
    @Test
    public void editProfileEmailInUse() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // Firebase signs in a newly created account, so the test signs back in as EMAIL before
        // opening the edit form.
        auth.createUserWithEmailAndPassword("kamal@example.com", "secret2");
        idle();
        auth.signInWithEmailAndPassword(EMAIL, "secret1");
        idle();
        click(activity.findViewById(R.id.editbtnViewProf));
        type(R.id.et_email_editProf, "kamal@example.com");
        type(R.id.et_currentPw_editProf, "secret1");
        click(activity.findViewById(R.id.btn_edit_Prof));
        assertEquals("Error !", shadowOf(dialog()).getTitle().toString());
        assertEquals(EMAIL, stored().getEmail());
    }

    /** Leaving while a password change or a save is on its way shows nothing afterwards. */
    @Test
    public void leaveBeforeChangeOrSaveReturns() {
        FragmentManager manager = activity.getSupportFragmentManager();
        click(activity.findViewById(R.id.btn_change_viewProf));
        type(R.id.et_oldPw_chngPW, "secret1");
        type(R.id.et_newPw_chngPW, "newpass9");
        type(R.id.et_rpNewPw_chngPW, "newpass9");
        // The password change is sent and the form is popped before idle, so the result arrives
        // after the form has gone.
        activity.findViewById(R.id.btn_changpw_Prof).performClick();
        manager.popBackStackImmediate();
        idle();

        click(activity.findViewById(R.id.editbtnViewProf));
        // The password is now newpass9, so the save is sent with it, and it is again left before
        // idle.
        type(R.id.et_currentPw_editProf, "newpass9");
        activity.findViewById(R.id.btn_edit_Prof).performClick();
        manager.popBackStackImmediate();
        idle();
        // No AlertDialog was shown at any point, from either the change or the save.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
