/*
 * Backs a ViewPager with a list of fragments and a parallel list of tab titles, both kept by
 * reference from the caller. The page count comes from the fragment list alone, so titles needs an
 * entry for every fragment index.
 */
package com.dalritor.policy.ui.user.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

  private List<Fragment> fragments;
  private List<String> titles;

  public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments,List<String> titles) {
    super(fm);
    this.fragments = fragments;
    this.titles = titles;
  }


  @Override public void destroyItem(ViewGroup container, int position, Object object) {
    super.destroyItem(container, position, object);
  }

  @Override public void finishUpdate(ViewGroup container) {
    // Swallow a NullPointerException thrown by the superclass
    try {
      super.finishUpdate(container);
    } catch (NullPointerException nullPointerException) {
      System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
    }
  }

  // Returns the fragment to display for that page
  @Override public Fragment getItem(int position) {
    // FragmentPagerAdapter calls this only when it has no fragment yet for the position. An index
    // outside the list throws IndexOutOfBoundsException.
    return fragments.get(position);
  }

  @Override public int getCount() {
    return fragments.size();
  }

  // Returns the page title
  @Override public CharSequence getPageTitle(int position) {
    // If titles is shorter than fragments, this throws IndexOutOfBoundsException for the positions
    // without a title.
    return titles.get(position);
  }

  @Override public Object instantiateItem(ViewGroup container, int position) {
    return super.instantiateItem(container, position);
  }
}
