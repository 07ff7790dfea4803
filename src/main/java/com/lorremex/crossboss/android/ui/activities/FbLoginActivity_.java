/*
 * Sets up the Facebook login screen. Before the parent onCreate runs, it fills the inherited
 * client, helper, billing and login-service fields and registers twelve local broadcast receivers,
 * each of which forwards to an inherited handler. After setContentView, the view-changed notifier
 * calls onViewChanged, which attaches login() to the login button. The toast, dialog and
 * Google-error overrides post the parent's call to the main thread. The broadcast handlers and
 * loadNewAchievementData run the parent's call on BackgroundExecutor. onDestroy unregisters every
 * receiver before the parent teardown, and IntentBuilder_ launches this activity from a Context or
 * a Fragment.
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

/**
 * Implements BeanHolder through beans_, HasViews through internalFindViewById and
 * OnViewChangedListener through onViewChanged; init_ registers this instance as a listener, so the
 * notifier's call after setContentView reaches onViewChanged here.
 */
public final class FbLoginActivity_ extends FbLoginActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Notifier that onCreate makes current while init_ runs; each setContentView overload calls
     * it, so listeners registered with it can look up the freshly inflated views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-activity bean store keyed by class; getBean returns null for a class that was never put,
     * and putting the same class again replaces the earlier bean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    /**
     * Each filter and receiver pair follows one pattern: init_ adds the filter's action and
     * registers the pair with LocalBroadcastManager, onDestroy unregisters it, and onReceive does
     * nothing but call the overridable handler, which then moves the work to a background task.
     */
    private final IntentFilter socketReconnectingFilter = new IntentFilter();
    private final BroadcastReceiver socketReconnectingReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent is dropped here because socketReconnecting takes no arguments.
            socketReconnecting();
        }
    };
    private final IntentFilter logoutFilter = new IntentFilter();
    private final BroadcastReceiver onLogoutReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            onLogout(intent);
        }
    };
    private final IntentFilter webViewFilter = new IntentFilter();
    private final BroadcastReceiver showWebViewReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            showWebView(intent);
        }
    };
    private final IntentFilter achievementFilter = new IntentFilter();
    private final BroadcastReceiver achievementsChangedReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            achievementsChanged(intent);
        }
    };
    private final IntentFilter socketDisconnectedFilter = new IntentFilter();
    private final BroadcastReceiver socketDisconnectedReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            socketDisconnected(intent);
        }
    };
    private final IntentFilter universalErrorFilter = new IntentFilter();
    private final BroadcastReceiver universalErrorReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            universalErrorReceiver(intent);
        }
    };
    private final IntentFilter googleErrorFilter = new IntentFilter();
    private final BroadcastReceiver onGoogleErrorReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            onGoogleError(intent);
        }
    };
    /**
     * Matches two actions, so a SOCKET_RECONNECTING broadcast reaches both this receiver and
     * socketReconnectingReceiver_, running onConnectionChanged and socketReconnecting once each.
     */
    private final IntentFilter connectionChangedFilter = new IntentFilter();
    private final BroadcastReceiver onConnectionChangedReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent is not passed on, so the handler gets the same call for
            // SOCKET_RECONNECTING and SOCKET_CONNECTED.
            onConnectionChanged();
        }
    };
    private final IntentFilter needAliasFilter = new IntentFilter();
    private final BroadcastReceiver onNeedAliasReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            onNeedAlias(intent);
        }
    };
    private final IntentFilter loginFailFilter = new IntentFilter();
    private final BroadcastReceiver onLoginFailReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            onLoginFail(intent);
        }
    };
    private final IntentFilter loginOkFilter = new IntentFilter();
    private final BroadcastReceiver loginReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            loginReceiver(intent);
        }
    };
    private final IntentFilter receivedErrorFilter = new IntentFilter();
    private final BroadcastReceiver errorReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            errorReceiver(intent);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current so listeners registered during init_ attach to
        // it; the previous notifier is put back after super.onCreate, leaving the global one as it
        // was found.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the injected fields and registered receivers are already
        // in place when the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate. The override fires notifyViewChanged, which reaches
        // onViewChanged and binds the login button; a layout set later through any setContentView
        // overload is bound again the same way.
        setContentView(R.layout.activity_facebook_login);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the expected type is not checked here, so a mismatch shows up as a
        // ClassCastException where the caller assigns the result, and an unknown id yields null.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each inherited collaborator is fetched with this activity as its context and assigned
        // ahead of super.onCreate.
        client = CrossBossClient_.getInstance_(this);
        dialogHelper = DialogHelper_.getInstance_(this, null);
        achievementHelper = AchievementHelper_.getInstance_(this);
        trackingManager = TrackingManager_.getInstance_(this);
        crosswordFilesHelper = CrosswordFilesHelper_.getInstance_(this);
        prefs = SharedPreferenceManager_.getInstance_(this);
        billing = Billing_.getInstance_(this);
        loginService = LoginServiceImpl_.getInstance_(this, null);
        // Action strings must equal the ones senders broadcast; a filter whose action never
        // matches keeps its receiver silent.
        socketReconnectingFilter.addAction("crossboss.SOCKET_RECONNECTING");
        logoutFilter.addAction("crossboss.LOGOUT");
        webViewFilter.addAction("crossboss.WEB_VIEW");
        achievementFilter.addAction("crossboss.ACHIEVEMENT_UPDATE");
        socketDisconnectedFilter.addAction("crossboss.SOCKET_DISCONNECTED");
        universalErrorFilter.addAction("crossboss.RECEIVED_UNIVERSAL_ERROR");
        googleErrorFilter.addAction("crossboss.GOOGLE_SERVICES_ERROR");
        // The same action as socketReconnectingFilter is added here, which is why one reconnect
        // broadcast fires two handlers.
        connectionChangedFilter.addAction("crossboss.SOCKET_RECONNECTING");
        connectionChangedFilter.addAction("crossboss.SOCKET_CONNECTED");
        needAliasFilter.addAction("crossboss.NEED_ALIAS");
        loginFailFilter.addAction("crossboss.LOGIN_FAIL");
        loginOkFilter.addAction("crossboss.LOGIN_OK");
        receivedErrorFilter.addAction("crossboss.RECEIVED_ERROR");
        // LocalBroadcastManager keeps delivery inside the app process, so these receivers hear
        // only broadcasts sent through the same manager.
        LocalBroadcastManager.getInstance(this).registerReceiver(socketReconnectingReceiver_, socketReconnectingFilter);
        LocalBroadcastManager.getInstance(this).registerReceiver(onLogoutReceiver_, logoutFilter);
        LocalBroadcastManager.getInstance(this).registerReceiver(showWebViewReceiver_, webViewFilter);
        LocalBroadcastManager.getInstance(this).registerReceiver(achievementsChangedReceiver_, achievementFilter);
        LocalBroadcastManager.getInstance(this).registerReceiver(socketDisconnectedReceiver_, socketDisconnectedFilter);
        LocalBroadcastManager.getInstance(this).registerReceiver(universalErrorReceiver_, universalErrorFilter);
        LocalBroadcastManager.getInstance(this).registerReceiver(onGoogleErrorReceiver_, googleErrorFilter);
        LocalBroadcastManager.getInstance(this).registerReceiver(onConnectionChangedReceiver_, connectionChangedFilter);
        LocalBroadcastManager.getInstance(this).registerReceiver(onNeedAliasReceiver_, needAliasFilter);
        LocalBroadcastManager.getInstance(this).registerReceiver(onLoginFailReceiver_, loginFailFilter);
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver_, loginOkFilter);
        LocalBroadcastManager.getInstance(this).registerReceiver(errorReceiver_, receivedErrorFilter);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super.setContentView ensures the new view tree exists when onViewChanged
        // searches it.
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
     * Entry points for building the launch intent; the Fragment form keeps the fragment so
     * startForResult can deliver the result to it.
     */
    public static FbLoginActivity_.IntentBuilder_ intent(Context context) {
        return new FbLoginActivity_.IntentBuilder_(context);
    }

    public static FbLoginActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new FbLoginActivity_.IntentBuilder_(fragment);
    }

    public <T> T getBean(Class<T> beanClass) {
        // Unchecked cast of whatever was stored under beanClass, or null when nothing was put.
        return ((T) beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If the current layout has no facebook_login_button, the lookup returns null and no click
        // listener is set, so the login() call below is never wired up.
        View viewById = hasViews.internalFindViewById(R.id.facebook_login_button);
        if (viewById!= null) {
            viewById.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Click callbacks run on the main thread, so the inherited login() starts
                    // there.
                    login();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Mirrors the twelve registrations in init_. A receiver left registered would keep
        // LocalBroadcastManager holding it, and through the anonymous class this activity, after
        // teardown.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(socketReconnectingReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onLogoutReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(showWebViewReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(achievementsChangedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(socketDisconnectedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(universalErrorReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onGoogleErrorReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onConnectionChangedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onNeedAliasReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onLoginFailReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(errorReceiver_);
        // The parent's teardown runs only after every receiver is unregistered, so no new
        // broadcast can be delivered to this activity during or after it.
        super.onDestroy();
    }

    @Override
    public void showAchievementDialog(final Achievement achievement) {
        // Posts the parent's call to the main thread with zero delay, so the background handlers
        // below can call it safely; the achievement reference is captured as final for the
        // runnable.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FbLoginActivity_.super.showAchievementDialog(achievement);
            }
        }, 0L);
    }

    @Override
    protected void showToast(final String message) {
        // Same main-thread hop as showAchievementDialog; the message string is passed through
        // unchanged.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FbLoginActivity_.super.showToast(message);
            }
        }, 0L);
    }

    @Override
    protected void showToast(final int resourceId) {
        // Same hop for a string resource id; the id is resolved by the parent on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FbLoginActivity_.super.showToast(resourceId);
            }
        }, 0L);
    }

    @Override
    public void showInfoDialog(final int title, final Object... args) {
        // The varargs array is captured as is, so changes a caller makes to that array before the
        // runnable runs are seen by the parent's showInfoDialog.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FbLoginActivity_.super.showInfoDialog(title, args);
            }
        }, 0L);
    }

    @Override
    public void showInfoDialogWithExit(final int title) {
        // Posted like the other dialog overrides; what "with exit" does is left to the parent.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FbLoginActivity_.super.showInfoDialogWithExit(title);
            }
        }, 0L);
    }

    @Override
    public void showInfoDialog(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                FbLoginActivity_.super.showInfoDialog(message);
            }
        }, 0L);
    }

    @Override
    public void showInfoDialog(final String message, final String buttonText) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                FbLoginActivity_.super.showInfoDialog(message, buttonText);
            }
        }, 0L);
    }

    @Override
    public void dismissLoadingDialog() {
        // Posted like the other UI overrides, so handlers running on BackgroundExecutor can hide
        // the loading dialog without touching views off the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FbLoginActivity_.super.dismissLoadingDialog();
            }
        }, 0L);
    }

    @Override
    public void showLoadingDialog() {
        // Showing the loading dialog uses the same main-thread posting as dismissing it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FbLoginActivity_.super.showLoadingDialog();
            }
        }, 0L);
    }

    @Override
    protected void showGoogleError(final int errorCode, final int request) {
        // errorCode and request reach the parent's showGoogleError unchanged, on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FbLoginActivity_.super.showGoogleError(errorCode, request);
            }
        }, 0L);
    }

    @Override
    protected void socketReconnecting() {
        // Runs the parent's handler as a BackgroundExecutor task, so onReceive returns at once
        // instead of blocking the thread that delivered the broadcast.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    FbLoginActivity_.super.socketReconnecting();
                } catch (Throwable e) {
                    // Any Throwable from the parent is handed to the thread's default
                    // uncaught-exception handler, so it is reported like an uncaught crash instead
                    // of propagating into BackgroundExecutor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void onLogout(final Intent intent) {
        // The intent is captured as final, and the same object is passed to the parent on the
        // background thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    FbLoginActivity_.super.onLogout(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void showWebView(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    FbLoginActivity_.super.showWebView(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void achievementsChanged(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    FbLoginActivity_.super.achievementsChanged(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void socketDisconnected(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    FbLoginActivity_.super.socketDisconnected(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Package-private like onNeedAlias, onLoginFail, loginReceiver and errorReceiver; the override
     * keeps that access, so calls from the same package also go through the background hop.
     */
    @Override
    void universalErrorReceiver(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    FbLoginActivity_.super.universalErrorReceiver(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void loadNewAchievementData(final long achievementId) {
        // No receiver here calls this method. Because the override replaces the parent method, any
        // caller, including code in the parent, gets the background hop with achievementId
        // captured by value.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    FbLoginActivity_.super.loadNewAchievementData(achievementId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void onGoogleError(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    FbLoginActivity_.super.onGoogleError(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void onConnectionChanged() {
        // Dispatched for both SOCKET_RECONNECTING and SOCKET_CONNECTED with no intent, so the
        // parent handler cannot tell which action triggered it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    FbLoginActivity_.super.onConnectionChanged();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void onNeedAlias(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    FbLoginActivity_.super.onNeedAlias(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void onLoginFail(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    FbLoginActivity_.super.onLoginFail(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void loginReceiver(final Intent intent) {
        // Handles LOGIN_OK and returns before the parent's work starts; any toast, dialog or
        // loading call the parent makes from there is posted back to the main thread by the
        // overrides above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    FbLoginActivity_.super.loginReceiver(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void errorReceiver(final Intent intent) {
        // Handles RECEIVED_ERROR, kept apart from RECEIVED_UNIVERSAL_ERROR, which goes to
        // universalErrorReceiver on its own receiver.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    FbLoginActivity_.super.errorReceiver(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds an explicit intent for FbLoginActivity_ through ActivityIntentBuilder and, in
     * startForResult, chooses who starts it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<FbLoginActivity_.IntentBuilder_> {

        /**
         * Null when the builder was created from a Context; when set, the result goes to this
         * fragment instead of its activity.
         */
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, FbLoginActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context for the intent, and the fragment
            // itself is kept for startForResult.
            super(fragment.getActivity(), FbLoginActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Three cases: a fragment starts the activity so its own result callback receives
            // requestCode; an Activity context uses ActivityCompat with lastOptions; any other
            // context falls back to plain startActivity, which passes neither requestCode nor
            // options, so no result comes back.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // The PostActivityStarter is built on context in all three branches, the fragment case
            // included.
            return new PostActivityStarter(context);
        }
    }
}
