/*
 * Hosts a two-tab pager for one dropdown item and a favourite button for it. The first tab is a
 * TabLoader of type "ans" and the second of type "ques", labelled by the item's first and second
 * tab menu names. Favourite state comes from the host BaseActivity, keyed by the path, the item's
 * structure and the path text. A click asks the activity to update the list, then reads the state
 * back to pick the button icon. The toolbar is hidden in landscape and shown otherwise. On an
 * orientation change the fragment detaches and reattaches itself so its view is rebuilt for the
 * new orientation. Every call to the host goes through a cast, so the host must be a BaseActivity.
 */
package com.example.thiyo.learningphysis.faragment;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.example.thiyo.learningphysis.Model.FavLessModel;
import com.example.thiyo.learningphysis.Model.SubMenuDropDownItem;
import com.example.thiyo.learningphysis.activity.BaseActivity;
import com.example.thiyo.learningphysis.adapters.ViewPagerAdapter;
import com.example.thiyo.learningphysis.sqlite.FavoriteLesonDbController;
import com.example.thiyo.learningphysis.utility.FragmentUtility;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import learn.physics.sinhala.R;

 public class TabViewLoader extends Fragment {


/**
 * mPAth and mPAthText, together with the item's structure, identify this entry in the favourite
 * list. A null mPAth turns the favourite button into a no-op.
 */
private String mPAth,mPAthText;
 private SubMenuDropDownItem mDItem;
 private ImageView goback,gohome;
 private TabLayout mTabLayout;
 private ViewPager mViewPager;
 private ViewPagerAdapter mAdapter;
 private FloatingActionButton mFab;
 private ArrayList<String> arrfaveLis;
 private List<FavLessModel> mFavoriteList;
 private FavoriteLesonDbController mFavoriteDbController;
 /**
  * Set only by checkFavOrNot and read by setFabImage to choose the icon.
  */
 private boolean mIsFavorite;
 private SharedPreferences  sp;

    public TabViewLoader() {
        // Required empty public constructor
    }

    public static TabViewLoader newInstance(String path, SubMenuDropDownItem item,String pathText) {
        TabViewLoader fragment = new TabViewLoader();
        Bundle args = new Bundle();
        args.putString("path", path);
        args.putString("pathtext", pathText);
        args.putSerializable("drop_item", item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPAth = getArguments().getString("path");
            mDItem = (SubMenuDropDownItem) getArguments().getSerializable("drop_item");
            mPAthText = getArguments().getString("pathtext");
           // onCreate runs after the fragment is attached, so getActivity is available here for
           // the title.
           setTitle();
        }
    }

    private void setTitle() {
        ((BaseActivity) getActivity()).setToolbarTitle(mDItem.getName());
    }

    @Override
    public void onResume() {
        // Sets the title again each time the fragment resumes, so the item name returns to the
        // toolbar.
        setTitle();
        super.onResume();
    }

    @Override
     public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_tab_view_loader, container, false);
        // Runs on every view creation, including the one forced by the detach and attach in
        // onConfigurationChanged.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((BaseActivity) getActivity()).hideToolBar();
        }else {
            ((BaseActivity) getActivity()).shoeToolBar();
        }
        init(v);
        // Must follow init, which is where goback and gohome are found.
        setLandsComponents();

        return v;
    }





    private void setLandsComponents() {
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Objects.requireNonNull(getActivity()).onBackPressed();
            }
        });
        gohome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The home button finishes the whole activity, while the back button only steps
                // back.
                Objects.requireNonNull(getActivity()).finish();
            }
        });
    }


     private void checkFavOrNot() {
        // The favourite state is asked fresh from the activity each time rather than kept locally.
        if (((BaseActivity)getActivity()).checkIsFav(mPAth,mDItem.getStructure(),mPAthText)){
            mIsFavorite = true;
        }else {
            System.out.println(" check favlist false d  ");
            mIsFavorite = false;
        }

        setFabImage();
    }


    private void init(View v) {
        Log.d("Tab view loader " ,"path check : str 1"+mPAth);
        goback = v.findViewById(R.id.go_back);
        gohome = v.findViewById(R.id.go_home);
        mFab = v.findViewById(R.id.flt_fav);
        mFavoriteList = new ArrayList<>();
        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // After updateFavList the state is read back, so the icon shows what the activity
                // now reports instead of a guessed toggle.
                if (mPAth != null){
                    ((BaseActivity)getActivity()).updateFavList(mPAth,mDItem.getStructure(),mPAthText);
                    checkFavOrNot();
                }
            }
        });

        // Runs after mFab is found, since setFabImage sets its drawable.
        updateUI();

        mTabLayout = v.findViewById(R.id.tab_layout);
        mViewPager = v.findViewById(R.id.view_pager);
        // The child fragment manager makes the two tab fragments belong to this fragment rather
        // than to the activity.
        mAdapter = new ViewPagerAdapter(getChildFragmentManager());
        ArrayList<Fragment> mFA = new ArrayList<>();
        // The order matters: tab fragments and tab names pair up by index, so "ans" gets
        // getTabMenuOne and "ques" gets getTabMenuTwo.
        mFA.add(TabLoader.newInstance(mDItem,"ans"));
        mFA.add(TabLoader.newInstance(mDItem,"ques"));

            ArrayList<String> mtabNames = new ArrayList<>();
            mtabNames.add(mDItem.getTabMenuOne());
            mtabNames.add(mDItem.getTabMenuTwo());

        FragmentUtility.getInstance().invokeTabFragment(mFA,mtabNames,mAdapter,mViewPager, mTabLayout);

    }



     public void updateUI() {
        checkFavOrNot();
    }



    private void setFabImage() {
        if (mIsFavorite) {
            mFab.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_fav));
        } else {
            mFab.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_un_fav));
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only landscape and portrait trigger a rebuild; any other orientation value is ignored.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            try {
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ((BaseActivity) getActivity()).hideToolBar();
                }else {
                    ((BaseActivity) getActivity()).shoeToolBar();

                }
                // re-do the normal fragment commit stuff
                FragmentTransaction tr = getFragmentManager().beginTransaction();
                // Turning reordering off keeps the detach and the attach as two separate steps
                // rather than letting them be merged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    tr.setReorderingAllowed(false);
                }
                // The detach and attach destroy and recreate this fragment's view, so onCreateView
                // runs again with the new configuration. Any exception from the commit is caught
                // and printed.
                tr.detach(this).attach(this).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
