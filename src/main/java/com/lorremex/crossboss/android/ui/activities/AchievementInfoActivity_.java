/*
 * Extends AchievementInfoActivity with dependency wiring, view binding, intent-extra reading,
 * local broadcast handling and thread switching. onCreate makes this class's OnViewChangedNotifier
 * current and runs init_, which fetches the helper singletons, reads the Achievement extra and
 * registers seven LocalBroadcastManager receivers, all before super.onCreate. It then sets the
 * layout, which fires onViewChanged to look up the views and call afterViews. The receivers call
 * the overridden hooks below, which move the superclass work onto a background thread, while the
 * dialog and toast overrides queue their work onto the main thread. onDestroy unregisters every
 * receiver, and IntentBuilder_ builds the launching intent that carries the Achievement.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.analytics.TrackingManager_;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager_;
import com.lorremex.crossboss.android.helper.game.AchievementHelper_;
import com.lorremex.crossboss.android.helper.game.CrosswordFilesHelper_;
import com.lorremex.crossboss.android.helper.purchase.Billing_;
import com.lorremex.crossboss.android.helper.ui.DialogHelper_;
import com.lorremex.crossboss.api.CrossBossClient_;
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

public final class AchievementInfoActivity_
    extends AchievementInfoActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Key for the Serializable Achievement in the launching intent; injectExtras_ reads it and
     * IntentBuilder_.achievement writes it, so both sides must keep using this one constant.
     */
    public final static String ACHIEVEMENT_EXTRA = "achievement";
    /**
     * Holds the listeners registered while it is the current notifier (only this activity, via
     * init_) and calls their onViewChanged each time a setContentView overload runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Each IntentFilter gets exactly one action in init_ and pairs with the receiver declared
     * after it; each receiver calls this class's override of the hook, so the superclass body ends
     * up on a BackgroundExecutor thread, not on the main thread where onReceive runs.
     */
    private IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver socketReconnectingReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(android.content.Context context, Intent intent) {
            socketReconnecting();
        }

    }
    ;
    private IntentFilter intentFilter2_ = new IntentFilter();
    private final BroadcastReceiver onLogoutReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(android.content.Context context, Intent intent) {
            onLogout(intent);
        }

    }
    ;
    private IntentFilter intentFilter3_ = new IntentFilter();
    private final BroadcastReceiver showWebViewReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(android.content.Context context, Intent intent) {
            showWebView(intent);
        }

    }
    ;
    private IntentFilter intentFilter4_ = new IntentFilter();
    private final BroadcastReceiver achievementsChangedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(android.content.Context context, Intent intent) {
            achievementsChanged(intent);
        }

    }
    ;
    private IntentFilter intentFilter5_ = new IntentFilter();
    private final BroadcastReceiver socketDisconnectedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(android.content.Context context, Intent intent) {
            socketDisconnected(intent);
        }

    }
    ;
    private IntentFilter intentFilter6_ = new IntentFilter();
    private final BroadcastReceiver universalErrorReceiverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(android.content.Context context, Intent intent) {
            universalErrorReceiver(intent);
        }

    }
    ;
    private IntentFilter intentFilter7_ = new IntentFilter();
    private final BroadcastReceiver onGoogleErrorReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(android.content.Context context, Intent intent) {
            onGoogleError(intent);
        }

    }
    ;
    /**
     * Type-keyed store behind BeanHolder; getBean returns null for a class that was never put, and
     * a second putBean for the same class replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must come before init_ so that registerOnViewChangedListener attaches this
        // activity to onViewChangedNotifier_; the previous notifier is put back after
        // super.onCreate so later components register with their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate so the injected helpers, the achievement field and the
        // receivers already exist when the superclass onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last fires notifyViewChanged, so the view fields and afterViews are
        // only ready after super.onCreate has returned.
        setContentView(R.layout.activity_achievement_info);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of another type fails with ClassCastException where the caller
        // assigns the result, not here.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        client = CrossBossClient_.getInstance_(this);
        dialogHelper = DialogHelper_.getInstance_(this, null);
        achievementHelper = AchievementHelper_.getInstance_(this);
        trackingManager = TrackingManager_.getInstance_(this);
        crosswordFilesHelper = CrosswordFilesHelper_.getInstance_(this);
        prefs = SharedPreferenceManager_.getInstance_(this);
        billing = Billing_.getInstance_(this);
        // If the intent carries no achievement extra, the achievement field is left unchanged.
        injectExtras_();
        intentFilter1_.addAction("crossboss.SOCKET_RECONNECTING");
        intentFilter2_.addAction("crossboss.LOGOUT");
        intentFilter3_.addAction("crossboss.WEB_VIEW");
        intentFilter4_.addAction("crossboss.ACHIEVEMENT_UPDATE");
        intentFilter5_.addAction("crossboss.SOCKET_DISCONNECTED");
        intentFilter6_.addAction("crossboss.RECEIVED_UNIVERSAL_ERROR");
        intentFilter7_.addAction("crossboss.GOOGLE_SERVICES_ERROR");
        // Registered in onCreate and only unregistered in onDestroy, so these broadcasts are
        // handled for the activity's whole life, including while it is stopped in the background.
        LocalBroadcastManager.getInstance(this).registerReceiver(socketReconnectingReceiver_, intentFilter1_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onLogoutReceiver_, intentFilter2_);
        LocalBroadcastManager.getInstance(this).registerReceiver(showWebViewReceiver_, intentFilter3_);
        LocalBroadcastManager.getInstance(this).registerReceiver(achievementsChangedReceiver_, intentFilter4_);
        LocalBroadcastManager.getInstance(this).registerReceiver(socketDisconnectedReceiver_, intentFilter5_);
        LocalBroadcastManager.getInstance(this).registerReceiver(universalErrorReceiverReceiver_, intentFilter6_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onGoogleErrorReceiver_, intentFilter7_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so replacing the content view again re-runs
        // onViewChanged, rebinds the fields and calls afterViews a second time.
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
     * Entry point for launching this screen from any Context; chain achievement(...) before
     * starting it so injectExtras_ has something to read.
     */
    public static AchievementInfoActivity_.IntentBuilder_ intent(Context context) {
        return new AchievementInfoActivity_.IntentBuilder_(context);
    }

    /**
     * Variant for a support Fragment, so a result from startForResult goes back to that fragment.
     */
    public static AchievementInfoActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new AchievementInfoActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public<T >
    T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >
    void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id that is not in the current layout, so these fields
        // can be null if afterViews runs against a different layout.
        timeInfo = (TextView) hasViews.internalFindViewById(R.id.time_info);
        medalInfo = (ImageView) hasViews.internalFindViewById(R.id.medalInfo);
        ach_name = ((TextView) hasViews.internalFindViewById(R.id.ach_name_info));
        description = ((TextView) hasViews.internalFindViewById(R.id.description));
        // afterViews is called only after all four fields are assigned, so it may use any of them.
        afterViews();
    }

    private void injectExtras_() {
        // getExtras returns null when the intent has no extras, so both checks are needed before
        // the cast.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(ACHIEVEMENT_EXTRA)) {
                // The cast expects an Achievement; a different Serializable under this key throws
                // ClassCastException here.
                achievement = ((Achievement) extras_.getSerializable(ACHIEVEMENT_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading extras keeps achievement in step with a replaced intent, but the views are
        // not rebound and afterViews is not re-run here.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // All seven receivers registered in init_ are removed before super.onDestroy; a receiver
        // left registered would keep this activity reachable from the process-wide
        // LocalBroadcastManager.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(socketReconnectingReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onLogoutReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(showWebViewReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(achievementsChangedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(socketDisconnectedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(universalErrorReceiverReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onGoogleErrorReceiver_);
        super.onDestroy();
    }

    @Override
    public void showAchievementDialog(final Achievement achievement) {
        // Queues the superclass call on the main thread with no delay and returns without waiting,
        // so background hooks can call it safely; the argument is captured as a final for the
        // Runnable.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AchievementInfoActivity_.super.showAchievementDialog(achievement);
            }

        }
        , 0);
    }

    @Override
    protected void showToast(final String message) {
        // Same main-thread queuing as showAchievementDialog, so a toast requested from a
        // background hook shows after the current task ends.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AchievementInfoActivity_.super.showToast(message);
            }

        }
        , 0);
    }

    @Override
    protected void showToast(final int id) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AchievementInfoActivity_.super.showToast(id);
            }

        }
        , 0);
    }

    @Override
    public void showInfoDialog(final int messageId, final Object... args) {
        // The varargs array is captured as is and handed on unchanged to the superclass once the
        // Runnable runs.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AchievementInfoActivity_.super.showInfoDialog(messageId, args);
            }

        }
        , 0);
    }

    @Override
    public void showInfoDialogWithExit(final int messageId) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AchievementInfoActivity_.super.showInfoDialogWithExit(messageId);
            }

        }
        , 0);
    }

    @Override
    public void showInfoDialog(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AchievementInfoActivity_.super.showInfoDialog(message);
            }

        }
        , 0);
    }

    @Override
    public void showInfoDialog(final String message, final String exitString) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AchievementInfoActivity_.super.showInfoDialog(message, exitString);
            }

        }
        , 0);
    }

    @Override
    public void dismissLoadingDialog() {
        // Queued like showLoadingDialog, so a show followed by a dismiss from any thread runs in
        // call order on the main looper.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AchievementInfoActivity_.super.dismissLoadingDialog();
            }

        }
        , 0);
    }

    @Override
    public void showLoadingDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AchievementInfoActivity_.super.showLoadingDialog();
            }

        }
        , 0);
    }

    @Override
    protected void showGoogleError(final int statusCode, final int requestCode) {
        // Moves the Google error display onto the main thread; onGoogleError below runs off it and
        // can reach the UI only through wrappers such as this.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AchievementInfoActivity_.super.showGoogleError(statusCode, requestCode);
            }

        }
        , 0);
    }

    @Override
    protected void socketReconnecting() {
        // The task has an empty id, zero delay and an empty serial, so it is not serialized with
        // other tasks and no order is enforced between two broadcasts handled at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    // The superclass body runs off the main thread; any view change it makes has
                    // to go through the main-thread wrappers above.
                    AchievementInfoActivity_.super.socketReconnecting();
                } catch (Throwable e) {
                    // A failure is passed to the default uncaught-exception handler, so it is
                    // reported like a crash instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void onLogout(final Intent intent) {
        // The Intent from the broadcast is captured and passed on unchanged to the superclass on
        // the background thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AchievementInfoActivity_.super.onLogout(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void showWebView(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AchievementInfoActivity_.super.showWebView(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void achievementsChanged(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AchievementInfoActivity_.super.achievementsChanged(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void socketDisconnected(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AchievementInfoActivity_.super.socketDisconnected(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void universalErrorReceiver(final Intent intent) {
        // This override has package access, matching the superclass method, and is reached from
        // universalErrorReceiverReceiver_ just like the protected hooks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AchievementInfoActivity_.super.universalErrorReceiver(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void loadNewAchievementData(final long achievementId) {
        // Not tied to a receiver: callers pass an achievement id and the load runs on a background
        // thread, returning at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AchievementInfoActivity_.super.loadNewAchievementData(achievementId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void onGoogleError(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AchievementInfoActivity_.super.onGoogleError(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds the intent aimed at AchievementInfoActivity_, keeping the fragment, if one was given,
     * so results can be routed to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AchievementInfoActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AchievementInfoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached, since getActivity() supplies the Context for the
            // intent.
            super(fragment.getActivity(), AchievementInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Three cases: a fragment gets the result in its onActivityResult; an Activity context
            // starts for result with the stored options; any other Context starts the activity
            // plainly, so startForResult(5) from a non-Activity context delivers no result at all.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public AchievementInfoActivity_.IntentBuilder_ achievement(Achievement achievement) {
            // Stores the Achievement as a Serializable under ACHIEVEMENT_EXTRA and returns the
            // builder for chaining.
            return super.extra(ACHIEVEMENT_EXTRA, achievement);
        }

    }

}
