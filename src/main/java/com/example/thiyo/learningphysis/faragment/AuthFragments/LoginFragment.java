/*
 * Signs a user in with email and password through Firebase Authentication and sends them to
 * MainActivity once signed in. The login button checks the two fields and then starts the sign-in
 * request. The result callbacks only report errors. Moving on is left to an auth state listener,
 * which is registered in onStart and removed in onStop. That listener also runs when a user is
 * already signed in, so a returning user skips the form. The two create-account links and the
 * reset link swap this fragment out of frmLoggingContainer and keep it on the back stack.
 */
package com.example.thiyo.learningphysis.faragment.AuthFragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.example.thiyo.learningphysis.Classes.Vallidation.MyValidation;
import com.example.thiyo.learningphysis.activity.MainActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.auth.FirebaseUser;

import java.util.Objects;

import learn.physics.sinhala.R;

public class LoginFragment extends Fragment {
    private static final String TAG = LoginFragment.class.getName();
    private EditText email;
    private EditText password;
    private TextView resetPw;
    private Button login;
    private FirebaseAuth firebaseAuth;
    /**
     * Built in initWidgets, added to firebaseAuth in onStart and removed in onStop, so it only
     * reacts while the fragment is started.
     */
    private FirebaseAuth.AuthStateListener myAuthlistner;
    private TextView createNew;
    private TextView createNewSinhla;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_login_new, container, false);
        // The title comes from the app_name string resource of the FirebaseUI auth library, not
        // from this app's own R class.
        getActivity().setTitle(getResources().getString(com.firebase.ui.auth.R.string.app_name));
        // Must run before setLisners, which attaches click listeners to the fields assigned here
        // and would throw on null views otherwise.
        initWidgets(view);
        setLisners();
        return view;
    }


    private void setLisners() {

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress bar and touch block are turned on before validation; every path
                // through loginWithEmailPassword turns them off again, either straight away on bad
                // input or in a result callback.
                showProgress(true);
                loginWithEmailPassword();
            }
        });

        createNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // addToBackStack lets the back button bring this login screen back after the
                // sign-up screen has replaced it.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frmLoggingContainer, new SignUpFragment_mobile()).addToBackStack(LoginFragment.class.getName()).commit();
            }
        });
        createNewSinhla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the same sign-up screen as createNew; the two links differ only in their
                // view.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frmLoggingContainer, new SignUpFragment_mobile()).addToBackStack(LoginFragment.class.getName()).commit();
            }
        });

        resetPw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reset screen returns through the host activity's removeFragment, as seen in
                // SignUpFragment_PwReset.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frmLoggingContainer, new SignUpFragment_PwReset()).addToBackStack(LoginFragment.class.getName()).commit();
            }
        });
    }

    private void loginWithEmailPassword() {
        if (!new MyValidation(getActivity()).isEmptyText(email.getText().toString()) && Patterns.EMAIL_ADDRESS.matcher(email.getText().toString()).find()) {
            if (!new MyValidation(getActivity()).isEmptyText(password.getText().toString()) && password.getText().length() >= 6) {
                firebaseAuth.signInWithEmailAndPassword(email.getText().toString(), password.getText().toString())
                        .addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(@NonNull Task<AuthResult> task) {
                                if (!task.isSuccessful()) {
                                    Log.w(TAG, "signInWithEmail:failed", task.getException());
                                    showProgress(false);
                                    if (task.getException() != null) {

                                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                        builder.setTitle("Login error ");
                                        // Bad credentials and unknown accounts show Firebase's own
                                        // message. Any other exception is shown as a connectivity
                                        // problem.
                                        if (task.getException() instanceof FirebaseAuthInvalidCredentialsException || task.getException() instanceof FirebaseAuthInvalidUserException) {
                                            builder.setMessage("Error - " + task.getException().getMessage());
                                        } else {
                                            builder.setMessage("Error - Please turn on mobile data \nor connect to a wifi network ! \nand try again later !");
                                        }
                                        builder.setPositiveButton("OK ", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        });
                                        builder.show();
                                    }
                                } else {
                                    // Nothing is done here on success; the auth state listener
                                    // sees the new current user and opens MainActivity.
                                    Log.w(TAG, "signInWithEmail:failed elsae" + task);
                                }
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                    // This listener is not tied to the activity and runs on the same failure as
                    // the completion listener above, so a failed sign-in shows both the dialog and
                    // this toast.
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        showProgress(false);
                        if (e instanceof FirebaseAuthInvalidCredentialsException || e instanceof FirebaseAuthInvalidUserException) {
                            Toast.makeText(getActivity(), "Login fail " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "Login fail  - Please turn on mobile data \nor connect to a wifi network ! \nand try again later !", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                showProgress(false);
                password.setError("Password character count must be than 6 ");
                password.requestFocus();
            }
        } else {
            showProgress(false);
            email.setError("Email format invalid");
            email.requestFocus();

        }
    }

    private void initWidgets(View view) {
        // Firebase calls this once when it is registered and again on each sign-in or sign-out. A
        // non-null user starts MainActivity with NEW_TASK and CLEAR_TASK, so back cannot return to
        // login, and then finishes this activity. A null user only hides the progress that onStart
        // turned on.
        myAuthlistner = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                FirebaseUser user = firebaseAuth.getCurrentUser();
                if (user != null) {

                    showProgress(true);
                    showProgress(false);
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    showProgress(false);
                }
            }
        };

        firebaseAuth = FirebaseAuth.getInstance();
        resetPw = view.findViewById(R.id.link_forgotpassword);
        login = view.findViewById(R.id.btn_login);
        email = view.findViewById(R.id.input_email_loging);
        password = view.findViewById(R.id.input_password_login);
        createNew = view.findViewById(R.id.create_account_login);
        createNewSinhla = view.findViewById(R.id.create_account_loginSinhala);
        progressBar=view.findViewById(R.id.progressBarLogin);
    }

    /**
     * Assigned in initWidgets; showProgress reads it.
     */
    ProgressBar progressBar;

    /**
     * Showing sets FLAG_NOT_TOUCHABLE on the activity window so no taps get through while a
     * request runs; hiding clears it. The catch covers a fragment with no activity, which makes
     * requireNonNull throw, and a progress bar that is not yet bound.
     */
    private void showProgress(boolean show) {
        try {
            if (show) {
                progressBar.setVisibility(View.VISIBLE);
                Objects.requireNonNull(getActivity()).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            } else {
              Objects.requireNonNull(getActivity()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                progressBar.setVisibility(View.GONE);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        // The progress stays up until the listener's first callback decides whether a user is
        // already signed in.
        showProgress(true);
        firebaseAuth.addAuthStateListener(myAuthlistner);
        super.onStart();
    }

    @Override
    public void onStop() {
        if (myAuthlistner != null) {
            // Removing the listener stops a sign-in that finishes in the background from starting
            // MainActivity from a stopped fragment.
            firebaseAuth.removeAuthStateListener(myAuthlistner);
        }
        super.onStop();
    }
}
