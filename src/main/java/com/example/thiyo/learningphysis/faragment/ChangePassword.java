/*
 * Lets a signed-in Firebase email user change their password in two steps. The old password
 * re-authenticates the current user, and the new password is sent only after that succeeds. The
 * re-entry field's watcher enables the change button only while it matches the new password, and
 * editing the new password clears the re-entry field. While a request runs, a progress bar is
 * shown and the activity window ignores touches. The outcome paths restore touch and either
 * dismiss this fragment or show an error dialog.
 */
package com.example.thiyo.learningphysis.faragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.Objects;

import learn.physics.sinhala.R;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ChangePassword#newInstance()} factory method to
 * create an instance of this fragment.
 */
public class ChangePassword extends Fragment {

    /**
     * Fields for the old password, the new password and the repeated new password, read through
     * getText inside the listeners.
     */
    TextView oldPAs, newPass, reNewPw;
    ProgressBar progressBar;
    ImageView goBacl;
    Button change;

    public ChangePassword() {
        // Required empty public constructor
    }

    public static ChangePassword newInstance() {
        return new ChangePassword();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        // Widgets must be bound before setLisners, which attaches listeners to them.
        initWidgets(view);
        setLisners();
        return view;
    }

    private void setLisners() {
        goBacl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        newPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the re-entry field fires its own watcher. That watcher disables the
                // change button unless the new password is also empty, so any change to the new
                // password must be typed again.
                reNewPw.setText("");
                // Shorter passwords are only flagged here. The button state is left to the
                // re-entry watcher.
                if (newPass.length() < 6) {
                    newPass.setError("Use Strong password !");
                }
            }
        });

        reNewPw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exact string comparison: "abc123" against "abc12" disables the button, and it is
                // enabled again once the two texts are equal.
                if (!reNewPw.getText().toString().equals(newPass.getText().toString())) {
                    change.setEnabled(false);
                    reNewPw.setError("Password not matches !");


                } else {

                    change.setEnabled(true);

                }
            }
        });

        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Progress and touch blocking start before validation, so the early return below
                // must undo them.
                showProgress(true);
                // An old password under 6 characters is rejected locally, without a network call.
                if (oldPAs.getText().length() < 6) {
                    Toast.makeText(getActivity(), "Error  check password fields !", Toast.LENGTH_SHORT).show();
                    oldPAs.setError("Password must be 6 characters !");
                    oldPAs.requestFocus();
                    showProgress(false);
                    return;
                }
                // A signed-in user with an email is required, because both are used directly to
                // build the email credential.
                final FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();

                final String email = firebaseUser.getEmail();
                String password = oldPAs.getText().toString();
                AuthCredential authCredential = EmailAuthProvider.getCredential(email, password);

                // Firebase requires a recent sign-in before updatePassword, so the old password is
                // checked by re-authenticating first.
                firebaseUser.reauthenticate(authCredential).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {

                            Log.d("EditMyProfile", "User re-authenticated.");
                            updatePW(firebaseUser);
                        } else {
                            // The callback can arrive after the fragment is detached. With no
                            // activity there is nowhere to show a dialog, so it stops here.
                            if (getActivity() == null) {
                                return;
                            }

                            showProgress(false);

                            final String finalMes;
                            try {
                                // The message shown is the text between the first and second colon
                                // of the exception's string form; for example, "SomeException: bad
                                // password" gives " bad password". With no colon, index 1 is out
                                // of range and the generic dialog below is shown instead.
                                finalMes = task.getException().toString().split(":")[1];
                            } catch (IndexOutOfBoundsException ex) {
                                final String err = "Something went wrong !" +
                                        "Please try again ! or come back after some time ";
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle("Error !");
                                builder.setMessage(err);
                                builder.setPositiveButton("OK ", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (err.contains("a password")) {
                                            oldPAs.setError("Password incorrect !");
                                        }
                                    }
                                });
                                builder.show();
                                return;
                            } catch (Throwable ex) {
                                // Any other failure shows a fixed message and is then rethrown
                                // from the callback.
                                final String err = "Some error !";
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle("Error !");
                                builder.setMessage(err);
                                builder.setPositiveButton("OK ", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (err.contains("a password")) {
                                            oldPAs.setError("Password incorrect !");
                                        }
                                    }
                                });
                                builder.show();
                                throw ex;
                            }
                            // Reached only when the split succeeded and finalMes holds the
                            // extracted text.
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("Error !");
                            builder.setMessage(finalMes);
                            builder.setPositiveButton("OK ", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // A message that mentions "a password" also marks the
                                    // old-password field when OK is pressed.
                                    if (finalMes.contains("a password")) {
                                        oldPAs.setError("Password incorrect !");
                                    }
                                }
                            });
                            builder.show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends the new password text for the user already re-authenticated in the click handler. Both
     * outcomes end in a dialog.
     */
    private void updatePW(FirebaseUser firebaseUser) {

        firebaseUser.updatePassword(newPass.getText().toString()).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Same detached-fragment guard as in the re-authentication callback.
                if (getActivity() == null) {
                    return;
                }
                showProgress(false);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Error  ");
                builder.setMessage("Something went wrong try again !");
                builder.setPositiveButton("OK ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissal happens only when OK is pressed, so the form stays behind the
                        // dialog until then.
                        FragmentManager manager = getActivity().getSupportFragmentManager();
                        FragmentTransaction transaction = manager.beginTransaction();
                        // Removes this fragment and pops the back stack; the activity's window is
                        // made touchable again, as it outlives this screen.
                        transaction.remove(ChangePassword.this);
                        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                        showProgress(false);
                        transaction.commit();
                        manager.popBackStack();
                    }
                });
                builder.show();
            }
        }).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                if (getActivity() == null) {
                    return;
                }
                // The progress bar is not hidden until OK is pressed, so the activity window stays
                // untouchable while this dialog shows.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Done ");
                builder.setMessage("Your password change success !");
                builder.setPositiveButton("OK ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FragmentManager manager = getActivity().getSupportFragmentManager();
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.remove(ChangePassword.this);
                        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                        showProgress(false);
                        transaction.commit();
                        manager.popBackStack();
                    }
                });
                builder.show();

            }
        });

    }

    private void showProgress(boolean show) {
        // Catches the NullPointerException that requireNonNull throws when the fragment has no
        // activity, so a late call only logs.
        try {
            if (show) {
                progressBar.setVisibility(View.VISIBLE);
                // FLAG_NOT_TOUCHABLE makes the whole activity window ignore input, including the
                // back arrow and the fields, until the flag is cleared.
                Objects.requireNonNull(getActivity()).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            } else {
                Objects.requireNonNull(getActivity()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                progressBar.setVisibility(View.GONE);
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

    }


    private void initWidgets(View view) {

        oldPAs = view.findViewById(R.id.et_oldPw_chngPW);
        newPass = view.findViewById(R.id.et_newPw_chngPW);
        reNewPw = view.findViewById(R.id.et_rpNewPw_chngPW);
        change = view.findViewById(R.id.btn_changpw_Prof);
        // Starts disabled; only the re-entry watcher enables it.
        change.setEnabled(false);
        progressBar = view.findViewById(R.id.progressBarChangePw);
        goBacl = view.findViewById(R.id.backbtnChangePw);
    }
}
