/*
 * Wires services, the layout and three local broadcast receivers into the statistics friends list
 * fragment, and moves some of its superclass methods onto the UI thread or a background executor.
 * onCreate installs this fragment's own view-change notifier, runs init_ to fetch singleton
 * services and set the receivers' actions, then registers the receivers until onDestroy.
 * onCreateView keeps the superclass view or inflates the friends layout. onViewCreated then fires
 * the notifier, so onViewChanged binds the list view and calls afterViews only once the view
 * exists.
 */
package com.lorremex.crossboss.android.ui.fragments.statistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.analytics.TrackingManager_;
import com.lorremex.crossboss.android.db.DBContentProvider_;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager_;
import com.lorremex.crossboss.android.helper.game.AvatarHelper_;
import com.lorremex.crossboss.android.ui.adapters.StatisticsFriendsAdapter_;
import com.lorremex.crossboss.api.CrossBossClient_;
import com.lorremex.crossboss.api.service.FriendListServiceImpl_;
import com.lorremex.crossboss.api.service.StatisticsServiceImpl_;
import com.lorremex.crossboss.entity.Player;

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

public final class StatisticsFriendsListFragment_ extends StatisticsFriendsListFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Holds the listener that init_ registers; onViewCreated fires it, which is how onViewChanged
     * runs after the view is built.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean/putBean with one bean per class key; putting a second bean for the same class
     * replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    /**
     * Root view from onCreateView; it is null before that and after onDestroyView, and
     * internalFindViewById then returns null.
     */
    private View contentView_;
    /**
     * Gets its action in init_, which runs before onCreate registers the receiver, so the filter
     * is never empty when registered.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver friendsUpdatedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            // Resolves to this class's override, so the superclass work leaves the receiver
            // callback and runs on the background executor.
            StatisticsFriendsListFragment_.this.friendsUpdated();
        }
    }
    ;
    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final BroadcastReceiver avatarsUpdatedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            StatisticsFriendsListFragment_.this.avatarsUpdated();
        }
    }
    ;
    private final IntentFilter intentFilter3_ = new IntentFilter();
    private final BroadcastReceiver friendStatisticsReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            StatisticsFriendsListFragment_.this.friendStatistics(intent);
        }
    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current; restoring it at the end keeps
        // this fragment's listener off any other notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so services and fields are set by the time the superclass's
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Receivers stay registered from onCreate to onDestroy, a span longer than the view's, so
        // broadcasts can arrive while the view is gone.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(friendsUpdatedReceiver_, intentFilter1_);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(avatarsUpdatedReceiver_, intentFilter2_);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(friendStatisticsReceiver_, intentFilter3_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass wins; the friends layout is inflated only when it returns
        // null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_statistics_friends, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the destroyed view tree; onViewChanged binds listview again on the next
        // onViewCreated.
        contentView_ = null;
        listview = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on the notifier that is current now, which onCreate has just swapped to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        client = CrossBossClient_.getInstance_(getActivity());
        prefs = SharedPreferenceManager_.getInstance_(getActivity());
        trackingManager = TrackingManager_.getInstance_(getActivity());
        // The adapter and both services receive this fragment as a second argument.
        adapter = StatisticsFriendsAdapter_.getInstance_(getActivity(), this);
        avatarHelper = AvatarHelper_.getInstance_(getActivity());
        dbContentProvider = DBContentProvider_.getInstance_(getActivity());
        statisticsService = StatisticsServiceImpl_.getInstance_(getActivity(), this);
        friendListService = FriendListServiceImpl_.getInstance_(getActivity(), this);
        // Each action string must match the action of the matching local broadcast, or that
        // receiver never fires.
        intentFilter1_.addAction("crossboss.FRIEND_LIST");
        intentFilter2_.addAction("crossboss.AVATAR_UPDATE");
        intentFilter3_.addAction("crossboss.FRIEND_LIST_STATISTICS");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Leads to onViewChanged: listview is bound, then afterViews runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public <T_ extends Object> T_ getBean(Class<T_> beanClass) {
        // Returns null when no bean was put for the class; the cast is unchecked.
        return ((T_) beans_.get(beanClass));
    }

    @SuppressWarnings("unchecked")
    public <T_ extends Object> void putBean(Class<T_> beanClass, T_ bean) {
        beans_.put(beanClass, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        // listview is null if the inflated layout has no view with this id.
        listview = ((ListView) hasViews.internalFindViewById(R.id.statistics_friends_list));
        afterViews();
    }

    @Override
    public void onDestroy() {
        // Unregisters all three receivers before the superclass tears the fragment down.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(friendsUpdatedReceiver_);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(avatarsUpdatedReceiver_);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(friendStatisticsReceiver_);
        super.onDestroy();
    }

    @Override
    protected void updateList(final List<Player> players) {
        // Posts the superclass update to the main thread with no delay, so background tasks such
        // as friendsUpdated can call it; players is captured as final.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                StatisticsFriendsListFragment_.super.updateList(players);
            }
        }
        , 0);
    }

    @Override
    protected void updateAvatars() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                StatisticsFriendsListFragment_.super.updateAvatars();
            }
        }
        , 0);
    }

    @Override
    void friendsUpdated() {
        // Runs the superclass handler off the calling thread; any Throwable goes to the default
        // uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    StatisticsFriendsListFragment_.super.friendsUpdated();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void avatarsUpdated() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    StatisticsFriendsListFragment_.super.avatarsUpdated();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void refreshAvatars(final List<Player> players) {
        // Avatar refresh runs in the background, and failures go to the same default handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    StatisticsFriendsListFragment_.super.refreshAvatars(players);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void friendStatistics(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    StatisticsFriendsListFragment_.super.friendStatistics(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * build() makes this subclass rather than the plain fragment and passes the builder's args, so
     * the wiring above applies to every fragment it builds.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<StatisticsFriendsListFragment_.FragmentBuilder_, StatisticsFriendsListFragment> {


        @Override
        public StatisticsFriendsListFragment build() {
            StatisticsFriendsListFragment_ fragment_ = new StatisticsFriendsListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
