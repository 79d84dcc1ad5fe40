/*
 * Feeds a fixed list of fragments to a ViewPager. Each page position maps straight to the same
 * list index, and the page count is the list size.
 */
package com.dalritor.policy.ui.bootpage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class PageAdapter extends FragmentPagerAdapter {
    List<Fragment> fragments;
    public PageAdapter(FragmentManager fm,List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }
    @Override
    public Fragment getItem(int i) {
        // An index outside the list throws, so positions must stay below getCount.
        return fragments.get(i);
    }
    @Override
    public int getCount() {
        return fragments.size();
    }
}
