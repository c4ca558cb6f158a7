/*
 * Shows one PDF for a dropdown item: the answer sheet when the "type" argument is "ans" and the
 * question sheet when it is "ques". newInstance stores the item and type in the arguments,
 * onCreate reads them back, and onCreateView builds the storage names and URL, shows the loading
 * view and hands the work to one of two offline file helpers through viewPdf. The helper's
 * listener callbacks then switch between the loading view and the no-data view. hideLoader and
 * showEmptyView go through runOnUiThread, so they can be called from any thread.
 */
package com.example.thiyo.learningphysis.faragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.example.thiyo.learningphysis.Model.SubMenuDropDownItem;
import com.example.thiyo.learningphysis.listeners.onLoadLisner;
import com.example.thiyo.learningphysis.utility.FileOfflineUtility;
import com.example.thiyo.learningphysis.utility.FileOfflineUtilityTwo;
import com.example.thiyo.learningphysis.viewPdf.MyPdfFile;

import learn.physics.sinhala.R;

public class TabLoader extends Fragment {


    /**
     * type picks the branch in onCreateView, and url holds the PDF address for that branch.
     */
    private String url,type;
    /**
     * Storage names for the chosen PDF, built from a prefix and the item id in onCreateView.
     */
    private String FILENAME_UPCOUNT = "", FILENAME = "";


    private MyPdfFile myPdf;
    private SubMenuDropDownItem mItem;
    private LinearLayout mLoadingView;
    private LinearLayout mNoDataView;
    public TabLoader() {
        // Required empty public constructor
    }


    /**
     * The item and type go into the arguments bundle so onCreate can read them back.
     */
    public static TabLoader newInstance(SubMenuDropDownItem item,String type) {
        TabLoader fragment = new TabLoader();
        Bundle args = new Bundle();
        args.putSerializable("drop_item", item);
        args.putString("type",type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, type stays null and the switch in onCreateView throws, so this
        // fragment must be built through newInstance.
        if (getArguments() != null) {
            mItem = (SubMenuDropDownItem) getArguments().getSerializable("drop_item");
            type  = getArguments().getString("type");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_tab_loader, container, false);
        initLoader(v);
        myPdf = v.findViewById(R.id.myPdf);
        // The loading view shows first and stays up until a listener callback hides it.
        showLoader();

        // A type other than "ques" or "ans" loads nothing and leaves the loading view showing.
        switch (type){
            case "ques":
                // For an item whose id is 12, FILENAME is "QuecStr112" and FILENAME_UPCOUNT is
                // "QuecStr112 upcountq", with the space kept.
                FILENAME_UPCOUNT = "QuecStr1" + mItem.getId() + " upcountq";
                FILENAME = "QuecStr1" + mItem.getId();
                url = mItem.getPdfQustionPdfUrl();
                FileOfflineUtility f = FileOfflineUtility.getInstance(getActivity());
                // The listener is set before viewPdf starts, so a result that arrives at once is
                // reported here too.
                f.setOnLoadLisner(new onLoadLisner() {
                    @Override
                    public void onFailed() {
                        System.out.println("onFailed() pdf : ");
                        hideLoader();
                        showEmptyView();
                    }

                    @Override
                    public void onSuccess() {
                        hideLoader();
                    }
                });
                f.viewPdf(FILENAME, FILENAME_UPCOUNT, myPdf, url, mItem.getCountQ());
                break;
            case "ans":
                // The answer branch uses "PdfStr1" and " upcountp", so an item's answer and
                // question files never share a name.
                FILENAME_UPCOUNT = "PdfStr1" + mItem.getId() + " upcountp";
                FILENAME = "PdfStr1" + mItem.getId();
                url = mItem.getPdfUrl();
                FileOfflineUtilityTwo ft = FileOfflineUtilityTwo.getInstance(getActivity());
                // Unlike the question branch, success here also hides the no-data view.
                ft.setOnLoadLisner(new onLoadLisner() {
                    @Override
                    public void onFailed() {
                        hideLoader();
                        showEmptyView();
                    }

                    @Override
                    public void onSuccess() {
                        hideLoader();
                        hideEmptyView();

                    }
                });
                ft.viewPdf(FILENAME, FILENAME_UPCOUNT, myPdf, url,mItem.getCountPdf());

                break;

        }


        return v;
    }

    /**
     * Must run before showLoader and the other view methods, which skip any view still null.
     */
    public void initLoader(View v) {
        mLoadingView = v.findViewById(R.id.loadingView);
        mNoDataView = v.findViewById(R.id.noDataView);
    }

    /**
     * Changes the views directly without runOnUiThread, so it relies on being called on the main
     * thread, as it is from onCreateView.
     */
    public void showLoader() {
        if (mLoadingView != null)
            mLoadingView.setVisibility(View.VISIBLE);
        if (mNoDataView != null)
            mNoDataView.setVisibility(View.GONE);
    }

    /**
     * If the fragment has been detached, getActivity returns null and the NullPointerException is
     * caught and printed, so nothing changes.
     */
    public void hideLoader() {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mLoadingView != null)
                        mLoadingView.setVisibility(View.GONE);
                    if (mNoDataView != null) {
                        mNoDataView.setVisibility(View.GONE);
                    }

                }
            });
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * Hides the loading view and shows the no-data view, with the same caught null-activity case
     * as hideLoader.
     */
    public void showEmptyView() {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mLoadingView != null)
                        mLoadingView.setVisibility(View.GONE);
                    if (mNoDataView != null)
                        mNoDataView.setVisibility(View.VISIBLE);
                }
            });
        }catch (NullPointerException e){
            e.printStackTrace();
        }

    }

    public void hideEmptyView() {
        if (mNoDataView != null)
            mNoDataView.setVisibility(View.GONE);
    }
}
