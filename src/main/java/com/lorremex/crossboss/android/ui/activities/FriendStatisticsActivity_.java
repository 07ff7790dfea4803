/*
 * Subclass of FriendStatisticsActivity that fills in its dependencies, views, intent extra and
 * broadcast handling, and moves selected calls onto the UI thread or a background thread. onCreate
 * first sets every helper and service field, reads the Player extra and registers eight local
 * broadcast receivers, then lets the parent run, then inflates the layout. setContentView notifies
 * onViewChanged, which binds the views, hooks the play button to challenge() and calls
 * afterViews(). Each receiver forwards to a parent handler that runs on a background thread, while
 * dialog, toast and image calls are posted to the UI thread; onDestroy unregisters all eight
 * receivers, and the nested IntentBuilder_ starts this screen with a Player extra.
 */
package com.lorremex.crossboss.android.ui.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.github.lzyzsd.circleprogress.DonutProgress;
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
import com.lorremex.crossboss.api.service.MatchServiceImpl_;
import com.lorremex.crossboss.api.service.StatisticsServiceImpl_;
import com.lorremex.crossboss.entity.Achievement;
import com.lorremex.crossboss.entity.Player;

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

public final class FriendStatisticsActivity_
    extends FriendStatisticsActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Key under which the Player is read from the launching intent; IntentBuilder_.player writes
     * the same literal key, so the two must stay equal.
     */
    public final static String PLAYER_EXTRA = "player";
    /**
     * Collects the listeners registered while it is the current notifier, which covers init_ and
     * the parent onCreate, and tells them once a content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-activity bean store behind getBean and putBean, keyed by class.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier makes every listener registered during init_ and
        // the parent onCreate attach here; the previous notifier is put back right after the
        // parent's onCreate so it is not left pointing at this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the parent already sees the injected fields, the player
        // extra and the registered receivers.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating after the notifier is restored still reaches onViewChanged, because the
        // setContentView override notifies this activity's own notifier; afterViews therefore runs
        // only once the layout exists.
        setContentView(R.layout.activity_statistics_friends);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers this activity on the notifier that is current at this point, which is
        // onViewChangedNotifier_ because onCreate swapped it in.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        client = CrossBossClient_.getInstance_(this);
        dialogHelper = DialogHelper_.getInstance_(this, null);
        achievementHelper = AchievementHelper_.getInstance_(this);
        trackingManager = TrackingManager_.getInstance_(this);
        crosswordFilesHelper = CrosswordFilesHelper_.getInstance_(this);
        prefs = SharedPreferenceManager_.getInstance_(this);
        billing = Billing_.getInstance_(this);
        avatarHelper = AvatarHelper_.getInstance_(this);
        statisticsService = StatisticsServiceImpl_.getInstance_(this, null);
        matchService = MatchServiceImpl_.getInstance_(this, null);
        dbContentProvider = DBContentProvider_.getInstance_(this);
        // Reads the Player extra before the parent onCreate runs, so it is available there.
        injectExtras_();
        // Each filter matches a single action and is paired one-to-one with the receiver
        // registered below; the filter fields are built at construction, so they already exist
        // when onCreate adds actions.
        intentFilter1_.addAction("crossboss.SOCKET_RECONNECTING");
        intentFilter2_.addAction("crossboss.LOGOUT");
        intentFilter3_.addAction("crossboss.WEB_VIEW");
        intentFilter4_.addAction("crossboss.ACHIEVEMENT_UPDATE");
        intentFilter5_.addAction("crossboss.SOCKET_DISCONNECTED");
        intentFilter6_.addAction("crossboss.RECEIVED_UNIVERSAL_ERROR");
        intentFilter7_.addAction("crossboss.GOOGLE_SERVICES_ERROR");
        intentFilter8_.addAction("crossboss.FRIEND_STATISTICS");
        // Receivers are registered here and removed only in onDestroy, so they stay live from
        // creation to destruction, including while the activity is not in front.
        LocalBroadcastManager.getInstance(this).registerReceiver(socketReconnectingReceiver_, intentFilter1_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onLogoutReceiver_, intentFilter2_);
        LocalBroadcastManager.getInstance(this).registerReceiver(showWebViewReceiver_, intentFilter3_);
        LocalBroadcastManager.getInstance(this).registerReceiver(achievementsChangedReceiver_, intentFilter4_);
        LocalBroadcastManager.getInstance(this).registerReceiver(socketDisconnectedReceiver_, intentFilter5_);
        LocalBroadcastManager.getInstance(this).registerReceiver(universalErrorReceiverReceiver_, intentFilter6_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onGoogleErrorReceiver_, intentFilter7_);
        LocalBroadcastManager.getInstance(this).registerReceiver(friendStatisticsReceiver_, intentFilter8_);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every setContentView overload notifies after the parent call, so onViewChanged always
        // sees the new view tree.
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        // internalFindViewById returns null for ids absent from the layout; only the play button
        // is null-checked, the other fields simply stay null in that case.
        r1_mypoints = (TextView) hasViews.internalFindViewById(R.id.r1_mypoints);
        record = (TextView) hasViews.internalFindViewById(R.id.record);
        r2_mypoints = (TextView) hasViews.internalFindViewById(R.id.r2_mypoints);
        // The r1_opoints and r2_oppoints fields are bound to the ids r1_allpoints and
        // r2_allpoints.
        r1_opoints = (TextView) hasViews.internalFindViewById(R.id.r1_allpoints);
        r2_oppoints = (TextView) hasViews.internalFindViewById(R.id.r2_allpoints);
        gameLinear = (LinearLayout) hasViews.internalFindViewById(R.id.gameLinear);
        circle_win = (DonutProgress) hasViews.internalFindViewById(R.id.circle_win);
        circle_tie = (DonutProgress) hasViews.internalFindViewById(R.id.circle_tie);
        circle_loss = (DonutProgress) hasViews.internalFindViewById(R.id.circle_loss);
        matchesVsFriend = (TextView) hasViews.internalFindViewById(R.id.matchesVsFriend);
        wonText = (TextView) hasViews.internalFindViewById(R.id.won_text);
        drawText = (TextView) hasViews.internalFindViewById(R.id.drawText);
        lossText = (TextView) hasViews.internalFindViewById(R.id.lossText);
        avatar = (CircleImageView) hasViews.internalFindViewById(R.id.avatar);
        View view_playButton = hasViews.internalFindViewById(R.id.playButton);
        if (view_playButton!= null) {
            view_playButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // A click goes straight to the parent's challenge(), on the UI thread where
                    // click listeners run.
                    FriendStatisticsActivity_ .this.challenge();
                }

            }
            );
        }
        // afterViews is reached only after all view fields above are assigned and the click
        // listener is set.
        afterViews();
    }

    private void injectExtras_() {
        // With no extras, or without the player key, player keeps its current value; a key holding
        // something other than a Player would fail the cast with a ClassCastException.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(PLAYER_EXTRA)) {
                player = ((Player) extras_.getSerializable(PLAYER_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Replacing the intent re-reads the player extra so the field follows the new intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void showAchievementDialog(final Achievement achievement) {
        // Posts the parent's dialog call to the UI thread, so background handlers can call it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FriendStatisticsActivity_.super.showAchievementDialog(achievement);
            }

        }
        , 0L);
    }

    @Override
    protected void socketReconnecting() {
        // Runs the parent handler on a background thread; any Throwable is passed to the default
        // uncaught exception handler instead of being lost inside the executor. The other
        // background wrappers in this class follow the same pattern.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    FriendStatisticsActivity_.super.socketReconnecting();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void onLogout(final Intent intent) {
        // The intent is captured as a final parameter so the task can still read it when it runs
        // later.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    FriendStatisticsActivity_.super.onLogout(intent);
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
                    FriendStatisticsActivity_.super.showWebView(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void achievementsChanged(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    FriendStatisticsActivity_.super.achievementsChanged(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Disconnect handling is moved off the main thread on which LocalBroadcastManager delivers
     * broadcasts.
     */
    @Override
    protected void socketDisconnected(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    FriendStatisticsActivity_.super.socketDisconnected(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * currentId is captured by value, so later changes by the caller do not reach the task.
     */
    @Override
    protected void loadNewAchievementData(final long currentId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    FriendStatisticsActivity_.super.loadNewAchievementData(currentId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Toasts and dialogs are posted to the UI thread so any of the background wrappers can call
     * them.
     */
    @Override
    protected void showToast(final String errorMsg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FriendStatisticsActivity_.super.showToast(errorMsg);
            }

        }
        , 0L);
    }

    @Override
    protected void showToast(final int errorRes) {
        // Resource-id variant of showToast, posted to the UI thread the same way.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FriendStatisticsActivity_.super.showToast(errorRes);
            }

        }
        , 0L);
    }

    /**
     * Both codes are captured and passed on unchanged when the task runs on the UI thread.
     */
    @Override
    protected void showGoogleError(final int errorCode, final int requestCode) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FriendStatisticsActivity_.super.showGoogleError(errorCode, requestCode);
            }

        }
        , 0L);
    }

    /**
     * Posted to the UI thread like the other display methods, with the data string passed on
     * unchanged.
     */
    @Override
    protected void showFriendStatistics(final String data) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FriendStatisticsActivity_.super.showFriendStatistics(data);
            }

        }
        , 0L);
    }

    /**
     * Package-private, unlike the other handlers, but wrapped the same way on a background thread.
     */
    @Override
    void universalErrorReceiver(final Intent data) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    FriendStatisticsActivity_.super.universalErrorReceiver(data);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void onGoogleError(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    FriendStatisticsActivity_.super.onGoogleError(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Handler for the friend statistics broadcast, moved off the main thread on which the receiver
     * is called.
     */
    @Override
    protected void friendStatistics(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    FriendStatisticsActivity_.super.friendStatistics(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Avatar loading runs in the background; updateImage is the UI-thread wrapper for putting a
     * Bitmap into an image view.
     */
    @Override
    protected void fetchAvatar(final long playerId, final CircleImageView imageView) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    FriendStatisticsActivity_.super.fetchAvatar(playerId, imageView);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * The varargs array is captured and passed on unchanged when the task runs.
     */
    @Override
    public void showInfoDialog(final int contentRes, final Object... args) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FriendStatisticsActivity_.super.showInfoDialog(contentRes, args);
            }

        }
        , 0L);
    }

    @Override
    public void showInfoDialogWithExit(final int message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FriendStatisticsActivity_.super.showInfoDialogWithExit(message);
            }

        }
        , 0L);
    }

    @Override
    public void showInfoDialog(final String content) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FriendStatisticsActivity_.super.showInfoDialog(content);
            }

        }
        , 0L);
    }

    @Override
    public void showInfoDialog(final String content, final String positiveButtonText) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FriendStatisticsActivity_.super.showInfoDialog(content, positiveButtonText);
            }

        }
        , 0L);
    }

    /**
     * The invite dialog for the given player is shown on the UI thread.
     */
    @Override
    protected void showInviteDialog(final Player entityPlayer) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FriendStatisticsActivity_.super.showInviteDialog(entityPlayer);
            }

        }
        , 0L);
    }

    /**
     * Applying a Bitmap to a view is posted to the UI thread, as Android views must be touched
     * there.
     */
    @Override
    protected void updateImage(final Bitmap avatar, final CircleImageView imageView) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FriendStatisticsActivity_.super.updateImage(avatar, imageView);
            }

        }
        , 0L);
    }

    /**
     * Loading-dialog dismiss and show are both posted to the UI thread.
     */
    @Override
    public void dismissLoadingDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FriendStatisticsActivity_.super.dismissLoadingDialog();
            }

        }
        , 0L);
    }

    @Override
    public void showLoadingDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FriendStatisticsActivity_.super.showLoadingDialog();
            }

        }
        , 0L);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> clazz) {
        // Returns null when no bean was stored for the class; the cast is unchecked, so a
        // mismatched entry fails only at the caller.
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        // A second put for the same class replaces the first.
        beans_.put(clazz, bean);
    }

    @Override
    public void onDestroy() {
        // Unregisters all eight receivers before the parent teardown so no broadcast reaches a
        // destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(socketReconnectingReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onLogoutReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(showWebViewReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(achievementsChangedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(socketDisconnectedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(universalErrorReceiverReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onGoogleErrorReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(friendStatisticsReceiver_);
        super.onDestroy();
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong target type shows up as a ClassCastException at the assignment
        // in onViewChanged.
        return ((T) findViewById(id));
    }

    /**
     * Launch entry point; callers chain player(...) and then start or startForResult.
     */
    public static FriendStatisticsActivity_.IntentBuilder_ intent(Context context) {
        return new FriendStatisticsActivity_.IntentBuilder_(context);
    }

    /**
     * Fragment variant, so startForResult can deliver the result to the fragment.
     */
    public static FriendStatisticsActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new FriendStatisticsActivity_.IntentBuilder_(supportFragment);
    }

    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver socketReconnectingReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent is not passed on, since socketReconnecting takes no argument; the call
            // still goes through the background wrapper.
            socketReconnecting();
        }

    }
    ;
    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final BroadcastReceiver onLogoutReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            // Each receiver below calls the overridden wrapper, so the parent handler ends up on a
            // background thread.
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
    private final BroadcastReceiver friendStatisticsReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            friendStatistics(intent);
        }

    }
    ;

    /**
     * Builds the launch intent for this activity and chooses how to start it for a result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<FriendStatisticsActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FriendStatisticsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the context, so the fragment must be attached;
            // a detached fragment yields no activity.
            super(fragment.getActivity(), FriendStatisticsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Fragment first, so the result returns to the fragment; otherwise an Activity context
            // starts for result with any options set on the builder, and a plain context starts
            // without a result, ignoring requestCode.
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

        public FriendStatisticsActivity_.IntentBuilder_ player(Player player) {
            // Stores the Player under the key that injectExtras_ reads back as a Serializable.
            return super.extra("player", player);
        }

    }

}
