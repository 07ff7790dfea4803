/*
 * Feeds a two-page pager: page 0 holds a list fragment built for completed achievements and page 1
 * one built for the rest. Tab titles come from the names passed to the constructor, and any
 * position outside that array gets an empty title.
 */
package com.lorremex.crossboss.android.ui.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorremex.crossboss.android.ui.fragments.achievement.AchievementListFragment_;

public class AchievementsViewPagerAdapter extends FragmentStatePagerAdapter {


	private String[] tabNames;

	public AchievementsViewPagerAdapter(FragmentManager fm, String... tabNames) {
		super(fm);
		this.tabNames = tabNames;
	}

	public AchievementsViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
			case 0:
				return AchievementListFragment_.builder().achievementsDone(true).build();
			case 1:
			// Any position other than 0 falls through to the not-done list.
			default:
				return AchievementListFragment_.builder().achievementsDone(false).build();
		}
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return position < tabNames.length && position >= 0 ? tabNames[position] : "";
	}

	@Override
	public int getCount() {
		return 2;
	}
}
