package com.norsalin.yuyin.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments in the given order: the main tabs and the live room's gift pages. Titles are
 * set on the tab strip by the caller, not here.
 */
public class HomePageTabAdapter extends FragmentPagerAdapter {

    private List<? extends Fragment> fragments;

    public HomePageTabAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
