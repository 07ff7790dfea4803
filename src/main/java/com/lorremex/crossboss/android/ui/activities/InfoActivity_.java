/*
 * InfoActivity subclass that sets up its helpers, views and local broadcasts at runtime and moves
 * chosen methods onto the right thread. onCreate builds the helper fields and registers nine
 * LocalBroadcastManager receivers before the superclass runs. setContentView then fires the view
 * notifier, whose callback attaches up to four click handlers and then calls afterViews. Each
 * receiver passes its Intent to an overridden handler that runs the superclass method on a
 * background executor. The dialog, toast and loading overrides post the superclass call to the
 * main thread instead. IntentBuilder_ starts this screen from a Context or a support Fragment.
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

public final class InfoActivity_ extends InfoActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Notifier for this activity's views. The setContentView overrides fire it, which reaches
     * onViewChanged and any other listener registered while it was current during onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Bean cache for BeanHolder, holding one instance per class key. A second putBean for the same
     * class replaces the first, and getBean returns null for a class never stored.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    /**
     * Each IntentFilter gets one action in init_ and is paired with the receiver declared right
     * after it. That receiver only forwards to the overridden handler of the same name, which does
     * the work off the main thread.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();

    private final BroadcastReceiver socketReconnectingReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The Intent is ignored because socketReconnecting takes no argument.
            socketReconnecting();
        }

    };

    private final IntentFilter intentFilter2_ = new IntentFilter();

    private final BroadcastReceiver onLogoutReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            onLogout(intent);
        }

    };

    private final IntentFilter intentFilter3_ = new IntentFilter();

    private final BroadcastReceiver showWebViewReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            showWebView(intent);
        }

    };

    private final IntentFilter intentFilter4_ = new IntentFilter();

    private final BroadcastReceiver achievementsChangedReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            achievementsChanged(intent);
        }

    };

    private final IntentFilter intentFilter5_ = new IntentFilter();

    private final BroadcastReceiver socketDisconnectedReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            socketDisconnected(intent);
        }

    };

    private final IntentFilter intentFilter6_ = new IntentFilter();

    private final BroadcastReceiver universalErrorReceiverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            universalErrorReceiver(intent);
        }

    };

    private final IntentFilter intentFilter7_ = new IntentFilter();

    private final BroadcastReceiver onGoogleErrorReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            onGoogleError(intent);
        }

    };

    private final IntentFilter intentFilter8_ = new IntentFilter();

    private final BroadcastReceiver okReceiverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            okReceiver(intent);
        }

    };

    private final IntentFilter intentFilter9_ = new IntentFilter();

    private final BroadcastReceiver onPurchaseInfoUpdatedReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            onPurchaseInfoUpdated(intent);
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one while init_ and the superclass onCreate
        // run, so listeners registered then, including this activity in init_, land on
        // onViewChangedNotifier_. The previous notifier is restored afterwards so later
        // registrations elsewhere are not captured here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate so the helper fields and receivers are already set if
        // the superclass onCreate uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the old notifier is restored, yet it still reaches onViewChanged
        // because the setContentView overrides notify onViewChangedNotifier_ directly. View
        // binding and afterViews therefore happen at this point in onCreate.
        setContentView(R.layout.activity_info);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Fills the helper fields declared in the superclass; each getInstance_ factory receives
        // this activity as its context.
        client = CrossBossClient_.getInstance_(this);
        dialogHelper = DialogHelper_.getInstance_(this, null);
        achievementHelper = AchievementHelper_.getInstance_(this);
        trackingManager = TrackingManager_.getInstance_(this);
        crosswordFilesHelper = CrosswordFilesHelper_.getInstance_(this);
        prefs = SharedPreferenceManager_.getInstance_(this);
        billing = Billing_.getInstance_(this);
        deviceHelper = DeviceHelper_.getInstance_(this);
        purchasePanel = PurchasePanel_.getInstance_(this);
        // Each action string must match exactly what senders broadcast through
        // LocalBroadcastManager; otherwise the matching handler never fires.
        intentFilter1_.addAction("crossboss.SOCKET_RECONNECTING");
        intentFilter2_.addAction("crossboss.LOGOUT");
        intentFilter3_.addAction("crossboss.WEB_VIEW");
        intentFilter4_.addAction("crossboss.ACHIEVEMENT_UPDATE");
        intentFilter5_.addAction("crossboss.SOCKET_DISCONNECTED");
        intentFilter6_.addAction("crossboss.RECEIVED_UNIVERSAL_ERROR");
        intentFilter7_.addAction("crossboss.GOOGLE_SERVICES_ERROR");
        intentFilter8_.addAction("crossboss.PURCHASE_PROCESSED");
        intentFilter9_.addAction("crossboss.PURCHASE_INFO_UPDATED");
        // Receivers are registered in onCreate and removed only in onDestroy, so they keep firing
        // while the activity is stopped, not just while it is visible.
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
        // Every setContentView variant notifies after the superclass has attached the view, so
        // lookups in onViewChanged see the new hierarchy. Calling any of them again rebinds the
        // listeners and runs afterViews again.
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
     * Entry points for starting this screen, e.g. InfoActivity_.intent(context).start(), or
     * startForResult(code) from a fragment.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // The unchecked cast holds for values stored through putBean, whose signature ties each
        // bean to its class key.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // privacy is kept in a field, cast to TextView, while the other three views are only
        // needed to attach listeners. A missing id leaves privacy null and skips its listener.
        privacy = ((TextView) hasViews.internalFindViewById(R.id.privacy));
        View homepage = hasViews.internalFindViewById(R.id.homepage);
        View email = hasViews.internalFindViewById(R.id.email);
        View facebookButton = hasViews.internalFindViewById(R.id.on_facebook_button);
        // Each listener is attached only if the layout has that view, so a layout without
        // R.id.email has no email action instead of failing.
        if (homepage!= null) {
            homepage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InfoActivity_.this.homepageClick();
                }
            });
        }
        if (email!= null) {
            email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InfoActivity_.this.emailClick();
                }
            });
        }
        if (facebookButton!= null) {
            facebookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InfoActivity_.this.facebookClicked();
                }
            });
        }
        if (privacy!= null) {
            privacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InfoActivity_.this.privacyClicked();
                }
            });
        }
        // afterViews runs last, once the privacy field and all available click listeners are in
        // place.
        afterViews();
    }

    @Override
    public void onDestroy() {
        // Unregisters the same nine receivers before super.onDestroy; skipping any would leave
        // LocalBroadcastManager holding this destroyed activity.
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
        // Posts the superclass call to the main thread with no delay, so this override and the
        // show/dismiss overrides after it can be called from any thread, including the background
        // handlers further down. The caller does not wait for the dialog to appear.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // InfoActivity_.super targets the superclass body; a plain call would re-enter
                // this override and keep posting itself.
                InfoActivity_.super.showAchievementDialog(achievement);
            }
        }, 0);
    }

    @Override
    protected void showToast(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                InfoActivity_.super.showToast(message);
            }
        }, 0);
    }

    @Override
    protected void showToast(final int messageResource) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                InfoActivity_.super.showToast(messageResource);
            }
        }, 0);
    }

    /**
     * The varargs array is captured and passed unchanged to the superclass once the task runs on
     * the main thread.
     */
    @Override
    public void showInfoDialog(final int messageResource, final Object... messageParams) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                InfoActivity_.super.showInfoDialog(messageResource, messageParams);
            }
        }, 0);
    }

    @Override
    public void showInfoDialogWithExit(final int messageResource) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                InfoActivity_.super.showInfoDialogWithExit(messageResource);
            }
        }, 0);
    }

    @Override
    public void showInfoDialog(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                InfoActivity_.super.showInfoDialog(message);
            }
        }, 0);
    }

    @Override
    public void showInfoDialog(final String message, final String buttonText) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                InfoActivity_.super.showInfoDialog(message, buttonText);
            }
        }, 0);
    }

    @Override
    public void dismissLoadingDialog() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                InfoActivity_.super.dismissLoadingDialog();
            }
        }, 0);
    }

    @Override
    public void showLoadingDialog() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                InfoActivity_.super.showLoadingDialog();
            }
        }, 0);
    }

    @Override
    protected void showGoogleError(final int resultCode, final int requestCode) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                InfoActivity_.super.showGoogleError(resultCode, requestCode);
            }
        }, 0);
    }

    @Override
    protected void socketReconnecting() {
        // Runs the superclass handler on a background thread so the receiver's onReceive returns
        // at once. The handlers below follow the same pattern.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    InfoActivity_.super.socketReconnecting();
                } catch (Throwable e) {
                    // Any Throwable from the handler goes to the process's default
                    // uncaught-exception handler, with the worker thread, the same path an
                    // uncaught exception takes.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void onLogout(final Intent intent) {
        // The Intent delivered to the receiver is captured and handed unchanged to the background
        // task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    InfoActivity_.super.onLogout(intent);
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
                    InfoActivity_.super.showWebView(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void achievementsChanged(final Intent event) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    InfoActivity_.super.achievementsChanged(event);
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
                    InfoActivity_.super.socketDisconnected(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Package-private because the superclass method is, and an override cannot narrow visibility.
     * It is dispatched to the background like the handlers above.
     */
    @Override
    void universalErrorReceiver(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    InfoActivity_.super.universalErrorReceiver(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * No receiver here calls this handler. Any caller gets the superclass work queued on a
     * background thread and returns immediately.
     */
    @Override
    protected void loadNewAchievementData(final long achievementId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    InfoActivity_.super.loadNewAchievementData(achievementId);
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
                    InfoActivity_.super.onGoogleError(intent);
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
                    InfoActivity_.super.okReceiver(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void onPurchaseInfoUpdated(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    InfoActivity_.super.onPurchaseInfoUpdated(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds Intents that target InfoActivity_. The Context constructor starts from any context;
     * the Fragment constructor sends results back to that fragment.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        /**
         * Set only by the Fragment constructor; when it is non-null, startForResult goes through
         * the fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, InfoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context for building the Intent.
            super(fragment.getActivity(), InfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With a fragment, the result arrives in that fragment's onActivityResult rather than
            // the host activity's.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    // From an Activity, ActivityCompat also passes any options set on the builder,
                    // held in lastOptions.
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context cannot receive a result, so requestCode is dropped
                    // and the screen is simply started.
                    context.startActivity(intent);
                }
            }
            // The returned PostActivityStarter wraps the builder's context for follow-up calls
            // after the start.
            return new PostActivityStarter(context);
        }
    }
}
