/*
 * Shows the rules as swipeable pages from RulesViewPagerAdapter, with an IndicatorView tracking
 * the current page. Pressing back steps to the previous page until the first page is reached.
 * Selecting the third page logs a tutorial-read event through achievementService.
 */
package com.lorremex.crossboss.android.ui.activities;

import androidx.viewpager.widget.ViewPager;

import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.ui.adapters.RulesViewPagerAdapter;
import com.lorremex.crossboss.api.service.AchievementService;
import com.lorremex.crossboss.entity.LogEvent;
import com.zhpan.indicator.IndicatorView;

public class RulesActivity extends BaseABActivity {

    protected void afterViews() {
        initActionBar();
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Index 2 is the third page. The event is sent each time that page is selected,
                // not just the first time.
                if(i == 2) achievementService.logEvent(LogEvent.READ_TUTORIAL.getCode());

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        viewpager.setAdapter(new RulesViewPagerAdapter(getSupportFragmentManager()));
        indicator.setSliderColor(getResources().getColor(R.color.g225), getResources().getColor(R.color.cb_yellow));
        indicator.setSlideMode(2);
        indicator.setIndicatorStyle(0);
        indicator.setupWithViewPager(viewpager);


    }

    @Override
    public void onBackPressed() {
        // Example: from page 2, back goes to page 1, then page 0, and only the next press leaves
        // the activity.
        if(viewpager.getCurrentItem() == 0) super.onBackPressed();
        else viewpager.setCurrentItem(viewpager.getCurrentItem() - 1);
    }

    /**
     * viewpager, indicator and achievementService are assigned by RulesActivity_ before afterViews
     * runs.
     */
    ViewPager viewpager;

    IndicatorView indicator;

    AchievementService achievementService;


}
