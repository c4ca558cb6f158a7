package com.example.thiyo.learningphysis.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.example.thiyo.learningphysis.faragment.AuthFragments.LoginFragment;
import com.example.thiyo.learningphysis.utility.FragmentUtility;

import learn.physics.sinhala.R;

/**
 * Launcher screen: holds the login form and the sign-up and reset steps stacked over it.
 */
public class LoginActivityNew extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_container);
        // Only on first creation; after recreation the fragment manager restores the form itself,
        // and adding again would stack a second one.
        if (savedInstanceState == null) {
            FragmentUtility.getInstance().invokeFragmen(new LoginFragment(), getSupportFragmentManager(), R.id.frmLoggingContainer);
        }
    }

    /**
     * Returns to the login form by popping every sign-up and reset step.
     */
    public void removeFragment() {
        // A null name with the inclusive flag pops every back-stack entry.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
