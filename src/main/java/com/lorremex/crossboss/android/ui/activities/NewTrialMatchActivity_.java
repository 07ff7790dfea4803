/*
 * Subclass of NewTrialMatchActivity that supplies its dependencies, layout, view bindings, click
 * handlers, broadcast receivers and thread switching. onCreate looks up helper singletons and
 * registers eleven local broadcast receivers, then the base onCreate runs, then the layout is set.
 * Setting the layout notifies onViewChanged, which binds views, attaches click listeners and
 * finally calls afterViews. Dialog, toast and match-start methods are re-posted to the UI thread,
 * while receiver handlers and loading methods run on BackgroundExecutor. Each receiver maps one
 * action string to one base method and is unregistered in onDestroy; IntentBuilder_ starts this
 * activity from a Context or a support Fragment.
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
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorremex.crossboss.android.LifecycleHandler_;
import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.analytics.TrackingManager_;
import com.lorremex.crossboss.android.db.DBContentProvider_;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager_;
import com.lorremex.crossboss.android.helper.game.AchievementHelper_;
import com.lorremex.crossboss.android.helper.game.CrosswordFilesHelper_;
import com.lorremex.crossboss.android.helper.purchase.Billing_;
import com.lorremex.crossboss.android.helper.ui.DialogHelper_;
import com.lorremex.crossboss.api.CrossBossClient_;
import com.lorremex.crossboss.api.service.MatchServiceImpl_;
import com.lorremex.crossboss.entity.Achievement;
import com.lorremex.crossboss.entity.Match;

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
 * Declared final, so this is the concrete class to start; the base class holds the fields and the
 * real behaviour that these overrides assign, wire up or forward to.
 */
public final class NewTrialMatchActivity_
    extends NewTrialMatchActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that receives this activity as its listener in init_ and fires
     * onViewChanged from every setContentView override.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for the BeanHolder contract; it starts empty and holds only what callers put
     * through putBean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    /**
     * The order matters: dependencies and receivers are set before the base onCreate runs, and
     * views are bound only after it returns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the static current one, so the
        // registerOnViewChangedListener call in init_ attaches to it rather than to whichever
        // notifier was active before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the base onCreate can already use client, prefs, billing
        // and the other injected fields.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back the notifier that was current before, so later registrations elsewhere do not
        // land on this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below, which notifies listeners and so runs onViewChanged and
        // afterViews once the layout is inflated.
        setContentView(R.layout.activity_new_trial_match);
    }

    /**
     * Lookup used by onViewChanged; it returns whatever findViewById returns, null when the id is
     * not in the current content view.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Looks up each collaborator through its getInstance_ method with this activity as context,
     * then builds one IntentFilter per action and registers its receiver with the
     * LocalBroadcastManager.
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
        dbContentProvider = DBContentProvider_.getInstance_(this);
        matchService = MatchServiceImpl_.getInstance_(this, null);
        lifecycleHandler = LifecycleHandler_.getInstance_(this);
        // Each filter holds a single action, so each receiver below fires for exactly one
        // broadcast action.
        intentFilter1_ .addAction("crossboss.SOCKET_RECONNECTING");
        intentFilter2_ .addAction("crossboss.LOGOUT");
        intentFilter3_ .addAction("crossboss.WEB_VIEW");
        intentFilter4_ .addAction("crossboss.ACHIEVEMENT_UPDATE");
        intentFilter5_ .addAction("crossboss.SOCKET_DISCONNECTED");
        intentFilter6_ .addAction("crossboss.RECEIVED_UNIVERSAL_ERROR");
        intentFilter7_ .addAction("crossboss.GOOGLE_SERVICES_ERROR");
        intentFilter8_ .addAction("crossboss.KILL_SWITCH");
        intentFilter9_ .addAction("crossboss.MATCH_UPDATE");
        intentFilter10_ .addAction("crossboss.CROSSWORD_LOADED");
        intentFilter11_ .addAction("crossboss.MATCH_START");
        // The receiver and filter fields are declared further down, but field initializers run
        // when the object is built, before onCreate, so none of them is null here.
        LocalBroadcastManager.getInstance(this).registerReceiver(socketReconnectingReceiver_, intentFilter1_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onLogoutReceiver_, intentFilter2_);
        LocalBroadcastManager.getInstance(this).registerReceiver(showWebViewReceiver_, intentFilter3_);
        LocalBroadcastManager.getInstance(this).registerReceiver(achievementsChangedReceiver_, intentFilter4_);
        LocalBroadcastManager.getInstance(this).registerReceiver(socketDisconnectedReceiver_, intentFilter5_);
        LocalBroadcastManager.getInstance(this).registerReceiver(universalErrorReceiverReceiver_, intentFilter6_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onGoogleErrorReceiver_, intentFilter7_);
        LocalBroadcastManager.getInstance(this).registerReceiver(killSwitchReceiverReceiver_, intentFilter8_);
        LocalBroadcastManager.getInstance(this).registerReceiver(matchReceiverReceiver_, intentFilter9_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onCrosswordLoadedReceiver_, intentFilter10_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onMatchStartReceiver_, intentFilter11_);
    }

    /**
     * All three setContentView overloads notify after the base call, so onViewChanged, including
     * its afterViews call, runs again each time content is replaced.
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
     * Entry point for starting this screen: intent(context).start() or startForResult(code) on the
     * returned builder.
     */
    public static NewTrialMatchActivity_.IntentBuilder_ intent(Context context) {
        return new NewTrialMatchActivity_.IntentBuilder_(context);
    }

    /**
     * Fragment variant; the builder keeps the fragment so startForResult reports the result back
     * to it.
     */
    public static NewTrialMatchActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new NewTrialMatchActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Returns null for a class never stored; the unchecked cast holds only if putBean stored a
     * value of the matching type.
     */
    @Override
    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    /**
     * Replaces any bean already stored under the same class.
     */
    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * Binds the base class's view fields and click listeners from the inflated layout; the casts
     * throw ClassCastException if the layout uses other widget types for these ids.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is null when its id is missing from the layout, and the listener blocks below
        // then skip that view.
        latestLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.latest_opponents));
        latestImage = ((ImageView) hasViews.internalFindViewById(R.id.latest_opponents_img));
        friendsLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.cb_friends));
        cbFriendsImage = ((ImageView) hasViews.internalFindViewById(R.id.cb_friends_img));
        randomLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.random_opponent));
        randomImage = ((ImageView) hasViews.internalFindViewById(R.id.random_opponent_img));
        facebookLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.fb_friends));
        facebookImage = ((ImageView) hasViews.internalFindViewById(R.id.fb_image));
        botImage = ((ImageView) hasViews.internalFindViewById(R.id.cross_bot_img));
        // Kept as a plain View, with no cast, so any widget type works for this id.
        curvedCaption = hasViews.internalFindViewById(R.id.curved_recommendation);
        // These three views are used only to attach listeners, so they stay as locals instead of
        // fields.
        View view_cross_bot = hasViews.internalFindViewById(R.id.cross_bot);
        View view_create_email_account_button = hasViews.internalFindViewById(R.id.create_email_account_button);
        View view_create_facebook_account_button = hasViews.internalFindViewById(R.id.create_facebook_account_button);
        // Each click listener forwards to one base method: latest opponents, friends, Facebook,
        // random opponent, bot, email account and Facebook account.
        if (latestLayout!= null) {
            latestLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewTrialMatchActivity_.this.latestClick();
                }

            }
            );
        }
        if (friendsLayout!= null) {
            friendsLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewTrialMatchActivity_.this.crossBossClick();
                }

            }
            );
        }
        if (facebookLayout!= null) {
            facebookLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewTrialMatchActivity_.this.facebookClicked();
                }

            }
            );
        }
        if (randomLayout!= null) {
            randomLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewTrialMatchActivity_.this.randomClicked();
                }

            }
            );
        }
        if (view_cross_bot!= null) {
            view_cross_bot.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewTrialMatchActivity_.this.crossBotClicked();
                }

            }
            );
        }
        if (view_create_email_account_button!= null) {
            view_create_email_account_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewTrialMatchActivity_.this.createEmailAccount();
                }

            }
            );
        }
        if (view_create_facebook_account_button!= null) {
            view_create_facebook_account_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewTrialMatchActivity_.this.createFbAccount();
                }

            }
            );
        }
        // Called last, after every field and listener is set, so afterViews can rely on the bound
        // views.
        afterViews();
    }

    /**
     * Unregisters every receiver that init_ registered before the base teardown, so no broadcast
     * reaches a destroyed activity.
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
        LocalBroadcastManager.getInstance(this).unregisterReceiver(killSwitchReceiverReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(matchReceiverReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onCrosswordLoadedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onMatchStartReceiver_);
        // The base onDestroy runs after the receivers are removed, so none of their handlers can
        // fire during teardown.
        super.onDestroy();
    }

    /**
     * Queues the base dialog on the main thread through UiThreadExecutor with no delay, so
     * background tasks such as loadNewAchievementData can call it.
     */
    @Override
    public void showAchievementDialog(final Achievement finalAchievement) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NewTrialMatchActivity_.super.showAchievementDialog(finalAchievement);
            }
        }
        , 0L);
    }

    /**
     * Same main-thread forwarding as the other UI methods; the final parameter is captured for use
     * in the queued Runnable.
     */
    @Override
    protected void showToast(final String text) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NewTrialMatchActivity_.super.showToast(text);
            }
        }
        , 0L);
    }

    @Override
    protected void showToast(final int resourceId) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NewTrialMatchActivity_.super.showToast(resourceId);
            }
        }
        , 0L);
    }

    /**
     * The varargs array is captured as is and handed to the base method when the queued task runs.
     */
    @Override
    public void showInfoDialog(final int messageId, final Object... args) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NewTrialMatchActivity_.super.showInfoDialog(messageId, args);
            }
        }
        , 0L);
    }

    @Override
    public void showInfoDialogWithExit(final int messageId) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NewTrialMatchActivity_.super.showInfoDialogWithExit(messageId);
            }
        }
        , 0L);
    }

    @Override
    public void showInfoDialog(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NewTrialMatchActivity_.super.showInfoDialog(message);
            }
        }
        , 0L);
    }

    @Override
    public void showInfoDialog(final String message, final String buttonText) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NewTrialMatchActivity_.super.showInfoDialog(message, buttonText);
            }
        }
        , 0L);
    }

    /**
     * Show and dismiss of the loading dialog are queued separately, so they take effect in the
     * order they were queued.
     */
    @Override
    public void dismissLoadingDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NewTrialMatchActivity_.super.dismissLoadingDialog();
            }
        }
        , 0L);
    }

    @Override
    public void showLoadingDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NewTrialMatchActivity_.super.showLoadingDialog();
            }
        }
        , 0L);
    }

    /**
     * Both codes are captured and passed unchanged to the base method on the main thread.
     */
    @Override
    protected void showGoogleError(final int statusCode, final int requestCode) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NewTrialMatchActivity_.super.showGoogleError(statusCode, requestCode);
            }
        }
        , 0L);
    }

    /**
     * Lets background work such as setupRandomOpponent toggle the button without touching views
     * off the main thread.
     */
    @Override
    protected void enableRandomButton(final boolean enabled) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NewTrialMatchActivity_.super.enableRandomButton(enabled);
            }
        }
        , 0L);
    }

    /**
     * Queued to the main thread, which lets downloadCrosswordAndOpenMatch, running in the
     * background, open the match afterwards.
     */
    @Override
    protected void startMatch(final Match match) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NewTrialMatchActivity_.super.startMatch(match);
            }
        }
        , 0L);
    }

    /**
     * Every override from here down hands the base method to BackgroundExecutor, so the broadcast
     * receiver that calls it returns at once.
     */
    @Override
    protected void socketReconnecting() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    NewTrialMatchActivity_.super.socketReconnecting();
                } catch (Throwable e) {
                    // A Throwable from the base method is passed to the default uncaught exception
                    // handler together with the worker thread, instead of being swallowed by the
                    // executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * The intent is captured as a final local, so the background task sees the broadcast's intent
     * after onReceive has returned.
     */
    @Override
    protected void onLogout(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    NewTrialMatchActivity_.super.onLogout(intent);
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
                    NewTrialMatchActivity_.super.showWebView(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Runs on a background thread, so the base method must reach the UI only through the
     * main-thread overrides above, such as showAchievementDialog.
     */
    @Override
    protected void achievementsChanged(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    NewTrialMatchActivity_.super.achievementsChanged(intent);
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
                    NewTrialMatchActivity_.super.socketDisconnected(intent);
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
                    NewTrialMatchActivity_.super.universalErrorReceiver(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Not tied to any receiver here; it is moved off the calling thread so that data loading does
     * not block the UI.
     */
    @Override
    protected void loadNewAchievementData(final long achievementId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    NewTrialMatchActivity_.super.loadNewAchievementData(achievementId);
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
                    NewTrialMatchActivity_.super.onGoogleError(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Background wrapper; any change to the button goes back through enableRandomButton, which is
     * queued on the main thread.
     */
    @Override
    protected void setupRandomOpponent() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    NewTrialMatchActivity_.super.setupRandomOpponent();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Like the other receiver targets, this returns before the base handling has finished, so no
     * caller can rely on it being complete on return.
     */
    @Override
    protected void killSwitchReceiver(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    NewTrialMatchActivity_.super.killSwitchReceiver(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void matchReceiver(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    NewTrialMatchActivity_.super.matchReceiver(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void onCrosswordLoaded(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    NewTrialMatchActivity_.super.onCrosswordLoaded(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Does the download off the main thread; opening the match afterwards can go through
     * startMatch, which switches back to the UI thread.
     */
    @Override
    protected void downloadCrosswordAndOpenMatch(final Match match) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    NewTrialMatchActivity_.super.downloadCrosswordAndOpenMatch(match);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Each filter is created empty here and receives its action in init_, before it is registered.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Receiver bodies only forward; the overridden target decides which thread the real work runs
     * on.
     */
    private final BroadcastReceiver socketReconnectingReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            socketReconnecting();
        }
    };
    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final BroadcastReceiver onLogoutReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, final Intent intent) {
            onLogout(intent);
        }
    };
    private final IntentFilter intentFilter3_ = new IntentFilter();
    private final BroadcastReceiver showWebViewReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, final Intent intent) {
            showWebView(intent);
        }
    };
    private final IntentFilter intentFilter4_ = new IntentFilter();
    private final BroadcastReceiver achievementsChangedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, final Intent intent) {
            achievementsChanged(intent);
        }
    };
    private final IntentFilter intentFilter5_ = new IntentFilter();
    private final BroadcastReceiver socketDisconnectedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, final Intent intent) {
            socketDisconnected(intent);
        }
    };
    private final IntentFilter intentFilter6_ = new IntentFilter();
    private final BroadcastReceiver universalErrorReceiverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, final Intent intent) {
            universalErrorReceiver(intent);
        }
    };
    private final IntentFilter intentFilter7_ = new IntentFilter();
    private final BroadcastReceiver onGoogleErrorReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, final Intent intent) {
            onGoogleError(intent);
        }
    };
    private final IntentFilter intentFilter8_ = new IntentFilter();
    private final BroadcastReceiver killSwitchReceiverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, final Intent intent) {
            killSwitchReceiver(intent);
        }
    };
    private final IntentFilter intentFilter9_ = new IntentFilter();
    private final BroadcastReceiver matchReceiverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, final Intent intent) {
            matchReceiver(intent);
        }
    };
    private final IntentFilter intentFilter10_ = new IntentFilter();
    private final BroadcastReceiver onCrosswordLoadedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, final Intent intent) {
            onCrosswordLoaded(intent);
        }
    };
    /**
     * Filter for the match-start action, paired with onMatchStartReceiver_ below.
     */
    private final IntentFilter intentFilter11_ = new IntentFilter();
    /**
     * onMatchStart has no override here, so unlike the other receivers it runs directly inside
     * onReceive, on the thread LocalBroadcastManager delivers on, which is the main thread.
     */
    private final BroadcastReceiver onMatchStartReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, final Intent intent) {
            onMatchStart(intent);
        }
    };

    /**
     * Fluent builder whose intent targets NewTrialMatchActivity_; the generic parameter lets the
     * inherited setters return this type.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<NewTrialMatchActivity_.IntentBuilder_>
    {

        /**
         * Null when the builder was made from a Context; when set, startForResult goes through the
         * fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NewTrialMatchActivity_.class);
        }

        /**
         * Takes its context from fragment.getActivity(), so the fragment must be attached when the
         * builder is created.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), NewTrialMatchActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Chooses how to launch: the fragment first, then an Activity context with any stored
         * options, and otherwise a plain start.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starting through the fragment sends onActivityResult to that fragment rather than to
            // its host activity.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                // An Activity context lets ActivityCompat pass lastOptions, the launch options
                // stored on the builder, along with the request code.
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context, such as an application context, cannot start for a
                    // result, so requestCode is dropped and no result comes back.
                    context.startActivity(intent);
                }
            }
            // The returned PostActivityStarter is built from the same context, whichever launch
            // path was taken.
            return new PostActivityStarter(context);
        }

    }

}
