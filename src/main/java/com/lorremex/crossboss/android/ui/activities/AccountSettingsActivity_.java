/*
 * Extends AccountSettingsActivity with the wiring its base class relies on. It fills the helper
 * fields, registers ten local broadcast receivers, binds views and click handlers once a layout is
 * set, and moves selected methods onto the main thread or a background thread. In onCreate, init_
 * runs before super.onCreate so helpers and receivers are ready for the base code. setContentView
 * then fires the notifier, whose callback onViewChanged binds the views and ends by calling
 * afterViews. Receivers stay registered from init_ until onDestroy, and IntentBuilder_ starts this
 * screen from a Context or a support Fragment.
 */
package com.lorremex.crossboss.android.ui.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.analytics.TrackingManager_;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager_;
import com.lorremex.crossboss.android.helper.game.AchievementHelper_;
import com.lorremex.crossboss.android.helper.game.AvatarHelper_;
import com.lorremex.crossboss.android.helper.game.CrosswordFilesHelper_;
import com.lorremex.crossboss.android.helper.purchase.Billing_;
import com.lorremex.crossboss.android.helper.ui.DialogHelper_;
import com.lorremex.crossboss.api.CrossBossClient_;
import com.lorremex.crossboss.api.service.AccountServiceImpl_;
import com.lorremex.crossboss.entity.Achievement;

import de.hdodenhof.circleimageview.CircleImageView;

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

public final class AccountSettingsActivity_
    extends AccountSettingsActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Receives the listener registered in init_; each setContentView overload calls its
     * notifyViewChanged, which is what triggers onViewChanged here.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-activity store behind getBean and putBean, keyed by class; a later putBean for the same
     * class replaces the earlier bean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Each IntentFilter pairs with the receiver declared right after it and gets its single action
     * string in init_, before registration.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * The intent is dropped here because socketReconnecting takes no argument; every other
     * receiver passes its intent through to the handler.
     */
    private final BroadcastReceiver socketReconnectingReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            socketReconnecting();
        }

    }
    ;
    private final IntentFilter intentFilter2_ = new IntentFilter();
    /**
     * Like every receiver below, it only forwards to an overridden handler, which moves the work
     * to a background thread, so onReceive returns at once.
     */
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
    private final BroadcastReceiver onFBActivatedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            onFBActivated(intent);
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
    private final IntentFilter intentFilter10_ = new IntentFilter();
    private final BroadcastReceiver onAccountRemovedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            onAccountRemoved(intent);
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier as the current one so the registration in init_ lands
        // on onViewChangedNotifier_; the previous notifier is restored right after super.onCreate
        // so outer code keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must run before super.onCreate so the helper fields and broadcast receivers already
        // exist when the base class's onCreate uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Still reaches onViewChanged even though the global notifier was restored, because
        // setContentView notifies onViewChangedNotifier_ directly.
        setContentView(R.layout.activity_account_settings);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the type the caller assigns to must match the real view, otherwise the
        // ClassCastException surfaces at the caller's assignment.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each helper comes from its getInstance_ with this activity as context; DialogHelper_ and
        // AccountServiceImpl_ also take a second argument, passed as null here.
        client = CrossBossClient_.getInstance_(this);
        dialogHelper = DialogHelper_.getInstance_(this, null);
        achievementHelper = AchievementHelper_.getInstance_(this);
        trackingManager = TrackingManager_.getInstance_(this);
        crosswordFilesHelper = CrosswordFilesHelper_.getInstance_(this);
        prefs = SharedPreferenceManager_.getInstance_(this);
        billing = Billing_.getInstance_(this);
        avatarHelper = AvatarHelper_.getInstance_(this);
        accountService = AccountServiceImpl_.getInstance_(this, null);
        // A broadcast reaches its handler only when its action equals one of these strings
        // exactly, one action per filter.
        intentFilter1_.addAction("crossboss.SOCKET_RECONNECTING");
        intentFilter2_.addAction("crossboss.LOGOUT");
        intentFilter3_.addAction("crossboss.WEB_VIEW");
        intentFilter4_.addAction("crossboss.ACHIEVEMENT_UPDATE");
        intentFilter5_.addAction("crossboss.SOCKET_DISCONNECTED");
        intentFilter6_.addAction("crossboss.RECEIVED_UNIVERSAL_ERROR");
        intentFilter7_.addAction("crossboss.GOOGLE_SERVICES_ERROR");
        intentFilter8_.addAction("crossboss.FACEBOOK_ACTIVATED");
        intentFilter9_.addAction("crossboss.RECEIVED_ERROR");
        intentFilter10_.addAction("crossboss.ACCOUNT_REMOVED");
        // Registered through LocalBroadcastManager, so only broadcasts sent through that manager
        // inside this process arrive; registration lasts until onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(socketReconnectingReceiver_, intentFilter1_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onLogoutReceiver_, intentFilter2_);
        LocalBroadcastManager.getInstance(this).registerReceiver(showWebViewReceiver_, intentFilter3_);
        LocalBroadcastManager.getInstance(this).registerReceiver(achievementsChangedReceiver_, intentFilter4_);
        LocalBroadcastManager.getInstance(this).registerReceiver(socketDisconnectedReceiver_, intentFilter5_);
        LocalBroadcastManager.getInstance(this).registerReceiver(universalErrorReceiverReceiver_, intentFilter6_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onGoogleErrorReceiver_, intentFilter7_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onFBActivatedReceiver_, intentFilter8_);
        LocalBroadcastManager.getInstance(this).registerReceiver(errorReceiverReceiver_, intentFilter9_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onAccountRemovedReceiver_, intentFilter10_);
    }

    /**
     * Every overload notifies after the base call, so setting a new layout rebinds all view fields
     * and click handlers and runs afterViews again.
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
     * Returns a builder for launching this screen; its startForResult is overridden below to
     * choose how the launch happens.
     */
    public static AccountSettingsActivity_ .IntentBuilder_ intent(Context context) {
        return new AccountSettingsActivity_ .IntentBuilder_(context);
    }

    /**
     * Fragment variant: startForResult then goes through the fragment, so the result comes back to
     * that fragment rather than to its host activity.
     */
    public static AccountSettingsActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new AccountSettingsActivity_ .IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T >T getBean(Class<T> beanClass) {
        // Returns null when nothing was put for beanClass; the unchecked cast relies on putBean
        // having stored a value of that class.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_ .put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the id is missing from the current layout, which is why
        // each click listener below is attached only after a null check.
        usernameText = ((TextView) hasViews.internalFindViewById(R.id.usernameText));
        emailText = ((TextView) hasViews.internalFindViewById(R.id.emailText));
        avatarImage = ((CircleImageView) hasViews.internalFindViewById(R.id.avatar));
        mailView = ((RelativeLayout) hasViews.internalFindViewById(R.id.mail_view));
        passwordView = ((RelativeLayout) hasViews.internalFindViewById(R.id.password_view));
        facebookConnectButton = hasViews.internalFindViewById(R.id.fb_connect);
        // These three views are needed only to attach click handlers, so they stay local instead
        // of becoming fields.
        View view_avatar = hasViews.internalFindViewById(R.id.avatar_view);
        View view_username = hasViews.internalFindViewById(R.id.username_view);
        View view_remove = hasViews.internalFindViewById(R.id.removal_view);
        if (facebookConnectButton != null) {
            facebookConnectButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    facebookConnectClicked();
                }

            }
            );
        }
        if (view_avatar!= null) {
            view_avatar.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    avatarClicked();
                }

            }
            );
        }
        if (view_username!= null) {
            view_username.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    usernameClicked();
                }

            }
            );
        }
        if (mailView!= null) {
            mailView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    mailClicked();
                }

            }
            );
        }
        if (passwordView!= null) {
            passwordView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    passwordClicked();
                }

            }
            );
        }
        if (view_remove!= null) {
            view_remove.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    removeAccount();
                }

            }
            );
        }
        // Called last so the base afterViews sees every field bound and every click handler
        // attached.
        afterViews();
    }

    @Override
    public void onDestroy() {
        // Unregisters all ten receivers before super.onDestroy, mirroring init_; otherwise the
        // local broadcast manager would keep holding the destroyed activity and delivering to it.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(socketReconnectingReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onLogoutReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(showWebViewReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(achievementsChangedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(socketDisconnectedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(universalErrorReceiverReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onGoogleErrorReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onFBActivatedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(errorReceiverReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onAccountRemovedReceiver_);
        super.onDestroy();
    }

    @Override
    public void showAchievementDialog(final Achievement achievement) {
        // Queues the base implementation on the main thread with no delay, so it may be called
        // from the background handlers below; the call returns before the dialog appears.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AccountSettingsActivity_.super.showAchievementDialog(achievement);
            }
        }
        , 0L);
    }

    @Override
    protected void showToast(final String content) {
        // Same main-thread queuing; the toast shows only after this call returns, so the caller
        // cannot rely on it being visible yet.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AccountSettingsActivity_.super.showToast(content);
            }
        }
        , 0L);
    }

    @Override
    protected void showToast(final int id) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AccountSettingsActivity_.super.showToast(id);
            }
        }
        , 0L);
    }

    @Override
    public void showInfoDialog(final int resId, final Object... args) {
        // Arguments are captured by the runnable and handed to the base method unchanged once the
        // main thread runs it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AccountSettingsActivity_.super.showInfoDialog(resId, args);
            }
        }
        , 0L);
    }

    @Override
    public void showInfoDialogWithExit(final int resId) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AccountSettingsActivity_.super.showInfoDialogWithExit(resId);
            }
        }
        , 0L);
    }

    @Override
    public void showInfoDialog(final String text) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AccountSettingsActivity_.super.showInfoDialog(text);
            }
        }
        , 0L);
    }

    @Override
    public void showInfoDialog(final String content, final String buttonText) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AccountSettingsActivity_.super.showInfoDialog(content, buttonText);
            }
        }
        , 0L);
    }

    @Override
    public void dismissLoadingDialog() {
        // Show and dismiss are both queued on the main thread, so a dismiss requested after a show
        // is handled after it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AccountSettingsActivity_.super.dismissLoadingDialog();
            }
        }
        , 0L);
    }

    @Override
    public void showLoadingDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AccountSettingsActivity_.super.showLoadingDialog();
            }
        }
        , 0L);
    }

    @Override
    protected void showGoogleError(final int resultCode, final int requestCode) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AccountSettingsActivity_.super.showGoogleError(resultCode, requestCode);
            }
        }
        , 0L);
    }

    @Override
    protected void checkSocialButtons() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AccountSettingsActivity_.super.checkSocialButtons();
            }
        }
        , 0L);
    }

    @Override
    protected void updateUI(final Bitmap bitmap) {
        // The bitmap is captured and used later on the main thread, so the caller must not recycle
        // it in the meantime.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AccountSettingsActivity_.super.updateUI(bitmap);
            }
        }
        , 0L);
    }

    @Override
    protected void socketReconnecting() {
        // Runs the base handler on a background thread, so the receiver that called it returns
        // immediately and the work stays off the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    AccountSettingsActivity_.super.socketReconnecting();
                } catch (Throwable e) {
                    // Any throwable is passed to the default uncaught-exception handler instead of
                    // being lost inside the executor task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void onLogout(final Intent intent) {
        // The intent is captured as final so the background task reads the same broadcast that
        // arrived.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    AccountSettingsActivity_.super.onLogout(intent);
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
                    AccountSettingsActivity_.super.showWebView(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void achievementsChanged(final Intent intent) {
        // Runs off the main thread; view changes it needs belong in the main-thread methods above,
        // such as showAchievementDialog.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    AccountSettingsActivity_.super.achievementsChanged(intent);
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
                    AccountSettingsActivity_.super.socketDisconnected(intent);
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
                    AccountSettingsActivity_.super.universalErrorReceiver(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void loadNewAchievementData(final long id) {
        // The id is captured by value and used on the background thread, like the intents in the
        // other handlers.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    AccountSettingsActivity_.super.loadNewAchievementData(id);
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
                    AccountSettingsActivity_.super.onGoogleError(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void onFBActivated(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    AccountSettingsActivity_.super.onFBActivated(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void errorReceiver(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    AccountSettingsActivity_.super.errorReceiver(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void loadData() {
        // Runs off the main thread; updateUI and the dialog methods above can be called from here
        // because they re-queue themselves on the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    AccountSettingsActivity_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void onAccountRemoved(final Intent intent) {
        // Handled in the background like the other receiver callbacks, with the intent captured
        // for the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    AccountSettingsActivity_.super.onAccountRemoved(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builder behind the static intent methods; it remembers the fragment, if any, so
     * startForResult can send the result back to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AccountSettingsActivity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AccountSettingsActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), AccountSettingsActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch path in order: fragment first, then an Activity context, then any other
            // context. Example: built from an application context, the request code is dropped and
            // the screen opens with no result.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    // A context that is not an Activity cannot receive results, so neither the
                    // request code nor the stored options are used on this path.
                    context.startActivity(intent);
                }
            }
            // Returned for follow-up steps on the launching context, such as transition
            // animations.
            return new PostActivityStarter(context);
        }

    }

}
