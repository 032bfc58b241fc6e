/*
 * Restyles a TabLayout's custom tab views so the selected tab stands out. setTitle rebuilds the
 * tabs from titles, each with the tablayout_two_item view and unselected styling; the listener
 * registered in init then restyles tabs as the real selection changes, and MyTablyoutsetposin lets
 * the owner restyle all tabs to match a position without selecting anything. All three paths go
 * through style, which is the only place the look is set.
 */
package com.norsara.gagax.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;
import com.norsara.gagax.R;

import java.util.List;

/**
 * The home tab strip. Its tabs use the tablayout_two_item custom view; a selected tab gets larger
 * colorbt text and the tab_indicator image, the others smaller colorbttwo text.
 */
public class MyTablyout extends TabLayout {
    public MyTablyout(Context context) {
        // init follows super, and field initializers have run by then, so the listener it
        // registers already exists.
        super(context);
        init();
    }

    public MyTablyout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyTablyout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Restyles every tab so that only pos looks selected, without changing the real selection. A
     * pos past the last tab styles the last one, as ViewPager.setCurrentItem settles on the last
     * page; a negative pos styles the first.
     */
    public void MyTablyoutsetposin(int pos) {
        int count = getTabCount();
        if (count == 0) {
            return;
        }
        // With 3 tabs, pos 5 styles tab 2 and pos -1 styles tab 0.
        pos = Math.max(0, Math.min(pos, count - 1));
        for (int i = 0; i < count; i++) {
            // getTabAt can return null; style then does nothing.
            style(getTabAt(i), pos == i);
        }
    }

    private void init() {
        // Fires for taps and for programmatic selection, restyling the new and the old tab.
        addOnTabSelectedListener(onTabSelectedListener);
    }

    ///选中改变监听器
    private OnTabSelectedListener onTabSelectedListener = new OnTabSelectedListener() {
        @Override
        public void onTabSelected(Tab tab) {
            style(tab, true);
        }

        @Override
        public void onTabUnselected(Tab tab) {
            style(tab, false);
        }

        // A reselected tab already has the selected look, so nothing changes.
        @Override
        public void onTabReselected(Tab tab) {
            //再次点击状态
        }
    };

    /** Tabs without a custom view are left as they are. */
    private void style(Tab tab, boolean selected) {
        if (tab == null || tab.getCustomView() == null) {
            return;
        }
        TextView textView = tab.getCustomView().findViewById(R.id.tab_text);
        ImageView indicator = tab.getCustomView().findViewById(R.id.tab_indicator);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        if (selected) {
            //选中状态
            textView.setTextColor(getResources().getColor(R.color.colorbt));
            // Sizes are in sp: 18 for the selected tab, 16 for the others.
            textView.setTextSize(18);
            textView.setGravity(Gravity.TOP);
            // The selected tab shows the indicator image as its background.
            indicator.setBackgroundResource(R.drawable.tablayout_two_item_indicator);
        } else {
            //未选中状态
            textView.setTextColor(getResources().getColor(R.color.colorbttwo));
            textView.setTextSize(16);
            textView.setGravity(Gravity.BOTTOM); //重设text位置，使文本底部对齐
            // Resource 0 removes the indicator background.
            indicator.setBackgroundResource(0);
        }
    }

    /**
     * 设置标题数据 & 创建标签项
     * Replaces the tabs with one per title. The tabs are added without selecting any, so no
     * selection listener runs while the strip is rebuilt (the pager behind it may not have been
     * told of its new pages yet); MyTablyoutsetposin shows which one is current.
     */
    public void setTitle(List<String> titles) {
        // Removing all tabs also clears the current selection.
        removeAllTabs();
        for (String title : titles) {
            Tab tab = newTab();
            tab.setCustomView(R.layout.tablayout_two_item);
            View view = tab.getCustomView();
            if (view != null) {
                TextView tabText = view.findViewById(R.id.tab_text);
                tabText.setText(title);
            }
            // false keeps the tab unselected, so the listener does not run; the call below gives
            // it the unselected look instead.
            addTab(tab, false);
            style(tab, false);
        }
    }
}
