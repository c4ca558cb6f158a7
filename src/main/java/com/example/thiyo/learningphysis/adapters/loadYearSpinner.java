/*
 * Feeds Year names into a Spinner-style widget. The structure is the same as the district and
 * stream adapters: count and items come straight from the list, and each getView call inflates its
 * own TextView.
 */
package com.example.thiyo.learningphysis.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.thiyo.learningphysis.Model.Year;

import java.util.ArrayList;

import learn.physics.sinhala.R;

public class loadYearSpinner extends BaseAdapter {



    Context context;
    ArrayList<Year> yearlist;
    public loadYearSpinner(Context context, ArrayList<Year> yearlist) {
        this.context = context;
        this.yearlist = yearlist;
    }
    @Override
    public int getCount() {
        // No null check is made here, so a null list throws NullPointerException.
        return yearlist.size();
    }

    @Override
    public Year getItem(int i) {
        return yearlist.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The fixed id 0 makes ids useless for telling years apart; use the position instead.
        return 0;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        // The recycled view is not reused, and inflating with a null parent drops the root's
        // layout params.
        View myView = LayoutInflater.from(context).inflate(R.layout.spinner_defoalt_al_year, null);
        // The layout's root view is the TextView itself
        TextView YearName = (TextView) myView;
        YearName.setText(yearlist.get(pos).getName());
        return myView;
    }
}
