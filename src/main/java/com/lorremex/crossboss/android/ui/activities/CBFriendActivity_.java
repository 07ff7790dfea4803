/*
 * Adds the friends screen's runtime wiring on top of CBFriendActivity. On creation it obtains the
 * helper and service singletons, registers eleven receivers on the local broadcast bus, and binds
 * the friends list, search box and divider once a layout is set. Each receiver calls a handler
 * that this class overrides to run the inherited body on a background executor. The overridden
 * dialog, toast and list methods hand their inherited bodies to the main thread, so background
 * code can call them directly. Order in onCreate matters: dependencies and receivers come first,
 * then the inherited onCreate, then the layout, whose setting triggers view binding and
 * afterViews; onDestroy removes every receiver.
 */
package com.lorremex.crossboss.android.ui.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
import com.lorremex.crossboss.android.ui.adapters.CBFriendAdapter_;
import com.lorremex.crossboss.api.CrossBossClient_;
import com.lorremex.crossboss.api.service.FriendListServiceImpl_;
import com.lorremex.crossboss.api.service.MatchServiceImpl_;
import com.lorremex.crossboss.entity.Achievement;
import com.lorremex.crossboss.entity.Player;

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

/**
 * Implements the bean, view-lookup and view-change interfaces so one instance can hold
 * per-activity beans, expose findViewById to the notifier, and receive the callback that binds its
 * views.
 */
public final class CBFriendActivity_
    extends CBFriendActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this activity; onCreate makes it current while dependencies are obtained,
     * so listeners registered in that window, including this activity, are told when
     * setContentView runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-activity bean store keyed by class: one bean per class, and a later putBean for the same
     * class replaces the earlier one.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Each filter starts empty and gets its single action only in init_, just before its paired
     * receiver is registered; filters and receivers are paired by their number in the order below.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * LocalBroadcastManager calls onReceive on the main thread; because every handler called by
     * these receivers is overridden below to run in the background, onReceive returns at once and
     * no receiver blocks the main thread.
     */
    private final BroadcastReceiver socketReconnectingReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            CBFriendActivity_.this.socketReconnecting();
        }

    }
    ;
    private final IntentFilter intentFilter2_ = new IntentFilter();
    /**
     * The logout intent is passed on unchanged, extras included, to the background onLogout.
     */
    private final BroadcastReceiver onLogoutReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            CBFriendActivity_.this.onLogout(intent);
        }

    }
    ;
    private final IntentFilter intentFilter3_ = new IntentFilter();
    private final BroadcastReceiver showWebViewReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            CBFriendActivity_.this.showWebView(intent);
        }

    }
    ;
    private final IntentFilter intentFilter4_ = new IntentFilter();
    private final BroadcastReceiver achievementsChangedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            CBFriendActivity_.this.achievementsChanged(intent);
        }

    }
    ;
    private final IntentFilter intentFilter5_ = new IntentFilter();
    private final BroadcastReceiver socketDisconnectedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            CBFriendActivity_.this.socketDisconnected(intent);
        }

    }
    ;
    private final IntentFilter intentFilter6_ = new IntentFilter();
    /**
     * Both error receivers keep the intent so the inherited handlers get whatever the sender
     * attached.
     */
    private final BroadcastReceiver universalErrorReceiverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            CBFriendActivity_.this.universalErrorReceiver(intent);
        }

    }
    ;
    private final IntentFilter intentFilter7_ = new IntentFilter();
    private final BroadcastReceiver onGoogleErrorReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            CBFriendActivity_.this.onGoogleError(intent);
        }

    }
    ;
    private final IntentFilter intentFilter8_ = new IntentFilter();
    private final BroadcastReceiver errorReceiverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            CBFriendActivity_.this.errorReceiver(intent);
        }

    }
    ;
    private final IntentFilter intentFilter9_ = new IntentFilter();
    /**
     * This receiver and the two below ignore the intent; the broadcast only signals that something
     * changed.
     */
    private final BroadcastReceiver friendsUpdatedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            CBFriendActivity_.this.friendsUpdated();
        }

    }
    ;
    private final IntentFilter intentFilter10_ = new IntentFilter();
    private final BroadcastReceiver avatarsUpdatedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            CBFriendActivity_.this.avatarsUpdated();
        }

    }
    ;
    private final IntentFilter intentFilter11_ = new IntentFilter();
    private final BroadcastReceiver onFriendAddedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            CBFriendActivity_.this.onFriendAdded();
        }

    }
    ;

    /**
     * The notifier swap must enclose both init_ and the inherited onCreate: listeners registered
     * then attach to this activity's notifier, and restoring the previous one afterwards keeps
     * later, unrelated registrations from landing here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the inherited onCreate has run; the overridden
        // setContentView then fires onViewChanged, which binds fields and calls afterViews.
        setContentView(R.layout.activity_cb_friends);
    }

    /**
     * Gives the notifier a way to look up views; findViewById returns null for an id that is not
     * in the current layout, so onViewChanged can receive nulls.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Runs before the inherited onCreate, so every dependency field is assigned and every receiver
     * registered by the time superclass code runs. The first call attaches this activity to
     * whichever notifier is current, which onCreate has just set to onViewChangedNotifier_.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Dependencies are assigned before any receiver is registered, so a broadcast handled
        // after registration finds them all set.
        client = CrossBossClient_.getInstance_(this);
        dialogHelper = DialogHelper_.getInstance_(this, null);
        achievementHelper = AchievementHelper_.getInstance_(this);
        trackingManager = TrackingManager_.getInstance_(this);
        crosswordFilesHelper = CrosswordFilesHelper_.getInstance_(this);
        prefs = SharedPreferenceManager_.getInstance_(this);
        billing = Billing_.getInstance_(this);
        dbContentProvider = DBContentProvider_.getInstance_(this);
        adapter = CBFriendAdapter_.getInstance_(this, null);
        avatarHelper = AvatarHelper_.getInstance_(this);
        friendListService = FriendListServiceImpl_.getInstance_(this, null);
        matchService = MatchServiceImpl_.getInstance_(this, null);
        // IntentFilter matches actions by exact string, so each action here must equal the one its
        // senders use, or the paired receiver never fires.
        intentFilter1_.addAction("crossboss.SOCKET_RECONNECTING");
        intentFilter2_.addAction("crossboss.LOGOUT");
        intentFilter3_.addAction("crossboss.WEB_VIEW");
        intentFilter4_.addAction("crossboss.ACHIEVEMENT_UPDATE");
        intentFilter5_.addAction("crossboss.SOCKET_DISCONNECTED");
        intentFilter6_.addAction("crossboss.RECEIVED_UNIVERSAL_ERROR");
        intentFilter7_.addAction("crossboss.GOOGLE_SERVICES_ERROR");
        intentFilter8_.addAction("crossboss.RECEIVED_ERROR");
        intentFilter9_.addAction("crossboss.FRIEND_LIST");
        intentFilter10_.addAction("crossboss.AVATAR_UPDATE");
        intentFilter11_.addAction("crossboss.FRIEND_ADDED");
        // These receivers are on the in-process local bus, so only broadcasts sent through
        // LocalBroadcastManager reach them. They stay registered while the activity is paused or
        // stopped, until onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(socketReconnectingReceiver_, intentFilter1_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onLogoutReceiver_, intentFilter2_);
        LocalBroadcastManager.getInstance(this).registerReceiver(showWebViewReceiver_, intentFilter3_);
        LocalBroadcastManager.getInstance(this).registerReceiver(achievementsChangedReceiver_, intentFilter4_);
        LocalBroadcastManager.getInstance(this).registerReceiver(socketDisconnectedReceiver_, intentFilter5_);
        LocalBroadcastManager.getInstance(this).registerReceiver(universalErrorReceiverReceiver_, intentFilter6_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onGoogleErrorReceiver_, intentFilter7_);
        LocalBroadcastManager.getInstance(this).registerReceiver(errorReceiverReceiver_, intentFilter8_);
        LocalBroadcastManager.getInstance(this).registerReceiver(friendsUpdatedReceiver_, intentFilter9_);
        LocalBroadcastManager.getInstance(this).registerReceiver(avatarsUpdatedReceiver_, intentFilter10_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onFriendAddedReceiver_, intentFilter11_);
    }

    /**
     * All three setContentView overloads notify only after the inherited call, so the views exist
     * when onViewChanged looks them up; every call re-runs the binding and afterViews.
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
     * Entry point for starting this screen from a context; the builder targets this subclass, so
     * the wiring above runs for the launched instance.
     */
    public static CBFriendActivity_.IntentBuilder_ intent(Context context) {
        return new CBFriendActivity_.IntentBuilder_(context);
    }

    /**
     * The fragment variant keeps the fragment, so a result started through it comes back to that
     * fragment.
     */
    public static CBFriendActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new CBFriendActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Returns null when nothing was stored for the class; the cast is unchecked, but putBean's
     * signature ties each stored value to its key's type.
     */
    @Override
    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> clazz) {
        return ((T) beans_ .get(clazz));
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_ .put(clazz, bean);
    }

    /**
     * Called by the notifier after each setContentView. Fields are bound first so afterViews,
     * called last, can use them; a view whose id is absent from the layout is left null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        lv = ((ListView) hasViews.internalFindViewById(R.id.cb_friends_list));
        this.search = ((EditText) hasViews.internalFindViewById(R.id.search_box));
        curvedCaption = hasViews.internalFindViewById(R.id.cb_divider);
        // Only the search box gets a listener, so only it needs a null check before use.
        if (this.search!= null) {
            this.search.setOnEditorActionListener(new TextView.OnEditorActionListener() {


                @Override
                public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                    onSearchAction(view, actionId, keyEvent);
                    return true;
                }

            }
            );
        }
        afterViews();
    }

    /**
     * Unregisters all eleven receivers before the inherited teardown so no broadcast reaches a
     * handler of a destroyed activity; each registration in init_ has exactly one removal here.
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
        LocalBroadcastManager.getInstance(this).unregisterReceiver(friendsUpdatedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(avatarsUpdatedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onFriendAddedReceiver_);
        super.onDestroy();
    }

    /**
     * Hands the inherited dialog code to the main thread so background handlers may call it. The
     * call returns before the dialog appears, and achievement is captured by the task.
     */
    @Override
    public void showAchievementDialog(final Achievement achievement) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CBFriendActivity_.super.showAchievementDialog(achievement);
            }

        }, 0L);
    }

    /**
     * Same main-thread hand-off for both toast overloads; the text or resource id is captured when
     * the method is called.
     */
    @Override
    protected void showToast(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CBFriendActivity_.super.showToast(message);
            }

        }, 0L);
    }

    @Override
    protected void showToast(final int messageResId) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CBFriendActivity_.super.showToast(messageResId);
            }

        }, 0L);
    }

    /**
     * The varargs array is captured by reference, so changing its elements before the task runs
     * changes what the dialog formats.
     */
    @Override
    public void showInfoDialog(final int messageRes, final Object... args) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CBFriendActivity_.super.showInfoDialog(messageRes, args);
            }

        }, 0L);
    }

    /**
     * The exit variant goes through the same main-thread hand-off; only the resource id is
     * captured.
     */
    @Override
    public void showInfoDialogWithExit(final int messageRes) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CBFriendActivity_.super.showInfoDialogWithExit(messageRes);
            }

        }, 0L);
    }

    @Override
    public void showInfoDialog(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CBFriendActivity_.super.showInfoDialog(message);
            }

        }, 0L);
    }

    @Override
    public void showInfoDialog(final String message, final String buttonText) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CBFriendActivity_.super.showInfoDialog(message, buttonText);
            }

        }, 0L);
    }

    /**
     * Dismiss and show are both handed to the main thread with no delay, so a show followed by a
     * dismiss from the same thread run in that order.
     */
    @Override
    public void dismissLoadingDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CBFriendActivity_.super.dismissLoadingDialog();
            }

        }, 0L);
    }

    @Override
    public void showLoadingDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CBFriendActivity_.super.showLoadingDialog();
            }

        }, 0L);
    }

    /**
     * Status and request code pass unchanged to the inherited error display on the main thread.
     */
    @Override
    protected void showGoogleError(final int status, final int requestCode) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CBFriendActivity_.super.showGoogleError(status, requestCode);
            }

        }, 0L);
    }

    /**
     * Avatar refresh of the visible views happens on the main thread, so refreshAvatars in the
     * background can trigger it.
     */
    @Override
    protected void updateAvatars() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CBFriendActivity_.super.updateAvatars();
            }

        }, 0L);
    }

    /**
     * The list is captured by reference until the task runs, so changes made to it before then are
     * what the inherited updateList sees.
     */
    @Override
    protected void updateList(final List<Player> items) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CBFriendActivity_.super.updateList(items);
            }

        }, 0L);
    }

    /**
     * Player and bitmap are captured and the dialog is built on the main thread, so this can be
     * called from a background task.
     */
    @Override
    public void showAddFriendDialog(final Player player, final Bitmap avatarBitmap) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CBFriendActivity_.super.showAddFriendDialog(player, avatarBitmap);
            }

        }, 0L);
    }

    /**
     * Background pattern used by every handler below: the inherited body runs on
     * BackgroundExecutor's threads and this method returns immediately, so callers on the main
     * thread are not held up.
     */
    @Override
    protected void socketReconnecting() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CBFriendActivity_.super.socketReconnecting();
                } catch (Throwable e) {
                    // Exceptions go to the process default handler instead of being lost inside
                    // the executor, so a failure in the inherited body surfaces as if it were
                    // uncaught on that thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * The inherited logout handler runs off the main thread; any UI it needs has to go through the
     * main-thread overrides above.
     */
    @Override
    protected void onLogout(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CBFriendActivity_.super.onLogout(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void showWebView(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CBFriendActivity_.super.showWebView(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Achievement changes are handled in the background with the broadcast intent captured as
     * sent.
     */
    @Override
    protected void achievementsChanged(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CBFriendActivity_.super.achievementsChanged(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void socketDisconnected(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CBFriendActivity_.super.socketDisconnected(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void universalErrorReceiver(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CBFriendActivity_.super.universalErrorReceiver(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * The long id is captured by value, so the background task reads the id given at call time.
     */
    @Override
    protected void loadNewAchievementData(final long id) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CBFriendActivity_.super.loadNewAchievementData(id);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * The Google services error intent is handled off the main thread; showing the error itself
     * goes through showGoogleError, which posts back.
     */
    @Override
    protected void onGoogleError(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CBFriendActivity_.super.onGoogleError(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void errorReceiver(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CBFriendActivity_.super.errorReceiver(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Each broadcast starts its own background task for the inherited handler.
     */
    @Override
    void friendsUpdated() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CBFriendActivity_.super.friendsUpdated();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void avatarsUpdated() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CBFriendActivity_.super.avatarsUpdated();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void onFriendAdded() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CBFriendActivity_.super.onFriendAdded();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Dialog data is prepared in the background; showing it has to go through showAddFriendDialog,
     * which posts to the main thread.
     */
    @Override
    protected void prepareAddFriendDialog() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CBFriendActivity_.super.prepareAddFriendDialog();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void loadData() {
        // Unlike the other tasks, this one carries the serial "loadData"; BackgroundExecutor runs
        // tasks sharing a serial one after another, so overlapping loadData calls are queued
        // rather than run at the same time.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "loadData") {


            @Override
            public void execute() {
                try {
                    CBFriendActivity_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * The players list is captured by reference for the background task, like updateList above.
     */
    @Override
    protected void refreshAvatars(final List<Player> players) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CBFriendActivity_.super.refreshAvatars(players);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builder for the launch intent; it inherits the intent, context and lastOptions fields from
     * ActivityIntentBuilder and only decides how the activity is started.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<CBFriendActivity_.IntentBuilder_>
    {

        /**
         * Null when built from a context; set only by the fragment constructor and checked first
         * in startForResult.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CBFriendActivity_.class);
        }

        /**
         * getActivity supplies the context, so the fragment should be attached to an activity when
         * this builder is made.
         */
        public IntentBuilder_(Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), CBFriendActivity_.class);
            fragmentSupport_ = fragmentSupport;
        }

        /**
         * Picks the starter by source: a fragment gets the result in its own onActivityResult, an
         * activity context starts it through ActivityCompat with lastOptions, and any other
         * context can only start it plainly.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // Non-activity contexts have no result channel, so this branch ignores
                    // requestCode and lastOptions and no result is delivered.
                    context.startActivity(intent);
                }
            }
            // The returned starter wraps the same context for follow-up calls after launch.
            return new PostActivityStarter(context);
        }

    }

}
