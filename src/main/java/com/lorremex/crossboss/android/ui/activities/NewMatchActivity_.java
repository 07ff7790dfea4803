/*
 * Sets up the new-match screen at runtime. onCreate swaps in its own view notifier, fetches the
 * helper and service singletons and registers twelve local broadcast receivers. It then restores
 * the notifier and sets the layout, which fires onViewChanged to bind views, attach click
 * listeners and call afterViews. Each receiver forwards its broadcast to a handler method, and
 * every handler except onMatchStart is overridden here to run its inherited body on a background
 * executor. Display methods are overridden to run on the UI thread. onDestroy unregisters the same
 * twelve receivers, and the nested IntentBuilder_ launches this activity from a context or a
 * support fragment.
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
import com.lorremex.crossboss.api.service.AchievementServiceImpl_;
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

public final class NewMatchActivity_
    extends NewMatchActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance. init_ registers the activity on it and the setContentView
     * overrides fire it, so this activity's onViewChanged runs whenever its content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for getBean and putBean, keyed by class, so it holds at most one bean per
     * class.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static registration in init_ attaches to whichever notifier is current, so this
        // instance's notifier is installed first and the previous one is kept so it can be
        // restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the injected fields are assigned and the receivers
        // registered before any inherited onCreate code can read or trigger them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the prior notifier limits the swap to this call, so listeners registered after
        // this point attach to the outer notifier, not to this activity's.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, so onViewChanged, and with it afterViews, runs only after the
        // inherited onCreate has finished.
        setContentView(R.layout.activity_new_match);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookup used by onViewChanged. An id absent from the current layout yields null, which
        // the listener setup there tolerates.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with the notifier installed in onCreate, which is the one the setContentView
        // overrides fire.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each field takes its shared instance from the matching getInstance_ factory, with this
        // activity as the context.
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
        achievementService = AchievementServiceImpl_.getInstance_(this, null);
        // Each filter carries exactly one action. Filter N is paired with the Nth receiver
        // registered below and unregistered in onDestroy, so adding an action means adding a
        // filter, a receiver field, and both the register and the unregister call.
        intentFilter1_ .addAction("crossboss.SOCKET_RECONNECTING") ;
            
        
        intentFilter2_ .addAction("crossboss.LOGOUT") ;
            
        
        intentFilter3_ .addAction("crossboss.WEB_VIEW") ;
            
        
        intentFilter4_ .addAction("crossboss.ACHIEVEMENT_UPDATE") ;
            
        
        intentFilter5_ .addAction("crossboss.SOCKET_DISCONNECTED") ;
            
        
        intentFilter6_ .addAction("crossboss.RECEIVED_UNIVERSAL_ERROR") ;
            
        
        intentFilter7_ .addAction("crossboss.GOOGLE_SERVICES_ERROR") ;
            
        
        intentFilter8_ .addAction("crossboss.KILL_SWITCH") ;
            
        
        intentFilter9_ .addAction("crossboss.MATCH_UPDATE") ;
            
        
        intentFilter10_ .addAction("crossboss.CROSSWORD_LOADED") ;
            
        
        intentFilter11_ .addAction("crossboss.MATCH_START") ;
            
        
        intentFilter12_ .addAction("crossboss.LOGIN_OK") ;
        // Registration happens in onCreate, so these broadcasts are handled from creation until
        // onDestroy, including while the activity is paused or stopped.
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
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiverReceiver_, intentFilter12_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification comes after the layout is inflated so that onViewChanged can find the
        // views. Every overload does the same, so setting content again reassigns the view fields,
        // replaces the click listeners and calls afterViews a second time.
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
     * Entry point for launching this screen from any context. The builder targets this subclass,
     * so the injection and receiver setup above take effect.
     */
    public static NewMatchActivity_.IntentBuilder_ intent(Context context) {
        return new NewMatchActivity_.IntentBuilder_(context);
    }

    /**
     * Fragment variant. A later startForResult call delivers the result to this fragment rather
     * than to its activity.
     */
    public static NewMatchActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new NewMatchActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T> T getBean(Class<T> clazz) {
        // Returns null for a class that was never put. The unchecked cast assumes putBean stored a
        // value of the matching type.
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T> void putBean(Class<T> clazz, T bean) {
        // A second put for the same class replaces the first.
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A cast fails with ClassCastException if the layout gives one of these ids a different
        // view type. An id missing from the layout leaves its field null.
        this.latestLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.latest_opponents));
        this.latestImage = ((ImageView) hasViews.internalFindViewById(R.id.latest_opponents_img));
        this.friendsLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.cb_friends));
        this.cbFriendsImage = ((ImageView) hasViews.internalFindViewById(R.id.cb_friends_img));
        this.randomLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.random_opponent));
        this.randomImage = ((ImageView) hasViews.internalFindViewById(R.id.random_opponent_img));
        this.facebookLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.fb_friends));
        this.facebookImage = ((ImageView) hasViews.internalFindViewById(R.id.fb_image));
        this.botImage = ((ImageView) hasViews.internalFindViewById(R.id.cross_bot_img));
        // curvedCaption is assigned through the generic return type without an explicit cast.
        // crossBot and emailImage are kept only as locals, long enough to attach their listeners.
        curvedCaption = hasViews.internalFindViewById(R.id.curved_recommendation);
        View crossBot = hasViews.internalFindViewById(R.id.cross_bot);
        View emailImage = hasViews.internalFindViewById(R.id.email_image);
        // A listener is attached only when its view exists, so a layout without one of these ids
        // simply loses that click action instead of failing.
        View viewById_latest_opponents = this.latestLayout;
        if (viewById_latest_opponents!= null) {
            // Each clickable region calls a distinct inherited action, and the clicked view
            // argument is ignored.
            viewById_latest_opponents.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewMatchActivity_.this.latestClick();
                }
            });
        }
        View viewById_cb_friends = this.friendsLayout;
        if (viewById_cb_friends!= null) {
            viewById_cb_friends.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewMatchActivity_.this.crossBossClick();
                }
            });
        }
        View viewById_fb_friends = this.facebookLayout;
        if (viewById_fb_friends!= null) {
            viewById_fb_friends.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewMatchActivity_.this.facebookClicked();
                }
            });
        }
        View viewById_random_opponent = this.randomLayout;
        if (viewById_random_opponent!= null) {
            viewById_random_opponent.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewMatchActivity_.this.randomClicked();
                }
            });
        }
        // The bot entry responds to clicks on the whole cross_bot view, while its image is bound
        // separately as botImage.
        if (crossBot!= null) {
            crossBot.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewMatchActivity_.this.crossBotClicked();
                }
            });
        }
        // The email invite is triggered from the image itself, since no layout field is kept for
        // it.
        if (emailImage!= null) {
            emailImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewMatchActivity_.this.emailInvite();
                }
            });
        }
        // afterViews is called last, after every field is bound and every present listener
        // attached. Fields can still be null where the layout lacks the id.
        afterViews();
    }

    @Override
    public void onDestroy() {
        // Unregisters the same twelve receivers registered in init_, before the inherited
        // teardown. Leaving one registered would keep the broadcast manager holding a receiver,
        // and through it this destroyed activity.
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
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiverReceiver_);
        super.onDestroy();
    }

    @Override
    public void showAchievementDialog(final Achievement achievement) {
        // The display methods from here down wrap the inherited body in a UI-thread task, so
        // callers on any thread, including the background overrides below, can call them directly.
        // Calling super inside the Runnable avoids re-entering this override.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NewMatchActivity_.super.showAchievementDialog(achievement);
            }
        }, 0L);
    }

    @Override
    protected void showToast(final String message) {
        // Inherited code that calls showToast dispatches to this override too, so a toast
        // requested from background work is shown from the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NewMatchActivity_.super.showToast(message);
            }
        }, 0L);
    }

    @Override
    protected void showToast(final int stringId) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NewMatchActivity_.super.showToast(stringId);
            }
        }, 0L);
    }

    @Override
    public void showInfoDialog(final int title, final Object... contentArgs) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NewMatchActivity_.super.showInfoDialog(title, contentArgs);
            }
        }, 0L);
    }

    @Override
    public void showInfoDialogWithExit(final int title) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NewMatchActivity_.super.showInfoDialogWithExit(title);
            }
        }, 0L);
    }

    @Override
    public void showInfoDialog(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NewMatchActivity_.super.showInfoDialog(message);
            }
        }, 0L);
    }

    @Override
    public void showInfoDialog(final String message, final String buttonText) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NewMatchActivity_.super.showInfoDialog(message, buttonText);
            }
        }, 0L);
    }

    @Override
    public void dismissLoadingDialog() {
        // Showing and dismissing are both queued on the UI thread, so their order matches the
        // order of the calls.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NewMatchActivity_.super.dismissLoadingDialog();
            }
        }, 0L);
    }

    @Override
    public void showLoadingDialog() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NewMatchActivity_.super.showLoadingDialog();
            }
        }, 0L);
    }

    @Override
    protected void showGoogleError(final int statusCode, final int requestCode) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NewMatchActivity_.super.showGoogleError(statusCode, requestCode);
            }
        }, 0L);
    }

    @Override
    protected void enableRandomButton(final boolean enable) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NewMatchActivity_.super.enableRandomButton(enable);
            }
        }, 0L);
    }

    @Override
    protected void startMatch(final Match match) {
        // Like the dialog methods, the match is opened from the UI thread whichever thread calls
        // it. The Match reference is captured and read when the task runs.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NewMatchActivity_.super.startMatch(match);
            }
        }, 0L);
    }

    @Override
    protected void socketReconnecting() {
        // Background wrappers: receiver callbacks from this manager normally arrive on the main
        // thread, and these overrides move the inherited body onto BackgroundExecutor. Any
        // Throwable is handed to the default uncaught exception handler, so it is reported like an
        // uncaught exception rather than swallowed by the executor. Because the body runs off the
        // main thread, any view work inside it must go through the UI-thread overrides above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    NewMatchActivity_.super.socketReconnecting();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void onLogout(final Intent exit) {
        // The work is queued, not awaited, so the receiver returns at once and the logout body may
        // run after broadcast handling has finished.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    NewMatchActivity_.super.onLogout(exit);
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
                    NewMatchActivity_.super.showWebView(intent);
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
                    NewMatchActivity_.super.achievementsChanged(intent);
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
                    NewMatchActivity_.super.socketDisconnected(intent);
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
                    NewMatchActivity_.super.universalErrorReceiver(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void loadNewAchievementData(final long achievementId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    NewMatchActivity_.super.loadNewAchievementData(achievementId);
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
                    NewMatchActivity_.super.onGoogleError(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void setupRandomOpponent() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    NewMatchActivity_.super.setupRandomOpponent();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void killSwitchReceiver(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    NewMatchActivity_.super.killSwitchReceiver(intent);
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
                    NewMatchActivity_.super.matchReceiver(intent);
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
                    NewMatchActivity_.super.onCrosswordLoaded(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void downloadCrosswordAndOpenMatch(final Match match) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    NewMatchActivity_.super.downloadCrosswordAndOpenMatch(match);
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
                    NewMatchActivity_.super.loginReceiver(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Field initializers run when the activity is constructed, before onCreate calls init_, so
     * every filter and receiver already exists when init_ adds actions and registers them.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver socketReconnectingReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            // socketReconnecting takes no argument, so the incoming intent is dropped here.
            NewMatchActivity_.this.socketReconnecting();
        }
    };

    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final BroadcastReceiver onLogoutReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast intent itself is passed on as the logout handler's argument.
            NewMatchActivity_.this.onLogout(intent);
        }
    };

    private final IntentFilter intentFilter3_ = new IntentFilter();
    private final BroadcastReceiver showWebViewReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            NewMatchActivity_.this.showWebView(intent);
        }
    };

    private final IntentFilter intentFilter4_ = new IntentFilter();
    private final BroadcastReceiver achievementsChangedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            NewMatchActivity_.this.achievementsChanged(intent);
        }
    };

    private final IntentFilter intentFilter5_ = new IntentFilter();
    private final BroadcastReceiver socketDisconnectedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            NewMatchActivity_.this.socketDisconnected(intent);
        }
    };

    private final IntentFilter intentFilter6_ = new IntentFilter();
    private final BroadcastReceiver universalErrorReceiverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            NewMatchActivity_.this.universalErrorReceiver(intent);
        }
    };

    private final IntentFilter intentFilter7_ = new IntentFilter();
    private final BroadcastReceiver onGoogleErrorReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            NewMatchActivity_.this.onGoogleError(intent);
        }
    };

    private final IntentFilter intentFilter8_ = new IntentFilter();
    private final BroadcastReceiver killSwitchReceiverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            NewMatchActivity_.this.killSwitchReceiver(intent);
        }
    };

    private final IntentFilter intentFilter9_ = new IntentFilter();
    private final BroadcastReceiver matchReceiverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            NewMatchActivity_.this.matchReceiver(intent);
        }
    };

    private final IntentFilter intentFilter10_ = new IntentFilter();
    private final BroadcastReceiver onCrosswordLoadedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            NewMatchActivity_.this.onCrosswordLoaded(intent);
        }
    };

    private final IntentFilter intentFilter11_ = new IntentFilter();
    private final BroadcastReceiver onMatchStartReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            // onMatchStart has no override in this class, so unlike the other eleven handlers it
            // runs its inherited body directly on the thread that delivers the broadcast.
            NewMatchActivity_.this.onMatchStart(intent);
        }
    };

    private final IntentFilter intentFilter12_ = new IntentFilter();
    private final BroadcastReceiver loginReceiverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            NewMatchActivity_.this.loginReceiver(intent);
        }
    };

    public static class IntentBuilder_
        extends ActivityIntentBuilder<NewMatchActivity_.IntentBuilder_>
    {

        /**
         * Null when the builder was made from a Context. startForResult checks it to choose the
         * launch route.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NewMatchActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context for building the intent.
            super(fragment.getActivity(), NewMatchActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starting through the fragment routes the result back to that fragment's result
            // callback.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    // With an activity context, the result returns to that activity, and any
                    // options set on the builder are passed along.
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // Any other context cannot receive a result, so the activity is started
                    // plainly and requestCode is not used.
                    context.startActivity(intent);
                }
            }
            // Returned to the caller for any follow-up on the launching context after the start.
            return new PostActivityStarter(context);
        }

    }

}
