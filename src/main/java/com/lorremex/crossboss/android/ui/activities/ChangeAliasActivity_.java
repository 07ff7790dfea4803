/*
 * Builds the runnable form of the alias screen on top of ChangeAliasActivity. During onCreate it
 * assigns service and helper instances, registers one local broadcast receiver per action, and
 * inflates the layout. The layout change notifies onViewChanged, which binds the name field and
 * done button and then calls afterViews. Each incoming broadcast goes from a receiver to an
 * overridden handler that reruns the parent handler on a background task, while dialog, toast and
 * field-update methods are reposted to the UI thread. The receivers stay registered from onCreate
 * until onDestroy, and IntentBuilder_ starts the screen from a context or a fragment.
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
import android.widget.EditText;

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
import com.lorremex.crossboss.api.service.AccountServiceImpl_;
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
 * Launch this class rather than ChangeAliasActivity: ChangeAliasActivity itself never assigns
 * accountService or playerName, and this class assigns both and also listens for the service's
 * replies.
 */
public final class ChangeAliasActivity_
    extends ChangeAliasActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that collects the view listeners registered in init_ and tells them
     * when the content changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean registry keyed by class for the BeanHolder contract; it holds one entry per class, and
     * a later put replaces an earlier one.
     */
    private final Map<Class<?> , Object > beans_ = (new HashMap<Class<?> , Object >());

    /**
     * Swaps this instance's notifier in as the current static one while init_ and super.onCreate
     * run, so registerOnViewChangedListener attaches to onViewChangedNotifier_, and then restores
     * the previous notifier. setContentView comes last, after the dependencies and receivers
     * exist, and its notification triggers onViewChanged and with it afterViews.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_username);
    }

    /**
     * The cast is unchecked: a view of another type only fails where the caller uses the result,
     * such as the EditText cast in onViewChanged.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Runs before super.onCreate, so accountService, prefs and the other helpers are already
     * assigned when the parent's onCreate and any later handler read them.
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
        accountService = AccountServiceImpl_.getInstance_(this, null);
        // Each filter carries exactly one action, so each receiver reacts to one broadcast name.
        // The last three are the alias replies that ChangeAliasActivity handles after doneClicked
        // sends a request.
        intentFilter1_ .addAction("crossboss.SOCKET_RECONNECTING");
        intentFilter2_ .addAction("crossboss.LOGOUT");
        intentFilter3_ .addAction("crossboss.WEB_VIEW");
        intentFilter4_ .addAction("crossboss.ACHIEVEMENT_UPDATE");
        intentFilter5_ .addAction("crossboss.SOCKET_DISCONNECTED");
        intentFilter6_ .addAction("crossboss.RECEIVED_UNIVERSAL_ERROR");
        intentFilter7_ .addAction("crossboss.GOOGLE_SERVICES_ERROR");
        intentFilter8_ .addAction("crossboss.ALIAS_CHANGED");
        intentFilter9_ .addAction("crossboss.ALIAS_TAKEN");
        intentFilter10_ .addAction("crossboss.RECEIVED_ERROR");
        // Registration goes through the process-local LocalBroadcastManager, so only broadcasts
        // sent through that manager inside this app reach these receivers; each registration is
        // undone in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(socketReconnectingReceiver_, intentFilter1_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onLogoutReceiver_, intentFilter2_);
        LocalBroadcastManager.getInstance(this).registerReceiver(showWebViewReceiver_, intentFilter3_);
        LocalBroadcastManager.getInstance(this).registerReceiver(achievementsChangedReceiver_, intentFilter4_);
        LocalBroadcastManager.getInstance(this).registerReceiver(socketDisconnectedReceiver_, intentFilter5_);
        LocalBroadcastManager.getInstance(this).registerReceiver(universalErrorReceiverReceiver_, intentFilter6_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onGoogleErrorReceiver_, intentFilter7_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onAliasChangedReceiver_, intentFilter8_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onAliasTakenReceiver_, intentFilter9_);
        LocalBroadcastManager.getInstance(this).registerReceiver(errorReceiverReceiver_, intentFilter10_);
    }

    /**
     * Every setContentView overload notifies only after the parent has set the content, so the
     * views exist when onViewChanged looks them up. Each call reruns the binding and afterViews,
     * which resets the field to the stored display name.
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
     * Starting point for launching the screen; the builder targets this subclass, which is the one
     * that performs the injection and registration above.
     */
    public static ChangeAliasActivity_.IntentBuilder_ intent(Context context) {
        return new ChangeAliasActivity_.IntentBuilder_(context);
    }

    public static ChangeAliasActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ChangeAliasActivity_.IntentBuilder_(fragment);
    }

    /**
     * Returns whatever putBean stored for exactly that class, or null when nothing was stored,
     * since HashMap.get gives null for a missing key.
     */
    @Override
    @SuppressWarnings("unchecked")
    public<T > T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T > void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * Called through the notifier after the content is set. playerName gets whatever the lookup
     * returns, while the done button is checked first, so a layout without it just gets no click
     * handler. afterViews runs last because it writes into playerName.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        playerName = ((EditText) hasViews.internalFindViewById(R.id.player_name));
        View view_done_button = hasViews.internalFindViewById(R.id.done_button);
        if (view_done_button!= null) {
            view_done_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // A tap starts the validation chain in doneClicked; the outcome arrives later
                    // as a broadcast, not as a return value.
                    ChangeAliasActivity_.this.doneClicked();
                }

            }
            );
        }
        afterViews();
    }

    /**
     * Unregisters all ten receivers before the parent teardown, matching the registrations made in
     * init_, so no broadcast reaches a destroyed activity.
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
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onAliasChangedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onAliasTakenReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(errorReceiverReceiver_);
        super.onDestroy();
    }

    /**
     * Dialog and toast methods from here to setPlayerName defer the parent call to the UI thread
     * through UiThreadExecutor with zero delay, so the background handlers below can call them.
     * Their arguments are captured as final locals for the runnable.
     */
    @Override
    public void showAchievementDialog(final Achievement achievement) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ChangeAliasActivity_.super.showAchievementDialog(achievement);
            }
        }
        , 0L);
    }

    @Override
    protected void showToast(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ChangeAliasActivity_.super.showToast(msg);
            }
        }
        , 0L);
    }

    @Override
    protected void showToast(final int msg) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ChangeAliasActivity_.super.showToast(msg);
            }
        }
        , 0L);
    }

    /**
     * strId and params reach the parent unchanged, only later and on the UI thread.
     */
    @Override
    public void showInfoDialog(final int strId, final Object... params) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ChangeAliasActivity_.super.showInfoDialog(strId, params);
            }
        }
        , 0L);
    }

    @Override
    public void showInfoDialogWithExit(final int strId) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ChangeAliasActivity_.super.showInfoDialogWithExit(strId);
            }
        }
        , 0L);
    }

    @Override
    public void showInfoDialog(final String desc) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ChangeAliasActivity_.super.showInfoDialog(desc);
            }
        }
        , 0L);
    }

    /**
     * ChangeAliasActivity calls this overload for its validation and name-taken messages, so those
     * dialogs are posted to the UI thread even when onAliasTaken runs in the background.
     */
    @Override
    public void showInfoDialog(final String desc, final String positiveButton) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ChangeAliasActivity_.super.showInfoDialog(desc, positiveButton);
            }
        }
        , 0L);
    }

    @Override
    public void dismissLoadingDialog() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ChangeAliasActivity_.super.dismissLoadingDialog();
            }
        }
        , 0L);
    }

    @Override
    public void showLoadingDialog() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ChangeAliasActivity_.super.showLoadingDialog();
            }
        }
        , 0L);
    }

    @Override
    protected void showGoogleError(final int errorCode, final int requestCode) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ChangeAliasActivity_.super.showGoogleError(errorCode, requestCode);
            }
        }
        , 0L);
    }

    /**
     * Lets onAliasChanged, onAliasTaken and errorReceiver, which run on background tasks here,
     * have the EditText written on the UI thread.
     */
    @Override
    protected void setPlayerName(final String name) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ChangeAliasActivity_.super.setPlayerName(name);
            }
        }
        , 0L);
    }

    /**
     * Handlers from here to errorReceiver rerun the parent method on a BackgroundExecutor task
     * with no delay and return at once, so broadcast delivery does not wait on the parent's work.
     */
    @Override
    protected void socketReconnecting() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                // Any Throwable from the parent is handed to the process default
                // uncaught-exception handler, so a failure in background work is reported as an
                // uncaught exception rather than disappearing inside the executor.
                try {
                    ChangeAliasActivity_.super.socketReconnecting();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    protected void onLogout(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ChangeAliasActivity_.super.onLogout(intent);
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
                    ChangeAliasActivity_.super.showWebView(intent);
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
                    ChangeAliasActivity_.super.achievementsChanged(intent);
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
                    ChangeAliasActivity_.super.socketDisconnected(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    void universalErrorReceiver(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ChangeAliasActivity_.super.universalErrorReceiver(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    protected void loadNewAchievementData(final long achivementId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ChangeAliasActivity_.super.loadNewAchievementData(achivementId);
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
                    ChangeAliasActivity_.super.onGoogleError(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * The success reply runs ChangeAliasActivity.onAliasChanged off the main thread. It stores
     * newAlias in prefs there, the field update is reposted to the UI thread by the setPlayerName
     * override, and finish follows on the background thread.
     */
    @Override
    void onAliasChanged(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ChangeAliasActivity_.super.onAliasChanged(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * A taken name reaches the parent on a background task; its suggestion and its dialog are both
     * routed back to the UI thread by the overrides above.
     */
    @Override
    void onAliasTaken(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ChangeAliasActivity_.super.onAliasTaken(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Error replies are decoded in the parent on a background task; for USERNAME_IS_NOT_CHANGED
     * the adjusted newAlias is written back into the field through the UI-thread override.
     */
    @Override
    void errorReceiver(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ChangeAliasActivity_.super.errorReceiver(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Filters and receivers are field initializers, so they exist as soon as the object is
     * constructed, and init_ can add actions to them and register them during onCreate. Each
     * receiver only forwards to the matching overridden handler, which does the thread switch.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver socketReconnectingReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            ChangeAliasActivity_.this.socketReconnecting();
        }

    }
    ;
    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final BroadcastReceiver onLogoutReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            ChangeAliasActivity_.this.onLogout(intent);
        }

    }
    ;
    private final IntentFilter intentFilter3_ = new IntentFilter();
    private final BroadcastReceiver showWebViewReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            ChangeAliasActivity_.this.showWebView(intent);
        }

    }
    ;
    private final IntentFilter intentFilter4_ = new IntentFilter();
    private final BroadcastReceiver achievementsChangedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            ChangeAliasActivity_.this.achievementsChanged(intent);
        }

    }
    ;
    private final IntentFilter intentFilter5_ = new IntentFilter();
    private final BroadcastReceiver socketDisconnectedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            ChangeAliasActivity_.this.socketDisconnected(intent);
        }

    }
    ;
    private final IntentFilter intentFilter6_ = new IntentFilter();
    private final BroadcastReceiver universalErrorReceiverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            ChangeAliasActivity_.this.universalErrorReceiver(intent);
        }

    }
    ;
    private final IntentFilter intentFilter7_ = new IntentFilter();
    private final BroadcastReceiver onGoogleErrorReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            ChangeAliasActivity_.this.onGoogleError(intent);
        }

    }
    ;
    private final IntentFilter intentFilter8_ = new IntentFilter();
    /**
     * This receiver and the next two form the alias flow: success, name-taken and error replies to
     * the request sent from doneClicked.
     */
    private final BroadcastReceiver onAliasChangedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            ChangeAliasActivity_.this.onAliasChanged(intent);
        }

    }
    ;
    private final IntentFilter intentFilter9_ = new IntentFilter();
    private final BroadcastReceiver onAliasTakenReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            ChangeAliasActivity_.this.onAliasTaken(intent);
        }

    }
    ;
    private final IntentFilter intentFilter10_ = new IntentFilter();
    private final BroadcastReceiver errorReceiverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            ChangeAliasActivity_.this.errorReceiver(intent);
        }

    }
    ;

    /**
     * Intent builder bound to this subclass; it remembers a fragment when built from one so that
     * results can be delivered to that fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ChangeAliasActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ChangeAliasActivity_.class);
        }

        /**
         * Uses the fragment's activity as the intent context; the fragment is kept so
         * startForResult can start through it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ChangeAliasActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Chooses how to start, in this order: through the fragment if one was given, through
         * ActivityCompat with the stored options when the context is an Activity, and otherwise
         * with a plain startActivity.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A non-activity context cannot receive results, so this branch drops
                    // requestCode and starts the screen without a result.
                    context.startActivity(intent);
                }
            }
            // Returned for follow-up calls tied to the same context, whichever branch started the
            // activity.
            return new PostActivityStarter(context);
        }

    }

}
