/*
 * Adapts a list of District objects for a Spinner-style widget. Each call to getView inflates a
 * new TextView showing the district's name. getItem returns the District itself, so callers can
 * read the selected object rather than only its text.
 */
package com.example.thiyo.learningphysis.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.thiyo.learningphysis.Model.District;

import java.util.ArrayList;

import learn.physics.sinhala.R;

public class loadDistrictSpinner extends BaseAdapter {

    Context context;
    ArrayList<District> districtList;

    public loadDistrictSpinner(Context context, ArrayList<District> districtlis) {
        this.context = context;
        this.districtList = districtlis;
        // Logging the size here means a null list throws NullPointerException at construction.
        Log.d("SIZE OF ARRA Y", " size mm " + districtlis.size());
    }

    @Override
    public int getCount() {
        return districtList.size();
    }

    @Override
    public District getItem(int i) {
        return districtList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so a selection has to be identified by position or getItem, not
        // by id.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The recycled view argument is ignored and a new view is inflated on each call; a null
        // parent means layout params from the root are not applied.
        View myView = LayoutInflater.from(context).inflate(R.layout.spinner_defoult_district, null);
        // The layout's root view is the TextView itself
        TextView DistrictName = (TextView) myView;
        DistrictName.setText(districtList.get(i).getName());
        return myView;
    }

}
