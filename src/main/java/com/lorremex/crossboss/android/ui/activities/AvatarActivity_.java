/*
 * Builds and runs the avatar screen around the AvatarActivity logic: it looks up the helper
 * singletons, listens for nine app-local broadcast actions, binds four views and their click
 * handlers once a layout is set, and sends chosen parent methods either to the main thread or to a
 * background executor. Control goes through onCreate, which runs init_ to fill the fields, create
 * the filters and register the receivers. It then runs the parent's onCreate and sets the layout,
 * and setting the layout leads through onViewChanged to afterViews. Each receiver forwards its
 * intent to a parent method that runs off the main thread. onDestroy unregisters all nine
 * receivers before the parent's teardown, and IntentBuilder_ starts the screen from a Context or a
 * support Fragment.
 */
package com.lorremex.crossboss.android.ui.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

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
import com.lorremex.crossboss.api.CrossBossClient_;
import com.lorremex.crossboss.api.service.AccountServiceImpl_;
import com.lorremex.crossboss.entity.Achievement;

import de.hdodenhof.circleimageview.CircleImageView;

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

public final class AvatarActivity_ extends AvatarActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Carries this activity as its only view listener: init_ registers the listener while this
     * notifier is current, and each setContentView overload fires it so the views are looked up
     * again.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-instance bean store keyed by class; getBean returns null for a class never passed to
     * putBean, and nothing shown here fills it.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Each of the nine filters gets exactly one action in init_ and is paired with the receiver
     * declared right after it; adding a broadcast means adding a filter, an action, a
     * registerReceiver and an unregisterReceiver in step.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Receives the reconnecting broadcast and drops the intent, since socketReconnecting takes no
     * argument; the call then moves to a background thread through the override further down.
     */
    private final BroadcastReceiver socketReconnectingReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            socketReconnecting();
        }

    }
    ;
    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final BroadcastReceiver onLogoutReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            onLogout(intent);
        }

    }
    ;
    private final IntentFilter intentFilter3_ = new IntentFilter();
    private final BroadcastReceiver showWebViewReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            showWebView(intent);
        }

    }
    ;
    private final IntentFilter intentFilter4_ = new IntentFilter();
    private final BroadcastReceiver achievementsChangedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            achievementsChanged(intent);
        }

    }
    ;
    private final IntentFilter intentFilter5_ = new IntentFilter();
    private final BroadcastReceiver socketDisconnectedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            socketDisconnected(intent);
        }

    }
    ;
    private final IntentFilter intentFilter6_ = new IntentFilter();
    private final BroadcastReceiver universalErrorReceiverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            universalErrorReceiver(intent);
        }

    }
    ;
    private final IntentFilter intentFilter7_ = new IntentFilter();
    private final BroadcastReceiver onGoogleErrorReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            onGoogleError(intent);
        }

    }
    ;
    private final IntentFilter intentFilter8_ = new IntentFilter();
    private final BroadcastReceiver errorReceiverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            errorReceiver(intent);
        }

    }
    ;
    private final IntentFilter intentFilter9_ = new IntentFilter();
    private final BroadcastReceiver onAvatarSetReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            onAvatarSet(intent);
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back the notifier that was current, so init_ registers this
        // activity with its own notifier and not with whatever another screen left installed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before the parent's onCreate so the helpers, filters and receivers already exist
        // when parent code that uses them runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the earlier notifier back so the swap is invisible outside this call, even for code
        // that runs during the parent's onCreate.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Sets the layout last, after the parent's onCreate, so onViewChanged and afterViews see
        // the parent fully set up.
        setContentView(R.layout.activity_avatar);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast; asking for the wrong view type fails with ClassCastException only where
        // the result is assigned, as in onViewChanged.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current; onCreate makes sure that is
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each helper comes from its getInstance_ factory with this activity as context; the
        // dialog helper and the account service also take a null second argument.
        client = CrossBossClient_.getInstance_(this);
        dialogHelper = DialogHelper_.getInstance_(this, null);
        achievementHelper = AchievementHelper_.getInstance_(this);
        trackingManager = TrackingManager_.getInstance_(this);
        crosswordFilesHelper = CrosswordFilesHelper_.getInstance_(this);
        prefs = SharedPreferenceManager_.getInstance_(this);
        billing = Billing_.getInstance_(this);
        accountService = AccountServiceImpl_.getInstance_(this, null);
        dbContentProvider = DBContentProvider_.getInstance_(this);
        avatarHelper = AvatarHelper_.getInstance_(this);
        // These action strings must match exactly what senders broadcast; a mismatch makes the
        // matching handler silently never run.
        intentFilter1_.addAction("crossboss.SOCKET_RECONNECTING");
        intentFilter2_.addAction("crossboss.LOGOUT");
        intentFilter3_.addAction("crossboss.WEB_VIEW");
        intentFilter4_.addAction("crossboss.ACHIEVEMENT_UPDATE");
        intentFilter5_.addAction("crossboss.SOCKET_DISCONNECTED");
        intentFilter6_.addAction("crossboss.RECEIVED_UNIVERSAL_ERROR");
        intentFilter7_.addAction("crossboss.GOOGLE_SERVICES_ERROR");
        intentFilter8_.addAction("crossboss.RECEIVED_ERROR");
        intentFilter9_.addAction("crossboss.AVATAR_SET");
        // The receivers go to LocalBroadcastManager, so only broadcasts sent through that manager
        // inside this app reach them; they stay registered until onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(socketReconnectingReceiver_, intentFilter1_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onLogoutReceiver_, intentFilter2_);
        LocalBroadcastManager.getInstance(this).registerReceiver(showWebViewReceiver_, intentFilter3_);
        LocalBroadcastManager.getInstance(this).registerReceiver(achievementsChangedReceiver_, intentFilter4_);
        LocalBroadcastManager.getInstance(this).registerReceiver(socketDisconnectedReceiver_, intentFilter5_);
        LocalBroadcastManager.getInstance(this).registerReceiver(universalErrorReceiverReceiver_, intentFilter6_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onGoogleErrorReceiver_, intentFilter7_);
        LocalBroadcastManager.getInstance(this).registerReceiver(errorReceiverReceiver_, intentFilter8_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onAvatarSetReceiver_, intentFilter9_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies after the parent call, so calling setContentView a second time
        // looks up the four views again, attaches new click listeners and runs afterViews again.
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
     * Typical use is intent(context).start() or startForResult(code); the Fragment form sends the
     * result back to that fragment.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public<T> T getBean(Class<T> beanClass) {
        // Returns null when no bean was stored for the class; the cast is unchecked, so a
        // mismatched stored type fails at the caller.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the current layout lacks that id; the null checks below then
        // skip attaching a listener instead of crashing.
        imgNewAvatar = ((CircleImageView) hasViews.internalFindViewById(R.id.new_avatar));
        imgCurrentAvatar = ((CircleImageView) hasViews.internalFindViewById(R.id.current_avatar));
        cancelButton = ((Button) hasViews.internalFindViewById(R.id.cancel_button));
        okButton = ((Button) hasViews.internalFindViewById(R.id.ok_button));
        // Each click on the cancel button forwards to onCancelClick with no arguments; the clicked
        // view is ignored.
        if (cancelButton!= null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onCancelClick();
                }

            }
            );
        }
        // Each click on the OK button forwards to onOkClick.
        if (okButton!= null) {
            okButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onOkClick();
                }

            }
            );
        }
        // The new-avatar image is itself clickable and forwards to newAvatarClick; the
        // current-avatar image gets no listener.
        if (imgNewAvatar!= null) {
            imgNewAvatar.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    newAvatarClick();
                }

            }
            );
        }
        // Runs only after all four fields are assigned, and runs even when some are null, so
        // afterViews must tolerate missing views.
        afterViews();
    }

    @Override
    public void onDestroy() {
        // Unregisters exactly the nine receivers registered in init_ before the parent's teardown;
        // leaving one registered keeps this activity reachable from the manager and lets its
        // handler run after destruction.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(socketReconnectingReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onLogoutReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(showWebViewReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(achievementsChangedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(socketDisconnectedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(universalErrorReceiverReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onGoogleErrorReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(errorReceiverReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onAvatarSetReceiver_);
        super.onDestroy();
    }

    @Override
    public void showAchievementDialog(final Achievement achievement) {
        // Queues the parent call onto the main thread with an empty id and zero delay and returns
        // at once, so it runs later even when called from the main thread, and callers cannot rely
        // on the dialog being up on return.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AvatarActivity_.super.showAchievementDialog(achievement);
            }

        }
        , 0);
    }

    @Override
    protected void showToast(final String aMessage) {
        // Same main-thread queuing for the text toast, so background handlers below can call it
        // directly.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AvatarActivity_.super.showToast(aMessage);
            }

        }
        , 0);
    }

    @Override
    protected void showToast(final int messageId) {
        // Main-thread queuing for the resource-id toast; the id is resolved by the parent when the
        // task runs.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AvatarActivity_.super.showToast(messageId);
            }

        }
        , 0);
    }

    @Override
    public void showInfoDialog(final int messageId, final Object... context) {
        // The varargs array is captured as is and handed to the parent when the queued task runs
        // on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AvatarActivity_.super.showInfoDialog(messageId, context);
            }

        }
        , 0);
    }

    @Override
    public void showInfoDialogWithExit(final int aMessageId) {
        // Queued to the main thread like the other dialogs; the parent decides what exit follows.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AvatarActivity_.super.showInfoDialogWithExit(aMessageId);
            }

        }
        , 0);
    }

    @Override
    public void showInfoDialog(final String aMessage) {
        // Main-thread wrapper for the plain-text info dialog.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AvatarActivity_.super.showInfoDialog(aMessage);
            }

        }
        , 0);
    }

    @Override
    public void showInfoDialog(final String message, final String buttonText) {
        // Main-thread wrapper for the info dialog with custom button text.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AvatarActivity_.super.showInfoDialog(message, buttonText);
            }

        }
        , 0);
    }

    @Override
    public void dismissLoadingDialog() {
        // Show and dismiss are queued on the same main thread, so a dismiss queued after a show
        // from one thread runs after it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AvatarActivity_.super.dismissLoadingDialog();
            }

        }
        , 0);
    }

    @Override
    public void showLoadingDialog() {
        // Queues the loading dialog to the main thread; pair each call with dismissLoadingDialog.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AvatarActivity_.super.showLoadingDialog();
            }

        }
        , 0);
    }

    @Override
    protected void showGoogleError(final int resultCode, final int requestCode) {
        // Both codes are captured and passed unchanged to the parent on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AvatarActivity_.super.showGoogleError(resultCode, requestCode);
            }

        }
        , 0);
    }

    @Override
    protected void updateUi(final Bitmap oldBitmap, final Bitmap newBitmap) {
        // Both bitmaps are captured and handed to the parent on the main thread, which is where
        // view updates from the background methods below must go.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AvatarActivity_.super.updateUi(oldBitmap, newBitmap);
            }

        }
        , 0);
    }

    @Override
    protected void socketReconnecting() {
        // Runs the parent method on a background thread with an empty id, zero delay and empty
        // serial; the caller, here the receiver on the main thread, returns before it finishes.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AvatarActivity_.super.socketReconnecting();
                } catch (Throwable e) {
                    // Any Throwable from the parent goes to the default uncaught-exception handler
                    // with the background thread, so it is reported like a crash of that thread
                    // and not swallowed by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void onLogout(final Intent intent) {
        // Logout handling runs off the main thread, so any view or dialog work it does has to go
        // through the main-thread wrappers above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AvatarActivity_.super.onLogout(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void showWebView(final Intent intent) {
        // Off the main thread despite its name; whatever view it opens must be done through
        // main-thread code.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AvatarActivity_.super.showWebView(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void achievementsChanged(final Intent intent) {
        // Achievement updates are handled in the background; showing the result can go through
        // showAchievementDialog, which hops back to the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AvatarActivity_.super.achievementsChanged(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void socketDisconnected(final Intent intent) {
        // The disconnect intent is captured and handled on a background thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AvatarActivity_.super.socketDisconnected(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void universalErrorReceiver(final Intent intent) {
        // Package-private like errorReceiver and onAvatarSet, and sent to the background the same
        // way as the protected handlers.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AvatarActivity_.super.universalErrorReceiver(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void loadNewAchievementData(final long currentAchievementId) {
        // The id is captured by value, so later changes by the caller do not affect the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AvatarActivity_.super.loadNewAchievementData(currentAchievementId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void onGoogleError(final Intent intent) {
        // Error intent handling runs in the background; showGoogleError then puts the visible part
        // back on the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AvatarActivity_.super.onGoogleError(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void errorReceiver(final Intent intent) {
        // Generic error intents are processed off the main thread, with failures reported through
        // the same uncaught-exception path.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AvatarActivity_.super.errorReceiver(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void onAvatarSet(final Intent aIntent) {
        // Avatar-set broadcasts are processed in the background; screen changes from it need
        // updateUi or another main-thread wrapper.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AvatarActivity_.super.onAvatarSet(aIntent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void loadAvatars() {
        // Avatar loading runs in the background so image work stays off the main thread; the
        // bitmaps reach the views through the main-thread updateUi override.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AvatarActivity_.super.loadAvatars();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Fluent intent builder aimed at AvatarActivity_, remembering an optional support Fragment as
     * the result target.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * Null when built from a Context; startForResult uses that to pick which caller receives
         * the result.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AvatarActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as context and keeps the fragment so the result is
            // delivered to it.
            super(fragment.getActivity(), AvatarActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Three cases: a fragment gets the result in its own callback; an Activity context
            // starts through ActivityCompat with the stored options; any other context starts
            // plainly, so requestCode is dropped, and for example requestCode 5 from a
            // non-Activity Context yields no result.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // Returns a starter bound to the builder's context so callers can chain follow-up
            // steps after the launch.
            return new PostActivityStarter(context);
        }

    }

}
