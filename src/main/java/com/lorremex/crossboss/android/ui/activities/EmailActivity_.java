/*
 * Wires the EmailActivity screen to its views, helper singletons and app-wide local broadcasts,
 * and moves selected parent methods onto the right thread. onCreate injects the helpers and
 * registers nine LocalBroadcastManager receivers before the parent's onCreate runs. It then
 * inflates the layout, which fires onViewChanged to bind the email field and done button and call
 * afterViews. Each receiver forwards its intent to a parent handler that this class reroutes to
 * BackgroundExecutor, while dialog, toast and loading methods are rerouted to the main thread
 * through UiThreadExecutor. onDestroy unregisters the same nine receivers, and IntentBuilder_
 * builds and starts intents that open this activity.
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

public final class EmailActivity_
    extends EmailActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners that register while it is the current notifier during onCreate, and
     * is fired from every setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Each filter is paired with the receiver declared right after it and gets its single action
     * in init_; the receivers only forward to the overridden handlers further down, which move the
     * work to a background thread.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver socketReconnectingReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            // Takes no intent, so any extras sent with the reconnecting action are not passed on.
            socketReconnecting();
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
    private final BroadcastReceiver onReceiveLoginStatusReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            onReceiveLoginStatus(intent);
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
    private final IntentFilter intentFilter5_ = new IntentFilter();
    private final BroadcastReceiver socketDisconnectedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            socketDisconnected(intent);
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
    private final IntentFilter intentFilter3_ = new IntentFilter();
    private final BroadcastReceiver showWebViewReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            showWebView(intent);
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
    private final IntentFilter intentFilter6_ = new IntentFilter();
    private final BroadcastReceiver universalErrorReceiverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            universalErrorReceiver(intent);
        }

    }
    ;
    /**
     * Holds beans by class for getBean and putBean; there is one entry per class, so putting a
     * second bean of the same class replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so the registration in init_ lands on it; the previous
        // notifier is restored right after super.onCreate, so the swap lasts only through
        // injection and the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so helper fields and receivers are already set if the
        // parent's onCreate uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here fires notifyViewChanged, which calls onViewChanged and then afterViews,
        // only after the parent's onCreate has finished.
        setContentView(R.layout.activity_email);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged look up views through the HasViews interface; findViewById returns
        // null when the id is not in the current layout.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on the notifier swapped in by onCreate, so onViewChanged runs each time
        // setContentView is called on this activity.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each helper comes from its own getInstance_ factory with this activity as context, and
        // is stored in a field of the parent class.
        client = CrossBossClient_.getInstance_(this);
        dialogHelper = DialogHelper_.getInstance_(this, null);
        achievementHelper = AchievementHelper_.getInstance_(this);
        trackingManager = TrackingManager_.getInstance_(this);
        crosswordFilesHelper = CrosswordFilesHelper_.getInstance_(this);
        prefs = SharedPreferenceManager_.getInstance_(this);
        billing = Billing_.getInstance_(this);
        accountService = AccountServiceImpl_.getInstance_(this, null);
        // Each filter matches exactly one action, so each receiver fires only for its own
        // broadcast.
        intentFilter1_.addAction("crossboss.SOCKET_RECONNECTING");
        intentFilter2_.addAction("crossboss.LOGOUT");
        intentFilter3_.addAction("crossboss.WEB_VIEW");
        intentFilter4_.addAction("crossboss.ACHIEVEMENT_UPDATE");
        intentFilter5_.addAction("crossboss.SOCKET_DISCONNECTED");
        intentFilter6_.addAction("crossboss.RECEIVED_UNIVERSAL_ERROR");
        intentFilter7_.addAction("crossboss.GOOGLE_SERVICES_ERROR");
        intentFilter8_.addAction("crossboss.RECEIVED_ERROR");
        intentFilter9_.addAction("crossboss.NEED_VERIFICATION");
        // Registration goes through the app-local LocalBroadcastManager, so only broadcasts sent
        // through that manager reach these receivers; the matching unregister calls are in
        // onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(socketReconnectingReceiver_, intentFilter1_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onLogoutReceiver_, intentFilter2_);
        LocalBroadcastManager.getInstance(this).registerReceiver(showWebViewReceiver_, intentFilter3_);
        LocalBroadcastManager.getInstance(this).registerReceiver(achievementsChangedReceiver_, intentFilter4_);
        LocalBroadcastManager.getInstance(this).registerReceiver(socketDisconnectedReceiver_, intentFilter5_);
        LocalBroadcastManager.getInstance(this).registerReceiver(universalErrorReceiverReceiver_, intentFilter6_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onGoogleErrorReceiver_, intentFilter7_);
        LocalBroadcastManager.getInstance(this).registerReceiver(errorReceiverReceiver_, intentFilter8_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onReceiveLoginStatusReceiver_, intentFilter9_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Rebinds after each content change, so the fields and click handler set in onViewChanged
        // point at the new views.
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
     * Entry point for opening this screen from a context, for example
     * EmailActivity_.intent(context).start().
     */
    public static EmailActivity_ .IntentBuilder_ intent(Context context) {
        return new EmailActivity_ .IntentBuilder_(context);
    }

    /**
     * Fragment variant; startForResult on this builder starts through the fragment, so the result
     * goes back to the fragment.
     */
    public static EmailActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new EmailActivity_ .IntentBuilder_(supportFragment);
    }

    @SuppressWarnings({
        "SuspiciousMethodCalls"
    })
    public <T>T getBean(Class<T> classType) {
        // Returns null for a class never passed to putBean; the cast is unchecked, so the stored
        // object must match the requested type.
        return ((T) beans_.get(classType));
    }

    public <T >void putBean(Class<T> classType, T bean) {
        beans_.put(classType, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A null lookup result is stored as is, so email is null when the layout has no et_email.
        email = ((EditText) hasViews.internalFindViewById(R.id.et_email));
        View view_done_button = hasViews.internalFindViewById(R.id.done_button);
        // Skips the click binding when the layout has no done_button instead of failing.
        if (view_done_button!= null) {
            view_done_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    doneClick();
                }

            }
            );
        }
        // Called last so afterViews sees the email field and click handler already bound.
        afterViews();
    }

    @Override
    public void onDestroy() {
        // Removes all nine receivers registered in init_ before the parent tears down, so later
        // broadcasts no longer reach this instance.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(socketReconnectingReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onLogoutReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(showWebViewReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(achievementsChangedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(socketDisconnectedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(universalErrorReceiverReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onGoogleErrorReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(errorReceiverReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onReceiveLoginStatusReceiver_);
        super.onDestroy();
    }

    @Override
    public void showAchievementDialog(final Achievement achievement) {
        // Hands the parent's dialog call to the main thread with no delay, so code running on
        // BackgroundExecutor can call it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EmailActivity_.super.showAchievementDialog(achievement);
            }

        }, 0L);
    }

    @Override
    protected void showToast(final String text) {
        // Same main-thread hand-off as showAchievementDialog; the text is captured as final for
        // the runnable.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EmailActivity_.super.showToast(text);
            }

        }, 0L);
    }

    @Override
    protected void showToast(final int textId) {
        // Resource-id variant of showToast, moved to the main thread the same way.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EmailActivity_.super.showToast(textId);
            }

        }, 0L);
    }

    /**
     * messageParams is passed through unchanged as the varargs array.
     */
    @Override
    public void showInfoDialog(final int messageId, final Object... messageParams) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EmailActivity_.super.showInfoDialog(messageId, messageParams);
            }

        }, 0L);
    }

    @Override
    public void showInfoDialogWithExit(final int messageId) {
        // Moved to the main thread like the other dialog methods; messageId is captured for the
        // runnable.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EmailActivity_.super.showInfoDialogWithExit(messageId);
            }

        }, 0L);
    }

    @Override
    public void showInfoDialog(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EmailActivity_.super.showInfoDialog(message);
            }

        }, 0L);
    }

    @Override
    public void showInfoDialog(final String message, final String buttonText) {
        // Both strings are captured and passed unchanged to the parent on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EmailActivity_.super.showInfoDialog(message, buttonText);
            }

        }, 0L);
    }

    /**
     * Both loading-dialog calls are moved to the main thread, so code running on
     * BackgroundExecutor may call them.
     */
    @Override
    public void dismissLoadingDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EmailActivity_.super.dismissLoadingDialog();
            }

        }, 0L);
    }

    @Override
    public void showLoadingDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EmailActivity_.super.showLoadingDialog();
            }

        }, 0L);
    }

    @Override
    protected void showGoogleError(final int errorCode, final int requestCode) {
        // errorCode and requestCode are passed unchanged to the parent's error display on the main
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EmailActivity_.super.showGoogleError(errorCode, requestCode);
            }

        }, 0L);
    }

    @Override
    protected void socketReconnecting() {
        // Runs the parent handler as a BackgroundExecutor task with no delay, so the receiver
        // returns at once and the handler's work runs off the calling thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    EmailActivity_.super.socketReconnecting();
                } catch (Throwable e) {
                    // Forwards any throwable to the process default handler, so a failure is
                    // reported as an uncaught exception instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void onLogout(final Intent intent) {
        // Same background hand-off as socketReconnecting; the logout intent is captured for the
        // task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    EmailActivity_.super.onLogout(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void showWebView(final Intent intent) {
        // The web-view request intent is handed to the parent on a background thread, like every
        // receiver handler here.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    EmailActivity_.super.showWebView(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void achievementsChanged(final Intent intent) {
        // Achievement update broadcasts are handled in the background with the intent captured.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    EmailActivity_.super.achievementsChanged(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void socketDisconnected(final Intent intent) {
        // Receives the socket-disconnected intent, unlike socketReconnecting, and runs the parent
        // handler in the background.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    EmailActivity_.super.socketDisconnected(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void universalErrorReceiver(final Intent intent) {
        // Package-private like errorReceiver, and moved to a background thread the same way.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    EmailActivity_.super.universalErrorReceiver(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void loadNewAchievementData(final long id) {
        // Not tied to any receiver here; every call, from any caller, has the load moved to a
        // background thread with the id captured.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    EmailActivity_.super.loadNewAchievementData(id);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void onGoogleError(final Intent intent) {
        // Handles the crossboss.GOOGLE_SERVICES_ERROR broadcast in the background;
        // showGoogleError, by contrast, is moved to the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    EmailActivity_.super.onGoogleError(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void errorReceiver(final Intent intent) {
        // Handles the crossboss.RECEIVED_ERROR broadcast in the background.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    EmailActivity_.super.errorReceiver(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void onReceiveLoginStatus(final Intent intent) {
        // Handles the crossboss.NEED_VERIFICATION broadcast from onReceiveLoginStatusReceiver_ and
        // runs the parent handler in the background.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    EmailActivity_.super.onReceiveLoginStatus(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<EmailActivity_ .IntentBuilder_>
    {

        /**
         * Set only by the fragment constructor; when it is non-null, startForResult routes through
         * the fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, EmailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's current host activity becomes the builder's context.
            super(fragment.getActivity(), EmailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the fragment first, then an activity context, then a plain context; only the
            // first two paths can deliver a result for requestCode.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A context that is not an activity cannot receive a result, so requestCode
                    // is not used on this path.
                    context.startActivity(intent, lastOptions);
                }
            }
            // Wraps the builder's context whichever path started the activity, so callers always
            // get the same type back.
            return new PostActivityStarter(context);
        }

    }

}
