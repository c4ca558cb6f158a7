/*
 * Collects the email and password for the last sign-up step and turns them into a Firebase Auth
 * account plus a Firestore profile, together with the name, number, district, year and stream
 * handed over in the fragment arguments. The sign-up button runs its checks in order (both
 * passwords at least six characters, passwords equal, email not empty, email format) and only then
 * calls createUserWithEmailAndPassword. A successful account creation passes its uid to
 * addOtherUserDetails, which writes the User document and then opens MainActivity. showProgress
 * blocks touches on the activity window while work runs, and each validation failure lifts that
 * block again.
 */
package com.example.thiyo.learningphysis.faragment.AuthFragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.thiyo.learningphysis.Classes.Vallidation.MyValidation;
import com.example.thiyo.learningphysis.Model.District;
import com.example.thiyo.learningphysis.Model.Stream;
import com.example.thiyo.learningphysis.Model.User;
import com.example.thiyo.learningphysis.Model.Year;
import com.example.thiyo.learningphysis.activity.LoginActivityNew;
import com.example.thiyo.learningphysis.activity.MainActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;

import java.util.ArrayList;
import java.util.Objects;

import learn.physics.sinhala.R;

public class SignUpFragment_email_pass extends Fragment {
    ProgressBar progressBar;
    TextView goLogin, goLoginSinhala;
    ImageView goBack;
    EditText etEmail, etPassword, etRePassword;
    Button signUUp;
    /**
     * district, name, number, year and stream are filled from the arguments in initWidget and are
     * only read when the User document is built.
     */
    District district;
    String name,number;
    Year year;
    Stream stream;
    /**
     * Class name used as the log tag when account creation reports an exception.
     */
    private static final String TAG= SignUpFragment_email_pass.class.getName();
    /**
     * Default Firestore instance, given offline persistence in initWidget; addOtherUserDetails
     * reaches the same default instance through getInstance.
     */
    FirebaseFirestore myDb;
    FirebaseAuth firebaseAuth;

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view= inflater.inflate(R.layout.activity_sign_up,container,false);
        // Order matters: setLisners dereferences the widgets that initWidget looks up, so swapping
        // these calls would throw a NullPointerException.
        initWidget(view);
        setLisners();
        return view;
    }

    private void setLisners() {
    // Both login links call removeFragment on the host, so the host activity must be a
    // LoginActivityNew or the cast fails.
    goLogin.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((LoginActivityNew)getActivity()).removeFragment();

        }
    });


    goLoginSinhala.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((LoginActivityNew)getActivity()).removeFragment();
        }
    });


    goBack.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Pops the last back-stack transaction, which returns to the previous sign-up screen.
            getActivity().getSupportFragmentManager().popBackStack();
        }
    });


    signUUp.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Touches are blocked from here on, and each validation failure branch below calls
            // showProgress(false) to release them.
            showProgress(true);
            // Both fields must reach six characters and match before the email is checked.
            if(etPassword.getText().length()>=6 && etRePassword.getText().length()>=6){

                // Reached only when both fields have six or more characters; for example "abcdef"
                // and "abcdeg" pass the length test but fail here, and the error goes on the
                // retype field.
                if(!etRePassword.getText().toString().equals(etPassword.getText().toString())){
                    etRePassword.setError("Password not matches !");
                    etRePassword.requestFocus();
                    showProgress(false);
                }else if (new MyValidation(getActivity()).isEmptyText(etEmail.getText().toString())){

                    // Runs when MyValidation.isEmptyText reports the untrimmed email text as
                    // empty.
                    Toast.makeText(getActivity(), "Email can't be empty ", Toast.LENGTH_SHORT).show();

                    etEmail.setError("cant't be empty !");
                    etEmail.requestFocus();
                    showProgress(false);
                }else {
                    // The format check and the account both use the trimmed text.
                    if(!Patterns.EMAIL_ADDRESS.matcher(etEmail.getText().toString().trim()).matches()){
                        Toast.makeText(getActivity(), "Email not valid ", Toast.LENGTH_SHORT).show();

                        etEmail.setError("Invalid email format");
                        etEmail.requestFocus();

                        showProgress(false);
                    }else {
                        // Only the email is trimmed; the password is sent exactly as typed, so
                        // spaces count toward its six-character minimum and become part of it.
                        firebaseAuth.createUserWithEmailAndPassword(etEmail.getText().toString().trim(), etPassword.getText().toString()).
                                addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                                    @Override
                                    public void onComplete(@NonNull Task<AuthResult> task) {
                                        // onComplete fires for success and failure alike, so it
                                        // hides the progress on failure, while the failure
                                        // listener below shows the message.
                                        Log.d("TAG", "createUserWithEmail:onComplete:" + task.isSuccessful());

                                        if (!task.isSuccessful()) {
                                            showProgress(false);
                                            Log.d(TAG, "createUserWithEmail " + task.getException());

                                        } else {
                                            // The new account's uid becomes the key of the profile
                                            // document, and progress stays visible until that
                                            // write completes.
                                            addOtherUserDetails(task.getResult().getUser().getUid());

                                        }
                                    }
                                }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                // The callback can arrive after the fragment has left its
                                // activity; with no activity there is no context for the toast, so
                                // it returns.
                                if (getActivity() == null) {
                                    return;
                                }
                                Toast.makeText(getActivity(), "Sign up fail " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                Log.d("TAG", "Sign up fail " + e.getMessage());
                            }
                        });
                    }


                }

            }else {
                // Either field being shorter than six characters lands here, for example password
                // "abc12" (five) even when the retype field is long; the error is put on the
                // password field in both cases.
                Toast.makeText(getActivity(), "Error  check password fields !", Toast.LENGTH_SHORT).show();
                etPassword.setError("Password must be 6 characters !");
                etPassword.requestFocus();
                showProgress(false);
            }
        }
    });
    // Any edit to the password clears the retype field, so the pair must be entered again after a
    // change.
    etPassword.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // setText("") fires the retype watcher below, which compares "" with the password and
            // marks a mismatch whenever the password is not empty.
            etRePassword.setText("");
            // Uses the same six-character threshold as the submit check, shown while typing.
            if(etPassword.length()<6){
                etPassword.setError("Use Strong password !");
            }
        }
    });

    etRePassword.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Checked after each keystroke, so with password "secret1" the error is set on "secr"
            // and is not set again once the retype reads "secret1".
            if(!etRePassword.getText().toString().equals(etPassword.getText().toString())){
                etRePassword.setError("Password not matches !");
            }
        }
    });

    }

    /**
     * Writes the profile under "User/<uid>" with an empty list as the last field, then opens
     * MainActivity once the write has succeeded.
     */
    private void addOtherUserDetails(String uid) {
        Log.d("TAG", "Sign up check email " + etEmail.getText());
        try {
            // User is built from the argument values plus the trimmed email and the uid; set()
            // replaces any document already stored under that uid.
            FirebaseFirestore.getInstance()
                    .collection("User")
                    .document(uid).set(new User(name, number, etEmail.getText().toString().trim(), uid, district, year, stream, new ArrayList<String>()))
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            // A failed write is reported and the user stays on this step.
                            if (task.isSuccessful()) {
                                // Progress is hidden before this screen is left.
                                showProgress(false);
                                try {
                                    // createUserWithEmailAndPassword signs the new account in on
                                    // success, so this is normally non-null; without a signed-in
                                    // user nothing opens.
                                    if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                                        Intent intent = new Intent(getActivity(), MainActivity.class);
                                        // NEW_TASK with CLEAR_TASK removes the login activity and
                                        // its sign-up fragments from the task, so pressing back in
                                        // MainActivity does not return here.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                showProgress(false);
                                // task.getException() holds the reason the profile write failed.
                                Toast.makeText(getActivity(), "Sign up fail " + task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends a verification email to the signed-in user and, on success, blocks the activity window
     * and shows a dialog that signs the user out and returns to login; getCurrentUser() is
     * dereferenced directly, so a user must be signed in.
     */
    private void sendVerificationEmail() {
        FirebaseAuth.getInstance().getCurrentUser().sendEmailVerification().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    showProgress(false);
                    // The dialog opens in its own window, so its OK button still takes taps while
                    // the activity beneath it is blocked.
                    getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                    alertDialogBuilder.setTitle("Email verification send success !");
                    alertDialogBuilder.setMessage("Please log in to your email account.Click the verification link and login again " + System.getProperty("line.separator") +
                            "ඔබ ඇතුලත්කල email ලිපිනයට ලොග් වී email ලිපිනය තහවුරු කල පසු ඔබේ දසුන ගිනුමට ලොග් විය හැක.");
                    alertDialogBuilder.setPositiveButton("OK ", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Unblocks the activity before signing out and leaving the sign-up
                            // screens.
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            FirebaseAuth.getInstance().signOut();
                            ((LoginActivityNew) getActivity()).removeFragment();
                        }
                    });
                    // Dismissal also follows a button press; when a fragment tagged
                    // "frgSignWithEmail" is present it returns early and does nothing else.
                    alertDialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // A NullPointerException, as when getActivity() is null after detach,
                            // is swallowed silently.
                            try {
                                Fragment fragByTag = getActivity().getSupportFragmentManager().findFragmentByTag("frgSignWithEmail");
                                if (fragByTag != null) {
                                    return;
                                }
                                ((LoginActivityNew) getActivity()).removeFragment();
                                FirebaseAuth.getInstance().signOut();
                            } catch (NullPointerException e) {
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    Dialog dialog = alertDialogBuilder.create();
                    // Taps outside cannot dismiss the dialog; the back key still can, and that
                    // runs the dismiss listener.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();


                } else {
                    showProgress(false);
                    Toast.makeText(getActivity(), "Verification email end failed " + task.getException(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * true shows the bar and makes the activity window ignore touches, which stops repeat taps
     * during a request; false reverses both. requireNonNull turns a missing activity into a
     * NullPointerException that is caught and printed, so a late callback does not crash.
     */
    private void showProgress(boolean state) {
        try {
            if(state){
                progressBar.setVisibility(View.VISIBLE);
                Objects.requireNonNull(getActivity()).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }else {
                Objects.requireNonNull(getActivity()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                progressBar.setVisibility(View.GONE); }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires arguments holding "number", "name" and the Serializable "stream", "year" and
     * "district"; null arguments throw at the first getArguments() call, and a value of the wrong
     * type fails its cast.
     */
    private void initWidget(View view) {
        number=getArguments().getString("number");
        name=getArguments().getString("name");
        stream = (Stream) getArguments().getSerializable("stream");
        year = (Year) getArguments().getSerializable("year");
        // Shows the number and name received from the earlier steps.
        Toast.makeText(getActivity(), "number "+number+" name "+name, Toast.LENGTH_SHORT).show();
        district=(District) getArguments().getSerializable("district");

        progressBar= view.findViewById(R.id.progressBarSignUp);
         goLogin= view.findViewById(R.id.jumpLoginFinal);
         goLoginSinhala=view.findViewById(R.id.jumpLoginFinalSinhala);
         goBack=view.findViewById(R.id.backbtnfinal);
         etEmail=view.findViewById(R.id.input_email_SA);
         etPassword=view.findViewById(R.id.input_password_SA);
         etRePassword=view.findViewById(R.id.input_password_re_SA);
         signUUp=view.findViewById(R.id.btn_signup_SA);
         firebaseAuth=FirebaseAuth.getInstance();
        myDb = FirebaseFirestore.getInstance();
        // Enables Firestore's local cache on the shared default instance.
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true).build();
        myDb.setFirestoreSettings(settings);
    }


}
