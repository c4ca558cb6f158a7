/*
 * Shows a vertical card list of class entries read live from the Firestore collection
 * "<path>/Class", and opens a PDF viewer fragment for the tapped entry. The factory method used
 * decides the mode: a non-null path4 argument selects the node-4 path with a plain title string,
 * and otherwise the main path with the SubMenuItem name is used. onCreateView builds the list,
 * attaches the adapter and starts a snapshot listener, whose registration onDestroyView removes.
 * Each snapshot replaces the list contents and refreshes the adapter. The host activity must be a
 * MainMenuActivity for the toolbar title and a BaseActivity for the empty view.
 */
package com.example.thiyo.learningphysis.faragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.thiyo.learningphysis.Model.ClassType;
import com.example.thiyo.learningphysis.Model.SubMenuItem;
import com.example.thiyo.learningphysis.activity.BaseActivity;
import com.example.thiyo.learningphysis.activity.MainMenuActivity;
import com.example.thiyo.learningphysis.adapters.CardViewAdapter;
import com.example.thiyo.learningphysis.listeners.ListItemClickListener;
import com.example.thiyo.learningphysis.utility.FragmentUtility;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

import learn.physics.sinhala.R;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link CardViewLoader#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CardViewLoader extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Backing list handed to the adapter in init. Snapshot callbacks refill this same object in
     * place.
     */
    private ArrayList<ClassType> mCardViews = new ArrayList<>();
    private RecyclerView mCardView;
    private CardViewAdapter mADapter;
    private FirebaseFirestore mFirestore;
    private SubMenuItem mSubmenu;
    private String pathText;
    private String mPath;
    private String pathStr4;
    /**
     * Set by loadClasses during onCreateView and removed in onDestroyView, so snapshots stop
     * arriving once the view is gone.
     */
    private ListenerRegistration mRegistration;


    /**
     * Builds the loader for the main path: path is the Firestore document path and subMenu
     * supplies the toolbar title.
     */
    public static CardViewLoader newInstance(String path, SubMenuItem subMenu, String pathText) {
        CardViewLoader fragment = new CardViewLoader();
        Bundle args = new Bundle();
        args.putString("path", path);
        args.putString("pathtext", pathText);
        args.putSerializable("submenu", subMenu);
        fragment.setArguments(args);
        return fragment;
    }

    //for Node 4 path
    public static CardViewLoader newInstance(String path4, String title, String pathText) {
        CardViewLoader fragment = new CardViewLoader();
        Bundle args = new Bundle();
        args.putString("path4", path4);
        args.putString("pathtext", pathText);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }


    public CardViewLoader() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments from either factory leave the other mode's keys null. Whether pathStr4 is null
        // is what every later branch tests.
        if (getArguments() != null) {
            mSubmenu = (SubMenuItem) getArguments().getSerializable("submenu");
            mPath = getArguments().getString("path");
            pathText = getArguments().getString("pathtext");
            pathStr4 = getArguments().getString("path4");
            setTitle();
        }
    }

    private void setTitle() {

        // Only the node-4 factory stores a title and only the main factory stores a submenu, so
        // this null test picks the argument that exists.
        if (pathStr4 != null) {
            String title = getArguments().getString("title");
            ((MainMenuActivity) getActivity()).setToolbarTitle(title);
        } else {
            ((MainMenuActivity) getActivity()).setToolbarTitle(mSubmenu.getName());
        }
    }

    @Override
    public void onResume() {
        // Reapplied on resume so the toolbar shows this screen's title again after a fragment
        // opened above it with back state is popped.
        setTitle();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        mRegistration.remove();
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_card_view_loader, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        mFirestore = FirebaseFirestore.getInstance();
        // Applies a settings object built with no options, so the library defaults are used.
        FirebaseFirestoreSettings firestoreSettings = new FirebaseFirestoreSettings.Builder()
                .build();
        mFirestore.setFirestoreSettings(firestoreSettings);


        mCardView = view.findViewById(R.id.rcvCardView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mCardView.setLayoutManager(layoutManager);
        mADapter = new CardViewAdapter(getActivity(), mCardViews);
        mCardView.setAdapter(mADapter);
        mADapter.setItemClickListener(new ListItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // The tapped entry's id builds the document path; for example, path4 "x/y" and id
                // "c1" give "x/y/Class/c1". The "str4" tag is passed to PdfViewr together with the
                // joined "pathText_title" label.
                if (pathStr4 != null) {
                    // Example: id "c1" gives file name "CTpStr4c1" and count file name
                    // "CTpStr4c1 upcount".
                    String fileCountName = "CTpStr4" + mCardViews.get(position).getId() + " upcount";
                    String fileName = "CTpStr4" + mCardViews.get(position).getId();
                    FragmentUtility.getInstance().invokeFragmentWithBackState(PdfViewr.newInstance(pathStr4 + "/Class/" + mCardViews.get(position).getId(), mCardViews.get(position).getPdfLink(),
                            mCardViews.get(position).getTitle(), "str4", pathText + "_" + mCardViews.get(position).getTitle(), fileName, fileCountName, mCardViews.get(position).getCount()), "", getActivity().getSupportFragmentManager(), R.id.frlMainFragmentLoader);
                } else {
                    // Main-path counterpart built from mPath with the "str3" tag and "CTpStr3"
                    // prefixes, so the two modes give distinct file names for the same id.
                    String fileCountName = "CTpStr3" + mCardViews.get(position).getId() + " upcount";
                    String fileName = "CTpStr3" + mCardViews.get(position).getId();
                    FragmentUtility.getInstance().invokeFragmentWithBackState(PdfViewr.newInstance(mPath + "/Class/" + mCardViews.get(position).getId(),
                            mCardViews.get(position).getPdfLink(), mCardViews.get(position).getTitle(), "str3",
                            pathText + "_" + mCardViews.get(position).getTitle(), fileName, fileCountName, mCardViews.get(position).getCount()), "",
                            getActivity().getSupportFragmentManager(), R.id.frlMainFragmentLoader);
                }
            }
        });

        // Started last, once the adapter exists, because the listener's callbacks call
        // notifyDataSetChanged on it.
        loadClasses();
    }

    /**
     * Listens for changes under "<path>/Class" ordered by the index field, so the list refreshes
     * whenever the server data changes, until the view is destroyed.
     */
    private void loadClasses() {

        // Both branches query the same sub-collection ordered by the index field. Only the parent
        // path and the error handling differ.
        if (pathStr4 != null) { // Node - 4 path (pathStr4)

            mRegistration = mFirestore.collection(pathStr4 + "/Class").orderBy("index", Query.Direction.ASCENDING).addSnapshotListener(new EventListener<QuerySnapshot>() {
                @Override
                public void onEvent(@Nullable QuerySnapshot queryDocumentSnapshots, @Nullable FirebaseFirestoreException e) {
                    // In node-4 mode a failed listen returns at once, leaving the current list and
                    // empty view as they were.
                    if (e != null) {
                        return;
                    }
                    // requireNonNull turns a missing activity into an exception that the catch
                    // logs, so the list update below still runs.
                    try {
                        if (queryDocumentSnapshots.isEmpty()) {
                            ((BaseActivity) Objects.requireNonNull(getActivity())).showEmptyView();
                        } else {
                            ((BaseActivity) Objects.requireNonNull(getActivity())).hideEmptyView();
                        }
                    } catch (NullPointerException ex) {
                        ex.printStackTrace();
                    }
                    // Clearing and then adding replaces the whole list with the latest ordered
                    // snapshot, so removed or reordered documents show up. toObjects maps each
                    // document's fields onto a ClassType.
                    mCardViews.clear();
                    List<ClassType> types = queryDocumentSnapshots.toObjects(ClassType.class);
                    mCardViews.addAll(types);

                    Log.d("CardviewLoader", "card view size " + mCardViews.size());
                    mADapter.notifyDataSetChanged();
                }
            });

        } else { //other nodes  and main path (mPath)

            mRegistration = mFirestore.collection(mPath + "/Class").orderBy("index", Query.Direction.ASCENDING).addSnapshotListener(new EventListener<QuerySnapshot>() {
                @Override
                public void onEvent(@Nullable QuerySnapshot queryDocumentSnapshots, @Nullable FirebaseFirestoreException e) {
                    // In this branch an error shows the empty view before returning, unlike the
                    // node-4 branch.
                    if (e != null) {
                        ((BaseActivity) getActivity()).showEmptyView();
                        return;

                    } else {
                        try {

                            if (queryDocumentSnapshots.isEmpty()) {
                                ((BaseActivity) Objects.requireNonNull(getActivity())).showEmptyView();
                            } else {
                                ((BaseActivity) Objects.requireNonNull(getActivity())).hideEmptyView();
                            }

                        } catch (NullPointerException ex) {
                            ex.printStackTrace();
                        }

                    }

                    // Same full replacement as the node-4 branch, keeping the adapter in step with
                    // the query order.
                    mCardViews.clear();
                    List<ClassType> types = queryDocumentSnapshots.toObjects(ClassType.class);
                    mCardViews.addAll(types);

                    Log.d("CardviewLoader", "card view size " + mCardViews.size());
                    mADapter.notifyDataSetChanged();
                }
            });
        }
    }
}
