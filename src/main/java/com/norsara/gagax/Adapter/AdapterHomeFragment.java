/*
 * Feeds a ViewPager from a live fragment list and an optional title list. It makes the pager
 * rebuild all pages on notifyDataSetChanged, keying each page by fragment identity rather than
 * position. This lets a caller swap in new fragments at the same positions.
 */
package com.norsara.gagax.Adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a ViewPager, one fragment each, titled from titles. Both lists are kept by reference:
 * after they are cleared and refilled, notifyDataSetChanged shows the new fragments.
 */
public class AdapterHomeFragment extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;

    public AdapterHomeFragment(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // Read on every call, so the count follows the shared list after it is changed.
        return fragments.size();
    }

    /**
     * The fragment manager files each page under this id, so a new fragment at a position gets a
     * new id instead of the old fragment being reused.
     */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(fragments.get(position));
    }

    /** Every page is looked up again on notifyDataSetChanged. */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles may be shorter than the pages: StartActivity passes an empty list, so every title
        // is null.
        return position < titles.size() ? titles.get(position) : null;
    }
}
