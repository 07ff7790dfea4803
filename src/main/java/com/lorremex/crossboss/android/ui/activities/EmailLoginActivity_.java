/*
 * Wraps the email login screen so that its fields, click handlers, helper singletons and broadcast
 * receivers are wired in before the screen's own logic runs. onCreate puts this instance's
 * view-change notifier in place, and init_ then fills the helper fields, reads the intent extra
 * and registers fourteen local broadcast receivers before the parent's onCreate runs. Setting the
 * layout fires onViewChanged, which binds the views, attaches the click listeners and finally
 * calls afterViews. Each incoming broadcast calls an overridden handler that runs the parent's
 * logic on a background thread, while dialog and toast overrides move the parent's UI code onto
 * the main thread. onDestroy unregisters every receiver that init_ registered.
 */
package com.lorremex.crossboss.android.ui.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.analytics.TrackingManager_;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager_;
import com.lorremex.crossboss.android.helper.SystemKeyboardHelper_;
import com.lorremex.crossboss.android.helper.game.AchievementHelper_;
import com.lorremex.crossboss.android.helper.game.CrosswordFilesHelper_;
import com.lorremex.crossboss.android.helper.purchase.Billing_;
import com.lorremex.crossboss.android.helper.ui.DialogHelper_;
import com.lorremex.crossboss.api.CrossBossClient_;
import com.lorremex.crossboss.api.service.LoginServiceImpl_;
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
 * Subclass of EmailLoginActivity that callers start through intent(...) instead of the parent
 * class. It implements BeanHolder to keep per-activity objects, and HasViews plus
 * OnViewChangedListener to bind views once the layout exists.
 */
public final class EmailLoginActivity_ extends EmailLoginActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Extra key for the boolean copied into isNotificationShown. The builder's isNotificationShown
     * method writes the same literal, so both sides must change together.
     */
    public static final String IS_NOTIFICATION_SHOWN_EXTRA = "notified";
    /**
     * Notifier owned by this instance. Listeners registered during init_ land here, and each
     * setContentView override fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Per-activity object store behind getBean and putBean, keyed by class, so each class holds at
     * most one object.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current static one and keeps the previous notifier.
        // That way the registerOnViewChangedListener call inside init_ attaches this activity to
        // its own notifier, not to whatever was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection runs before super.onCreate, so the parent's onCreate already sees the helper
        // fields, the extra value and the registered receivers.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back the notifier that was current before, so this activity's notifier does not
        // stay current once creation is done.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the notifier swap still reaches onViewChanged, because the
        // override below notifies onViewChangedNotifier_ directly.
        setContentView(R.layout.activity_email_login);
    }

    /**
     * Fills the parent's dependency fields from singleton getters, copies intent extras, and pairs
     * each action filter with its receiver. This must finish before any broadcast can reach the
     * screen.
     */
    private void init_(Bundle savedInstanceState) {
        // Registers this activity as a listener on whichever notifier is current. onCreate makes
        // that onViewChangedNotifier_ just before calling this method.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each helper comes from its class's getInstance_ method with this activity as context.
        // The three that take a second argument receive null here.
        client = CrossBossClient_.getInstance_(this);
        dialogHelper = DialogHelper_.getInstance_(this, null);
        achievementHelper = AchievementHelper_.getInstance_(this);
        trackingManager = TrackingManager_.getInstance_(this);
        crosswordFilesHelper = CrosswordFilesHelper_.getInstance_(this);
        prefs = SharedPreferenceManager_.getInstance_(this);
        billing = Billing_.getInstance_(this);
        systemKeyboardHelper = SystemKeyboardHelper_.getInstance_(this, null);
        loginService = LoginServiceImpl_.getInstance_(this, null);
        // The extras are read before the filters are registered, so isNotificationShown is set
        // before any receiver can fire.
        injectExtras_();
        // Every filter field is created when the instance is built. By the time this runs, each is
        // an empty IntentFilter that only needs its actions added.
        intentFilter1_.addAction("crossboss.SOCKET_RECONNECTING");
        intentFilter2_.addAction("crossboss.LOGOUT");
        intentFilter3_.addAction("crossboss.WEB_VIEW");
        intentFilter4_.addAction("crossboss.ACHIEVEMENT_UPDATE");
        intentFilter5_.addAction("crossboss.SOCKET_DISCONNECTED");
        intentFilter6_.addAction("crossboss.RECEIVED_UNIVERSAL_ERROR");
        intentFilter7_.addAction("crossboss.GOOGLE_SERVICES_ERROR");
        // The reconnecting action is also in intentFilter1_. One such broadcast therefore reaches
        // both socketReconnectingReceiver_ and onConnectionChangedReceiver_, so socketReconnecting
        // and onConnectionChanged both run.
        intentFilter8_.addAction("crossboss.SOCKET_RECONNECTING");
        intentFilter8_.addAction("crossboss.SOCKET_CONNECTED");
        intentFilter9_.addAction("crossboss.NEED_ALIAS");
        intentFilter10_.addAction("crossboss.LOGIN_FAIL");
        intentFilter11_.addAction("crossboss.LOGIN_OK");
        intentFilter12_.addAction("crossboss.RECEIVED_ERROR");
        intentFilter13_.addAction("crossboss.FORGOT_PASSWORD");
        intentFilter14_.addAction("crossboss.NEED_VERIFICATION");
        // Registration goes through LocalBroadcastManager, so only broadcasts sent in-process
        // through the same manager reach these receivers. Their onReceive calls run on the main
        // thread.
        LocalBroadcastManager.getInstance(this).registerReceiver(socketReconnectingReceiver_, intentFilter1_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onLogoutReceiver_, intentFilter2_);
        LocalBroadcastManager.getInstance(this).registerReceiver(showWebViewReceiver_, intentFilter3_);
        LocalBroadcastManager.getInstance(this).registerReceiver(achievementsChangedReceiver_, intentFilter4_);
        LocalBroadcastManager.getInstance(this).registerReceiver(socketDisconnectedReceiver_, intentFilter5_);
        LocalBroadcastManager.getInstance(this).registerReceiver(universalErrorReceiverReceiver_, intentFilter6_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onGoogleErrorReceiver_, intentFilter7_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onConnectionChangedReceiver_, intentFilter8_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onNeedAliasReceiver_, intentFilter9_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onLoginFailReceiver_, intentFilter10_);
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiverReceiver_, intentFilter11_);
        LocalBroadcastManager.getInstance(this).registerReceiver(errorReceiverReceiver_, intentFilter12_);
        LocalBroadcastManager.getInstance(this).registerReceiver(okReceiverReceiver_, intentFilter13_);
        LocalBroadcastManager.getInstance(this).registerReceiver(needAliasReceiverReceiver_, intentFilter14_);
    }

    /**
     * Every setContentView variant calls the parent first and then notifies listeners. That keeps
     * view lookups in onViewChanged after the views exist, whichever overload the caller uses.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Same ordering as the layout-id overload: content first, then notification.
     */
    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Same ordering again for a bare view with no layout params.
     */
    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for starting this screen from a Context. Chain extras on the returned builder,
     * then start it.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * Starts from a support Fragment. A later startForResult sends the result back to that
     * fragment instead of its activity.
     */
    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    /**
     * Unchecked cast of the stored object. A class never passed to putBean yields null.
     */
    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    /**
     * Putting a second object for the same class replaces the first.
     */
    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * Runs each time the notifier fires, which is once per setContentView call, so views are
     * looked up again and listeners attached again each time.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the layout uses that widget type for the id. If an id is missing, its
        // field becomes null.
        root = ((ConstraintLayout) hasViews.internalFindViewById(R.id.root));
        emailEdit = ((EditText) hasViews.internalFindViewById(R.id.email_edit));
        passwordEdit = ((EditText) hasViews.internalFindViewById(R.id.password_edit));
        {
            // Both buttons are looked up before any listener is attached. Each is checked for null
            // separately, so a layout without one of them still binds the other.
            View view = hasViews.internalFindViewById(R.id.login_button);
            View view_ = hasViews.internalFindViewById(R.id.forgot_password_button);
            // The login button's click goes straight to the parent's login method on the main
            // thread.
            if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    EmailLoginActivity_.this.login();
                }

            }
            );
            }
            // The forgot-password button routes its click to the parent's forgotPassword.
            if (view_!= null) {
            view_.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    EmailLoginActivity_.this.forgotPassword();
                }

            }
            );
            }
        }
        // afterViews runs only after every field and listener above is set, so it can use root,
        // emailEdit and passwordEdit.
        afterViews();
    }

    /**
     * Copies the boolean extra into isNotificationShown. If there are no extras, or the key is
     * absent, the field keeps its current value. For example, an intent built with
     * isNotificationShown(true) leaves the field true.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Checking containsKey first keeps a missing key from overwriting the field with
            // getBoolean's false default.
            if (extras_.containsKey(IS_NOTIFICATION_SHOWN_EXTRA)) {
                isNotificationShown = extras_.getBoolean(IS_NOTIFICATION_SHOWN_EXTRA);
            }
        }
    }

    /**
     * Replacing the intent reads the extras again, so isNotificationShown follows the newest
     * intent.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Each filter is a final field created when the instance is built, before onCreate. init_ only
     * adds actions to it.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Each receiver only forwards to an overridden handler further down, and that handler moves
     * the parent's logic off the main thread. This receiver ignores the intent, because
     * socketReconnecting takes no argument.
     */
    private final BroadcastReceiver socketReconnectingReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            EmailLoginActivity_.this.socketReconnecting();
        }

    }
    ;
    private final IntentFilter intentFilter2_ = new IntentFilter();
    /**
     * Passes the full logout intent through, so the parent can read its extras.
     */
    private final BroadcastReceiver onLogoutReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            EmailLoginActivity_.this.onLogout(intent);
        }

    }
    ;
    private final IntentFilter intentFilter3_ = new IntentFilter();
    private final BroadcastReceiver showWebViewReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            EmailLoginActivity_.this.showWebView(intent);
        }

    }
    ;
    private final IntentFilter intentFilter4_ = new IntentFilter();
    private final BroadcastReceiver achievementsChangedReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            EmailLoginActivity_.this.achievementsChanged(intent);
        }

    }
    ;
    private final IntentFilter intentFilter5_ = new IntentFilter();
    private final BroadcastReceiver socketDisconnectedReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            EmailLoginActivity_.this.socketDisconnected(intent);
        }

    }
    ;
    private final IntentFilter intentFilter6_ = new IntentFilter();
    private final BroadcastReceiver universalErrorReceiverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            EmailLoginActivity_.this.universalErrorReceiver(intent);
        }

    }
    ;
    private final IntentFilter intentFilter7_ = new IntentFilter();
    private final BroadcastReceiver onGoogleErrorReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            EmailLoginActivity_.this.onGoogleError(intent);
        }

    }
    ;
    /**
     * Listens for both the reconnecting and the connected actions. onConnectionChanged gets no
     * intent, so it cannot tell which of the two arrived.
     */
    private final IntentFilter intentFilter8_ = new IntentFilter();
    private final BroadcastReceiver onConnectionChangedReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            EmailLoginActivity_.this.onConnectionChanged();
        }

    }
    ;
    private final IntentFilter intentFilter9_ = new IntentFilter();
    private final BroadcastReceiver onNeedAliasReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            EmailLoginActivity_.this.onNeedAlias(intent);
        }

    }
    ;
    private final IntentFilter intentFilter10_ = new IntentFilter();
    private final BroadcastReceiver onLoginFailReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            EmailLoginActivity_.this.onLoginFail(intent);
        }

    }
    ;
    private final IntentFilter intentFilter11_ = new IntentFilter();
    private final BroadcastReceiver loginReceiverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            EmailLoginActivity_.this.loginReceiver(intent);
        }

    }
    ;
    private final IntentFilter intentFilter12_ = new IntentFilter();
    private final BroadcastReceiver errorReceiverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            EmailLoginActivity_.this.errorReceiver(intent);
        }

    }
    ;
    private final IntentFilter intentFilter13_ = new IntentFilter();
    private final BroadcastReceiver okReceiverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            EmailLoginActivity_.this.okReceiver(intent);
        }

    }
    ;
    private final IntentFilter intentFilter14_ = new IntentFilter();
    private final BroadcastReceiver needAliasReceiverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            EmailLoginActivity_.this.needAliasReceiver(intent);
        }

    }
    ;

    /**
     * Unregisters all fourteen receivers before the parent's teardown, so no broadcast reaches a
     * destroyed activity. Each object here matches one registered in init_.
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
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onConnectionChangedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onNeedAliasReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onLoginFailReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiverReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(errorReceiverReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(okReceiverReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(needAliasReceiverReceiver_);
        // The parent's onDestroy runs last, after no receiver is listening any more.
        super.onDestroy();
    }

    /**
     * The dialog and toast overrides below hand the parent's call to UiThreadExecutor with zero
     * delay, so the UI work runs on the main thread. The background handlers can therefore call
     * them safely.
     */
    @Override
    public void showAchievementDialog(final Achievement achievement) {
        // The empty string is the task id passed to the executor. The final zero is the delay in
        // milliseconds.
        UiThreadExecutor.runTask("", new Runnable() {

        @Override
        public void run() {
                EmailLoginActivity_ .super.showAchievementDialog(achievement);
        }
    }, 0);
    }

    /**
     * Same main-thread hand-off for a text toast. The message is captured as a final variable for
     * the runnable.
     */
    @Override
    protected void showToast(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {

        @Override
        public void run() {
                EmailLoginActivity_ .super.showToast(message);
        }
    }, 0);
    }

    /**
     * Resource-id variant of the toast, with the same hand-off to the main thread.
     */
    @Override
    protected void showToast(final int textResource) {
        UiThreadExecutor.runTask("", new Runnable() {

        @Override
        public void run() {
                EmailLoginActivity_ .super.showToast(textResource);
        }
    }, 0);
    }

    /**
     * The varargs params array is captured as it is and passed unchanged to the parent once the
     * runnable runs.
     */
    @Override
    public void showInfoDialog(final int contentResourceId, final Object... params) {
        UiThreadExecutor.runTask("", new Runnable() {

        @Override
        public void run() {
                EmailLoginActivity_ .super.showInfoDialog(contentResourceId, params);
        }
    }, 0);
    }

    /**
     * Main-thread hand-off for the info dialog with exit, passing only the resource id.
     */
    @Override
    public void showInfoDialogWithExit(final int contentResourceId) {
        UiThreadExecutor.runTask("", new Runnable() {

        @Override
        public void run() {
                EmailLoginActivity_ .super.showInfoDialogWithExit(contentResourceId);
        }
    }, 0);
    }

    /**
     * Plain-text info dialog, shown on the main thread.
     */
    @Override
    public void showInfoDialog(final String content) {
        UiThreadExecutor.runTask("", new Runnable() {

        @Override
        public void run() {
                EmailLoginActivity_ .super.showInfoDialog(content);
        }
    }, 0);
    }

    /**
     * Info dialog with custom button text, also moved to the main thread.
     */
    @Override
    public void showInfoDialog(final String message, final String buttonText) {
        UiThreadExecutor.runTask("", new Runnable() {

        @Override
        public void run() {
                EmailLoginActivity_ .super.showInfoDialog(message, buttonText);
        }
    }, 0);
    }

    /**
     * Dismiss and show both go through the same executor, on the main thread.
     */
    @Override
    public void dismissLoadingDialog() {
        UiThreadExecutor.runTask("", new Runnable() {

        @Override
        public void run() {
                EmailLoginActivity_ .super.dismissLoadingDialog();
        }
    }, 0);
    }

    /**
     * Shows the loading dialog on the main thread. The dismiss call above uses the same path.
     */
    @Override
    public void showLoadingDialog() {
        UiThreadExecutor.runTask("", new Runnable() {

        @Override
        public void run() {
                EmailLoginActivity_ .super.showLoadingDialog();
        }
    }, 0);
    }

    /**
     * Both codes are captured as they are and passed unchanged to the parent's Google error
     * display.
     */
    @Override
    protected void showGoogleError(final int resultCode, final int requestCode) {
        UiThreadExecutor.runTask("", new Runnable() {

        @Override
        public void run() {
                EmailLoginActivity_ .super.showGoogleError(resultCode, requestCode);
        }
    }, 0);
    }

    /**
     * Builds the dialog on the main thread with the given extra notification text.
     */
    @Override
    protected void createDialog(final String additionalNotification) {
        UiThreadExecutor.runTask("", new Runnable() {

        @Override
        public void run() {
                EmailLoginActivity_ .super.createDialog(additionalNotification);
        }
    }, 0);
    }

    /**
     * Clears the info dialog on the main thread, like the other UI overrides.
     */
    @Override
    protected void cleanInfoDialog() {
        UiThreadExecutor.runTask("", new Runnable() {

        @Override
        public void run() {
                EmailLoginActivity_ .super.cleanInfoDialog();
        }
    }, 0);
    }

    /**
     * This override and the ones below run the parent's handler as a BackgroundExecutor task with
     * zero delay. The broadcast callback on the main thread returns at once, and the handler's
     * work runs on a worker thread.
     */
    @Override
    protected void socketReconnecting() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

        @Override
        public void execute() {
            try {
                EmailLoginActivity_ .super.socketReconnecting();
            } catch (Throwable e) {
                // Any throwable from the parent's handler goes to the default uncaught-exception
                // handler, together with the worker thread, instead of being swallowed inside the
                // task.
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }
    });
    }

    /**
     * Runs the parent's logout handling on a worker thread.
     */
    @Override
    protected void onLogout(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

        @Override
        public void execute() {
            try {
                EmailLoginActivity_ .super.onLogout(intent);
            } catch (Throwable e) {
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }
    });
    }

    /**
     * The parent's showWebView starts on a worker thread, so any view work it does has to go
     * through the UI-thread overrides above.
     */
    @Override
    protected void showWebView(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

        @Override
        public void execute() {
            try {
                EmailLoginActivity_ .super.showWebView(intent);
            } catch (Throwable e) {
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }
    });
    }

    /**
     * Achievement updates are processed in the background with the broadcast intent.
     */
    @Override
    protected void achievementsChanged(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

        @Override
        public void execute() {
            try {
                EmailLoginActivity_ .super.achievementsChanged(intent);
            } catch (Throwable e) {
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }
    });
    }

    /**
     * Disconnect handling runs in the background with the intent that was received.
     */
    @Override
    protected void socketDisconnected(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

        @Override
        public void execute() {
            try {
                EmailLoginActivity_ .super.socketDisconnected(intent);
            } catch (Throwable e) {
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }
    });
    }

    /**
     * This handler and the package-private ones below are wrapped in the same background pattern
     * as the protected handlers.
     */
    @Override
    void universalErrorReceiver(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

        @Override
        public void execute() {
            try {
                EmailLoginActivity_ .super.universalErrorReceiver(intent);
            } catch (Throwable e) {
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }
    });
    }

    /**
     * Not tied to any receiver here. It moves the parent's achievement load for the given id off
     * the main thread whenever it is called.
     */
    @Override
    protected void loadNewAchievementData(final long achieveId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

        @Override
        public void execute() {
            try {
                EmailLoginActivity_ .super.loadNewAchievementData(achieveId);
            } catch (Throwable e) {
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }
    });
    }

    /**
     * Google error broadcasts are handled off the main thread. Showing the error goes back through
     * showGoogleError's main-thread wrapper.
     */
    @Override
    protected void onGoogleError(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

        @Override
        public void execute() {
            try {
                EmailLoginActivity_ .super.onGoogleError(intent);
            } catch (Throwable e) {
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }
    });
    }

    /**
     * Runs for both the connected and the reconnecting actions, because intentFilter8_ holds both.
     */
    @Override
    protected void onConnectionChanged() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

        @Override
        public void execute() {
            try {
                EmailLoginActivity_ .super.onConnectionChanged();
            } catch (Throwable e) {
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }
    });
    }

    /**
     * Reached from the NEED_ALIAS action through onNeedAliasReceiver_.
     */
    @Override
    void onNeedAlias(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

        @Override
        public void execute() {
            try {
                EmailLoginActivity_ .super.onNeedAlias(intent);
            } catch (Throwable e) {
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }
    });
    }

    /**
     * Login-failure handling runs on a worker thread with the failure intent.
     */
    @Override
    void onLoginFail(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

        @Override
        public void execute() {
            try {
                EmailLoginActivity_ .super.onLoginFail(intent);
            } catch (Throwable e) {
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }
    });
    }

    /**
     * Called by the receiver for the LOGIN_OK action.
     */
    @Override
    void loginReceiver(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

        @Override
        public void execute() {
            try {
                EmailLoginActivity_ .super.loginReceiver(intent);
            } catch (Throwable e) {
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }
    });
    }

    /**
     * Called by the receiver for the RECEIVED_ERROR action.
     */
    @Override
    void errorReceiver(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

        @Override
        public void execute() {
            try {
                EmailLoginActivity_ .super.errorReceiver(intent);
            } catch (Throwable e) {
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }
    });
    }

    /**
     * Called by the receiver for the FORGOT_PASSWORD action.
     */
    @Override
    void okReceiver(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

        @Override
        public void execute() {
            try {
                EmailLoginActivity_ .super.okReceiver(intent);
            } catch (Throwable e) {
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }
    });
    }

    /**
     * Called by the receiver for the NEED_VERIFICATION action, not the NEED_ALIAS one.
     */
    @Override
    void needAliasReceiver(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

        @Override
        public void execute() {
            try {
                EmailLoginActivity_ .super.needAliasReceiver(intent);
            } catch (Throwable e) {
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }
    });
    }

    /**
     * HasViews lookup used by onViewChanged. It delegates to findViewById and casts to whatever
     * view type the caller expects.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Fluent builder that targets this activity. It carries the optional notification extra and
     * chooses how to start the screen.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_> {

        /**
         * Set only by the fragment constructor. When it is non-null, startForResult routes through
         * the fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, EmailLoginActivity_.class);
        }

        /**
         * Uses the fragment's host activity as the context, so the fragment should already be
         * attached when this runs.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), EmailLoginActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks the starter in this order: the fragment if one was given, otherwise an Activity
         * context with the request code and options, otherwise a plain start.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                // Only an Activity can receive a result, so only that branch passes requestCode
                // and lastOptions.
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // When the context is not an Activity, requestCode is ignored and no result
                    // comes back.
                    context.startActivity(intent);
                }
            }
            // Returns a PostActivityStarter for the same context in all three branches.
            return new PostActivityStarter(context);
        }

        /**
         * Writes the boolean under the same key that injectExtras_ reads back into
         * isNotificationShown.
         */
        public IntentBuilder_ isNotificationShown(boolean isNotificationShown) {
            return super.extra("notified", isNotificationShown);
        }

    }

}
