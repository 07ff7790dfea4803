/*
 * Connects ChooseRegistrationActivity to its helpers, its layout views and its local broadcasts.
 * During onCreate it fills the helper fields, gives each of nine intent filters one action, and
 * registers one receiver per filter with LocalBroadcastManager; onDestroy unregisters all nine.
 * Setting the content view fires the view-changed notifier, which binds the pager, the indicator,
 * the text view and the two buttons, and then calls afterViews. Each receiver passes its intent to
 * an overridden handler that reruns the parent logic on a BackgroundExecutor thread. Dialog, toast
 * and loading calls are sent back to the main thread with UiThreadExecutor. IntentBuilder_ starts
 * the screen from a context or from a support fragment.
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
import android.widget.TextView;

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
import com.lorremex.crossboss.api.service.LoginServiceImpl_;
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

/**
 * Implements BeanHolder to store beans for this activity, HasViews so the notifier can look up
 * views through it, and OnViewChangedListener to get a callback once a layout is set.
 */
public final class ChooseRegistrationActivity_ extends ChooseRegistrationActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Private notifier that collects the listeners registered while init_ runs; calling
     * notifyViewChanged on it is what triggers onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean with one entry per class, so a second putBean with the same class
     * replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Each filter is paired with the receiver declared after it. Each receiver only forwards to an
     * overridden handler, and that override, not the receiver, moves the work off the main thread.
     */
    private final BroadcastReceiver socketReconnectingReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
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
    private final BroadcastReceiver loginReceiverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            loginReceiver(intent);
        }

    }
    ;
    private final IntentFilter intentFilter9_ = new IntentFilter();
    private final BroadcastReceiver errorReceiverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            errorReceiver(intent);
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so that anything registering a view-changed listener
        // during init_ and super.onCreate attaches here; the previous notifier is kept so it can
        // be restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the helper fields and broadcast receivers already exist
        // when the parent's onCreate uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the prior notifier before the layout is set, so only the listeners registered
        // above hear the coming view change.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the setContentView override below, which calls notifyViewChanged and so
        // onViewChanged; the view fields stay null until this line runs.
        setContentView(com.lorremex.crossboss.android.R.layout.activity_choose_registration);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: if the view has a different type than the caller's variable, a
        // ClassCastException is thrown at the caller, and a missing id gives null.
        return((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on the notifier that onCreate swapped in, not on the previous one.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        client = CrossBossClient_.getInstance_(this);
        dialogHelper = DialogHelper_.getInstance_(this, null);
        achievementHelper = AchievementHelper_.getInstance_(this);
        trackingManager = TrackingManager_.getInstance_(this);
        crosswordFilesHelper = CrosswordFilesHelper_.getInstance_(this);
        prefs = SharedPreferenceManager_.getInstance_(this);
        billing = Billing_.getInstance_(this);
        loginService = LoginServiceImpl_.getInstance_(this, null);
        prefs = SharedPreferenceManager_.getInstance_(this);
        // Action strings must match the senders' broadcasts exactly; a filter with a different
        // string receives nothing.
        intentFilter1_.addAction("crossboss.SOCKET_RECONNECTING");
        intentFilter2_.addAction("crossboss.LOGOUT");
        intentFilter3_.addAction("crossboss.WEB_VIEW");
        intentFilter4_.addAction("crossboss.ACHIEVEMENT_UPDATE");
        intentFilter5_.addAction("crossboss.SOCKET_DISCONNECTED");
        intentFilter6_.addAction("crossboss.RECEIVED_UNIVERSAL_ERROR");
        intentFilter7_.addAction("crossboss.GOOGLE_SERVICES_ERROR");
        intentFilter8_.addAction("crossboss.LOGIN_OK");
        intentFilter9_.addAction("crossboss.RECEIVED_ERROR");
        // Registered in onCreate and kept until onDestroy, so broadcasts still arrive while the
        // activity is stopped.
        LocalBroadcastManager.getInstance(this).registerReceiver(socketReconnectingReceiver_, intentFilter1_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onLogoutReceiver_, intentFilter2_);
        LocalBroadcastManager.getInstance(this).registerReceiver(showWebViewReceiver_, intentFilter3_);
        LocalBroadcastManager.getInstance(this).registerReceiver(achievementsChangedReceiver_, intentFilter4_);
        LocalBroadcastManager.getInstance(this).registerReceiver(socketDisconnectedReceiver_, intentFilter5_);
        LocalBroadcastManager.getInstance(this).registerReceiver(universalErrorReceiverReceiver_, intentFilter6_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onGoogleErrorReceiver_, intentFilter7_);
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiverReceiver_, intentFilter8_);
        LocalBroadcastManager.getInstance(this).registerReceiver(errorReceiverReceiver_, intentFilter9_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies listeners only after the parent has attached the
        // view, so findViewById in onViewChanged sees the new hierarchy.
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
     * Entry points for starting this screen; with the Fragment overload, a result from
     * startForResult goes to that fragment.
     */
    public static ChooseRegistrationActivity_ .IntentBuilder_ intent(Context context) {
        return new ChooseRegistrationActivity_ .IntentBuilder_(context);
    }

    public static ChooseRegistrationActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new ChooseRegistrationActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public<T >T getBean(Class<T> beanClass) {
        // Returns null when no bean was stored for the class; the cast is unchecked.
        return((T) beans_ .get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_ .put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These four fields take whatever the lookup returns, including null if the layout has no
        // view with that id.
        featuresPager = hasViews.internalFindViewById(com.lorremex.crossboss.android.R.id.all_features_info);
        featuresIndicator = hasViews.internalFindViewById(com.lorremex.crossboss.android.R.id.all_features_info_pager_indicator);
        impatientTextView = hasViews.internalFindViewById(com.lorremex.crossboss.android.R.id.impatient_text);
        trialButton = hasViews.internalFindViewById(com.lorremex.crossboss.android.R.id.try_without_registration_button);
        View view_create_full_account_button = hasViews.internalFindViewById(com.lorremex.crossboss.android.R.id.create_full_account_button);
        // A listener is attached only when the button exists in the inflated layout, so a layout
        // without it does not throw.
        if (trialButton!= null) {
            trialButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    tryWithoutRegistration();
                }

            }
            );
        }
        if (view_create_full_account_button!= null) {
            view_create_full_account_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    createFullAccount();
                }

            }
            );
        }
        // Called last so that afterViews can rely on every field above being bound.
        afterViews();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy; a receiver left registered would keep this activity
        // reachable from LocalBroadcastManager and could fire on a destroyed screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(socketReconnectingReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onLogoutReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(showWebViewReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(achievementsChangedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(socketDisconnectedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(universalErrorReceiverReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onGoogleErrorReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiverReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(errorReceiverReceiver_);
        super.onDestroy();
    }

    @Override
    public void showAchievementDialog(final Achievement achievement) {
        // Posts the parent implementation to the main thread with no delay, so background handlers
        // can trigger UI work; the caller does not wait for it to run.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChooseRegistrationActivity_ . super.showAchievementDialog(achievement);
            }

        }
        , 0);
    }

    @Override
    protected void showToast(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChooseRegistrationActivity_ . super.showToast(message);
            }

        }
        , 0);
    }

    @Override
    protected void showToast(final int resId) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChooseRegistrationActivity_ . super.showToast(resId);
            }

        }
        , 0);
    }

    @Override
    public void showInfoDialog(final int resMessageId, final Object... args) {
        // The args array is captured by reference in the Runnable, so changes made to it before
        // the post runs are visible to the dialog.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChooseRegistrationActivity_ . super.showInfoDialog(resMessageId, args);
            }

        }
        , 0);
    }

    @Override
    public void showInfoDialogWithExit(final int resMessageId) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChooseRegistrationActivity_ . super.showInfoDialogWithExit(resMessageId);
            }

        }
        , 0);
    }

    @Override
    public void showInfoDialog(final String messageText) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChooseRegistrationActivity_ . super.showInfoDialog(messageText);
            }

        }
        , 0);
    }

    @Override
    public void showInfoDialog(final String messageText, final String buttonText) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChooseRegistrationActivity_ . super.showInfoDialog(messageText, buttonText);
            }

        }
        , 0);
    }

    @Override
    public void dismissLoadingDialog() {
        // Posted instead of run directly, so a dismiss queued after a showLoadingDialog on the
        // same handler runs after it and keeps their order.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChooseRegistrationActivity_ . super.dismissLoadingDialog();
            }

        }
        , 0);
    }

    @Override
    public void showLoadingDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChooseRegistrationActivity_ . super.showLoadingDialog();
            }

        }
        , 0);
    }

    @Override
    protected void showGoogleError(final int errorCode, final int requestCode) {
        // errorCode and requestCode are passed unchanged to the parent on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChooseRegistrationActivity_ . super.showGoogleError(errorCode, requestCode);
            }

        }
        , 0);
    }

    @Override
    protected void socketReconnecting() {
        // Runs the parent handler on a BackgroundExecutor thread with no delay, so the broadcast's
        // onReceive returns at once; any Throwable goes to the default uncaught exception handler
        // instead of being lost in the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ChooseRegistrationActivity_ . super.socketReconnecting();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void onLogout(final Intent intent) {
        // Same background hand-off; the intent is captured as final so the task can still read the
        // broadcast's extras after onReceive has returned.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ChooseRegistrationActivity_ . super.onLogout(intent);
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
                    ChooseRegistrationActivity_ . super.showWebView(intent);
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
                    ChooseRegistrationActivity_ . super.achievementsChanged(intent);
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
                    ChooseRegistrationActivity_ . super.socketDisconnected(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void universalErrorReceiver(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ChooseRegistrationActivity_ . super.universalErrorReceiver(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void loadNewAchievementData(final long achievementId) {
        // No broadcast is bound to this method here, but any caller also gets the parent run on a
        // background thread, with achievementId copied into the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ChooseRegistrationActivity_ . super.loadNewAchievementData(achievementId);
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
                    ChooseRegistrationActivity_ . super.onGoogleError(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void loginReceiver(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ChooseRegistrationActivity_ . super.loginReceiver(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void errorReceiver(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ChooseRegistrationActivity_ . super.errorReceiver(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds the Intent for ChooseRegistrationActivity_; the fluent setters come from
     * ActivityIntentBuilder.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ChooseRegistrationActivity_ .IntentBuilder_>
    {

        /**
         * Non-null only when the builder was made from a fragment; startForResult uses it to
         * decide whether the fragment or the context launches the screen.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ChooseRegistrationActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context, so the fragment must be attached
            // when the builder is created.
            super(fragment.getActivity(), ChooseRegistrationActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // This path delivers the result to that fragment's onActivityResult.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    // lastOptions carries any ActivityOptions given to the builder.
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A non-activity context cannot receive results, so requestCode is dropped;
                    // for example, an application context with requestCode 5 just starts the
                    // screen.
                    context.startActivity(intent);
                }
            }
            // The returned starter lets the caller chain a transition animation on the same
            // context.
            return new PostActivityStarter(context);
        }

    }

}
