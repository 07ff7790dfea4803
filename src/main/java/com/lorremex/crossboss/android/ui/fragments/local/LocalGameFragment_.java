/*
 * Wraps LocalGameFragment with lifecycle wiring. onCreate fills the helper fields and registers
 * two local broadcast receivers. onCreateView supplies a layout, and onViewCreated triggers
 * onViewChanged, which binds the alias fields and play button before calling afterViews. Both
 * broadcast callbacks and downloadCrosswordAndOpenMatch are moved onto BackgroundExecutor, while
 * startMatch is posted to the UI thread. Receivers registered in onCreate are unregistered in
 * onDestroy, and view references are cleared in onDestroyView.
 */
package com.lorremex.crossboss.android.ui.fragments.local;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.analytics.TrackingManager_;
import com.lorremex.crossboss.android.db.DBContentProvider_;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager_;
import com.lorremex.crossboss.android.helper.game.CrosswordFilesHelper_;
import com.lorremex.crossboss.android.helper.ui.DialogHelper_;
import com.lorremex.crossboss.api.CrossBossClient_;
import com.lorremex.crossboss.api.service.MatchServiceImpl_;
import com.lorremex.crossboss.entity.Match;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LocalGameFragment_
        extends LocalGameFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Collects this fragment as a listener during init_ and later dispatches onViewChanged to it
     * once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Backing store for BeanHolder; getBean returns null for any class that was never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private View contentView_;
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards "crossboss.MATCH_UPDATE" broadcasts to matchReceiver, dropping the intent; the
     * override below then runs the parent's handler on a background thread.
     */
    private final BroadcastReceiver matchReceiverReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LocalGameFragment_.this.matchReceiver();
        }
    };
    private final IntentFilter intentFilter2_ = new IntentFilter();
    /**
     * Forwards "crossboss.CROSSWORD_LOADED" broadcasts, intent included, to the background
     * onCrosswordLoaded override.
     */
    private final BroadcastReceiver onCrosswordLoadedReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LocalGameFragment_.this.onCrosswordLoaded(intent);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped so that registerOnViewChangedListener in init_ attaches
        // to this instance's notifier; the previous one is restored at the end so other components
        // keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the injected fields and filter actions are already set
        // when the parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Each filter only receives its action in init_, so registration has to come after it.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(matchReceiverReceiver_, intentFilter1_);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(onCrosswordLoadedReceiver_, intentFilter2_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null before onCreateView and after onDestroyView, so lookups in onViewChanged
        // then return null for every id.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A layout returned by the parent takes precedence; otherwise fragment_local_game is
        // inflated without attaching, leaving the container to the fragment machinery.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_local_game, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root and both EditTexts keeps the fragment from holding a view hierarchy
        // that is already destroyed.
        contentView_ = null;
        aliasText = null;
        playerAlias = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        client = CrossBossClient_.getInstance_(getActivity());
        prefs = SharedPreferenceManager_.getInstance_(getActivity());
        trackingManager = TrackingManager_.getInstance_(getActivity());
        crosswordFilesHelper = CrosswordFilesHelper_.getInstance_(getActivity());
        dbContentProvider = DBContentProvider_.getInstance_(getActivity());
        // matchService and dialogHelper receive this fragment as well as the activity.
        matchService = MatchServiceImpl_.getInstance_(getActivity(), this);
        prefs = SharedPreferenceManager_.getInstance_(getActivity());
        dialogHelper = DialogHelper_.getInstance_(getActivity(), this);
        intentFilter1_.addAction("crossboss.MATCH_UPDATE");
        intentFilter2_.addAction("crossboss.CROSSWORD_LOADED");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding and afterViews happen only after the parent's onViewCreated has finished.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LocalGameFragment_.FragmentBuilder_ builder() {
        return new LocalGameFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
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
        aliasText = (EditText) hasViews.internalFindViewById(R.id.opponentAlias);
        playerAlias = (EditText) hasViews.internalFindViewById(R.id.playerAlias);
        {
            View view = hasViews.internalFindViewById(R.id.play);
            // A layout without a play button simply gets no click handler.
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        playButtonClicked();
                    }
                });
            }
        }
        // afterViews runs last, so both alias fields and the click listener are already set when
        // it executes.
        afterViews();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<LocalGameFragment_.FragmentBuilder_, LocalGameFragment> {

        @Override
        public LocalGameFragment build() {
            LocalGameFragment_ fragment_ = new LocalGameFragment_();
            // args holds whatever the builder accumulated; it becomes the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    @Override
    public void onDestroy() {
        // Mirrors the two registrations in onCreate.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(matchReceiverReceiver_);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(onCrosswordLoadedReceiver_);
        super.onDestroy();
    }

    @Override
    protected void startMatch(final Match match) {
        // Zero delay: the parent's startMatch always ends up on the main thread, even when it is
        // called from a background task.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LocalGameFragment_.super.startMatch(match);
            }
        }, 0L);
    }

    @Override
    void matchReceiver() {
        // Every Throwable from the parent's handler is passed to the default uncaught exception
        // handler instead of vanishing with the background task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    LocalGameFragment_.super.matchReceiver();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void onCrosswordLoaded(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    LocalGameFragment_.super.onCrosswordLoaded(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void downloadCrosswordAndOpenMatch(final Match match) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    LocalGameFragment_.super.downloadCrosswordAndOpenMatch(match);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // Returns empty extras rather than extras built from the fragment's arguments.
        return CreationExtras.Empty.INSTANCE;
    }

}
