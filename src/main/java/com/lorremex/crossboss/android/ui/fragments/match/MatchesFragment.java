/*
 * Builds the two-page match list and keeps the tab buttons highlighted to match the page on
 * screen. afterViews sets the caption and bottom bar, attaches the pager adapter and a page
 * listener, then syncs the buttons once. After that, the buttons follow a swipe through
 * onPageSelected and a tap through the two selection methods, and all paths go through
 * setMatchListFilter.
 */
package com.lorremex.crossboss.android.ui.fragments.match;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.ui.activities.NewMatchActivity_;
import com.lorremex.crossboss.android.ui.activities.NewTrialMatchActivity_;
import com.lorremex.crossboss.android.ui.adapters.MatchesViewPagerAdapter;
import com.lorremex.crossboss.android.ui.fragments.BaseFragment;
import com.lorremex.crossboss.android.ui.view.ViewUtils;

/**
 * The matches tab: the active and the finished match lists in a ViewPager, with tab buttons kept
 * in step with the page shown, and the button that opens the new-match screen.
 */
public class MatchesFragment extends BaseFragment {
    ViewPager vp;
    Button activeMatchesButton;
    Button finishedMatchesButton;

    protected void afterViews() {
        initView();

        // The adapter and listener are attached only while the host activity is alive, but the
        // sync below runs in either case.
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Page 0 lists the active matches and page 1 the finished ones.
            MatchesViewPagerAdapter adapter = new MatchesViewPagerAdapter(getChildFragmentManager(),
                    getString(R.string.matches_tab_active), getString(R.string.matches_tab_finished));
            vp.setAdapter(adapter);
            // This keeps the buttons in step when the user swipes between pages rather than
            // tapping a button.
            vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    setMatchListFilter(position);
                }
            });
        }
        // This is the first sync: on a fresh pager the current item is 0, so the active-matches
        // button is highlighted.
        setMatchListFilter(vp.getCurrentItem());
    }

    @Override
    public void onResume() {
        super.onResume();
        trackingManager.trackMatchesOpenPage();
    }

    /**
     * getActivity() is used without a null check, so this must run while the fragment is attached.
     */
    private void initView() {
        final Activity parentActivity = getActivity();
        parentActivity.findViewById(R.id.bottom_navigation).setVisibility(View.VISIBLE);
        parentActivity.findViewById(R.id.caption_help_button).setVisibility(View.VISIBLE);
        parentActivity.findViewById(R.id.caption_info_button).setVisibility(View.VISIBLE);
        parentActivity.findViewById(R.id.caption_back_button).setVisibility(View.GONE);
        ((TextView) parentActivity.findViewById(R.id.caption_title)).setText(getString(R.string.title_matches));
    }

    protected void activeMatchesSelected() {
        // onPageSelected does not fire if this page is already shown, so the filter is also set
        // directly.
        vp.setCurrentItem(ACTIVE_MATCHES);
        setMatchListFilter(ACTIVE_MATCHES);
    }

    protected void finishedMatchesSelected() {
        vp.setCurrentItem(FINISHED_MATCHES);
        setMatchListFilter(FINISHED_MATCHES);
    }

    /**
     * Trial accounts get the trial variant of the new-match screen.
     */
    protected void newMatchClicked() {
        trackingManager.trackStartMatch();
        if (prefs.isTrialAccount()) {
            NewTrialMatchActivity_.intent(this).start();
        } else {
            NewMatchActivity_.intent(this).start();
        }
    }

    private void setMatchListFilter(int index) {
        // Only index 0 counts as active, so any other index highlights the finished button.
        ViewUtils.switchTabBar(getActivity(), index == ACTIVE_MATCHES, activeMatchesButton, finishedMatchesButton);
    }

    /**
     * These are page indices that must match the adapter's page order.
     */
    private static final int ACTIVE_MATCHES = 0;
    private static final int FINISHED_MATCHES = 1;
}
