/*
 * Lists the sub-menu entries stored under a Firestore path and opens the next fragment when one is
 * tapped. It runs in one of two modes: built from a MainMenu (reads "MainMenu/<id>/SubMenu"), or
 * from a path, a drop-down item and a path text (reads "<path>/SubMenu"). Whether mMainMenu is
 * null selects the mode in setTitle, in the click handler and in loadSubMenu. init builds the
 * adapter over mSubMenus and registers a realtime listener that clears and refills that list on
 * each snapshot; onDestroyView removes the registration.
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

import com.example.thiyo.learningphysis.Model.MainMenu;
import com.example.thiyo.learningphysis.Model.SubMenuDropDownItem;
import com.example.thiyo.learningphysis.Model.SubMenuItem;
import com.example.thiyo.learningphysis.activity.BaseActivity;
import com.example.thiyo.learningphysis.activity.MainMenuActivity;
import com.example.thiyo.learningphysis.adapters.SubMenuAdapter;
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
import java.util.Objects;

import javax.annotation.Nullable;

import learn.physics.sinhala.R;

public class SubMenu extends Fragment {

    /**
     * Set only in drop-down mode; its name becomes the toolbar title.
     */
    private SubMenuDropDownItem mDitem;
    private RecyclerView mSubMnuLoader;
    /**
     * Non-null only in main-menu mode; this field decides which mode the fragment is in.
     */
    private MainMenu mMainMenu;
    private FirebaseFirestore mFirestore;
    private String path, pathText;
    /**
     * Shared by the adapter, the click handler and the snapshot listener, so positions in the view
     * index this list.
     */
    private ArrayList<SubMenuItem> mSubMenus = new ArrayList<>();
    private SubMenuAdapter mAdapter;
    /**
     * Assigned by loadSubMenu during init; onDestroyView removes it, and that relies on init
     * having run.
     */
    private ListenerRegistration mRegistration;


    public SubMenu() {
    }


    /**
     * Drop-down mode: "mainmenu" is never set, so onCreate reads a null mMainMenu.
     */
    public static SubMenu newInstance(String path, SubMenuDropDownItem dropDownItem, String pathText) {
        SubMenu fragment = new SubMenu();
        Bundle args = new Bundle();
        args.putString("path", path);
        args.putString("pathtext", pathText);
        args.putSerializable("drop_item", dropDownItem);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Main-menu mode: no drop item is stored, so mDitem is null and setTitle uses the menu name.
     */
    public static SubMenu newInstance(String path, MainMenu menu) {
        SubMenu fragment = new SubMenu();
        Bundle args = new Bundle();
        args.putString("path", path);
        args.putSerializable("mainmenu", menu);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mDitem = (SubMenuDropDownItem) getArguments().getSerializable("drop_item");
            path = getArguments().getString("path");
            pathText = getArguments().getString("pathtext");
            mMainMenu = (MainMenu) getArguments().getSerializable("mainmenu");

            setTitle();

        }
    }

    private void setTitle() {
        if (mDitem == null) {
            ((MainMenuActivity) getActivity()).setToolbarTitle(mMainMenu.getName());
        } else {
            ((MainMenuActivity) getActivity()).setToolbarTitle(mDitem.getName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sub_menu, container, false);
        init(view);

        return view;
    }


    @Override
    public void onResume() {
        // Fragments opened on top set their own toolbar titles, so this restores this fragment's
        // title when it is shown again.
        setTitle();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Stops the snapshot listener so later updates do not reach the adapter of a destroyed
        // view.
        mRegistration.remove();
        super.onDestroyView();
    }

    private void init(View view) {
        mSubMnuLoader = view.findViewById(R.id.rcvSubMenu);
        mFirestore = FirebaseFirestore.getInstance();
        // Firestore accepts settings only before the instance is first used; this builder keeps
        // all defaults.
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .build();
        mFirestore.setFirestoreSettings(settings);

        mSubMnuLoader.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new SubMenuAdapter(getActivity(), mSubMenus);
        mSubMnuLoader.setAdapter(mAdapter);

        mAdapter.setItemClickListener(new ListItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {

                // Main-menu mode example: menu id "m1", item id "s2" gives the path
                // "MainMenu/m1/SubMenu/s2" and the label "<menu name>_<item name>".
                if (mMainMenu != null) {
                    FragmentUtility.getInstance().invokeFragmentWithBackState(
                            DropDown.newInstance(mSubMenus.get(position).getName()
                                    , "MainMenu/" + mMainMenu.getId() + "/SubMenu/" + mSubMenus.get(position).getId()
                                    , mMainMenu.getName() + "_" + mSubMenus.get(position).getName())
                            , ""
                            , getActivity().getSupportFragmentManager()
                            , R.id.frlMainFragmentLoader
                    );
                } else {
                    // Path mode example: path "P", pathText "T", item id "s2" named "N" gives
                    // "P/SubMenu/s2" and "T_N", so the label grows one level per step.
                    FragmentUtility.getInstance().invokeFragmentWithBackState(
                            CardViewLoader.newInstance(path + "/SubMenu/" + mSubMenus.get(position).getId(),
                                    mSubMenus.get(position),
                                    pathText + "_" + mSubMenus.get(position).getName())
                            , ""
                            , getActivity().getSupportFragmentManager()
                            , R.id.frlMainFragmentLoader
                    );
                }

            }
        });

        // Registered after the adapter is attached, so the first snapshot already has an adapter
        // to notify.
        loadSubMenu();
    }

    /**
     * Both listeners sort by the "index" field in ascending order and stay registered until the
     * view is destroyed, so later server changes refill the list.
     */
    private void loadSubMenu() {
        if (mMainMenu != null) {
            mRegistration = mFirestore.collection("MainMenu/" + mMainMenu.getId() + "/SubMenu")
                    .orderBy("index", Query.Direction.ASCENDING).addSnapshotListener(new EventListener<QuerySnapshot>() {
                @Override
                public void onEvent(@Nullable QuerySnapshot value, @Nullable FirebaseFirestoreException e) {
                    // In main-menu mode a query error is ignored and the current list stays as it
                    // is.
                    if (e != null) {
                        return;
                    }
                    // requireNonNull throws once the fragment has no activity; the catch prints
                    // the error and the list is still refilled.
                    try {
                        if (value.isEmpty()) {
                            ((BaseActivity) Objects.requireNonNull(getActivity())).showEmptyView();
                        } else {
                            ((BaseActivity) Objects.requireNonNull(getActivity())).hideEmptyView();
                        }
                    } catch (NullPointerException err) {
                        err.printStackTrace();
                    }
                    mSubMenus.clear();
                    // toObjects maps each document to a SubMenuItem in query order, so the list
                    // follows ascending "index".
                    mSubMenus.addAll(value.toObjects(SubMenuItem.class));
                    mAdapter.notifyDataSetChanged();
                }
            });
        } else {
            mRegistration = mFirestore.collection(path + "/SubMenu").orderBy("index", Query.Direction.ASCENDING).addSnapshotListener(new EventListener<QuerySnapshot>() {
                @Override
                public void onEvent(@Nullable QuerySnapshot value, @Nullable FirebaseFirestoreException e) {
                    // In path mode an error shows the empty view and a short message and leaves
                    // the current list unchanged.
                    if (e != null) {
                        ((BaseActivity) getActivity()).showEmptyView();
                        Toast.makeText(getActivity(), "asdasa", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (value.isEmpty()) {
                        ((BaseActivity) Objects.requireNonNull(getActivity())).showEmptyView();
                    } else {
                        ((BaseActivity) Objects.requireNonNull(getActivity())).hideEmptyView();
                    }

                    // Replaces the whole list on every snapshot instead of applying changes one by
                    // one, so the adapter is fully refreshed.
                    mSubMenus.clear();
                    mSubMenus.addAll(value.toObjects(SubMenuItem.class));
                    mAdapter.notifyDataSetChanged();

                }
            });
        }
    }
}
