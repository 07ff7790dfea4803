/*
 * Wires MatchListFragment into its lifecycle. onCreate points the static view-change notifier at
 * this instance's own notifier while init_ reads arguments, obtains the beans and fills the three
 * intent filters. It then runs the base onCreate, registers the local receivers and restores the
 * previous notifier. After onCreateView stores the content view, onViewCreated fires the notifier,
 * and onViewChanged binds matchList and emptyListView before calling afterViews. loadData runs the
 * base version on a background thread, and updateAdapter runs its base version through
 * UiThreadExecutor.
 */
package com.lorremex.crossboss.android.ui.fragments.match;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.LongSparseArray;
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
import com.lorremex.crossboss.android.helper.purchase.Billing_;
import com.lorremex.crossboss.android.helper.ui.DialogHelper_;
import com.lorremex.crossboss.api.CrossBossClient_;
import com.lorremex.crossboss.api.service.MatchServiceImpl_;
import com.lorremex.crossboss.entity.Match;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass of MatchListFragment: reads the activeMatches argument, injects the beans,
 * binds the list views, loads in the background, updates the adapter on the main thread and
 * reloads on match, chat and avatar broadcasts.
 */
public final class MatchListFragment_
    extends MatchListFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Shared key: FragmentBuilder_.activeMatches writes it and injectFragmentArguments_ reads it.
     */
    public final static String ACTIVE_MATCHES_ARG = "activeMatches";
    /**
     * Set in onCreateView and cleared in onDestroyView, and internalFindViewById returns null
     * while it is null.
     */
    private View contentView_;
    /**
     * Collects the listeners registered during init_, and only this instance's view creation fires
     * it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for BeanHolder, and getBean returns null for a class never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Its actions are added in init_, which runs before the registration in onCreate.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver matchReceiverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            // LocalBroadcastManager delivers on the main looper, so matchReceiver runs on the UI
            // thread.
            MatchListFragment_.this.matchReceiver(intent);
        }

    }
    ;
    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final BroadcastReceiver chatReceiverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            MatchListFragment_.this.chatReceiver(intent);
        }

    }
    ;
    private final IntentFilter intentFilter3_ = new IntentFilter();
    private final BroadcastReceiver avatarReceiverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            // Unlike the other two receivers, the intent is not passed on.
            MatchListFragment_.this.avatarReceiver();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept so it can be restored once init_ has registered this
        // fragment with onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so arguments and beans are already set when the base
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registered from onCreate until onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(matchReceiverReceiver_, intentFilter1_);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(chatReceiverReceiver_, intentFilter2_);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(avatarReceiverReceiver_, intentFilter3_);
        // Restoring here limits the swap to this fragment's own initialisation.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static MatchListFragment_.FragmentBuilder_ builder() {
        return new MatchListFragment_.FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, so binding only works once the
        // view exists.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The default layout is inflated only if the base class returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_match_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // View references are dropped with the view, and onViewChanged rebinds them after the next
        // onCreateView.
        matchList = null;
        emptyListView = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Goes into whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        this.client = CrossBossClient_.getInstance_(getActivity());
        prefs = SharedPreferenceManager_.getInstance_(getActivity());
        trackingManager = TrackingManager_.getInstance_(getActivity());
        // Unlike the other beans, MatchServiceImpl_ and DialogHelper_ also receive this fragment.
        matchService = MatchServiceImpl_.getInstance_(getActivity(), this);
        prefs = SharedPreferenceManager_.getInstance_(getActivity());
        dialogHelper = DialogHelper_.getInstance_(getActivity(), this);
        dbContentProvider = DBContentProvider_.getInstance_(getActivity());
        billing = Billing_.getInstance_(getActivity());
        // MATCH_UPDATE comes per changed match; MATCHES_LOADED also follows a match list that
        // only removed matches.
        intentFilter1_.addAction("crossboss.MATCH_UPDATE");
        intentFilter1_.addAction("crossboss.MATCHES_LOADED");
        intentFilter2_.addAction("crossboss.CHAT_MESSAGE");
        intentFilter3_.addAction("crossboss.AVATAR_UPDATE");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, which binds the views and then calls afterViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // An unchecked cast: a bean stored under the wrong class would fail only where the caller
        // uses it.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        matchList = ((ListView) hasViews.internalFindViewById(R.id.match_list));
        emptyListView = ((TextView) hasViews.internalFindViewById(R.id.empty_match_list));
        // afterViews runs only after both view fields are assigned.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments or no key, activeMatches keeps the value it already has in
        // MatchListFragment.
        if (args_!= null) {
            if (args_.containsKey(ACTIVE_MATCHES_ARG)) {
                activeMatches = args_.getBoolean(ACTIVE_MATCHES_ARG);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Mirrors the registrations in onCreate and runs before super.onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(matchReceiverReceiver_);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(chatReceiverReceiver_);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(avatarReceiverReceiver_);
        super.onDestroy();
    }

    @Override
    protected void updateAdapter(final List<Match> matches, final LongSparseArray<Boolean> avatars, final Hashtable<String, Boolean> unreadMessages) {
        // The parameters are final so the Runnable can capture them, and the base updateAdapter
        // then runs through UiThreadExecutor.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MatchListFragment_.super.updateAdapter(matches, avatars, unreadMessages);
            }

        }
        , 0L);
    }

    @Override
    protected void loadData() {
        // super.loadData runs inside a BackgroundExecutor task, off the calling thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MatchListFragment_.super.loadData();
                } catch (Throwable e) {
                    // Any Throwable from the load is handed to the default uncaught-exception
                    // handler for the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MatchListFragment_.FragmentBuilder_, MatchListFragment>
    {


        @Override
        public MatchListFragment build() {
            // Builds the generated subclass, so injection, receivers and threading apply to the
            // built fragment.
            MatchListFragment_ fragment_ = new MatchListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public MatchListFragment_.FragmentBuilder_ activeMatches(boolean activeMatches) {
            // Stored in the builder's argument Bundle, which build attaches and
            // injectFragmentArguments_ later reads.
            args.putBoolean(ACTIVE_MATCHES_ARG, activeMatches);
            return this;
        }

    }

}
