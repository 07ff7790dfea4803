/*
 * Subclass of FbFriendActivity that supplies dependencies, view binding, local broadcast wiring
 * and thread switching around the parent's logic. onCreate injects helper and service instances
 * into inherited fields and registers nine LocalBroadcastManager receivers. It then inflates the
 * layout, which fires onViewChanged to bind the list, caption and invite button and to call
 * afterViews. The overridden UI methods repost the parent's version onto the main thread, and the
 * broadcast handlers and loading methods run the parent's version on a background thread.
 * Receivers stay registered until onDestroy, and IntentBuilder_ launches the activity from a
 * Context or a support Fragment.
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
import com.lorremex.crossboss.android.ui.adapters.FbFriendAdapter_;
import com.lorremex.crossboss.api.CrossBossClient_;
import com.lorremex.crossboss.api.service.FriendListServiceImpl_;
import com.lorremex.crossboss.api.service.MatchServiceImpl_;
import com.lorremex.crossboss.entity.Achievement;
import com.lorremex.crossboss.entity.Player;

import java.util.ArrayList;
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

public final class FbFriendActivity_ extends FbFriendActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Collects the listeners that need the inflated views; onCreate installs it as the current
     * global notifier while init_ runs, and each setContentView override fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Per-activity bean cache keyed by class, read and written only through getBean and putBean;
     * nothing in this class adds entries itself.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    /**
     * Each intentFilterN_ receives exactly one action in init_ and is paired with the receiver
     * declared right after it, so every broadcast action reaches one handler here.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();

    /**
     * onReceive only forwards; socketReconnecting is overridden below to run the parent's code on
     * a background thread, so the main thread is released at once.
     */
    private final BroadcastReceiver socketReconnectingReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            FbFriendActivity_.this.socketReconnecting();
        }

    }

            ;

    private final IntentFilter intentFilter2_ = new IntentFilter();

    /**
     * The whole intent is passed on, so the parent's onLogout can read its extras off the main
     * thread.
     */
    private final BroadcastReceiver onLogoutReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            FbFriendActivity_.this.onLogout(intent);
        }

    }

            ;

    private final IntentFilter intentFilter3_ = new IntentFilter();

    private final BroadcastReceiver showWebViewReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            FbFriendActivity_.this.showWebView(intent);
        }

    }

            ;

    private final IntentFilter intentFilter4_ = new IntentFilter();

    /**
     * Forwards achievement broadcasts with their intent to the background achievementsChanged
     * wrapper.
     */
    private final BroadcastReceiver achievementsChangedReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            FbFriendActivity_.this.achievementsChanged(intent);
        }

    }

            ;

    private final IntentFilter intentFilter5_ = new IntentFilter();

    private final BroadcastReceiver socketDisconnectedReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            FbFriendActivity_.this.socketDisconnected(intent);
        }

    }

            ;

    private final IntentFilter intentFilter6_ = new IntentFilter();

    /**
     * Forwards universal error broadcasts; universalErrorReceiver has package access, so the
     * parent must share this package.
     */
    private final BroadcastReceiver universalErrorReceiverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            FbFriendActivity_.this.universalErrorReceiver(intent);
        }

    }

            ;

    private final IntentFilter intentFilter7_ = new IntentFilter();

    private final BroadcastReceiver onGoogleErrorReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            FbFriendActivity_.this.onGoogleError(intent);
        }

    }

            ;

    private final IntentFilter intentFilter8_ = new IntentFilter();

    private final BroadcastReceiver onFacebookInfoReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            FbFriendActivity_.this.onFacebookInfo(intent);
        }

    }

            ;

    private final IntentFilter intentFilter9_ = new IntentFilter();

    /**
     * The intent is dropped here; avatarsUpdated takes no arguments and reacts only to the fact
     * that the broadcast arrived.
     */
    private final BroadcastReceiver avatarsUpdatedReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            FbFriendActivity_.this.avatarsUpdated();
        }

    }

            ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before, so the swap is undone
        // below; while it is swapped in, the registerOnViewChangedListener call in init_ attaches
        // this activity to its own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate so the injected fields and receivers already exist when
        // the parent's onCreate uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last; the override fires onViewChanged, so lv, curvedCaption and
        // afterViews are unavailable until this line has run.
        setContentView(R.layout.activity_fb_friends);
    }

    @Override
    public <T1 extends View> T1 internalFindViewById(int id) {
        // Lets the notifier look views up on this activity; the result is cast unchecked to
        // whatever type T1 the caller expects.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with the notifier swapped in by onCreate, which is onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each dependency comes from its getInstance_ factory with this activity as context and is
        // assigned to a field inherited from the parent.
        client = CrossBossClient_.getInstance_(this);
        dialogHelper = DialogHelper_.getInstance_(this, null);
        achievementHelper = AchievementHelper_.getInstance_(this);
        trackingManager = TrackingManager_.getInstance_(this);
        crosswordFilesHelper = CrosswordFilesHelper_.getInstance_(this);
        prefs = SharedPreferenceManager_.getInstance_(this);
        billing = Billing_.getInstance_(this);
        adapter = FbFriendAdapter_.getInstance_(this, null);
        avatarHelper = AvatarHelper_.getInstance_(this);
        friendListService = FriendListServiceImpl_.getInstance_(this, null);
        matchService = MatchServiceImpl_.getInstance_(this, null);
        dbContentProvider = DBContentProvider_.getInstance_(this);
        // Only these exact action strings are matched; a broadcast with any other action never
        // reaches this activity.
        intentFilter1_.addAction("crossboss.SOCKET_RECONNECTING");
        intentFilter2_.addAction("crossboss.LOGOUT");
        intentFilter3_.addAction("crossboss.WEB_VIEW");
        intentFilter4_.addAction("crossboss.ACHIEVEMENT_UPDATE");
        intentFilter5_.addAction("crossboss.SOCKET_DISCONNECTED");
        intentFilter6_.addAction("crossboss.RECEIVED_UNIVERSAL_ERROR");
        intentFilter7_.addAction("crossboss.GOOGLE_SERVICES_ERROR");
        intentFilter8_.addAction("crossboss.FACEBOOK_INFO");
        intentFilter9_.addAction("crossboss.AVATAR_UPDATE");
        // Registration lasts from creation until onDestroy, so handlers also fire while the
        // activity is stopped, not only while it is visible.
        LocalBroadcastManager.getInstance(this).registerReceiver(socketReconnectingReceiver_, intentFilter1_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onLogoutReceiver_, intentFilter2_);
        LocalBroadcastManager.getInstance(this).registerReceiver(showWebViewReceiver_, intentFilter3_);
        LocalBroadcastManager.getInstance(this).registerReceiver(achievementsChangedReceiver_, intentFilter4_);
        LocalBroadcastManager.getInstance(this).registerReceiver(socketDisconnectedReceiver_, intentFilter5_);
        LocalBroadcastManager.getInstance(this).registerReceiver(universalErrorReceiverReceiver_, intentFilter6_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onGoogleErrorReceiver_, intentFilter7_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onFacebookInfoReceiver_, intentFilter8_);
        LocalBroadcastManager.getInstance(this).registerReceiver(avatarsUpdatedReceiver_, intentFilter9_);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifying after super means the views already exist; every call, whichever overload is
        // used, reruns onViewChanged, which rebinds the fields, resets the click listener and
        // calls afterViews again.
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
     * Typical use is FbFriendActivity_.intent(context) followed by the builder's start methods.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * The builder takes fragment.getActivity() as its context, so the fragment must be attached to
     * an activity when this is called.
     */
    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    public <T_ extends Object> T_ getBean(Class<T_> beanClass) {
        // The unchecked cast trusts that putBean stored a matching type; an unknown class yields
        // null.
        return (T_) beans_.get(beanClass);
    }

    public <T_ extends Object> void putBean(Class<T_> beanClass, T_ instance) {
        beans_.put(beanClass, instance);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The cast throws ClassCastException if the id refers to a non-ListView, and lv is null if
        // the layout lacks the id.
        lv = ((ListView) hasViews.internalFindViewById(R.id.fb_friends_list));
        curvedCaption = hasViews.internalFindViewById(R.id.fb_invitation_divider);
        View view_facebook_invite_button = hasViews.internalFindViewById(R.id.facebook_invite_button);
        // The click listener is attached only when the layout contains the button; a missing
        // button is skipped quietly.
        if (view_facebook_invite_button != null) {
            view_facebook_invite_button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FbFriendActivity_.this.onInviteClick();
                }

            });
        }
        // afterViews runs only after lv, curvedCaption and the listener are set, so it may use
        // them.
        afterViews();
    }

    @Override
    public void onDestroy() {
        // Unregistering comes before super.onDestroy, so none of the nine receivers registered in
        // init_ is called into a destroyed activity; background tasks already started still run to
        // completion.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(socketReconnectingReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onLogoutReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(showWebViewReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(achievementsChangedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(socketDisconnectedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(universalErrorReceiverReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onGoogleErrorReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onFacebookInfoReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(avatarsUpdatedReceiver_);
        super.onDestroy();
    }

    public void showAchievementDialog(final Achievement achievement) {
        // runTask with zero delay posts the work to the main thread, so the parent's dialog code
        // runs on the UI thread whatever thread calls this; the caller does not wait for it.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                // The qualified super call reaches the parent's implementation and avoids calling
                // this override again, which would loop.
                FbFriendActivity_.super.showAchievementDialog(achievement);
            }

        }, 0L);
    }

    protected void showToast(final String str) {
        // A toast requested from a background handler is shown later on the main thread rather
        // than failing on the calling thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FbFriendActivity_.super.showToast(str);
            }

        }, 0L);
    }

    protected void showToast(final int strResId) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FbFriendActivity_.super.showToast(strResId);
            }

        }, 0L);
    }

    /**
     * The varargs array is captured by reference and read only when the posted task runs.
     */
    public void showInfoDialog(final int strResId, final Object... objects) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FbFriendActivity_.super.showInfoDialog(strResId, objects);
            }

        }, 0L);
    }

    public void showInfoDialogWithExit(final int strResId) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FbFriendActivity_.super.showInfoDialogWithExit(strResId);
            }

        }, 0L);
    }

    public void showInfoDialog(final String text) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FbFriendActivity_.super.showInfoDialog(text);
            }

        }, 0L);
    }

    public void showInfoDialog(final String content, final String buttonText) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FbFriendActivity_.super.showInfoDialog(content, buttonText);
            }

        }, 0L);
    }

    /**
     * Because show and dismiss requests are both posted to the main thread, they run in the order
     * they were requested.
     */
    public void dismissLoadingDialog() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FbFriendActivity_.super.dismissLoadingDialog();
            }

        }, 0L);
    }

    public void showLoadingDialog() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FbFriendActivity_.super.showLoadingDialog();
            }

        }, 0L);
    }

    /**
     * The result and request codes are captured and handed unchanged to the parent's
     * showGoogleError on the main thread.
     */
    protected void showGoogleError(final int resultCode, final int requestCode) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FbFriendActivity_.super.showGoogleError(resultCode, requestCode);
            }

        }, 0L);
    }

    protected void showInviteDialog(final Player player) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FbFriendActivity_.super.showInviteDialog(player);
            }

        }, 0L);
    }

    /**
     * Avatar and list refreshes touch views, so background handlers such as avatarsUpdated must
     * reach them through these main-thread wrappers.
     */
    protected void updateAvatars() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FbFriendActivity_.super.updateAvatars();
            }

        }, 0L);
    }

    /**
     * Each call posts a separate refresh; three calls lead to three runs of the parent's
     * updateList.
     */
    protected void updateList() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FbFriendActivity_.super.updateList();
            }

        }, 0L);
    }

    protected void socketReconnecting() {
        // The parent's socketReconnecting runs on a background thread and this method returns at
        // once, so a broadcast receiver calling it never blocks the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute() {
                try {
                    // Code reached from here must not touch views directly; it has to use the
                    // main-thread wrappers above.
                    FbFriendActivity_.super.socketReconnecting();
                } catch (Throwable e) {
                    // Any Throwable is handed to the default uncaught exception handler, so a
                    // failure acts like a crash instead of vanishing inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }

        );
    }

    protected void onLogout(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute() {
                try {
                    FbFriendActivity_.super.onLogout(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }

        );
    }

    protected void showWebView(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute() {
                try {
                    FbFriendActivity_.super.showWebView(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }

        );
    }

    protected void achievementsChanged(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute() {
                try {
                    FbFriendActivity_.super.achievementsChanged(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }

        );
    }

    protected void socketDisconnected(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute() {
                try {
                    FbFriendActivity_.super.socketDisconnected(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }

        );
    }

    /**
     * Package-private like the parent's method, yet still overridden because both classes sit in
     * the same package.
     */
    void universalErrorReceiver(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute() {
                try {
                    FbFriendActivity_.super.universalErrorReceiver(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }

        );
    }

    /**
     * The id is captured and passed unchanged to the parent's loadNewAchievementData on the
     * background thread.
     */
    protected void loadNewAchievementData(final long achievementId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute() {
                try {
                    FbFriendActivity_.super.loadNewAchievementData(achievementId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }

        );
    }

    protected void onGoogleError(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute() {
                try {
                    FbFriendActivity_.super.onGoogleError(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }

        );
    }

    protected void onFacebookInfo(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute() {
                try {
                    FbFriendActivity_.super.onFacebookInfo(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }

        );
    }

    /**
     * The parent's friend fetch runs off the main thread; showing the results needs a main-thread
     * wrapper such as updateList.
     */
    protected void fetchFriends() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute() {
                try {
                    FbFriendActivity_.super.fetchFriends();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }

        );
    }

    void avatarsUpdated() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute() {
                try {
                    FbFriendActivity_.super.avatarsUpdated();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }

        );
    }

    /**
     * The list is passed by reference, so changes the caller makes after this call are visible to
     * the background task.
     */
    protected void refreshAvatars(final ArrayList<Player> list) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute() {
                try {
                    FbFriendActivity_.super.refreshAvatars(list);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }

        );
    }

    /**
     * Builds the launch intent for this subclass, so callers get the version with injection and
     * receivers.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        /**
         * Null when the builder was made from a Context; it decides which path startForResult
         * takes.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FbFriendActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), FbFriendActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starting through the fragment delivers the result to the fragment's onActivityResult
            // instead of the host activity's.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    // lastOptions carries any activity options set on the builder earlier.
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context cannot receive a result, so requestCode is ignored
                    // and a plain start is made.
                    context.startActivity(intent);
                }
            }
            // The returned object wraps the launching context for calls made after the start.
            return new PostActivityStarter(context);
        }

    }

}
