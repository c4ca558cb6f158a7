/*
 * Helpers for fragment transactions and for filling a tab bar from a ViewPager. The one shared
 * instance holds no state, so any caller can use it.
 */
package com.example.thiyo.learningphysis.utility;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.example.thiyo.learningphysis.adapters.ViewPagerAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class FragmentUtility {

    private static FragmentUtility sFragmentUtility;

    public static FragmentUtility getInstance() {
        if (sFragmentUtility == null) {
            sFragmentUtility = new FragmentUtility();
        }
        return sFragmentUtility;
    }

    /**
     * Replaces whatever is in the container with the fragment and records the transaction under
     * backStageTag, so Back restores the previous fragment.
     */
    public void invokeFragmentWithBackState(Fragment fragment, String backStageTag, FragmentManager fragmentManager, int resourceId) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction().addToBackStack(backStageTag);
        fragmentTransaction.replace(resourceId, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Adds the fragment on top of any already in the container, with no back-stack entry, so Back
     * does not undo it.
     */
    public void invokeFragmen(Fragment fragment, FragmentManager fragmentManager, int resourceId) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(resourceId, fragment);
        fragmentTransaction.commit();

    }

    public void invokeTabFragment(ArrayList<Fragment> mFragmentList, ArrayList<String> mFragmentTitleList,
                                  ViewPagerAdapter mViewPagerAdapter, ViewPager mViewPager,
                                  TabLayout mTabLayout) {
        // Pairs fragments and titles by index, so the title list needs at least as many entries as
        // the fragment list. Each call appends to the adapter, so reusing one adapter repeats
        // pages.
        for (int i = 0; i < mFragmentList.size(); i++) {
            mViewPagerAdapter.addFragment(mFragmentList.get(i), mFragmentTitleList.get(i));
        }

        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.setClickable(true);
        mTabLayout.setClickable(true);
        // setupWithViewPager builds the tabs from the pager's adapter, which is why the adapter is
        // set on the pager first.
        mTabLayout.setupWithViewPager(mViewPager);

    }
}
