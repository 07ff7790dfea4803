/*
 * Wires CreateEmailAccountActivity to its helpers, layout, broadcasts and threads using the
 * AndroidAnnotations runtime. It fills the inherited helper fields, subscribes nine local
 * broadcast actions, binds views once the layout is set, and moves UI-facing and event-handling
 * methods onto suitable threads. Control runs onCreate → init_ (helpers, receivers, listener
 * registration) → super.onCreate → setContentView → onViewChanged → afterViews. Each broadcast
 * goes from its receiver to the overridden handler here, then to a BackgroundExecutor task, then
 * to the superclass handler. Dialog and toast methods are sent back to the main thread through
 * UiThreadExecutor, and the receivers registered in init_ are released in onDestroy.
 */
package com.lorremex.crossboss.android.ui.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.analytics.TrackingManager_;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager_;
import com.lorremex.crossboss.android.helper.SystemKeyboardHelper_;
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
 * Started through the intent(...) builders, which target this class rather than its parent, so the
 * wiring below is present in the running activity.
 */
public final class CreateEmailAccountActivity_ extends CreateEmailAccountActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this activity. onCreate installs it as the current static notifier while
     * init_ and super.onCreate run, so the listener registration lands here. Each setContentView
     * overload then fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Runs before super.onCreate, so the injected fields and receivers are already set when the
     * superclass's onCreate executes. savedInstanceState is not read here.
     */
    private void init_(Bundle savedInstanceState) {
        // This static call adds the activity to whichever notifier is current. onCreate has just
        // swapped in onViewChangedNotifier_, so the call must stay inside that window or
        // onViewChanged would never fire.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Fills the superclass fields with instances from each type's getInstance_ factory. Three
        // of the factories take a second argument, passed as null.
        client = CrossBossClient_.getInstance_(this);
        dialogHelper = DialogHelper_.getInstance_(this, null);
        achievementHelper = AchievementHelper_.getInstance_(this);
        trackingManager = TrackingManager_.getInstance_(this);
        crosswordFilesHelper = CrosswordFilesHelper_.getInstance_(this);
        prefs = SharedPreferenceManager_.getInstance_(this);
        billing = Billing_.getInstance_(this);
        systemKeyboardHelper = SystemKeyboardHelper_.getInstance_(this, null);
        loginService = LoginServiceImpl_.getInstance_(this, null);
        // Each filter gets exactly one action, pairing one action string with one receiver below.
        // A new action needs its own filter, receiver, registration and matching unregister in
        // onDestroy.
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
        // through that manager reach these receivers. They stay registered until onDestroy,
        // including while the activity is stopped.
        LocalBroadcastManager.getInstance(this).registerReceiver(socketReconnectingReceiver_, intentFilter1_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onLogoutReceiver_, intentFilter2_);
        LocalBroadcastManager.getInstance(this).registerReceiver(showWebViewReceiver_, intentFilter3_);
        LocalBroadcastManager.getInstance(this).registerReceiver(achievementsChangedReceiver_, intentFilter4_);
        LocalBroadcastManager.getInstance(this).registerReceiver(socketDisconnectedReceiver_, intentFilter5_);
        LocalBroadcastManager.getInstance(this).registerReceiver(universalErrorReceiverReceiver_, intentFilter6_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onGoogleErrorReceiver_, intentFilter7_);
        LocalBroadcastManager.getInstance(this).registerReceiver(errorReceiverReceiver_, intentFilter8_);
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiverReceiver_, intentFilter9_);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier only for init_ and super.onCreate, then restores the
        // previous one. Any listener registration made during that span, including one made by
        // superclass code, therefore attaches here and nowhere else.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate returns. The overridden setContentView then
        // triggers onViewChanged, so the view fields are still null during super.onCreate.
        setContentView(R.layout.activity_create_email_account);
    }

    /**
     * All three setContentView overloads notify listeners after the real content change. Calling
     * any of them again rebinds the view fields and reruns afterViews.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Launch entry point from any Context. The returned builder's intent targets this class.
     */
    public static CreateEmailAccountActivity_ .IntentBuilder_ intent(Context context) {
        return new CreateEmailAccountActivity_ .IntentBuilder_(context);
    }

    /**
     * Fragment variant, where startForResult delivers the result to that fragment instead of to
     * its activity.
     */
    public static CreateEmailAccountActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new CreateEmailAccountActivity_ .IntentBuilder_(supportFragment);
    }


    /*-------------------- BeanHolder --------------------*/
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    /**
     * Lookup uses the exact Class key. It returns null when nothing is stored, and a bean stored
     * under a subclass or interface key does not match.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    /**
     * A later put for the same class replaces the earlier bean.
     */
    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * Lets onViewChanged find views through the HasViews interface. It returns null for an id that
     * is absent from the current layout.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /*-------------------- onViewChanged --------------------*/

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These casts throw ClassCastException if the views under these ids change type. A missing
        // id leaves its field null.
        root = (ConstraintLayout) hasViews.internalFindViewById(R.id.root);
        emailEdit = (EditText) hasViews.internalFindViewById(R.id.email_edit);
        passwordEdit = (EditText) hasViews.internalFindViewById(R.id.password_edit);
        // The button is not kept in a field; it only gets a click listener. The null check lets a
        // layout without it load, with the handler simply unbound.
        View view_create_account_button = hasViews.internalFindViewById(R.id.create_account_button);
        if (view_create_account_button!= null) {
            view_create_account_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap calls createAccount on the main thread. No guard against repeated
                    // taps is applied at this point.
                    createAccount();
                }
            });
        }
        // afterViews runs last, after every view field above is set, and again on every later
        // setContentView.
        afterViews();
    }

    /**
     * Builds the launch Intent for this activity. When built from a support Fragment it keeps the
     * fragment so startForResult can route the result back to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CreateEmailAccountActivity_.class);
        }

        /**
         * The fragment must be attached, since getActivity() supplies the context used for the
         * Intent and for launching.
         */
        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), CreateEmailAccountActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks one of three paths. Built from a Fragment with request code 7, it calls
         * fragment.startActivityForResult(intent, 7). Built from an Activity, it uses
         * ActivityCompat with lastOptions. Built from any other Context, such as the application,
         * it calls plain startActivity, which drops the request code and options, so no result
         * comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

    /**
     * Nine filters, numbered to match their registrations in init_. Each gets its single action
     * there.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final IntentFilter intentFilter3_ = new IntentFilter();
    private final IntentFilter intentFilter4_ = new IntentFilter();
    private final IntentFilter intentFilter5_ = new IntentFilter();
    private final IntentFilter intentFilter6_ = new IntentFilter();
    private final IntentFilter intentFilter7_ = new IntentFilter();
    private final IntentFilter intentFilter8_ = new IntentFilter();
    private final IntentFilter intentFilter9_ = new IntentFilter();

    /**
     * Each receiver only forwards to the overridden handler with the matching purpose further
     * down. That handler moves the work to a background task, so onReceive returns at once.
     */
    private final BroadcastReceiver socketReconnectingReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // socketReconnecting takes no argument, so this receiver drops the intent.
            CreateEmailAccountActivity_.this.socketReconnecting();
        }

    };
    private final BroadcastReceiver onLogoutReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            CreateEmailAccountActivity_.this.onLogout(intent);
        }

    };
    private final BroadcastReceiver showWebViewReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            CreateEmailAccountActivity_.this.showWebView(intent);
        }

    };
    private final BroadcastReceiver achievementsChangedReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            CreateEmailAccountActivity_.this.achievementsChanged(intent);
        }

    };
    private final BroadcastReceiver socketDisconnectedReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            CreateEmailAccountActivity_.this.socketDisconnected(intent);
        }

    };
    private final BroadcastReceiver universalErrorReceiverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            CreateEmailAccountActivity_.this.universalErrorReceiver(intent);
        }

    };
    private final BroadcastReceiver onGoogleErrorReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            CreateEmailAccountActivity_.this.onGoogleError(intent);
        }

    };
    private final BroadcastReceiver errorReceiverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            CreateEmailAccountActivity_.this.errorReceiver(intent);
        }

    };
    private final BroadcastReceiver loginReceiverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            CreateEmailAccountActivity_.this.loginReceiver(intent);
        }

    };

    /**
     * Unregisters all nine receivers before super.onDestroy, mirroring init_. This list must stay
     * in step with init_, or LocalBroadcastManager would keep delivering to, and holding, a
     * destroyed activity.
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
        LocalBroadcastManager.getInstance(this).unregisterReceiver(errorReceiverReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiverReceiver_);
        super.onDestroy();
    }

    /**
     * This and the following show, dismiss and toast overrides run the superclass version on the
     * main thread through UiThreadExecutor with zero delay. Because of that, the background
     * handlers further down can call them directly. Arguments are captured as final for the
     * deferred run.
     */
    @Override
    public void showAchievementDialog(final Achievement achievement) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CreateEmailAccountActivity_.super.showAchievementDialog(achievement);
            }
        }, 0L);
    }

    @Override
    protected void showToast(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CreateEmailAccountActivity_.super.showToast(message);
            }
        }, 0L);
    }

    @Override
    protected void showToast(final int stringResId) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CreateEmailAccountActivity_.super.showToast(stringResId);
            }
        }, 0L);
    }

    /**
     * The varargs array is captured as-is and handed to the superclass unchanged when the task
     * runs.
     */
    @Override
    public void showInfoDialog(final int stringResId, final Object... params) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CreateEmailAccountActivity_.super.showInfoDialog(stringResId, params);
            }
        }, 0L);
    }

    @Override
    public void showInfoDialogWithExit(final int stringResId) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CreateEmailAccountActivity_.super.showInfoDialogWithExit(stringResId);
            }
        }, 0L);
    }

    @Override
    public void showInfoDialog(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CreateEmailAccountActivity_.super.showInfoDialog(message);
            }
        }, 0L);
    }

    @Override
    public void showInfoDialog(final String message, final String buttonText) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CreateEmailAccountActivity_.super.showInfoDialog(message, buttonText);
            }
        }, 0L);
    }

    @Override
    public void dismissLoadingDialog() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CreateEmailAccountActivity_.super.dismissLoadingDialog();
            }
        }, 0L);
    }

    @Override
    public void showLoadingDialog() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CreateEmailAccountActivity_.super.showLoadingDialog();
            }
        }, 0L);
    }

    @Override
    protected void showGoogleError(final int errCode, final int requestCode) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CreateEmailAccountActivity_.super.showGoogleError(errCode, requestCode);
            }
        }, 0L);
    }

    /**
     * This and the following handler overrides run the superclass method on a BackgroundExecutor
     * thread and return immediately, so broadcasts never block the caller. The superclass bodies
     * run off the main thread, so view work must go through the main-thread wrappers above.
     */
    @Override
    protected void socketReconnecting() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CreateEmailAccountActivity_.super.socketReconnecting();
                } catch (Throwable e) {
                    // Any Throwable is passed, with the worker thread, to the process-wide default
                    // uncaught-exception handler instead of ending silently inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void onLogout(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CreateEmailAccountActivity_.super.onLogout(intent);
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
                    CreateEmailAccountActivity_.super.showWebView(intent);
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
                    CreateEmailAccountActivity_.super.achievementsChanged(intent);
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
                    CreateEmailAccountActivity_.super.socketDisconnected(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void universalErrorReceiver(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CreateEmailAccountActivity_.super.universalErrorReceiver(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * No receiver calls this one. It is sent to the background the same way whenever it is
     * invoked.
     */
    @Override
    protected void loadNewAchievementData(final long achId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CreateEmailAccountActivity_.super.loadNewAchievementData(achId);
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
                    CreateEmailAccountActivity_.super.onGoogleError(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void errorReceiver(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CreateEmailAccountActivity_.super.errorReceiver(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void loginReceiver(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CreateEmailAccountActivity_.super.loginReceiver(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
