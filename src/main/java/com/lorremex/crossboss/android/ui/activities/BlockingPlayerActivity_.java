/*
 * Makes BlockingPlayerActivity runnable by filling in its dependencies, binding its views,
 * listening for in-app broadcasts, and moving selected parent methods onto the main thread or a
 * background executor. onCreate runs init_ before the parent's onCreate, so every helper, adapter
 * and service field is already set when the parent code starts. Setting the layout notifies
 * onViewChanged, which binds five views and then calls afterViews. Ten receivers forward
 * broadcasts to parent handlers, and most of those handlers are overridden below to run in the
 * background. onDestroy unregisters every receiver before the parent's teardown, and
 * IntentBuilder_ launches the screen from a Context or a Fragment.
 */
package com.lorremex.crossboss.android.ui.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.analytics.TrackingManager_;
import com.lorremex.crossboss.android.db.DBContentProvider_;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager_;
import com.lorremex.crossboss.android.helper.game.AchievementHelper_;
import com.lorremex.crossboss.android.helper.game.AvatarHelper_;
import com.lorremex.crossboss.android.helper.game.CrosswordFilesHelper_;
import com.lorremex.crossboss.android.helper.purchase.Billing_;
import com.lorremex.crossboss.android.helper.ui.DialogHelper_;
import com.lorremex.crossboss.android.ui.adapters.BlockedPlayersAdapter_;
import com.lorremex.crossboss.android.ui.adapters.RecentOpponentsAdapter_;
import com.lorremex.crossboss.api.CrossBossClient_;
import com.lorremex.crossboss.api.service.FriendListServiceImpl_;
import com.lorremex.crossboss.api.service.MatchServiceImpl_;
import com.lorremex.crossboss.entity.Achievement;
import com.lorremex.crossboss.entity.LatestMatch;
import com.lorremex.crossboss.entity.Player;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Holds a per-instance bean map through BeanHolder. Exposes view lookup through HasViews so the
 * notifier can search this activity. Receives the view-ready callback through
 * OnViewChangedListener.
 */
public final class BlockingPlayerActivity_ extends BlockingPlayerActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * This instance's own notifier. The listener registered in init_ lands here because onCreate
     * installs it as the current notifier first, and each setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean, keyed by class with one bean per class. A put for the same class
     * replaces the earlier bean, and a class never put returns null.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();
    /**
     * Each filter starts with no actions; init_ adds the actions and only then registers the
     * filter, so the receivers below hear nothing before init_ runs.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Receives a broadcast that carries no data the handler needs; the intent is dropped and
     * socketReconnecting is called, which queues the parent's work in the background so onReceive
     * returns at once.
     */
    private final BroadcastReceiver socketReconnectingReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            BlockingPlayerActivity_ .this.socketReconnecting();
        }

    }
    ;
    private final IntentFilter intentFilter2_ = new IntentFilter();
    /**
     * Unlike the reconnecting receiver, this one passes the broadcast intent through, so the
     * parent's onLogout can read its extras.
     */
    private final BroadcastReceiver onLogoutReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            BlockingPlayerActivity_ .this.onLogout(intent);
        }

    }
    ;
    private final IntentFilter intentFilter3_ = new IntentFilter();
    private final BroadcastReceiver showWebViewReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            BlockingPlayerActivity_ .this.showWebView(intent);
        }

    }
    ;
    private final IntentFilter intentFilter4_ = new IntentFilter();
    private final BroadcastReceiver achievementsChangedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            BlockingPlayerActivity_ .this.achievementsChanged(intent);
        }

    }
    ;
    private final IntentFilter intentFilter5_ = new IntentFilter();
    private final BroadcastReceiver socketDisconnectedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            BlockingPlayerActivity_ .this.socketDisconnected(intent);
        }

    }
    ;
    private final IntentFilter intentFilter6_ = new IntentFilter();
    private final BroadcastReceiver universalErrorReceiverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            BlockingPlayerActivity_ .this.universalErrorReceiver(intent);
        }

    }
    ;
    private final IntentFilter intentFilter7_ = new IntentFilter();
    private final BroadcastReceiver onGoogleErrorReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            BlockingPlayerActivity_ .this.onGoogleError(intent);
        }

    }
    ;
    private final IntentFilter intentFilter8_ = new IntentFilter();
    /**
     * Drops the intent. blockedUpdated receives no data from the broadcast and has to fetch
     * whatever it needs itself.
     */
    private final BroadcastReceiver blockedUpdatedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            BlockingPlayerActivity_ .this.blockedUpdated();
        }

    }
    ;
    private final IntentFilter intentFilter9_ = new IntentFilter();
    private final BroadcastReceiver avatarsUpdatedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            BlockingPlayerActivity_ .this.avatarsUpdated();
        }

    }
    ;
    private final IntentFilter intentFilter10_ = new IntentFilter();
    /**
     * Paired with intentFilter10_, which carries three actions: unblocked, error and blocked. All
     * three end in the same argument-less onPlayerBlocked, so the handler cannot tell which of the
     * three events fired.
     */
    private final BroadcastReceiver onPlayerBlockedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            BlockingPlayerActivity_ .this.onPlayerBlocked();
        }

    }
    ;

    /**
     * The order matters. The notifier swap lets init_ register this activity as a view listener.
     * super.onCreate sees populated fields. Restoring the previous notifier keeps the swap local
     * to this call. setContentView comes last and triggers view binding.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns whatever notifier was current before, so the matching call after
        // super.onCreate can put it back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The overridden setContentView calls notifyViewChanged, which reaches onViewChanged and
        // afterViews. Views are therefore bound only after the parent's onCreate has finished.
        setContentView(R.layout.activity_blocking_player);
    }

    /**
     * The cast to T is unchecked. Asking for the wrong view type fails with ClassCastException
     * where the result is used, and an id missing from the layout yields null.
     */
    @Override
    public<T extends View>
    T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    /**
     * Must run while onViewChangedNotifier_ is the current notifier, which onCreate guarantees, or
     * the listener registration would go to another notifier. Fields are filled before any
     * receiver is registered, so a handler that runs later finds its dependencies set.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        client = CrossBossClient_ .getInstance_(this);
        dialogHelper = DialogHelper_ .getInstance_(this, null);
        achievementHelper = AchievementHelper_ .getInstance_(this);
        trackingManager = TrackingManager_ .getInstance_(this);
        crosswordFilesHelper = CrosswordFilesHelper_ .getInstance_(this);
        prefs = SharedPreferenceManager_ .getInstance_(this);
        billing = Billing_ .getInstance_(this);
        recentOpponentsAdapter = RecentOpponentsAdapter_ .getInstance_(this, null);
        blockedPlayersAdapter = BlockedPlayersAdapter_ .getInstance_(this, null);
        avatarHelper = AvatarHelper_ .getInstance_(this);
        dbContentProvider = DBContentProvider_ .getInstance_(this);
        matchService = MatchServiceImpl_ .getInstance_(this, null);
        friendListService = FriendListServiceImpl_ .getInstance_(this, null);
        // One action per filter, except intentFilter10_, which collects three so that a single
        // receiver covers blocking, unblocking and errors.
        intentFilter1_.addAction("crossboss.SOCKET_RECONNECTING");
        intentFilter2_.addAction("crossboss.LOGOUT");
        intentFilter3_.addAction("crossboss.WEB_VIEW");
        intentFilter4_.addAction("crossboss.ACHIEVEMENT_UPDATE");
        intentFilter5_.addAction("crossboss.SOCKET_DISCONNECTED");
        intentFilter6_.addAction("crossboss.RECEIVED_UNIVERSAL_ERROR");
        intentFilter7_.addAction("crossboss.GOOGLE_SERVICES_ERROR");
        intentFilter8_.addAction("crossboss.BLOCKED_LIST");
        intentFilter9_.addAction("crossboss.AVATAR_UPDATE");
        intentFilter10_.addAction("crossboss.PLAYER_UNBLOCKED");
        intentFilter10_.addAction("crossboss.RECEIVED_ERROR");
        intentFilter10_.addAction("crossboss.PLAYER_BLOCKED");
        // LocalBroadcastManager delivers only broadcasts sent inside this app process through the
        // same manager. Each receiver here pairs with exactly one unregister call in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(socketReconnectingReceiver_, intentFilter1_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onLogoutReceiver_, intentFilter2_);
        LocalBroadcastManager.getInstance(this).registerReceiver(showWebViewReceiver_, intentFilter3_);
        LocalBroadcastManager.getInstance(this).registerReceiver(achievementsChangedReceiver_, intentFilter4_);
        LocalBroadcastManager.getInstance(this).registerReceiver(socketDisconnectedReceiver_, intentFilter5_);
        LocalBroadcastManager.getInstance(this).registerReceiver(universalErrorReceiverReceiver_, intentFilter6_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onGoogleErrorReceiver_, intentFilter7_);
        LocalBroadcastManager.getInstance(this).registerReceiver(blockedUpdatedReceiver_, intentFilter8_);
        LocalBroadcastManager.getInstance(this).registerReceiver(avatarsUpdatedReceiver_, intentFilter9_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onPlayerBlockedReceiver_, intentFilter10_);
    }

    /**
     * All three overloads notify after the parent sets the content. Setting content a second time
     * rebinds the five view fields and runs afterViews again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for launching this screen. It returns a builder whose intent targets this class
     * rather than the parent, so the wiring in onCreate takes place.
     */
    public static BlockingPlayerActivity_ .IntentBuilder_ intent(Context context) {
        return new BlockingPlayerActivity_ .IntentBuilder_(context);
    }

    /**
     * Builds from a Fragment so that startForResult later sends the result back to that fragment.
     */
    public static BlockingPlayerActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new BlockingPlayerActivity_ .IntentBuilder_(fragment);
    }

    /**
     * The unchecked cast trusts that putBean stored a value of the matching class. A missing class
     * returns null.
     */
    @Override
    public<T>
    T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T>
    void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * Runs after each setContentView. The casts to ListView and MotionLayout throw if the layout
     * declares another type under those ids. afterViews is called only after all five fields are
     * assigned, so it can use any of them.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        recentOpponentsList = ((ListView) hasViews.internalFindViewById(R.id.blocking_recent_list));
        blockedList = ((ListView) hasViews.internalFindViewById(R.id.blocked_list));
        blockedPlayersTag = hasViews.internalFindViewById(R.id.blocked_players_tag_container);
        blockedPlayersContainer = hasViews.internalFindViewById(R.id.blocked_players_container);
        motionLayout = ((MotionLayout) hasViews.internalFindViewById(R.id.blocked_players_motion));
        afterViews();
    }

    /**
     * Unregisters all ten receivers before the parent's teardown so no further broadcast reaches a
     * destroyed activity. Tasks already handed to BackgroundExecutor are not cancelled here.
     */
    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(socketReconnectingReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onLogoutReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(showWebViewReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(achievementsChangedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(socketDisconnectedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(universalErrorReceiverReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onGoogleErrorReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(blockedUpdatedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(avatarsUpdatedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onPlayerBlockedReceiver_);
        super.onDestroy();
    }

    /**
     * Posts the parent's call to the main thread with no delay and returns at once. The dialog
     * therefore appears after the current main-thread work finishes, even when called from the
     * main thread.
     */
    @Override
    public void showAchievementDialog(final Achievement achievement) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BlockingPlayerActivity_.super.showAchievementDialog(achievement);
            }

        }
        , 0L);
    }

    /**
     * The text is captured when the call is made; the toast is shown later on the main thread.
     */
    @Override
    protected void showToast(final String text) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BlockingPlayerActivity_.super.showToast(text);
            }

        }
        , 0L);
    }

    /**
     * Same hand-off as the String overload, but the parent resolves the resource id when the
     * queued task runs.
     */
    @Override
    protected void showToast(final int resourceId) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BlockingPlayerActivity_.super.showToast(resourceId);
            }

        }
        , 0L);
    }

    /**
     * The varargs array is captured by reference. If the caller changes it before the queued task
     * runs, the dialog uses the changed values.
     */
    @Override
    public void showInfoDialog(final int messageId, final Object... params) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BlockingPlayerActivity_.super.showInfoDialog(messageId, params);
            }

        }
        , 0L);
    }

    /**
     * Queued to the main thread like the other dialogs. Whatever exit behaviour the parent
     * attaches happens only after this call has returned.
     */
    @Override
    public void showInfoDialogWithExit(final int messageId) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BlockingPlayerActivity_.super.showInfoDialogWithExit(messageId);
            }

        }
        , 0L);
    }

    @Override
    public void showInfoDialog(final String text) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BlockingPlayerActivity_.super.showInfoDialog(text);
            }

        }
        , 0L);
    }

    @Override
    public void showInfoDialog(final String text, final String buttonText) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BlockingPlayerActivity_.super.showInfoDialog(text, buttonText);
            }

        }
        , 0L);
    }

    /**
     * Show and dismiss both go through the same main-thread queue with zero delay, so they run in
     * call order. A show followed by a dismiss leaves no dialog visible.
     */
    @Override
    public void dismissLoadingDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BlockingPlayerActivity_.super.dismissLoadingDialog();
            }

        }
        , 0L);
    }

    @Override
    public void showLoadingDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BlockingPlayerActivity_.super.showLoadingDialog();
            }

        }
        , 0L);
    }

    @Override
    protected void showGoogleError(final int statusCode, final int requestCode) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BlockingPlayerActivity_.super.showGoogleError(statusCode, requestCode);
            }

        }
        , 0L);
    }

    /**
     * Lets background handlers ask for a refresh of the recent-opponents view without touching
     * views off the main thread.
     */
    @Override
    protected void updateRecentOpponents() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BlockingPlayerActivity_.super.updateRecentOpponents();
            }

        }
        , 0L);
    }

    /**
     * Hands the list to the parent on the main thread without copying it. Later changes to the
     * list made by the caller are visible when the task runs.
     */
    @Override
    protected void updateBlockedList(final List<Player> users) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BlockingPlayerActivity_.super.updateBlockedList(users);
            }

        }
        , 0L);
    }

    /**
     * Lets a background load deliver its match list for display. The parent's method runs on the
     * main thread, so it may update the ListView and adapter.
     */
    @Override
    protected void updateRecentOpponentsList(final List<LatestMatch> matches) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BlockingPlayerActivity_.super.updateRecentOpponentsList(matches);
            }

        }
        , 0L);
    }

    /**
     * Hands the parent's handler to BackgroundExecutor and returns at once. The receiver's
     * onReceive therefore never blocks the main thread on socket or network work.
     */
    @Override
    protected void socketReconnecting() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    BlockingPlayerActivity_.super.socketReconnecting();
                } catch (Throwable e) {
                    // Any Throwable from the parent's handler goes to the default uncaught
                    // exception handler, together with the worker thread. A failure is reported
                    // instead of vanishing inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * The broadcast intent is captured and read on the worker thread. Any view work in the
     * parent's onLogout must itself be moved back to the main thread.
     */
    @Override
    protected void onLogout(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    BlockingPlayerActivity_.super.onLogout(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Runs in the background even though its name suggests UI. The parent's showWebView must reach
     * views only through main-thread methods such as those overridden above.
     */
    @Override
    protected void showWebView(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    BlockingPlayerActivity_.super.showWebView(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Lets the parent process achievement updates off the main thread. Dialog display goes back
     * through showAchievementDialog, which is queued to the main thread.
     */
    @Override
    protected void achievementsChanged(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    BlockingPlayerActivity_.super.achievementsChanged(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Carries the disconnect intent to a worker thread. Any error dialog the parent raises is
     * posted back through the main-thread overrides.
     */
    @Override
    protected void socketDisconnected(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    BlockingPlayerActivity_.super.socketDisconnected(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Package-private in the parent, and overridden with the same visibility. It receives every
     * universal-error broadcast and runs in the background.
     */
    @Override
    void universalErrorReceiver(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    BlockingPlayerActivity_.super.universalErrorReceiver(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Not tied to any receiver here. Whatever thread calls it, the parent's loading of an
     * achievement by id runs on a worker thread.
     */
    @Override
    protected void loadNewAchievementData(final long achievementId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    BlockingPlayerActivity_.super.loadNewAchievementData(achievementId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Runs in the background. Showing the error goes back through showGoogleError, which posts to
     * the main thread with the status and request codes unchanged.
     */
    @Override
    protected void onGoogleError(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    BlockingPlayerActivity_.super.onGoogleError(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Reached from the blocked-list broadcast. The parent's work runs off the main thread and may
     * chain into loadBlockedOpponents or updateBlockedList.
     */
    @Override
    void blockedUpdated() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    BlockingPlayerActivity_.super.blockedUpdated();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Runs the avatar refresh in the background. The parent may then call the main-thread update
     * methods so the refreshed avatars are shown.
     */
    @Override
    void avatarsUpdated() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    BlockingPlayerActivity_.super.avatarsUpdated();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * The task carries a named serial, so BackgroundExecutor runs calls with that serial one at a
     * time in submission order. Two quick refreshes never overlap; the second waits for the first.
     */
    @Override
    protected void loadRecentOpponents() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "loadRecentOpponents") {


            @Override
            public void execute() {
                try {
                    BlockingPlayerActivity_.super.loadRecentOpponents();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Has its own serial, distinct from loadRecentOpponents. Blocked-list loads are queued behind
     * each other but can run at the same time as a recent-opponents load.
     */
    @Override
    protected void loadBlockedOpponents() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "loadBlockedOpponents") {


            @Override
            public void execute() {
                try {
                    BlockingPlayerActivity_.super.loadBlockedOpponents();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Captures the match list by reference and works on it on a worker thread. The list must not
     * be changed on the main thread while this task may still be reading it.
     */
    @Override
    protected void refreshMatchAvatars(final List<LatestMatch> matches) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    BlockingPlayerActivity_.super.refreshMatchAvatars(matches);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Same background pattern as refreshMatchAvatars, applied to a list of players, with the same
     * by-reference capture of the list.
     */
    @Override
    protected void refreshPlayerAvatars(final List<Player> players) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    BlockingPlayerActivity_.super.refreshPlayerAvatars(players);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Shared handler for the three actions on intentFilter10_. It gets no intent, so it runs the
     * same background work whichever action arrived.
     */
    @Override
    void onPlayerBlocked() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    BlockingPlayerActivity_.super.onPlayerBlocked();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Fluent builder for the launch intent. The base class supplies the intent, the context and
     * the launch options, and this class only changes how a start-for-result is dispatched.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<BlockingPlayerActivity_ .IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor. It stays null when the builder is made from a
         * Context, which selects the non-fragment path in startForResult.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BlockingPlayerActivity_.class);
        }

        /**
         * Uses the fragment's host activity as the context that builds the intent, and keeps the
         * fragment so the result can be routed back to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), BlockingPlayerActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Chooses one of three paths. With a fragment, the fragment receives the result. With an
         * Activity context, ActivityCompat starts it with the stored options. With any other
         * context, it makes a plain start that drops the requestCode, so no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // Wraps the same context, so the caller can chain a follow-up call after the launch.
            return new PostActivityStarter(context);
        }

    }

}
