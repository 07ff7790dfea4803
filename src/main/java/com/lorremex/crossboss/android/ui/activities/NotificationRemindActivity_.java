/*
 * Completes NotificationRemindActivity at run time using AndroidAnnotations. onCreate injects the
 * singleton helpers and the matchType extra, registers seven local broadcast receivers, and then
 * sets the notification_remind layout. Setting the layout triggers onViewChanged, which attaches
 * the settings click handler. The overridden helper methods re-dispatch the parent implementation
 * onto the UI thread (dialogs, toasts) or onto BackgroundExecutor (socket, logout, web view,
 * achievement and error handlers). Receivers registered in init_ are removed in onDestroy, and the
 * nested IntentBuilder_ builds the intent that starts this activity with a MatchType extra.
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

import com.lorremex.crossboss.android.MatchType;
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

public final class NotificationRemindActivity_
    extends NotificationRemindActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra key that IntentBuilder_.matchType writes and injectExtras_ reads back, so both sides
     * must use this same key.
     */
    public final static String MATCH_TYPE_EXTRA = "matchType";
    /**
     * Gathers this activity as a view-change listener during init_ and is fired from every
     * setContentView overload, so onViewChanged can bind click handlers to the new views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean/putBean as a plain HashMap keyed by class, so a second putBean for the same
     * class replaces the earlier bean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * init_ gives each filter exactly one action and pairs it with the receiver declared right
     * after it.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards the reconnecting broadcast to socketReconnecting and ignores the intent; the
     * override of that method moves the work to a background thread.
     */
    private final BroadcastReceiver socketReconnectingReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            socketReconnecting();
        }

    }
    ;
    private final IntentFilter intentFilter2_ = new IntentFilter();
    /**
     * Passes the logout intent through so the parent handler can read its extras.
     */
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
     * Hands the whole broadcast intent to achievementsChanged, which runs on a background thread.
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
     * Routes the universal-error broadcast to the package-private universalErrorReceiver method.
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so listeners registered during init_ land in
        // onViewChangedNotifier_, then restores the previous notifier once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection and receiver registration run before super.onCreate, so the parent's onCreate
        // can already use client, prefs, matchType and the other injected fields.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the notifier is restored; the setContentView override then
        // fires onViewChanged, which binds the settings click handler.
        setContentView(R.layout.notification_remind);
    }

    /**
     * Lets notifier listeners look up views. The cast is unchecked, so a wrong target type fails
     * where the result is assigned, not here.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Obtains each helper through its getInstance_ factory with this activity as the context, then
     * reads extras and registers the receivers.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        client = CrossBossClient_.getInstance_(this);
        dialogHelper = DialogHelper_.getInstance_(this, null);
        achievementHelper = AchievementHelper_.getInstance_(this);
        trackingManager = TrackingManager_.getInstance_(this);
        crosswordFilesHelper = CrosswordFilesHelper_.getInstance_(this);
        prefs = SharedPreferenceManager_.getInstance_(this);
        billing = Billing_.getInstance_(this);
        // Reads matchType from the launching intent; if the extra is absent, the field keeps the
        // value the parent class gives it.
        injectExtras_();
        // Each action string must equal what senders broadcast through LocalBroadcastManager, or
        // the paired receiver never fires.
        intentFilter1_ .addAction("crossboss.SOCKET_RECONNECTING");
        intentFilter2_ .addAction("crossboss.LOGOUT");
        intentFilter3_ .addAction("crossboss.WEB_VIEW");
        intentFilter4_ .addAction("crossboss.ACHIEVEMENT_UPDATE");
        intentFilter5_ .addAction("crossboss.SOCKET_DISCONNECTED");
        intentFilter6_ .addAction("crossboss.RECEIVED_UNIVERSAL_ERROR");
        intentFilter7_ .addAction("crossboss.GOOGLE_SERVICES_ERROR");
        // Each receiver may fire as soon as it is registered, even before the layout is set. Every
        // registration here is matched by an unregister call in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(socketReconnectingReceiver_, intentFilter1_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onLogoutReceiver_, intentFilter2_);
        LocalBroadcastManager.getInstance(this).registerReceiver(showWebViewReceiver_, intentFilter3_);
        LocalBroadcastManager.getInstance(this).registerReceiver(achievementsChangedReceiver_, intentFilter4_);
        LocalBroadcastManager.getInstance(this).registerReceiver(socketDisconnectedReceiver_, intentFilter5_);
        LocalBroadcastManager.getInstance(this).registerReceiver(universalErrorReceiverReceiver_, intentFilter6_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onGoogleErrorReceiver_, intentFilter7_);
    }

    /**
     * Each setContentView overload notifies listeners after the view is set, so onViewChanged sees
     * the new hierarchy. An overload that skipped the notify would leave the settings action
     * without a handler.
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
     * IntentBuilder_ already targets this activity class; callers chain matchType and then start.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * Builds from a fragment so that startForResult returns the result to that fragment.
     */
    public static IntentBuilder_ intent(Fragment fragmentSupport) {
        return new IntentBuilder_(fragmentSupport);
    }

    /**
     * Returns null when no bean of that class has been put.
     */
    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Looks up the settings action in whatever layout was just set. A layout without
        // notification_info_action passes the null check and leaves no handler bound.
        View view_notification_info_transfer_action = hasViews.internalFindViewById(R.id.notification_info_action);
        if (view_notification_info_transfer_action!= null) {
            view_notification_info_transfer_action.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    openSettings();
                }
            }
            );
        }
    }

    /**
     * Called from init_ and from setIntent, so a replaced intent refreshes matchType. A missing
     * bundle or missing key leaves the current value untouched, and a stored value of another type
     * throws ClassCastException at the cast.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(MATCH_TYPE_EXTRA)) {
                matchType = ((MatchType) extras_.getSerializable(MATCH_TYPE_EXTRA));
            }
        }
    }

    /**
     * Keeps matchType in step with the intent each time setIntent is called.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregisters all seven receivers before super.onDestroy, so no broadcast reaches a
        // destroyed activity; this list must mirror the registrations in init_.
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
        // Queues the parent's dialog code on the UI thread with a zero delay, so this may be
        // called from background handlers.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NotificationRemindActivity_.super.showAchievementDialog(achievement);
            }

        }
        , 0);
    }

    /**
     * Same UI-thread hand-off as the method above, so toasts can be requested from the
     * background-run handlers.
     */
    @Override
    protected void showToast(final String string) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NotificationRemindActivity_.super.showToast(string);
            }

        }
        , 0);
    }

    @Override
    protected void showToast(final int resId) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NotificationRemindActivity_.super.showToast(resId);
            }

        }
        , 0);
    }

    /**
     * The varargs array is captured by reference, so changing it after the call but before the
     * task runs changes what is shown.
     */
    @Override
    public void showInfoDialog(final int titleId, final Object... values) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NotificationRemindActivity_.super.showInfoDialog(titleId, values);
            }

        }
        , 0);
    }

    /**
     * Same UI-thread hand-off as the other dialog methods.
     */
    @Override
    public void showInfoDialogWithExit(final int titleId) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NotificationRemindActivity_.super.showInfoDialogWithExit(titleId);
            }

        }
        , 0);
    }

    @Override
    public void showInfoDialog(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NotificationRemindActivity_.super.showInfoDialog(message);
            }

        }
        , 0);
    }

    @Override
    public void showInfoDialog(final String message, final String buttonText) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NotificationRemindActivity_.super.showInfoDialog(message, buttonText);
            }

        }
        , 0);
    }

    /**
     * Both loading-dialog calls go through the same UI-thread hand-off as the other dialogs.
     */
    @Override
    public void dismissLoadingDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NotificationRemindActivity_.super.dismissLoadingDialog();
            }

        }
        , 0);
    }

    @Override
    public void showLoadingDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NotificationRemindActivity_.super.showLoadingDialog();
            }

        }
        , 0);
    }

    /**
     * Hands resultCode and requestCode unchanged to the parent on the UI thread.
     */
    @Override
    protected void showGoogleError(final int resultCode, final int requestCode) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NotificationRemindActivity_.super.showGoogleError(resultCode, requestCode);
            }

        }
        , 0);
    }

    @Override
    protected void socketReconnecting() {
        // Runs the parent handler on a BackgroundExecutor worker, so the receiver's main-thread
        // onReceive returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                // Any Throwable goes to the default uncaught-exception handler, so failures in
                // background handlers reach the app's crash handling instead of being lost in the
                // executor.
                try {
                    NotificationRemindActivity_.super.socketReconnecting();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Same background dispatch as socketReconnecting; the logout intent is captured and passed
     * through unchanged.
     */
    @Override
    protected void onLogout(final Intent logoutIntent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    NotificationRemindActivity_.super.onLogout(logoutIntent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Also runs off the UI thread, so the parent method must itself move any view work back to the
     * UI thread.
     */
    @Override
    protected void showWebView(final Intent webIntent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    NotificationRemindActivity_.super.showWebView(webIntent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Background dispatch with the intent that carried the achievement update.
     */
    @Override
    protected void achievementsChanged(final Intent parcelIntent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    NotificationRemindActivity_.super.achievementsChanged(parcelIntent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Background dispatch for the socket-disconnected broadcast, with the same exception routing.
     */
    @Override
    protected void socketDisconnected(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    NotificationRemindActivity_.super.socketDisconnected(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Package-private to match the parent's visibility; the error intent is forwarded unchanged.
     */
    @Override
    void universalErrorReceiver(final Intent resultIntent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    NotificationRemindActivity_.super.universalErrorReceiver(resultIntent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * No receiver calls this; it gets the same background dispatch for any caller that passes an
     * achievement id.
     */
    @Override
    protected void loadNewAchievementData(final long achievementId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    NotificationRemindActivity_.super.loadNewAchievementData(achievementId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Background dispatch for the Google services error broadcast.
     */
    @Override
    protected void onGoogleError(final Intent googleIntent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    NotificationRemindActivity_.super.onGoogleError(googleIntent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds the launch intent for this activity and picks the right starter for the caller's
     * context.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NotificationRemindActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context, so the fragment needs to be
            // attached when this builder is created.
            super(fragment.getActivity(), NotificationRemindActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment caller receives the result itself. Otherwise, an Activity context goes
            // through ActivityCompat together with any options held in lastOptions.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context cannot receive results, so requestCode and
                    // lastOptions are not used here.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores matchType as a Serializable extra under MATCH_TYPE_EXTRA, which injectExtras_
         * reads back.
         */
        public IntentBuilder_ matchType(MatchType matchType) {
            return super.extra(MATCH_TYPE_EXTRA, matchType);
        }

    }

}
