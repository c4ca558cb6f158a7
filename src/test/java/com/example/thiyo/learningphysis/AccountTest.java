package com.example.thiyo.learningphysis;

import static com.example.thiyo.learningphysis.TestSupport.click;
import static com.example.thiyo.learningphysis.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.example.thiyo.learningphysis.activity.LoginActivityNew;
import com.example.thiyo.learningphysis.activity.MainActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import learn.physics.sinhala.R;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private LoginActivityNew activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshProcess();
    }

    private void openLogin() {
        activity = Robolectric.buildActivity(LoginActivityNew.class).setup().get();
        idle();
    }

    @Test
    public void signInOpensMainScreen() {
        TestSupport.signedInUser("kamal@example.com", "secret1");
        FirebaseAuth.getInstance().signOut();
        openLogin();

        ((EditText) activity.findViewById(R.id.input_email_loging)).setText("kamal@example.com");
        ((EditText) activity.findViewById(R.id.input_password_login)).setText("secret1");
        click(activity.findViewById(R.id.btn_login));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
