/*
 * Account-creation screen that fills the parent's helper fields, listens for eight app-wide local
 * broadcasts, and binds the email and Facebook buttons. init_ runs inside onCreate and registers
 * the receivers; onDestroy unregisters them. Setting the content view triggers onViewChanged,
 * which binds the buttons. Each broadcast is handed to a parent handler that this class reroutes
 * onto a background thread. Dialog, toast and loading-indicator calls are instead queued onto the
 * main thread, so parent code can call them from either thread. IntentBuilder_ launches the screen
 * from a Context or a support Fragment.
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

public final class CreateFullAccountActivity_
    extends CreateFullAccountActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Private notifier for this instance. It holds the listener that init_ registers while
     * onCreate has it swapped in, and it is fired by every setContentView override.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-class bean store for BeanHolder, so each class key maps to at most one object.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Each filter is paired with the receiver declared right after it. Filters start empty and get
     * their single action in init_.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards to the overridden socketReconnecting below. onReceive runs on the main thread, and
     * that override moves the work to a background thread.
     */
    private final BroadcastReceiver socketReconnectingReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            CreateFullAccountActivity_.this.socketReconnecting();
        }

    }
    ;
    private final IntentFilter intentFilter2_ = new IntentFilter();
    /**
     * Passes the whole intent on, so the parent handler can read its extras off the main thread.
     */
    private final BroadcastReceiver onLogoutReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            CreateFullAccountActivity_.this.onLogout(intent);
        }

    }
    ;
    private final IntentFilter intentFilter3_ = new IntentFilter();
    private final BroadcastReceiver showWebViewReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            CreateFullAccountActivity_.this.showWebView(intent);
        }

    }
    ;
    private final IntentFilter intentFilter4_ = new IntentFilter();
    private final BroadcastReceiver achievementsChangedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            CreateFullAccountActivity_.this.achievementsChanged(intent);
        }

    }
    ;
    private final IntentFilter intentFilter5_ = new IntentFilter();
    private final BroadcastReceiver socketDisconnectedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            CreateFullAccountActivity_.this.socketDisconnected(intent);
        }

    }
    ;
    private final IntentFilter intentFilter6_ = new IntentFilter();
    private final BroadcastReceiver universalErrorReceiverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            CreateFullAccountActivity_.this.universalErrorReceiver(intent);
        }

    }
    ;
    private final IntentFilter intentFilter7_ = new IntentFilter();
    private final BroadcastReceiver onGoogleErrorReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            CreateFullAccountActivity_.this.onGoogleError(intent);
        }

    }
    ;
    private final IntentFilter intentFilter8_ = new IntentFilter();
    private final BroadcastReceiver loginReceiverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            CreateFullAccountActivity_.this.loginReceiver(intent);
        }

    }
    ;

    /**
     * The order matters: init_ runs while this notifier is current, super.onCreate runs next, and
     * the view is set only after the previous notifier is restored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before, so it can be put back once
        // super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the helper fields and receivers are already set if the
        // parent's onCreate reads them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below, which notifies onViewChangedNotifier_ and so binds the
        // two buttons in onViewChanged.
        setContentView(R.layout.activity_create_full_account);
    }

    @Override
    public<T extends View > T internalFindViewById(int id) {
        // Unchecked cast. If the caller asks for the wrong view type, the ClassCastException
        // surfaces at the caller, not here.
        return ((T) findViewById(id));
    }

    /**
     * Must only be called from onCreate while onViewChangedNotifier_ is the current notifier,
     * otherwise the listener below lands on a different notifier.
     */
    private void init_(Bundle savedInstanceState) {
        // Registers on whatever notifier is current, which at this point is this instance's own.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Fills fields declared in the parent, which reads them later without null checks of its
        // own.
        client = CrossBossClient_.getInstance_(this);
        dialogHelper = DialogHelper_.getInstance_(this, null);
        achievementHelper = AchievementHelper_.getInstance_(this);
        trackingManager = TrackingManager_.getInstance_(this);
        crosswordFilesHelper = CrosswordFilesHelper_.getInstance_(this);
        prefs = SharedPreferenceManager_.getInstance_(this);
        billing = Billing_.getInstance_(this);
        // Senders must use these exact action strings; a broadcast with any other action reaches
        // none of these receivers.
        intentFilter1_.addAction("crossboss.SOCKET_RECONNECTING");
        intentFilter2_.addAction("crossboss.LOGOUT");
        intentFilter3_.addAction("crossboss.WEB_VIEW");
        intentFilter4_.addAction("crossboss.ACHIEVEMENT_UPDATE");
        intentFilter5_.addAction("crossboss.SOCKET_DISCONNECTED");
        intentFilter6_.addAction("crossboss.RECEIVED_UNIVERSAL_ERROR");
        intentFilter7_.addAction("crossboss.GOOGLE_SERVICES_ERROR");
        intentFilter8_.addAction("crossboss.LOGIN_OK");
        // Receivers stay registered from here until onDestroy, so broadcasts are still handled
        // while the activity is paused or stopped.
        LocalBroadcastManager.getInstance(this).registerReceiver(socketReconnectingReceiver_, intentFilter1_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onLogoutReceiver_, intentFilter2_);
        LocalBroadcastManager.getInstance(this).registerReceiver(showWebViewReceiver_, intentFilter3_);
        LocalBroadcastManager.getInstance(this).registerReceiver(achievementsChangedReceiver_, intentFilter4_);
        LocalBroadcastManager.getInstance(this).registerReceiver(socketDisconnectedReceiver_, intentFilter5_);
        LocalBroadcastManager.getInstance(this).registerReceiver(universalErrorReceiverReceiver_, intentFilter6_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onGoogleErrorReceiver_, intentFilter7_);
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiverReceiver_, intentFilter8_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies only after super has installed the view, so lookups
        // in onViewChanged find the new hierarchy.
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
     * Entry points for starting this screen. Chain builder calls, then start or startForResult.
     */
    public static CreateFullAccountActivity_ .IntentBuilder_ intent(Context context) {
        return new CreateFullAccountActivity_ .IntentBuilder_(context);
    }

    public static CreateFullAccountActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new CreateFullAccountActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public<T> T getBean(Class<T> beanClass) {
        // Returns null when no bean was stored for the class, because HashMap.get yields null for
        // a missing key.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        // A second put for the same class replaces the first bean.
        beans_.put(beanClass, bean);
    }

    /**
     * Called once per setContentView. Each call attaches new click listeners, replacing any
     * previous ones.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        View view_create_email_account_button = hasViews.internalFindViewById(R.id.create_email_account_button);
        View view_create_facebook_account_button = hasViews.internalFindViewById(R.id.create_facebook_account_button);
        // A layout without this id yields null, and the button is then simply left without a
        // handler.
        if (view_create_email_account_button!= null) {
            view_create_email_account_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateFullAccountActivity_.this.createEmailAccount();
                }

            }
            );
        }
        if (view_create_facebook_account_button!= null) {
            view_create_facebook_account_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateFullAccountActivity_.this.createFacebookAccount();
                }

            }
            );
        }
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(socketReconnectingReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onLogoutReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(showWebViewReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(achievementsChangedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(socketDisconnectedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(universalErrorReceiverReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onGoogleErrorReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiverReceiver_);
        super.onDestroy();
    }

    @Override
    public void showAchievementDialog(final Achievement achievement) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CreateFullAccountActivity_.super.showAchievementDialog(achievement);
            }

        }
        , 0);
    }

    @Override
    protected void showToast(final String text) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CreateFullAccountActivity_.super.showToast(text);
            }

        }
        , 0);
    }

    @Override
    protected void showToast(final int resource) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CreateFullAccountActivity_.super.showToast(resource);
            }

        }
        , 0);
    }

    @Override
    public void showInfoDialog(final int resource, final Object... args) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CreateFullAccountActivity_.super.showInfoDialog(resource, args);
            }

        }
        , 0);
    }

    @Override
    public void showInfoDialogWithExit(final int resource) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CreateFullAccountActivity_.super.showInfoDialogWithExit(resource);
            }

        }
        , 0);
    }

    @Override
    public void showInfoDialog(final String text) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CreateFullAccountActivity_.super.showInfoDialog(text);
            }

        }
        , 0);
    }

    @Override
    public void showInfoDialog(final String msg, final String buttonText) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CreateFullAccountActivity_.super.showInfoDialog(msg, buttonText);
            }

        }
        , 0);
    }

    @Override
    public void dismissLoadingDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CreateFullAccountActivity_.super.dismissLoadingDialog();
            }

        }
        , 0);
    }

    @Override
    public void showLoadingDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CreateFullAccountActivity_.super.showLoadingDialog();
            }

        }
        , 0);
    }

    @Override
    protected void showGoogleError(final int errorCode, final int requestCode) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CreateFullAccountActivity_.super.showGoogleError(errorCode, requestCode);
            }

        }
        , 0);
    }

    @Override
    protected void socketReconnecting() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    CreateFullAccountActivity_.super.socketReconnecting();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void onLogout(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    CreateFullAccountActivity_.super.onLogout(intent);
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
                    CreateFullAccountActivity_.super.showWebView(intent);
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
                    CreateFullAccountActivity_.super.achievementsChanged(intent);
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
                    CreateFullAccountActivity_.super.socketDisconnected(intent);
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
                    CreateFullAccountActivity_.super.universalErrorReceiver(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void loadNewAchievementData(final long achievementId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    CreateFullAccountActivity_.super.loadNewAchievementData(achievementId);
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
                    CreateFullAccountActivity_.super.onGoogleError(intent);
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
                    CreateFullAccountActivity_.super.loginReceiver(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds an intent aimed at this class. It remembers a support Fragment, when one is given, so
     * results can be routed back to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<CreateFullAccountActivity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CreateFullAccountActivity_.class);
        }

        /**
         * The fragment's activity becomes the context. The fragment should therefore be attached
         * when the builder is created.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CreateFullAccountActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Chooses how to start in order: through the fragment, through the activity with options,
         * or as a plain start.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                // Going through the fragment sends onActivityResult to the fragment rather than to
                // its host activity.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context cannot receive results, so the request code is
                    // dropped and no result comes back.
                    context.startActivity(intent);
                }
            }
            // Returned in every branch, so callers can chain follow-up calls regardless of which
            // start path was taken.
            return new PostActivityStarter(context);
        }

    }

}
