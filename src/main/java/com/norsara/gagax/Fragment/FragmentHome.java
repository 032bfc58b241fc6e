/*
 * Builds the home screen's tab bar and pager from the "qsnbs" value in the "UserData" preferences.
 * The value "1" gives one tab backed by FragmentHomeTwo, and any other value gives five tabs
 * backed by FragmentHomeOne, Two, Three, Five and Four. onCreateView runs sx to create the lists
 * and adapter, then links tab taps to page swipes. onResume reads the value again and, if it
 * changed since the last resume, refills the same lists through sxsx.
 */
package com.norsara.gagax.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norsara.gagax.Adapter.AdapterHomeFragment;
import com.norsara.gagax.R;
import com.norsara.gagax.Utils.MyTablyout;

import java.util.ArrayList;

public class FragmentHome extends Fragment {
    private MyTablyout mTablayout;
    private ViewPager mViewpager;
    private AdapterHomeFragment adapter;
    private  ArrayList<Fragment> fragment;
    private SharedPreferences userData;
    private  ArrayList<String> strings;
    private String youthFlag;
    /**
     * Starts empty, so the first onResume rebuilds the tabs whenever "qsnbs" is not blank. For
     * example, a stored "1" differs from "", which triggers a rebuild of the one-tab list that sx
     * has already made.
     */
    private String lastYouthFlag = "";

    /**
     * Titles and fragments are added in matching order, so title i pairs with fragment i. The
     * fourth title maps to FragmentHomeFive and the fifth to FragmentHomeFour.
     */
    public void sx() {
        strings = new ArrayList<>();
        fragment = new ArrayList<>();

        if("1".equals(youthFlag = userData.getString("qsnbs", ""))){
            strings.add("青少年模式");
            fragment.add(new FragmentHomeTwo());

        }else{
            strings.add("追踪");
            strings.add("推荐");
            strings.add("脑洞");
            strings.add("接梗");
            strings.add("逗圈");
            fragment.add(new FragmentHomeOne());
            fragment.add(new FragmentHomeTwo());
            fragment.add(new FragmentHomeThree());
            fragment.add(new FragmentHomeFive());
            fragment.add(new FragmentHomeFour());
        }
        adapter = new AdapterHomeFragment(getChildFragmentManager(),fragment,strings);
        mTablayout.setTitle(strings);
        mViewpager.setAdapter(adapter);
        // Page 1 is the second of five tabs; when there is only one tab, ViewPager clamps the
        // index to 0.
        mViewpager.setCurrentItem(1);
        mTablayout.MyTablyoutsetposin(1);
    }

    /**
     * Refills the existing lists and reuses the adapter made in sx, so sx must have run first and
     * the caller must clear both lists, as onResume does. Otherwise the new titles and pages are
     * appended after the old ones.
     */
    public void sxsx() {
        if("1".equals(youthFlag = userData.getString("qsnbs", ""))){
            strings.add("青少年模式");
            fragment.add(new FragmentHomeTwo());
        }else{
            strings.add("追踪");
            strings.add("推荐");
            strings.add("脑洞");
            strings.add("接梗");
            strings.add("逗圈");
            fragment.add(new FragmentHomeOne());
            fragment.add(new FragmentHomeTwo());
            fragment.add(new FragmentHomeThree());
            fragment.add(new FragmentHomeFive());
            fragment.add(new FragmentHomeFour());
        }
        mTablayout.setTitle(strings);
        adapter.notifyDataSetChanged();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home,null);
        mTablayout=view.findViewById(R.id.tablayout);
        mViewpager=view.findViewById(R.id.viewpager);
        userData = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE);
        userData.getString("pfbs", "");
        sx();
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.e("CCCCCCCCxxxx",tab.getPosition()+"xxx");
                try {
                    mViewpager.setCurrentItem(tab.getPosition());
                }catch (Exception e){
                    Log.e("CCCCCCCCxxxx",e.toString());
                    mViewpager.setCurrentItem(0);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                try {
                    mViewpager.setCurrentItem(tab.getPosition());
                }catch (Exception e){
                    Log.e("CCCCCCCCxxxx",e.toString());
                    mViewpager.setCurrentItem(0);
                }
            }
        });
        // Swiping updates the tab bar, and the tab listener above moves the pager when a tab is
        // tapped, so the two stay in step in both directions.
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTablayout.MyTablyoutsetposin(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the check until sx has created the lists.
        if (strings != null) {
            if (!(youthFlag = userData.getString("qsnbs", "")).equals(lastYouthFlag)) {
                strings.clear();
                fragment.clear();
                sxsx();
            }
            // Updated on every resume, whether or not the value changed, so the next comparison is
            // against the latest value.
            lastYouthFlag = youthFlag;
        }
    }
}
