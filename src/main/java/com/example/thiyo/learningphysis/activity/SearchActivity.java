/*
 * Shows a search screen over the Firestore collection SearchTags. A snapshot listener keeps
 * mContentList filled. Each text change in the toolbar SearchView filters that list by tags into
 * mSearchList, and updateUI redraws the adapter and the empty-result view. Tapping a card fetches
 * the document at the item's path and opens a PdfViewr or TabViewLoader fragment in
 * frmFavListFragLoader, hiding the list and search box; when the back stack is empty again they
 * are restored. searchView is assigned only in onCreateOptionsMenu, so code that touches it relies
 * on the menu having been created first.
 */
package com.example.thiyo.learningphysis.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.thiyo.learningphysis.Model.ClassType;
import com.example.thiyo.learningphysis.Model.SearchModel;
import com.example.thiyo.learningphysis.Model.SubMenuDropDownItem;
import com.example.thiyo.learningphysis.adapters.SearchAdapter;
import com.example.thiyo.learningphysis.faragment.PdfViewr;
import com.example.thiyo.learningphysis.faragment.TabViewLoader;
import com.example.thiyo.learningphysis.listeners.ListItemClickListener;
import com.example.thiyo.learningphysis.utility.FragmentUtility;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;

import javax.annotation.Nullable;

import learn.physics.sinhala.R;

public class SearchActivity extends BaseActivity {

    private Context mContext;
    private Activity mActivity;
    private RecyclerView mRecycler;
    private SearchView searchView;
    private ArrayList<SearchModel> mSearchList;

    private FirebaseFirestore mFireStore;
    private ArrayList<SearchModel> mContentList;
    private SearchAdapter mAdapter = null;
    private LinearLayout mNoSearchData;
    private ListenerRegistration mSearchTagsListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters. initFirebase comes before initFunctionality, which starts the
        // Firestore listener. initVar comes before initView, which hands mSearchList to the
        // adapter. initListener needs the adapter that initView creates.
        initFirebase();
        initVar();
        initView();
        initFunctionality();
        initListener();
    }

    private void initVar() {
        mActivity = this;
        mContext = getApplicationContext();

        mContentList = new ArrayList<>();
        mSearchList = new ArrayList<>();

        // When the last fragment opened by loadStructureData is popped, the entry count falls to
        // 0. The list and search box hidden on opening are then shown again and the results are
        // redrawn.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {

                if (SearchActivity.this.getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    mRecycler.setVisibility(View.VISIBLE);
                    searchView.setVisibility(View.VISIBLE);
                    updateUI();
                }
            }
        });
    }

    private void initView() {
            setContentView(R.layout.activity_common_recycler);

            mNoSearchData = findViewById(R.id.noSearchData);
            mRecycler = findViewById(R.id.rvContent);
            mRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

            // The adapter gets mSearchList, the filtered results, not mContentList, so nothing is
            // listed until a query matches.
            mAdapter = new SearchAdapter(mContext, mActivity, mSearchList);
            mRecycler.setAdapter(mAdapter);

            initLoader();
            initToolbar(true);
            enableUpButton();
            setToolbarTitle(getString(R.string.search));

    }

    private void initFunctionality() {
        loadData();
    }

    public void initListener() {
        mAdapter.setItemClickListener(new ListItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // The position indexes mSearchList, the list the adapter was given; the id of the
                // tapped view picks the action, and ids other than the two cases are ignored.
                SearchModel item = mSearchList.get(position);

                switch (view.getId()){

                    case R.id.btn_share:
                        String appPkgName = mActivity.getPackageName();
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        // The shared text is the post id and search text run through
                        // Html.fromHtml, followed by the share_text string and the Play Store page
                        // address built from this app's package name.
                        sendIntent.putExtra(Intent.EXTRA_TEXT, (Html.fromHtml(item.getPost_id() +item.getStext())) + mActivity.getResources().getString(R.string.share_text) + " https://play.google.com/store/apps/details?id=" + appPkgName);
                        sendIntent.setType("text/plain");
                        startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.send_to)));
                        break;

                    case R.id.card_view_top:
                        loadStructureData(item);
                        break;
                }

            }
        });

    }

    /**
     * Opens the item by its structure tag: "str3" and "str4" open PdfViewr with a ClassType, "str1"
     * opens TabViewLoader. Any other tag loads nothing and the search box is shown again.
     */
    private void loadStructureData(SearchModel item) {
        // Hidden at once while the document loads; the error branches below show it again.
        searchView.setVisibility(View.GONE);
        String structure = item.getStr();
        switch (structure) {
            case "str3":
                // Passing the activity as the first argument scopes the callback to this
                // activity's lifecycle, so it is dropped once the activity stops.
                mFireStore.document(item.getPath()).get()
                        .addOnCompleteListener(this, new OnCompleteListener<DocumentSnapshot>() {
                            @Override
                            public void onComplete(Task<DocumentSnapshot> task) {
                                if (task.getException() != null) {
                                    hideLoader();
                                    searchView.setVisibility(View.VISIBLE);
                                } else if (task.isSuccessful()) {
                                    ClassType modelClass = task.getResult().toObject(ClassType.class);
                                    // Both keys are built from the document id: with id 12 the
                                    // path is CTpStr312 and the count key is CTpStr312 upcount.
                                    // Both go to PdfViewr with the item's path, pdf link, title,
                                    // post id and stored count.
                                    String countTitle = "CTpStr3" + modelClass.getId() + " upcount";
                                    String path = "CTpStr3" + modelClass.getId();

                                    // The fragment is shown in frmFavListFragLoader; the
                                    // back-stack listener in initVar restores the list once the
                                    // back stack is empty again.
                                    FragmentUtility.getInstance().invokeFragmentWithBackState(
                                            PdfViewr.newInstance(
                                                    item.getPath(),
                                                    modelClass.getPdfLink(),
                                                    modelClass.getTitle(),
                                                    "str3",
                                                    item.getPost_id(),
                                                    path,
                                                    countTitle,
                                                    modelClass.getCount()
                                            ), "",
                                            getSupportFragmentManager(),
                                            R.id.frmFavListFragLoader);
                                    // The list is hidden only after the fragment is invoked, so on
                                    // failure the results stay visible.
                                    mRecycler.setVisibility(View.GONE);
                                    hideLoader();

                                } else {
                                    searchView.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                break;
            case "str1":
                mFireStore.document(item.getPath()).get()
                        .addOnCompleteListener(this, new OnCompleteListener<DocumentSnapshot>() {
                            @Override
                            public void onComplete(Task<DocumentSnapshot> task) {
                                if (task.getException() != null) {
                                    hideLoader();
                                    searchView.setVisibility(View.VISIBLE);
                                } else if (task.isSuccessful()) {
                                    // The whole mapped document goes to TabViewLoader together
                                    // with the item's path and post id.
                                    SubMenuDropDownItem dropDownItem = task.getResult().toObject(SubMenuDropDownItem.class);

                                    FragmentUtility.getInstance().invokeFragmentWithBackState(
                                            TabViewLoader.newInstance(
                                                    item.getPath(),
                                                    dropDownItem,
                                                    item.getPost_id()
                                            ), "",
                                            getSupportFragmentManager(),
                                            R.id.frmFavListFragLoader);
                                    mRecycler.setVisibility(View.GONE);
                                    hideLoader();
                                } else {
                                    searchView.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                break;

            case "str4":
                mFireStore.document(item.getPath()).get()
                        .addOnCompleteListener(this, new OnCompleteListener<DocumentSnapshot>() {
                            @Override
                            public void onComplete(Task<DocumentSnapshot> task) {
                                if (task.getException() != null) {
                                    hideLoader();
                                    searchView.setVisibility(View.VISIBLE);
                                } else if (task.isSuccessful()) {
                                    ClassType modelClass = task.getResult().toObject(ClassType.class);
                                    // These are the same keys as in str3 but with the CTpStr4
                                    // prefix, so id 12 gives CTpStr412 and CTpStr412 upcount.
                                    String countTitle = "CTpStr4" + modelClass.getId() + " upcount";
                                    String path = "CTpStr4" + modelClass.getId();

                                    FragmentUtility.getInstance().invokeFragmentWithBackState(
                                            PdfViewr.newInstance(
                                                    item.getPath(),
                                                    modelClass.getPdfLink(),
                                                    modelClass.getTitle(),
                                                    "str4",
                                                    item.getPost_id(),
                                                    path,
                                                    countTitle,
                                                    modelClass.getCount()
                                            ), "",
                                            getSupportFragmentManager(),
                                            R.id.frmFavListFragLoader);
                                    mRecycler.setVisibility(View.GONE);
                                    hideLoader();
                                    // Unlike the str3 branch, the search box is shown again even
                                    // while the PDF fragment is open.
                                    searchView.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                break;

            default:
                searchView.setVisibility(View.VISIBLE);
        }
    }

    private void loadData() {
        // The loader shown here is hidden by updateUI on the first snapshot, or by the listener's
        // error branch.
        showLoader();
        loadSearchModelFromFirebase();
    }

    private void initFirebase() {
        // The settings are built with the builder's defaults. Firestore accepts settings only
        // before any other use of the instance, which is why initFirebase runs first in onCreate.
        FirebaseApp.initializeApp(this);
        mFireStore = FirebaseFirestore.getInstance();
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .build();
        mFireStore.setFirestoreSettings(settings);

    }

    /**
     * The snapshot listener stays registered until onDestroy, so every later change to the
     * collection replaces mContentList and refreshes the screen.
     */
    private void loadSearchModelFromFirebase() {

        mSearchTagsListener = mFireStore.collection("SearchTags").addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot queryDocumentSnapshots, @Nullable FirebaseFirestoreException e) {
                // On error the no-data view is shown and mContentList keeps its previous contents.
                if (e != null) {
                    mNoSearchData.setVisibility(View.VISIBLE);
                    hideLoader();
                } else {
                    // Each snapshot holds the whole collection, so clearing first makes it replace
                    // the list rather than append to it.
                    mContentList.clear();
                    mContentList.addAll(queryDocumentSnapshots.toObjects(SearchModel.class));
                    // updateUI only redraws mSearchList; new content is filtered in on the next
                    // text change.
                    updateUI();
                }
            }
        });

    }

    /**
     * Hides the loader and no-data view and refreshes the adapter, then shows noSearchData again
     * when mSearchList is empty. That is the case before any query of two or more characters has
     * matched.
     */
    private void updateUI() {

        mNoSearchData.setVisibility(View.GONE);
        hideLoader();
        mAdapter.notifyDataSetChanged();
        if (!mSearchList.isEmpty() && mSearchList.size() > 0) {
            hideLoader();
        } else {
            mNoSearchData.setVisibility(View.VISIBLE);
            hideLoader();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint(getString(R.string.search));

        // After a 200 ms delay the search field is expanded by setIconified(false) and given
        // focus, so typing can start without tapping the icon.
        searchView.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchView.setIconifiedByDefault(true);
                searchView.setFocusable(true);
                searchView.setIconified(false);
                searchView.requestFocusFromTouch();
            }
        },200);

        SearchView.OnQueryTextListener textChangeListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                showLoader();
                mSearchList.clear();
                // Queries shorter than two characters leave mSearchList empty, so updateUI shows
                // the no-data view. Matching is a case-insensitive substring test on tags,
                // skipping null or blank tags: typing Wave matches tags "waves, optics".
                if(newText.length() > 1) {
                    String query = newText.toLowerCase();
                    for(int i = 0; i < mContentList.size(); i++){
                        if(mContentList.get(i).getTags() != null && mContentList.get(i).getTags().trim().length() != 0 && mContentList.get(i).getTags().toLowerCase().contains(query)){
                            mSearchList.add(mContentList.get(i));
                        }
                    }
                }
                updateUI();
                // Returning false leaves the SearchView's default handling of the change in place.
                return false;
            }
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        };
        searchView.setOnQueryTextListener(textChangeListener);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up button finishes the activity outright, even while a fragment from
        // loadStructureData is open.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onResume() {
        super.onResume();

        // The redraw happens only once a snapshot has delivered content, so the first resume after
        // onCreate leaves the loader showing.
        if(mContentList.size() != 0) {
            updateUI();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the SearchTags listener so no snapshot arrives after the activity is gone; it was
        // registered during onCreate.
        mSearchTagsListener.remove();
        super.onDestroy();
    }
}
