/*
 * Holds one inflated row and caches its child views by id, so findViewById runs once per id for
 * each row. The row view carries the holder in its tag, which is how get recognises a recycled
 * row. The setters cast the looked-up view, so the id must belong to a view of that type.
 */
package com.norsara.gagax.Adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norsara.gagax.Utils.Api;

/**
 * One row of a ListViewAdapter: the row's view, plus its child views looked up once by id and kept.
 */
public class ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get finds this holder when the row comes back as convertView.
        mConvertView.setTag(this);
    }

    /**
     * The holder of a recycled row, or a new row inflated from layoutId.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        // A view without a ViewHolder tag is not reused, and a fresh row is inflated instead.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            return new ViewHolder(context, parent, layoutId);
        }
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    public View getItemView(int viewId) {
        // The first lookup of an id searches the row, and later lookups read the SparseArray.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    public void setTextView(int viewId, String text) {
        ((TextView) getItemView(viewId)).setText(text);
    }

    /** Loads the picture at url into the ImageView viewId. */
    public void setImagewl(int viewId, String url, Context context) {
        Glide.with(context).load(url).into((ImageView) getItemView(viewId));
    }

    /** Shows the badge of a user level in the ImageView viewId. */
    public void setImagewlplus(int viewId, int level, Context context) {
        // Glide loads whatever Api.levelBadge returns for level.
        Glide.with(context).load(Api.levelBadge(level)).into((ImageView) getItemView(viewId));
    }
}
