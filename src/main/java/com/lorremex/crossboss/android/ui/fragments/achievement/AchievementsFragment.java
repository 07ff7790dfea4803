/*
 * Hosts the achievement screen: a two-page ViewPager with pages titled done and all, plus tab
 * buttons kept in step with the current page. afterViews adjusts the activity's caption bar and
 * bottom navigation, installs the adapter and page listener, calls the achievement service, and
 * offers trial accounts an upgrade dialog. Page swipes and button taps both end in
 * setAchievementListFilter, which restyles the tab bar.
 */
package com.lorremex.crossboss.android.ui.fragments.achievement;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.helper.ui.DialogHelper;
import com.lorremex.crossboss.android.ui.activities.CreateFullAccountActivity_;
import com.lorremex.crossboss.android.ui.adapters.AchievementsViewPagerAdapter;
import com.lorremex.crossboss.android.ui.fragments.BaseFragment;
import com.lorremex.crossboss.android.ui.view.ViewUtils;
import com.lorremex.crossboss.api.service.AchievementService;

public class AchievementsFragment extends BaseFragment {
    ViewPager vp;

    protected DialogHelper dialogHelper;

    AchievementService achievementService;

    protected void afterViews() {
        //Init UI
        initView();

        // The adapter is built only while the activity is alive; otherwise the pager is left
        // without one.
        if (getActivity() != null && !getActivity().isFinishing()) {
            AchievementsViewPagerAdapter adapter = new AchievementsViewPagerAdapter(getChildFragmentManager(),
                    getString(R.string.done), getString(R.string.all));
            vp.setAdapter(adapter);
            vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    setAchievementListFilter(position);
                }
            });
        }

        achievementService.getAchievements();

        if (prefs.isTrialAccount()) {
            dialogHelper.showConfirmDialog(getString(R.string.achievements_disabled_trial), R.string.upgrade_trial,
                    R.string.not_now, dialog -> {
                        CreateFullAccountActivity_.intent(this).start();
                        dialog.dismiss();
                    });
        }
    }

    private void initView() {
        final Activity parentActivity = getActivity();
        parentActivity.findViewById(R.id.bottom_navigation).setVisibility(View.VISIBLE);
        parentActivity.findViewById(R.id.caption_help_button).setVisibility(View.VISIBLE);
        parentActivity.findViewById(R.id.caption_info_button).setVisibility(View.VISIBLE);
        parentActivity.findViewById(R.id.caption_back_button).setVisibility(View.GONE);
        ((TextView) parentActivity.findViewById(R.id.caption_title)).setText(getString(R.string.title_achievements));
    }

    protected void completedAchievementsSelected() {
        // The filter is applied directly as well, so the tab bar updates without depending on the
        // page listener.
        vp.setCurrentItem(COMPLETED_ACHIEVEMENTS);
        setAchievementListFilter(COMPLETED_ACHIEVEMENTS);
    }

    protected void allAchievementsSelected() {
        vp.setCurrentItem(ALL_ACHIEVEMENTS);
        setAchievementListFilter(ALL_ACHIEVEMENTS);
    }

    /*
        Switch the tab-bar according to the given tab-index of the selected Achievement-List
         */
    private void setAchievementListFilter(int index) {
        // Only index 0 counts as completed; any other index, including 1, selects the all-tab
        // style.
        boolean completed = index == COMPLETED_ACHIEVEMENTS;
        /*
         * switch the tab-bar buttons
         */
        Button doneButton = (Button) getActivity().findViewById(R.id.completed_achievements);
        Button everyoneButton = (Button) getActivity().findViewById(R.id.all_achievements);
        ViewUtils.switchTabBar(getActivity(), completed, doneButton, everyoneButton);
    }

    /**
     * Page indexes, which must match the adapter's page order: the done page comes first and the
     * all page second.
     */
    private static int COMPLETED_ACHIEVEMENTS = 0;
    private static int ALL_ACHIEVEMENTS = 1;
}
