/*
 * Subclass of TrialAccountCreatedActivity that supplies its helpers, resources, views and local
 * broadcast receivers, and moves chosen superclass methods onto the right thread. onCreate
 * installs its own OnViewChangedNotifier around init_, so the listener registered there attaches
 * to this activity. Each setContentView call then triggers onViewChanged, which binds views,
 * collects the stripe views and calls afterViews last. init_ registers eight LocalBroadcastManager
 * receivers and onDestroy unregisters them; each receiver forwards to an overridden handler.
 * Dialog and toast methods are posted to the UI thread, receiver handlers and
 * loadNewAchievementData run on a background executor, and IntentBuilder_ builds and starts
 * intents for this class.
 */
package com.lorremex.crossboss.android.ui.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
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

import java.util.ArrayList;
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

public final class TrialAccountCreatedActivity_
    extends TrialAccountCreatedActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Receives the registerOnViewChangedListener call made in init_ and is notified by every
     * setContentView overload, which is how onViewChanged gets invoked.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for getBean and putBean, keyed by class: a second putBean with the same class
     * replaces the first bean, and getBean returns null for a class never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Each filter stays empty until init_ adds its one action string, so none of them matches
     * anything before init_ runs.
     */
    private final IntentFilter socketReconnectingFilter_ = new IntentFilter();
    private final BroadcastReceiver socketReconnectingReceiver_ = new BroadcastReceiver() {


        // Calls this class's override of socketReconnecting, so the work goes to the background
        // executor instead of running on the thread that delivered the broadcast.
        public void onReceive(Context context, Intent intent) {
            socketReconnecting();
        }

    }
    ;
    private final IntentFilter logoutFilter_ = new IntentFilter();
    private final BroadcastReceiver onLogoutReceiver_ = new BroadcastReceiver() {


        public void onReceive(Context context, Intent intent) {
            // Goes through the override below, so onLogout runs on a background thread and this
            // receiver returns at once.
            onLogout(intent);
        }

    }
    ;
    private final IntentFilter webViewFilter_ = new IntentFilter();
    private final BroadcastReceiver showWebViewReceiver_ = new BroadcastReceiver() {


        public void onReceive(Context context, Intent intent) {
            showWebView(intent);
        }

    }
    ;
    private final IntentFilter achievementFilter_ = new IntentFilter();
    private final BroadcastReceiver achievementsChangedReceiver_ = new BroadcastReceiver() {


        public void onReceive(Context context, Intent intent) {
            achievementsChanged(intent);
        }

    }
    ;
    private final IntentFilter socketDisconnectedFilter_ = new IntentFilter();
    private final BroadcastReceiver socketDisconnectedReceiver_ = new BroadcastReceiver() {


        public void onReceive(Context context, Intent intent) {
            socketDisconnected(intent);
        }

    }
    ;
    private final IntentFilter universalErrorFilter_ = new IntentFilter();
    private final BroadcastReceiver universalErrorReceiverReceiver_ = new BroadcastReceiver() {


        public void onReceive(Context context, Intent intent) {
            universalErrorReceiver(intent);
        }

    }
    ;
    private final IntentFilter googleErrorFilter_ = new IntentFilter();
    private final BroadcastReceiver onGoogleErrorReceiver_ = new BroadcastReceiver() {


        public void onReceive(Context context, Intent intent) {
            onGoogleError(intent);
        }

    }
    ;
    private final IntentFilter loginFilter_ = new IntentFilter();
    private final BroadcastReceiver loginReceiverReceiver_ = new BroadcastReceiver() {


        public void onReceive(Context context, Intent intent) {
            loginReceiver(intent);
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so the registerOnViewChangedListener call inside init_
        // attaches to it; the previous notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the helpers, animations, dimensions and receivers
        // are already set when the superclass's onCreate code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after the previous notifier is restored, yet still reaches onViewChanged,
        // because the setContentView overrides notify onViewChangedNotifier_ directly; views are
        // therefore bound only after super.onCreate.
        setContentView(R.layout.activity_trial_account_created);
    }

    /**
     * Unchecked cast to whatever type the caller expects: a wrong type fails with
     * ClassCastException only where the result is assigned, and an unknown id gives null.
     */
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Seven separate Animation objects are loaded from the same resource, one per field, so
        // each one can be started or reset without affecting the others.
        bouncyAnimation = AnimationUtils.loadAnimation(this, R.anim.bouncy_scale);
        bouncyAnimation2 = AnimationUtils.loadAnimation(this, R.anim.bouncy_scale);
        bouncyAnimation3 = AnimationUtils.loadAnimation(this, R.anim.bouncy_scale);
        bouncyAnimation4 = AnimationUtils.loadAnimation(this, R.anim.bouncy_scale);
        bouncyAnimation5 = AnimationUtils.loadAnimation(this, R.anim.bouncy_scale);
        bouncyAnimation6 = AnimationUtils.loadAnimation(this, R.anim.bouncy_scale);
        bouncyAnimation7 = AnimationUtils.loadAnimation(this, R.anim.bouncy_scale);
        // getDimensionPixelOffset converts the dimension to pixels and truncates it to an int, so
        // 10.7 px becomes 10.
        velocitySlow = resources_.getDimensionPixelOffset(R.dimen.confetti_velocity_slow);
        velocityNormal = resources_.getDimensionPixelOffset(R.dimen.confetti_velocity_normal);
        // Each helper is fetched through its getInstance_ factory with this activity as the
        // context, before the superclass's onCreate can use it.
        client = CrossBossClient_.getInstance_(this);
        dialogHelper = DialogHelper_.getInstance_(this, null);
        achievementHelper = AchievementHelper_.getInstance_(this);
        trackingManager = TrackingManager_.getInstance_(this);
        crosswordFilesHelper = CrosswordFilesHelper_.getInstance_(this);
        prefs = SharedPreferenceManager_.getInstance_(this);
        billing = Billing_.getInstance_(this);
        // Each action string has to equal the action of the sent broadcast exactly; an intent
        // whose action differs is not delivered to that receiver.
        socketReconnectingFilter_.addAction("crossboss.SOCKET_RECONNECTING");
        logoutFilter_.addAction("crossboss.LOGOUT");
        webViewFilter_.addAction("crossboss.WEB_VIEW");
        achievementFilter_.addAction("crossboss.ACHIEVEMENT_UPDATE");
        socketDisconnectedFilter_.addAction("crossboss.SOCKET_DISCONNECTED");
        universalErrorFilter_.addAction("crossboss.RECEIVED_UNIVERSAL_ERROR");
        googleErrorFilter_.addAction("crossboss.GOOGLE_SERVICES_ERROR");
        loginFilter_.addAction("crossboss.LOGIN_OK");
        // Registration happens in onCreate before the layout is set, so a broadcast can arrive
        // before onViewChanged has bound the views; every registration here has a matching
        // unregister in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(socketReconnectingReceiver_, socketReconnectingFilter_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onLogoutReceiver_, logoutFilter_);
        LocalBroadcastManager.getInstance(this).registerReceiver(showWebViewReceiver_, webViewFilter_);
        LocalBroadcastManager.getInstance(this).registerReceiver(achievementsChangedReceiver_, achievementFilter_);
        LocalBroadcastManager.getInstance(this).registerReceiver(socketDisconnectedReceiver_, socketDisconnectedFilter_);
        LocalBroadcastManager.getInstance(this).registerReceiver(universalErrorReceiverReceiver_, universalErrorFilter_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onGoogleErrorReceiver_, googleErrorFilter_);
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiverReceiver_, loginFilter_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after every setContentView variant means onViewChanged, and with it
        // afterViews, runs again on each call and rebinds the views.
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
     * Starting points for launching this activity; the Fragment overload makes startForResult
     * deliver the result to that fragment.
     */
    public static TrialAccountCreatedActivity_ .IntentBuilder_ intent(Context context) {
        return new TrialAccountCreatedActivity_ .IntentBuilder_(context);
    }

    public static TrialAccountCreatedActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new TrialAccountCreatedActivity_ .IntentBuilder_(supportFragment);
    }

    /**
     * Unchecked cast of the stored bean; a class that was never put returns null.
     */
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * Binds the views from the current layout: aliasButton and container are assigned even when
     * their id is absent (then null), while the stripes and the continue button are checked for
     * null first.
     */
    public void onViewChanged(HasViews hasViews) {
        aliasButton = ((Button) hasViews.internalFindViewById(R.id.alias_button));
        container = ((ViewGroup) hasViews.internalFindViewById(R.id.confetti_container));
        View view0_stripeViews = hasViews.internalFindViewById(R.id.stripe_1);
        View view1_stripeViews = hasViews.internalFindViewById(R.id.stripe_2);
        View view2_stripeViews = hasViews.internalFindViewById(R.id.stripe_3);
        View view3_stripeViews = hasViews.internalFindViewById(R.id.stripe_4);
        View view4_stripeViews = hasViews.internalFindViewById(R.id.stripe_5);
        View view5_stripeViews = hasViews.internalFindViewById(R.id.stripe_6);
        View view6_stripeViews = hasViews.internalFindViewById(R.id.stripe_7);
        View viewContinueToGame = hasViews.internalFindViewById(R.id.continue_to_game_button);
        // Only stripes found in the layout are added, in order stripe_1 to stripe_7; if stripe_3
        // is missing, the list holds six views and stripe_4 moves to index 2.
        ArrayList<View> stripeViews = new ArrayList<View>();
        if (view0_stripeViews != null) {
            stripeViews.add(view0_stripeViews);
        }
        if (view1_stripeViews != null) {
            stripeViews.add(view1_stripeViews);
        }
        if (view2_stripeViews != null) {
            stripeViews.add(view2_stripeViews);
        }
        if (view3_stripeViews != null) {
            stripeViews.add(view3_stripeViews);
        }
        if (view4_stripeViews != null) {
            stripeViews.add(view4_stripeViews);
        }
        if (view5_stripeViews != null) {
            stripeViews.add(view5_stripeViews);
        }
        if (view6_stripeViews != null) {
            stripeViews.add(view6_stripeViews);
        }
        if (viewContinueToGame!= null) {
            // The click listener is attached only when the continue button exists in the layout;
            // otherwise continueToGame cannot be reached from this button.
            viewContinueToGame.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    continueToGame();
                }

            }
            );
        }
        // The list is stored before afterViews runs, so afterViews sees the stripes bound in this
        // pass.
        this.stripeViews = stripeViews;
        afterViews();
    }

    @Override
    public void onDestroy() {
        // All eight receivers registered in init_ are removed before super.onDestroy; any left
        // registered would keep delivering broadcasts to a finished activity.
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
        // Posted to the UI thread through UiThreadExecutor with zero delay, so callers on any
        // thread may use it; it returns without waiting for the dialog.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                TrialAccountCreatedActivity_ .super.showAchievementDialog(achievement);
            }

        }
        , 0);
    }

    @Override
    protected void showToast(final String message) {
        // Same UI-thread hop as above, so a background handler can report a message without
        // touching views itself.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                TrialAccountCreatedActivity_ .super.showToast(message);
            }

        }
        , 0);
    }

    @Override
    protected void showToast(final int messageResId) {
        // Resource-id overload; the id is captured as final and resolved by the superclass on the
        // UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                TrialAccountCreatedActivity_ .super.showToast(messageResId);
            }

        }
        , 0);
    }

    @Override
    public void showInfoDialog(final int contentResId, final Object... args) {
        // The varargs array is captured by reference; if the caller changes it before the task
        // runs, the dialog sees the changed values.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                TrialAccountCreatedActivity_ .super.showInfoDialog(contentResId, args);
            }

        }
        , 0);
    }

    @Override
    public void showInfoDialogWithExit(final int contentResId) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                TrialAccountCreatedActivity_ .super.showInfoDialogWithExit(contentResId);
            }

        }
        , 0);
    }

    @Override
    public void showInfoDialog(final String content) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                TrialAccountCreatedActivity_ .super.showInfoDialog(content);
            }

        }
        , 0);
    }

    @Override
    public void showInfoDialog(final String content, final String buttonText) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                TrialAccountCreatedActivity_ .super.showInfoDialog(content, buttonText);
            }

        }
        , 0);
    }

    @Override
    public void dismissLoadingDialog() {
        // Dismissal is queued on the UI thread just like showLoadingDialog, so the two run in the
        // order they were called.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                TrialAccountCreatedActivity_ .super.dismissLoadingDialog();
            }

        }
        , 0);
    }

    @Override
    public void showLoadingDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                TrialAccountCreatedActivity_ .super.showLoadingDialog();
            }

        }
        , 0);
    }

    @Override
    protected void showGoogleError(final int resultCode, final int requestCode) {
        // Both codes are captured and passed unchanged to the superclass on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                TrialAccountCreatedActivity_ .super.showGoogleError(resultCode, requestCode);
            }

        }
        , 0);
    }

    @Override
    protected void socketReconnecting() {
        // Runs the superclass handler on a background thread through BackgroundExecutor, so that
        // handler must use the UI-thread methods above for any view work.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    TrialAccountCreatedActivity_ .super.socketReconnecting();
                } catch (Throwable e) {
                    // Any Throwable, Errors included, is passed to the default uncaught exception
                    // handler along with the worker thread, so a failure is reported instead of
                    // silently lost.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void onLogout(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    TrialAccountCreatedActivity_ .super.onLogout(intent);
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


            public void execute() {
                try {
                    TrialAccountCreatedActivity_ .super.showWebView(intent);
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


            public void execute() {
                try {
                    TrialAccountCreatedActivity_ .super.achievementsChanged(intent);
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


            public void execute() {
                try {
                    TrialAccountCreatedActivity_ .super.socketDisconnected(intent);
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


            public void execute() {
                try {
                    TrialAccountCreatedActivity_ .super.universalErrorReceiver(intent);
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


            public void execute() {
                try {
                    TrialAccountCreatedActivity_ .super.loadNewAchievementData(achievementId);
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


            public void execute() {
                try {
                    TrialAccountCreatedActivity_ .super.onGoogleError(intent);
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


            public void execute() {
                try {
                    TrialAccountCreatedActivity_ .super.loginReceiver(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builder whose intent targets this class; the starting context is either the given Context or
     * the fragment's activity.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<TrialAccountCreatedActivity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TrialAccountCreatedActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses fragment.getActivity() as the context, so the fragment must be attached to an
            // activity when the builder is created.
            super(fragment.getActivity(), TrialAccountCreatedActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // The returned PostActivityStarter wraps the same context the launch used.
            return new PostActivityStarter(context);
        }

    }

}
