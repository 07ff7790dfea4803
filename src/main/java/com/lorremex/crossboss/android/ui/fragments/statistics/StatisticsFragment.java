/*
 * Hosts a two-page ViewPager, one page for the user's own statistics and one for friends, and
 * keeps the activity's tab buttons in step with the current page. afterViews adjusts the
 * activity's caption bar and then, if the activity is still running, attaches the adapter and a
 * page listener. Tab taps go through myStatisticsSelected and friendsStatisticsSelected, while
 * swipes go through onPageSelected; both paths end in setStatisticsFilter, which restyles the two
 * buttons. vp must already be bound when afterViews runs.
 */
package com.lorremex.crossboss.android.ui.fragments.statistics;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.ui.adapters.StatisticsViewPageAdapter;
import com.lorremex.crossboss.android.ui.fragments.BaseFragment;
import com.lorremex.crossboss.android.ui.view.ViewUtils;
import com.lorremex.crossboss.api.service.StatisticsService;

public class StatisticsFragment extends BaseFragment {

    protected StatisticsService statisticsService;

    protected void afterViews() {
        initView();
        // When the activity is missing or finishing, the pager gets no adapter and no listener.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Page titles are passed in order, own data first and friends second, matching the indices
        // 0 and 1 below.
        StatisticsViewPageAdapter adapter = new StatisticsViewPageAdapter(getChildFragmentManager(),
                getString(R.string.my_data), getString(R.string.friends));
        vp.setAdapter(adapter);

        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setStatisticsFilter(position);
            }
        });
    }

    private void initView() {
        getActivity().findViewById(R.id.bottom_navigation).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.caption_help_button).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.caption_info_button).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.caption_back_button).setVisibility(View.GONE);
        TextView screenTitle = getActivity().findViewById(R.id.caption_title);
        screenTitle.setText(getString(R.string.title_statistics));
    }

    private static int MY_STATISTICS = 0;
    private static int FRIENDS_STATISTICS = 1;

    ViewPager vp;

    /**
     * setCurrentItem triggers onPageSelected only when the page actually changes; the direct
     * filter call also covers tapping the tab that is already showing.
     */
    protected void myStatisticsSelected() {
        vp.setCurrentItem(MY_STATISTICS);
        setStatisticsFilter(MY_STATISTICS);
    }

    protected void friendsStatisticsSelected() {
        vp.setCurrentItem(FRIENDS_STATISTICS);
        setStatisticsFilter(FRIENDS_STATISTICS);
    }

    /**
     * Example: tab 0 gives my_stats = true and highlights the own-statistics button; any other
     * index, such as 1, gives false.
     */
    private void setStatisticsFilter(int tab) {
        boolean my_stats = tab == MY_STATISTICS;

        Button myStatisticsButton = (Button)getActivity().findViewById(R.id.my_statistics);
        Button friendsStatisticsButton = (Button)getActivity().findViewById(R.id.friends_statistics);
        ViewUtils.switchTabBar(getActivity(), my_stats, myStatisticsButton, friendsStatisticsButton);
    }
}
