/*
 * Binds a list of ClassType items to cards inflated from dummy_cardview_class, loading each item's
 * image link into the card's image with Glide. A tap on that image reports the holder's layout
 * position and the tapped view to the listener. The listener is handed to each holder when the
 * holder is created, so setItemClickListener must be called before the RecyclerView creates its
 * holders.
 */
package com.example.thiyo.learningphysis.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.thiyo.learningphysis.Model.ClassType;
import com.example.thiyo.learningphysis.listeners.ListItemClickListener;

import java.util.ArrayList;

import learn.physics.sinhala.R;

public class CardViewAdapter extends RecyclerView.Adapter<CardViewAdapter.ViewHolder> {
    private ArrayList<ClassType> mClass;

    private Context mContext;
    private ListItemClickListener mItemClickListener;
    private Activity mActivity;

    public CardViewAdapter(Context context, ArrayList<ClassType> classList) {
        mContext = context;
        mActivity = mActivity;
        mClass = classList;
    }

    public void setItemClickListener(ListItemClickListener onItemClickListener) {
        this.mItemClickListener = onItemClickListener;
    }

    @Override
    public CardViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dummy_cardview_class, parent, false);
        CardViewAdapter.ViewHolder holder = new CardViewAdapter.ViewHolder(view, viewType, mItemClickListener);
        return holder;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mClass != null ? mClass.size() : 0;
    }

    @Override
    public void onBindViewHolder(final CardViewAdapter.ViewHolder holder, int position) {

        final ClassType item = mClass.get(position);


        // Prints each image link to standard output as the row is bound.
        System.out.println("image link " + item.getImgLink());

        Glide.with(mContext)
                .load(item.getImgLink())
                .into(holder.image);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView title;

        private ImageView image;
        private ListItemClickListener itemClickListener;


        /**
         * Only the image view is looked up and made clickable, so taps elsewhere on the card are
         * not reported.
         */
        public ViewHolder(View itemView, int ViewType, ListItemClickListener itemClickListener) {
            super(itemView);

            this.itemClickListener = itemClickListener;

            image = itemView.findViewById(R.id.imgDcvClassShort);

            image.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set at creation, taps do nothing.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(getLayoutPosition(), v);
            }
        }
    }

}
