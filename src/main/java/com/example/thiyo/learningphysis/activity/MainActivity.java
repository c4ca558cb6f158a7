/*
 * Home screen. It loads the signed-in user's profile into UserClient and keeps a live list of main
 * menus from Firestore, ordered by index. Tapping a row opens MainMenuActivity with the menu at
 * that position. The options menu opens search, or hides the list and pushes the favourites or
 * profile fragment onto the back stack. A back-stack listener restores the list, title and up
 * button once the stack is empty. Each snapshot refills mMainMenus and the adapter's names
 * together, so their positions line up.
 */
package com.example.thiyo.learningphysis.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentManager;

import com.example.thiyo.learningphysis.Model.MainMenu;
import com.example.thiyo.learningphysis.Model.User;
import com.example.thiyo.learningphysis.UserClient;
import com.example.thiyo.learningphysis.faragment.FavListFragment;
import com.example.thiyo.learningphysis.faragment.ViewProfile;
import com.example.thiyo.learningphysis.utility.ActivityUtilities;
import com.example.thiyo.learningphysis.utility.FragmentUtility;
import com.example.thiyo.learningphysis.utility.RateItDialogFragment;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;

import javax.annotation.Nullable;

import learn.physics.sinhala.R;

/**
 * Home screen: lists the main menus; its options open search, the favourites and the profile over
 * the list.
 */
public class MainActivity extends BaseActivity {

    /**
     * Runs parallel to the adapter's rows: entry i is the menu whose name is shown in row i. The
     * click handler depends on this.
     */
    private final ArrayList<MainMenu> mMainMenus = new ArrayList<>();
    /**
     * Holds only the names; the MainMenu objects stay in mMainMenus.
     */
    private ArrayAdapter<String> mAdapter;
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must come after setContentView so the loading and empty views are found. If they are not
        // found, the show and hide calls do nothing.
        initLoader();
        initToolbar(true);
        // The profile arrives later through a listener, so returnUSer() called soon after onCreate
        // may not return it yet.
        loadUser();

        mListView = findViewById(R.id.lvMainMenu);
        // Starts with no rows; the snapshot listener adds them.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mMainMenus directly. This is valid because both lists are
                // refilled in the same order on every snapshot.
                ActivityUtilities.getInstance().invokeMainMenuActiviy(MainActivity.this, MainMenuActivity.class, mMainMenus.get(position), false);
            }
        });

        // The list is hidden while a favourites or profile fragment is shown over it.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Acts only once every fragment has been popped; while one is still on the stack,
                // the list stays hidden.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    mListView.setVisibility(View.VISIBLE);
                    // Turns the up arrow off again for the bare list, since the home screen has
                    // nothing above it.
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    setToolbarTitle(getString(R.string.app_name));
                    // Hides any empty view left over from while a fragment was on top, so it does
                    // not cover the restored list.
                    hideEmptyView();
                }
            }
        });

        loadMainMenus();
        RateItDialogFragment.show(this, getSupportFragmentManager());
    }

    /**
     * Keeps the signed-in user's profile in UserClient for the screens that read it.
     */
    private void loadUser() {
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        if (firebaseUser == null) {
            // With no signed-in user there is no uid to read, so UserClient is left unchanged.
            return;
        }
        // Reads the document once, so later changes to the profile are not picked up here. Because
        // the listener is scoped to this activity, Firebase detaches it when the activity stops,
        // and an answer arriving after that is dropped.
        FirebaseFirestore.getInstance().collection("User").document(firebaseUser.getUid()).get()
                .addOnSuccessListener(this, new OnSuccessListener<DocumentSnapshot>() {
                    // toObject returns null when the document does not exist, so in that case
                    // UserClient is given a null user.
                    @Override
                    public void onSuccess(DocumentSnapshot documentSnapshot) {
                        ((UserClient) getApplication()).setUser(documentSnapshot.toObject(User.class));
                    }
                });
    }

    private void loadMainMenus() {
        // The loader stays visible until the first snapshot or error arrives.
        showLoader();
        // The listener fires once now and again on every change to the collection. Ordering by
        // "index" leaves out documents that lack that field.
        FirebaseFirestore.getInstance().collection("MainMenu").orderBy("index", Query.Direction.ASCENDING)
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(@Nullable QuerySnapshot value, @Nullable FirebaseFirestoreException e) {
                        // On error, value is null, so the method returns before using it. Rows
                        // from an earlier snapshot stay in the adapter under the empty view.
                        if (e != null) {
                            showEmptyView();
                            return;
                        }
                        hideLoader();
                        // Clearing both lists and refilling them in one pass keeps the click
                        // positions valid.
                        mMainMenus.clear();
                        mMainMenus.addAll(value.toObjects(MainMenu.class));
                        // Firestore delivers snapshot events on the main thread by default, so the
                        // adapter can be changed here directly.
                        mAdapter.clear();
                        for (MainMenu menu : mMainMenus) {
                            mAdapter.add(menu.getName());
                        }
                        // For example, a collection with no documents, or none with an index
                        // field, gives an empty list and shows the empty view.
                        if (mMainMenus.isEmpty()) {
                            showEmptyView();
                        } else {
                            hideEmptyView();
                        }
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Each handled item falls through to return true; anything unhandled goes to the
        // superclass.
        if (id == R.id.action_main_search) {
            ActivityUtilities.getInstance().invokeNewActivity(this, SearchActivity.class, false);
        } else if (id == R.id.action_favourites) {
            // Hidden here; the back-stack listener shows it again once the fragment is popped.
            mListView.setVisibility(View.GONE);
            // The fragment gets whatever user UserClient holds right now, which is null if
            // loadUser has not finished.
            FragmentUtility.getInstance().invokeFragmentWithBackState(FavListFragment.newInstance(returnUSer()), "", getSupportFragmentManager(), R.id.frlMainFragmentLoader);
        } else if (id == R.id.action_profile) {
            mListView.setVisibility(View.GONE);
            // Unlike favourites, the profile uses its own container, frmProfile.
            FragmentUtility.getInstance().invokeFragmentWithBackState(ViewProfile.newInstance(), "", getSupportFragmentManager(), R.id.frmProfile);
        } else if (id == android.R.id.home) {
            // Pops the top fragment, or finishes the activity when the back stack is empty.
            onBackPressed();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
