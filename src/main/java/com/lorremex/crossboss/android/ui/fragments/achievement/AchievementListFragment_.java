/*
 * Wires AchievementListFragment for AndroidAnnotations. onCreate resolves its collaborators, reads
 * the achievementsDone argument and registers a local broadcast receiver. onCreateView inflates
 * fragment_achievement_list when the superclass supplies no view, and onViewCreated leads to
 * onViewChanged, which binds the three views and calls afterViews. loadData and
 * achievementReceiver are moved onto a background executor, while populateAdapter and
 * resetNotification are posted to the UI thread, so the parent's database query runs off the main
 * thread. The receiver registered in onCreate is unregistered in onDestroy.
 */
package com.lorremex.crossboss.android.ui.fragments.achievement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.analytics.TrackingManager_;
import com.lorremex.crossboss.android.db.DBContentProvider_;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager_;
import com.lorremex.crossboss.api.CrossBossClient_;
import com.lorremex.crossboss.entity.Achievement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AchievementListFragment_
    extends AchievementListFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final static String ACHIEVEMENTS_DONE_ARG = "achievementsDone";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Any broadcast matching intentFilter1_ reloads the list; for example, a
     * "crossboss.LOCALE_UPDATE" reaches achievementReceiver, which reloads the data.
     */
    private final BroadcastReceiver achievementReceiverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            AchievementListFragment_.this.achievementReceiver();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ must run first because it fills intentFilter1_ with its two actions; a receiver
        // registered with the filter still empty would match nothing.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(achievementReceiverReceiver_, intentFilter1_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static AchievementListFragment_.FragmentBuilder_ builder() {
        return new AchievementListFragment_.FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The superclass supplies no view here, so the layout is inflated without attaching it
            // to the container, and the fragment framework adds it.
            contentView_ = inflater.inflate(R.layout.fragment_achievement_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // View references are cleared along with the view, and the getView check in
        // populateAdapter covers background loads that finish after this point.
        scoreText = null;
        lv = null;
        emptyListView = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with the notifier installed in onCreate, so onViewChanged fires once
        // onViewCreated calls notifyViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        this.client = CrossBossClient_.getInstance_(getActivity());
        prefs = SharedPreferenceManager_.getInstance_(getActivity());
        trackingManager = TrackingManager_.getInstance_(getActivity());
        prefs = SharedPreferenceManager_.getInstance_(getActivity());
        dbContentProvider = DBContentProvider_.getInstance_(getActivity());
        intentFilter1_.addAction("crossboss.ACHIEVEMENT_LIST");
        intentFilter1_.addAction("crossboss.LOCALE_UPDATE");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up in the content view, and any missing id leaves its field null;
        // afterViews runs only after all three lookups.
        scoreText = ((TextView) hasViews.internalFindViewById(R.id.achievements_count_text));
        lv = ((ListView) hasViews.internalFindViewById(R.id.achievements_list_view));
        emptyListView = ((TextView) hasViews.internalFindViewById(R.id.empty_achievement_list_info));
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Without the key, the field keeps its default of true.
            if (args_.containsKey(ACHIEVEMENTS_DONE_ARG)) {
                achievementsDone = args_.getBoolean(ACHIEVEMENTS_DONE_ARG);
            }
        }
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(achievementReceiverReceiver_);
        super.onDestroy();
    }

    @Override
    protected void resetNotification(final int achievementCounter) {
        // Posts the parent's badge reset to the UI thread with no delay, since loadData calls it
        // from a background thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AchievementListFragment_.super.resetNotification(achievementCounter);
            }

        }
        , 0L);
    }

    @Override
    protected void populateAdapter(final List<Achievement> achievements) {
        // Same hand-off for the adapter update: the list passed in is captured and applied by the
        // parent method on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AchievementListFragment_.super.populateAdapter(achievements);
            }

        }
        , 0L);
    }

    @Override
    void achievementReceiver() {
        // Runs the parent's handler on a background thread. That handler calls loadData, which
        // dispatches back to the override below and so queues a second background task for the
        // actual query.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    AchievementListFragment_.super.achievementReceiver();
                } catch (Throwable e) {
                    // Throwables go to the default uncaught exception handler instead of being
                    // lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void loadData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    AchievementListFragment_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AchievementListFragment_.FragmentBuilder_, AchievementListFragment>
    {


        @Override
        public AchievementListFragment build() {
            AchievementListFragment_ fragment_ = new AchievementListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Writes under the same key that injectFragmentArguments_ reads; achievementsDone(false),
         * for example, builds a fragment whose afterViews hides the score text and whose loadData
         * skips the badge reset.
         */
        public AchievementListFragment_.FragmentBuilder_ achievementsDone(boolean achievementsDone) {
            args.putBoolean("achievementsDone", achievementsDone);
            return this;
        }

    }

}
