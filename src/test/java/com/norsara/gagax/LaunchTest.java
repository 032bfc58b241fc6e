package com.norsara.gagax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.norsara.gagax.Activtiy.HomeActivity;
import com.norsara.gagax.Activtiy.MainActivity;
import com.norsara.gagax.Activtiy.SexActivity;
import com.norsara.gagax.Activtiy.StartActivity;
import com.norsara.gagax.Fragment.FragmentHome;

import org.junit.Test;

import java.time.Duration;

/** Job 1: splash, first-run guide, Home; a saved session goes through gaga/userInfo. */
public class LaunchTest extends BackendTest {


    @Test
    public void firstRunShowsTheGuideThenHome() {
        MainActivity main = launch(MainActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StartActivity guide = launch(StartActivity.class, waitForStarted(main, StartActivity.class));
        ViewPager pager = view(guide, R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        guide.findViewById(R.id.dl).performClick();
        assertTrue(guide.isFinishing());
        HomeActivity home = launch(HomeActivity.class, waitForStarted(guide, HomeActivity.class));
        ViewPager pages = view(home, R.id.viewpager);
        assertEquals(2, pages.getAdapter().getCount());
        FragmentHome feeds = (FragmentHome) home.getSupportFragmentManager().getFragments().get(0);
        assertEquals(5, ((TabLayout) feeds.getView().findViewById(R.id.tablayout)).getTabCount());
    }
}
