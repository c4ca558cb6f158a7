/*
 * Lets the user pick an A/L year during sign-up: a live Firestore query on the Year collection
 * fills a spinner behind a prompt row, and Next opens SignUpFragment_email_pass. The Bundle it
 * builds carries name, number and the chosen Year, plus the stream and district received from the
 * stream step, so every earlier choice reaches the email step. onCreateView must call initWidget
 * first, because it reads the arguments and sets up the views and collection that the listener and
 * handlers use. onDestroyView removes the listener. The login links return control to
 * LoginActivityNew, and the back arrow pops the back stack.
 */
package com.example.thiyo.learningphysis.faragment.AuthFragments;

import android.os.Bundle;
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

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.example.thiyo.learningphysis.Model.Year;
import com.example.thiyo.learningphysis.activity.LoginActivityNew;
import com.example.thiyo.learningphysis.adapters.loadYearSpinner;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.EventListener;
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

public class SignUpFragment_year extends Fragment {
    Spinner spinner;
    Button btnNext;
    TextView goLogin, goLoginSinhala;
    ImageView goBack;
    FirebaseFirestore myDb;
    CollectionReference collectionYear;
    /**
     * Kept so onDestroyView can detach the listener added in loadYearSpiner.
     */
    ListenerRegistration yearListener;
    /**
     * Adapter from the latest snapshot. It stays null until one arrives, and Next reads the chosen
     * Year from it.
     */
    loadYearSpinner loadYearSpinner;
    /**
     * Read from the arguments in initWidget and forwarded to the email step.
     */
    String name, number;
    ProgressBar progressBar;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initWidget runs first because the listener and click handlers below use the views and
        // collectionYear it assigns.
        View view = inflater.inflate(R.layout.activity_sign_up_year, container, false);
        initWidget(view);
        loadYearSpiner();
        setLisner();
        return view;
    }

    private void loadYearSpiner() {
        // Like the stream step, this listener rebuilds the adapter on every snapshot until
        // onDestroyView removes it.
        yearListener = collectionYear.addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot queryDocumentSnapshots, @Nullable FirebaseFirestoreException e) {
                // A null snapshot means the query failed; the error is shown and the spinner is
                // left unchanged.
                if (queryDocumentSnapshots == null) {
                    Toast.makeText(getActivity(), "Years load fail " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }

                ArrayList<Year> yearList = new ArrayList<>();
                // Position 0 is a prompt entry, not a selectable year
                yearList.add(new Year("Select A/L Year"));

                // Each Year document maps to a Year in query order. If the collection is empty,
                // only the prompt remains and Next always refuses.
                List<Year> years = queryDocumentSnapshots.toObjects(Year.class);

                yearList.addAll(years);

                // The adapter field and the spinner's adapter are replaced together on each
                // snapshot, so Next reads from the same rows the user sees.
                loadYearSpinner = new loadYearSpinner(getActivity(), yearList);
                spinner.setAdapter(loadYearSpinner);


            }
        });
    }

    private void setLisner() {
        // Both login links call removeFragment on the host activity, which must be a
        // LoginActivityNew for the cast to succeed.
        goLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LoginActivityNew) getActivity()).removeFragment();
            }
        });
        goLoginSinhala.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LoginActivityNew) getActivity()).removeFragment();
            }
        });
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the top entry of the activity's fragment back stack.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks touches during the check; both exits below clear the flag again.
                showProgress(true);

                // Index 0 is the "Select A/L Year" prompt, so a real year must be at index 1 or
                // later; -1 means the list has not loaded yet.
                if (spinner.getSelectedItemPosition() <= 0) {
                    Toast.makeText(getActivity(), "Please select your A/L year", Toast.LENGTH_SHORT).show();
                    showProgress(false);
                    return;
                }

                // The bar is hidden and touches restored before the transaction is built, so the
                // window accepts input again when the email step appears.
                showProgress(false);
                SignUpFragment_email_pass sfe = new SignUpFragment_email_pass();
                Bundle bundle = new Bundle();
                // Positions include the prompt, so position 1 returns the first Year document and
                // position 3 the third.
                Year selectedItem = loadYearSpinner.getItem(spinner.getSelectedItemPosition());

                bundle.putString("name", name);
                bundle.putString("number", number);
                bundle.putSerializable("year", selectedItem);

                // The stream and district were put into this fragment's Bundle by the stream step,
                // and they are passed on as received; neither is read here.
                bundle.putSerializable("stream", getArguments().getSerializable("stream"));
                bundle.putSerializable("district", getArguments().getSerializable("district"));
                sfe.setArguments(bundle);
                // The frgSignWithEmail tag lets the email fragment be found with
                // findFragmentByTag, and the emailPassFragment entry lets Back return to this
                // step. When it does, onCreateView re-registers the year listener.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frmLoggingContainer, sfe, "frgSignWithEmail")
                        .addToBackStack("emailPassFragment").commit();
            }
        });
    }

    /**
     * When shown, the bar appears and FLAG_NOT_TOUCHABLE is set on the activity window; otherwise
     * the flag is cleared and the bar is hidden. A null activity throws inside the try, and the
     * exception is only printed.
     */
    private void showProgress(boolean show) {
        try {
            if (show) {
                progressBar.setVisibility(View.VISIBLE);
                Objects.requireNonNull(getActivity()).getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                );

            } else {
                Objects.requireNonNull(getActivity()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                progressBar.setVisibility(View.GONE);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    private void initWidget(View view) {
        // getArguments must be non-null; the stream step always supplies a Bundle holding name,
        // number, stream and district.
        name = getArguments().getString("name");
        number = getArguments().getString("number");
        progressBar = view.findViewById(R.id.progressBarYear);
        btnNext = view.findViewById(R.id.btn_go_next_yearSA);
        spinner = view.findViewById(R.id.spnYearSA);
        goBack = view.findViewById(R.id.backbtnYear);
        goLogin = view.findViewById(R.id.goLoginYear);
        goLoginSinhala = view.findViewById(R.id.goLoginYearSinhala);
        myDb = FirebaseFirestore.getInstance();
        // Persistence enables the local Firestore cache, so snapshots can come from cached
        // documents as well as the server.
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().setPersistenceEnabled(true).build();
        myDb.setFirestoreSettings(settings);
        // Years are read from the top-level Year collection, unfiltered and unordered.
        collectionYear = myDb.collection("Year");

    }

    @Override
    public void onDestroyView() {
        // Detaching here stops snapshot callbacks from touching the spinner after its view is
        // destroyed.
        yearListener.remove();
        super.onDestroyView();
    }
}
