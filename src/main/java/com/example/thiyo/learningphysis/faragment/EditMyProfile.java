/*
 * A fragment that shows the signed-in user's profile in an editable form and saves the changes.
 * The user comes from the hosting activity when it has one; otherwise it is read from the "User"
 * document keyed by the auth uid. The text fields are then filled, and three spinners are fed by
 * live listeners on the District, Stream and Year collections, each list starting with the user's
 * saved value. Saving checks the form, re-authenticates with the typed current password, changes
 * the auth email, then overwrites the profile document and the application's cached user before
 * closing the screen. showProgress brackets each asynchronous step, and every listener
 * registration is removed in onDestroyView.
 */
package com.example.thiyo.learningphysis.faragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.example.thiyo.learningphysis.Model.District;
import com.example.thiyo.learningphysis.Model.Stream;
import com.example.thiyo.learningphysis.Model.User;
import com.example.thiyo.learningphysis.Model.Year;
import com.example.thiyo.learningphysis.UserClient;
import com.example.thiyo.learningphysis.activity.BaseActivity;
import com.example.thiyo.learningphysis.adapters.loadDistrictSpinner;
import com.example.thiyo.learningphysis.adapters.loadStreamSpinnerAdapter;
import com.example.thiyo.learningphysis.adapters.loadYearSpinner;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

import learn.physics.sinhala.R;

public class EditMyProfile extends Fragment {
    /**
     * These three references are created in inializeWidget, which onCreateView runs before
     * loadData, because each spinner loader attaches its listener to one of them.
     */
    CollectionReference collectionDistrict ;
    CollectionReference collectionStream;
    CollectionReference collectionYear;
    FirebaseFirestore myDb;
    /**
     * The profile being edited. Each snapshot callback reads its district, stream and year names
     * for slot 0, and the save checks compare against them. After the email update it is replaced
     * by a new User built from the form.
     */
    User user;

    TextView name,email,mobile,pw;
    ImageView goBacl;

    Spinner district;
    /**
     * Each spinner adapter stays null until the first snapshot of its collection arrives, which is
     * why the touch handlers and the save button test for null. Every later snapshot swaps in a
     * fresh adapter with a fresh slot-0 placeholder.
     */
    loadDistrictSpinner loadDistrictSpinner;
    Spinner stream;
    loadStreamSpinnerAdapter loadStreamSpinner;
    Spinner year;
    loadYearSpinner loadYearSpinner;

    Button saveChange;

    ProgressBar progressBar;

    /**
     * Collects the registration returned by each of the three snapshot listeners, so onDestroyView
     * can detach them and no callback keeps writing to spinners of a view that is gone.
     */
    List<ListenerRegistration> registrations = new ArrayList<>();

    /**
     * Takes no arguments, because the fragment gets its user from the activity or from Firestore.
     */
    public static EditMyProfile newInstance() {

        return new EditMyProfile();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_edit_my_profile, container,false);
        // Views and collection references must exist before the listeners are wired and before
        // loadData runs, since both use them directly.
        inializeWidget(view);
        setLisners();
        // The user cached by the activity is used when present; otherwise it is fetched from
        // Firestore, which completes asynchronously, so loadData runs once the fetch returns.
        // loadData reads fields of user directly, so it needs user to be set by then.
        if (((BaseActivity)getActivity()).returnUSer() == null){
            getUser();

        }else {

            user = ((BaseActivity)getActivity()).returnUSer();
            loadData();

        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each registration is removed and the list emptied, so a recreated view starts with no
        // stale listeners.
        for (ListenerRegistration registration : registrations) {
            registration.remove();
        }
        registrations.clear();
    }

    /**
     * Precondition: user is not null. getUser only calls this after that check, and onCreateView
     * only calls it after taking a non-null user from the activity. The password field is never
     * filled, so it must be typed on each save.
     */
    private void loadData() {
        name.setText(user.getName());
        email.setText(user.getEmail());
        mobile.setText(user.getMobileNumber());
        loadDistrictSpinner();
        loadStreamSpiner();
        loadYearSpiner();

    }
    /**
     * Each snapshot rebuilds the whole list. Slot 0 is a new Year carrying only the user's saved
     * year name, and every Year document follows it. For example, a collection of three documents
     * gives four entries, with the placeholder at position 0 and the documents at 1 to 3.
     */
    private void loadYearSpiner() {
        com.google.firebase.firestore.EventListener<QuerySnapshot> eventListener = new com.google.firebase.firestore.EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot queryDocumentSnapshots, @Nullable FirebaseFirestoreException e) {
                // A null snapshot means the listen failed. The failure is logged and the spinner
                // keeps whatever adapter it already had.
                if (queryDocumentSnapshots==null){
                    Log.d("SignUpFragment_year"," queryDocumentSnapshots"+e.getMessage());
                    return;
                }

                ArrayList<Year> years = new ArrayList<>();
                Year firsYear = new Year();
                firsYear.setName(user.getYear().getName());
                years.add(firsYear);
                // toObjects maps each document of the snapshot, in snapshot order, to a Year.
                years.addAll(queryDocumentSnapshots.toObjects(Year.class));
                loadYearSpinner =new loadYearSpinner(getActivity(),years);
                year.setAdapter(loadYearSpinner);
            }
        };
        // The listener fires again whenever the collection changes, and each time it replaces the
        // adapter, and with it the list the user was choosing from.
        registrations.add(collectionYear.addSnapshotListener(eventListener));


        // The touch listener is attached at once, before any adapter exists.
        year.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On the first touch the placeholder's name is cleared, so slot 0 then reads as
                // empty and the save check can tell the saved value was given up. Returning false
                // lets the spinner still open its dropdown.
                // The adapter is only created inside the snapshot callback, so a touch before the
                // first snapshot arrives has no placeholder to clear.
                if (event.getAction()==MotionEvent.ACTION_DOWN&&loadYearSpinner!=null){
                    Toast.makeText(getActivity(),"down",Toast.LENGTH_LONG).show();
                    loadYearSpinner.getItem(0).setName("");
                    loadYearSpinner.notifyDataSetChanged();

                }
                return false;
            }
        });
    }

    /**
     * Follows the same pattern as the year loader. An empty collection is only logged, not treated
     * as a failure, so the spinner then offers just one entry: the user's saved district.
     */
    private void loadDistrictSpinner() {
        com.google.firebase.firestore.EventListener<QuerySnapshot> eventListener = new com.google.firebase.firestore.EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot queryDocumentSnapshots, @Nullable FirebaseFirestoreException e) {
                if (queryDocumentSnapshots==null){
                    Log.d("SignUpFragment_district"," queryDocumentSnapshots"+e.getMessage());
                    return;
                }
                if (queryDocumentSnapshots.isEmpty()){
                    Log.d("SignUpFragment_district"," it's empty ");
                }

                ArrayList<District> districts =new ArrayList<>();
                District firstDistrict = new District();
                // Only the name of the saved district is copied into the placeholder. Its other
                // fields stay as the no-argument constructor leaves them.
                firstDistrict.setName(user.getDistrict().getName());
                districts.add(firstDistrict);
                districts.addAll(queryDocumentSnapshots.toObjects(District.class));
                loadDistrictSpinner =new loadDistrictSpinner(getActivity(),districts);
                district.setAdapter(loadDistrictSpinner);
                loadDistrictSpinner.notifyDataSetChanged();

            }
        };

        registrations.add(collectionDistrict.addSnapshotListener(eventListener));
        // This works like the year spinner's touch handling: the first press blanks the slot-0
        // name so the save check can tell the saved district was given up, and returning false
        // still lets the dropdown open.
        district.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_DOWN&&loadDistrictSpinner!=null){
                    Toast.makeText(getActivity(),"down",Toast.LENGTH_LONG).show();

                    loadDistrictSpinner.getItem(0).setName("");
                    loadDistrictSpinner.notifyDataSetChanged();

                }
                return false;
            }
        });
    }

    /**
     * Builds the stream list the same way as the other loaders, but passes the listener inline and
     * keeps the list-building in an else branch instead of returning early.
     */
    private void loadStreamSpiner() {
        registrations.add(collectionStream.addSnapshotListener(new com.google.firebase.firestore.EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot queryDocumentSnapshots, @Nullable FirebaseFirestoreException e) {
                if (queryDocumentSnapshots==null){
                    Log.d("SignUpFragment_stream"," queryDocumentSnapshots"+e.getMessage());

                }else {
                    ArrayList<Stream> streams = new ArrayList<>();
                    Stream firsstStream = new Stream();
                    firsstStream.setName(user.getStream().getName());
                    streams.add(firsstStream);
                    streams.addAll(queryDocumentSnapshots.toObjects(Stream.class));
                    loadStreamSpinner =new loadStreamSpinnerAdapter(getActivity(),streams);
                    stream.setAdapter(loadStreamSpinner);
                }

            }
        }));


        // Same touch rule as the other spinners: the slot-0 placeholder is blanked on the first
        // press once an adapter exists.
        stream.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_DOWN&&loadStreamSpinner!=null){
                    Toast.makeText(getActivity(),"down",Toast.LENGTH_LONG).show();
                    loadStreamSpinner.getItem(0).setName("");
                    loadStreamSpinner.notifyDataSetChanged();

                }
                return false;
            }
        });

    }

    /**
     * Precondition: a user is signed in, since getCurrentUser().getUid() is read without a check.
     * The progress overlay stays up until the read completes.
     */
    private void getUser() {
        showProgress(true);
            FirebaseFirestore db = FirebaseFirestore.getInstance();
            FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                    .build();
            db.setFirestoreSettings(settings);
            DocumentReference docRef = db.collection("User")
                    .document(FirebaseAuth.getInstance().getCurrentUser().getUid());
            docRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                    // If the fragment has been detached by the time the read returns, nothing in
                    // the view is touched.
                    if (getActivity() == null) {
                        return;
                    }
                    showProgress(false);
                    if (task.getException() == null) {
                        // toObject gives null when the document does not exist. The
                        // application-level user is set to that result either way, but loadData
                        // runs only for a real profile, so a missing document leaves the form
                        // empty.
                        user = task.getResult().toObject(User.class);
                        ((UserClient) getActivity().getApplication()).setUser(user);
                        if (user != null) {
                            loadData();
                        }
                    }

                }
            });

    }

    /**
     * The back button pops the back stack without saving anything typed.
     */
    private void setLisners() {
        goBacl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        saveChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing can be saved until the three lists have arrived.
                if (loadDistrictSpinner==null||loadStreamSpinner==null||loadYearSpinner==null){
                    return;
                }
                // The progress overlay goes up before the checks, so every failing branch below
                // must hide it again.
                showProgress(true);
                Log.d("EditMyProfile","Def value "+ loadDistrictSpinner.getItem(district.getSelectedItemPosition()).getName());
                Log.d("EditMyProfile","Def value 2"+ user.getDistrict().getName());
                // The checks run in a fixed order and stop at the first failure, so each click
                // reports a single problem, and every failure ends by calling showProgress(false).
                if (TextUtils.isEmpty(email.getText())) {

                    email.setError("Can't be empty !");
                    email.requestFocus();
                    showProgress(false);

                }else if (TextUtils.isEmpty(name.getText())) {

                    name.setError("Can't be empty !");
                    name.requestFocus();
                    showProgress(false);

                }else if (TextUtils.isEmpty(mobile.getText())) {

                    mobile.setError("Can't be empty !");
                    mobile.requestFocus();
                    showProgress(false);

                }else if (loadDistrictSpinner.getItem(district.getSelectedItemPosition()).getName()
                        != user.getDistrict().getName()&&district.getSelectedItemPosition()==0) {


                    Toast.makeText(getActivity(),"Please select district !",Toast.LENGTH_SHORT).show();
                    district.requestFocus();
                    showProgress(false);

                }else if (!loadStreamSpinner.getItem(stream.getSelectedItemPosition()).getName().equals(user.getStream().getName())&&stream.getSelectedItemPosition()==0) {


                    Toast.makeText(getActivity(),"Please select stream !",Toast.LENGTH_SHORT).show();
                    stream.requestFocus();
                    showProgress(false);

                }else if (!loadYearSpinner.getItem(year.getSelectedItemPosition()).getName().equals(user.getYear().getName())&&year.getSelectedItemPosition()==0) {


                    Toast.makeText(getActivity(),"Please select A/L year !",Toast.LENGTH_SHORT).show();
                    year.requestFocus();
                    showProgress(false);

                }else if (TextUtils.isEmpty(pw.getText())){
                    pw.setError("Please enter your current password !");
                    pw.requestFocus();
                    showProgress(false);

                }else {
                    FirebaseAuth auth=FirebaseAuth.getInstance();

                    // Re-authenticate with the current email and password before changing the profile
                    final FirebaseUser firebaseUser = auth.getCurrentUser();
                    // The credential uses the saved email, not the edited one, because
                    // re-authentication has to match the account as it is now.
                    AuthCredential credential = EmailAuthProvider
                            .getCredential(user.getEmail(), pw.getText().toString());

                    firebaseUser.reauthenticate(credential)
                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    // The overlay is hidden here, and updateData raises it again
                                    // when the re-authentication succeeded.
                                    showProgress(false);
                                    if (task.isSuccessful()) {
                                        Log.d("EditMyProfile", "User re-authenticated.");

                                        updateData(firebaseUser);



                                    }else {
                                        if (getActivity() == null) {
                                            return;
                                        }
                                        String message;
                                        try {
                                             // Keeps only the text between the first and second
                                             // colon of the exception's toString. For
                                             // "SomeException: The password is invalid." that
                                             // gives " The password is invalid.". When there is no
                                             // colon at all, index 1 does not exist and the
                                             // generic message is used instead.
                                             message=task.getException().toString().split(":")[1];
                                        }catch (IndexOutOfBoundsException e){
                                             message ="Something went wrong ! may be your password incorrect !.Please try again ! or come back after some time ";
                                        }catch (Throwable e){
                                            AlertDialog.Builder alertDialog=new AlertDialog.Builder(getActivity());
                                            alertDialog.setTitle("Error !");
                                            alertDialog.setMessage("Some error !");
                                            alertDialog.setPositiveButton("OK ", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                }
                                            });
                                            alertDialog.show();
                                            throw e;
                                        }
                                        // Shows the message chosen above. The OK button only
                                        // dismisses the dialog, so the form stays open for another
                                        // try.
                                        AlertDialog.Builder alertDialog=new AlertDialog.Builder(getActivity());
                                        alertDialog.setTitle("Error !");
                                        alertDialog.setMessage(message);
                                        alertDialog.setPositiveButton("OK ", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        });
                                        alertDialog.show();
                                    }
                                }
                            });

                }
            }
        });




    }

    /**
     * Runs only after a successful re-authentication, and changes the auth account's email to the
     * value in the form.
     */
    private void updateData(FirebaseUser firebaseUser) {
        showProgress(true);
        // The profile document is written only once the email update succeeds; a failure is shown
        // and the form stays open.
        firebaseUser.updateEmail(email.getText().toString()).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (!task.isSuccessful()){
                    showProgress(false);
                    if (getActivity() == null) {
                        return;
                    }
                    AlertDialog.Builder alertDialog=new AlertDialog.Builder(getActivity());
                    alertDialog.setTitle("Error !");
                    // The dialog shows the auth exception's own message, for example when the new
                    // email is rejected.
                    alertDialog.setMessage(task.getException().getMessage());
                    alertDialog.setPositiveButton("OK ", null);
                    alertDialog.show();
                    return;
                }

                // Builds the new profile from the form and the item currently selected in each
                // spinner. When a spinner is left on slot 0, the stored value is the placeholder
                // from the loader, which has only its name set. The favourites list is carried
                // over from the previous user so it survives the rewrite.
                user=new User(name.getText().toString(),mobile.getText().toString(),
                        email.getText().toString(),firebaseUser.getUid(),
                        loadDistrictSpinner.getItem(district.getSelectedItemPosition()),
                        loadYearSpinner.getItem(year.getSelectedItemPosition()),
                        loadStreamSpinner.getItem(stream.getSelectedItemPosition()),
                        user.getFaveList());
                updateUser(firebaseUser);


            }
        });


    }

    /**
     * set without merge options replaces the whole document with user. On success the
     * application's UserClient gets the same object, so later screens see the edit without reading
     * again.
     */
    private void updateUser(FirebaseUser firebaseUser) {
        FirebaseFirestore firebaseFirestore=FirebaseFirestore.getInstance();
        firebaseFirestore.collection("User")
                .document(firebaseUser.getUid()).set(user).addOnCompleteListener(new OnCompleteListener<Void>() {

            @Override
            public void onComplete(@NonNull Task<Void> task) {
                showProgress(false);
                // A detached fragment has no activity to build a dialog or reach the application,
                // so the callback stops after hiding the progress.
                if (getActivity() == null) {
                    return;
                }
                // Both outcomes end in a dialog whose OK button removes this fragment and pops the
                // back stack, so the screen closes after a failed write as well.
                if (!task.isSuccessful()){
                    AlertDialog.Builder alertDialog=new AlertDialog.Builder(getActivity());
                    alertDialog.setTitle("Eror ");
                    alertDialog.setMessage("Something went wrong !try after some time !");
                    alertDialog.setPositiveButton("OK ", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // getActivity() is read again when OK is pressed, not captured when
                            // the dialog was built.
                            FragmentManager fragmentManager=getActivity().getSupportFragmentManager();
                            FragmentTransaction transaction=fragmentManager.beginTransaction();
                            transaction.remove(EditMyProfile.this);
                            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                            transaction.commit();
                            fragmentManager.popBackStack();
                        }
                    });
                    alertDialog.show();
                }
                if (task.isSuccessful()){
                    ((UserClient) getActivity().getApplication()).setUser(user);
                    AlertDialog.Builder alertDialog=new AlertDialog.Builder(getActivity());
                    alertDialog.setTitle("Done ");
                    alertDialog.setMessage("Your user profile updated!");
                    alertDialog.setPositiveButton("OK ", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            FragmentManager fragmentManager=getActivity().getSupportFragmentManager();
                            FragmentTransaction transaction=fragmentManager.beginTransaction();
                            transaction.remove(EditMyProfile.this);
                            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                            transaction.commit();
                            fragmentManager.popBackStack();
                        }
                    });
                    alertDialog.show();

                }

            }
        });

    }


    /**
     * Binds every view and prepares Firestore. It runs first in onCreateView, because setLisners
     * and the spinner loaders use the fields it fills.
     */
    private void inializeWidget(View view) {
        name=view.findViewById(R.id.et_name_editProf);
        email=view.findViewById(R.id.et_email_editProf);
        mobile=view.findViewById(R.id.et_mobile_editProf);
        pw=view.findViewById(R.id.et_currentPw_editProf);

        district = view.findViewById(R.id.spn_district_editProf);
        stream =view.findViewById(R.id.spn_stream_editProf);
        year = view.findViewById(R.id.spn_year_editProf);

        goBacl=view.findViewById(R.id.backbtnEditProf);
        saveChange=view.findViewById(R.id.btn_edit_Prof);

        progressBar=view.findViewById(R.id.progressBarEditProfile);
        // The overlay is hidden at start, which also clears any touch block left on the activity
        // window.
        showProgress(false);


        myDb = FirebaseFirestore.getInstance();
        // Persistence is enabled, so Firestore keeps a local copy of the data these listeners
        // read.
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true)
                .build();
        myDb.setFirestoreSettings(settings);
        collectionDistrict = myDb.collection("District");
        collectionStream = myDb.collection("Stream");
        collectionYear = myDb.collection("Year");

    }
    /**
     * FLAG_NOT_TOUCHABLE blocks touches on the whole activity window, not just this fragment, so
     * each show(true) must be paired with a show(false). When the fragment has no activity,
     * requireNonNull throws and the exception is only printed. In the show branch the progress bar
     * has already been made visible by then.
     */
    private void showProgress(boolean show){

        try {
            if (show) {
                progressBar.setVisibility(View.VISIBLE);
                //block touch events while busy
                Objects.requireNonNull(getActivity()).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            } else {
                Objects.requireNonNull(getActivity()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                progressBar.setVisibility(View.GONE);
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }

    }
}
