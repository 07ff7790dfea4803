/*
 * Completes RulesActivity at runtime. init_ fills helper and service fields and registers seven
 * local broadcast receivers before the parent's onCreate. setContentView then triggers
 * onViewChanged, which binds the pager and indicator and calls afterViews. Each receiver forwards
 * its action to an inherited handler, and those handlers are overridden to run on a background
 * executor, while the dialog, toast and loading methods are overridden to run on the UI thread.
 * onDestroy unregisters every receiver registered in init_, and the nested builder starts this
 * activity from a context or a support fragment, optionally for a result.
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
import androidx.viewpager.widget.ViewPager;

import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.analytics.TrackingManager_;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager_;
import com.lorremex.crossboss.android.helper.game.AchievementHelper_;
import com.lorremex.crossboss.android.helper.game.CrosswordFilesHelper_;
import com.lorremex.crossboss.android.helper.purchase.Billing_;
import com.lorremex.crossboss.android.helper.ui.DialogHelper_;
import com.lorremex.crossboss.api.CrossBossClient_;
import com.lorremex.crossboss.api.service.AchievementServiceImpl_;
import com.lorremex.crossboss.entity.Achievement;
import com.zhpan.indicator.IndicatorView;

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

public final class RulesActivity_
    extends RulesActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier first makes the registerOnViewChangedListener call
        // inside init_ attach to it. The old notifier is restored after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last fires onViewChanged only after every dependency exists, so
        // afterViews can already use achievementService when the third page is selected.
        setContentView(R.layout.activity_rules);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Used by onViewChanged through HasViews. A missing id yields null, which the casts there
        // pass through unchanged.
        return findViewById(id);
    }

    /**
     * Every dependency is assigned before super.onCreate, so the parent classes' onCreate can
     * already use client, prefs, billing and the other helpers.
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
        achievementService = AchievementServiceImpl_.getInstance_(this, null);
        {
            // Each filter carries exactly one action, so each receiver hears only its own
            // broadcast: reconnecting, logout, web view, achievement update, disconnected,
            // universal error, or the Google services error.
            intentFilter1_.addAction("crossboss.SOCKET_RECONNECTING");
            intentFilter2_.addAction("crossboss.LOGOUT");
            intentFilter3_.addAction("crossboss.WEB_VIEW");
            intentFilter4_.addAction("crossboss.ACHIEVEMENT_UPDATE");
            intentFilter5_.addAction("crossboss.SOCKET_DISCONNECTED");
            intentFilter6_.addAction("crossboss.RECEIVED_UNIVERSAL_ERROR");
            intentFilter7_.addAction("crossboss.GOOGLE_SERVICES_ERROR");
            // All seven registrations happen on each onCreate and are undone in onDestroy. The
            // filters and receivers are field initializers, so they exist here even though they
            // are declared further down.
            LocalBroadcastManager.getInstance(this).registerReceiver(socketReconnectingReceiver_, intentFilter1_);
            LocalBroadcastManager.getInstance(this).registerReceiver(onLogoutReceiver_, intentFilter2_);
            LocalBroadcastManager.getInstance(this).registerReceiver(showWebViewReceiver_, intentFilter3_);
            LocalBroadcastManager.getInstance(this).registerReceiver(achievementsChangedReceiver_, intentFilter4_);
            LocalBroadcastManager.getInstance(this).registerReceiver(socketDisconnectedReceiver_, intentFilter5_);
            LocalBroadcastManager.getInstance(this).registerReceiver(universalErrorReceiverReceiver_, intentFilter6_);
            LocalBroadcastManager.getInstance(this).registerReceiver(onGoogleErrorReceiver_, intentFilter7_);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies after the layout is in place, so any later call
        // rebinds both views and runs afterViews again, adding another page listener.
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

    public static RulesActivity_ .IntentBuilder_ intent(Context context) {
        return new RulesActivity_ .IntentBuilder_(context);
    }

    public static RulesActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new RulesActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> beanName) {
        // Looks up a bean by its class key. A class that was never put returns null, and the cast
        // is unchecked.
        return((T) beans_.get(beanName));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        // A second put under the same class replaces the earlier bean in the map.
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both views are bound before afterViews, which attaches the page listener and adapter to
        // viewpager and links indicator to it. If either id were missing from the layout, the
        // field would stay null when afterViews uses it.
        viewpager = ((ViewPager) hasViews.internalFindViewById(R.id.viewpager));
        indicator = ((IndicatorView) hasViews.internalFindViewById(R.id.vp_indicator));
        afterViews();
    }

    /**
     * The filters are declared out of numeric order, but all are initialized when the object is
     * constructed, so their position has no effect.
     */
    private IntentFilter intentFilter2_ = new IntentFilter();
    private IntentFilter intentFilter6_ = new IntentFilter();
    private IntentFilter intentFilter7_ = new IntentFilter();

    @Override
    public void onDestroy() {
        // Unregisters the same seven receivers registered in init_, before the parent's onDestroy
        // runs.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(socketReconnectingReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onLogoutReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(showWebViewReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(achievementsChangedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(socketDisconnectedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(universalErrorReceiverReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onGoogleErrorReceiver_);
        super.onDestroy();
    }

    private BroadcastReceiver socketReconnectingReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            // onReceive runs on the main thread, and socketReconnecting is overridden below to
            // move its work to a background executor.
            socketReconnecting();
        }

    };
    private BroadcastReceiver onLogoutReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast intent is passed through unchanged to the overridden onLogout.
            onLogout(intent);
        }

    };
    private IntentFilter intentFilter4_ = new IntentFilter();
    private IntentFilter intentFilter1_ = new IntentFilter();

    @Override
    public void showAchievementDialog(final Achievement achievement) {
        Runnable task_ = new Runnable() {


            @Override
            public void run() {
                // achievement is captured as final so the Runnable can pass it to the parent when
                // the UI thread runs the task.
                RulesActivity_.super.showAchievementDialog(achievement);
            }

        }
;
        // UiThreadExecutor hands the task to the main thread with no delay, so background handlers
        // in this class can show dialogs without touching views themselves.
        UiThreadExecutor.runTask("", task_, 0L);
    }

    @Override
    protected void showToast(final String text) {
        Runnable task_ = new Runnable() {


            @Override
            public void run() {
                // The same UI-thread hop, applied to toasts given as a string.
                RulesActivity_.super.showToast(text);
            }

        }
;
        UiThreadExecutor.runTask("", task_, 0L);
    }

    @Override
    protected void showToast(final int res) {
        Runnable task_ = new Runnable() {


            @Override
            public void run() {
                // The resource-id variant of the toast, also run on the UI thread.
                RulesActivity_.super.showToast(res);
            }

        }
;
        UiThreadExecutor.runTask("", task_, 0L);
    }

    @Override
    public void showInfoDialog(final int messageRes, final Object ... params) {
        Runnable task_ = new Runnable() {


            @Override
            public void run() {
                // The varargs array is captured as-is and passed unchanged to the parent's
                // overload on the UI thread.
                RulesActivity_.super.showInfoDialog(messageRes, params);
            }

        }
;
        UiThreadExecutor.runTask("", task_, 0L);
    }

    @Override
    public void showInfoDialogWithExit(final int message) {
        Runnable task_ = new Runnable() {


            @Override
            public void run() {
                // Only the thread changes here. What happens when the dialog closes is decided by
                // the parent.
                RulesActivity_.super.showInfoDialogWithExit(message);
            }

        }
;
        UiThreadExecutor.runTask("", task_, 0L);
    }

    @Override
    public void showInfoDialog(final String text) {
        Runnable task_ = new Runnable() {


            @Override
            public void run() {
                // The single-string info dialog is moved to the UI thread like the resource
                // variant.
                RulesActivity_.super.showInfoDialog(text);
            }

        }
;
        UiThreadExecutor.runTask("", task_, 0L);
    }

    @Override
    public void showInfoDialog(final String message, final String btn) {
        Runnable task_ = new Runnable() {


            @Override
            public void run() {
                // The message and button texts are both captured for the UI-thread call.
                RulesActivity_.super.showInfoDialog(message, btn);
            }

        }
;
        UiThreadExecutor.runTask("", task_, 0L);
    }

    @Override
    public void dismissLoadingDialog() {
        Runnable task_ = new Runnable() {


            @Override
            public void run() {
                // Showing and dismissing the loading dialog both go through the UI thread, so
                // either can be called from the background handlers below.
                RulesActivity_.super.dismissLoadingDialog();
            }

        }
;
        UiThreadExecutor.runTask("", task_, 0L);
    }

    @Override
    public void showLoadingDialog() {
        Runnable task_ = new Runnable() {


            @Override
            public void run() {
                RulesActivity_.super.showLoadingDialog();
            }

        }
;
        UiThreadExecutor.runTask("", task_, 0L);
    }

    @Override
    protected void showGoogleError(final int resultCode, final int requestCode) {
        Runnable task_ = new Runnable() {


            @Override
            public void run() {
                // resultCode and requestCode are captured and handed to the parent's handler on
                // the UI thread.
                RulesActivity_.super.showGoogleError(resultCode, requestCode);
            }

        }
;
        UiThreadExecutor.runTask("", task_, 0L);
    }

    @Override
    protected void socketReconnecting() {
        // The parent's socketReconnecting runs on a background executor, so the receiver's
        // onReceive returns at once. Any Throwable goes to the default uncaught-exception handler
        // rather than vanishing with the worker task.
        BackgroundExecutor.Task task_ = new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    RulesActivity_.super.socketReconnecting();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
;
        BackgroundExecutor.execute(task_);
    }

    @Override
    protected void onLogout(final Intent intent) {
        BackgroundExecutor.Task task_ = new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // This runs on a worker thread, so Android's rule that views are touched only
                    // on the main thread applies to the parent's onLogout. The UI-thread overrides
                    // above exist for that view work.
                    RulesActivity_.super.onLogout(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
;
        BackgroundExecutor.execute(task_);
    }

    @Override
    protected void showWebView(final Intent intent) {
        BackgroundExecutor.Task task_ = new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // Uses the same background pattern for the web-view action, with the intent
                    // captured as final for the worker.
                    RulesActivity_.super.showWebView(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
;
        BackgroundExecutor.execute(task_);
    }

    @Override
    protected void achievementsChanged(final Intent intent) {
        BackgroundExecutor.Task task_ = new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // Achievement-update broadcasts are handled on the worker thread, with the
                    // same error routing.
                    RulesActivity_.super.achievementsChanged(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
;
        BackgroundExecutor.execute(task_);
    }

    @Override
    protected void socketDisconnected(final Intent intent) {
        BackgroundExecutor.Task task_ = new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // Disconnect handling uses the same background hop and error routing.
                    RulesActivity_.super.socketDisconnected(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
;
        BackgroundExecutor.execute(task_);
    }

    @Override
    void universalErrorReceiver(final Intent intent) {
        BackgroundExecutor.Task task_ = new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    RulesActivity_.super.universalErrorReceiver(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
;
        BackgroundExecutor.execute(task_);
    }

    @Override
    protected void loadNewAchievementData(final long id) {
        BackgroundExecutor.Task task_ = new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    RulesActivity_.super.loadNewAchievementData(id);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
;
        BackgroundExecutor.execute(task_);
    }

    @Override
    protected void onGoogleError(final Intent data) {
        // The Google-error broadcast's intent reaches the parent as data on a worker thread.
        BackgroundExecutor.Task task_ = new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    RulesActivity_.super.onGoogleError(data);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
;
        BackgroundExecutor.execute(task_);
    }

    /**
     * Each remaining receiver forwards its intent directly to the overridden handler, which then
     * moves to a background thread.
     */
    private BroadcastReceiver showWebViewReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            showWebView(intent);
        }

    };
    private BroadcastReceiver achievementsChangedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            achievementsChanged(intent);
        }

    };
    private IntentFilter intentFilter5_ = new IntentFilter();
    private BroadcastReceiver socketDisconnectedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            socketDisconnected(intent);
        }

    };
    private BroadcastReceiver universalErrorReceiverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            universalErrorReceiver(intent);
        }

    };
    private BroadcastReceiver onGoogleErrorReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            onGoogleError(intent);
        }

    };
    private IntentFilter intentFilter3_ = new IntentFilter();

    public static class IntentBuilder_
        extends ActivityIntentBuilder<RulesActivity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RulesActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // getActivity() gives the base builder its context, and the fragment itself is kept so
            // results can return to it.
            super(fragment.getActivity(), RulesActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A stored fragment takes precedence, so the result is delivered back to that
            // fragment.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A context that is not an Activity cannot receive results, so requestCode is
                    // ignored here and the activity is just started.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
