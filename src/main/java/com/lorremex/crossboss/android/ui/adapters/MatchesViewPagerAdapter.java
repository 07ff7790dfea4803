/*
 * Feeds two tabs of match lists to a ViewPager. Position 0 builds a MatchListFragment_ for active
 * matches and position 1 one for finished matches, with titles taken from the two constructor
 * strings. A FragmentStatePagerAdapter may destroy pages and call getItem again, so each call
 * builds a fresh fragment.
 */
package com.lorremex.crossboss.android.ui.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorremex.crossboss.android.ui.fragments.match.MatchListFragment_;

public class MatchesViewPagerAdapter extends FragmentStatePagerAdapter {
    private String[] tabNames;

    public MatchesViewPagerAdapter(FragmentManager fm, String activeTab, String finishedTab) {
        super(fm);
        this.tabNames = new String[]{activeTab, finishedTab};
    }

    @Override
    public Fragment getItem(int position) {
        return MatchListFragment_.builder().activeMatches(position == 0).build();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabNames[position];
    }

    @Override
    public int getCount() {
        return tabNames.length;
    }
}
