/*
 * Supplies the two pages of the statistics pager: position 0 builds the overall statistics list
 * fragment and every other position builds the friends statistics fragment. Tab titles come from
 * an optional array given at construction.
 */
package com.lorremex.crossboss.android.ui.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorremex.crossboss.android.ui.fragments.statistics.StatisticsFriendsListFragment_;
import com.lorremex.crossboss.android.ui.fragments.statistics.StatisticsListFragment_;

public class StatisticsViewPageAdapter extends FragmentStatePagerAdapter {

    /**
     * Stays null when the no-argument constructor is used, in which case every title is empty.
     */
    private String[] tabNames;

    public StatisticsViewPageAdapter(FragmentManager fm, String... tabNames) {
        super(fm);
        this.tabNames = tabNames;
    }

    public StatisticsViewPageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment on each call; the pager calls this when a page has to be created.
        switch (position) {
        case 0:
            return StatisticsListFragment_.builder().build();
        default:
            return StatisticsFriendsListFragment_.builder().build();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // For example, with a single tab name, position 1 falls outside the array and gets an
        // empty title.
        if (tabNames != null && position < tabNames.length && position >= 0) {
            return tabNames[position];
        } else {
            return "";
        }
    }

    @Override
    public int getCount() {
        // Because the count is fixed at 2, the default branch in getItem serves only position 1.
        return 2;
    }
}
