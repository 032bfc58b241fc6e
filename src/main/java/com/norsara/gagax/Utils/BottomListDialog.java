/*
 * Builds a bottom sheet of tappable rows from a string array. Callers set the items and listener,
 * then show it; bindView reads both when the view is created, adding one inflated row per item
 * with its index captured. initWindow reuses the base dim settings and then makes the window full
 * width, bottom-anchored and transparent.
 */
package com.norsara.gagax.Utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luck.picture.lib.listener.OnItemClickListener;
import com.norsara.gagax.R;

/**
 * Sheet at the bottom of the screen listing the given items, with a cancel row under them. A tap on
 * an item reports its position to the listener, then closes the sheet.
 */
public class BottomListDialog extends BaseDialog {

    /**
     * Never null, so bindView adds no rows when setItems is never called.
     */
    private String[] mItems = new String[0];
    private OnItemClickListener mOnItemClickListener;

    /**
     * Returns this for chaining; the items only appear if set before the view is created, since
     * bindView reads them then.
     */
    public BottomListDialog setItems(String[] items) {
        mItems = items == null ? new String[0] : items;
        return this;
    }

    public BottomListDialog setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    @Override
    public int getResLayout() {
        return R.layout.u_bottom_list;
    }

    @Override
    public void bindView(View v) {
        LinearLayout itemsLayout = v.findViewById(R.id.u_bottom_items);
        LayoutInflater inflater = LayoutInflater.from(v.getContext());
        for (int i = 0; i < mItems.length; i++) {
            // Each listener keeps its own copy of the index, so a tap on the third row reports 2.
            final int position = i;
            // Inflated with the container for its layout params but not attached; addView below
            // attaches it.
            TextView item = (TextView) inflater.inflate(R.layout.u_bottom_list_item, itemsLayout, false);
            item.setText(mItems[i]);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view, position);
                    }
                    // The listener runs before the sheet closes.
                    dismiss();
                }
            });
            itemsLayout.addView(item);
        }
        v.findViewById(R.id.u_bottom_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /** Full width, at the bottom, on a transparent window so the sheet's own background shows. */
    @Override
    protected void initWindow(Window window) {
        // The base call sets the dim and its flag first; width and gravity are then overridden.
        super.initWindow(window);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        // Replaces the window's default background so only the sheet's layout is seen.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
