/*
 * Shows a list of local picture paths as thumbnails in a RecyclerView. A tap reports the row's
 * current position to an optional listener. The adapter shares the caller's list, so the caller
 * removes the entry and notifies the adapter.
 */
package com.norsara.gagax.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norsara.gagax.R;

import java.util.List;

/**
 * Strip of thumbnails of the local files picked to go with a comment. A tap on a thumbnail reports
 * its position (the callers remove that file).
 */
public class AdapterRecycle extends RecyclerView.Adapter<AdapterRecycle.ImageHolder> {
    private List<String> list;
    private Context mcontext;
    /**
     * Optional; with no listener set, taps do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    public AdapterRecycle(List<String> list, Context mcontext) {
        this.list = list;
        this.mcontext = mcontext;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.u_item_recycle, parent, false);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ImageHolder holder, int position) {
        // Glide loads the path string and crops it to fill the thumbnail.
        Glide.with(mcontext).load(list.get(position)).centerCrop().into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, not taken from the bind position: after an earlier item is
                // removed the bound position is out of date, and NO_POSITION appears while this
                // row is being removed.
                int pos = holder.getAdapterPosition();
                if (mOnItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        ImageView image;

        ImageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.u_recycle_image);
        }
    }
}
