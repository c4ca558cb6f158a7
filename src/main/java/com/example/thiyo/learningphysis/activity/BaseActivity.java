package com.example.thiyo.learningphysis.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.example.thiyo.learningphysis.Model.User;
import com.example.thiyo.learningphysis.UserClient;
import com.example.thiyo.learningphysis.sqlite.FavoriteLesonDbController;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;

import learn.physics.sinhala.R;

/**
 * Shared parts of the signed-in screens: the theme's action bar as toolbar, the loading and empty
 * views of the activity layout, and the user's favourites.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Spaces of the path text are written as this marker, since the parts of a favourite entry
     * are separated by spaces.
     */
    private static final String SPACE_MARKER = "21575ashinadee";
    /**
     * Null until initLoader runs; the show and hide calls skip null views.
     */
    private LinearLayout mLoadingView, mNoDataView;

    /**
     * Needs the theme's action bar; getSupportActionBar returns null without one.
     */
    public void initToolbar(boolean isTitleEnabled) {
        getSupportActionBar().setDisplayShowTitleEnabled(isTitleEnabled);
    }

    public void enableUpButton() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void setToolbarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    public void hideToolBar() {
        getSupportActionBar().hide();
    }

    public void shoeToolBar() {
        getSupportActionBar().show();
    }

    /**
     * Call after setContentView. If the layout lacks these ids, the loader calls do nothing.
     */
    public void initLoader() {
        mLoadingView = findViewById(R.id.loadingView);
        mNoDataView = findViewById(R.id.noDataView);
    }

    /**
     * Loaders report from background threads too, so the views are switched on the UI thread.
     */
    private void setVisibility(final View view, final int visibility) {
        if (view != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(visibility);
                }
            });
        }
    }

    /**
     * The no-data view is hidden, so loading never shows both views at once.
     */
    public void showLoader() {
        setVisibility(mLoadingView, View.VISIBLE);
        setVisibility(mNoDataView, View.GONE);
    }

    public void hideLoader() {
        setVisibility(mLoadingView, View.GONE);
    }

    public void showEmptyView() {
        setVisibility(mLoadingView, View.GONE);
        setVisibility(mNoDataView, View.VISIBLE);
    }

    public void hideEmptyView() {
        setVisibility(mNoDataView, View.GONE);
    }

    /**
     * The profile that MainActivity's loadUser stored in the application.
     */
    public User returnUSer() {
        return ((UserClient) getApplication()).getAppUser();
    }

    /**
     * Index of the user's favourite entry with this path and structure, or -1.
     */
    private int findFav(ArrayList<String> faveList, String path, String str) {
        // Matching is on parts 0 and 1 only, so path and str must hold no spaces or they split
        // into extra parts.
        for (int i = 0; i < faveList.size(); i++) {
            String[] parts = faveList.get(i).split(" ");
            if (parts[0].equals(path) && parts[1].equals(str)) {
                return i;
            }
        }
        return -1;
    }

    public boolean checkIsFav(String path, String str, String pathText) {
        User user = returnUSer();
        // False when no profile is held.
        return user != null && findFav(user.getFaveList(), path, str) != -1;
    }

    /**
     * Removes the entry if it is a favourite, else adds it, then saves the user's document and
     * keeps the local favourite lessons table in step.
     */
    public void updateFavList(String path, String str, String pathText) {
        User user = returnUSer();
        FavoriteLesonDbController dbController = new FavoriteLesonDbController(this);
        int index = findFav(user.getFaveList(), path, str);
        if (index != -1) {
            // The row was stored under the entry's path text, which a caller may pass otherwise.
            String entry = user.getFaveList().remove(index);
            dbController.deleteEachFav(entry.split(" ")[2].replace(SPACE_MARKER, " "));
        } else {
            // For example, path "a/b", str "s" and text "Wave motion" are stored as "a/b s Wave" +
            // marker + "motion".
            user.getFaveList().add(path + " " + str + " " + pathText.replace(" ", SPACE_MARKER));
            // The local row keeps the path text with its spaces, which the delete above restores
            // from the entry.
            dbController.insertData(pathText, path, str);
        }
        // set() replaces the whole document, so every profile field is written back as held in
        // memory.
        FirebaseFirestore.getInstance().collection("User").document(user.getUid()).set(user);
    }
}
