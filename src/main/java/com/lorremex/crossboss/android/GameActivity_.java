/*
 * Connects the game screen to its layout, its shared helpers, its launch extras and a set of local
 * broadcasts, and runs chosen GameActivity methods on the main thread or on a background executor.
 * Creation runs init_ first, which fills helper fields, animations and extras and registers six
 * receivers that last until onDestroy. Then the superclass onCreate runs, and then setContentView,
 * whose view-changed notification reaches onViewChanged; that binds views, attaches click handlers
 * and ends in afterViews. Eight more receivers are registered in onResume and removed in onPause,
 * so those broadcasts arrive only while the screen is in the foreground. IntentBuilder_ writes the
 * same extra keys that injectExtras_ reads back.
 */
package com.lorremex.crossboss.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorremex.crossboss.android.ad.AdProvider_;
import com.lorremex.crossboss.android.analytics.TrackingManager_;
import com.lorremex.crossboss.android.db.DBContentProvider_;
import com.lorremex.crossboss.android.helper.DeviceHelper_;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager_;
import com.lorremex.crossboss.android.helper.TipManager_;
import com.lorremex.crossboss.android.helper.game.AchievementHelper_;
import com.lorremex.crossboss.android.helper.game.AvatarHelper_;
import com.lorremex.crossboss.android.helper.game.CrosswordFilesHelper_;
import com.lorremex.crossboss.android.helper.purchase.Billing_;
import com.lorremex.crossboss.android.helper.ui.DialogHelper_;
import com.lorremex.crossboss.api.CrossBossClient_;
import com.lorremex.crossboss.api.service.AccountServiceImpl_;
import com.lorremex.crossboss.api.service.AchievementServiceImpl_;
import com.lorremex.crossboss.api.service.FriendListServiceImpl_;
import com.lorremex.crossboss.api.service.GameServiceImpl_;
import com.lorremex.crossboss.api.service.MatchServiceImpl_;
import com.lorremex.crossboss.entity.Achievement;
import com.lorremex.crossboss.entity.Match;
import com.lorremex.crossboss.entity.Player;
import com.lorremex.crossboss.entity.Tip;
import com.lorremex.crossboss.listeners.ClickListener;
import com.lorremex.crossboss.listeners.EndListener;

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
 * Subclass that takes the place of GameActivity at launch; start it through the intent factories
 * so the extras land under the keys injectExtras_ reads. Most overrides here change only the
 * thread a superclass method runs on and keep its arguments unchanged.
 */
public final class GameActivity_
    extends GameActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by the IntentBuilder_ setters and injectExtras_; because injectExtras_
     * checks containsKey, renaming a key on one side only makes that extra silently ignored.
     */
    public final static String CURRENT_MATCH_EXTRA = "match";
    public final static String IS_LOCAL_EXTRA = "isLocal";
    public final static String HAS_NEW_MESSAGE_EXTRA = "hasNewMessage";
    /**
     * Per-instance notifier that holds the view-changed listener registered during init_; each
     * setContentView overload fires it so onViewChanged runs after every content change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-activity store behind getBean and putBean, keyed by class; a second putBean with the
     * same class replaces the earlier bean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current static one, so the
        // registerOnViewChangedListener call inside init_ attaches to it; the previous notifier is
        // put back after super.onCreate so that objects created later register elsewhere.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate so helper fields, animations and extras are already set
        // when the superclass onCreate body reads them; view fields are still unbound at that
        // point.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate returns, so view fields are null throughout
        // the superclass onCreate; this call triggers onViewChanged and, through it, afterViews.
        setContentView(R.layout.activity_game);
    }

    /**
     * Lookup used by onViewChanged; the cast is unchecked, so a wrong view type fails with
     * ClassCastException where the result is assigned, and an id absent from the layout gives
     * null.
     */
    @SuppressWarnings("hiding")
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        // The listener goes to whichever notifier is current, which onCreate set to
        // onViewChangedNotifier_ just before calling init_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Resources are read through the activity's current configuration, so the text array
        // follows the device locale at creation time.
        interstitialTexts = resources_.getStringArray(R.array.interstitial_texts);
        promptShowAnimation = AnimationUtils.loadAnimation(this, R.anim.prompt_in);
        bouncyPromptShowAnimation = AnimationUtils.loadAnimation(this, R.anim.bouncy_prompt_in);
        promptHideAnimation = AnimationUtils.loadAnimation(this, R.anim.prompt_out);
        // Each loadAnimation call creates a separate Animation object, so promptHideAnimation,
        // handoverPromptHideAnimation and keyboardHideAnimation can run and carry listeners on
        // their own even though all three load prompt_out.
        handoverPromptHideAnimation = AnimationUtils.loadAnimation(this, R.anim.prompt_out);
        keyboardShowAnimation = AnimationUtils.loadAnimation(this, R.anim.keyboard_in);
        keyboardHideAnimation = AnimationUtils.loadAnimation(this, R.anim.prompt_out);
        tipOutAnimation = AnimationUtils.loadAnimation(this, R.anim.tip_out);
        // Inflater comes from the activity context, so views inflated with it pick up this
        // activity's theme.
        inflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        // Helpers are taken from their getInstance_ factories with this activity as context;
        // several of the service and dialog factories also receive a second argument, passed as
        // null here.
        client = CrossBossClient_.getInstance_(this);
        dbContentProvider = DBContentProvider_.getInstance_(this);
        gameService = GameServiceImpl_.getInstance_(this,null);
        matchService = MatchServiceImpl_.getInstance_(this,null);
        friendListService = FriendListServiceImpl_.getInstance_(this,null);
        achievementService = AchievementServiceImpl_.getInstance_(this,null);
        accountService = AccountServiceImpl_.getInstance_(this,null);
        avatarHelper = AvatarHelper_.getInstance_(this);
        crosswordFilesHelper = CrosswordFilesHelper_.getInstance_(this);
        adProvider = AdProvider_.getInstance_(this);
        tipManager = TipManager_.getInstance_(this);
        dialogHelper = DialogHelper_.getInstance_(this,null);
        achievementHelper = AchievementHelper_.getInstance_(this);
        trackingManager = TrackingManager_.getInstance_(this);
        prefs = SharedPreferenceManager_.getInstance_(this);
        deviceHelper = DeviceHelper_.getInstance_(this);
        billing = Billing_.getInstance_(this);
        // Extras are read before any receiver is registered and before super.onCreate, so
        // currentMatch, isLocal and hasNewMessage are already set when the first handler or the
        // superclass code runs.
        injectExtras_();
        // Each filter matches one action string; filters 3, 5, 6, 8, 10, 12, 13 and 14 receive
        // their actions here but are registered only in onResume.
        intentFilter1_.addAction("crossboss.LOGIN_OK");
        intentFilter2_.addAction("crossboss.SOCKET_RECONNECTING");
        intentFilter3_.addAction("crossboss.SOCKET_DISCONNECTED");
        intentFilter4_.addAction("crossboss.KILL_SWITCH");
        intentFilter5_.addAction("crossboss.CHAT_MESSAGE");
        intentFilter6_.addAction("crossboss.MATCH_UPDATE");
        intentFilter7_.addAction("crossboss.MOVE_SENT");
        intentFilter8_.addAction("crossboss.CROSSWORD_LOADED");
        intentFilter9_.addAction("crossboss.MOVE_FAILURE");
        intentFilter10_.addAction("crossboss.RECEIVED_ERROR");
        intentFilter11_.addAction("crossboss.RECEIVED_UNIVERSAL_ERROR");
        intentFilter12_.addAction("crossboss.ACHIEVEMENT_UPDATE");
        intentFilter13_.addAction("crossboss.ADVIEW");
        intentFilter14_.addAction("crossboss.ASK_FOR_RATING");
        // These six stay registered from creation until onDestroy, so login, reconnecting,
        // kill-switch, move-sent, move-failure and universal-error broadcasts still arrive while
        // the activity is paused or stopped. LocalBroadcastManager delivers only broadcasts sent
        // inside this app process.
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiverReceiver_, intentFilter1_);
        LocalBroadcastManager.getInstance(this).registerReceiver(socketReconnectingReceiver_, intentFilter2_);
        LocalBroadcastManager.getInstance(this).registerReceiver(killSwitchReceiverReceiver_, intentFilter4_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onSendMoveRequestReceiver_, intentFilter7_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onMoveFatalFailureReceiver_, intentFilter9_);
        LocalBroadcastManager.getInstance(this).registerReceiver(universalErrorReceiverReceiver_, intentFilter11_);
    }

    /**
     * Every overload notifies after the superclass call, so replacing the content view rebinds all
     * view fields, reattaches the click listeners and runs afterViews again.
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
     * Entry point for callers holding a Context; chain the extra setters and then start the
     * activity.
     */
    public static GameActivity_ .IntentBuilder_ intent(Context context) {
        return new GameActivity_ .IntentBuilder_(context);
    }

    /**
     * Fragment variant; startForResult then starts through the fragment, so the result returns to
     * that fragment's onActivityResult.
     */
    public static GameActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new GameActivity_ .IntentBuilder_(fragment);
    }

    @SuppressWarnings({
        "unchecked",
        "hiding"
    })
    public<T> T getBean(Class<T> clazz) {
        // Returns null when no bean was stored for the class; the cast is unchecked, so the map
        // must only hold a bean of its key type, which putBean's signature enforces.
        return ((T) beans_.get(clazz));
    }

    public<T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * Rebinds every view field from the current layout, so an id missing from the layout leaves
     * its field null. afterViews is called last so it sees all fields and click listeners already
     * set.
     */
    public void onViewChanged(HasViews hasViews) {
        prompt = hasViews.internalFindViewById(R.id.game_prompt);
        handOverPrompt = hasViews.internalFindViewById(R.id.handover_prompt);
        butt1 = hasViews.internalFindViewById(R.id.prompt_button1);
        butt2 = hasViews.internalFindViewById(R.id.prompt_button2);
        butt3 = hasViews.internalFindViewById(R.id.prompt_button3);
        butt4 = hasViews.internalFindViewById(R.id.prompt_button4);
        promptButton3Container = hasViews.internalFindViewById(R.id.prompt_button3_container);
        promptClueContainer = hasViews.internalFindViewById(R.id.prompt_clue_container);
        keyboardClueContainer = hasViews.internalFindViewById(R.id.keyboard_clue_container);
        bottomClueContainer = hasViews.internalFindViewById(R.id.bottom_clue_container);
        handOverClueContainer = hasViews.internalFindViewById(R.id.hand_over_clue_container);
        invisibleContainer = hasViews.internalFindViewById(R.id.invisible_container);
        gameHolder = hasViews.internalFindViewById(R.id.game_holder);
        // These fields get an explicit cast; if the layout puts a different view type under one of
        // these ids, binding fails here with ClassCastException.
        turnText = ((TextView) hasViews.internalFindViewById(R.id.turn_text));
        fakeTurnText = ((TextView) hasViews.internalFindViewById(R.id.fakeTurnText));
        p1name = ((TextView) hasViews.internalFindViewById(R.id.player1));
        p2name = ((TextView) hasViews.internalFindViewById(R.id.player2));
        backButton = ((ImageView) hasViews.internalFindViewById(R.id.back_button));
        loadingSpinner = ((ProgressBar) hasViews.internalFindViewById(R.id.loading_spinner));
        p1Score = hasViews.internalFindViewById(R.id.p1score);
        p2Score = hasViews.internalFindViewById(R.id.p2score);
        chatButton = hasViews.internalFindViewById(R.id.chat_button);
        swe1 = hasViews.internalFindViewById(R.id.swe1);
        swe2 = hasViews.internalFindViewById(R.id.swe2);
        swe3 = hasViews.internalFindViewById(R.id.swe3);
        zButton = hasViews.internalFindViewById(R.id.zButton);
        yButton = hasViews.internalFindViewById(R.id.yButton);
        rootRelative = hasViews.internalFindViewById(R.id.root_relative);
        fakeAb = hasViews.internalFindViewById(R.id.fakeAb);
        // The handover view is kept only as a local, since it is needed just to attach its click
        // handler.
        View view_handover = hasViews.internalFindViewById(R.id.handover);
        // Each listener is attached only when its view exists, so a layout variant without one of
        // these ids still binds without error and that button simply does nothing.
        if (backButton!= null) {
            backButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    backClicked();
                }

            }
            );
        }
        if (butt1!= null) {
            butt1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    b1Click();
                }

            }
            );
        }
        if (butt2!= null) {
            butt2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    b2Click();
                }

            }
            );
        }
        if (butt3!= null) {
            butt3.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    b3Click();
                }

            }
            );
        }
        if (butt4!= null) {
            butt4.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    b4Click();
                }

            }
            );
        }
        if (view_handover!= null) {
            view_handover.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    handoverClicked();
                }

            }
            );
        }
        // openChat is overridden below to post to the main thread, so a tap opens the chat on a
        // later pass of the main loop, not inside the click callback itself.
        if (chatButton!= null) {
            chatButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    openChat();
                }

            }
            );
        }
        afterViews();
    }

    /**
     * Copies an extra only when its key is present; an absent key leaves the field as it was,
     * which is the field default on the first call and the earlier value when setIntent calls
     * again.
     */
    private void injectExtras_() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(CURRENT_MATCH_EXTRA)) {
                // getSerializable returns an Object, so a value of another type stored under this
                // key fails here with ClassCastException.
                currentMatch = ((Match) extras_.getSerializable(CURRENT_MATCH_EXTRA));
            }
            if (extras_.containsKey(IS_LOCAL_EXTRA)) {
                isLocal = extras_.getBoolean(IS_LOCAL_EXTRA);
            }
            if (extras_.containsKey(HAS_NEW_MESSAGE_EXTRA)) {
                hasNewMessage = extras_.getBoolean(HAS_NEW_MESSAGE_EXTRA);
            }
        }
    }

    /**
     * Re-reads extras whenever a new intent is installed; because absent keys are skipped, a new
     * intent that carries only some extras keeps the older values for the rest.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Field initializers run during construction, before onCreate, so init_ can add actions to
     * these filters and register the receivers declared alongside them.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();

    /**
     * LocalBroadcastManager calls onReceive on the main thread; this forwards the intent to
     * loginReceiver, which is overridden below to run the superclass logic on a background task.
     */
    private final BroadcastReceiver loginReceiverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context_, Intent intent) {
            loginReceiver(intent);
        }

    }
    ;

    private final IntentFilter intentFilter2_ = new IntentFilter();

    /**
     * The intent is dropped because socketReconnecting takes no arguments; the call still moves to
     * a background task.
     */
    private final BroadcastReceiver socketReconnectingReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context_, Intent intent) {
            socketReconnecting();
        }

    }
    ;

    private final IntentFilter intentFilter3_ = new IntentFilter();

    /**
     * Active only between onResume and onPause, so a disconnect broadcast sent while the screen is
     * paused is never delivered here.
     */
    private final BroadcastReceiver socketDisconnectedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context_, Intent intent) {
            socketDisconnected(intent);
        }

    }
    ;

    private final IntentFilter intentFilter4_ = new IntentFilter();

    /**
     * Long-lived like the login receiver: registered in init_, removed in onDestroy.
     */
    private final BroadcastReceiver killSwitchReceiverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context_, Intent intent) {
            killSwitchReceiver(intent);
        }

    }
    ;

    private final IntentFilter intentFilter5_ = new IntentFilter();

    /**
     * Foreground-only; chat messages broadcast while paused are not queued for later delivery.
     */
    private final BroadcastReceiver onReceiveChatMessageReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context_, Intent intent) {
            onReceiveChatMessage(intent);
        }

    }
    ;

    private final IntentFilter intentFilter6_ = new IntentFilter();

    /**
     * Foreground-only; match updates sent while paused are missed, so any catch-up must come from
     * the superclass resume logic.
     */
    private final BroadcastReceiver onReceiveMatchInfoReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context_, Intent intent) {
            onReceiveMatchInfo(intent);
        }

    }
    ;

    private final IntentFilter intentFilter7_ = new IntentFilter();

    /**
     * The intent is discarded since onSendMoveRequest takes no arguments; this receiver stays
     * registered through pause and stop.
     */
    private final BroadcastReceiver onSendMoveRequestReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context_, Intent intent) {
            onSendMoveRequest();
        }

    }
    ;

    private final IntentFilter intentFilter8_ = new IntentFilter();

    /**
     * Calls the Intent overload, which runs on a background task; the no-argument
     * onCrosswordLoaded is a separate override that posts to the main thread.
     */
    private final BroadcastReceiver onCrosswordLoadedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context_, Intent intent) {
            onCrosswordLoaded(intent);
        }

    }
    ;

    private final IntentFilter intentFilter9_ = new IntentFilter();

    /**
     * Registered for the whole lifetime of the activity, so move failures are handled even when it
     * is not visible.
     */
    private final BroadcastReceiver onMoveFatalFailureReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context_, Intent intent) {
            onMoveFatalFailure(intent);
        }

    }
    ;

    private final IntentFilter intentFilter10_ = new IntentFilter();

    /**
     * Foreground-only, unlike the universal error receiver below, which stays registered until
     * onDestroy.
     */
    private final BroadcastReceiver errorReceiverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context_, Intent intent) {
            errorReceiver(intent);
        }

    }
    ;

    private final IntentFilter intentFilter11_ = new IntentFilter();

    /**
     * Long-lived; paired with intentFilter11_ in init_ and removed in onDestroy.
     */
    private final BroadcastReceiver universalErrorReceiverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context_, Intent intent) {
            universalErrorReceiver(intent);
        }

    }
    ;

    private final IntentFilter intentFilter12_ = new IntentFilter();

    /**
     * Foreground-only; forwards to achievementsChanged on a background task.
     */
    private final BroadcastReceiver achievementsChangedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context_, Intent intent) {
            achievementsChanged(intent);
        }

    }
    ;

    private final IntentFilter intentFilter13_ = new IntentFilter();

    /**
     * Foreground-only; the intent goes to showAdView, which runs on a background task.
     */
    private final BroadcastReceiver showAdViewReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context_, Intent intent) {
            showAdView(intent);
        }

    }
    ;

    private final IntentFilter intentFilter14_ = new IntentFilter();

    /**
     * Foreground-only; forwards to showRatingDialog on a background task, while the dialog itself
     * is built through createRatingDialog on the main thread.
     */
    private final BroadcastReceiver showRatingDialogReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context_, Intent intent) {
            showRatingDialog(intent);
        }

    }
    ;

    /**
     * Removes exactly the six receivers registered in init_, before super.onDestroy, so no
     * broadcast reaches a handler during or after teardown.
     */
    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiverReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(socketReconnectingReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(killSwitchReceiverReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onSendMoveRequestReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onMoveFatalFailureReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(universalErrorReceiverReceiver_);
        super.onDestroy();
    }

    /**
     * Registers after super.onResume so the base resume logic finishes first;
     * LocalBroadcastManager matches receivers at send time, so broadcasts from the paused period
     * are not replayed.
     */
    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(socketDisconnectedReceiver_, intentFilter3_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onReceiveChatMessageReceiver_, intentFilter5_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onReceiveMatchInfoReceiver_, intentFilter6_);
        LocalBroadcastManager.getInstance(this).registerReceiver(onCrosswordLoadedReceiver_, intentFilter8_);
        LocalBroadcastManager.getInstance(this).registerReceiver(errorReceiverReceiver_, intentFilter10_);
        LocalBroadcastManager.getInstance(this).registerReceiver(achievementsChangedReceiver_, intentFilter12_);
        LocalBroadcastManager.getInstance(this).registerReceiver(showAdViewReceiver_, intentFilter13_);
        LocalBroadcastManager.getInstance(this).registerReceiver(showRatingDialogReceiver_, intentFilter14_);
    }

    /**
     * Removes the eight foreground receivers before super.onPause runs, so none fires while the
     * activity is pausing.
     */
    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(socketDisconnectedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onReceiveChatMessageReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onReceiveMatchInfoReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onCrosswordLoadedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(errorReceiverReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(achievementsChangedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(showAdViewReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(showRatingDialogReceiver_);
        super.onPause();
    }

    @Override
    protected void onCrosswordLoaded() {
        // The superclass method is queued onto the main thread instead of running inline, so this
        // returns at once and the caller's next lines run before it; that holds for every override
        // using UiThreadExecutor.runTask.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                GameActivity_.super.onCrosswordLoaded();
            }

        }
        , 0L);
    }

    @Override
    protected void showNotActiveMatch() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                GameActivity_.super.showNotActiveMatch();
            }

        }
        , 0L);
    }

    @Override
    protected void showFinishedGameStuff() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                GameActivity_.super.showFinishedGameStuff();
            }

        }
        , 0L);
    }

    @Override
    protected void showReplayDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                GameActivity_.super.showReplayDialog();
            }

        }
        , 0L);
    }

    /**
     * The hide runs 300 ms later on the main thread; lastKey is captured as final, so the task
     * uses the value given at call time even if the caller's state changes meanwhile.
     */
    @Override
    protected void delayedHidePopup(final long lastKey) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                GameActivity_.super.delayedHidePopup(lastKey);
            }

        }
        , 300L);
    }

    /**
     * The Match reference is captured, so changes made to that object before the task runs are
     * visible to the superclass method.
     */
    @Override
    public void showAd(final Match match) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                GameActivity_.super.showAd(match);
            }

        }
        , 0L);
    }

    @Override
    public void promptImageReveal() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                GameActivity_.super.promptImageReveal();
            }

        }
        , 0L);
    }

    /**
     * The flag is captured by value at call time and passed unchanged to the superclass on the
     * main thread.
     */
    @Override
    public void showPrompt(final boolean disableNewAndRecheck) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                GameActivity_.super.showPrompt(disableNewAndRecheck);
            }

        }
        , 0L);
    }

    @Override
    public void refreshAnimation() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                GameActivity_.super.refreshAnimation();
            }

        }
        , 0L);
    }

    /**
     * The varargs array is captured by reference; if a caller passes its own array and changes it
     * before the task runs, the superclass sees the changed values.
     */
    @Override
    public void updatePromptUI(final boolean... disabled) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                GameActivity_.super.updatePromptUI(disabled);
            }

        }
        , 0L);
    }

    @Override
    public void promptKeySquare() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                GameActivity_.super.promptKeySquare();
            }

        }
        , 0L);
    }

    /**
     * Several of these clue and keyboard methods can be called from background tasks, and queuing
     * them keeps all view changes on the main thread that owns the views.
     */
    @Override
    public void showKeyboard(final String clue) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                GameActivity_.super.showKeyboard(clue);
            }

        }
        , 0L);
    }

    @Override
    public void hideKeyboard() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                GameActivity_.super.hideKeyboard();
            }

        }
        , 0L);
    }

    @Override
    public void hidePrompt() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                GameActivity_.super.hidePrompt();
            }

        }
        , 0L);
    }

    @Override
    protected void showTurn() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                GameActivity_.super.showTurn();
            }

        }
        , 0L);
    }

    @Override
    public void showPromptClue(final String clue) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                GameActivity_.super.showPromptClue(clue);
            }

        }
        , 0L);
    }

    @Override
    protected void showPostponedPromptClue() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                GameActivity_.super.showPostponedPromptClue();
            }

        }
        , 0L);
    }

    @Override
    public void hidePromptClue() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                GameActivity_.super.hidePromptClue();
            }

        }
        , 0L);
    }

    /**
     * Both arguments are captured at call time; queued calls run in the order they were posted
     * from one thread, so a show followed by hideBottomClue keeps that order.
     */
    @Override
    public void showBottomClue(final String clue, final boolean bouncy) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                GameActivity_.super.showBottomClue(clue, bouncy);
            }

        }
        , 0L);
    }

    @Override
    public void hideBottomClue() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                GameActivity_.super.hideBottomClue();
            }

        }
        , 0L);
    }

    @Override
    protected void hideTurnText() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                GameActivity_.super.hideTurnText();
            }

        }
        , 0L);
    }

    @Override
    public void updateHeaderStatus() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                GameActivity_.super.updateHeaderStatus();
            }

        }
        , 0L);
    }

    /**
     * moveNumber is captured by value, so several replay steps posted in a row each run with their
     * own number.
     */
    @Override
    public void startReplayMoveAnimation(final int moveNumber) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                GameActivity_.super.startReplayMoveAnimation(moveNumber);
            }

        }
        , 0L);
    }

    /**
     * Queued like startReplayMoveAnimation, so moves started from a background task still touch
     * views only on the main thread.
     */
    @Override
    protected void startMove(final int moveNumber) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                GameActivity_.super.startMove(moveNumber);
            }

        }
        , 0L);
    }

    /**
     * scheduleTipDialog further down runs its superclass method on a background task after 100 ms;
     * this override is the main-thread side for building the dialog.
     */
    @Override
    protected void showTipDialog(final Tip tip, final ClickListener clickListener) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                GameActivity_.super.showTipDialog(tip, clickListener);
            }

        }
        , 0L);
    }

    /**
     * endListener is passed through unchanged; when it fires depends on the superclass animation
     * code, not on this wrapper.
     */
    @Override
    protected void startPlateAnimation(final int moveNumber, final boolean isReplay, final EndListener endListener) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                GameActivity_.super.startPlateAnimation(moveNumber, isReplay, endListener);
            }

        }
        , 0L);
    }

    /**
     * gameFinishedLocal and gameFinished are both queued to the main thread, so their order
     * matches the order of the calls that posted them.
     */
    @Override
    protected void gameFinishedLocal() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                GameActivity_.super.gameFinishedLocal();
            }

        }
        , 0L);
    }

    @Override
    protected void gameFinished() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                GameActivity_.super.gameFinished();
            }

        }
        , 0L);
    }

    @Override
    protected void gameQuit() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                GameActivity_.super.gameQuit();
            }

        }
        , 0L);
    }

    @Override
    public void showAddFriendDialog(final Player invitedPlayer) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                GameActivity_.super.showAddFriendDialog(invitedPlayer);
            }

        }
        , 0L);
    }

    /**
     * fetchAvatarImage runs on a background task, while this method runs on the main thread, the
     * only thread allowed to change the ImageView.
     */
    @Override
    protected void updateAvatar(final ImageView avatarImage, final Bitmap bitmap) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                GameActivity_.super.updateAvatar(avatarImage, bitmap);
            }

        }
        , 0L);
    }

    /**
     * The show listener is passed through as given and is invoked by whatever dialog the
     * superclass creates.
     */
    @Override
    protected void showInterstitial(final String text, final DialogInterface.OnShowListener onShowListener) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                GameActivity_.super.showInterstitial(text, onShowListener);
            }

        }
        , 0L);
    }

    @Override
    public void hideHandoverPrompt() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                GameActivity_.super.hideHandoverPrompt();
            }

        }
        , 0L);
    }

    @Override
    public void showHandoverPrompt() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                GameActivity_.super.showHandoverPrompt();
            }

        }
        , 0L);
    }

    @Override
    public void prompt() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                GameActivity_.super.prompt();
            }

        }
        , 0L);
    }

    /**
     * Reached both from the chat button and from other callers; each call posts a separate task,
     * so two quick taps post two tasks.
     */
    @Override
    public void openChat() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                GameActivity_.super.openChat();
            }

        }
        , 0L);
    }

    @Override
    public void showAchievementDialog(final Achievement newAchievement) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                GameActivity_.super.showAchievementDialog(newAchievement);
            }

        }
        , 0L);
    }

    /**
     * Block and unblock both go through the same main-thread queue, so a block followed by an
     * unblock from one thread runs in that order.
     */
    @Override
    protected void blockBackButton() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                GameActivity_.super.blockBackButton();
            }

        }
        , 0L);
    }

    @Override
    protected void unblockBackButton() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                GameActivity_.super.unblockBackButton();
            }

        }
        , 0L);
    }

    @Override
    public void proceedWithEmptyLetters() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                GameActivity_.super.proceedWithEmptyLetters();
            }

        }
        , 0L);
    }

    /**
     * Main-thread side of the rating flow; the broadcast handler showRatingDialog runs on a
     * background task.
     */
    @Override
    protected void createRatingDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                GameActivity_.super.createRatingDialog();
            }

        }
        , 0L);
    }

    @Override
    void loginReceiver(final Intent intent) {
        // The superclass method runs on a background task; any Throwable is handed to the default
        // uncaught exception handler for the current thread, so a failure surfaces like an
        // uncaught crash instead of vanishing inside the executor. Every BackgroundExecutor
        // override in this class follows the same pattern.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    GameActivity_.super.loginReceiver(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    protected void socketReconnecting() {
        // Runs off the main thread, so any view work inside the superclass method has to go
        // through the main-thread overrides above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    GameActivity_.super.socketReconnecting();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    protected void socketDisconnected(final Intent intent) {
        // The intent is captured and handed to the superclass on a background task; this runs only
        // for broadcasts received while in the foreground.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    GameActivity_.super.socketDisconnected(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    void killSwitchReceiver(final Intent killSwitchIntent) {
        // The kill-switch intent reaches the superclass on a background task and may arrive while
        // the screen is not visible.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    GameActivity_.super.killSwitchReceiver(killSwitchIntent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Not tied to a receiver; callers get an immediate return and the icon update logic runs later
     * on a background task.
     */
    @Override
    protected void updateChatIcon() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    GameActivity_.super.updateChatIcon();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    protected void onReceiveChatMessage(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    GameActivity_.super.onReceiveChatMessage(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    protected void onReceiveMatchInfo(final Intent intent) {
        // Match updates are handled off the main thread; the superclass must post any screen
        // changes through the main-thread overrides.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    GameActivity_.super.onReceiveMatchInfo(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    void onSendMoveRequest() {
        // No arguments are carried over, so the superclass must read whatever move state it needs
        // from its own fields.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    GameActivity_.super.onSendMoveRequest();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    protected void scheduleTipDialog(final Tip tip, final ClickListener clickListener) {
        // The task waits 100 ms before the superclass method runs, on a background thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 100L, "") {
            public void execute() {
                try {
                    GameActivity_.super.scheduleTipDialog(tip, clickListener);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    protected void fetchAvatarImage(final long playerId, final ImageView avatarImage) {
        // playerId is captured by value and the ImageView by reference; the matching updateAvatar
        // override brings the result back to the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    GameActivity_.super.fetchAvatarImage(playerId, avatarImage);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    void onCrosswordLoaded(final Intent intent) {
        // Background counterpart of the no-argument onCrosswordLoaded, which posts to the main
        // thread; the two are separate overloads.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    GameActivity_.super.onCrosswordLoaded(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    void onMoveFatalFailure(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    GameActivity_.super.onMoveFatalFailure(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    protected void downloadCrossword(final Match match) {
        // The crossword download runs off the main thread, so network or disk work in the
        // superclass does not block the UI.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    GameActivity_.super.downloadCrossword(match);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    void errorReceiver(final Intent intent) {
        // Called only for RECEIVED_ERROR broadcasts delivered between onResume and onPause.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    GameActivity_.super.errorReceiver(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    void universalErrorReceiver(final Intent intent) {
        // Called for RECEIVED_UNIVERSAL_ERROR broadcasts at any time from creation until
        // onDestroy.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    GameActivity_.super.universalErrorReceiver(intent);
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
            public void execute() {
                try {
                    GameActivity_.super.achievementsChanged(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    protected void showAdView(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    GameActivity_.super.showAdView(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    protected void loadNewAchievementData(final long achievementId) {
        // achievementId is captured by value at call time and used by the background task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    GameActivity_.super.loadNewAchievementData(achievementId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    protected void showRatingDialog(final Intent intent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    GameActivity_.super.showRatingDialog(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Builds the launch intent for this activity and starts it; the setters write the extras read
     * by injectExtras_.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<GameActivity_ .IntentBuilder_>
    {

        /**
         * Non-null only when built from a Fragment; startForResult uses it to pick the fragment
         * path.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, GameActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity is the context for the intent, while the fragment itself is
            // kept for starting with a result.
            super(fragment.getActivity(), GameActivity_ .class);
            fragmentSupport_ = fragment;
        }

        /**
         * Three paths: through the fragment, through ActivityCompat with the stored lastOptions
         * when the context is an Activity, or plain startActivity for any other context, in which
         * case requestCode is dropped and no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // Returned object is bound to the same context for follow-up steps such as a
            // transition animation.
            return new PostActivityStarter(context);
        }

        public GameActivity_ .IntentBuilder_ currentMatch(Match currentMatch) {
            // Stored under CURRENT_MATCH_EXTRA, the key injectExtras_ reads back with
            // getSerializable.
            return super.extra(CURRENT_MATCH_EXTRA, currentMatch);
        }

        public GameActivity_ .IntentBuilder_ isLocal(boolean isLocal) {
            // Stored as a boolean under IS_LOCAL_EXTRA; when omitted, injectExtras_ leaves isLocal
            // at its current value.
            return super.extra(IS_LOCAL_EXTRA, isLocal);
        }

        public GameActivity_ .IntentBuilder_ hasNewMessage(boolean hasNewMessage) {
            // Stored as a boolean under HAS_NEW_MESSAGE_EXTRA, read back by injectExtras_ only
            // when the key is present.
            return super.extra(HAS_NEW_MESSAGE_EXTRA, hasNewMessage);
        }

    }

}
