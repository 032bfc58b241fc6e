/*
 * Tab layout whose tabs use the tablayout_two_item view and restyle themselves on selection.
 * setTitle appends one tab per title; the listener registered in init gives the selected tab
 * larger colorbt text at the top with the indicator image, and unselected tabs smaller colorbttwo
 * text at the bottom with no indicator. MyTablyoutsetposin applies the same two styles directly by
 * index.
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

import java.util.ArrayList;
import java.util.List;

public class MyMyTablayout extends TabLayout {
    private List<String> titles;  //Tablayout每个item的标题
    private Tab tab;
    public MyMyTablayout(Context context) {
        super(context);
        init();
    }
    public MyMyTablayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public MyMyTablayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    /**
     * Expects tabs at indices 0 to 3, each with a custom view holding tab_text and tab_indicator;
     * index pos gets the selected style, the other three the unselected style. Only the look
     * changes, not which tab is selected.
     */
    public void MyTablyoutsetposin(int pos){
        for (int i = 0; i < 4; i++)
        {
            if (pos==i) {
                //选中状态
                Tab tabs = getTabAt(i);
                TextView textView = tabs.getCustomView().findViewById(R.id.tab_text);
                textView.setTextColor(getResources().getColor(R.color.colorbt));
                textView.setTextSize(18);
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                // Each setGravity replaces the previous one, so the text ends up with TOP gravity
                // here and BOTTOM in the unselected branch.
                textView.setGravity(Gravity.TOP);
                ImageView indicator = tabs.getCustomView().findViewById(R.id.tab_indicator);
                indicator.setBackgroundResource(R.drawable.tablayout_two_item_indicator);
            } else{
                //未选中状态
                Tab tabs = getTabAt(i);
                TextView textView = tabs.getCustomView().findViewById(R.id.tab_text);
                textView.setTextSize(16);
                textView.setTextColor(getResources().getColor(R.color.colorbttwo));
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                textView.setGravity(Gravity.BOTTOM); //重设text位置，使文本底部对齐
                ImageView indicator = tabs.getCustomView().findViewById(R.id.tab_indicator);
                indicator.setBackgroundResource(0);
            }
        }

    }
    /**
     * Field initializers run after super returns and before this call, so the listener is already
     * built when it is registered. Every constructor calls this method.
     */
    private void init(){
        titles = new ArrayList<>();
        addOnTabSelectedListener(onTabSelectedListener);
    }
    ///选中改变监听器
    private OnTabSelectedListener onTabSelectedListener = new OnTabSelectedListener() {
        // Tabs without a custom view are skipped, because there are no views to restyle.
        @Override
        public void onTabSelected(Tab tab) {
            //选中状态
            if(tab==null||tab.getCustomView()==null){
                    return;
            }else {
                TextView textView = tab.getCustomView().findViewById(R.id.tab_text);
                textView.setTextColor(getResources().getColor(R.color.colorbt));
                textView.setTextSize(18);
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                textView.setGravity(Gravity.TOP);
                ImageView indicator = tab.getCustomView().findViewById(R.id.tab_indicator);
                indicator.setBackgroundResource(R.drawable.tablayout_two_item_indicator);
            }
        }

        // Reverses the selected styling: 16 text in colorbttwo and no indicator background.
        @Override
        public void onTabUnselected(Tab tab) {
            //未选中状态
            if(tab==null||tab.getCustomView()==null){
                return;
            }else {
                TextView textView = tab.getCustomView().findViewById(R.id.tab_text);
                textView.setTextSize(16);
                textView.setTextColor(getResources().getColor(R.color.colorbttwo));
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                textView.setGravity(Gravity.BOTTOM); //重设text位置，使文本底部对齐
                ImageView indicator = tab.getCustomView().findViewById(R.id.tab_indicator);
                indicator.setBackgroundResource(0);
            }
        }

        // Tapping the already-selected tab changes nothing.
        @Override
        public void onTabReselected(Tab tab) {
            //再次点击状态
        }
    };

    /**
     * 设置标题数据 & 创建标签项
     */
    public void setTitle(List<String> titles) {
        // Adds tabs without removing existing ones, so calling this twice doubles the tabs. The
        // custom view is set before addTab, so when TabLayout selects the first tab added to an
        // empty layout, the listener finds tab_text and styles it; later tabs keep the layout's
        // own styling until selected. The tab field ends up holding the last tab created.
        this.titles = titles;
        for (String title : titles) {
            tab = newTab();
            tab.setCustomView(R.layout.tablayout_two_item);

            View view = tab.getCustomView();
            if (view!=null){
                TextView tabText = tab.getCustomView().findViewById(R.id.tab_text);
                tabText.setText(title);
            }
            addTab(tab);
        }
    }


}
