/*
 * Supplies the fragments for a three-page pager. Position 0 and every position from 2 up inflate a
 * fixed layout through RulesPageFragment, and position 1 gets TutorialPageFragment. The tutorial
 * fragment drives a TutorialSurface from a main-thread Handler. Each step either posts a delayed
 * advance or waits for a touch callback, and both paths go through nextStep, which first cancels
 * any pending advance.
 */
package com.lorremex.crossboss.android.ui.adapters;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.ui.view.TutorialSurface;

/**
 * The three rules pages: how to play, the tutorial, points and winning. RulesActivity counts the
 * tutorial as read when the third page is selected.
 */
public class RulesViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * getCount reports this, and getItem sends every position past 1 to the scoring page, so
     * raising it without adding cases would repeat that page.
     */
    private static final int PAGES_COUNT = 3;

    public RulesViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // The default branch covers position 2 and any larger index.
        switch (position) {
            case 0:
                return RulesPageFragment.newInstance(R.layout.rules_page_goal);
            case 1:
                return new TutorialPageFragment();
            default:
                return RulesPageFragment.newInstance(R.layout.rules_page_scoring);
        }
    }

    @Override
    public int getCount() {
        return PAGES_COUNT;
    }

    /**
     * A page that only shows its layout.
     */
    public static class RulesPageFragment extends Fragment {

        /**
         * The layout id travels in the argument Bundle, so a fragment the framework recreates with
         * the no-argument constructor still knows what to inflate.
         */
        private static final String LAYOUT_ID = "layoutId";

        static RulesPageFragment newInstance(int layoutId) {
            RulesPageFragment fragment = new RulesPageFragment();
            Bundle args = new Bundle();
            args.putInt(LAYOUT_ID, layoutId);
            fragment.setArguments(args);
            return fragment;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // requireArguments throws if the fragment was created without newInstance.
            return inflater.inflate(requireArguments().getInt(LAYOUT_ID), container, false);
        }
    }

    /**
     * Runs the TutorialSurface steps. At the steps that show a tappable element the tutorial waits
     * for a tap on it; every other step moves on by itself after STEP_DELAY ms, up to LAST_STEP.
     */
    public static class TutorialPageFragment extends Fragment {

        /**
         * No timed advance is posted at these steps, so the tutorial stays on them until the
         * surface reports a touch.
         */
        private static final int[] TAP_STEPS = {1, 5, 8, 11};
        /**
         * Timed advancing stops once step reaches this value; from step 12 the timer runs steps
         * 13, 14, 15 and 16, and then posts nothing more.
         */
        private static final int LAST_STEP = 16;
        private static final long STEP_DELAY = 1500;

        private final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * One shared Runnable instance, so removeCallbacks can find and cancel the one that was
         * posted.
         */
        private final Runnable nextStepRunnable = this::nextStep;

        private TutorialSurface tutorialSurface;
        private int step;

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.rules_page_tutorial, container, false);
            tutorialSurface = view.findViewById(R.id.rules_tutorial_surface);
            // A touch advances from any step, not only tap steps, because nextStep drops the
            // pending timer first.
            tutorialSurface.setOnElementTouched(v -> nextStep());
            // Reset because the fragment can outlive its view and run onCreateView again, and the
            // surface starts over with it.
            step = 0;
            scheduleNextStep();
            return view;
        }

        @Override
        public void onDestroyView() {
            // Cancelled before the surface is destroyed, so no delayed nextStep reaches a released
            // surface.
            handler.removeCallbacks(nextStepRunnable);
            tutorialSurface.onDestroy();
            super.onDestroyView();
        }

        private void nextStep() {
            // Without this, a touch during a timed step would leave the old timer to advance a
            // second time.
            handler.removeCallbacks(nextStepRunnable);
            step++;
            tutorialSurface.nextStep();
            scheduleNextStep();
        }

        private void scheduleNextStep() {
            // Trace: at step 0 a timer is posted, and its advance makes step 1, a tap step, where
            // nothing is posted.
            if (step < LAST_STEP && !isTapStep(step)) {
                handler.postDelayed(nextStepRunnable, STEP_DELAY);
            }
        }

        private boolean isTapStep(int step) {
            for (int tapStep : TAP_STEPS) {
                if (tapStep == step) {
                    return true;
                }
            }
            return false;
        }
    }
}
