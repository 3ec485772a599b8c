/*
 * Serves ViewPager pages from the fragment list it was given: page i is element i, and the page
 * count is the list size.
 */
package com.galsatix.nctc.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 首页Tab的ViewPager适配器：每页一个Fragment，顺序同列表
 */
public class FmtPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept as passed, not copied, so later changes to the list show through getItem and getCount.
     */
    private List<Fragment> mFragmentList;

    public FmtPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }
}
