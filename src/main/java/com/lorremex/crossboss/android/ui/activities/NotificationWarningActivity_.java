/*
 * Adds dependency setup, intent-extra reading, local broadcast receivers, view binding and thread
 * switching on top of NotificationWarningActivity. During onCreate, init_ fetches the helper
 * instances, reads the matchType extra and registers seven receivers. Each receiver forwards one
 * "crossboss.*" action to a superclass handler, and onDestroy unregisters all seven. Setting the
 * layout fires the shared view-change notifier, so onViewChanged binds the permission button.
 * Dialog and toast methods are posted to the main thread, while broadcast handlers and achievement
 * loading run on a background executor, and IntentBuilder_ builds the intent that opens this
 * screen.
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

public final class NotificationWarningActivity_
    extends NotificationWarningActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Key for the MatchType extra; it is the same literal that injectExtras_ reads and
     * IntentBuilder_.matchType writes, so the three must stay in step.
     */
    public final static String MATCH_TYPE_EXTRA = "matchType";
    /**
     * Holds the listeners registered in init_ and tells them about the views each time one of the
     * setContentView overloads runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for getBean and putBean, keyed by class, so a second put for the same class
     * replaces the earlier bean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Each filter starts with no actions; init_ adds exactly one action to it before its receiver
     * is registered.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * onReceive runs on the main thread, but socketReconnecting is overridden below to queue the
     * work on the background executor, so delivery returns at once.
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
     * Handles the logout action; the intent is passed through unchanged and handled off the main
     * thread by the overridden onLogout.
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
     * Achievement updates arrive here and are handled by achievementsChanged on a background
     * thread, which can then use showAchievementDialog to get back to the main thread.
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
     * Handles the universal error action; universalErrorReceiver is package-private, and its
     * override below keeps that access.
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
        // The instance notifier is swapped in before init_ so that the listener registered there
        // joins this activity's notifier, and the previous one is restored after super.onCreate so
        // screens created later are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate, so the superclass onCreate runs before the
        // views exist and before the click listener is bound.
        setContentView(R.layout.notification_warning);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong T shows up as a ClassCastException at the caller, and an id
        // missing from the layout gives null.
        return ((T) findViewById(id));
    }

    /**
     * Order matters: the listener is registered while the instance notifier is active, then fields
     * and extras are filled, and only then are receivers registered, so no broadcast reaches a
     * handler before its fields are set.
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
        // matchType is set here, before super.onCreate runs, so the superclass already sees the
        // value from the launching intent.
        injectExtras_();
        intentFilter1_.addAction("crossboss.SOCKET_RECONNECTING");
        intentFilter2_.addAction("crossboss.LOGOUT");
        intentFilter3_.addAction("crossboss.WEB_VIEW");
        intentFilter4_.addAction("crossboss.ACHIEVEMENT_UPDATE");
        intentFilter5_.addAction("crossboss.SOCKET_DISCONNECTED");
        intentFilter6_.addAction("crossboss.RECEIVED_UNIVERSAL_ERROR");
        intentFilter7_.addAction("crossboss.GOOGLE_SERVICES_ERROR");
        // Registering with LocalBroadcastManager means only broadcasts sent through the same
        // manager inside this app process reach these receivers.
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
        // The notifier runs after the super call in every overload, so the views exist when
        // onViewChanged looks them up.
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
     * Typical use: intent(context).matchType(type) followed by a start call; the Fragment overload
     * below sends any result back to the fragment instead.
     */
    public static NotificationWarningActivity_.IntentBuilder_ intent(Context context) {
        return new NotificationWarningActivity_.IntentBuilder_(context);
    }

    public static NotificationWarningActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new NotificationWarningActivity_.IntentBuilder_(fragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T> T getBean(Class<T> beanClass) {
        // Returns null for a class that was never put.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If the current layout has no such view, the lookup gives null and the button is left
        // unbound rather than failing.
        View view_notification_info_action = hasViews.internalFindViewById(R.id.notification_info_action);
        if (view_notification_info_action!= null) {
            view_notification_info_action.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The click only forwards to the superclass requestPermission.
                    requestPermission();
                }

            }
            );
        }
    }

    private void injectExtras_() {
        // getExtras is null when the intent has no extras; matchType then keeps whatever value it
        // already had.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("matchType")) {
                // A value stored under the key that is not a MatchType throws ClassCastException
                // here; a null value sets matchType to null.
                this.matchType = ((MatchType) extras_.getSerializable("matchType"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading the extras keeps matchType matching the newest intent whenever the intent is
        // replaced through this method.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Removes the same final receiver instances that init_ registered, before super.onDestroy,
        // so no handler runs against a destroyed activity.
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
        // Returns to the caller at once; the superclass method runs later on the main thread, so
        // this can be called from the background handlers below.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NotificationWarningActivity_.super.showAchievementDialog(achievement);
            }

        }, 0L);
    }

    @Override
    protected void showToast(final String message) {
        // Same main-thread hand-off as above; a caller cannot assume the toast is already showing
        // when this returns.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NotificationWarningActivity_.super.showToast(message);
            }

        }, 0L);
    }

    @Override
    protected void showToast(final int message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NotificationWarningActivity_.super.showToast(message);
            }

        }, 0L);
    }

    @Override
    public void showInfoDialog(final int title, final Object...args) {
        // The title and varargs are captured as final, so the superclass sees the values passed at
        // call time when it runs later.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NotificationWarningActivity_.super.showInfoDialog(title, args);
            }

        }, 0L);
    }

    @Override
    public void showInfoDialogWithExit(final int title) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NotificationWarningActivity_.super.showInfoDialogWithExit(title);
            }

        }, 0L);
    }

    @Override
    public void showInfoDialog(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NotificationWarningActivity_.super.showInfoDialog(message);
            }

        }, 0L);
    }

    @Override
    public void showInfoDialog(final String message, final String buttonText) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NotificationWarningActivity_.super.showInfoDialog(message, buttonText);
            }

        }, 0L);
    }

    @Override
    public void dismissLoadingDialog() {
        // Dismissal is queued like the show call, so a showLoadingDialog followed by this from
        // another thread runs in the same order on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NotificationWarningActivity_.super.dismissLoadingDialog();
            }

        }, 0L);
    }

    @Override
    public void showLoadingDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NotificationWarningActivity_.super.showLoadingDialog();
            }

        }, 0L);
    }

    @Override
    protected void showGoogleError(final int errorCode, final int requestCode) {
        // Both codes are captured and handed to the superclass on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NotificationWarningActivity_.super.showGoogleError(errorCode, requestCode);
            }

        }, 0L);
    }

    @Override
    protected void socketReconnecting() {
        // The superclass handler runs on a background thread with no delay; the caller, here the
        // receiver, is not blocked.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    NotificationWarningActivity_.super.socketReconnecting();
                } catch (Throwable e) {
                    // Any Throwable is passed to the default uncaught handler so it is not
                    // silently lost inside the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void onLogout(final Intent intent) {
        // Same background pattern; the intent from the broadcast is captured and handed to the
        // superclass unchanged.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    NotificationWarningActivity_.super.onLogout(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void showWebView(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    NotificationWarningActivity_.super.showWebView(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void achievementsChanged(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    NotificationWarningActivity_.super.achievementsChanged(intent);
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
                    NotificationWarningActivity_.super.socketDisconnected(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void universalErrorReceiver(final Intent intent) {
        // Same background pattern; errors from the handler go to the default uncaught handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    NotificationWarningActivity_.super.universalErrorReceiver(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void loadNewAchievementData(final long achievementId) {
        // Loading an achievement runs off the main thread; showing the result would go through
        // showAchievementDialog, which moves back to the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    NotificationWarningActivity_.super.loadNewAchievementData(achievementId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void onGoogleError(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    NotificationWarningActivity_.super.onGoogleError(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds the intent for this activity, with an optional MatchType extra, and starts it from a
     * Context or a Fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<NotificationWarningActivity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor; null when built from a Context.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NotificationWarningActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses fragment.getActivity() as the context, so the fragment must be attached to an
            // activity when the builder is created.
            super(fragment.getActivity(), NotificationWarningActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Three cases: a fragment gets the result itself; an Activity context starts for
            // result with lastOptions; any other context falls back to startActivity, and no
            // result comes back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // The returned starter is built on the context even when the fragment did the start.
            return new PostActivityStarter(context);
        }

        public NotificationWarningActivity_.IntentBuilder_ matchType(MatchType matchType) {
            // Stores the enum as an extra under the "matchType" key that injectExtras_ reads back.
            return super.extra("matchType", matchType);
        }

    }

}
