/*
 * Supplies a ViewPager with fragments registered through addFragment. Titles and fragments sit in
 * two parallel lists that are always appended together, so index i of each belongs to the same
 * page, and getItem, getCount and getPageTitle all read by that shared position.
 */
package com.cyrerix.www.wlo_aya.FragmentAdapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the members screen; each title becomes the tab of its fragment.
 */
public class MembersViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept the same length as fragments; ArrayList.get throws IndexOutOfBoundsException for a
     * position with no entry.
     */
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();

    public MembersViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(String title, Fragment fragment) {
        titles.add(title);
        fragments.add(fragment);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
