/*
 * Subclass that makes BotLevelActivity work. On creation it fetches helper singletons into the
 * inherited fields, registers seven local broadcast receivers and sets the bot_level layout. The
 * layout's view-change notification binds the views, attaches the click handlers and finally calls
 * afterViews. It also overrides inherited methods so that UI calls are queued onto the main thread
 * and broadcast handlers run on a background executor. IntentBuilder_ launches this screen for a
 * result. The receivers stay registered from init_ until onDestroy.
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
import android.widget.ImageView;
import android.widget.TextView;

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

public final class BotLevelActivity_ extends BotLevelActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * This notifier belongs to this activity alone. The setContentView overrides call it directly,
     * so view binding does not depend on which notifier is global at that moment.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier as the global one while init_ runs. The static
        // registerOnViewChangedListener calls made there, by this class and by any beans it
        // creates, therefore attach to onViewChangedNotifier_ and not to another screen's
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous global notifier before the layout is set. Binding still happens
        // because setContentView notifies onViewChangedNotifier_ directly.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs last so that prefs and the other beans are already assigned when onViewChanged
        // calls afterViews.
        setContentView(R.layout.bot_level);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of a different type only fails, with ClassCastException, where
        // the caller casts the result.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Called while this activity's notifier is installed, so onViewChanged fires when this
        // activity calls setContentView.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        client = CrossBossClient_.getInstance_(this);
        dialogHelper = DialogHelper_.getInstance_(this, null);
        achievementHelper = AchievementHelper_.getInstance_(this);
        trackingManager = TrackingManager_.getInstance_(this);
        crosswordFilesHelper = CrosswordFilesHelper_.getInstance_(this);
        prefs = SharedPreferenceManager_.getInstance_(this);
        billing = Billing_.getInstance_(this);
        prefs = SharedPreferenceManager_.getInstance_(this);
        // Each filter gets one action. The receiver registered with that filter below forwards the
        // action to the matching handler method.
        intentFilter1_.addAction("crossboss.SOCKET_RECONNECTING");
        intentFilter2_.addAction("crossboss.LOGOUT");
        intentFilter3_.addAction("crossboss.WEB_VIEW");
        intentFilter4_.addAction("crossboss.ACHIEVEMENT_UPDATE");
        intentFilter5_.addAction("crossboss.SOCKET_DISCONNECTED");
        intentFilter6_.addAction("crossboss.RECEIVED_UNIVERSAL_ERROR");
        intentFilter7_.addAction("crossboss.GOOGLE_SERVICES_ERROR");
        // LocalBroadcastManager delivers only intents sent within this process. These
        // registrations are undone only in onDestroy, so each receiver stays registered while the
        // activity is stopped as well as while it is visible.
        LocalBroadcastManager.getInstance(this).registerReceiver(socketReconnectingReceiver_, intentFilter1_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onLogoutReceiver_, intentFilter2_);
        LocalBroadcastManager.getInstance(this).registerReceiver(showWebViewReceiver_, intentFilter3_);
        LocalBroadcastManager.getInstance(this).registerReceiver(achievementsChangedReceiver_, intentFilter4_);
        LocalBroadcastManager.getInstance(this).registerReceiver(socketDisconnectedReceiver_, intentFilter5_);
        LocalBroadcastManager.getInstance(this).registerReceiver(universalErrorReceiverReceiver_, intentFilter6_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onGoogleErrorReceiver_, intentFilter7_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant triggers onViewChanged. Replacing the layout therefore
        // rebinds the fields and listeners and runs afterViews again.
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

    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final IntentFilter intentFilter3_ = new IntentFilter();
    private final IntentFilter intentFilter4_ = new IntentFilter();
    private final IntentFilter intentFilter5_ = new IntentFilter();
    private final IntentFilter intentFilter6_ = new IntentFilter();
    /**
     * The receivers call the overridden handlers below. Each broadcast is therefore handled on the
     * background executor rather than on the main thread, where LocalBroadcastManager calls
     * onReceive.
     */
    private final BroadcastReceiver socketReconnectingReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BotLevelActivity_.this.socketReconnecting();
        }
    };
    private final BroadcastReceiver onLogoutReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BotLevelActivity_.this.onLogout(intent);
        }
    };
    private final BroadcastReceiver showWebViewReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BotLevelActivity_.this.showWebView(intent);
        }
    };
    private final BroadcastReceiver achievementsChangedReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BotLevelActivity_.this.achievementsChanged(intent);
        }
    };
    private final BroadcastReceiver socketDisconnectedReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BotLevelActivity_.this.socketDisconnected(intent);
        }
    };
    private final BroadcastReceiver universalErrorReceiverReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BotLevelActivity_.this.universalErrorReceiver(intent);
        }
    };
    /**
     * This filter is declared after the six receivers, but as a field initializer it is still
     * created before onCreate. It therefore exists when init_ adds its action.
     */
    private final IntentFilter intentFilter7_ = new IntentFilter();
    private final BroadcastReceiver onGoogleErrorReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BotLevelActivity_.this.onGoogleError(intent);
        }
    };

    /**
     * Creates a builder that uses the given Context. Call startForResult on it to launch this
     * screen.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * The fragment must be attached, because the builder takes its context from getActivity. The
     * launch goes through the fragment so that the result comes back to it.
     */
    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    /**
     * Holds at most one instance per class. putBean replaces an existing entry, and getBean
     * returns null for a class that was never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T instance) {
        beans_.put(beanClass, instance);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // BotLevelActivity uses the three selection images and the notification without null
        // checks, so the layout must contain them. The four clickable views below are optional.
        crapBotSelection = ((ImageView) hasViews.internalFindViewById(R.id.crap_bot_selection));
        crossBotSelection = ((ImageView) hasViews.internalFindViewById(R.id.cross_bot_selection));
        crushBotSelection = ((ImageView) hasViews.internalFindViewById(R.id.crush_bot_selection));
        botLevelNotification = ((TextView) hasViews.internalFindViewById(R.id.bot_level_notification));
        View view_crapBotPortrait = hasViews.internalFindViewById(R.id.crap_bot_portrait);
        View view_crossBotPortrait = hasViews.internalFindViewById(R.id.cross_bot_portrait);
        View view_crushBotPortrait = hasViews.internalFindViewById(R.id.crush_bot_portrait);
        View view_botLevelSelected = hasViews.internalFindViewById(R.id.bot_level_selected);
        // A portrait tap only moves the marker. Nothing is saved or returned until
        // bot_level_selected is tapped.
        if (view_crapBotPortrait != null) {
            view_crapBotPortrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSelectEasy();
                }
            });
        }
        if (view_crossBotPortrait != null) {
            view_crossBotPortrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSelectNormal();
                }
            });
        }
        if (view_crushBotPortrait != null) {
            view_crushBotPortrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSelectHard();
                }
            });
        }
        // The confirm view calls onSelectLevel, which saves the level and finishes with RESULT_OK.
        if (view_botLevelSelected != null) {
            view_botLevelSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSelectLevel();
                }
            });
        }
        // Runs only after all views are bound, so afterViews can read prefs and mark the saved
        // level.
        afterViews();
    }

    @Override
    public void onDestroy() {
        // All seven receivers registered in init_ are removed before the superclass teardown, so
        // no broadcast reaches a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(socketReconnectingReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onLogoutReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(showWebViewReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(achievementsChangedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(socketDisconnectedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(universalErrorReceiverReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onGoogleErrorReceiver_);
        super.onDestroy();
    }

    @Override
    public void showAchievementDialog(final Achievement achievement) {
        // Queues the superclass call on the main thread with no delay. Background handlers can
        // therefore call it, and it returns before the dialog is shown.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BotLevelActivity_.super.showAchievementDialog(achievement);
            }
        }, 0L);
    }

    @Override
    protected void showToast(final String msg) {
        // Both showToast overloads and every showInfoDialog variant use the same queuing. Their
        // parameters are final so the Runnable can capture them.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BotLevelActivity_.super.showToast(msg);
            }
        }, 0L);
    }

    @Override
    protected void showToast(final int msgResId) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BotLevelActivity_.super.showToast(msgResId);
            }
        }, 0L);
    }

    @Override
    public void showInfoDialog(final int title, final Object... args) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BotLevelActivity_.super.showInfoDialog(title, args);
            }
        }, 0L);
    }

    @Override
    public void showInfoDialogWithExit(final int title) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BotLevelActivity_.super.showInfoDialogWithExit(title);
            }
        }, 0L);
    }

    @Override
    public void showInfoDialog(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BotLevelActivity_.super.showInfoDialog(msg);
            }
        }, 0L);
    }

    @Override
    public void showInfoDialog(final String msg, final String buttonText) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BotLevelActivity_.super.showInfoDialog(msg, buttonText);
            }
        }, 0L);
    }

    /**
     * Show and dismiss requests go onto the same main-thread queue with zero delay. A dismiss
     * requested after a show therefore runs after it.
     */
    @Override
    public void dismissLoadingDialog() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BotLevelActivity_.super.dismissLoadingDialog();
            }
        }, 0L);
    }

    @Override
    public void showLoadingDialog() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BotLevelActivity_.super.showLoadingDialog();
            }
        }, 0L);
    }

    @Override
    protected void showGoogleError(final int errorCode, final int requestCode) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BotLevelActivity_.super.showGoogleError(errorCode, requestCode);
            }
        }, 0L);
    }

    @Override
    protected void socketReconnecting() {
        // Runs the superclass handler on BackgroundExecutor. Any Throwable, errors included, is
        // passed with the worker thread to the default uncaught-exception handler, so a failure
        // surfaces as uncaught instead of vanishing inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    BotLevelActivity_.super.socketReconnecting();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void onLogout(final Intent intent) {
        // Uses the same background pattern. The broadcast intent is captured and passed through
        // unchanged.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    BotLevelActivity_.super.onLogout(intent);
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
                    BotLevelActivity_.super.showWebView(intent);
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
                    BotLevelActivity_.super.achievementsChanged(intent);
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
                    BotLevelActivity_.super.socketDisconnected(intent);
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
                    BotLevelActivity_.super.universalErrorReceiver(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * No receiver calls this method here. Any caller on this activity still gets the
     * background-thread version through the override.
     */
    @Override
    protected void loadNewAchievementData(final long achievementId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    BotLevelActivity_.super.loadNewAchievementData(achievementId);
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
                    BotLevelActivity_.super.onGoogleError(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the launch intent for BotLevelActivity_. fragmentSupport_ is set only by the fragment
     * constructor, and it decides how startForResult launches.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BotLevelActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), BotLevelActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order: the fragment first, so its onActivityResult receives the result. Next,
            // an Activity context with any stored options. Otherwise a plain startActivity, which
            // drops requestCode, so no result comes back.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // Returned so the caller can chain a follow-up call on the same context.
            return new PostActivityStarter(context);
        }

    }

}
