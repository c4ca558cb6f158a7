/*
 * Adapts a list of SearchModel items for a RecyclerView; the list is held by reference. Each row
 * inflates one card layout. Binding writes the item's search text into the title view and its post
 * id into the category view. The holder does not handle clicks itself: it hands the row's layout
 * position and the clicked view to the listener, and the caller uses the view to tell the card
 * from the share button.
 */
package com.example.thiyo.learningphysis.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.thiyo.learningphysis.Model.SearchModel;
import com.example.thiyo.learningphysis.listeners.ListItemClickListener;

import java.util.ArrayList;

import learn.physics.sinhala.R;

/**
 * Binds search results to cards showing the search text and the post id; a click on the card or
 * its share button goes to the listener with the row position.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {

    /**
     * Copied into each holder when it is created, so it must be set before rows are created.
     * Holders made earlier keep the listener they were given, possibly null.
     */
    private ListItemClickListener mItemClickListener;
    /**
     * Shared with the caller rather than copied. Changes the caller makes appear once the adapter
     * is notified.
     */
    private ArrayList<SearchModel> mContentList;

    public SearchAdapter(Context context, Activity activity, ArrayList<SearchModel> contentList) {
        super();
        mContentList = contentList;
    }

    public void setItemClickListener(ListItemClickListener clickListener) {
        mItemClickListener = clickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_or_featured_recycler, parent, false);
        // Each new holder stores the listener current at this moment.
        return new ViewHolder(view, viewType, mItemClickListener);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any results exist.
        return mContentList != null ? mContentList.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Rebinding a recycled holder overwrites both texts, so no values from an earlier row
        // remain.
        SearchModel item = mContentList.get(position);
        holder.tvTitle.setText(item.getStext());
        holder.tvCategory.setText(item.getPost_id());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private CardView cardView;
        private TextView tvTitle;
        private TextView tvCategory;
        private ImageButton btnShare;
        private ListItemClickListener itemClickListener;

        public ViewHolder(@NonNull View itemView, int viewType, ListItemClickListener clickListener) {
            super(itemView);
            itemClickListener = clickListener;
            cardView = itemView.findViewById(R.id.card_view_top);
            tvTitle = itemView.findViewById(R.id.title_text);
            tvCategory = itemView.findViewById(R.id.category_name);
            btnShare = itemView.findViewById(R.id.btn_share);
            // The share button and the card both use this holder as their listener; the view
            // passed on tells them apart.
            btnShare.setOnClickListener(this);
            cardView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The layout position can be RecyclerView.NO_POSITION (-1) if the row was removed
            // before the click is handled. The listener receives that value as is.
            if (itemClickListener != null)
                itemClickListener.onItemClick(getLayoutPosition(), view);
        }
    }
}
