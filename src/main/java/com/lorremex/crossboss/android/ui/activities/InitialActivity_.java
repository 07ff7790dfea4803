/*
 * Subclass of InitialActivity that fills its helper fields, wires its buttons and local
 * broadcasts, and moves selected inherited methods onto the main thread or a background thread.
 * onCreate makes this activity's view notifier current while init_ looks up the helper singletons
 * and registers ten LocalBroadcastManager receivers. After super.onCreate it sets the layout,
 * which fires onViewChanged to attach the newbie, email and Facebook click handlers. Each receiver
 * calls an override that runs the inherited handler through BackgroundExecutor, while the dialog
 * and toast overrides post the inherited call through UiThreadExecutor. onDestroy unregisters
 * every receiver before the superclass tears down, and IntentBuilder_ builds intents that open
 * this activity.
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

public final class InitialActivity_ extends InitialActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * This activity is added as a listener in init_, and each setContentView overload notifies
     * through it, so the click handlers are attached again whenever the content view is replaced.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean storage for BeanHolder, keyed by class: it holds at most one bean per class, and a
     * later putBean with the same class replaces the earlier bean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap();
    /**
     * Each numbered filter is paired with the receiver declared right after it. Its single action
     * is added in init_, and the filter is used only for that one registration.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * The receivers only forward to the matching handler. The handler overrides further down move
     * the work onto a background thread, so onReceive returns at once.
     */
    private final BroadcastReceiver socketReconnectingReceiver_ = new BroadcastReceiver() {

        // Ignores the intent, because socketReconnecting takes no arguments.
        public void onReceive(Context context, Intent intent)
        {
            socketReconnecting();
        }

    }
;
    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final BroadcastReceiver onLogoutReceiver_ = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent)
        {
            onLogout(intent);
        }

    }
;
    private final IntentFilter intentFilter3_ = new IntentFilter();
    private final BroadcastReceiver showWebViewReceiver_ = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent)
        {
            showWebView(intent);
        }

    }
;
    private final IntentFilter intentFilter4_ = new IntentFilter();
    private final BroadcastReceiver achievementsChangedReceiver_ = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent)
        {
            achievementsChanged(intent);
        }

    }
;
    private final IntentFilter intentFilter5_ = new IntentFilter();
    private final BroadcastReceiver socketDisconnectedReceiver_ = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent)
        {
            socketDisconnected(intent);
        }

    }
;
    private final IntentFilter intentFilter6_ = new IntentFilter();
    private final BroadcastReceiver universalErrorReceiverReceiver_ = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent)
        {
            universalErrorReceiver(intent);
        }

    }
;
    private final IntentFilter intentFilter7_ = new IntentFilter();
    private final BroadcastReceiver onGoogleErrorReceiver_ = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent)
        {
            onGoogleError(intent);
        }

    }
;
    private final IntentFilter intentFilter8_ = new IntentFilter();
    private final BroadcastReceiver onNeedAliasReceiver_ = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent)
        {
            onNeedAlias(intent);
        }

    }
;
    private final IntentFilter intentFilter9_ = new IntentFilter();
    private final BroadcastReceiver loginReceiverReceiver_ = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent)
        {
            loginReceiver(intent);
        }

    }
;
    private final IntentFilter intentFilter10_ = new IntentFilter();
    private final BroadcastReceiver errorReceiverReceiver_ = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent)
        {
            errorReceiver(intent);
        }

    }
;

    public InitialActivity_()
    {
    }

    /**
     * The order matters: first the notifier swap and init_, then super.onCreate, then the notifier
     * restore, and only then the layout.
     */
    public void onCreate(Bundle savedInstanceState)
    {
        // Makes this activity's notifier current, so the registerOnViewChangedListener call inside
        // init_ attaches to onViewChangedNotifier_ and not to whatever notifier was current
        // before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the helper fields and the receivers are already set when
        // the superclass's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous notifier, so listeners registered later by other components do not
        // attach to this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate. This call fires onViewChanged, which binds
        // the three buttons.
        setContentView(R.layout.activity_initial);
    }

    /**
     * onViewChanged looks up views through this method via HasViews. Like findViewById, it returns
     * null when the id is not in the current content view.
     */
    public <T extends View> T internalFindViewById(int id)
    {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState)
    {
        // Registers with the notifier that onCreate made current, which is onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Fills the helper fields inherited from InitialActivity through each helper's
        // getInstance_ factory.
        client = CrossBossClient_.getInstance_(this);
        dialogHelper = DialogHelper_.getInstance_(this, null);
        achievementHelper = AchievementHelper_.getInstance_(this);
        trackingManager = TrackingManager_.getInstance_(this);
        crosswordFilesHelper = CrosswordFilesHelper_.getInstance_(this);
        prefs = SharedPreferenceManager_.getInstance_(this);
        billing = Billing_.getInstance_(this);
        // Each filter gets exactly one action, so each receiver is reached only by its own
        // broadcast action.
        intentFilter1_.addAction("crossboss.SOCKET_RECONNECTING");
        intentFilter2_.addAction("crossboss.LOGOUT");
        intentFilter3_.addAction("crossboss.WEB_VIEW");
        intentFilter4_.addAction("crossboss.ACHIEVEMENT_UPDATE");
        intentFilter5_.addAction("crossboss.SOCKET_DISCONNECTED");
        intentFilter6_.addAction("crossboss.RECEIVED_UNIVERSAL_ERROR");
        intentFilter7_.addAction("crossboss.GOOGLE_SERVICES_ERROR");
        intentFilter8_.addAction("crossboss.NEED_ALIAS");
        intentFilter9_.addAction("crossboss.LOGIN_OK");
        intentFilter10_.addAction("crossboss.RECEIVED_ERROR");
        // Registration happens once per onCreate and is matched receiver for receiver by
        // unregisterReceiver in onDestroy. Dropping either side leaves a receiver registered after
        // the activity is gone.
        LocalBroadcastManager.getInstance(this).registerReceiver(socketReconnectingReceiver_, intentFilter1_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onLogoutReceiver_, intentFilter2_);
        LocalBroadcastManager.getInstance(this).registerReceiver(showWebViewReceiver_, intentFilter3_);
        LocalBroadcastManager.getInstance(this).registerReceiver(achievementsChangedReceiver_, intentFilter4_);
        LocalBroadcastManager.getInstance(this).registerReceiver(socketDisconnectedReceiver_, intentFilter5_);
        LocalBroadcastManager.getInstance(this).registerReceiver(universalErrorReceiverReceiver_, intentFilter6_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onGoogleErrorReceiver_, intentFilter7_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onNeedAliasReceiver_, intentFilter8_);
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiverReceiver_, intentFilter9_);
        LocalBroadcastManager.getInstance(this).registerReceiver(errorReceiverReceiver_, intentFilter10_);
    }

    /**
     * Every setContentView overload notifies after the view is set, so onViewChanged can find the
     * new buttons. An overload without the notify would leave the buttons unbound.
     */
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Builds an intent for this activity from a Context. The Fragment form below lets
     * startForResult deliver the result to that fragment.
     */
    public static IntentBuilder_ intent(Context context)
    {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment)
    {
        return new IntentBuilder_(supportFragment);
    }

    /**
     * Returns null when no bean of that class was stored. The cast is unchecked and relies on
     * putBean having stored an object of the matching type.
     */
    public <T> T getBean(Class<T> beanClass)
    {
        return (T)beans_.get(beanClass);
    }

    public <T> void putBean(Class<T> beanClass, T bean)
    {
        beans_.put(beanClass, bean);
    }

    /**
     * Looks up the three buttons in the view that was just set and attaches click handlers. A
     * button missing from the layout is skipped instead of causing a null dereference.
     */
    public void onViewChanged(HasViews hasViews)
    {
        View view_newbie_button = hasViews.internalFindViewById(R.id.newbie_button);
        View view_email_login_button = hasViews.internalFindViewById(R.id.email_login_button);
        View view_facebook_login_button = hasViews.internalFindViewById(R.id.facebook_login_button);
        if (view_newbie_button != null)
            view_newbie_button.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view)
                {
                    newbie();
                }

            }
);
        if (view_email_login_button != null)
            view_email_login_button.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view)
                {
                    emailLogin();
                }

            }
);
        if (view_facebook_login_button != null)
            view_facebook_login_button.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view)
                {
                    facebookLogin();
                }

            }
);
    }

    /**
     * Unregisters all ten receivers before super.onDestroy, so no later broadcast reaches the
     * handlers of a destroyed activity.
     */
    public void onDestroy()
    {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(socketReconnectingReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onLogoutReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(showWebViewReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(achievementsChangedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(socketDisconnectedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(universalErrorReceiverReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onGoogleErrorReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onNeedAliasReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiverReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(errorReceiverReceiver_);
        super.onDestroy();
    }

    /**
     * The display overrides from here on post the inherited call to the main thread. The
     * background handlers below can therefore call them directly.
     */
    public void showAchievementDialog(Achievement achievement)
    {
        // The inherited method runs later from the main-thread queue, not within this call, so a
        // caller must not assume the dialog is already showing when this returns.
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                InitialActivity_.super.showAchievementDialog(achievement);
            }
        }
, 0L);
    }

    protected void showToast(String str)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                InitialActivity_.super.showToast(str);
            }

        }
, 0L);
    }

    protected void showToast(int resource)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                InitialActivity_.super.showToast(resource);
            }

        }
, 0L);
    }

    /**
     * The varargs array is captured and passed on as-is to the inherited showInfoDialog.
     */
    public void showInfoDialog(int str, Object... args)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                InitialActivity_.super.showInfoDialog(str, args);
            }

        }
, 0L);
    }

    public void showInfoDialogWithExit(int str)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                InitialActivity_.super.showInfoDialogWithExit(str);
            }

        }
, 0L);
    }

    public void showInfoDialog(String info)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                InitialActivity_.super.showInfoDialog(info);
            }

        }
, 0L);
    }

    public void showInfoDialog(String info, String buttonText)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                InitialActivity_.super.showInfoDialog(info, buttonText);
            }

        }
, 0L);
    }

    /**
     * Goes through the same main-thread queue as showLoadingDialog, so a dismiss posted after a
     * show runs after it.
     */
    public void dismissLoadingDialog()
    {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                InitialActivity_.super.dismissLoadingDialog();
            }
        }
, 0L);
    }

    public void showLoadingDialog()
    {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                InitialActivity_.super.showLoadingDialog();
            }
        }
, 0L);
    }

    /**
     * Both codes are passed unchanged to the inherited method on the main thread.
     */
    protected void showGoogleError(int errorCode, int requestCode)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                InitialActivity_.super.showGoogleError(errorCode, requestCode);
            }

        }
, 0L);
    }

    /**
     * From here on, each background override runs the inherited handler on BackgroundExecutor's
     * threads and returns at once. The handler must therefore route any UI work through the
     * main-thread overrides above.
     */
    protected void socketReconnecting()
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute()
            {
                try
                {
                    InitialActivity_.super.socketReconnecting();
                }
                catch (Throwable e)
                {
                    // Any Throwable from the inherited handler goes to the worker thread's default
                    // uncaught-exception handler, so it is reported like an uncaught crash and not
                    // silently dropped by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
);
    }

    protected void onLogout(Intent intent)
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute()
            {
                try
                {
                    InitialActivity_.super.onLogout(intent);
                }
                catch (Throwable e)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
);
    }

    protected void showWebView(Intent intent)
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute()
            {
                try
                {
                    InitialActivity_.super.showWebView(intent);
                }
                catch (Throwable e)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
);
    }

    protected void achievementsChanged(Intent intent)
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute()
            {
                try
                {
                    InitialActivity_.super.achievementsChanged(intent);
                }
                catch (Throwable e)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
);
    }

    protected void socketDisconnected(Intent intent)
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute()
            {
                try
                {
                    InitialActivity_.super.socketDisconnected(intent);
                }
                catch (Throwable e)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
);
    }

    void universalErrorReceiver(Intent msg)
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute()
            {
                try
                {
                    InitialActivity_.super.universalErrorReceiver(msg);
                }
                catch (Throwable e)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
);
    }

    /**
     * No receiver in this class calls this method. Callers get the inherited load, with the given
     * id, run on a background thread.
     */
    protected void loadNewAchievementData(long achievementId)
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute()
            {
                try
                {
                    InitialActivity_.super.loadNewAchievementData(achievementId);
                }
                catch (Throwable e)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
);
    }

    protected void onGoogleError(Intent i)
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute()
            {
                try
                {
                    InitialActivity_.super.onGoogleError(i);
                }
                catch (Throwable e)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
);
    }

    void onNeedAlias(final Intent i)
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute()
            {
                try
                {
                    InitialActivity_.super.onNeedAlias(i);
                }
                catch (Throwable e)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
);
    }

    void loginReceiver(Intent i)
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute()
            {
                try
                {
                    InitialActivity_.super.loginReceiver(i);
                }
                catch (Throwable e)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
);
    }

    void errorReceiver(Intent msg)
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute()
            {
                try
                {
                    InitialActivity_.super.errorReceiver(msg);
                }
                catch (Throwable e)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
);
    }

    /**
     * Builder for intents that open this activity. The Fragment constructor keeps the fragment so
     * that startForResult can start the activity from it.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, InitialActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context, so the fragment must be attached
            // for getActivity to return it.
            super(fragment.getActivity(), InitialActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Chooses how to start: through the fragment if there is one, through ActivityCompat when
         * the context is an Activity, and otherwise with plain startActivity, where requestCode is
         * dropped and no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context),
                    intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
