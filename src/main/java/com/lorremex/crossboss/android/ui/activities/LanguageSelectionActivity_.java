/*
 * Connects LanguageSelectionActivity to the AndroidAnnotations runtime. It fills the superclass's
 * helper fields, binds the language and region radio buttons from activity_lang_select, and moves
 * several superclass methods onto the UI thread or a background executor. During onCreate, init_
 * assigns the shared helpers and registers seven local broadcast receivers before the superclass
 * onCreate runs. setContentView then fires the view-changed notifier, which calls onViewChanged to
 * look up the views and finally afterViews. Each receiver passes its intent to an overridden
 * method that runs the superclass version on a background thread, and onDestroy unregisters all
 * seven; IntentBuilder_ launches the activity from a Context or a Fragment.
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
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;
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

public final class LanguageSelectionActivity_ extends LanguageSelectionActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance. onCreate makes it the current one while init_ registers the
     * listener, and every setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Storage for the BeanHolder methods, keyed by class and filled only through putBean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    /**
     * Each filter gets exactly one action in init_ and is paired with the receiver declared right
     * after it. The pair is registered together, and onDestroy unregisters the receiver.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver socketReconnectingReceiver_ = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent)
        {
            // The intent is ignored here because socketReconnecting takes no argument.
            socketReconnecting();
        }

    };
    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final BroadcastReceiver onLogoutReceiver_ = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent)
        {
            onLogout(intent);
        }

    };
    private final IntentFilter intentFilter3_ = new IntentFilter();
    private final BroadcastReceiver showWebViewReceiver_ = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent)
        {
            showWebView(intent);
        }

    };
    private final IntentFilter intentFilter4_ = new IntentFilter();
    private final BroadcastReceiver achievementsChangedReceiver_ = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent)
        {
            achievementsChanged(intent);
        }

    };
    private final IntentFilter intentFilter5_ = new IntentFilter();
    private final BroadcastReceiver socketDisconnectedReceiver_ = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent)
        {
            socketDisconnected(intent);
        }

    };
    private final IntentFilter intentFilter6_ = new IntentFilter();
    private final BroadcastReceiver universalErrorReceiverReceiver_ = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent)
        {
            universalErrorReceiver(intent);
        }

    };
    private final IntentFilter intentFilter7_ = new IntentFilter();
    private final BroadcastReceiver onGoogleErrorReceiver_ = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent)
        {
            onGoogleError(intent);
        }

    };

    public LanguageSelectionActivity_()
    {
    }

    /**
     * Entry point for launching this activity, e.g. LanguageSelectionActivity_.intent(ctx).start()
     * or .startForResult(code).
     */
    public static IntentBuilder_ intent(Context context)
    {
        return new IntentBuilder_(context);
    }

    /**
     * Fragment variant; startForResult then delivers the result to the fragment rather than to the
     * host activity.
     */
    public static IntentBuilder_ intent(Fragment fragment)
    {
        return new IntentBuilder_(fragment);
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // Swaps in this instance's notifier so the static registration inside init_ lands on it.
        // The previous notifier is restored right after super.onCreate, so the current notifier is
        // the same afterwards as before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the helper fields and broadcast receivers are ready for
        // anything the superclass onCreate does.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored; the overridden setContentView fires
        // onViewChangedNotifier_, which calls onViewChanged to bind the radio buttons and then
        // afterViews.
        setContentView(R.layout.activity_lang_select);
    }

    /**
     * Lookup used by onViewChanged through HasViews; gives null for ids that are not in the
     * inflated layout.
     */
    public <T extends View> T internalFindViewById(int id)
    {
        return findViewById(id);
    }

    public void onDestroy()
    {
        // Unregisters the same seven receiver instances init_ registered, and does so before
        // super.onDestroy.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(socketReconnectingReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onLogoutReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(showWebViewReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(achievementsChangedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(socketDisconnectedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(universalErrorReceiverReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onGoogleErrorReceiver_);
        super.onDestroy();
    }

    public void showAchievementDialog(final Achievement achievement)
    {
        // Queues the superclass call on the UI thread with no delay, so background callers such as
        // the receiver handlers can show dialogs; the call returns before the dialog appears. The
        // toast, dialog and loading overrides below use the same pattern.
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                LanguageSelectionActivity_.super.showAchievementDialog(achievement);
            }

        }
, 0L);
    }

    protected void showToast(final String text)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                LanguageSelectionActivity_.super.showToast(text);
            }

        }
, 0L);
    }

    protected void showToast(final int resId)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                LanguageSelectionActivity_.super.showToast(resId);
            }

        }
, 0L);
    }

    public void showInfoDialog(final int resId, final Object... args)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                LanguageSelectionActivity_.super.showInfoDialog(resId, args);
            }

        }
, 0L);
    }

    public void showInfoDialogWithExit(final int resId)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                LanguageSelectionActivity_.super.showInfoDialogWithExit(resId);
            }

        }
, 0L);
    }

    public void showInfoDialog(final String text)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                LanguageSelectionActivity_.super.showInfoDialog(text);
            }

        }
, 0L);
    }

    public void showInfoDialog(final String text, final String closeButtonText)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                LanguageSelectionActivity_.super.showInfoDialog(text, closeButtonText);
            }

        }
, 0L);
    }

    /**
     * Same UI-thread hand-off, so showLoadingDialog and dismissLoadingDialog can both be called
     * from background tasks.
     */
    public void dismissLoadingDialog()
    {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                LanguageSelectionActivity_.super.dismissLoadingDialog();
            }

        }
, 0L);
    }

    public void showLoadingDialog()
    {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                LanguageSelectionActivity_.super.showLoadingDialog();
            }

        }
, 0L);
    }

    /**
     * Both codes are captured as finals and passed unchanged to the superclass on the UI thread.
     */
    protected void showGoogleError(final int errorCode, final int requestCode)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                LanguageSelectionActivity_.super.showGoogleError(errorCode, requestCode);
            }

        }
, 0L);
    }

    protected void socketReconnecting()
    {
        // Runs the superclass handler on the BackgroundExecutor instead of the caller's thread.
        // Local broadcasts are delivered on the main thread, so this keeps the handler's work off
        // it; the handler overrides that follow use the same wrapper.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute()
            {
                try
                {
                    LanguageSelectionActivity_.super.socketReconnecting();
                }
                catch (Throwable e)
                {
                    // Any Throwable from the superclass call goes to the default
                    // uncaught-exception handler, so it is reported like an uncaught exception
                    // instead of ending quietly inside the task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
                return;
            }

        }
);
    }

    protected void onLogout(final Intent intent)
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute()
            {
                try
                {
                    LanguageSelectionActivity_.super.onLogout(intent);
                }
                catch (Throwable e)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
                return;
            }

        }
);
    }

    protected void showWebView(final Intent intent)
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute()
            {
                try
                {
                    LanguageSelectionActivity_.super.showWebView(intent);
                }
                catch (Throwable e)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
                return;
            }

        }
);
    }

    protected void achievementsChanged(final Intent intent)
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute()
            {
                try
                {
                    LanguageSelectionActivity_.super.achievementsChanged(intent);
                }
                catch (Throwable e)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
                return;
            }

        }
);
    }

    protected void socketDisconnected(final Intent intent)
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute()
            {
                try
                {
                    LanguageSelectionActivity_.super.socketDisconnected(intent);
                }
                catch (Throwable e)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
                return;
            }

        }
);
    }

    /**
     * Package-private like the method it overrides, but still dispatched to the background
     * executor.
     */
    void universalErrorReceiver(final Intent intent)
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute()
            {
                try
                {
                    LanguageSelectionActivity_.super.universalErrorReceiver(intent);
                }
                catch (Throwable e)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
                return;
            }

        }
);
    }

    /**
     * Has no receiver of its own; whoever calls it gets the superclass load run on the background
     * executor with the given id.
     */
    protected void loadNewAchievementData(final long achievementId)
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute()
            {
                try
                {
                    LanguageSelectionActivity_.super.loadNewAchievementData(achievementId);
                }
                catch (Throwable e)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
                return;
            }

        }
);
    }

    protected void onGoogleError(final Intent intent)
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute()
            {
                try
                {
                    LanguageSelectionActivity_.super.onGoogleError(intent);
                }
                catch (Throwable e)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
                return;
            }

        }
);
    }

    /**
     * Each overload fires the notifier after setting the content, so the views are bound again
     * whenever the content view is replaced.
     */
    public void setContentView(int resId)
    {
        super.setContentView(resId);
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

    private void init_(Bundle savedInstanceState)
    {
        // Registers on the notifier that is current at this moment, which onCreate has set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each helper field is filled from its class's getInstance_ with this activity as context;
        // the DialogHelper_ call also passes null as its second argument.
        client = CrossBossClient_.getInstance_(this);
        dialogHelper = DialogHelper_.getInstance_(this, null);
        achievementHelper = AchievementHelper_.getInstance_(this);
        trackingManager = TrackingManager_.getInstance_(this);
        crosswordFilesHelper = CrosswordFilesHelper_.getInstance_(this);
        prefs = SharedPreferenceManager_.getInstance_(this);
        billing = Billing_.getInstance_(this);
        // One action per filter. These strings must match the actions the senders broadcast, or
        // the matching receiver never fires.
        intentFilter1_.addAction("crossboss.SOCKET_RECONNECTING");
        intentFilter2_.addAction("crossboss.LOGOUT");
        intentFilter3_.addAction("crossboss.WEB_VIEW");
        intentFilter4_.addAction("crossboss.ACHIEVEMENT_UPDATE");
        intentFilter5_.addAction("crossboss.SOCKET_DISCONNECTED");
        intentFilter6_.addAction("crossboss.RECEIVED_UNIVERSAL_ERROR");
        intentFilter7_.addAction("crossboss.GOOGLE_SERVICES_ERROR");
        // Registered through LocalBroadcastManager, so only broadcasts sent through the same
        // manager inside this app are delivered.
        LocalBroadcastManager.getInstance(this).registerReceiver(socketReconnectingReceiver_, intentFilter1_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onLogoutReceiver_, intentFilter2_);
        LocalBroadcastManager.getInstance(this).registerReceiver(showWebViewReceiver_, intentFilter3_);
        LocalBroadcastManager.getInstance(this).registerReceiver(achievementsChangedReceiver_, intentFilter4_);
        LocalBroadcastManager.getInstance(this).registerReceiver(socketDisconnectedReceiver_, intentFilter5_);
        LocalBroadcastManager.getInstance(this).registerReceiver(universalErrorReceiverReceiver_, intentFilter6_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onGoogleErrorReceiver_, intentFilter7_);
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> classObj)
    {
        // The unchecked cast relies on putBean having stored an object of the key's class; returns
        // null when nothing was stored for that class.
        return (T) beans_.get(classObj);
    }

    public <T> void putBean(Class<T> classObj, T bean)
    {
        beans_.put(classObj, bean);
    }

    public void onViewChanged(HasViews hasViews)
    {
        ArrayList<AppCompatRadioButton> instantiatedRadiobuttons;
        // rusLang is kept in its own field and is also added to radioButtons at the end.
        rusLang = (AppCompatRadioButton)hasViews.internalFindViewById(R.id.lrb_russian);
        languageGroup = (RadioGroup)hasViews.internalFindViewById(R.id.rg_language);
        regionGroup = (RadioGroup)hasViews.internalFindViewById(R.id.rg_region);
        instantiatedRadiobuttons = new ArrayList<>();
        AppCompatRadioButton rrbUk;
        AppCompatRadioButton rrbUsa;
        AppCompatRadioButton rrbSweden;
        AppCompatRadioButton rrbGermany;
        AppCompatRadioButton rrbRussia;
        AppCompatRadioButton lrbEn;
        AppCompatRadioButton lrbSv;
        AppCompatRadioButton lrbDe;
        rrbUk = (AppCompatRadioButton)hasViews.internalFindViewById(R.id.rrb_uk);
        rrbUsa = (AppCompatRadioButton)hasViews.internalFindViewById(R.id.rrb_usa);
        rrbSweden = (AppCompatRadioButton)hasViews.internalFindViewById(R.id.rrb_sweden);
        rrbGermany = (AppCompatRadioButton)hasViews.internalFindViewById(R.id.rrb_germany);
        rrbRussia = (AppCompatRadioButton)hasViews.internalFindViewById(R.id.rrb_russia);
        lrbEn = (AppCompatRadioButton)hasViews.internalFindViewById(R.id.lrb_english);
        lrbSv = (AppCompatRadioButton)hasViews.internalFindViewById(R.id.lrb_swedish);
        lrbDe = (AppCompatRadioButton)hasViews.internalFindViewById(R.id.lrb_german);
        // Only buttons found in the layout are added, in fixed order: English, UK, USA, Swedish,
        // Sweden, Germany, German, Russia, Russian. If all nine are missing, radioButtons becomes
        // an empty list, not null.
        if(lrbEn != null)
            instantiatedRadiobuttons.add(lrbEn);
        if(rrbUk != null)
            instantiatedRadiobuttons.add(rrbUk);
        if(rrbUsa != null)
            instantiatedRadiobuttons.add(rrbUsa);
        if(lrbSv != null)
            instantiatedRadiobuttons.add(lrbSv);
        if(rrbSweden != null)
            instantiatedRadiobuttons.add(rrbSweden);
        if(rrbGermany != null)
            instantiatedRadiobuttons.add(rrbGermany);
        if(lrbDe != null)
            instantiatedRadiobuttons.add(lrbDe);
        if(rrbRussia != null)
            instantiatedRadiobuttons.add(rrbRussia);
        if(rusLang != null)
            instantiatedRadiobuttons.add(rusLang);
        // All fields are assigned before afterViews runs, so afterViews sees languageGroup,
        // regionGroup, rusLang and radioButtons already set, each of the single views possibly
        // null.
        radioButtons = instantiatedRadiobuttons;
        afterViews();
    }



    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor; when present, startForResult goes through the
         * fragment.
         */
        private Fragment fragmentSupport_;

        /**
         * Three cases. With a fragment, the fragment starts the activity for a result. With an
         * Activity context, ActivityCompat starts it with requestCode and lastOptions. With any
         * other context, such as an application context, it is started plainly and requestCode is
         * dropped.
         */
        public PostActivityStarter startForResult(int requestCode)
        {
            if(fragmentSupport_ != null)
                fragmentSupport_.startActivityForResult(intent, requestCode);
            else
            if(context instanceof Activity)
                ActivityCompat.startActivityForResult((Activity)context, intent, requestCode, lastOptions);
            else
                context.startActivity(intent);
            return new PostActivityStarter(context);
        }

        public IntentBuilder_(Context context)
        {
            super(context, LanguageSelectionActivity_.class);
        }

        public IntentBuilder_(Fragment fragment)
        {
            // Uses the fragment's host activity as context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), LanguageSelectionActivity_.class);
            fragmentSupport_ = fragment;
        }
    }

}
