/*
 * Supplies Stream names to a Spinner-style widget, with getItem returning the Stream at a
 * position. getView inflates a fresh TextView layout on every call and writes a debug log line
 * each time.
 */
package com.example.thiyo.learningphysis.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.thiyo.learningphysis.Model.Stream;

import java.util.ArrayList;

import learn.physics.sinhala.R;

import static android.content.ContentValues.TAG;

public class loadStreamSpinnerAdapter extends BaseAdapter {
    Context context;
    ArrayList<Stream> stremList;
    public loadStreamSpinnerAdapter(Context context, ArrayList<Stream> stremList) {
        this.context = context;
        this.stremList = stremList;
    }


    @Override
    public int getCount() {
        // The list is used without a null check, so a null list throws NullPointerException as
        // soon as the widget asks for the count.
        return stremList.size();
    }

    @Override
    public Stream getItem(int i) {
        return stremList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // All items share id 0, so callers must rely on the position or on getItem to know what
        // was picked.
        return 0;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
            Log.d(TAG, "loadStreamSpinner() e!=null");
            // A new view is inflated per call instead of reusing the one passed in, so each call
            // costs one inflation.
            View myView = LayoutInflater.from(context).inflate(R.layout.spinner_defoult_stream, null);
            // The layout's root view is the TextView itself
            TextView StreamName = (TextView) myView;
            StreamName.setText(stremList.get(pos).getName());
            return myView;
    }
}
