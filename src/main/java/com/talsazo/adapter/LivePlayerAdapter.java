/*
 * Pager adapter that serves one page per fragment, in the order addFragment was called.
 */
package com.talsazo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放页下方各标签页的适配器，按加入顺序排列
 */
public class LivePlayerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();

    public LivePlayerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Does not notify the pager, so fragments should be added before the adapter is attached, or
     * the caller must follow the add with notifyDataSetChanged.
     */
    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
