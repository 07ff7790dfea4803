/*
 * Subclass of RecentOpponentsActivity that wires its dependencies, local broadcast receivers,
 * views and threading, then hands control to the parent's logic. onCreate installs this instance's
 * view-change notifier, and init_ fills the helper fields and registers eight receivers. After
 * setContentView the notifier calls onViewChanged, which binds the list and runs afterViews. Each
 * receiver forwards to a parent handler whose override here runs it on a background thread, while
 * UI-facing methods such as dialogs, toasts and updateList are overridden to post the parent call
 * to the main thread. onDestroy unregisters every receiver before the parent tears down.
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
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.analytics.TrackingManager_;
import com.lorremex.crossboss.android.db.DBContentProvider_;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager_;
import com.lorremex.crossboss.android.helper.game.AchievementHelper_;
import com.lorremex.crossboss.android.helper.game.AvatarHelper_;
import com.lorremex.crossboss.android.helper.game.CrosswordFilesHelper_;
import com.lorremex.crossboss.android.helper.purchase.Billing_;
import com.lorremex.crossboss.android.helper.ui.DialogHelper_;
import com.lorremex.crossboss.android.ui.adapters.RecentOpponentsAdapter_;
import com.lorremex.crossboss.api.CrossBossClient_;
import com.lorremex.crossboss.api.service.MatchServiceImpl_;
import com.lorremex.crossboss.entity.Achievement;
import com.lorremex.crossboss.entity.LatestMatch;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RecentOpponentsActivity_
    extends RecentOpponentsActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this activity; init_ registers the activity on it and each setContentView
     * overload fires it, so view binding follows every content change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-activity bean store behind getBean and putBean, keyed by class, so a class maps to at
     * most one bean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Each intentFilterN_ stays empty until init_ adds one action to it; filter N is paired with
     * the receiver declared right after it.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Only forwards to socketReconnecting, ignoring the intent; that method's override below runs
     * the parent handler on a background thread.
     */
    private final BroadcastReceiver socketReconnectingReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            RecentOpponentsActivity_.this.socketReconnecting();
        }

    }
    ;
    private final IntentFilter intentFilter2_ = new IntentFilter();
    /**
     * Passes the whole intent on so onLogout can read its extras; the web view, achievement,
     * disconnect, error and Google error receivers below follow the same pattern.
     */
    private final BroadcastReceiver onLogoutReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            RecentOpponentsActivity_.this.onLogout(intent);
        }

    }
    ;
    private final IntentFilter intentFilter3_ = new IntentFilter();
    private final BroadcastReceiver showWebViewReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            RecentOpponentsActivity_.this.showWebView(intent);
        }

    }
    ;
    private final IntentFilter intentFilter4_ = new IntentFilter();
    private final BroadcastReceiver achievementsChangedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            RecentOpponentsActivity_.this.achievementsChanged(intent);
        }

    }
    ;
    private final IntentFilter intentFilter5_ = new IntentFilter();
    private final BroadcastReceiver socketDisconnectedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            RecentOpponentsActivity_.this.socketDisconnected(intent);
        }

    }
    ;
    private final IntentFilter intentFilter6_ = new IntentFilter();
    private final BroadcastReceiver universalErrorReceiverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            RecentOpponentsActivity_.this.universalErrorReceiver(intent);
        }

    }
    ;
    private final IntentFilter intentFilter7_ = new IntentFilter();
    private final BroadcastReceiver onGoogleErrorReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            RecentOpponentsActivity_.this.onGoogleError(intent);
        }

    }
    ;
    private final IntentFilter intentFilter8_ = new IntentFilter();
    /**
     * Like the reconnecting receiver, this one drops the intent and calls avatarsUpdated with no
     * argument.
     */
    private final BroadcastReceiver avatarsUpdatedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            RecentOpponentsActivity_.this.avatarsUpdated();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Make this activity's notifier the current one so the listener registration inside init_
        // lands on it; the previous notifier is kept to restore afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the helper fields and receivers are already set if
        // the parent's onCreate uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restore the outer notifier so views created later by other components are not reported
        // to this activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the restore; the overridden setContentView fires
        // onViewChangedNotifier_ directly, which leads to onViewChanged binding the list and
        // running afterViews.
        setContentView(R.layout.activity_recent_opponents);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookup hook that onViewChanged reaches through HasViews; findViewById returns null when
        // the id is not in the current content view.
        return findViewById(id);
    }

    /**
     * Must run while onViewChangedNotifier_ is the current notifier, because the static
     * registerOnViewChangedListener attaches to whichever notifier is installed at that moment.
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
        adapter = RecentOpponentsAdapter_.getInstance_(this, null);
        avatarHelper = AvatarHelper_.getInstance_(this);
        dbContentProvider = DBContentProvider_.getInstance_(this);
        matchService = MatchServiceImpl_.getInstance_(this, null);
        // Each filter gets exactly one action, so each receiver hears only its own broadcast.
        intentFilter1_.addAction("crossboss.SOCKET_RECONNECTING");
        intentFilter2_.addAction("crossboss.LOGOUT");
        intentFilter3_.addAction("crossboss.WEB_VIEW");
        intentFilter4_.addAction("crossboss.ACHIEVEMENT_UPDATE");
        intentFilter5_.addAction("crossboss.SOCKET_DISCONNECTED");
        intentFilter6_.addAction("crossboss.RECEIVED_UNIVERSAL_ERROR");
        intentFilter7_.addAction("crossboss.GOOGLE_SERVICES_ERROR");
        intentFilter8_.addAction("crossboss.AVATAR_UPDATE");
        // Registering here keeps the receivers live from onCreate until onDestroy, including while
        // the activity is stopped.
        LocalBroadcastManager.getInstance(this).registerReceiver(socketReconnectingReceiver_, intentFilter1_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onLogoutReceiver_, intentFilter2_);
        LocalBroadcastManager.getInstance(this).registerReceiver(showWebViewReceiver_, intentFilter3_);
        LocalBroadcastManager.getInstance(this).registerReceiver(achievementsChangedReceiver_, intentFilter4_);
        LocalBroadcastManager.getInstance(this).registerReceiver(socketDisconnectedReceiver_, intentFilter5_);
        LocalBroadcastManager.getInstance(this).registerReceiver(universalErrorReceiverReceiver_, intentFilter6_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onGoogleErrorReceiver_, intentFilter7_);
        LocalBroadcastManager.getInstance(this).registerReceiver(avatarsUpdatedReceiver_, intentFilter8_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the parent has installed the views lets findViewById in onViewChanged
        // see them; calling any setContentView again rebinds the list and reruns afterViews.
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
     * Entry points for starting this screen: build the intent from a context or a fragment, then
     * start it through the returned builder.
     */
    public static RecentOpponentsActivity_ .IntentBuilder_ intent(Context context) {
        return new RecentOpponentsActivity_ .IntentBuilder_(context);
    }

    public static RecentOpponentsActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new RecentOpponentsActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        // Unchecked cast of the stored value; returns null when no bean was put for the class.
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        // Replaces any bean already stored under the same class.
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds the ListView with id latest_matches_list; the field ends up null if the current
        // layout has no view with that id.
        recentOpponentsList = ((ListView) hasViews.internalFindViewById(R.id.latest_matches_list));
        // afterViews runs only after the list is bound, so it can rely on recentOpponentsList.
        afterViews();
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops new broadcasts from reaching handlers of a
        // destroyed activity; each receiver registered in init_ has a matching call here.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(socketReconnectingReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onLogoutReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(showWebViewReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(achievementsChangedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(socketDisconnectedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(universalErrorReceiverReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onGoogleErrorReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(avatarsUpdatedReceiver_);
        super.onDestroy();
    }

    @Override
    public void showAchievementDialog(final Achievement achievement) {
        // Posts the parent call to the main thread instead of running it inline, so background
        // callers can show UI; every override from here down to updateList uses this same pattern.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RecentOpponentsActivity_.super.showAchievementDialog(achievement);
            }
        }, 0L);
    }

    @Override
    protected void showToast(final String text) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RecentOpponentsActivity_.super.showToast(text);
            }
        }, 0L);
    }

    @Override
    protected void showToast(final int resourceId) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RecentOpponentsActivity_.super.showToast(resourceId);
            }
        }, 0L);
    }

    @Override
    public void showInfoDialog(final int resourceId, final Object... args) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RecentOpponentsActivity_.super.showInfoDialog(resourceId, args);
            }
        }, 0L);
    }

    @Override
    public void showInfoDialogWithExit(final int resourceId) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RecentOpponentsActivity_.super.showInfoDialogWithExit(resourceId);
            }
        }, 0L);
    }

    @Override
    public void showInfoDialog(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RecentOpponentsActivity_.super.showInfoDialog(message);
            }
        }, 0L);
    }

    @Override
    public void showInfoDialog(final String message, final String okMessage) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RecentOpponentsActivity_.super.showInfoDialog(message, okMessage);
            }
        }, 0L);
    }

    @Override
    public void dismissLoadingDialog() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RecentOpponentsActivity_.super.dismissLoadingDialog();
            }
        }, 0L);
    }

    @Override
    public void showLoadingDialog() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RecentOpponentsActivity_.super.showLoadingDialog();
            }
        }, 0L);
    }

    @Override
    protected void showGoogleError(final int code, final int requestCode) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RecentOpponentsActivity_.super.showGoogleError(code, requestCode);
            }
        }, 0L);
    }

    @Override
    protected void showInviteDialog(final long opponentId, final String opponentName) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RecentOpponentsActivity_.super.showInviteDialog(opponentId, opponentName);
            }
        }, 0L);
    }

    @Override
    protected void updateAvatars() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RecentOpponentsActivity_.super.updateAvatars();
            }
        }, 0L);
    }

    @Override
    protected void updateList(final List<LatestMatch> matches) {
        // The task captures the caller's list reference and the parent's updateList runs later on
        // the main thread, so the list should not be changed in the meantime.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RecentOpponentsActivity_.super.updateList(matches);
            }
        }, 0L);
    }

    @Override
    protected void socketReconnecting() {
        // Runs the parent handler on a BackgroundExecutor thread; every override from here through
        // refreshAvatars is wrapped the same way.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    RecentOpponentsActivity_.super.socketReconnecting();
                } catch (Throwable e) {
                    // Passes any throwable to the default uncaught-exception handler so the
                    // failure is reported rather than lost inside the executor task.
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
                    RecentOpponentsActivity_.super.onLogout(intent);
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
                    RecentOpponentsActivity_.super.showWebView(intent);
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
                    RecentOpponentsActivity_.super.achievementsChanged(intent);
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
                    RecentOpponentsActivity_.super.socketDisconnected(intent);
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
                    RecentOpponentsActivity_.super.universalErrorReceiver(intent);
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
                    RecentOpponentsActivity_.super.loadNewAchievementData(achievementId);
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
                    RecentOpponentsActivity_.super.onGoogleError(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void avatarsUpdated() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    RecentOpponentsActivity_.super.avatarsUpdated();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void loadData(final boolean refreshAvatars) {
        // Unlike the others, loadData tasks carry the serial "loadData", so the executor runs them
        // one at a time in submission order and a second call waits for the first instead of
        // overlapping.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "loadData") {
            @Override
            public void execute() {
                try {
                    RecentOpponentsActivity_.super.loadData(refreshAvatars);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void refreshAvatars(final List<LatestMatch> list) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    RecentOpponentsActivity_.super.refreshAvatars(list);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Fluent builder for intents targeting this activity, able to start it from a context or from
     * a support fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<RecentOpponentsActivity_ .IntentBuilder_>
    {

        /**
         * Set only by the fragment constructor; when present, startForResult goes through the
         * fragment so the result is delivered back to it.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RecentOpponentsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context, so the fragment must be attached
            // or getActivity returns null.
            super(fragment.getActivity(), RecentOpponentsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Three routes in order: through the fragment, through an Activity context, or else a
            // plain start.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    // lastOptions carries any launch options set earlier on the builder.
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    // A context that is not an Activity cannot receive results, so requestCode is
                    // dropped and the activity starts without one.
                    context.startActivity(intent);
                }
            }
            // Returned so callers can chain follow-up steps, such as a transition, after the
            // start.
            return new PostActivityStarter(context);
        }

    }

}
