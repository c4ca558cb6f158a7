/*
 * Lists stored favourite strings as plain text rows. A display title is cut from each string, and
 * the H2 font size is applied through SettingsUtilities. A tap on a row's text view forwards the
 * layout position and the view to the click listener that was set before the holders were created.
 */
package com.example.thiyo.learningphysis.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.thiyo.learningphysis.listeners.ListItemClickListener;
import com.example.thiyo.learningphysis.utility.SettingsUtilities;

import java.util.ArrayList;

import learn.physics.sinhala.R;

public class FaveListAdapter extends RecyclerView.Adapter<FaveListAdapter.MyViewHolder> {


    private final ArrayList<String> faveList;
    private final FragmentActivity activity;
    private ListItemClickListener mClickLisners;


    public FaveListAdapter(ArrayList<String> faveList, FragmentActivity activity) {
        this.activity = activity;
        this.faveList = faveList;
    }

    public void setItemClickListener(ListItemClickListener clickLisner) {
        mClickLisners = clickLisner;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_menu_item, parent, false);
        MyViewHolder vh = new MyViewHolder(view, viewType, mClickLisners);
        return vh;
    }

    @Override
    public int getItemCount() {
        return faveList != null ? faveList.size() : 0;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        String item = faveList.get(position);

        // Takes the third space-separated token, so each string needs at least three tokens or the
        // index throws. Every occurrence of the marker 21575ashinadee in that token becomes a
        // space. Only the text after the last underscore is kept: "a b x_y_Title" gives Title, and
        // a token without underscores stays whole.
        item = item.split(" ")[2].replace("21575ashinadee", " ");
        item = item.split("_")[item.split("_").length - 1];
        holder.tvTitle.setText(item);

        SettingsUtilities.getInstance().setFontSize(this.activity,holder.tvTitle, "H2");

    }


    public static class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvTitle;
        private ListItemClickListener itemClickListener;

        public MyViewHolder(View itemView, int ViewType, ListItemClickListener clickLisner) {
            super(itemView);
            this.itemClickListener = clickLisner;
            // The root of sub_menu_item is cast directly, so that layout's root must be a
            // TextView.
            tvTitle = (TextView) itemView;

            tvTitle.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (itemClickListener!= null) {
                itemClickListener.onItemClick(getLayoutPosition(),v);
            }
        }
    }
}
