/*
 * Sends a Firebase password-reset email to the address the user types in, with a progress bar and
 * touch block while the request runs. The email is checked for emptiness and then as a full email
 * address before the request is sent. On success, a dialog that tapping outside cannot dismiss
 * tells the user to check their inbox, and its OK button returns through the host's
 * removeFragment. A failure shows the exception message in a plain dialog. The back arrow and both
 * login links also call removeFragment, so the host activity must be a LoginActivityNew.
 */
package com.example.thiyo.learningphysis.faragment.AuthFragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.example.thiyo.learningphysis.Classes.Vallidation.MyValidation;
import com.example.thiyo.learningphysis.activity.LoginActivityNew;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

import java.util.Objects;

import learn.physics.sinhala.R;

public class SignUpFragment_PwReset extends Fragment {
    /**
     * These views and the auth instance are assigned in initializeWidget and used by the click
     * listeners set in setLisners.
     */
    EditText etEmail;
    Button resepw;
    TextView goLogin;
    TextView goLoginSinahla;
    ImageView goBack;
    FirebaseAuth firebaseAuth;
    ProgressBar progressBar;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sign_up_fragment__pw_reset, container, false);
        // Runs before setLisners because the listeners are attached to the views bound here.
        initializeWidget(view);
        setLisners();
        return view;
    }

    private void setLisners() {
        resepw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Progress is turned on first, and each branch below turns it off: the two
                // validation failures at once, the request in its callbacks.
                showProgress(true);

                // An empty field is caught first, so the format error below only shows for text
                // that is present but not an address.
                if (new MyValidation(getActivity()).isEmptyText(etEmail.getText().toString())) {
                    etEmail.setError("Email can't be empty !");
                    etEmail.requestFocus();
                    showProgress(false);
                } else {


                    // matches() needs the whole text to be an email address.
                    if (Patterns.EMAIL_ADDRESS.matcher(etEmail.getText()).matches()) {


                        // Both listeners are added to the same task; on failure each one runs, the
                        // completion listener only hiding the progress and the failure listener
                        // showing the dialog.
                        firebaseAuth.sendPasswordResetEmail(etEmail.getText().toString())
                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        // The result can come back after the fragment has left its
                                        // activity; returning here avoids building a dialog
                                        // without a context.
                                        if (getActivity() == null) {
                                            return;
                                        }

                                        // Failure is detected from the exception, not
                                        // isSuccessful(). The failure listener below reports the
                                        // error in its dialog.
                                        if (task.getException() != null) {
                                            showProgress(false);

                                        } else {
                                            showProgress(false);

                                            // Only reached when the task finished without an
                                            // exception, which for a completed task means the
                                            // email was sent.
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                            builder.setTitle("password reset email has been sent successfully");
                                            // The message is followed by
                                            // System.getProperty("line.separator") and then a
                                            // second sentence in another script.
                                            builder.setMessage("Check your email inbox, Reset the Password and login again ! " + System.getProperty("line.separator") + "ඔබගේ ඊ මේල් ලිපිනට ලොග් වී මුරපදය වෙනස්කර නැවත ලොග් විය හැක ! ");
                                            builder.setPositiveButton("OK ", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    ((LoginActivityNew) getActivity()).removeFragment();
                                                }


                                            });
                                            Dialog dialog = builder.create();
                                            // Tapping outside is blocked so the dialog is only
                                            // closed on purpose. The back key can still cancel it,
                                            // and that path skips removeFragment.
                                            dialog.setCanceledOnTouchOutside(false);
                                            dialog.show();
                                        }
                                    }
                                }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                // Same detached-fragment check as in the completion listener.
                                if (getActivity() == null) {
                                    return;
                                }
                               showProgress(false);
                                // The title is fixed and the body is the exception's own message.
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle("reset email send failed ! ");
                                builder.setMessage(e.getMessage());
                                builder.setPositiveButton("OK ", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                                builder.show();
                            }
                        });

                    } else {
                        etEmail.setError("Email is badly formatted please check again !");
                        etEmail.requestFocus();
                        showProgress(false);
                    }
                }
            }
        });

        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((LoginActivityNew) getActivity()).removeFragment();
            }
        });
        goLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((LoginActivityNew) getActivity()).removeFragment();
            }
        });
        goLoginSinahla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((LoginActivityNew) getActivity()).removeFragment();
            }
        });
    }

    /**
     * Same touch-blocking progress toggle as in the login screen; the NullPointerException catch
     * covers a missing activity or an unbound progress bar.
     */
    private void showProgress(boolean b) {
        try {
            if (b) {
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

    private void initializeWidget(View view) {
        etEmail = view.findViewById(R.id.etEmailReset);
        resepw = view.findViewById(R.id.btn_send_reset_PWRst);
        goLogin = view.findViewById(R.id.goLoginReset);
        goLoginSinahla = view.findViewById(R.id.goLoginResetSinhala);
        goBack = view.findViewById(R.id.btnBackReset);
        progressBar = view.findViewById(R.id.progressBarReset);

        // Every call to FirebaseAuth.getInstance() returns the one default app instance, so this
        // screen shares its auth state with the login screen.
        firebaseAuth = FirebaseAuth.getInstance();
    }

    @Override
    public void onDestroy() {
        // If the fragment is destroyed while a request is pending, this clears FLAG_NOT_TOUCHABLE
        // so the host window does not stay blocked to touches.
        showProgress(false);
        super.onDestroy();
    }
}
