/*
 * Shows the signed-in user's profile and offers log out, edit profile, change password and back.
 * When the host BaseActivity already holds a user, the fields are filled from it at once.
 * Otherwise the Firestore document with the current uid is fetched from the "User" collection,
 * stored in the application's UserClient and then shown. During the fetch, showProgress shows the
 * progress bar and makes the window ignore touches, and the completion callback undoes both.
 */
package com.example.thiyo.learningphysis.faragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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

import com.example.thiyo.learningphysis.Model.User;
import com.example.thiyo.learningphysis.UserClient;
import com.example.thiyo.learningphysis.activity.BaseActivity;
import com.example.thiyo.learningphysis.activity.LoginActivityNew;
import com.example.thiyo.learningphysis.utility.FragmentUtility;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;

import java.util.Objects;

import learn.physics.sinhala.R;

public class ViewProfile extends Fragment {
    ImageView goBacl,editProf;
    /**
     * Comes either from the activity's cached user or from the Firestore fetch, and loadData reads
     * every shown field from it.
     */
    User user;
    Button logout,chngPw;
    TextView name,email,mobile,year,stream,district;
    ProgressBar progressBar;

    public static ViewProfile newInstance() {
        return new ViewProfile();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_view_profile, container, false);
        inializeWidget(v);
        setLisners();
        // Starts with the progress bar hidden and the touch block cleared; getUser turns both on
        // only when a fetch is needed.
        showProgress(false);
        if (((BaseActivity)getActivity()).returnUSer() == null) {
            // the fields are filled once the user has been fetched
            getUser();
        } else {
            user = ((BaseActivity) getActivity()).returnUSer();
            loadData();
        }

        return v;
    }

    private void setLisners() {
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logging out asks for confirmation first.
                AlertDialog.Builder b = new AlertDialog.Builder(getContext());
                b.setTitle("Log Out");
                b.setMessage("Are you sure ?");
                b.setPositiveButton("Yes ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        try {
                            // The activity finishes, the Firebase session ends, and then the login
                            // screen starts with CLEAR_TOP and a "finish" extra set to true. Any
                            // exception on the way only shows a toast.
                            Objects.requireNonNull(getActivity()).finish();
                            FirebaseAuth.getInstance().signOut();
                            Intent intent = new Intent(getActivity(), LoginActivityNew.class);
                            intent.putExtra("finish", true);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), "Try again !", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            // "No" does nothing more than close the dialog.
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                Dialog d = b.create();
                // Touching outside the dialog does not close it, so the user has to pick an
                // answer.
                d.setCanceledOnTouchOutside(false);
                d.show();

            }
        });

        editProf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Edit profile and change password both open their screens in the frmProfile
                // container through FragmentUtility.
                FragmentUtility.getInstance().invokeFragmentWithBackState(EditMyProfile.newInstance(),"",getActivity().getSupportFragmentManager(),R.id.frmProfile);
            }
        });

        goBacl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        chngPw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentUtility.getInstance().invokeFragmentWithBackState(ChangePassword.newInstance(),"",getActivity().getSupportFragmentManager(),R.id.frmProfile);

            }
        });

    }

    /**
     * Year, stream and district must be non-null, because their names are read without checks.
     */
    private void loadData() {
        name.setText(user.getName());
        email.setText(user.getEmail());
        mobile.setText(user.getMobileNumber());
        year.setText(user.getYear().getName());
        stream.setText(user.getStream().getName());
        district.setText(user.getDistrict().getName());

    }

    private void inializeWidget(View v) {
        progressBar = v.findViewById(R.id.progressBarViewProfile);
        name = v.findViewById(R.id.tv_name_viewProf);
        email = v.findViewById(R.id.tv_email_viewPrf);
        mobile = v.findViewById(R.id.tv_mobile_viewProf);
        chngPw = v.findViewById(R.id.btn_change_viewProf);
        district = v.findViewById(R.id.tv_district_viewProf);
        stream = v.findViewById(R.id.tv_stream_viewProf);
        year = v.findViewById(R.id.tv_year_viewProf);
        goBacl = v.findViewById(R.id.backbtnViewProf);
        editProf = v.findViewById(R.id.editbtnViewProf);
        logout = v.findViewById(R.id.btn_logout_viewProf);

    }

    private void getUser() {
        // Shows the progress bar and blocks touches until onComplete below clears them.
        showProgress(true);
        FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().build();
        firebaseFirestore.setFirestoreSettings(settings);
        // getCurrentUser must be non-null, so this fetch needs a signed-in Firebase user.
        DocumentReference userRef = firebaseFirestore.collection("User")
                .document(FirebaseAuth.getInstance().getCurrentUser().getUid());
        userRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                // If the fragment is no longer attached when the result comes back, it returns
                // without touching the views or the stored user.
                if (getActivity() == null) {
                    return;
                }
                showProgress(false);
                if (task.getException() == null) {
                    // toObject returns null when the document does not exist. Null is still stored
                    // in UserClient, but the fields are left empty.
                    user = task.getResult().toObject(User.class);
                    ((UserClient) getActivity().getApplication()).setUser(user);
                    if (user != null) {
                        loadData();
                    }
                } else {
                    // On a failed fetch only a toast is shown; nothing retries.
                    Toast.makeText(getActivity(), "Try again !", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * FLAG_NOT_TOUCHABLE makes the whole window ignore touches while loading, and false clears it.
     * A detached fragment raises a NullPointerException, which is caught and printed.
     */
    private void showProgress(boolean isShow) {
        try {
            if (isShow) {
                progressBar.setVisibility(View.VISIBLE);
                Objects.requireNonNull(getActivity()).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            } else {
                Objects.requireNonNull(getActivity()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                progressBar.setVisibility(View.GONE);
            }
        }catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
