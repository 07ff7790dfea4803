/*
 * Adds runtime wiring to AdditionalSettingsActivity. In onCreate it fills the base class's helper
 * fields from each helper's getInstance_, registers seven local broadcast receivers, and then
 * inflates the settings layout. Each setContentView override fires the view-change notifier, so
 * onViewChanged binds the check boxes and clickable rows and then calls afterViews. Dialog and
 * toast methods are posted to the main thread. Broadcast handlers and loadNewAchievementData run
 * the base implementation on a background thread. The receivers stay registered from onCreate
 * until onDestroy, and IntentBuilder_ starts the screen from a Context or a Fragment.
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
import android.widget.CompoundButton;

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

public final class AdditionalSettingsActivity_ extends AdditionalSettingsActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Owned by this activity. It only collects this activity as a listener because onCreate makes
     * it the current notifier while init_ runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs the BeanHolder methods: one object per class key, so putting the same key again
     * replaces the earlier value.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    /**
     * Runs before super.onCreate, so the injected fields are already set when the base onCreate
     * uses them. The filter and receiver fields are declared further down, but their initializers
     * run at construction, so they already exist here.
     */
    private void init_(Bundle savedInstanceState) {
        // The static registration goes to whichever notifier is current, which onCreate has just
        // set to onViewChangedNotifier_. That is how this activity later receives onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        client = CrossBossClient_.getInstance_(this);
        dialogHelper = DialogHelper_.getInstance_(this, null);
        achievementHelper = AchievementHelper_.getInstance_(this);
        trackingManager = TrackingManager_.getInstance_(this);
        crosswordFilesHelper = CrosswordFilesHelper_.getInstance_(this);
        prefs = SharedPreferenceManager_.getInstance_(this);
        billing = Billing_.getInstance_(this);
        // Each filter gets exactly one action, so each receiver below fires only for its own
        // broadcast.
        intentFilter1_.addAction("crossboss.SOCKET_RECONNECTING");
        intentFilter2_.addAction("crossboss.LOGOUT");
        intentFilter3_.addAction("crossboss.WEB_VIEW");
        intentFilter4_.addAction("crossboss.ACHIEVEMENT_UPDATE");
        intentFilter5_.addAction("crossboss.SOCKET_DISCONNECTED");
        intentFilter6_.addAction("crossboss.RECEIVED_UNIVERSAL_ERROR");
        intentFilter7_.addAction("crossboss.GOOGLE_SERVICES_ERROR");
        // These are local broadcasts only, delivered within this app's process. Each pairing must
        // match an unregisterReceiver call in onDestroy, or the activity stays referenced after it
        // is destroyed.
        LocalBroadcastManager.getInstance(this).registerReceiver(socketReconnectingReceiver_, intentFilter1_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onLogoutReceiver_, intentFilter2_);
        LocalBroadcastManager.getInstance(this).registerReceiver(showWebViewReceiver_, intentFilter3_);
        LocalBroadcastManager.getInstance(this).registerReceiver(achievementsChangedReceiver_, intentFilter4_);
        LocalBroadcastManager.getInstance(this).registerReceiver(socketDisconnectedReceiver_, intentFilter5_);
        LocalBroadcastManager.getInstance(this).registerReceiver(universalErrorReceiverReceiver_, intentFilter6_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onGoogleErrorReceiver_, intentFilter7_);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier only around init_ and super.onCreate, then restores
        // the previous one, so other components' registrations are not mixed into this one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored. The override below still notifies
        // onViewChangedNotifier_ directly, which runs onViewChanged and then afterViews.
        setContentView(R.layout.activity_additional_settings);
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

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for callers; chain options on the builder and then start it.
     */
    public static AdditionalSettingsActivity_ .IntentBuilder_ intent(Context context) {
        return new AdditionalSettingsActivity_ .IntentBuilder_(context);
    }

    public static AdditionalSettingsActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new AdditionalSettingsActivity_ .IntentBuilder_(fragment);
    }

    /**
     * Unchecked cast: it returns null for an unknown key, and a value of the wrong type only fails
     * where the caller uses it.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    /**
     * Views are looked up by id. Any id missing from the inflated layout yields null and simply
     * gets no listener. afterViews is called last, so it sees every bound field and listener.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        showTipsCB = hasViews.internalFindViewById(R.id.cb_show_tips);
        skipReplayCB = hasViews.internalFindViewById(R.id.cb_replay_move);
        sleepBox = hasViews.internalFindViewById(R.id.cb_sleep);
        View view_replay_move_view = hasViews.internalFindViewById(R.id.replay_move_view);
        View view_sleep_view = hasViews.internalFindViewById(R.id.sleep_view);
        // For example, if the layout had no replay_move_view, skipReplay would never be reached
        // from a row click.
        if (view_replay_move_view!= null) {
            view_replay_move_view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    skipReplay();
                }
            });
        }
        if (view_sleep_view!= null) {
            view_sleep_view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    sleepClicked();
                }
            });
        }
        if (showTipsCB!= null) {
            // A CompoundButton reports programmatic setChecked changes too. So if afterViews sets
            // the initial states after this point, showTipsChanged and the other change handlers
            // run for those as well.
            showTipsCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    showTipsChanged(checked);
                }
            });
        }
        if (skipReplayCB!= null) {
            skipReplayCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    skipReplayChanged(checked);
                }
            });
        }
        if (sleepBox!= null) {
            sleepBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    sleepChanged(checked);
                }
            });
        }
        afterViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Unregisters the same seven receivers that init_ registered, before the base teardown.
     * Background tasks that were already queued are not cancelled here.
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
        super.onDestroy();
    }

    public void showAchievementDialog(final Achievement achievement) {
        // runTask posts to the main looper even with zero delay. The call therefore returns before
        // the dialog is shown, even when made on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // The qualified super call reaches the base implementation rather than this
                // override, which would otherwise keep re-posting itself.
                AdditionalSettingsActivity_.super.showAchievementDialog(achievement);
            }
        }
        , 0);
    }

    protected void showToast(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AdditionalSettingsActivity_.super.showToast(msg);
            }
        }
        , 0);
    }

    protected void showToast(final int stringId) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AdditionalSettingsActivity_.super.showToast(stringId);
            }
        }
        , 0);
    }

    /**
     * The params array is captured as passed and read later on the main thread.
     */
    public void showInfoDialog(final int txtId, final Object... params) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AdditionalSettingsActivity_.super.showInfoDialog(txtId, params);
            }
        }
        , 0);
    }

    public void showInfoDialogWithExit(final int txtId) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AdditionalSettingsActivity_.super.showInfoDialogWithExit(txtId);
            }
        }
        , 0);
    }

    public void showInfoDialog(final String txt) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AdditionalSettingsActivity_.super.showInfoDialog(txt);
            }
        }
        , 0);
    }

    public void showInfoDialog(final String txt, final String btnTxt) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AdditionalSettingsActivity_.super.showInfoDialog(txt, btnTxt);
            }
        }
        , 0);
    }

    /**
     * Posted like showLoadingDialog, so a show followed by a dismiss from the same thread runs in
     * that order.
     */
    public void dismissLoadingDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AdditionalSettingsActivity_.super.dismissLoadingDialog();
            }
        }
        , 0);
    }

    public void showLoadingDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AdditionalSettingsActivity_.super.showLoadingDialog();
            }
        }
        , 0);
    }

    protected void showGoogleError(final int errorCode, final int reqCode) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AdditionalSettingsActivity_.super.showGoogleError(errorCode, reqCode);
            }
        }
        , 0);
    }

    /**
     * onReceive runs on the main thread and only hands off to socketReconnecting, which moves the
     * work to a background thread.
     */
    private BroadcastReceiver socketReconnectingReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            socketReconnecting();
        }
    }
    ;

    /**
     * The base method runs off the main thread. Any UI work it does must go through the posting
     * overrides above.
     */
    protected void socketReconnecting() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AdditionalSettingsActivity_.super.socketReconnecting();
                } catch (Throwable e  ) {
                    // A throwable is passed to the default uncaught exception handler as if this
                    // thread had died from it, so the executor does not swallow it silently.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    private IntentFilter intentFilter1_ = new IntentFilter();

    private BroadcastReceiver onLogoutReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            onLogout(intent);
        }
    }
    ;

    /**
     * The broadcast intent is captured and read later on the worker thread.
     */
    protected void onLogout(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AdditionalSettingsActivity_.super.onLogout(intent);
                } catch (Throwable e  ) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    private IntentFilter intentFilter2_ = new IntentFilter();

    private BroadcastReceiver showWebViewReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            showWebView(intent);
        }
    }
    ;

    protected void showWebView(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AdditionalSettingsActivity_.super.showWebView(intent);
                } catch (Throwable e  ) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    private IntentFilter intentFilter3_ = new IntentFilter();

    private BroadcastReceiver achievementsChangedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            achievementsChanged(intent);
        }
    }
    ;

    protected void achievementsChanged(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AdditionalSettingsActivity_.super.achievementsChanged(intent);
                } catch (Throwable e  ) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    private IntentFilter intentFilter4_ = new IntentFilter();

    private BroadcastReceiver socketDisconnectedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            socketDisconnected(intent);
        }
    }
    ;

    protected void socketDisconnected(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AdditionalSettingsActivity_.super.socketDisconnected(intent);
                } catch (Throwable e  ) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    private IntentFilter intentFilter5_ = new IntentFilter();

    private BroadcastReceiver universalErrorReceiverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            universalErrorReceiver(intent);
        }
    }
    ;

    /**
     * Package-private like its base counterpart. It is reached only through
     * universalErrorReceiverReceiver_ in this class.
     */
    void universalErrorReceiver(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AdditionalSettingsActivity_.super.universalErrorReceiver(intent);
                } catch (Throwable e  ) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    private IntentFilter intentFilter6_ = new IntentFilter();

    private BroadcastReceiver onGoogleErrorReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            onGoogleError(intent);
        }
    }
    ;

    /**
     * No receiver here triggers it; callers of the base type reach this override, and the base
     * work then runs in the background.
     */
    protected void loadNewAchievementData(final long achievementId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AdditionalSettingsActivity_.super.loadNewAchievementData(achievementId);
                } catch (Throwable e  ) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    protected void onGoogleError(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AdditionalSettingsActivity_.super.onGoogleError(intent);
                } catch (Throwable e  ) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    private IntentFilter intentFilter7_ = new IntentFilter();

    /**
     * Builds the intent that targets AdditionalSettingsActivity_, so the setup in this class runs
     * when the screen opens.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AdditionalSettingsActivity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AdditionalSettingsActivity_.class);
        }

        /**
         * Uses the fragment's host activity as the context. It keeps the fragment so that
         * startForResult delivers the result to the fragment rather than to the activity.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AdditionalSettingsActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * There are three routes. With a fragment, the result goes to that fragment. With an
         * Activity context, ActivityCompat is used and lastOptions is forwarded. With any other
         * context, a plain start is used, the requestCode is dropped and no result comes back. For
         * example, starting from an application context with requestCode 5 never reaches
         * onActivityResult.
         */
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
            return new PostActivityStarter(context);
        }

    }

}
