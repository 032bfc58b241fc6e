/*
 * Shows three guide pages full screen in a swipeable pager. The pager uses the same fragment
 * adapter as other screens and gets an empty title list, so no page has a title.
 */
package com.norsara.gagax.Activtiy;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.norsara.gagax.Adapter.AdapterHomeFragment;
import com.norsara.gagax.Fragment.FragmentYd1;
import com.norsara.gagax.Fragment.FragmentYd2;
import com.norsara.gagax.Fragment.FragmentYd3;
import com.norsara.gagax.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页: shown once on first launch (MainActivity). Three swipeable pages; the last one's button
 * enters HomeActivity and finishes this screen.
 */
public class StartActivity extends AppCompatActivity {

    private ViewPager mViewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for as long as this screen is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new FragmentYd1());
        fragments.add(new FragmentYd2());
        fragments.add(new FragmentYd3());
        // The empty title list makes getPageTitle return null for all three pages.
        mViewpager.setAdapter(new AdapterHomeFragment(getSupportFragmentManager(), fragments, new ArrayList<String>()));
    }
}
