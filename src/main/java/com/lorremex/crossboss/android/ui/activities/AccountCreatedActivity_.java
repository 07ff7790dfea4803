/*
 * Wires AccountCreatedActivity to its helpers, its layout and eight local broadcasts, and moves
 * its UI and event methods onto suitable threads. onCreate runs init_ first, which fills the
 * inherited helper fields and registers one receiver per action. It then inflates
 * activity_account_created, and the setContentView override triggers onViewChanged to bind views
 * and call afterViews. Each receiver forwards to an overridden handler that runs the inherited
 * version on BackgroundExecutor, while dialog, toast and error methods are queued on the main
 * thread through UiThreadExecutor. onDestroy unregisters every receiver, and IntentBuilder_ starts
 * the screen from a context or a support fragment.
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
import android.widget.Button;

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

public final class AccountCreatedActivity_
    extends AccountCreatedActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered while onCreate has it installed as the current notifier;
     * calling notifyViewChanged on it is what drives onViewChanged after each setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for getBean and putBean, keyed by class, so a second putBean for the same
     * class replaces the first entry.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Each filter is empty until init_ adds its single action; every filter pairs with the
     * receiver declared right after it, and the two are registered together.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * onReceive only forwards; the override of socketReconnecting below decides which thread the
     * inherited handler runs on, and since that handler takes no intent, the broadcast's extras
     * are not passed on.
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier means the registerOnViewChangedListener call in
        // init_, and any made during super.onCreate, land on onViewChangedNotifier_; restoring the
        // previous notifier afterwards leaves other screens untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the injected helpers and the receivers are already
        // set if the base class's onCreate reads them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating after the notifier is restored still reaches onViewChanged, because the
        // setContentView override notifies onViewChangedNotifier_ directly.
        setContentView(R.layout.activity_account_created);
    }

    /**
     * Lets onViewChanged look views up through HasViews; it returns null when the id is not in the
     * current layout.
     */
    @Override
    public <T extends View > T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // This registration, made while the notifier is swapped in, is what later links
        // setContentView to onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        client = CrossBossClient_.getInstance_(this);
        dialogHelper = DialogHelper_.getInstance_(this, null);
        achievementHelper = AchievementHelper_.getInstance_(this);
        trackingManager = TrackingManager_.getInstance_(this);
        crosswordFilesHelper = CrosswordFilesHelper_.getInstance_(this);
        prefs = SharedPreferenceManager_.getInstance_(this);
        billing = Billing_.getInstance_(this);
        // Each filter gets exactly one action, so every receiver reacts to a single broadcast
        // type.
        intentFilter1_.addAction("crossboss.SOCKET_RECONNECTING");
        intentFilter2_.addAction("crossboss.LOGOUT");
        intentFilter3_.addAction("crossboss.WEB_VIEW");
        intentFilter4_.addAction("crossboss.ACHIEVEMENT_UPDATE");
        intentFilter5_.addAction("crossboss.SOCKET_DISCONNECTED");
        intentFilter6_.addAction("crossboss.RECEIVED_UNIVERSAL_ERROR");
        intentFilter7_.addAction("crossboss.GOOGLE_SERVICES_ERROR");
        intentFilter8_.addAction("crossboss.LOGIN_OK");
        // Registration happens in onCreate and is paired with unregistration in onDestroy, so the
        // receivers stay active while the activity is stopped but not yet destroyed.
        LocalBroadcastManager.getInstance(this).registerReceiver(socketReconnectingReceiver_, intentFilter1_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onLogoutReceiver_, intentFilter2_);
        LocalBroadcastManager.getInstance(this).registerReceiver(showWebViewReceiver_, intentFilter3_);
        LocalBroadcastManager.getInstance(this).registerReceiver(achievementsChangedReceiver_, intentFilter4_);
        LocalBroadcastManager.getInstance(this).registerReceiver(socketDisconnectedReceiver_, intentFilter5_);
        LocalBroadcastManager.getInstance(this).registerReceiver(universalErrorReceiverReceiver_, intentFilter6_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onGoogleErrorReceiver_, intentFilter7_);
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiverReceiver_, intentFilter8_);
    }

    /**
     * All three overloads notify after the super call, so onViewChanged runs once per call, and
     * afterViews runs again if the content is replaced.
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
     * Entry points for starting this screen; the Fragment variant sends results back to that
     * fragment.
     */
    public static AccountCreatedActivity_.IntentBuilder_ intent(Context context) {
        return new AccountCreatedActivity_.IntentBuilder_(context);
    }

    public static AccountCreatedActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new AccountCreatedActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T extends Object > T getBean(Class<T> beanClass) {
        // Returns null when no bean was stored for beanClass; the cast is unchecked, so a wrong
        // type only fails where the caller uses the result.
        return((T) beans_.get(beanClass));
    }

    @Override
    public <T > void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // aliasButton is assigned even when the layout lacks alias_button, in which case it
        // becomes null; the cast throws if the id belongs to a view that is not a Button.
        aliasButton = ((Button) hasViews.internalFindViewById(R.id.alias_button));
        View view_continue_to_game_button = hasViews.internalFindViewById(R.id.continue_to_game_button);
        // The null check keeps a layout without continue_to_game_button from crashing; the button
        // then simply gets no click handler.
        if (view_continue_to_game_button!= null) {
            view_continue_to_game_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    continueToGame();
                }

            }
            );
        }
        // afterViews runs only after the lookups above, so it sees aliasButton already assigned.
        afterViews();
    }

    @Override
    public void onDestroy() {
        // All eight receivers are unregistered before super.onDestroy, mirroring init_; otherwise
        // LocalBroadcastManager would keep a reference to them and go on delivering to a destroyed
        // activity.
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
        // Queues the inherited call on the main thread with zero delay, so callers on background
        // tasks can show dialogs; the caller returns without waiting for the dialog.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AccountCreatedActivity_.super.showAchievementDialog(achievement);
            }

        }
        , 0L);
    }

    @Override
    protected void showToast(final String msg) {
        // The String and resource-id overloads each queue their own main-thread task, capturing
        // the argument as a final value.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AccountCreatedActivity_.super.showToast(msg);
            }

        }
        , 0L);
    }

    @Override
    protected void showToast(final int id) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AccountCreatedActivity_.super.showToast(id);
            }

        }
        , 0L);
    }

    @Override
    public void showInfoDialog(final int id, final Object... args) {
        // args is captured as the same array reference, so changes the caller makes to it before
        // the task runs are seen by the dialog.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AccountCreatedActivity_.super.showInfoDialog(id, args);
            }

        }
        , 0L);
    }

    @Override
    public void showInfoDialogWithExit(final int id) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AccountCreatedActivity_.super.showInfoDialogWithExit(id);
            }

        }
        , 0L);
    }

    @Override
    public void showInfoDialog(final String text) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AccountCreatedActivity_.super.showInfoDialog(text);
            }

        }
        , 0L);
    }

    @Override
    public void showInfoDialog(final String message, final String buttonText) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AccountCreatedActivity_.super.showInfoDialog(message, buttonText);
            }

        }
        , 0L);
    }

    @Override
    public void dismissLoadingDialog() {
        // Show and dismiss are both queued on the main thread, so a dismiss issued from the same
        // thread right after a show is handled after it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AccountCreatedActivity_.super.dismissLoadingDialog();
            }

        }
        , 0L);
    }

    @Override
    public void showLoadingDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AccountCreatedActivity_.super.showLoadingDialog();
            }

        }
        , 0L);
    }

    @Override
    protected void showGoogleError(final int errorCode, final int requestCode) {
        // Error display is deferred to the main thread like the dialogs; errorCode and requestCode
        // pass through unchanged.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AccountCreatedActivity_.super.showGoogleError(errorCode, requestCode);
            }

        }
        , 0L);
    }

    @Override
    protected void socketReconnecting() {
        // Runs the inherited handler as a BackgroundExecutor task with zero delay, so the
        // broadcast receiver returns at once instead of waiting for the work.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    AccountCreatedActivity_.super.socketReconnecting();
                } catch (Throwable e) {
                    // Any Throwable, errors included, is handed to the process-wide default
                    // handler on the worker thread rather than escaping the task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void onLogout(final Intent intent) {
        // The Intent is captured by the task and read on the worker thread after onReceive has
        // already returned.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    AccountCreatedActivity_.super.onLogout(intent);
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
                    AccountCreatedActivity_.super.showWebView(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void achievementsChanged(final Intent intent) {
        // Same pattern: a background run, with failures routed to the default uncaught-exception
        // handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    AccountCreatedActivity_.super.achievementsChanged(intent);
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
                    AccountCreatedActivity_.super.socketDisconnected(intent);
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
                    AccountCreatedActivity_.super.universalErrorReceiver(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void loadNewAchievementData(final long achievementId) {
        // No receiver triggers this here; any caller gets a background run without waiting, and
        // achievementId is captured by value.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    AccountCreatedActivity_.super.loadNewAchievementData(achievementId);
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
                    AccountCreatedActivity_.super.onGoogleError(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void loginReceiver(final Intent intent) {
        // The base version calls finish(), so with this override the activity is finished from the
        // background task rather than from onReceive.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    AccountCreatedActivity_.super.loginReceiver(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds intents that target AccountCreatedActivity_, using the inherited intent, context and
     * lastOptions fields when it starts the activity.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AccountCreatedActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AccountCreatedActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Precondition: the fragment must be attached, because its getActivity() supplies the
            // builder's context.
            super(fragment.getActivity(), AccountCreatedActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment takes priority, so the result reaches that fragment's onActivityResult.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                // Only an Activity context can honour requestCode and lastOptions; any other
                // context starts the screen plainly, so the request code is dropped and no result
                // comes back.
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
