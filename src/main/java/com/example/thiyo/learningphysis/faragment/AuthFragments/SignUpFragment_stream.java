/*
 * Lets the user pick a stream during sign-up: a live Firestore query on the Stream collection
 * fills a spinner behind a prompt row, and Next opens SignUpFragment_year with the choice. Name
 * and number arrive in this fragment's arguments and are copied into the next fragment's Bundle,
 * together with the incoming district and the chosen Stream object. onCreateView must call
 * initWidget first, because it reads the arguments and sets up the views and collection reference
 * that the listener and click handlers use. The snapshot listener is added on each view creation
 * and removed in onDestroyView. The login links hand control back to LoginActivityNew, and the
 * back arrow pops the back stack.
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

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.example.thiyo.learningphysis.Model.Stream;
import com.example.thiyo.learningphysis.activity.LoginActivityNew;
import com.example.thiyo.learningphysis.adapters.loadStreamSpinnerAdapter;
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

public class SignUpFragment_stream extends Fragment {
    Spinner spinner;
    Button btnNext;
    /**
     * Adapter built from the latest snapshot. It is null until the first snapshot arrives, and
     * Next resolves the chosen Stream through it; Next only gets that far at a position above 0,
     * which needs this adapter to exist.
     */
    loadStreamSpinnerAdapter loadStreamSpinner;
    FirebaseFirestore myDb;
    CollectionReference collectionStream;
    /**
     * Handle for the listener started in loadStreamSpiner, kept so onDestroyView can detach it.
     */
    ListenerRegistration streamListener;
    ImageView goBack;
    TextView goLogin, goLiginSinhala;
    /**
     * Read from this fragment's arguments in initWidget and passed on unchanged to the year step.
     */
    String name, number;
    ProgressBar progressBar;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The calls run in this order because initWidget assigns the views and collectionStream,
        // which the listener and the click handlers then dereference.
        View view = inflater.inflate(R.layout.activity_sign_up_stream, container, false);
        initWidget(view);
        loadStreamSpiner();
        setLisners();
        return view;
    }

    private void loadStreamSpiner() {
        // The listener is registered on each view creation and removed in onDestroyView; until
        // then it keeps firing and can rebuild the adapter while the user is choosing.
        streamListener = collectionStream.addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot queryDocumentSnapshots, @Nullable FirebaseFirestoreException e) {
                // A null snapshot means the query failed; the error is logged and shown, and the
                // spinner keeps its previous adapter.
                if (queryDocumentSnapshots == null) {
                    Log.d("SignUpFragment_stream", " queryDocumentSnapshots" + e.getMessage());
                    Toast.makeText(getActivity(), "Streams load fail " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                ArrayList<Stream> streamList = new ArrayList<>();
                // Position 0 is a prompt entry, not a selectable stream
                streamList.add(new Stream("Select Stream"));

                // toObjects maps each document to a Stream in query order. With no documents the
                // list holds only the prompt, so position 0 is the only row.
                List<Stream> list = queryDocumentSnapshots.toObjects(Stream.class);
                streamList.addAll(list);

                // A fresh adapter is built and set on every snapshot, so loadStreamSpinner always
                // holds the same rows the spinner shows.
                loadStreamSpinner = new loadStreamSpinnerAdapter(getActivity(), streamList);
                spinner.setAdapter(loadStreamSpinner);

            }
        });
    }

    private void setLisners() {
        // Both login links call removeFragment on the host activity, which must be a
        // LoginActivityNew for the cast to succeed.
        goLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LoginActivityNew) getActivity()).removeFragment();
            }
        });
        goLiginSinhala.setOnClickListener(new View.OnClickListener() {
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
                // Blocks touches while the selection is checked and the next step is prepared;
                // both exits below hide the bar again.
                showProgress(true);

                // Position 0 is the prompt row; with no documents it is the only row, so Next
                // cannot proceed. -1 means the list has not loaded yet.
                if (spinner.getSelectedItemPosition() <= 0) {
                    Toast.makeText(getActivity(), "Please select your stream", Toast.LENGTH_SHORT).show();
                    showProgress(false);
                    return;
                }
                SignUpFragment_year sfy = new SignUpFragment_year();

                Bundle bundle = new Bundle();
                bundle.putString("name", name);
                bundle.putString("number", number);
                // Adapter positions map one-to-one onto streamList, which starts with the prompt.
                // So selecting position 2 returns the second Stream document from the query.
                bundle.putSerializable("stream", loadStreamSpinner.getItem(spinner.getSelectedItemPosition()));
                // The district is not chosen in this step; it is read from this fragment's
                // arguments and forwarded as received.
                bundle.putSerializable("district", getArguments().getSerializable("district"));
                sfy.setArguments(bundle);
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                // replace swaps this step out of frmLoggingContainer, and the yearFragment entry
                // lets Back return here. The view is destroyed, so onDestroyView detaches the
                // listener, and onCreateView registers it again on return.
                fragmentTransaction.replace(R.id.frmLoggingContainer, sfy).addToBackStack("yearFragment");
                showProgress(false);
                fragmentTransaction.commit();

            }
        });
    }

    /**
     * When shown, the bar appears and FLAG_NOT_TOUCHABLE is set on the activity window so taps are
     * ignored; otherwise the flag is cleared and the bar is hidden. A null activity throws inside
     * the try, and the exception is only printed.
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
        // getArguments must be non-null here, because name and number come from the Bundle passed
        // in through setArguments.
        number = getArguments().getString("number");
        name = getArguments().getString("name");
        progressBar = view.findViewById(R.id.progressBarStream);
        spinner = view.findViewById(R.id.spnStreamAS);
        btnNext = view.findViewById(R.id.btn_gonext_stream_sa);
        goBack = view.findViewById(R.id.backbtnStrem);
        goLogin = view.findViewById(R.id.goLogiinStream);
        goLiginSinhala = view.findViewById(R.id.goLogiinStreamSinhala);
        myDb = FirebaseFirestore.getInstance();
        // Persistence keeps a local cache of Firestore data, so the snapshot listener can also
        // deliver cached documents.
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().setPersistenceEnabled(true).build();
        myDb.setFirestoreSettings(settings);
        // Streams are read from the top-level Stream collection, with no filter or ordering.
        collectionStream = myDb.collection("Stream");
    }

    @Override
    public void onDestroyView() {
        // Removing the registration stops snapshot callbacks from writing to a spinner whose view
        // is gone.
        streamListener.remove();
        super.onDestroyView();
    }
}
