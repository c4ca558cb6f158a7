/*
 * Shows the user's favorite list in a vertical RecyclerView and, when an entry is tapped, fetches
 * the Firestore document it points to and opens a detail fragment for it. onCreateView calls init
 * (layout manager and Firestore instance), then updateUI (reads the user from the hosting
 * BaseActivity and builds the adapter), then setLisners, which attaches the click handler to that
 * adapter. Each favorite entry is a space-separated string: a document path, a type token, and,
 * for "str1", a third part passed on as path text. The type token chooses whether the document
 * becomes a SubMenuDropDownItem opened in TabViewLoader or a ClassType opened in PdfViewr.
 */
package com.example.thiyo.learningphysis.faragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.thiyo.learningphysis.Model.ClassType;
import com.example.thiyo.learningphysis.Model.SubMenuDropDownItem;
import com.example.thiyo.learningphysis.Model.User;
import com.example.thiyo.learningphysis.activity.BaseActivity;
import com.example.thiyo.learningphysis.adapters.FaveListAdapter;
import com.example.thiyo.learningphysis.listeners.ListItemClickListener;
import com.example.thiyo.learningphysis.utility.FragmentUtility;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import learn.physics.sinhala.R;

public class FavListFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the user and onCreate reads it back.
     */
    private static final String ARG_USER = "user";
    /**
     * Set from the arguments in onCreate, then replaced in updateUI by the activity's user, so the
     * list shown and clicked is the activity's copy.
     */
    private User mUser;

    private RecyclerView mRecycler;
    private FaveListAdapter mFavoriteAdapter;
    private FirebaseFirestore mFirestore;

    public FavListFragment() {
        // Required empty public constructor
    }


    /**
     * Factory that stores the user in the arguments; putSerializable requires User to be
     * Serializable.
     */
    public static FavListFragment newInstance(User user) {
        FavListFragment fragment = new FavListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_USER, user);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mUser = (User) getArguments().getSerializable(ARG_USER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fav_list, container, false);
        // Order matters: updateUI needs mRecycler from init, and setLisners dereferences the
        // adapter that updateUI creates.
        init(view);
        updateUI();
        setLisners();
        ((BaseActivity) getActivity()).hideLoader();
        return view;
    }

    private void setLisners() {
        mFavoriteAdapter.setItemClickListener(new ListItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // For example, the entry "a/b str3" gives documentPath "a/b" and type "str3". An
                // entry needs at least two space-separated parts, so the path itself cannot
                // contain a space.
                String model = mUser.getFaveList().get(position);
                String documentPath = model.split(" ")[0];
                String type = model.split(" ")[1];
                // A type token other than the three cases below matches nothing, and the tap is
                // ignored.
                switch (type) {
                    // The document becomes a SubMenuDropDownItem; entries of this type need a
                    // third space-separated part.
                    case "str1":
                        // This listener is not bound to the activity, so it can fire after the
                        // fragment is detached; it then does nothing.
                        mFirestore.document(documentPath).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                            @Override
                            public void onComplete(Task<DocumentSnapshot> task) {
                                if (getActivity() == null) {
                                    return;
                                }
                                // A failed fetch shows a message and opens nothing.
                                if (task.getException() != null) {
                                    Toast.makeText(getActivity(), "Try again !", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // A task that is not successful but carries no exception falls
                                // through here and does nothing.
                                if (task.isSuccessful()) {
                                    // toObject returns null when the document does not exist; that
                                    // case opens nothing.
                                    SubMenuDropDownItem dropDownItem = task.getResult().toObject(SubMenuDropDownItem.class);
                                    if (dropDownItem == null) {
                                        return;
                                    }
                                    // The third part becomes the path text, e.g. "a/b str1 X"
                                    // passes "X".
                                    FragmentUtility.getInstance().invokeFragmentWithBackState(TabViewLoader.newInstance(documentPath, dropDownItem, model.split(" ")[2])
                                            , "", getActivity().getSupportFragmentManager(), R.id.frlMainFragmentLoader);
                                }
                            }
                        });
                        break;
                    // The document becomes a ClassType, and its id is passed as PdfViewr's
                    // pathText, which PdfViewr uses for favorite matching.
                    case "str3":
                        // Passing the activity scopes the listener, so it is removed when the
                        // activity stops and no navigation happens afterward; if only the fragment
                        // was detached, it does nothing.
                        mFirestore.document(documentPath).get().addOnCompleteListener(getActivity(), new OnCompleteListener<DocumentSnapshot>() {
                            @Override
                            public void onComplete(Task<DocumentSnapshot> task) {
                                if (getActivity() == null) {
                                    return;
                                }
                                if (task.getException() != null) {
                                    Toast.makeText(getActivity(), "Try again !", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if (task.isSuccessful()) {
                                    ClassType classType = task.getResult().toObject(ClassType.class);
                                    if (classType == null) {
                                        return;
                                    }
                                    // With id "7" this gives "CTpStr37" and "CTpStr37 upcount";
                                    // the type in the prefix keeps str3 and str4 names apart for
                                    // the same id.
                                    String fileName = "CTpStr3" + classType.getId();
                                    String fileCountName = "CTpStr3" + classType.getId() + " upcount";
                                    // The type string "str3" is passed on so PdfViewr can check
                                    // and toggle the favorite for this type.
                                    FragmentUtility.getInstance().invokeFragmentWithBackState(PdfViewr.newInstance(documentPath, classType.getPdfLink(), classType.getTitle(), "str3", classType.getId(), fileName, fileCountName, classType.getCount()), "", getActivity().getSupportFragmentManager(),
                                            R.id.frlMainFragmentLoader
                                    );
                                }
                            }
                        });


                        break;
                    // Same flow as "str3", but with the "CTpStr4" file prefix and the type "str4".
                    case "str4":

                        mFirestore.document(documentPath).get().addOnCompleteListener(getActivity(), new OnCompleteListener<DocumentSnapshot>() {
                            @Override
                            public void onComplete(Task<DocumentSnapshot> task) {
                                if (getActivity() == null) {
                                    return;
                                }
                                if (task.getException() != null) {
                                    Toast.makeText(getActivity(), "Try again !", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if (task.isSuccessful()) {
                                    ClassType classType = task.getResult().toObject(ClassType.class);
                                    if (classType == null) {
                                        return;
                                    }
                                    String fileName = "CTpStr4" + classType.getId();
                                    String fileCountName = "CTpStr4" + classType.getId() + " upcount";
                                    FragmentUtility.getInstance().invokeFragmentWithBackState(PdfViewr.newInstance(documentPath, classType.getPdfLink(), classType.getTitle(), "str4", classType.getId(), fileName, fileCountName, classType.getCount()), "", getActivity().getSupportFragmentManager(),
                                            R.id.frlMainFragmentLoader
                                    );
                                }
                            }
                        });
                        break;


                }
            }
        });
    }

    /**
     * A NullPointerException from the loader, up-button or title call is printed and ignored, so
     * the list is still built.
     */
    public void updateUI() {
        try {
            ((BaseActivity) getActivity()).showLoader();
            ((BaseActivity) getActivity()).enableUpButton();
            ((BaseActivity) getActivity()).setToolbarTitle("Favorite List");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Takes the user from the activity rather than from the fragment arguments.
        mUser = ((BaseActivity) getActivity()).returnUSer();
        // The adapter receives the list returned by getFaveList; the click handler looks up tapped
        // positions through mUser.getFaveList() again.
        mFavoriteAdapter = new FaveListAdapter(mUser.getFaveList(), getActivity());
        mRecycler.setAdapter(mFavoriteAdapter);
        mFavoriteAdapter.notifyDataSetChanged();
        ((BaseActivity) getActivity()).hideLoader();

        // An empty favorite list shows the activity's empty view; any other size hides it.
        if (mUser.getFaveList().size() == 0) {
            ((BaseActivity) getActivity()).showEmptyView();
        } else {
            ((BaseActivity) getActivity()).hideEmptyView();
        }
    }

    private void init(View view) {
        mRecycler = view.findViewById(R.id.rvContent);
        // Vertical, not reversed: the first favorite is at the top.
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mFirestore = FirebaseFirestore.getInstance();

    }
}
