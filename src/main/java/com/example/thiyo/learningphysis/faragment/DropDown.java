/*
 * Shows a two-level expandable list of Firestore sub-menus and their items, and opens a follow-up
 * fragment when an item is tapped. The fragment is built either from a serialized MainMenu or from
 * a title, a collection path and a path text. onCreate reads those arguments and sets the toolbar
 * title, then onCreateView inflates the layout and init wires the renderer and starts loading.
 * loadDropDown keeps a live listener on the SubMenuDropDown collection, and each snapshot rebuilds
 * every section through loadExpandableList and getSection, which fetches each section's items
 * once. mSUbMenus is shared between the listener and the click handlers, which index it by parent
 * position, and the listener is removed in onDestroyView.
 */
package com.example.thiyo.learningphysis.faragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.thiyo.learningphysis.Model.MainMenu;
import com.example.thiyo.learningphysis.Model.SubMenuDropDown;
import com.example.thiyo.learningphysis.Model.SubMenuDropDownItem;
import com.example.thiyo.learningphysis.activity.BaseActivity;
import com.example.thiyo.learningphysis.activity.MainMenuActivity;
import com.example.thiyo.learningphysis.utility.FragmentUtility;
import com.example.thiyo.learningphysis.utility.SettingsUtilities;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import iammert.com.expandablelib.ExpandableLayout;
import iammert.com.expandablelib.Section;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

import learn.physics.sinhala.R;

/**
 * A simple {@link Fragment} subclass.
 */

public class DropDown extends Fragment {

    /**
     * Set only when the fragment was made from a MainMenu; otherwise null, and pathStr4 decides
     * the Firestore path.
     */
    private MainMenu mainMenu;
    /**
     * pathStr4 comes from the string factory and, when non-null, takes precedence over mainMenu
     * both in loading and in "str4" clicks; pathText is the title prefix used with it.
     */
    private String pathText, pathStr4;
    private ExpandableLayout mExpandableLayout;
    private FirebaseFirestore mFirestore;
    /**
     * Latest sub-menus from the listener in ascending "index" order; section positions in the
     * layout match its indexes, which the click handler relies on.
     */
    private ArrayList<SubMenuDropDown> mSUbMenus;
    /**
     * Handle to the live snapshot listener, kept so onDestroyView can stop it.
     */
    private ListenerRegistration mRegistration;

    public DropDown() {
        // Required empty public constructor
    }


    /**
     * Stores the MainMenu as a Serializable under "mainmenu" so it is restored with the fragment's
     * arguments when the fragment is recreated.
     */
    public static DropDown newInstance(MainMenu mainMenu) {
        DropDown dropDown = new DropDown();
        Bundle bundle = new Bundle();
        bundle.putSerializable("mainmenu", mainMenu);
        dropDown.setArguments(bundle);
        return dropDown;
    }

    public static DropDown newInstance(String title, String path, String pathText) {
        DropDown dropDown = new DropDown();
        Bundle bundle = new Bundle();
        // The path argument is stored under "path4", which onCreate reads back as pathStr4.
        bundle.putString("title", title);
        bundle.putString("pathtext", pathText);
        bundle.putString("path4", path);
        dropDown.setArguments(bundle);
        return dropDown;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field stays null and setTitle is not called.
        if (getArguments() != null) {
            mainMenu = (MainMenu) getArguments().getSerializable("mainmenu");
            pathStr4 = getArguments().getString("path4");
            pathText = getArguments().getString("pathtext");
            setTitle();
        }
    }

    /**
     * Prefers the MainMenu's name and falls back to the "title" argument; the host activity is
     * cast to MainMenuActivity, so the fragment must be attached to one.
     */
    private void setTitle() {
        if (mainMenu != null)
            ((MainMenuActivity) getActivity()).setToolbarTitle(mainMenu.getName());
        else
            ((MainMenuActivity) getActivity()).setToolbarTitle(getArguments().getString("title"));
    }

    private void init(View view) {
        mFirestore = FirebaseFirestore.getInstance();
        // Applies default settings to the shared instance before any query is made from it.
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().build();
        mFirestore.setFirestoreSettings(settings);

        mExpandableLayout = view.findViewById(R.id.elWxpandableDropDownStr1);

        // Parents show the sub-menu name with an expand-less or expand-more icon on the left
        // depending on isExpanded; children show the item name and handle taps.
        mExpandableLayout.setRenderer(new ExpandableLayout.Renderer<SubMenuDropDown, SubMenuDropDownItem>() {
            @Override
            public void renderParent(View view, SubMenuDropDown model, boolean isExpanded, int parentPosition) {
                ((TextView) view.findViewById(R.id.dropDownItem)).setText(model.getName());
                SettingsUtilities.getInstance().setFontSize(getActivity(), (TextView) view.findViewById(R.id.dropDownItem), "H2");
                ((TextView) view.findViewById(R.id.dropDownItem)).setCompoundDrawablesWithIntrinsicBounds(isExpanded ? R.drawable.ic_expand_less_black_24dp : R.drawable.ic_expand_more_black_24dp, 0, 0, 0);

            }

            @Override
            public void renderChild(View view, final SubMenuDropDownItem model, final int parentPosition, int childPosition) {
                TextView tvChildName = view.findViewById(R.id.childDropDown);
                SettingsUtilities.getInstance().setFontSize(getActivity(), tvChildName, "H3");
                tvChildName.setText(model.getName());
                tvChildName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The item's structure picks the next screen: "str1" opens TabViewLoader,
                        // "str3" opens SubMenu and "str4" opens CardViewLoader, each pushed onto
                        // the back stack in frlMainFragmentLoader; any other value does nothing.
                        String str = model.getStructure();
                        String path, title;
                        switch (str) {
                            case "str1":
                                // Example: mainMenu id "m1", parent id "s2" and item id "i3" give
                                // "MainMenu/m1/SubMenuDropDown/s2/SubMenuDropDownItem/i3", and
                                // names "Mech", "Waves" and "Sound" give the title
                                // "Mech_Waves_Sound". This case and "str3" read mainMenu directly.
                                path = "MainMenu/" + mainMenu.getId() + "/SubMenuDropDown/" + mSUbMenus.get(parentPosition).getId() + "/SubMenuDropDownItem/" + model.getId();
                                title = mainMenu.getName() + "_" + mSUbMenus.get(parentPosition).getName() + "_" + model.getName();
                                FragmentUtility.getInstance().invokeFragmentWithBackState(TabViewLoader.newInstance(path, model, title), "", getActivity().getSupportFragmentManager(), R.id.frlMainFragmentLoader);
                                break;
                            case "str3":
                                path = "MainMenu/" + mainMenu.getId() + "/SubMenuDropDown/" + mSUbMenus.get(parentPosition).getId() + "/SubMenuDropDownItem/" + model.getId();
                                title = mainMenu.getName() + "_" + mSUbMenus.get(parentPosition).getName() + "_" + model.getName();
                                FragmentUtility.getInstance().invokeFragmentWithBackState(SubMenu.newInstance(path, model, title), "", getActivity().getSupportFragmentManager(), R.id.frlMainFragmentLoader);
                                break;
                            // "str4" builds from pathStr4 and pathText, or from mainMenu when the
                            // fragment was made from a MainMenu.
                            case "str4":
                                // Example: pathStr4 "X/y" with parent id "s2" and item id "i3"
                                // gives "X/y/SubMenuDropDown/s2/SubMenuDropDownItem/i3".
                                path = (pathStr4 != null ? pathStr4 : "MainMenu/" + mainMenu.getId()) + "/SubMenuDropDown/" + mSUbMenus.get(parentPosition).getId() + "/SubMenuDropDownItem/" + model.getId();
                                title = (pathStr4 != null ? pathText : mainMenu.getName()) + "_" + mSUbMenus.get(parentPosition).getName() + "_" + model.getName();
                                FragmentUtility.getInstance().invokeFragmentWithBackState(CardViewLoader.newInstance(path, model.getName(), title), "", getActivity().getSupportFragmentManager(), R.id.frlMainFragmentLoader);
                                break;
                        }
                    }
                });
            }
        });
        loadDropDown();
    }

    /**
     * Chooses the collection root: pathStr4 + "/SubMenuDropDown" when a path was given, else
     * MainMenu/{id}/SubMenuDropDown. Both branches order by "index" ascending, and the listener
     * fires once with the current data and again on every change.
     */
    private void loadDropDown() {

        if (pathStr4 != null) {
            mRegistration = mFirestore.collection(pathStr4 + "/SubMenuDropDown").orderBy("index", Query.Direction.ASCENDING).addSnapshotListener(new EventListener<QuerySnapshot>() {
                @Override
                public void onEvent(@Nullable QuerySnapshot queryDocumentSnapshots, @Nullable FirebaseFirestoreException e) {
                    // A listener error returns early, so the list already shown stays as it is.
                    if (e != null) return;
                    // Toggles the host's empty view, which requires the host to be a BaseActivity.
                    if (queryDocumentSnapshots.isEmpty()) {
                        ((BaseActivity) Objects.requireNonNull(getActivity())).showEmptyView();
                    } else {
                        ((BaseActivity) Objects.requireNonNull(getActivity())).hideEmptyView();
                    }

                    // The list returned by toObjects is cast to ArrayList before being stored and
                    // drawn.
                    mSUbMenus = (ArrayList<SubMenuDropDown>) queryDocumentSnapshots.toObjects(SubMenuDropDown.class);
                    Log.d("DropDown", "DropDown 1 " + mSUbMenus.size());
                    loadExpandableList();
                }
            });
        } else {
            mRegistration = mFirestore.collection("MainMenu").document(mainMenu.getId()).collection("SubMenuDropDown").orderBy("index", Query.Direction.ASCENDING).addSnapshotListener(new EventListener<QuerySnapshot>() {
                @Override
                public void onEvent(@Nullable QuerySnapshot queryDocumentSnapshots, @Nullable FirebaseFirestoreException e) {
                    if (e != null) return;
                    // In this branch, a NullPointerException from requireNonNull, such as when the
                    // fragment has no activity, is caught and printed so the list is still
                    // rebuilt.
                    try {
                        if (queryDocumentSnapshots.isEmpty()) {
                            ((BaseActivity) Objects.requireNonNull(getActivity())).showEmptyView();
                        } else {
                            ((BaseActivity) Objects.requireNonNull(getActivity())).hideEmptyView();
                        }
                    } catch (NullPointerException ee) {
                        ee.printStackTrace();
                    }

                    mSUbMenus = (ArrayList<SubMenuDropDown>) queryDocumentSnapshots.toObjects(SubMenuDropDown.class);
                    Log.d("DropDown", "DropDown 1 " + mSUbMenus.size());
                    loadExpandableList();
                }
            });
        }

    }

    private void loadExpandableList() {
        // Clears all views first so that each snapshot replaces the sections instead of appending
        // to them.
        mExpandableLayout.removeAllViews();
        for (SubMenuDropDown subMenuDropDown : mSUbMenus) {
            mExpandableLayout.addSection(getSection(subMenuDropDown));
        }
    }

    /**
     * Returns the section at once with an empty child list. The items come from a one-time get,
     * and its results are appended to section.children only when the query succeeds, so a failed
     * query leaves the section with no children.
     */
    private Section<SubMenuDropDown, SubMenuDropDownItem> getSection(final SubMenuDropDown subMenuDropDown) {
        final Section<SubMenuDropDown, SubMenuDropDownItem> section = new Section<>();
        section.parent = subMenuDropDown;
        Log.d("SubMenuDropDownFRGSTR1", "test path " + subMenuDropDown.toString());
        if (pathStr4 != null) {
            // Reads items under the same pathStr4 root used by loadDropDown, ordered by "index",
            // so children line up with the click handler's path building.
            mFirestore.collection(pathStr4 + "/SubMenuDropDown").document(subMenuDropDown.getId()).collection("SubMenuDropDownItem").orderBy("index", Query.Direction.ASCENDING).get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                @Override
                public void onSuccess(QuerySnapshot documentSnapshots) {

                    List<SubMenuDropDownItem> childList = documentSnapshots.toObjects(SubMenuDropDownItem.class);
                    section.children.addAll(childList);
                }
            });
            return section;
        } else {
            mFirestore.collection("MainMenu").document(mainMenu.getId()).collection("SubMenuDropDown").document(subMenuDropDown.getId()).collection("SubMenuDropDownItem").orderBy("index", Query.Direction.ASCENDING).get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                @Override
                public void onSuccess(QuerySnapshot documentSnapshots) {
                    List<SubMenuDropDownItem> childList = documentSnapshots.toObjects(SubMenuDropDownItem.class);
                    section.children.addAll(childList);
                }
            });
        }
        return section;
    }


    /**
     * Resets the toolbar title when the fragment comes back into view, such as after back
     * navigation from a screen opened by a click.
     */
    @Override
    public void onResume() {
        setTitle();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Stops snapshot updates so the listener no longer rebuilds a layout whose view has been
        // destroyed.
        mRegistration.remove();
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_drop_down, container, false);
        // init runs on every view creation, registering a fresh listener each time, which pairs
        // with the removal in onDestroyView.
        init(view);
        return view;
    }
}
