/*
 * Shows a PDF in a MyPdfFile view through FileOfflineUtility, with a floating button that toggles
 * whether the item is a favorite. newInstance packs eight strings into the arguments, onCreate
 * reads them back and sets the toolbar title, and onCreateView runs init and then checkFavOrNot.
 * mIsFavorite is set twice: updateUI (called from init) matches pathText against post ids in the
 * local SQLite favorites, and checkFavOrNot then replaces it with the activity's checkIsFav
 * result, which decides the icon shown.
 */
package com.example.thiyo.learningphysis.faragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.example.thiyo.learningphysis.Model.FavLessModel;
import com.example.thiyo.learningphysis.activity.BaseActivity;
import com.example.thiyo.learningphysis.listeners.onLoadLisner;
import com.example.thiyo.learningphysis.sqlite.FavoriteLesonDbController;
import com.example.thiyo.learningphysis.utility.FileOfflineUtility;
import com.example.thiyo.learningphysis.viewPdf.MyPdfFile;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import learn.physics.sinhala.R;

public class PdfViewr extends Fragment {

    /**
     * Filled from the arguments. path, strType and pathText identify the favorite; fileName,
     * fileCountName, url and fileCount go to viewPdf.
     */
    private String path, url, fileName, title, strType, pathText, fileCountName, fileCount;
    private MyPdfFile myPdf;
    private boolean mIsFavorite;
    private FloatingActionButton mFab;
    private FavoriteLesonDbController mFavoriteDbController;
    /**
     * Cleared and refilled from the database on each updateUI call.
     */
    private List<FavLessModel> mFavoriteList;

    public PdfViewr() {
    }

    /**
     * FavListFragment passes the class id as pathText.
     */
    public static PdfViewr newInstance(String path, String url, String title, String strType, String pathText, String fileName, String fileCountName, String fileCount) {
        // The keys here must match those read in onCreate; note the lowercase "pathtext" and
        // "filename".
        PdfViewr fragment = new PdfViewr();
        Bundle args = new Bundle();
        args.putString("path", path);
        args.putString("pathtext", pathText);
        args.putString("url", url);
        args.putString("title", title);
        args.putString("str", strType);
        args.putString("filename", fileName);
        args.putString("fileCountName", fileCountName);
        args.putString("fileCount", fileCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            path = getArguments().getString("path");
            url = getArguments().getString("url");
            title = getArguments().getString("title");
            strType = getArguments().getString("str");
            pathText = getArguments().getString("pathtext");
            fileName = getArguments().getString("filename");
            fileCountName = getArguments().getString("fileCountName");
            fileCount = getArguments().getString("fileCount");
            ((BaseActivity) getActivity()).setToolbarTitle(title);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_pdf_viewr, container, false);
        init(view);
        // Runs after init because setFabImage needs mFab, which init assigns.
        checkFavOrNot();
        return view;
    }

    private void checkFavOrNot() {

        // The activity's answer overrides whatever updateUI found in the local database.
        if (((BaseActivity) getActivity()).checkIsFav(path, strType, pathText)) {
            mIsFavorite = true;
        } else {
            mIsFavorite = false;
        }
        setFabImage();
    }

    private void init(View view) {
        ((BaseActivity) getActivity()).showLoader();
        myPdf = view.findViewById(R.id.myPdf);
        mFab = view.findViewById(R.id.flt_fav);
        mFavoriteList = new ArrayList<>();
        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null path the button does nothing.
                if (path != null) {
                    ((BaseActivity) getActivity()).updateFavList(path, strType, pathText);
                    // Re-reads the state after the toggle so the icon follows the activity's
                    // updated list.
                    checkFavOrNot();
                }
            }
        });

        // Needs mFavoriteList and mFab, which are set just above.
        updateUI();
        FileOfflineUtility fileOfflineUtility = FileOfflineUtility.getInstance(getActivity());
        // The listener is set before viewPdf so its results reach it. Both outcomes hide the
        // loader that init showed; a failure also shows the empty view.
        fileOfflineUtility.setOnLoadLisner(new onLoadLisner() {
            @Override
            public void onFailed() {
                ((BaseActivity) getActivity()).hideLoader();
                ((BaseActivity) getActivity()).showEmptyView();
            }

            @Override
            public void onSuccess() {
                ((BaseActivity) getActivity()).hideLoader();
            }
        });
        fileOfflineUtility.viewPdf(fileName, fileCountName, myPdf, url, fileCount);

    }

    public void updateUI() {
        // The controller is created on the first call and reused after that.
        if (mFavoriteDbController == null) {
            mFavoriteDbController = new FavoriteLesonDbController(getActivity());

        }
        mFavoriteList.clear();
        mFavoriteList.addAll(mFavoriteDbController.getAllData());

        // The loop can only set the flag to true. If no post id matches, mIsFavorite keeps its
        // earlier value.
        for (int i = 0; i < mFavoriteList.size(); i++) {
            if (pathText.equals(mFavoriteList.get(i).getPost_id())) {
                mIsFavorite = true;
                break;
            }
        }
        setFabImage();
    }

    private void setFabImage() {
        if (mIsFavorite) {
            mFab.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_fav));
        } else {
            mFab.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_un_fav));
        }
    }
}
