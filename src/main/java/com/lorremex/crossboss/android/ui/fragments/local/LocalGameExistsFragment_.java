/*
 * Runtime wiring for LocalGameExistsFragment: onCreate looks up singleton helpers through
 * getInstance_ and registers a local broadcast receiver for crossboss.CROSSWORD_LOADED, and
 * onViewCreated binds the three TextViews and two buttons before calling afterViews. It also moves
 * the base methods onto threads: loadData, startMatchClick, onCrosswordLoaded and
 * downloadCrosswordAndOpenMatch run on BackgroundExecutor, while updateUI and startMatch are
 * posted to the UI thread, so DAO queries stay off the main thread and view changes and activity
 * launches come back to it. The receiver lives from onCreate to onDestroy, view references are
 * nulled in onDestroyView, and instances come from builder().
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
import android.widget.TextView;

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

public final class LocalGameExistsFragment_ extends com.lorremex.crossboss.android.ui.fragments.local.LocalGameExistsFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Holds the listeners registered during init_ and notifies them once onViewCreated has a
     * content view.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in so registerOnViewChangedListener inside init_ lands on
        // this fragment's notifier; the previous one is restored at the end.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Dependencies and the filter action are set before super.onCreate and before the receiver
        // is registered with intentFilter1_.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime, not just while a view exists; the matching
        // unregister is in onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(onCrosswordLoadedReceiver_, intentFilter1_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView; onViewChanged skips buttons
        // that come back null.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the superclass is kept; otherwise fragment_local_game_exists is
        // inflated without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_local_game_exists, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops references to the destroyed views; onViewChanged binds them again when a new view
        // is created.
        contentView_ = null;
        p1Text = null;
        p2Text = null;
        localMatchStatus = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // client and trackingManager are inherited fields, used by downloadCrosswordAndOpenMatch
        // and deleteMatchClick.
        client = CrossBossClient_.getInstance_(getActivity());
        prefs = SharedPreferenceManager_.getInstance_(getActivity());
        trackingManager = TrackingManager_.getInstance_(getActivity());
        prefs = SharedPreferenceManager_.getInstance_(getActivity());
        crosswordFilesHelper = CrosswordFilesHelper_.getInstance_(getActivity());
        dbContentProvider = DBContentProvider_.getInstance_(getActivity());
        // Unlike the other helpers, these two also receive this fragment.
        matchService = MatchServiceImpl_.getInstance_(getActivity(), this);
        dialogHelper = DialogHelper_.getInstance_(getActivity(), this);
        intentFilter1_.addAction("crossboss.CROSSWORD_LOADED");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on the listener registered in init_, which is this fragment.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LocalGameExistsFragment_.FragmentBuilder_ builder() {
        return new LocalGameExistsFragment_.FragmentBuilder_();
    }

    /**
     * Beans keyed by class; getBean returns null for a class never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(java.lang.Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T> void putBean(java.lang.Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds the fields the base class reads in updateUI; a missing id leaves the field null.
        p1Text = (TextView) hasViews.internalFindViewById(R.id.p1text);
        p2Text = (TextView) hasViews.internalFindViewById(R.id.p2text);
        localMatchStatus = (TextView) hasViews.internalFindViewById(R.id.local_match_status);
        View view_start_match = hasViews.internalFindViewById(R.id.start_match);
        View view_delete_match = hasViews.internalFindViewById(R.id.delete_match);
        {
            // A button absent from the layout gets no listener rather than failing.
            if (view_start_match != null){
                view_start_match.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View param0) {
                        startMatchClick();
                    }
                });
            }
            if ((view_delete_match) != null) {
                view_delete_match.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View param0) {
                        deleteMatchClick();
                    }
                });
            }
        }
        // Runs only after every field and listener above is bound.
        afterViews();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate so no broadcast reaches a destroyed fragment.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(onCrosswordLoadedReceiver_);
        super.onDestroy();
    }

    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * onReceive forwards to the overridden onCrosswordLoaded, which moves the DAO work onto a
     * background task.
     */
    private final BroadcastReceiver onCrosswordLoadedReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            onCrosswordLoaded(intent);
        }

    };

    public static class FragmentBuilder_ extends FragmentBuilder<LocalGameExistsFragment_.FragmentBuilder_, LocalGameExistsFragment> {

        @Override
        public LocalGameExistsFragment build() {
            // Builds this subclass so the wiring and thread routing apply; args come from
            // FragmentBuilder.
            LocalGameExistsFragment_ fragment_ = new LocalGameExistsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    @Override
    protected void updateUI() {
        // loadData calls updateUI from a background task, so the view writes are posted to the UI
        // thread with zero delay.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                LocalGameExistsFragment_.super.updateUI();
            }

        }, 0);
    }

    @Override
    protected void startMatch(final Match match) {
        // Reached from background tasks through onCrosswordLoaded and
        // downloadCrosswordAndOpenMatch; posting keeps the dialog and GameActivity launch on the
        // UI thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                LocalGameExistsFragment_.super.startMatch(match);
            }

        }, 0);
    }

    @Override
    protected void loadData() {
        // Runs the DAO query in loadData off the main thread with zero delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    LocalGameExistsFragment_.super.loadData();
                } catch (Throwable e) {
                    // Any Throwable is passed to the default uncaught-exception handler instead of
                    // being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }

            }

        });
    }

    @Override
    protected void startMatchClick() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    // The DAO read and crossword check in startMatchClick run off the main thread.
                    LocalGameExistsFragment_.super.startMatchClick();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }

            }

        });
    }

    @Override
    void onCrosswordLoaded(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    // The intent is final so the background task can read it; the DAO lookup
                    // happens there.
                    LocalGameExistsFragment_.super.onCrosswordLoaded(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }

            }

        });
    }

    @Override
    protected void downloadCrosswordAndOpenMatch(final Match match) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    // The file check and download request run in the background; startMatch then
                    // posts back to the UI thread.
                    LocalGameExistsFragment_.super.downloadCrosswordAndOpenMatch(match);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }

            }

        });
    }

}
