/*
 * Adds dependency wiring, view binding, broadcast handling and thread routing to
 * StatisticsListFragment through AndroidAnnotations. In onCreate, init_ looks up the month names,
 * the client, the preferences, the tracking and statistics beans and the broadcast action before
 * the parent's onCreate runs. A local broadcast receiver then stays registered until onDestroy.
 * After the view exists, onViewCreated fires onViewChanged, which binds the statistic widgets,
 * hooks the locale click and calls afterViews. Player statistics broadcasts are handled on a
 * background thread, refreshUI is handed to the UI thread, and setUpChart refuses to run anywhere
 * but the main thread.
 */
package com.lorremex.crossboss.android.ui.fragments.statistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.github.mikephil.charting.charts.BarChart;
import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.analytics.TrackingManager_;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager_;
import com.lorremex.crossboss.api.CrossBossClient_;
import com.lorremex.crossboss.api.service.StatisticsServiceImpl_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StatisticsListFragment_ extends StatisticsListFragment    implements BeanHolder, HasViews, OnViewChangedListener {


    /**
     * Collects this fragment as a listener while onCreate has it installed as the current
     * notifier, and later fires onViewChanged from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for BeanHolder, keyed by class, so a second putBean for the same class
     * replaces the first and getBean returns null for a class never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap();
    /**
     * Root view held from onCreateView until onDestroyView; while it is null every
     * internalFindViewById lookup yields null.
     */
    private View contentView_;
    /**
     * Receives the player statistics action in init_, which runs before onCreate registers the
     * receiver with this filter, so the receiver is never registered with an empty filter.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();

    /**
     * Registered with LocalBroadcastManager from onCreate to onDestroy, so statistics broadcasts
     * reach the fragment even while it has no view; each intent is passed to the override below,
     * which moves the work off the main thread.
     */
    private final BroadcastReceiver playerStatsReceivedReceiver_ = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            StatisticsListFragment_.this.playerStatsReceived(intent);
        }
    };


    public static StatisticsListFragment_.FragmentBuilder_ builder() {
        return new StatisticsListFragment_.FragmentBuilder_();
    }

    /**
     * Used by onViewChanged to bind fields; returns null before onCreateView or after
     * onDestroyView rather than searching a stale hierarchy.
     */
    public <T extends View> T internalFindViewById(int id) {
        return this.contentView_ == null? null : this.contentView_.findViewById(id);
    }

    /**
     * The parent's view is used if it returns one; otherwise the statistics list layout is
     * inflated without attaching, because the fragment manager adds the returned view to the
     * container itself.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if(this.contentView_ == null) {
            this.contentView_ = inflater.inflate(R.layout.fragment_statistics_list, container, false);
        }

        return this.contentView_;
    }

    /**
     * Runs inside onCreate before super.onCreate, so the parent already has these fields when its
     * own onCreate runs; registerOnViewChangedListener attaches to the notifier that onCreate has
     * just installed, and getActivity is non-null because the fragment is attached by then.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.months = resources_.getStringArray(R.array.months);
        this.client = CrossBossClient_.getInstance_(this.getActivity());
        this.prefs = SharedPreferenceManager_.getInstance_(this.getActivity());
        this.trackingManager = TrackingManager_.getInstance_(this.getActivity());
        this.statisticsService = StatisticsServiceImpl_.getInstance_(this.getActivity(), this);
        this.intentFilter1_.addAction("crossboss.PLAYER_STATISTICS");
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after the parent's onViewCreated, so onViewChanged binds fields and runs
        // afterViews once the parent has finished its own view setup.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public <T> T getBean(Class<T> clazz) {
        return (T) this.beans_.get(clazz);
    }

    public <T> void putBean(Class<T> clazz, T bean) {
        this.beans_.put(clazz, bean);
    }

    /**
     * Any lookup can yield null if the id is missing from the layout; the locale click handler is
     * only attached when its view is found, and afterViews runs last so it sees every field
     * already bound.
     */
    public void onViewChanged(HasViews hasViews) {
        this.winCircle = hasViews.internalFindViewById(R.id.circle_win);
        this.tieCircle = hasViews.internalFindViewById(R.id.circle_draw);
        this.lossCircle = hasViews.internalFindViewById(R.id.circle_loss);
        this.matchCountText = hasViews.internalFindViewById(R.id.match_counter);
        this.wonText = hasViews.internalFindViewById(R.id.won_text);
        this.drawText = hasViews.internalFindViewById(R.id.draw_text);
        this.lossText = hasViews.internalFindViewById(R.id.loss_text);
        this.currentMonth = hasViews.internalFindViewById(R.id.current_month_title);
        this.previousMonth = hasViews.internalFindViewById(R.id.prev_month_title);
        this.weekChart = hasViews.internalFindViewById(R.id.week_chart);
        this.monthChart = hasViews.internalFindViewById(R.id.month_chart);
        this.currentMonthScoreMe = hasViews.internalFindViewById(R.id.current_month_score_me);
        this.currentMonthScoreAll = hasViews.internalFindViewById(R.id.current_month_score_all);
        this.currentMonthTurnMe = hasViews.internalFindViewById(R.id.current_month_turn_me);
        this.currentMonthTurnAll = hasViews.internalFindViewById(R.id.current_month_turn_all);
        this.currentMonthStreakMe = hasViews.internalFindViewById(R.id.current_month_streak_me);
        this.currentMonthStreakAll = hasViews.internalFindViewById(R.id.current_month_streak_all);
        this.prevMonthScoreMe = hasViews.internalFindViewById(R.id.prev_month_score_me);
        this.prevMonthScoreAll = hasViews.internalFindViewById(R.id.prev_month_score_all);
        this.prevMonthTurnMe = hasViews.internalFindViewById(R.id.prev_month_turn_me);
        this.prevMonthTurnAll = hasViews.internalFindViewById(R.id.prev_month_turn_all);
        this.prevMonthStreakMe = hasViews.internalFindViewById(R.id.prev_month_streak_me);
        this.prevMonthStreakAll = hasViews.internalFindViewById(R.id.prev_month_streak_all);
        this.allTimeScoreMe = hasViews.internalFindViewById(R.id.all_time_score_me);
        this.allTimeScoreAll = hasViews.internalFindViewById(R.id.all_time_score_all);
        this.allTimeTurnMe = hasViews.internalFindViewById(R.id.all_time_turn_me);
        this.allTimeTurnAll = hasViews.internalFindViewById(R.id.all_time_turn_all);
        this.allTimeStreakMe = hasViews.internalFindViewById(R.id.all_time_streak_me);
        this.allTimeStreakAll = hasViews.internalFindViewById(R.id.all_time_streak_all);
        this.flagImage = hasViews.internalFindViewById(R.id.flag);
        this.languageStatus = hasViews.internalFindViewById(R.id.statistics_locale);
        View view_stats_locale = hasViews.internalFindViewById(R.id.stats_locale);
        if(view_stats_locale != null) {
            view_stats_locale.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    StatisticsListFragment_.this.langButtonClicked();
                }
            });
        }

        this.afterViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<StatisticsListFragment_.FragmentBuilder_, StatisticsListFragment> {
        public FragmentBuilder_() {
        }

        /**
         * The builder's argument bundle becomes the fragment arguments, and the result is typed as
         * the parent class while actually being this subclass, so the overrides here apply.
         */
        public StatisticsListFragment build() {
            StatisticsListFragment_ fragment_ = new StatisticsListFragment_();
            fragment_.setArguments(this.args);
            return fragment_;
        }
    }

    @Override
    protected void refreshUI() {
        // Always refresh on the UI thread
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                StatisticsListFragment_.super.refreshUI();
            }
        }, 0L);
    }

    void playerStatsReceived(final Intent intent) {
        // Handle the broadcast off the UI thread; failures go to the default handler
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    StatisticsListFragment_.super.playerStatsReceived(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }

            }
        });
    }


    protected void setUpChart(BarChart chart, int[] modelTurnPerDay) {
        // checkUiThread throws when the caller is not on the main thread, so a call from the
        // background statistics task fails here before the chart is touched.
        BackgroundExecutor.checkUiThread();
        super.setUpChart(chart, modelTurnPerDay);
    }

    /**
     * Order matters: this notifier is installed, init_ registers the fragment with it, the parent
     * creates, the receiver is registered, and then the previous notifier is restored so
     * components created afterwards do not register with this one.
     */
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        this.init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(this.playerStatsReceivedReceiver_, this.intentFilter1_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public void onDestroy() {
        // Unregisters before super.onDestroy, pairing with the registration in onCreate while
        // getActivity still returns the host.
        LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(this.playerStatsReceivedReceiver_);
        super.onDestroy();
    }

    /**
     * Every view reference is dropped so the destroyed hierarchy is not kept alive while the
     * fragment lingers, for example on the back stack; code that touches these fields between here
     * and the next onViewChanged sees null.
     */
    public void onDestroyView() {
        super.onDestroyView();
        this.contentView_ = null;
        this.winCircle = null;
        this.tieCircle = null;
        this.lossCircle = null;
        this.matchCountText = null;
        this.wonText = null;
        this.drawText = null;
        this.lossText = null;
        this.currentMonth = null;
        this.previousMonth = null;
        this.weekChart = null;
        this.monthChart = null;
        this.currentMonthScoreMe = null;
        this.currentMonthScoreAll = null;
        this.currentMonthTurnMe = null;
        this.currentMonthTurnAll = null;
        this.currentMonthStreakMe = null;
        this.currentMonthStreakAll = null;
        this.prevMonthScoreMe = null;
        this.prevMonthScoreAll = null;
        this.prevMonthTurnMe = null;
        this.prevMonthTurnAll = null;
        this.prevMonthStreakMe = null;
        this.prevMonthStreakAll = null;
        this.allTimeScoreMe = null;
        this.allTimeScoreAll = null;
        this.allTimeTurnMe = null;
        this.allTimeTurnAll = null;
        this.allTimeStreakMe = null;
        this.allTimeStreakAll = null;
        this.flagImage = null;
        this.languageStatus = null;
    }

}
