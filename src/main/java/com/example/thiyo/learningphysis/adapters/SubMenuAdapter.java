/*
 * Fills a RecyclerView with SubMenuItem names, where each row is a single TextView that also takes
 * the click. As in the other list adapter, the listener is copied into each holder at creation, so
 * it must be set before holders are built. Each bind also sets the row's text size through
 * SettingsUtilities using the H2 level key.
 */
package com.example.thiyo.learningphysis.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.thiyo.learningphysis.Model.SubMenuItem;
import com.example.thiyo.learningphysis.data.AppConstant;
import com.example.thiyo.learningphysis.listeners.ListItemClickListener;
import com.example.thiyo.learningphysis.utility.SettingsUtilities;

import java.util.ArrayList;

import learn.physics.sinhala.R;

public class SubMenuAdapter extends RecyclerView.Adapter<SubMenuAdapter.ViewHolder>{

    private ListItemClickListener mItemClickListener;
    private Context mContext;
    private ArrayList<SubMenuItem> mSubMenus;

    public SubMenuAdapter(Context context, ArrayList<SubMenuItem> subMenuItems) {
        super();
        mContext=context;
        mSubMenus=subMenuItems;
    }

    public void setItemClickListener(ListItemClickListener clickListener){
        mItemClickListener=clickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_menu_item,parent,false);
        return new ViewHolder(view,viewType,mItemClickListener);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as zero items.
        return mSubMenus!=null ? mSubMenus.size():0;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SubMenuItem subMenu=mSubMenus.get(position);
        holder.title.setText(subMenu.getName());
        // This runs on every bind, so recycled rows get the call again along with new ones.
        SettingsUtilities.getInstance().setFontSize(mContext,holder.title,AppConstant.SETTINGD_H_TWO);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView title;
        private ListItemClickListener itemClickListener;

        public ViewHolder(@NonNull View itemView,int viewType, ListItemClickListener clickListener) {
            super(itemView);
            itemClickListener=clickListener;
            // The inflated root view is cast directly, so the sub_menu_item layout's root must be
            // a TextView or this throws ClassCastException.
            this.title=(TextView) itemView;
            this.title.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            if(itemClickListener !=null)
                itemClickListener.onItemClick(getLayoutPosition(),view);
        }
    }
}
