/*
 * Extends CreateFbAccountActivity and wires it up at runtime. onCreate fills the parent's helper
 * fields from getInstance_ calls and registers eleven local broadcast receivers, each of which
 * forwards one crossboss.* action to a handler of the parent. It then inflates the layout and
 * binds the Facebook button to createAccount through the view-changed notifier. Overridden dialog
 * and toast methods run the parent's body on the main thread, and overridden handlers run it on a
 * background thread. onDestroy unregisters the same eleven receivers, and IntentBuilder_ starts
 * this activity from a Context or a support Fragment.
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
import com.lorremex.crossboss.api.service.LoginServiceImpl_;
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

public final class CreateFbAccountActivity_
    extends CreateFbAccountActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Collects listeners registered while it is the current notifier; each setContentView overload
     * calls notifyViewChanged on it, which reaches onViewChanged below once views exist.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean, keyed by class, so a second bean put under the same class
     * replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();
    /**
     * Each intentFilterN_ is filled with one action in init_ and paired with the receiver declared
     * right after it; all are registered with LocalBroadcastManager, so only broadcasts sent
     * inside this app's process reach them.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Ignores the intent and calls socketReconnecting with no arguments, so extras on
     * crossboss.SOCKET_RECONNECTING are never read here.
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
     * Forwards crossboss.LOGOUT with its intent to onLogout, whose override below moves the work
     * to a background thread.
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
    /**
     * Forwards crossboss.ACHIEVEMENT_UPDATE to achievementsChanged with the intent, so the parent
     * can read the changed achievement from its extras.
     */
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
    /**
     * Handles crossboss.RECEIVED_UNIVERSAL_ERROR, a separate action from crossboss.RECEIVED_ERROR,
     * which errorReceiverReceiver_ handles.
     */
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
    private final BroadcastReceiver errorReceiverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            errorReceiver(intent);
        }

    }
    ;
    private final IntentFilter intentFilter9_ = new IntentFilter();
    private final BroadcastReceiver onLoginFailReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            onLoginFail(intent);
        }

    }
    ;
    private final IntentFilter intentFilter10_ = new IntentFilter();
    private final BroadcastReceiver onNeedAliasReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            onNeedAlias(intent);
        }

    }
    ;
    private final IntentFilter intentFilter11_ = new IntentFilter();
    /**
     * Receives crossboss.LOGIN_OK and passes it to loginReceiver.
     */
    private final BroadcastReceiver loginReceiverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            loginReceiver(intent);
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one, so listeners registered during init_
        // (this activity included) and during super.onCreate go into onViewChangedNotifier_; the
        // previous notifier is restored right after, so registrations made later by other objects
        // do not land here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the helper fields are set and the receivers
        // registered by the time the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier is restored; this still works because
        // setContentView notifies onViewChangedNotifier_ directly, which calls onViewChanged and
        // binds the button.
        setContentView(R.layout.activity_create_facebook_account);
    }

    @Override
    public<T extends View>T internalFindViewById(int id) {
        // The cast is unchecked: if the caller's T does not match the found view, the
        // ClassCastException appears where the result is used; an id missing from the layout gives
        // null.
        return ((T) findViewById(id));
    }

    /**
     * Fetches each helper through its getInstance_ factory, passing null as the second argument
     * for DialogHelper_ and LoginServiceImpl_, and gives every action its own filter and receiver,
     * so one broadcast reaches only the handler for its action.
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
        loginService = LoginServiceImpl_.getInstance_(this, null);
        intentFilter1_.addAction("crossboss.SOCKET_RECONNECTING");
        intentFilter2_.addAction("crossboss.LOGOUT");
        intentFilter3_.addAction("crossboss.WEB_VIEW");
        intentFilter4_.addAction("crossboss.ACHIEVEMENT_UPDATE");
        intentFilter5_.addAction("crossboss.SOCKET_DISCONNECTED");
        intentFilter6_.addAction("crossboss.RECEIVED_UNIVERSAL_ERROR");
        intentFilter7_.addAction("crossboss.GOOGLE_SERVICES_ERROR");
        intentFilter8_.addAction("crossboss.RECEIVED_ERROR");
        intentFilter9_.addAction("crossboss.LOGIN_FAIL");
        intentFilter10_.addAction("crossboss.NEED_ALIAS");
        intentFilter11_.addAction("crossboss.LOGIN_OK");
        // Receivers are registered here and unregistered in onDestroy; a broadcast sent before
        // onCreate or after onDestroy never reaches this activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(socketReconnectingReceiver_, intentFilter1_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onLogoutReceiver_, intentFilter2_);
        LocalBroadcastManager.getInstance(this).registerReceiver(showWebViewReceiver_, intentFilter3_);
        LocalBroadcastManager.getInstance(this).registerReceiver(achievementsChangedReceiver_, intentFilter4_);
        LocalBroadcastManager.getInstance(this).registerReceiver(socketDisconnectedReceiver_, intentFilter5_);
        LocalBroadcastManager.getInstance(this).registerReceiver(universalErrorReceiverReceiver_, intentFilter6_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onGoogleErrorReceiver_, intentFilter7_);
        LocalBroadcastManager.getInstance(this).registerReceiver(errorReceiverReceiver_, intentFilter8_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onLoginFailReceiver_, intentFilter9_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onNeedAliasReceiver_, intentFilter10_);
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiverReceiver_, intentFilter11_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after super.setContentView has built the view tree, so onViewChanged can
        // find facebook_login_button; all three overloads do this, so replacing the content in any
        // form rebinds the click listener.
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
     * Usual call: CreateFbAccountActivity_.intent(context).start(), as CreateFullAccountActivity
     * does.
     */
    public static CreateFbAccountActivity_ .IntentBuilder_ intent(Context context) {
        return new CreateFbAccountActivity_ .IntentBuilder_(context);
    }

    /**
     * With this form, startForResult sends the result to the fragment rather than to its host
     * activity.
     */
    public static CreateFbAccountActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new CreateFbAccountActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings(value = "unchecked")
    public<T extends Object> T getBean(Class<T> clazz) {
        // Returns null when no bean of that class has been put.
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T extends Object> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // hasViews is this activity, so the lookup searches the layout set in onCreate; if the
        // button is absent, nothing is bound and no error is raised.
        View view_facebook_login_button = hasViews.internalFindViewById(R.id.facebook_login_button);
        if (view_facebook_login_button!= null) {
            view_facebook_login_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Click listeners run on the main thread, so createAccount starts there.
                    createAccount();
                }

            }
            );
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters each receiver from init_ before super.onDestroy; a receiver left registered
        // would keep this activity reachable from LocalBroadcastManager and keep delivering
        // broadcasts to a destroyed screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(socketReconnectingReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onLogoutReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(showWebViewReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(achievementsChangedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(socketDisconnectedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(universalErrorReceiverReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onGoogleErrorReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(errorReceiverReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onLoginFailReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onNeedAliasReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiverReceiver_);
        super.onDestroy();
    }

    @Override
    public void showAchievementDialog(final Achievement achievement) {
        // Hands the parent's body to the main thread with zero delay, so background handlers such
        // as loadNewAchievementData can call it; the dialog may not yet be shown when this method
        // returns.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CreateFbAccountActivity_ .super.showAchievementDialog(achievement);
            }

        }
        , 0);
    }

    @Override
    protected void showToast(final String text) {
        // Same main-thread hand-off for a text toast; the resource-id overload below works the
        // same way with resText.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CreateFbAccountActivity_ .super.showToast(text);
            }

        }
        , 0);
    }

    @Override
    protected void showToast(final int resText) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CreateFbAccountActivity_ .super.showToast(resText);
            }

        }
        , 0);
    }

    @Override
    public void showInfoDialog(final int msgResId, final Object... formatParams) {
        // msgResId and formatParams reach the parent unchanged, but only once the main thread runs
        // the task.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CreateFbAccountActivity_ .super.showInfoDialog(msgResId, formatParams);
            }

        }
        , 0);
    }

    @Override
    public void showInfoDialogWithExit(final int msgResId) {
        // Lets background handlers show the exit dialog without touching views off the main
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CreateFbAccountActivity_ .super.showInfoDialogWithExit(msgResId);
            }

        }
        , 0);
    }

    @Override
    public void showInfoDialog(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CreateFbAccountActivity_ .super.showInfoDialog(msg);
            }

        }
        , 0);
    }

    @Override
    public void showInfoDialog(final String msg, final String btnText) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CreateFbAccountActivity_ .super.showInfoDialog(msg, btnText);
            }

        }
        , 0);
    }

    @Override
    public void dismissLoadingDialog() {
        // Lets background handlers close the loading dialog; the parent's dismiss runs on the main
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CreateFbAccountActivity_ .super.dismissLoadingDialog();
            }

        }
        , 0);
    }

    @Override
    public void showLoadingDialog() {
        // Lets background handlers open the loading dialog; the parent's show runs on the main
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CreateFbAccountActivity_ .super.showLoadingDialog();
            }

        }
        , 0);
    }

    @Override
    protected void showGoogleError(final int resultCode, final int requestCode) {
        // Passes resultCode and requestCode to the parent in that order, on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CreateFbAccountActivity_ .super.showGoogleError(resultCode, requestCode);
            }

        }
        , 0);
    }

    @Override
    protected void socketReconnecting() {
        // Runs the parent's body on BackgroundExecutor instead of the receiver's main thread; a
        // Throwable from it goes to the default uncaught exception handler rather than vanishing
        // inside the executor. Every handler override below follows this same pattern.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CreateFbAccountActivity_ .super.socketReconnecting();
                } catch (Throwable e) {
                    // Reports on the worker thread where the failure happened, so the handler sees
                    // that thread and not the main one.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void onLogout(final Intent intent) {
        // The parent's onLogout runs off the main thread, so any view work inside it must use the
        // main-thread overrides above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CreateFbAccountActivity_ .super.onLogout(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void showWebView(final Intent intent) {
        // The parent's showWebView also runs in the background, so showing views inside it needs a
        // main-thread hand-off.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CreateFbAccountActivity_ .super.showWebView(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void achievementsChanged(final Intent intent) {
        // The intent from crossboss.ACHIEVEMENT_UPDATE is captured and read on the worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CreateFbAccountActivity_ .super.achievementsChanged(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void socketDisconnected(final Intent intent) {
        // socketDisconnected receives the crossboss.SOCKET_DISCONNECTED intent, unlike
        // socketReconnecting, which gets none.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CreateFbAccountActivity_ .super.socketDisconnected(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void universalErrorReceiver(final Intent intent) {
        // Background handling for crossboss.RECEIVED_UNIVERSAL_ERROR; user-visible results must go
        // through showInfoDialog or showToast, which move to the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CreateFbAccountActivity_ .super.universalErrorReceiver(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void loadNewAchievementData(final long achievementId) {
        // Not called by a receiver in this class; achievementId is captured as a final long and
        // used on the worker thread, where the parent can then call showAchievementDialog.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CreateFbAccountActivity_ .super.loadNewAchievementData(achievementId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void onGoogleError(final Intent intent) {
        // Background handling for crossboss.GOOGLE_SERVICES_ERROR; showGoogleError above hands its
        // display back to the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CreateFbAccountActivity_ .super.onGoogleError(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void errorReceiver(final Intent intent) {
        // Background handling for crossboss.RECEIVED_ERROR.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CreateFbAccountActivity_ .super.errorReceiver(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void onLoginFail(final Intent intent) {
        // Background handling for crossboss.LOGIN_FAIL; a loading dialog opened before login can
        // be closed from here through dismissLoadingDialog.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CreateFbAccountActivity_ .super.onLoginFail(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void onNeedAlias(final Intent intent) {
        // Background handling for crossboss.NEED_ALIAS.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CreateFbAccountActivity_ .super.onNeedAlias(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void loginReceiver(final Intent intent) {
        // crossboss.LOGIN_OK ends here, and the parent's loginReceiver runs on a worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CreateFbAccountActivity_ .super.loginReceiver(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds an intent aimed at this class; start comes from ActivityIntentBuilder, while
     * startForResult is overridden to go through a fragment when one was given.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<CreateFbAccountActivity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CreateFbAccountActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the context, so the fragment must be attached when
            // the builder is created, because getActivity returns null otherwise.
            super(fragment.getActivity(), CreateFbAccountActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment path comes first, so the result goes to that fragment's
            // onActivityResult.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    // lastOptions carries any activity options set on the builder before this
                    // call.
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A context that is not an Activity cannot receive a result, so the activity
                    // is started plainly and requestCode is dropped.
                    context.startActivity(intent);
                }
            }
            // Returns a PostActivityStarter wrapping the same context for calls made after the
            // start.
            return new PostActivityStarter(context);
        }

    }

}
