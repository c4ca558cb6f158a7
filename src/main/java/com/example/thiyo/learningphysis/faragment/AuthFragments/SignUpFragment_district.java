/*
 * A sign-up step that collects the user's district and passes it on with the name and number it
 * got as arguments. initWidget reads the arguments and binds the views and the Firestore
 * "District" collection. loadDistrictSpinner then listens to that collection and rebuilds the
 * spinner with a "Select District" placeholder at position 0 each time it changes. Next accepts
 * only a real district and opens SignUpFragment_stream with name, number and the chosen District
 * in a Bundle. The snapshot listener lives from onCreateView until onDestroyView, and the back
 * arrow pops the back stack while the login links call the host's removeFragment.
 */
package com.example.thiyo.learningphysis.faragment.AuthFragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.example.thiyo.learningphysis.Model.District;
import com.example.thiyo.learningphysis.activity.LoginActivityNew;
import com.example.thiyo.learningphysis.adapters.loadDistrictSpinner;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.Objects;

import javax.annotation.Nullable;

import learn.physics.sinhala.R;

public class SignUpFragment_district extends Fragment {

    FirebaseFirestore myDb;
    CollectionReference collectionDistrict;
    /**
     * Held so onDestroyView can remove the snapshot listener; it is assigned in onCreateView, so
     * it is non-null by the time the view is destroyed.
     */
    ListenerRegistration districtListener;
    Spinner spinner;
    Button btnNext;
    loadDistrictSpinner loadDistrictSpinner;
    /**
     * Copied from the fragment arguments in initWidget and passed on unchanged to the stream step.
     */
    String number, name;
    ImageView goBack;
    TextView goLogin, goLoginSinhal;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_sign_up_distric, container, false);
        // initWidget must run first: it sets collectionDistrict, which loadSpinner listens to.
        initWidget(view);
        loadSpinner();
        setLisner();
        return view;
    }

    private void loadSpinner() {
        loadDistrictSpinner();
    }

    private void loadDistrictSpinner() {
        // The snapshot listener keeps firing on data changes and rebuilds the adapter each time,
        // until onDestroyView removes it.
        districtListener = collectionDistrict.addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot snapshot, @Nullable FirebaseFirestoreException e) {
                // snapshot is null when the listener reports an error
                if (snapshot == null) {
                    Toast.makeText(getActivity(), "Districts load fail " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // An empty collection is only logged; the spinner still gets the placeholder
                // alone, so Next keeps rejecting the selection.
                if (snapshot.isEmpty()) {
                    Log.d("SignUpFragment_district", " it's empty ");
                }
                // With 3 district documents the list holds 4 items, so spinner position 1 is the
                // first document and position 0 is the placeholder.
                ArrayList<District> districtList = new ArrayList<>();
                districtList.add(new District("Select District"));
                districtList.addAll(snapshot.toObjects(District.class));

                // A new adapter is built on every snapshot, so a change on the server replaces the
                // list shown in the spinner.
                loadDistrictSpinner = new loadDistrictSpinner(getActivity(), districtList);
                spinner.setAdapter(loadDistrictSpinner);
                loadDistrictSpinner.notifyDataSetChanged();
            }
        });
    }

    private void setLisner() {
        goLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((LoginActivityNew) getActivity()).removeFragment();
            }
        });
        goLoginSinhal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((LoginActivityNew) getActivity()).removeFragment();
            }
        });

        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops the back stack to return to the previous sign-up step instead of leaving
                // the flow.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProgress(true);
                // Position 0 is the "Select District" placeholder added in loadDistrictSpinner;
                // -1 means the list has not loaded yet.
                if (spinner.getSelectedItemPosition() <= 0) {
                    Toast.makeText(getActivity(), "Please select a district !", Toast.LENGTH_SHORT).show();
                    showProgress(false);
                } else {
                    SignUpFragment_stream stream = new SignUpFragment_stream();
                    Bundle bund = new Bundle();
                    // The keys "name", "number" and "district" are the ones SignUpFragment_stream
                    // is given in its arguments.
                    bund.putString("name", name);
                    bund.putString("number", number);
                    // Requires District to be Serializable. loadDistrictSpinner is non-null here
                    // because a position above 0 means the adapter has already been set.
                    bund.putSerializable("district", loadDistrictSpinner.getItem(spinner.getSelectedItemPosition()));
                    stream.setArguments(bund);
                    // The stream fragment replaces this one under the tag "frgSignInEmail", and
                    // the transaction is pushed as "streamFragment" so back returns here.
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frmLoggingContainer, stream, "frgSignInEmail").addToBackStack("streamFragment");
                    // Progress is cleared before the commit, so the window is touchable again
                    // while the next fragment comes in.
                    showProgress(false);
                    transaction.commit();
                }
            }
        });

    }

    /**
     * Same touch-blocking progress toggle as the other auth screens; the catch covers a missing
     * activity or a null progress bar.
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

    private ProgressBar progressBar;

    private void initWidget(View view) {
        // getArguments() must return a Bundle here, so this fragment has to be created with
        // arguments set; missing keys just leave name or number null.
        name = getArguments().getString("name");
        number = getArguments().getString("number");
        progressBar = view.findViewById(R.id.progressBarDistrict);
        spinner = view.findViewById(R.id.spnYearRegFRGAS);
        btnNext = view.findViewById(R.id.btn_distict_AS);
        goBack = view.findViewById(R.id.backbtnDistrict);
        goLogin = view.findViewById(R.id.goLogindistrict);
        goLoginSinhal = view.findViewById(R.id.goLogindistrictSinhala);
        myDb = FirebaseFirestore.getInstance();
        // Offline persistence lets Firestore cache the District collection on the device, so the
        // list can load from the cache when there is no network.
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().setPersistenceEnabled(true).build();
        myDb.setFirestoreSettings(settings);
        collectionDistrict = myDb.collection("District");
    }

    @Override
    public void onDestroyView() {
        // Stops further snapshots from reaching a spinner whose view is being torn down; a new
        // listener is added when the view is created again.
        districtListener.remove();
        super.onDestroyView();
    }
}
