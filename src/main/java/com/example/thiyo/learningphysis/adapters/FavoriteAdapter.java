/*
 * Binds FavoriteModel items to rows inflated from item_favorite_recycler, each showing an image,
 * an HTML-parsed title and category, and a favourite button drawn as ic_fav. Three views per row,
 * btn_fav, btn_share and lyt_container, share one click handler. That handler passes the layout
 * position and the tapped view on, so the listener tells the actions apart by view id. The
 * listener is captured when holders are created, so it must be set before the list is laid out.
 */
package com.example.thiyo.learningphysis.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.thiyo.learningphysis.Model.FavoriteModel;
import com.example.thiyo.learningphysis.listeners.ListItemClickListener;

import java.util.ArrayList;

import learn.physics.sinhala.R;

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.ViewHolder> {
    private ArrayList<FavoriteModel> mFavoriteList;

    private Context mContext;
    private ListItemClickListener mItemClickListener;
    private Activity mActivity;

    public FavoriteAdapter(Context context, Activity activity, ArrayList<FavoriteModel> favoriteList) {
        this.mContext = context;
        this.mActivity = activity;
        mFavoriteList = favoriteList;
    }

    public void setItemClickListener(ListItemClickListener onItemClickListener) {
        this.mItemClickListener = onItemClickListener;
    }

    @Override
    public FavoriteAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favorite_recycler, parent, false);
        FavoriteAdapter.ViewHolder holder = new FavoriteAdapter.ViewHolder(view, viewType, mItemClickListener);
        return holder;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mFavoriteList != null ? mFavoriteList.size() : 0;
    }

    @Override
    public void onBindViewHolder(final FavoriteAdapter.ViewHolder holder, int position) {
        final FavoriteModel item = mFavoriteList.get(position);

        String thumbNail = item.getImageUrl();
        // With a null or empty URL, Glide is not called for this row.
        if(thumbNail != null && !thumbNail.isEmpty()) {
            Glide.with(mContext)
                    .load(thumbNail)
                    .into(holder.imgPost);
        }
        // Set on every bind, so any other icon a recycled holder was given is replaced by ic_fav.
        holder.btnFav.setImageResource(R.drawable.ic_fav);

        holder.tvTitle.setText(Html.fromHtml(item.getTitle()));
        // The category is parsed as HTML like the title.
        holder.tvCategory.setText(Html.fromHtml(item.getPostCategory()));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView imgPost;
        private TextView tvTitle;
        private TextView tvCategory;
        private ImageButton btnFav;
        private ImageButton btnShare;
        private RelativeLayout lytMain;

        private ListItemClickListener itemClickListener;


        public ViewHolder(View itemView, int ViewType, ListItemClickListener itemClickListener) {
            super(itemView);

            this.itemClickListener = itemClickListener;

            imgPost = itemView.findViewById(R.id.post_img);
            tvTitle = itemView.findViewById(R.id.title_text);
            tvCategory = itemView.findViewById(R.id.category_name);
            btnFav = itemView.findViewById(R.id.btn_fav);
            btnShare = itemView.findViewById(R.id.btn_share);
            lytMain = itemView.findViewById(R.id.lyt_container);

            // All three targets use the same handler; the view passed along is the one tapped.
            btnFav.setOnClickListener(this);
            btnShare.setOnClickListener(this);
            lytMain.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set when the holder was created, taps on any of the three views are
            // ignored.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(getLayoutPosition(), v);
            }
        }
    }

}
