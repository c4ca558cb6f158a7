/*
 * Shows a list of Posts as RecyclerView cards, each with a Glide-loaded image and with its title
 * and category rendered from HTML. The click listener is handed to each ViewHolder when the holder
 * is created. setItemClickListener therefore has to be called before the RecyclerView builds its
 * holders, because holders made earlier keep the listener they were given. A tap on the card or on
 * the share button reports the row's layout position and the tapped view, so the listener tells
 * the two apart by the view.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.thiyo.learningphysis.Model.Posts;
import com.example.thiyo.learningphysis.listeners.ListItemClickListener;

import java.util.ArrayList;

import learn.physics.sinhala.R;

public class SearchOrFeaturedAdapter extends RecyclerView.Adapter<SearchOrFeaturedAdapter.ViewHolder> {

    private ListItemClickListener mItemClickListener;
    private Context mContext;
    private ArrayList<Posts> mContentList;
    private Activity mActivity;

    public SearchOrFeaturedAdapter( Context context, Activity activity, ArrayList<Posts> contentList) {
        super();
        mContext=context;
        mActivity=activity;
        mContentList=contentList;
    }

    public void setItemClickListener(ListItemClickListener clickListener){
        mItemClickListener=clickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_or_featured_recycler,parent,false);
        return new ViewHolder(view,viewType,mItemClickListener);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows zero rows instead of throwing.
        return mContentList!=null ? mContentList.size():0;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Posts post=mContentList.get(position);
        String imgUrl=post.getImageUrl();
        // Glide is started only for a non-null, non-empty URL; otherwise the ImageView is left
        // untouched.
        if (imgUrl != null && !imgUrl.isEmpty()) {
            Glide.with(mContext)
                    .load(imgUrl)
                    .into(holder.imgPost);
        }
        // Html.fromHtml turns markup in the title and category into styled text, so tags in the
        // post data are rendered rather than shown literally.
        holder.tvTitle.setText(Html.fromHtml(post.getTitle()));
        holder.tvCategory.setText(Html.fromHtml(post.getCategory()));
    }

    public static  class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private CardView cardView;
        private ImageView imgPost;
        private TextView tvTitle;
        private TextView tvCategory;
        private ImageButton btnShare;
        private ListItemClickListener itemClickListener;

        public ViewHolder(@NonNull View itemView, int viewType, ListItemClickListener clickListener) {
            super(itemView);
            itemClickListener=clickListener;
            cardView=itemView.findViewById(R.id.card_view_top);
            imgPost=itemView.findViewById(R.id.post_img);
            tvTitle=itemView.findViewById(R.id.title_text);
            tvCategory=itemView.findViewById(R.id.category_name);
            btnShare=itemView.findViewById(R.id.btn_share);
            // Both the share button and the card send their clicks to this holder's onClick, which
            // forwards them to one listener.
            btnShare.setOnClickListener(this);
            cardView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // Without a listener, taps are ignored.
            if(itemClickListener !=null)
                itemClickListener.onItemClick(getLayoutPosition(),view);
        }
    }
}
