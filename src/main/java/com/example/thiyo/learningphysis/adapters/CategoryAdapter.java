/*
 * Binds Categories to rows inflated from item_category_recycler. Each row shows the title parsed
 * as HTML and the image loaded through Glide, and a tap on the row container reports the layout
 * position and view to a ListItemClickListener. The listener reaches holders only when they are
 * created, so setItemClickListener must run before the list is first laid out.
 */
package com.example.thiyo.learningphysis.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.thiyo.learningphysis.Model.Categories;
import com.example.thiyo.learningphysis.listeners.ListItemClickListener;

import java.util.ArrayList;

import learn.physics.sinhala.R;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    private ArrayList<Categories> mCategoryList;

    private Context mContext;
    private ListItemClickListener mItemClickListener;
    private Activity mActivity;

    public CategoryAdapter(Context context, Activity activity, ArrayList<Categories> categoryList) {
        this.mContext = context;
        this.mActivity = activity;
        mCategoryList = categoryList;
    }

    public void setItemClickListener(ListItemClickListener onItemClickListener) {
        this.mItemClickListener = onItemClickListener;
    }

    @Override
    public CategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_recycler, parent, false);
        CategoryAdapter.ViewHolder holder = new CategoryAdapter.ViewHolder(view, viewType, mItemClickListener);
        return holder;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mCategoryList != null ? mCategoryList.size() : 0;
    }

    @Override
    public void onBindViewHolder(final CategoryAdapter.ViewHolder holder, int position) {
        final Categories item = mCategoryList.get(position);

        String thumb_Nail = item.getImageUrl();
        // Glide is skipped for a missing URL; the recycled image view is then cleared so it does
        // not keep the image from its previous item.
        if(thumb_Nail != null && !thumb_Nail.isEmpty()) {
            Glide.with(mContext)
                    .load(thumb_Nail)
                    .into(holder.categoryImg);
        } else {
            Glide.with(mContext).clear(holder.categoryImg);
        }

        // The title is parsed as HTML, so any markup is rendered as styled text rather than shown
        // as tags.
        holder.categoryTitle.setText(Html.fromHtml(item.getTitle()));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView categoryImg;
        private TextView categoryTitle;
        private RelativeLayout lytContainer;

        private ListItemClickListener itemClickListener;


        public ViewHolder(View itemView, int ViewType, ListItemClickListener itemClickListener) {
            super(itemView);

            this.itemClickListener = itemClickListener;

            categoryImg = itemView.findViewById(R.id.category_img);
            categoryTitle = itemView.findViewById(R.id.category_name);
            lytContainer = itemView.findViewById(R.id.lyt_container);

            // Only the container is clickable; the view passed to the listener is therefore always
            // lyt_container.
            lytContainer.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition gives the row as currently laid out, which indexes mCategoryList
            // when no change is pending.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(getLayoutPosition(), v);
            }
        }
    }

}
