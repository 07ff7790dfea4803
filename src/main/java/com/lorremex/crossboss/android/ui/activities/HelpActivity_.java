/*
 * Extends HelpActivity to wire its injected helpers, view bindings, broadcast receivers and thread
 * hopping. onCreate fills the helper fields and subscribes nine local-broadcast receivers before
 * the parent's onCreate runs, then sets the help layout. Setting the content fires onViewChanged,
 * which binds the views, attaches the click and check listeners and finally calls afterViews. The
 * overridden handler methods run the parent's version on the UI thread (dialogs, toasts) or on a
 * background thread (broadcast handlers, achievement loading). Receivers stay registered from
 * creation until onDestroy, and the nested IntentBuilder_ creates intents that open this activity.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.analytics.TrackingManager_;
import com.lorremex.crossboss.android.helper.DeviceHelper_;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager_;
import com.lorremex.crossboss.android.helper.game.AchievementHelper_;
import com.lorremex.crossboss.android.helper.game.CrosswordFilesHelper_;
import com.lorremex.crossboss.android.helper.purchase.Billing_;
import com.lorremex.crossboss.android.helper.ui.DialogHelper_;
import com.lorremex.crossboss.android.ui.adapters.PurchasePanel_;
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

public final class HelpActivity_
    extends HelpActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners that init_ registers while this notifier is swapped in, and calls
     * each of them whenever any setContentView overload runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean, keyed by class: putting a second bean of the same class replaces
     * the first, and an unknown class yields null.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Each numbered filter is paired with the receiver declared just after it; init_ gives each
     * filter one action and registers the pair.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver socketReconnectingReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(android.content.Context context, Intent intent) {
            // LocalBroadcastManager delivers on the main thread, but socketReconnecting is
            // overridden below to move onto a background thread, so onReceive returns at once.
            socketReconnecting();
        }

    }
    ;
    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final BroadcastReceiver onLogoutReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(android.content.Context context, Intent intent) {
            onLogout(intent);
        }

    }
    ;
    private final IntentFilter intentFilter3_ = new IntentFilter();
    private final BroadcastReceiver showWebViewReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(android.content.Context context, Intent intent) {
            showWebView(intent);
        }

    }
    ;
    private final IntentFilter intentFilter4_ = new IntentFilter();
    private final BroadcastReceiver achievementsChangedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(android.content.Context context, Intent intent) {
            achievementsChanged(intent);
        }

    }
    ;
    private final IntentFilter intentFilter5_ = new IntentFilter();
    private final BroadcastReceiver socketDisconnectedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(android.content.Context context, Intent intent) {
            socketDisconnected(intent);
        }

    }
    ;
    private final IntentFilter intentFilter6_ = new IntentFilter();
    private final BroadcastReceiver universalErrorReceiverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(android.content.Context context, Intent intent) {
            universalErrorReceiver(intent);
        }

    }
    ;
    private final IntentFilter intentFilter7_ = new IntentFilter();
    private final BroadcastReceiver onGoogleErrorReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(android.content.Context context, Intent intent) {
            onGoogleError(intent);
        }

    }
    ;
    private final IntentFilter intentFilter8_ = new IntentFilter();
    /**
     * Bound to the "crossboss.PURCHASE_PROCESSED" action in init_, despite the receiver's name.
     */
    private final BroadcastReceiver okReceiverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(android.content.Context context, Intent intent) {
            okReceiver(intent);
        }

    }
    ;
    private final IntentFilter intentFilter9_ = new IntentFilter();
    private final BroadcastReceiver onPurchaseInfoUpdatedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(android.content.Context context, Intent intent) {
            onPurchaseInfoUpdated(intent);
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier makes registerOnViewChangedListener in init_ add
        // this activity to onViewChangedNotifier_. The previous notifier is put back afterwards,
        // so the swap covers only injection and the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the helper fields and receivers are already in place when
        // the parent's onCreate uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Comes last because the overridden setContentView triggers onViewChanged and then
        // afterViews, which need the helpers from init_.
        setContentView(R.layout.activity_help);
    }

    /**
     * The cast is unchecked, so the caller's target type decides it: assigning a view to a field
     * of the wrong type throws ClassCastException at that assignment.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        client = CrossBossClient_.getInstance_(this);
        // DialogHelper_ is given a null second argument here and again on the later assignment.
        dialogHelper = DialogHelper_.getInstance_(this, null);
        achievementHelper = AchievementHelper_.getInstance_(this);
        trackingManager = TrackingManager_.getInstance_(this);
        crosswordFilesHelper = CrosswordFilesHelper_.getInstance_(this);
        prefs = SharedPreferenceManager_.getInstance_(this);
        billing = Billing_.getInstance_(this);
        deviceHelper = DeviceHelper_.getInstance_(this);
        dialogHelper = DialogHelper_.getInstance_(this, null);
        purchasePanel = PurchasePanel_.getInstance_(this);
        // These action strings must exactly match the ones senders broadcast; a mismatch means the
        // handler never fires.
        intentFilter1_.addAction("crossboss.SOCKET_RECONNECTING");
        intentFilter2_.addAction("crossboss.LOGOUT");
        intentFilter3_.addAction("crossboss.WEB_VIEW");
        intentFilter4_.addAction("crossboss.ACHIEVEMENT_UPDATE");
        intentFilter5_.addAction("crossboss.SOCKET_DISCONNECTED");
        intentFilter6_.addAction("crossboss.RECEIVED_UNIVERSAL_ERROR");
        intentFilter7_.addAction("crossboss.GOOGLE_SERVICES_ERROR");
        intentFilter8_.addAction("crossboss.PURCHASE_PROCESSED");
        intentFilter9_.addAction("crossboss.PURCHASE_INFO_UPDATED");
        // Registration happens at creation rather than on start, so these handlers keep firing
        // while the activity is paused or stopped, until onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(socketReconnectingReceiver_, intentFilter1_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onLogoutReceiver_, intentFilter2_);
        LocalBroadcastManager.getInstance(this).registerReceiver(showWebViewReceiver_, intentFilter3_);
        LocalBroadcastManager.getInstance(this).registerReceiver(achievementsChangedReceiver_, intentFilter4_);
        LocalBroadcastManager.getInstance(this).registerReceiver(socketDisconnectedReceiver_, intentFilter5_);
        LocalBroadcastManager.getInstance(this).registerReceiver(universalErrorReceiverReceiver_, intentFilter6_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onGoogleErrorReceiver_, intentFilter7_);
        LocalBroadcastManager.getInstance(this).registerReceiver(okReceiverReceiver_, intentFilter8_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onPurchaseInfoUpdatedReceiver_, intentFilter9_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each of the three overloads notifies, so every setContentView call rebinds the view
        // fields, reattaches the listeners and runs afterViews again.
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
     * Entry points for launching this activity, e.g. HelpActivity_.intent(ctx).start().
     */
    public static HelpActivity_.IntentBuilder_ intent(android.content.Context context) {
        return new HelpActivity_.IntentBuilder_(context);
    }

    public static HelpActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new HelpActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * A view id absent from the layout gives null. The three fields are assigned anyway and may
     * therefore be null, while listeners are attached only to views that were found.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        gameVersion = hasViews.internalFindViewById(R.id.game_version);
        apiUrl = hasViews.internalFindViewById(R.id.api_url);
        showTipsCB = hasViews.internalFindViewById(R.id.cb_show_tips);
        View view_reset_tips = hasViews.internalFindViewById(R.id.reset_tips);
        View view_rules = hasViews.internalFindViewById(R.id.rules);
        View view_email = hasViews.internalFindViewById(R.id.email);
        if (view_reset_tips!= null) {
            view_reset_tips.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    resetTips();
                }

            }
            );
        }
        if (view_rules!= null) {
            view_rules.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rulesClick();
                }

            }
            );
        }
        if (view_email!= null) {
            view_email.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    emailClick();
                }

            }
            );
        }
        if (showTipsCB!= null) {
            showTipsCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // The new checked state is passed straight through, so showTipsChanged also
                    // runs when the box is changed in code, not only on a tap.
                    showTipsChanged(b);
                }

            }
            );
        }
        // Called only after every field is bound and every listener attached, so afterViews can
        // rely on them (apart from views the layout lacks).
        afterViews();
    }

    @Override
    public void onDestroy() {
        // Unregisters the nine receivers added in init_ before the parent tears down, so no
        // handler runs against a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(socketReconnectingReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onLogoutReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(showWebViewReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(achievementsChangedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(socketDisconnectedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(universalErrorReceiverReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onGoogleErrorReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(okReceiverReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onPurchaseInfoUpdatedReceiver_);
        super.onDestroy();
    }

    @Override
    public void showAchievementDialog(final Achievement achievement) {
        // The parent's dialog code runs on the UI thread whatever thread calls this, which lets
        // the background handlers below show dialogs.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HelpActivity_.super.showAchievementDialog(achievement);
            }

        }
        , 0L);
    }

    @Override
    protected void showToast(final String text) {
        // Toasts are routed the same way, so background handlers may call showToast directly.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HelpActivity_.super.showToast(text);
            }

        }
        , 0L);
    }

    @Override
    protected void showToast(final int textResource) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HelpActivity_.super.showToast(textResource);
            }

        }
        , 0L);
    }

    @Override
    public void showInfoDialog(final int resource, final Object... args) {
        // The varargs array is captured as is and handed to the parent unchanged when the task
        // runs.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HelpActivity_.super.showInfoDialog(resource, args);
            }

        }
        , 0L);
    }

    @Override
    public void showInfoDialogWithExit(final int resource) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HelpActivity_.super.showInfoDialogWithExit(resource);
            }

        }
        , 0L);
    }

    @Override
    public void showInfoDialog(final String text) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HelpActivity_.super.showInfoDialog(text);
            }

        }
        , 0L);
    }

    @Override
    public void showInfoDialog(final String text, final String buttonText) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HelpActivity_.super.showInfoDialog(text, buttonText);
            }

        }
        , 0L);
    }

    @Override
    public void dismissLoadingDialog() {
        // Both the loading-dialog show and dismiss go through the UI thread executor, so either
        // may be called from a background task.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HelpActivity_.super.dismissLoadingDialog();
            }

        }
        , 0L);
    }

    @Override
    public void showLoadingDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HelpActivity_.super.showLoadingDialog();
            }

        }
        , 0L);
    }

    @Override
    protected void showGoogleError(final int resultCode, final int requestCode) {
        // The result and request codes are captured and passed through unchanged on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HelpActivity_.super.showGoogleError(resultCode, requestCode);
            }

        }
        , 0L);
    }

    @Override
    protected void socketReconnecting() {
        // The parent's body runs on a background thread and this method returns immediately. Any
        // Throwable is passed to the process's default uncaught-exception handler, so it is not
        // lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    HelpActivity_.super.socketReconnecting();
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
                    HelpActivity_.super.onLogout(intent);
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
                    HelpActivity_.super.showWebView(intent);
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
                    HelpActivity_.super.achievementsChanged(intent);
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
                    HelpActivity_.super.socketDisconnected(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Package-private like the parent method it overrides, and it goes to the background the same
     * way as the protected handlers.
     */
    @Override
    void universalErrorReceiver(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    HelpActivity_.super.universalErrorReceiver(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void loadNewAchievementData(final long achievementId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    HelpActivity_.super.loadNewAchievementData(achievementId);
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
                    HelpActivity_.super.onGoogleError(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void okReceiver(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    HelpActivity_.super.okReceiver(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void onPurchaseInfoUpdated(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    HelpActivity_.super.onPurchaseInfoUpdated(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds an intent aimed at HelpActivity_ and chooses how to start it based on what the
     * builder was created from.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<HelpActivity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor; when non-null, startForResult routes the result
         * back to that fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(android.content.Context context) {
            super(context, HelpActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context, so the fragment must be attached
            // when the builder is created.
            super(fragment.getActivity(), HelpActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Example: from a fragment, that fragment's onActivityResult gets the result; from an
            // Activity, the activity gets it along with lastOptions; from any other context, the
            // activity just starts.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A context that is not an Activity cannot receive a result, so the request
                    // code and lastOptions are dropped here.
                    context.startActivity(intent);
                }
            }
            // Returned for chaining follow-up calls such as a transition on the same context.
            return new PostActivityStarter(context);
        }

    }

}
