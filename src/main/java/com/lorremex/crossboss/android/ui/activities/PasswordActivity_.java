/*
 * Extends PasswordActivity and connects it to the AndroidAnnotations runtime. It fills the helper
 * fields and registers nine local broadcast receivers before the parent's onCreate runs. Once a
 * layout is set, it binds the password field and done button and then calls afterViews. Overridden
 * UI methods are re-posted to the main thread, while the receiver callbacks and the other
 * overridden handlers are pushed to BackgroundExecutor, so each parent method runs on the thread
 * its override chooses. A static IntentBuilder_ starts the activity from a Context or from a
 * support Fragment.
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

public final class PasswordActivity_ extends PasswordActivity implements BeanHolder, HasViews, OnViewChangedListener {
    /**
     * Shared by onCreate and the three setContentView overloads. Listeners registered while it is
     * the current notifier are told each time a content view is set, and that is how onViewChanged
     * gets called.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Make this activity's notifier the current one, so registerOnViewChangedListener in
        // init_, and any registration inside super.onCreate, attaches to it and not to whatever
        // notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate so the helper fields and broadcast receivers are
        // already in place when the parent's onCreate uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restore the earlier notifier so later registrations made elsewhere are not captured by
        // this activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last fires notifyViewChanged, which leads to onViewChanged and
        // afterViews. Views are therefore bound only after init_ and super.onCreate have both
        // finished.
        setContentView(R.layout.activity_password);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notify only after the parent has installed the layout, because onViewChanged looks views
        // up by id and would find nothing earlier. Every overload notifies, so calling
        // setContentView a second time rebinds the views and runs afterViews again.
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

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each helper is fetched through its getInstance_ factory with this activity as the
        // context. All of them are assigned here, before any lifecycle code of the parent can read
        // them.
        client = CrossBossClient_.getInstance_(this);
        dialogHelper = DialogHelper_.getInstance_(this, null);
        achievementHelper = AchievementHelper_.getInstance_(this);
        trackingManager = TrackingManager_.getInstance_(this);
        crosswordFilesHelper = CrosswordFilesHelper_.getInstance_(this);
        prefs = SharedPreferenceManager_.getInstance_(this);
        billing = Billing_.getInstance_(this);
        accountService = AccountServiceImpl_.getInstance_(this, null);
        // Each filter gets exactly one action, so each receiver answers a single broadcast name.
        // The filters and receivers are field initializers, so they already exist when init_ runs
        // even though they are declared further down.
        intentFilter1_.addAction("crossboss.SOCKET_RECONNECTING");
        intentFilter2_.addAction("crossboss.LOGOUT");
        intentFilter3_.addAction("crossboss.WEB_VIEW");
        intentFilter4_.addAction("crossboss.ACHIEVEMENT_UPDATE");
        intentFilter5_.addAction("crossboss.SOCKET_DISCONNECTED");
        intentFilter6_.addAction("crossboss.RECEIVED_UNIVERSAL_ERROR");
        intentFilter7_.addAction("crossboss.GOOGLE_SERVICES_ERROR");
        intentFilter8_.addAction("crossboss.PASSWORD_CHANGED");
        intentFilter9_.addAction("crossboss.RECEIVED_ERROR");
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app's process
        // reach these receivers. They stay registered until onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(socketReconnectingReceiver_, intentFilter1_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onLogoutReceiver_, intentFilter2_);
        LocalBroadcastManager.getInstance(this).registerReceiver(showWebViewReceiver_, intentFilter3_);
        LocalBroadcastManager.getInstance(this).registerReceiver(achievementsChangedReceiver_, intentFilter4_);
        LocalBroadcastManager.getInstance(this).registerReceiver(socketDisconnectedReceiver_, intentFilter5_);
        LocalBroadcastManager.getInstance(this).registerReceiver(universalErrorReceiverReceiver_, intentFilter6_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onGoogleErrorReceiver_, intentFilter7_);
        LocalBroadcastManager.getInstance(this).registerReceiver(okReceiverReceiver_, intentFilter8_);
        LocalBroadcastManager.getInstance(this).registerReceiver(errorReceiverReceiver_, intentFilter9_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's target type decides T. A view of another class fails with
        // ClassCastException at the caller's assignment, and an id missing from the layout gives
        // null.
        return (T) findViewById(id);
    }

    /**
     * Entry point for launching this activity, for example intent(context).start(), or
     * startForResult(code) when a result is wanted back.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * Builder form for a support Fragment. The fragment is kept so that startForResult delivers
     * the result to it.
     */
    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The cast requires et_password to be an EditText. If the layout lacks it, password stays
        // null and afterViews has to cope with that.
        password = (EditText) hasViews.internalFindViewById(R.id.et_password);
        View view_done_button = hasViews.internalFindViewById(R.id.done_button);
        // The listener is attached only when the layout contains done_button; each click then
        // calls onDone on the main thread.
        if (view_done_button != null) {
            view_done_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PasswordActivity_.this.onDone();
                }
            });
        }
        // afterViews runs after both views are bound, once for every content-view change.
        afterViews();
    }

    @Override
    public void onDestroy() {
        // Unregister each receiver that init_ registered, before the parent's teardown, so no
        // broadcast reaches a destroyed activity and the manager keeps no reference to it.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(socketReconnectingReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onLogoutReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(showWebViewReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(achievementsChangedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(socketDisconnectedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(universalErrorReceiverReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onGoogleErrorReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(okReceiverReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(errorReceiverReceiver_);
        super.onDestroy();

    }

    /**
     * Per-activity bean store keyed by class. getBean returns null for a class that was never put,
     * and putBean replaces any earlier bean of the same class.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void showAchievementDialog(final Achievement achievement) {
        // Handed to UiThreadExecutor so callers on background threads can show the dialog. The
        // call returns at once and the parent method runs later on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PasswordActivity_.super.showAchievementDialog(achievement);
            }
        }, 0L);
    }

    @Override
    protected void showToast(final String message) {
        // Same main-thread hand-off as the other UI overrides. The argument is captured as final
        // so the Runnable shows the message that was passed in.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PasswordActivity_.super.showToast(message);
            }
        }, 0L);
    }

    @Override
    protected void showToast(final int resMessage) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PasswordActivity_.super.showToast(resMessage);
            }
        }, 0L);
    }

    @Override
    public void showInfoDialog(final int resMessage, final Object... objects) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PasswordActivity_.super.showInfoDialog(resMessage, objects);
            }
        }, 0L);
    }

    @Override
    public void showInfoDialogWithExit(final int resMessage) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PasswordActivity_.super.showInfoDialogWithExit(resMessage);
            }
        }, 0L);
    }

    @Override
    public void showInfoDialog(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PasswordActivity_.super.showInfoDialog(message);
            }
        }, 0L);
    }

    @Override
    public void showInfoDialog(final String message, final String buttonText) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PasswordActivity_.super.showInfoDialog(message, buttonText);
            }
        }, 0L);
    }

    /**
     * Both loading-dialog methods are queued to the main thread instead of running inline, so
     * callers on worker threads may use them.
     */
    @Override
    public void dismissLoadingDialog() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PasswordActivity_.super.dismissLoadingDialog();
            }
        }, 0L);
    }

    @Override
    public void showLoadingDialog() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PasswordActivity_.super.showLoadingDialog();
            }
        }, 0L);
    }

    @Override
    protected void showGoogleError(final int resultCode, final int requestCode) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // Result and request codes are captured and forwarded unchanged to the parent on
                // the UI thread.
                PasswordActivity_.super.showGoogleError(resultCode, requestCode);
            }
        }, 0L);
    }

    /**
     * One filter per receiver. init_ fills in the action, and registration pairs filter N with the
     * Nth receiver listed below.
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
     * Each receiver only forwards to the matching overridden method. onReceive runs on the main
     * thread, and the overrides then move the work to a background thread.
     */
    private final BroadcastReceiver socketReconnectingReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PasswordActivity_.this.socketReconnecting();
        }
    };
    private final BroadcastReceiver onLogoutReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Passes the whole broadcast Intent so the parent can read any extras it needs.
            PasswordActivity_.this.onLogout(intent);
        }
    };
    private final BroadcastReceiver showWebViewReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PasswordActivity_.this.showWebView(intent);
        }
    };
    private final BroadcastReceiver achievementsChangedReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PasswordActivity_.this.achievementsChanged(intent);
        }
    };
    private final BroadcastReceiver socketDisconnectedReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PasswordActivity_.this.socketDisconnected(intent);
        }
    };
    private final BroadcastReceiver universalErrorReceiverReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PasswordActivity_.this.universalErrorReceiver(intent);
        }
    };
    private final BroadcastReceiver onGoogleErrorReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PasswordActivity_.this.onGoogleError(intent);
        }
    };
    private final BroadcastReceiver okReceiverReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PasswordActivity_.this.okReceiver(intent);
        }
    };
    private final BroadcastReceiver errorReceiverReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PasswordActivity_.this.errorReceiver(intent);
        }
    };

    @Override
    protected void socketReconnecting() {
        // The parent method runs on a BackgroundExecutor thread, and the broadcast callback
        // returns before it finishes.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PasswordActivity_.super.socketReconnecting();
                } catch (Throwable e) {
                    // Any Throwable goes to the default uncaught-exception handler, so a failure
                    // is reported as on any other thread instead of being lost inside the
                    // executor.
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
                    PasswordActivity_.super.onLogout(intent);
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
                    PasswordActivity_.super.showWebView(intent);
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
                    PasswordActivity_.super.achievementsChanged(intent);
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
                    PasswordActivity_.super.socketDisconnected(intent);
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
                    PasswordActivity_.super.universalErrorReceiver(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Not tied to a broadcast. Callers still get the same background dispatch, with the id
     * captured for the task.
     */
    @Override
    protected void loadNewAchievementData(final long newAchievementId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PasswordActivity_.super.loadNewAchievementData(newAchievementId);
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
                    PasswordActivity_.super.onGoogleError(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void okReceiver(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PasswordActivity_.super.okReceiver(intent);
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
                    PasswordActivity_.super.errorReceiver(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the Intent for this activity and chooses how to launch it based on whether it was
     * created from a Fragment or from a Context.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PasswordActivity_.class);
        }

        public IntentBuilder_(Fragment supportFragment) {
            super(supportFragment.getActivity(), PasswordActivity_.class);
            fragmentSupport_ = supportFragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                // Starting from the fragment routes onActivityResult to that fragment, not to its
                // host activity.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    // An Activity context starts for a result and passes lastOptions, the options
                    // bundle set on the builder, if any.
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // Any other Context cannot receive a result, so requestCode is dropped and the
                    // activity is simply started.
                    context.startActivity(intent);
                }
            }
            // Returned so callers can chain post-launch steps on the same context.
            return new PostActivityStarter(context);
        }

    }

}
