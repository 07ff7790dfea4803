/*
 * Supplies a fixed set of four pages to a ViewPager, asking
 * BaseFullFeatureFragment.getPageByPosition for the fragment at positions 0 to 3. Because getCount
 * returns PAGES_COUNT, no fifth position is ever requested.
 */
package com.lorremex.crossboss.android.ui.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorremex.crossboss.android.ui.fragments.registration.BaseFullFeatureFragment;

public class FullFeaturesViewPagerAdapter extends FragmentPagerAdapter {

    private static final int PAGES_COUNT = 4;

    public FullFeaturesViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return BaseFullFeatureFragment.getPageByPosition(position);
    }

    @Override
    public int getCount() {
        return PAGES_COUNT;
    }
}
