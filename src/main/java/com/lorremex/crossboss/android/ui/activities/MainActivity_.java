/*
 * Wraps MainActivity's lifecycle with wiring that has to happen around it: onCreate sets up beans,
 * extras and the long-lived receivers before the parent's onCreate runs, and onDestroy removes
 * them before the parent's onDestroy. Fourteen receivers live from onCreate to onDestroy and six
 * from onResume to onPause, so match, invitation, kill switch, crossword, error and rating
 * broadcasts reach the screen only while it is in the foreground. Each receiver calls one parent
 * handler; the handler overrides below move that call to a background task, and the dialog, toast
 * and badge overrides post theirs to the main thread.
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

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorremex.crossboss.android.CrossBossApplication_;
import com.lorremex.crossboss.android.analytics.TrackingManager_;
import com.lorremex.crossboss.android.db.DBContentProvider_;
import com.lorremex.crossboss.android.helper.DeviceHelper_;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager_;
import com.lorremex.crossboss.android.helper.game.AchievementHelper_;
import com.lorremex.crossboss.android.helper.game.CrosswordFilesHelper_;
import com.lorremex.crossboss.android.helper.purchase.Billing_;
import com.lorremex.crossboss.android.helper.ui.DialogHelper_;
import com.lorremex.crossboss.android.ui.adapters.PurchasePanel_;
import com.lorremex.crossboss.api.CrossBossClient_;
import com.lorremex.crossboss.api.service.AccountServiceImpl_;
import com.lorremex.crossboss.api.service.AchievementServiceImpl_;
import com.lorremex.crossboss.api.service.ChatServiceImpl_;
import com.lorremex.crossboss.api.service.LoginServiceImpl_;
import com.lorremex.crossboss.api.service.MatchServiceImpl_;
import com.lorremex.crossboss.entity.Achievement;

import java.util.HashMap;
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
 * Subclass of MainActivity that injects its beans and the matchId and fragment extras, runs
 * afterViews when MainActivity sets its content view, and routes local broadcasts to
 * MainActivity's handlers.
 */
public final class MainActivity_
    extends MainActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Shared by injectExtras_ and IntentBuilder_, so a value the builder puts is read back under
     * the same key.
     */
    public final static String MATCH_ID_EXTRA = "matchId";
    public final static String FRAGMENT_EXTRA = "fragment";
    /**
     * Fed by the setContentView overrides; it calls onViewChanged on every listener registered
     * while it was the current notifier, which here is this activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds only what putBean stores; getBean returns null for a class that was never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Each filter belongs to the receiver declared right after it; its actions are added in init_,
     * not here.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * LocalBroadcastManager calls onReceive on the main thread; socketReconnecting is overridden
     * below, so the actual work runs on a background task and onReceive returns at once.
     */
    private final BroadcastReceiver socketReconnectingReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast's intent is dropped because the parent handler takes none.
            socketReconnecting();
        }

    }
    ;
    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final BroadcastReceiver onLogoutReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            onLogout(intent);
        }

    }
    ;
    private final IntentFilter intentFilter3_ = new IntentFilter();
    private final BroadcastReceiver showWebViewReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            showWebView(intent);
        }

    }
    ;
    private final IntentFilter intentFilter4_ = new IntentFilter();
    /**
     * Gets ACHIEVEMENT_UPDATE, which intentFilter11_ also lists, so one such broadcast starts both
     * achievementsChanged and achievementReceiver as separate background tasks.
     */
    private final BroadcastReceiver achievementsChangedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            achievementsChanged(intent);
        }

    }
    ;
    private final IntentFilter intentFilter5_ = new IntentFilter();
    private final BroadcastReceiver socketDisconnectedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            socketDisconnected(intent);
        }

    }
    ;
    private final IntentFilter intentFilter6_ = new IntentFilter();
    /**
     * Listens for RECEIVED_UNIVERSAL_ERROR for the whole life of the activity, unlike the
     * RECEIVED_ERROR receiver further down, which listens only while resumed.
     */
    private final BroadcastReceiver universalErrorReceiverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            universalErrorReceiver(intent);
        }

    }
    ;
    private final IntentFilter intentFilter7_ = new IntentFilter();
    private final BroadcastReceiver onGoogleErrorReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            onGoogleError(intent);
        }

    }
    ;
    private final IntentFilter intentFilter8_ = new IntentFilter();
    private final BroadcastReceiver okReceiverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            okReceiver(intent);
        }

    }
    ;
    private final IntentFilter intentFilter9_ = new IntentFilter();
    private final BroadcastReceiver onPurchaseInfoUpdatedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            onPurchaseInfoUpdated(intent);
        }

    }
    ;
    private final IntentFilter intentFilter10_ = new IntentFilter();
    private final BroadcastReceiver socketConnectedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            socketConnected();
        }

    }
    ;
    private final IntentFilter intentFilter11_ = new IntentFilter();
    private final BroadcastReceiver achievementReceiverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            achievementReceiver();
        }

    }
    ;
    private final IntentFilter intentFilter12_ = new IntentFilter();
    /**
     * goToMatch is not overridden here, so it runs inside onReceive on the main thread, and it
     * runs for every MATCHES_LOADED, resumed or not.
     */
    private final BroadcastReceiver goToMatchReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            goToMatch();
        }

    }
    ;
    private final IntentFilter intentFilter13_ = new IntentFilter();
    /**
     * onPurchaseConsumed and onPurchaseNotConsumed are not moved off the main thread here, unlike
     * onPurchaseInfoUpdated.
     */
    private final BroadcastReceiver onPurchaseConsumedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            onPurchaseConsumed(intent);
        }

    }
    ;
    private final IntentFilter intentFilter14_ = new IntentFilter();
    private final BroadcastReceiver onPurchaseNotConsumedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            onPurchaseNotConsumed(intent);
        }

    }
    ;
    private final IntentFilter intentFilter15_ = new IntentFilter();
    /**
     * Its filter holds two actions, so matchReceiver must tell MATCH_UPDATE and MATCHES_LOADED
     * apart by the intent's action if it treats them differently.
     */
    private final BroadcastReceiver matchReceiverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            matchReceiver(intent);
        }

    }
    ;
    private final IntentFilter intentFilter16_ = new IntentFilter();
    /**
     * invitationReceiver and killSwitchReceiver run on the main thread in onReceive, since neither
     * is overridden here.
     */
    private final BroadcastReceiver invitationReceiverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            invitationReceiver(intent);
        }

    }
    ;
    private final IntentFilter intentFilter17_ = new IntentFilter();
    private final BroadcastReceiver killSwitchReceiverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            killSwitchReceiver(intent);
        }

    }
    ;
    private final IntentFilter intentFilter18_ = new IntentFilter();
    private final BroadcastReceiver onCrosswordLoadedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            onCrosswordLoaded(intent);
        }

    }
    ;
    private final IntentFilter intentFilter19_ = new IntentFilter();
    private final BroadcastReceiver errorReceiverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            errorReceiver(intent);
        }

    }
    ;
    private final IntentFilter intentFilter20_ = new IntentFilter();
    /**
     * Both ASK_FOR_RATING and ASK_FOR_RATING_SERVER arrive here, and one handler receives the
     * intent for either.
     */
    private final BroadcastReceiver showRatingDialogReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            showRatingDialog(intent);
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one while init_ registers the listener and
        // the parent's onCreate calls setContentView, then restores the previous notifier so
        // listeners registered later by other objects are not attached here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so beans, extras and receivers are in place before any of the
        // parent's code, including afterViews, uses them.
        init_(savedInstanceState);
        // MainActivity.onCreate sets R.layout.activity_main itself; the setContentView overrides
        // below bind the views and call afterViews from there, so no second setContentView
        // follows here.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; T is whatever the caller assigns to, so a wrong view type fails
        // with ClassCastException at the caller's line.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Attaches to onViewChangedNotifier_, which onCreate has just made current; registering
        // after the replaceNotifier restore would attach it elsewhere.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Every bean field is set before injectExtras_ and before any receiver is registered, so
        // no handler can run with these fields unset.
        client = CrossBossClient_.getInstance_(this);
        dialogHelper = DialogHelper_.getInstance_(this, null);
        achievementHelper = AchievementHelper_.getInstance_(this);
        trackingManager = TrackingManager_.getInstance_(this);
        prefs = SharedPreferenceManager_.getInstance_(this);
        billing = Billing_.getInstance_(this);
        deviceHelper = DeviceHelper_.getInstance_(this);
        purchasePanel = PurchasePanel_.getInstance_(this);
        // The application comes from a static instance rather than from this context.
        application = CrossBossApplication_.getInstance();
        achievementService = AchievementServiceImpl_.getInstance_(this, null);
        matchService = MatchServiceImpl_.getInstance_(this, null);
        dbContentProvider = DBContentProvider_.getInstance_(this);
        loginService = LoginServiceImpl_.getInstance_(this, null);
        accountService = AccountServiceImpl_.getInstance_(this, null);
        chatService = ChatServiceImpl_.getInstance_(this, null);
        crosswordFilesHelper = CrosswordFilesHelper_.getInstance_(this);
        // Extras are read after the beans and before the receivers.
        injectExtras_();
        intentFilter1_.addAction("crossboss.SOCKET_RECONNECTING");
        intentFilter2_.addAction("crossboss.LOGOUT");
        intentFilter3_.addAction("crossboss.WEB_VIEW");
        intentFilter4_.addAction("crossboss.ACHIEVEMENT_UPDATE");
        intentFilter5_.addAction("crossboss.SOCKET_DISCONNECTED");
        intentFilter6_.addAction("crossboss.RECEIVED_UNIVERSAL_ERROR");
        intentFilter7_.addAction("crossboss.GOOGLE_SERVICES_ERROR");
        intentFilter8_.addAction("crossboss.PURCHASE_PROCESSED");
        intentFilter9_.addAction("crossboss.PURCHASE_INFO_UPDATED");
        intentFilter10_.addAction("crossboss.SOCKET_CONNECTED");
        intentFilter11_.addAction("crossboss.ACHIEVEMENT_LIST");
        // ACHIEVEMENT_UPDATE is also in intentFilter4_; see that receiver.
        intentFilter11_.addAction("crossboss.ACHIEVEMENT_UPDATE");
        intentFilter12_.addAction("crossboss.MATCHES_LOADED");
        intentFilter13_.addAction("crossboss.PURCHASE_CONSUMED");
        intentFilter14_.addAction("crossboss.PURCHASE_NOT_CONSUMED");
        // MATCHES_LOADED also follows onResume's match list when nothing in it changed, so the
        // invitations stored before this screen registered are shown too.
        intentFilter15_.addAction("crossboss.MATCH_UPDATE");
        intentFilter15_.addAction("crossboss.MATCHES_LOADED");
        intentFilter16_.addAction("crossboss.INVITATION");
        intentFilter17_.addAction("crossboss.KILL_SWITCH");
        intentFilter18_.addAction("crossboss.CROSSWORD_LOADED");
        intentFilter19_.addAction("crossboss.RECEIVED_ERROR");
        intentFilter20_.addAction("crossboss.ASK_FOR_RATING");
        // The rating filter is one of the six that onResume registers, so rating requests sent
        // while paused are lost.
        intentFilter20_.addAction("crossboss.ASK_FOR_RATING_SERVER");
        // Registered from onCreate until onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(socketReconnectingReceiver_, intentFilter1_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onLogoutReceiver_, intentFilter2_);
        LocalBroadcastManager.getInstance(this).registerReceiver(showWebViewReceiver_, intentFilter3_);
        LocalBroadcastManager.getInstance(this).registerReceiver(achievementsChangedReceiver_, intentFilter4_);
        LocalBroadcastManager.getInstance(this).registerReceiver(socketDisconnectedReceiver_, intentFilter5_);
        LocalBroadcastManager.getInstance(this).registerReceiver(universalErrorReceiverReceiver_, intentFilter6_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onGoogleErrorReceiver_, intentFilter7_);
        LocalBroadcastManager.getInstance(this).registerReceiver(okReceiverReceiver_, intentFilter8_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onPurchaseInfoUpdatedReceiver_, intentFilter9_);
        LocalBroadcastManager.getInstance(this).registerReceiver(socketConnectedReceiver_, intentFilter10_);
        LocalBroadcastManager.getInstance(this).registerReceiver(achievementReceiverReceiver_, intentFilter11_);
        LocalBroadcastManager.getInstance(this).registerReceiver(goToMatchReceiver_, intentFilter12_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onPurchaseConsumedReceiver_, intentFilter13_);
        // The receivers of intentFilter15_ to intentFilter20_ are left out here; onResume
        // registers them.
        LocalBroadcastManager.getInstance(this).registerReceiver(onPurchaseNotConsumedReceiver_, intentFilter14_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires after the parent's layout is in place, so afterViews finds its views; every
        // setContentView call fires it again and so runs afterViews again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        // Same as the layout id form, for a view built in code with layout params.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Same again, for a view with default layout params.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MainActivity_.IntentBuilder_ intent(Context context) {
        // The builder always targets MainActivity_, the class that does the injection, never plain
        // MainActivity.
        return new MainActivity_.IntentBuilder_(context);
    }

    public static MainActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        // Starts from the fragment's activity, and startForResult then goes through the fragment
        // so the fragment receives the result.
        return new MainActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class that was never put; the cast is unchecked.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        // A later put for the same class replaces the earlier bean.
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Reached through the notifier on each setContentView call, on the thread that made that
        // call.
        afterViews();
    }

    /**
     * A field is overwritten only when its key is present.
     */
    private void injectExtras_() {
        // Reads whatever getIntent returns at that moment: the launching intent when called from
        // init_, the new one when called from setIntent.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // containsKey, not a null check: a key present with a null value still sets the field
            // to null, while a missing key keeps, e.g., the matchId of the launching intent after
            // setIntent.
            if (extras_.containsKey(MATCH_ID_EXTRA)) {
                matchId = extras_.getString(MATCH_ID_EXTRA);
            }
            if (extras_.containsKey(FRAGMENT_EXTRA)) {
                fragment = extras_.getString(FRAGMENT_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // MainActivity.onNewIntent calls setIntent, so a new intent's extras are read here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Removes exactly the fourteen receivers init_ registered, before super.onDestroy, so no
        // handler starts while the parent tears down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(socketReconnectingReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onLogoutReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(showWebViewReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(achievementsChangedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(socketDisconnectedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(universalErrorReceiverReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onGoogleErrorReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(okReceiverReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onPurchaseInfoUpdatedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(socketConnectedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(achievementReceiverReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(goToMatchReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onPurchaseConsumedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onPurchaseNotConsumedReceiver_);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered after super.onResume, so the KILL_SWITCH that MainActivity.onResume sends is
        // not delivered to this screen; removed again in onPause.
        LocalBroadcastManager.getInstance(this).registerReceiver(matchReceiverReceiver_, intentFilter15_);
        LocalBroadcastManager.getInstance(this).registerReceiver(invitationReceiverReceiver_, intentFilter16_);
        LocalBroadcastManager.getInstance(this).registerReceiver(killSwitchReceiverReceiver_, intentFilter17_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onCrosswordLoadedReceiver_, intentFilter18_);
        LocalBroadcastManager.getInstance(this).registerReceiver(errorReceiverReceiver_, intentFilter19_);
        LocalBroadcastManager.getInstance(this).registerReceiver(showRatingDialogReceiver_, intentFilter20_);
    }

    @Override
    public void onPause() {
        // Removed before super.onPause, the reverse of onResume; broadcasts sent while paused are
        // not queued for these six receivers, they are simply missed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(matchReceiverReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(invitationReceiverReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(killSwitchReceiverReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onCrosswordLoadedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(errorReceiverReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(showRatingDialogReceiver_);
        super.onPause();
    }

    @Override
    public void showAchievementDialog(final Achievement achievement) {
        // Posts to the main thread with no delay, so the handlers below that run on background
        // tasks can show the dialog; it appears only after the current main-thread work returns.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // MainActivity_.super reaches MainActivity's version; calling the plain name here
                // would post this override again, over and over.
                MainActivity_.super.showAchievementDialog(achievement);
            }

        }
        , 0L);
    }

    @Override
    protected void showToast(final String text) {
        // The text is captured and shown when the posted task runs, not during this call.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainActivity_.super.showToast(text);
            }

        }
        , 0L);
    }

    @Override
    protected void showToast(final int textResource) {
        // Same posting as the text form, for a string resource id.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainActivity_.super.showToast(textResource);
            }

        }
        , 0L);
    }

    @Override
    public void showInfoDialog(final int resource, final Object... args) {
        // args is captured as the same array, so changes the caller makes to it before the task
        // runs are seen by the dialog.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainActivity_.super.showInfoDialog(resource, args);
            }

        }
        , 0L);
    }

    @Override
    public void showInfoDialogWithExit(final int resource) {
        // Posted like the other dialogs; the exit behaviour belongs to the parent method.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainActivity_.super.showInfoDialogWithExit(resource);
            }

        }
        , 0L);
    }

    @Override
    public void showInfoDialog(final String text) {
        // Same posting, for a dialog built from plain text.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainActivity_.super.showInfoDialog(text);
            }

        }
        , 0L);
    }

    @Override
    public void showInfoDialog(final String message, final String buttonText) {
        // Same posting, with the button label given by the caller.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainActivity_.super.showInfoDialog(message, buttonText);
            }

        }
        , 0L);
    }

    @Override
    public void dismissLoadingDialog() {
        // Show and dismiss are both posted with no delay, so calls from one thread run in call
        // order; calls from different threads have no fixed order.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainActivity_.super.dismissLoadingDialog();
            }

        }
        , 0L);
    }

    @Override
    public void showLoadingDialog() {
        // Returns before the dialog is shown, so a caller that starts work right after it may
        // finish before the dialog appears.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainActivity_.super.showLoadingDialog();
            }

        }
        , 0L);
    }

    @Override
    protected void showGoogleError(final int resultCode, final int requestCode) {
        // Both codes are captured and passed unchanged when the task runs.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainActivity_.super.showGoogleError(resultCode, requestCode);
            }

        }
        , 0L);
    }

    @Override
    protected void createRatingDialog() {
        // The main-thread counterpart to the showRatingDialog handler, which runs on a background
        // task.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainActivity_.super.createRatingDialog();
            }

        }
        , 0L);
    }

    @Override
    protected void showInviteDialog(final String matchId, final String srcAlias) {
        // The match id and alias are captured at call time for the posted task.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainActivity_.super.showInviteDialog(matchId, srcAlias);
            }

        }
        , 0L);
    }

    @Override
    protected void setAchievementBadge(final int countText) {
        // countText is an int here and is passed through unchanged.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainActivity_.super.setAchievementBadge(countText);
            }

        }
        , 0L);
    }

    @Override
    protected void socketReconnecting() {
        // The task has an empty id, no delay and an empty serial, so it is not ordered against the
        // other tasks; two broadcasts can be handled at the same time on different threads.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // super, not the plain name, so the parent's handler runs instead of this
                    // override queuing another task.
                    MainActivity_.super.socketReconnecting();
                } catch (Throwable e) {
                    // Any Throwable from the parent handler goes to the thread's default
                    // uncaught-exception handler, the same path as an uncaught exception on that
                    // thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void onLogout(final Intent intent) {
        // Logout handling starts on a background task; any UI it needs goes through the posting
        // overrides above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MainActivity_.super.onLogout(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void showWebView(final Intent intent) {
        // Runs off the main thread, so a web view the parent opens from here has to reach the main
        // thread through one of the posting methods.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MainActivity_.super.showWebView(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void achievementsChanged(final Intent intent) {
        // Runs alongside achievementReceiver for an ACHIEVEMENT_UPDATE, with no order between the
        // two.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MainActivity_.super.achievementsChanged(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void socketDisconnected(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MainActivity_.super.socketDisconnected(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void universalErrorReceiver(final Intent intent) {
        // Same background form as the other receiver handlers.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MainActivity_.super.universalErrorReceiver(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void loadNewAchievementData(final long achievementId) {
        // Not tied to any receiver: every call, from the main thread or from another handler,
        // returns at once and the loading runs on a new background task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MainActivity_.super.loadNewAchievementData(achievementId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void onGoogleError(final Intent intent) {
        // Background form; showGoogleError, which shows the result, is the posting override above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MainActivity_.super.onGoogleError(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void okReceiver(final Intent intent) {
        // Handles PURCHASE_PROCESSED on a background task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MainActivity_.super.okReceiver(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void onPurchaseInfoUpdated(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MainActivity_.super.onPurchaseInfoUpdated(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void socketConnected() {
        // Takes no intent, like socketReconnecting.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MainActivity_.super.socketConnected();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void achievementReceiver() {
        // Receives both ACHIEVEMENT_LIST and ACHIEVEMENT_UPDATE, but no intent reaches it, so it
        // cannot tell which one arrived.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MainActivity_.super.achievementReceiver();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void matchReceiver(final Intent intent) {
        // Runs for MATCH_UPDATE and MATCHES_LOADED while resumed; each broadcast starts its own
        // task, so two updates can be handled at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MainActivity_.super.matchReceiver(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void onCrosswordLoaded(final Intent intent) {
        // Background form for CROSSWORD_LOADED, registered only while resumed.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MainActivity_.super.onCrosswordLoaded(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void errorReceiver(final Intent intent) {
        // Handles RECEIVED_ERROR while resumed; RECEIVED_UNIVERSAL_ERROR goes to
        // universalErrorReceiver instead.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MainActivity_.super.errorReceiver(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void showRatingDialog(final Intent intent) {
        // Runs off the main thread; the createRatingDialog override above is the one that posts to
        // the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MainActivity_.super.showRatingDialog(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds the intent that starts MainActivity_, with matchId and fragment as extras.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<MainActivity_.IntentBuilder_>
    {

        /**
         * Set only by the fragment constructor; when present it takes priority in startForResult.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MainActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // A detached fragment has no activity, so the builder's context is then null.
            super(fragment.getActivity(), MainActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Through the fragment, the result goes to the fragment's onActivityResult rather than
            // the activity's.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    // The options from the builder are passed on, so a transition set on the
                    // builder is applied.
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A context that is not an activity cannot receive a result, so the request
                    // code is dropped and the activity is simply started.
                    context.startActivity(intent);
                }
            }
            // The returned starter lets the caller set transitions on the starting context
            // afterwards.
            return new PostActivityStarter(context);
        }

        public MainActivity_.IntentBuilder_ matchId(String matchId) {
            // Written under MATCH_ID_EXTRA, which injectExtras_ reads into matchId.
            return super.extra(MATCH_ID_EXTRA, matchId);
        }

        public MainActivity_.IntentBuilder_ fragment(String fragment) {
            // Written under FRAGMENT_EXTRA, which injectExtras_ reads into fragment.
            return super.extra(FRAGMENT_EXTRA, fragment);
        }

    }

}
