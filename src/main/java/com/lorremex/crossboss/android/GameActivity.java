/*
 * Runs one crossword match on screen: a libGDX drawer, Scandinavian or classic depending on the
 * match language, is embedded in the Android layout, fed input from custom key rows and prompt
 * buttons, and calls back here to show keyboards, prompts, clues, tips, plates and dialogs. Match
 * updates arrive through methods that take an Intent; onReceiveMatchInfo hands them to
 * processUpdatedMatch, which reloads the match from the local database, and then to
 * handleNewRound, which compares the processed count with the match count to decide between
 * replaying moves, offering a replay or allowing input. While a move animation runs, updates are
 * only flagged in hasNewState and are applied by proceedAfterReplay once the replay ends. onCreate
 * builds the drawer and must run before afterViews, which embeds its view and sets up keys and
 * animations. A finished match ends in a result or quit dialog, and a pass-and-play match
 * alternates players through a handover prompt and a full-screen interstitial.
 */
package com.lorremex.crossboss.android;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginResult;
import com.lorremex.crossboss.ActionResolver;
import com.lorremex.crossboss.CrossBoss;
import com.lorremex.crossboss.android.ad.AdProvider;
import com.lorremex.crossboss.android.analytics.EventTracker;
import com.lorremex.crossboss.android.analytics.TrackingManager;
import com.lorremex.crossboss.android.db.DBContentProvider;
import com.lorremex.crossboss.android.db.dao.MatchDao;
import com.lorremex.crossboss.android.helper.BroadcastHelper;
import com.lorremex.crossboss.android.helper.DeviceHelper;
import com.lorremex.crossboss.android.helper.LanguageHelper;
import com.lorremex.crossboss.android.helper.LinkingDebugTree;
import com.lorremex.crossboss.android.helper.PermissionResolver;
import com.lorremex.crossboss.android.helper.ResourceManager;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager;
import com.lorremex.crossboss.android.helper.TipManager;
import com.lorremex.crossboss.android.helper.game.AchievementHelper;
import com.lorremex.crossboss.android.helper.game.AvatarHelper;
import com.lorremex.crossboss.android.helper.game.CrosswordFilesHelper;
import com.lorremex.crossboss.android.helper.purchase.Billing;
import com.lorremex.crossboss.android.helper.social.FbHelper;
import com.lorremex.crossboss.android.helper.ui.DialogHelper;
import com.lorremex.crossboss.android.helper.ui.UiUtils;
import com.lorremex.crossboss.android.helper.ui.listeners.ConfirmDialogListener;
import com.lorremex.crossboss.android.locale.Language;
import com.lorremex.crossboss.android.ui.activities.ChatActivity_;
import com.lorremex.crossboss.android.ui.activities.CreateFullAccountActivity_;
import com.lorremex.crossboss.android.ui.activities.ReconnectActivity;
import com.lorremex.crossboss.android.ui.activities.SplashActivity_;
import com.lorremex.crossboss.android.ui.activities.WebViewActivity_;
import com.lorremex.crossboss.api.CrossBossClient;
import com.lorremex.crossboss.api.CrossBossError;
import com.lorremex.crossboss.api.service.AccountService;
import com.lorremex.crossboss.api.service.AchievementService;
import com.lorremex.crossboss.api.service.FriendListService;
import com.lorremex.crossboss.api.service.GameService;
import com.lorremex.crossboss.api.service.MatchService;
import com.lorremex.crossboss.classic.ClassicCrosswordDrawer;
import com.lorremex.crossboss.entity.Achievement;
import com.lorremex.crossboss.entity.ChatItem;
import com.lorremex.crossboss.entity.CrosswordType;
import com.lorremex.crossboss.entity.LogEvent;
import com.lorremex.crossboss.entity.Match;
import com.lorremex.crossboss.entity.Player;
import com.lorremex.crossboss.entity.Tip;
import com.lorremex.crossboss.entity.crossword.Crossword;
import com.lorremex.crossboss.listeners.ClickListener;
import com.lorremex.crossboss.listeners.EndListener;
import com.lorremex.crossboss.listeners.OnLoadCompletedListener;
import com.lorremex.crossboss.scandinavian.ScandinavianCrosswordDrawer;
import com.lorremex.crossboss.scandinavian.entity.BasicSquare;
import com.lorremex.crossboss.sound.CrossBossSound;
import com.lorremex.crossboss.sound.SoundHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import timber.log.Timber;

/**
 * Acts as the ActionResolver through which the drawer drives the UI, and as the sharing callback
 * whose onShared only forwards to onVictoryShared.
 */
public class GameActivity extends AndroidApplication implements ActionResolver, FbHelper.FbCallback {
    /**
     * True for a pass-and-play match on this device; it disables chat, sends finished matches to
     * gameFinishedLocal and shows the "starts" dialog on the first round. startMatch always opens
     * the next match with it set.
     */
    boolean isLocal = false;
    /**
     * When true at the end of onCreate, the chat screen is opened straight away.
     */
    boolean hasNewMessage = false;

    /**
     * None of these collaborators is created in this class, so all must be set before onCreate
     * runs; onCreate itself already calls adProvider, prefs, client and gameService.
     */
    protected AvatarHelper avatarHelper;
    protected FriendListService friendListService;

    AchievementService achievementService;

    SharedPreferenceManager prefs;
    protected DialogHelper dialogHelper;
    protected Billing billing;
    protected AdProvider adProvider;
    protected DeviceHelper deviceHelper;
    protected CrosswordFilesHelper crosswordFilesHelper;
    protected MatchService matchService;
    protected GameService gameService;
    AccountService accountService;
    protected CrossBossClient client;
    protected AchievementHelper achievementHelper;
    protected TrackingManager trackingManager;
    protected TipManager tipManager;
    DBContentProvider dbContentProvider;

    /**
     * The match on screen; processUpdatedMatch replaces it with a fresh database copy, and both
     * onCreate and afterViews finish the activity when it is null.
     */
    Match currentMatch;
    /**
     * Drawer that renders the board and takes input, built in onCreate and cast to
     * ApplicationListener for libGDX; onDestroy sets it to null, which is why delayed callbacks
     * check it first.
     */
    private CrossBoss game;
    /**
     * Non-null while a result or quit dialog exists; gameFinished, gameQuit and
     * showFinishedGameStuff return early on it, so every close path must reset it to null or no
     * result dialog can appear again.
     */
    private Dialog finishedMatchResultDialog;
    /**
     * Built once and reused; onResume closes and rebuilds it so its gain and loss texts match the
     * latest match data.
     */
    private Dialog replayDialog;
    private Dialog mailDialog;
    private Dialog rateDialog;
    private Dialog getRateDialog;
    /**
     * Set when a share completes while the client is offline, so loginReceiver can send the
     * victory event after reconnecting.
     */
    private boolean isVictoryShared = false;
    /**
     * Written only through setAnimationRunning; while true, onReceiveMatchInfo defers reloading by
     * setting hasNewState, and handleNewRound holds back the result dialog.
     */
    private boolean moveAnimationRunning;
    /**
     * Each of these three flags is true from the start to the end of its hide animation; the end
     * listeners hide the view only while the flag is still set, and the matching show methods
     * reset it before making the view visible again.
     */
    private boolean promptHideAnimationRunning = false;
    private boolean promptHandoverHideAnimationRunning = false;
    private boolean keyboardHideAnimationRunning = false;
    /**
     * Marks a match update received during a move animation; proceedAfterReplay checks it and
     * calls processUpdatedMatch.
     */
    private boolean hasNewState = false;
    /**
     * Handler for the thread that creates the activity, used to post UI updates, the next replay
     * step and timed dialog dismissals.
     */
    private Handler handler = new Handler();
    /**
     * Player on the device whose turn it is in an offline match; onCreate sets it from the match's
     * current player and handoverClicked switches it at each handover.
     */
    private long localPlayerId;
    /**
     * Keeps showReplayDialog from opening again while a replay is offered or running;
     * closeReplayDialog and prepareFirstMove clear it.
     */
    private volatile boolean isReplaying = false;
    /**
     * Keyboard height as a fraction of display height, e.g. a 600 px keyboard on a 2400 px tall
     * display gives 0.25; set at the end of afterViews and used as the board's focus offset.
     */
    private float keyboardHeightInScreenPercent = 0;
    /**
     * Replaced by the parsed crossword file in getCurrentCrossword, which onCreate calls before
     * the drawer is built with this object.
     */
    private Crossword crossword = new Crossword();
    /**
     * Set by the local rematch button; the next onReceiveMatchInfo loads the new local match from
     * the database, downloads its crossword and clears the flag.
     */
    private boolean restartLocalMatch = false;
    /**
     * Built lazily by showAchievementDialog; scheduleTipDialog waits while it is showing so a tip
     * never opens over it.
     */
    private Dialog achievementDialog = null;

    /**
     * CLASSIC when the match language code is "en", otherwise SCANDINAVIAN; decides the drawer
     * class, key layout and clue views.
     */
    private CrosswordType crosswordType;
    /**
     * Display size read in afterViews; startPlateAnimation and the keyboard listener read the size
     * again instead of using this copy.
     */
    private Point displaySize;
    /**
     * Facebook SDK callback manager; onActivityResult forwards results to it and it stays null if
     * both creation attempts in onCreate fail.
     */
    private CallbackManager callbackManager;
    /**
     * Clue held back until the next plate animation, prompt show or handover prompt; each of those
     * consumes it by setting it to null.
     */
    private String currentClue;
    /**
     * Online player id read lazily from prefs; 0 means not read yet, so a stored id of 0 is read
     * again on every call.
     */
    private long cachedPlayerId;

    LayoutInflater inflater;
    //overlaying view where we write text of key being pressed
    TextView popupView;
    //pop up window, needed for overlaying screen with popupView @see above
    PopupWindow pWindow;

    //gameholder where we put our drawer
    LinearLayout gameHolder;

    /**
     * Container holding a transparent clue; refreshAnimation restarts the prompt show animation on
     * it at the start of every plate animation.
     */
    LinearLayout invisibleContainer;

    ImageView backButton;

    ImageButton chatButton;
    ProgressBar loadingSpinner;
    TextView p1name;
    TextView p2name;
    TextView p1Score;
    TextView p2Score;
    TextView turnText;
    TextView fakeTurnText;
    ViewGroup fakeAb;
    Button yButton;
    Button zButton;
    Button swe1;
    Button swe2;
    Button swe3;
    Button butt1;
    Button butt2;
    Button butt3;
    Button butt4;
    TextView promptClue;
    LinearLayout promptButton3Container;
    LinearLayout promptClueContainer;
    LinearLayout keyboardClueContainer;
    TextView keyboardClue;
    LinearLayout keyboard;
    LinearLayout bottomClueContainer;
    TextView bottomClue;
    LinearLayout prompt;
    LinearLayout handOverPrompt;
    TextView handOverClue;
    LinearLayout handOverClueContainer;
    TextView invisibleClue;
    RelativeLayout rootRelative;

    Animation tipOutAnimation;
    Animation keyboardShowAnimation;
    Animation keyboardHideAnimation;
    Animation promptShowAnimation;
    Animation bouncyPromptShowAnimation;
    Animation promptHideAnimation;
    Animation handoverPromptHideAnimation;
    String[] interstitialTexts;

    private String shareText = null;
    private String shareImage = null;

    /**
     * Three key rows of the active keyboard, filled by initKeyboard(int) and walked by
     * initKeyboard() to attach listeners.
     */
    List<LinearLayout> keyRows;

    /**
     * Finishes setup once the views exist; needs game, built by onCreate, and finishes the
     * activity when no match is set. It sets blur size, chat state and header, embeds the libGDX
     * view, wires the hide animations and key popup, then the type-specific keyboard and key
     * listeners.
     */
    public void afterViews() {
        if (currentMatch == null) {
            Timber.e("%s no current match is set", "CB_GAME");
            finish();
            return;
        }
        displaySize = getDisplaySize();
        // Blur radius scales with display width against a 720 px base: 1080 px wide gives
        // ceil(1080 / 720 * 4) = 6.
        BasicSquare.BLUR_RADIUS = (int) Math.ceil(displaySize.x / 720f * 4);
        BasicSquare.BLUR_ITERATIONS = 3;
        // Chat is only available in online matches against a human player; local and bot matches
        // get the disabled icon.
        if (isLocal || currentMatch.isMatchWithBot()) {
            chatButton.setBackgroundResource(R.drawable.chat_disabled);
            chatButton.setEnabled(false);
        } else {
            chatButton.setEnabled(true);
        }
        updateHeaderStatus();
        Drawable back = AppCompatResources.getDrawable(this, R.drawable.ic_back_icon);
        backButton.setImageDrawable(back);

        initInvisibleContainer();

        // One-shot layout listener: reports the fake action bar height to the drawer once it is
        // measured, then removes itself so later layouts do not repeat it.
        fakeAb.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (game != null) {
                    game.setAbHeight(fakeAb.getHeight());
                }
                fakeAb.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Sound settings come first because the same configuration object is passed to
        // initializeForView below.
        AndroidApplicationConfiguration cfg = initSound();
        cfg.useImmersiveMode = false;
        // initializeForView returns the libGDX surface for the drawer; it is added into gameHolder
        // rather than replacing the layout.
        View gameView = initializeForView((ApplicationListener) game, cfg);
        gameView.setContentDescription(null);
        gameHolder.addView(gameView);
        // Prompt hide listener: the view becomes GONE only at the end of the animation, so it
        // slides out while still visible.
        promptHideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                promptHideAnimationRunning = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Skipped when prompt() reset the flag to show the prompt again, so a reshown
                // prompt is not hidden by the old animation.
                if (promptHideAnimationRunning) {
                    prompt.setVisibility(View.GONE);
                }
                promptHideAnimationRunning = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Same pattern for the handover prompt, paired with hideHandoverPrompt and
        // showHandoverPrompt.
        handoverPromptHideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                promptHandoverHideAnimationRunning = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (promptHandoverHideAnimationRunning) {
                    handOverPrompt.setVisibility(View.GONE);
                }
                promptHandoverHideAnimationRunning = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Same pattern for the keyboard, paired with hideKeyboard and showKeyboard.
        keyboardHideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                keyboardHideAnimationRunning = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (keyboardHideAnimationRunning) {
                    keyboard.setVisibility(View.GONE);
                }
                keyboardHideAnimationRunning = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Key preview popup; null background and no touch handling let touches reach the keys
        // underneath.
        popupView = (TextView) inflater.inflate(R.layout.layout_keypopup, null);
        pWindow = new PopupWindow(this);
        pWindow.setContentView(popupView);
        pWindow.setBackgroundDrawable(null);
        pWindow.setTouchable(false);
        // Classic matches also need clue views and show listeners; Scandinavian matches only
        // choose between the Russian and the default key layout.
        switch (crosswordType) {
            case SCANDINAVIAN:
                initScandinavianViewsAndAnimation(Language.getById(currentMatch.getLanguage()));
                break;
            case CLASSIC:
                initClassicViewsAndAnimation();
                break;
        }
        // Must run after the type-specific initKeyboard(int), which fills keyRows that this call
        // iterates.
        initKeyboard();
        // Computed last, once displaySize is set; e.g. a 600 px keyboard on a 2400 px tall display
        // gives 0.25.
        keyboardHeightInScreenPercent = getResources().getDimensionPixelSize(R.dimen.keyboard_height) / (float) displaySize.y;
    }

    /**
     * Builds the libGDX configuration: up to 10 sounds at once, numSamples 1, and the wake lock
     * kept unless the user's sleep preference is on; it also applies the sound preference to
     * SoundHelper.
     */
    private AndroidApplicationConfiguration initSound() {
        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        cfg.maxSimultaneousSounds = 10;
        cfg.numSamples = 1;
        cfg.useWakelock = !prefs.isSleep();

        SoundHelper.soundEnabled(prefs.isSound());

        return cfg;
    }

    /**
     * Swedish and Russian keep the layout as inflated; every other language hides the three extra
     * letter keys and swaps the labels so zButton shows "Y" and yButton shows "Z". It runs before
     * click listeners are attached because they read each button's text.
     */
    private void initKeyboardLetters() {
        if (game.getMatch().getLanguage() == Language.SWEDISH.getId() || game.getMatch().getLanguage() == Language.RUSSIAN.getId()) {
            return;
        }
        swe1.setVisibility(View.GONE);
        swe2.setVisibility(View.GONE);
        swe3.setVisibility(View.GONE);
        zButton.setText("Y");
        yButton.setText("Z");
    }

    /**
     * Handles a finished crossword download: looks up the match by both ids from the extras
     * (defaults -1 and null) and opens it through startMatch, which closes this activity.
     */
    void onCrosswordLoaded(Intent intent) {
        long crosswordId = intent.getLongExtra("crosswordId", -1);
        String matchId = intent.getStringExtra("matchId");

        Match match = onCrosswordLoaded(matchId, crosswordId, dbContentProvider.getMatchDao());

        if (match == null) {
            Timber.e("%s no match found for downloaded crossword: id = %s, match_id = %s", "CB_GAME", crosswordId, matchId);
            return;
        }
        startMatch(match);
    }

    /**
     * Called by the drawer once the crossword is loaded; does nothing if the activity was already
     * torn down. Input is allowed only when the match is unfinished, uploaded and this player is
     * to move.
     */
    protected void onCrosswordLoaded() {
        if (game == null || currentMatch == null) {
            return;
        }
        game.setAllowInput(!currentMatch.isFinished() && currentMatch.isUploaded() && currentMatch.isCurrentPlayer(getCurrentPlayerId(currentMatch)));
        Timber.d("%s processed count: %s -> %s", "CB_GAME", currentMatch.getProcessedCount(), currentMatch.getCount());
        handleNewRound();
        // Count 1 is the first round: a local match first shows who starts and then runs the first
        // move, while an online match starts it only for the player to move.
        if (currentMatch.getCount() == 1) {
            if (isLocal) {
                dialogHelper.showInfoDialog(getString(R.string.match_in_progress), getString(R.string.s_starts, currentMatch.getPlayerAlias(getCurrentPlayerId(currentMatch))), getString(R.string.play), () -> {
                    if (currentMatch.isFinished()) {
                        prompt();
                    }
                    startFirstMove();
                });
            } else if (currentMatch.isCurrentPlayer(getCurrentPlayerId(currentMatch))) {
                startFirstMove();
            }
        }
        // A finished match shows only the "show result" button.
        if (currentMatch.isFinished()) {
            showNotActiveMatch();
        }
    }

    /**
     * Sends a victory event held back by onVictoryShared once the client has logged in again.
     */
    void loginReceiver(Intent intent) {
        if (isVictoryShared) {
            onVictoryShared();
        }
    }

    /**
     * Opens the reconnect screen only while the app is active.
     */
    protected void socketReconnecting() {
        if (client.isAppActive()) {
            ReconnectActivity.start(this);
        }
    }

    /**
     * Only the double-login code shows a dialog; other codes, including the default -1, are
     * ignored.
     */
    protected void socketDisconnected(Intent intent) {
        int errorCode = intent.getIntExtra("errorCode", -1);
        switch (errorCode) {
            case CrossBossClient.DOUBLE_LOGIN_CODE:
                dialogHelper.showOnlyOneUserDialog();
                break;
        }
    }

    /**
     * Closes the game for the "logout" and "game" types; other types are ignored, as are
     * broadcasts arriving while already finishing.
     */
    void killSwitchReceiver(Intent intent) {
        if (isFinishing()) {
            return;
        }
        String killSwitchType = intent.getStringExtra("type");
        switch (killSwitchType) {
            case "logout":
            case "game":
                finish();
                break;
        }
    }

    /**
     * Sends the victory event if connected and clears the pending flag; otherwise keeps it pending
     * for loginReceiver.
     */
    private void onVictoryShared() {
        if (client.isConnected()) {
            sendLogEvent(LogEvent.VICTORY_CRY);
            isVictoryShared = false;
        } else {
            isVictoryShared = true;
        }
    }

    /**
     * Online matches use the account id from prefs, cached after the first read; offline matches
     * use localPlayerId, which changes at each handover, so results differ between turns.
     */
    private long getCurrentPlayerId(Match match) {
        if (!match.isOffline()) {
            if (cachedPlayerId == 0) {
                cachedPlayerId = prefs.getPlayerId();
            }
            return cachedPlayerId;
        }
        return localPlayerId;
    }

    /**
     * Routed through setIntent so the filter for a different match applies to new intents too.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
    }

    /**
     * Drops an intent whose "match" extra has a different id than the open match; intents without
     * that extra, or arriving before a match is set, are kept as usual.
     */
    @Override
    public void setIntent(Intent intent) {
        Timber.d("%s setIntent", "CB_GAME");
        Bundle extras = intent.getExtras();
        if (extras != null && extras.containsKey("match")) {
            Match match = (Match) extras.getSerializable("match");

            if (match != null && currentMatch != null && !match.getId().equals(currentMatch.getId())) {
                Timber.d("%s trying to open match with another id", "CB_GAME");
                return;
            }
        }
        super.setIntent(intent);
    }

    /**
     * Builds everything that does not need views: Facebook callback manager, ads, the parsed
     * crossword, the offline player, the crossword type and the drawer. afterViews later embeds
     * the drawer, so it must run after this.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.i("%s onCreate GameActivity", "CB_GAME");
        if (currentMatch == null) {
            Timber.e("%s no current match is set", "CB_GAME");
            finish();
            return;
        }
        // If creation fails, the SDK is initialised and creation tried once more; if that fails
        // too, callbackManager stays null, which onActivityResult allows for.
        try {
            callbackManager = CallbackManager.Factory.create();
        } catch (Exception e) {
            Timber.e(e);
            try {
                FacebookSdk.sdkInitialize(getApplication());
                callbackManager = CallbackManager.Factory.create();
            } catch (Exception e1) {
                Timber.e(e1);
            }
        }
        adProvider.init(getApplicationContext());
        // Parses the crossword file into the crossword field before the drawer is built with it; a
        // broken file finishes the activity from inside.
        File xwFolder = getCurrentCrossword();
        if (currentMatch.isOffline()) {
            // In an offline match the device player is whoever the match says moves now: index 0
            // maps to playerId0, anything else to playerId1.
            localPlayerId = currentMatch.getCurrentPlayer() == 0 ? currentMatch.getPlayerId0() : currentMatch.getPlayerId1();
        }
        OnLoadCompletedListener onLoadCompletedListener = this::onCrosswordLoaded;
        crosswordType = "en".equals(Language.getById(currentMatch.getLanguage()).getCode()) ? CrosswordType.CLASSIC : CrosswordType.SCANDINAVIAN;
        // The drawer gets the app's default language code, which can differ from the match
        // language used to pick the crossword type.
        Language language = LanguageHelper.getDefaultLanguage();

        Timber.i("%s starting setting crossword", "CB_GAME");

        // Both drawers take the same arguments; only the class differs by crossword type.
        switch (crosswordType) {
            case SCANDINAVIAN:
                game = new ScandinavianCrosswordDrawer(this, gameService, crossword, xwFolder, currentMatch, onLoadCompletedListener, getString(R.string.turn_d, 1) + "012", language.getCode());
                break;
            case CLASSIC:
                game = new ClassicCrosswordDrawer(this, gameService, crossword, xwFolder, currentMatch, onLoadCompletedListener, getString(R.string.turn_d, 1) + "012", language.getCode());
                break;
        }
        // Tells the drawer which player slot is this device's, based on the id from
        // getCurrentPlayerId.
        game.setMyPlayer(currentMatch.getActivePlayerIndex(getCurrentPlayerId(currentMatch)));
        Timber.i("%s onCreate GameActivity finished", "CB_GAME");
        if (hasNewMessage) {
            openChat();
        }
        PermissionResolver.checkNotificationPermission(this, prefs, MatchType.UNDEFINED);
    }

    /**
     * Leaves a single "show result" button; tapping it opens the result dialog and hides the
     * prompt.
     */
    protected void showNotActiveMatch() {
        butt1.setVisibility(View.VISIBLE);
        butt2.setVisibility(View.GONE);
        butt3.setVisibility(View.GONE);
        butt4.setVisibility(View.GONE);
        butt1.setText(getString(R.string.show_result));
        butt1.setOnClickListener(v -> {
            showFinishedGameStuff();
            hidePrompt();
        });
    }

    /**
     * Back closes the keyboard first, then the prompt, and only then leaves the activity.
     */
    @Override
    public void onBackPressed() {
        if (keyboard.getVisibility() == View.VISIBLE) {
            hideKeyboard();
        } else if (prompt.getVisibility() == View.VISIBLE) {
            hidePrompt();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Does nothing while a result dialog exists; statuses 6 and 7 open the quit dialog, any other
     * status the normal result dialog.
     */
    protected void showFinishedGameStuff() {
        if (finishedMatchResultDialog != null) {
            return;
        }
        if (currentMatch.getStatus() == 6 || currentMatch.getStatus() == 7) {
            gameQuit();
        } else {
            gameFinished();
        }
    }

    /**
     * Refreshes the chat icon for online human matches and asks the server for fresh match info,
     * whose reply comes back through onReceiveMatchInfo.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isLocal && !currentMatch.isMatchWithBot()) {
            updateChatIcon();
        }
        if (currentMatch != null && client.isConnected()) {
            Timber.d("%s client.getMatchInfo from onResume %s", "CB_GAME", currentMatch.getCount());
            matchService.getMatchInfo(Collections.singletonList(currentMatch.getId()));
            // closeReplayDialog resets isReplaying and the dialog field, so showReplayDialog
            // passes its guard and builds the dialog again with current texts.
            if (replayDialog != null) {
                closeReplayDialog(false);
                showReplayDialog();
            }
        }
    }

    /**
     * Cancelling runs the dialog's cancel listener, which starts the first move or shows results;
     * dismissing does not. Both paths clear isReplaying so another replay can be offered.
     */
    private void closeReplayDialog(boolean cancel) {
        if (replayDialog != null) {
            if (cancel) {
                replayDialog.cancel();
            } else {
                replayDialog.dismiss();
            }
        }
        replayDialog = null;
        isReplaying = false;
    }

    /**
     * Closes open dialogs so they do not outlive the window, then drops the libGDX listener and
     * drawer; later callbacks see game as null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        closeReplayDialog(false);
        if (finishedMatchResultDialog != null) {
            finishedMatchResultDialog.dismiss();
            finishedMatchResultDialog = null;
        }
        listener = null;
        game = null;
    }

    /**
     * Passes results on to the Facebook callback manager when it exists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, intent);
        }
    }


    /**
     * Starts the round without a replay: plays the move 1 plate, allows input and pushes the match
     * to the drawer with the second flag true, which no other update call here uses. Finishes the
     * activity if the drawer is gone.
     */
    private void prepareFirstMove() {
        if (game == null) {
            finish();
            return;
        }
        startFirstMove();
        game.setAllowInput(true);
        Timber.d("%s prepareFirstMove, updateGameObject", "CB_GAME");
        game.updateGameObject(currentMatch, true, null, false);
        isReplaying = false;
    }

    /**
     * Offers to replay the opponent's round, or goes straight to the first move when the replay
     * preference is off. The dialog is built once; its texts are filled on every call.
     */
    protected void showReplayDialog() {
        if (isFinishing() || isReplaying || game == null) {
            return;
        }
        if (!prefs.isReplayOpponentMove()) {
            prepareFirstMove();
            return;
        }
        isReplaying = true;
        if (replayDialog == null) {
            replayDialog = new Dialog(this);
            replayDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            replayDialog.setContentView(R.layout.layout_alert_replay);
            replayDialog.setCanceledOnTouchOutside(false);
            // The close icon cancels, so the cancel listener below decides between results and the
            // first move.
            replayDialog.findViewById(R.id.cross_image).setOnClickListener((View v) -> closeReplayDialog(true));
            // Accepting blocks input, starts the replay at move 1 and dismisses, not cancels, so
            // the cancel listener does not also start a move.
            replayDialog.findViewById(R.id.dialog_positive).setOnClickListener((View v) -> {
                Timber.d("%s setAllowInput (onReplay) false", "CB_GAME");
                if (game == null) {
                    Timber.e("%s game object is null", "CB_GAME");
                    closeReplayDialog(true);
                    return;
                }
                game.setAllowInput(false);
                game.startReplay();
                Timber.d("%s call for startReplayMoveAnimation, moveNumber: %s", "CB_GAME", 1);
                startReplayMoveAnimation(1);
                closeReplayDialog(false);
            });
            replayDialog.setOnCancelListener((DialogInterface di) -> {
                Timber.d("%s setAllowInput (onReplay - cancel) true", "CB_GAME");
                if (currentMatch.isFinished()) {
                    showFinishedGameStuff();
                } else {
                    prepareFirstMove();
                }
            });
            if (replayDialog != null && replayDialog.getWindow() != null) {
                replayDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
        TextView result_name = replayDialog.findViewById(R.id.result_name);
        result_name.setText(getString(R.string.s_s, currentMatch.getOpponentAlias(getCurrentPlayerId(currentMatch))));
        TextView result_opp_gain = replayDialog.findViewById(R.id.result_opp_gain);

        // With word gains the text gets points, letters and words, where letters = points − words:
        // pointGain 9 and wordGain 2 give 9, 7 and 2. With no words but points, only the letter
        // count is shown.
        if (currentMatch.getData().getWordGain() > 0) {
            result_opp_gain.setText(getString(R.string.d_d_letters_d_words, currentMatch.getData().getPointGain(), (currentMatch.getData().getPointGain() - currentMatch.getData().getWordGain()), currentMatch.getData().getWordGain()));
        } else if (currentMatch.getData().getPointGain() > 0) {
            result_opp_gain.setText(getString(R.string.d_letters, currentMatch.getData().getPointGain()));
        } else {
            result_opp_gain.setText(R.string.no_points_this_round);
        }

        // The "you lost" line appears only when the opponent took points from this player.
        if (currentMatch.getData().getPointLoss() > 0) {
            replayDialog.findViewById(R.id.result_player_lost).setVisibility(View.VISIBLE);
            ((TextView) replayDialog.findViewById(R.id.result_player_lost)).setText(getString(R.string.you_lost_d_points, currentMatch.getData().getPointLoss()));
        } else {
            replayDialog.findViewById(R.id.result_player_lost).setVisibility(View.GONE);
        }
        // If the activity is closing the flag is reset so a later call can retry; otherwise any
        // held clue is dropped so the plates after the replay do not show a clue from before it.
        if (isFinishing()) {
            isReplaying = false;
        } else {
            currentClue = null;
            replayDialog.show();
        }
    }

    /**
     * Counts unread messages for this match on the calling thread, then posts the icon change:
     * animate while there are unread messages, otherwise stop and reset to the stopped animated
     * drawable. A database error is logged and the icon is left as it was.
     */
    protected void updateChatIcon() {
        try {
            long unreadMessagesCount = dbContentProvider.getChatDao().getUnreadMatchMessagesCount(currentMatch.getId());
            Timber.d("%s unread messages count = %s", "CB_APP", unreadMessagesCount);
            handler.post(() -> {
                if (chatButton == null) {
                    return;
                }
                if (!isLocal && !currentMatch.isMatchWithBot()) {
                    Drawable drawable = chatButton.getBackground();
                    if (unreadMessagesCount > 0) {
                        if (drawable instanceof AnimationDrawable) {
                            ((AnimationDrawable) drawable).start();
                        }
                    } else {
                        if (drawable instanceof AnimationDrawable) {
                            ((AnimationDrawable) drawable).stop();
                        }
                        chatButton.setBackground(null);
                        chatButton.setBackgroundResource(R.drawable.chat_animated);
                    }
                }
            });
        } catch (SQLException e) {
            Timber.e(e);
        }
    }

    /**
     * Refreshes the chat icon only for messages belonging to this match; a missing message is
     * ignored.
     */
    protected void onReceiveChatMessage(Intent intent) {
        ChatItem chatItem = (ChatItem) intent.getSerializableExtra("message");
        Timber.d("%s got new message: %s. Current match: %s", "CB_APP", chatItem, currentMatch.getId());
        if (chatItem == null) {
            return;
        }
        if (chatItem.getId().equals(currentMatch.getId())) {
            updateChatIcon();
        }
    }

    /**
     * Swaps the back button for a spinner until onReceiveMatchInfo restores it.
     */
    @Override
    public void onMoveSent() {
        blockBackButton();
    }

    /**
     * Ignores failures of other matches. A fatal failure shows a dialog that closes the game;
     * otherwise the animation flag is cleared so later updates are processed at once instead of
     * deferred.
     */
    void onMoveFatalFailure(Intent intent) {
        String matchId = intent.getStringExtra("matchId");
        if (!currentMatch.getId().equals(matchId)) {
            return;
        }
        if (intent.getBooleanExtra("isFatal", false)) {
            dialogHelper.showOkDialog(getString(R.string.move_failure), this::finish);
        } else {
            setAnimationRunning(false);
        }
    }

    /**
     * Every match-info broadcast restores the back button, even one for another match.
     */
    protected void onReceiveMatchInfo(Intent intent) {
        Timber.d("%s onReceiveMatchInfo, isReplaying = %s", "CB_GAME", isReplaying);
        unblockBackButton();

        // Runs before the match id filter so the local rematch is picked up whatever match id the
        // broadcast carries.
        if (restartLocalMatch) {
            Match match = null;
            try {
                match = dbContentProvider.getMatchDao().getLocalMatch();
            } catch (SQLException e) {
                Timber.e(e);
            }
            if (match != null) {
                prefs.setHasLocalMatch(true);
                downloadCrossword(match);
            }
            restartLocalMatch = false;
        }

        String matchId = intent.getStringExtra("matchId");
        Timber.d("%s onReceiveMatchInfo : currentMatch = %s, updated = %s, intent = %s", "CB_GAME", currentMatch.getId(), matchId, intent);
        if (!currentMatch.getId().equals(matchId)) {
            return;
        }
        // During a move animation the update is only flagged; proceedAfterReplay applies it after
        // the replay.
        if (!moveAnimationRunning) {
            processUpdatedMatch();
        } else {
            hasNewState = true;
        }
    }

    /**
     * Reloads the match from the database; null means it was deleted and the activity closes.
     * Rounds are handled only after the drawer finished loading, since onCrosswordLoaded() handles
     * the round otherwise.
     */
    private void processUpdatedMatch() {
        try {
            currentMatch = dbContentProvider.getMatchDao().getById(currentMatch.getId());
            Timber.d("%s *************** currentMatch updated from db %s", "CB_GAME", currentMatch);
            if (currentMatch == null) {
                finish();
                return;
            }
            updateHeaderStatus();
            if (game != null && game.isOnLoadCompleteInvoked()) {
                Timber.d("%s handleNewRound in processUpdatedMatch", "CB_GAME");
                handleNewRound();
            }
        } catch (SQLException e) {
            Timber.e(e);
        }
    }

    /**
     * Decides what the new match state means on screen. Processed count below count means a round
     * not yet shown here: a new opponent round opens the replay dialog, missed own moves are
     * replayed, and then the count is marked processed. Once processed equals count, only input is
     * re-enabled for the player to move.
     */
    private void handleNewRound() {
        if (game == null) {
            return;
        }
        // No rounds yet or a finished match: the drawer is updated, with the last flag true when
        // the opponent moves next and has made one move.
        if (currentMatch.getCount() <= 0 || currentMatch.isFinished()) {
            if (!currentMatch.isCurrentPlayer(getCurrentPlayerId(currentMatch)) && currentMatch.getMoveCount() == 1) {
                Timber.d("%s handleNewRound 2, updateGameObject", "CB_GAME");
                game.updateGameObject(currentMatch, false, null, true);
            } else {
                Timber.d("%s handleNewRound 3, updateGameObject", "CB_GAME");
                game.updateGameObject(currentMatch, false, null, false);
            }
            if (currentMatch.isFinished()) {
                // A finished match whose last round was never shown replays its moves first when
                // replays are enabled.
                if (currentMatch.getMoveCount() > 0 && prefs.isReplayOpponentMove() && currentMatch.getProcessedCount() < currentMatch.getCount()) { // if we have missed replay moves
                    game.replayMove(currentMatch.getMoveCount());
                }
                game.setAllowInput(false);
                setMatchProcessed();
                hidePromptClue();
                // The result dialog waits while a move animation runs; nextReplayMove shows it
                // once the replay ends.
                if (!moveAnimationRunning) {
                    showFinishedGameStuff();
                }
                showNotActiveMatch();
            }
        } else {
            Timber.d("%s handleNewRound, updateGameObject", "CB_GAME");
            // Move count 2 with the other player as mover is a completed opponent round; the
            // drawer is updated before the replay is offered.
            if (currentMatch.getMoveCount() == 2 && !currentMatch.isMover(getCurrentPlayerId(currentMatch))) { //started a new game
                game.updateGameObject(currentMatch, false, null, false);
            }
            if (currentMatch.getProcessedCount() < currentMatch.getCount()) {
                // The replay dialog is only opened when it is not already showing, so a repeated
                // update cannot stack dialogs.
                if (currentMatch.getMoveCount() == 2 && !currentMatch.isMover(getCurrentPlayerId(currentMatch)) && (replayDialog == null || !replayDialog.isShowing())) { //received new game
                    showReplayDialog();
                } else if (currentMatch.getMoveCount() > 0 && currentMatch.isMover(getCurrentPlayerId(currentMatch))) {
                    game.updateGameObject(currentMatch, false, null, true);
                    game.replayMove(currentMatch.getMoveCount()); // if we have missed moves and mover
                }
                setMatchProcessed();
            } else {// processed == count
                if (currentMatch.isCurrentPlayer(getCurrentPlayerId(currentMatch))) { //mover
                    game.setAllowInput(true);
                }
            }
        }
    }

    /**
     * Marks the current count as seen, in memory and in the database; does nothing if already
     * equal.
     */
    private void setMatchProcessed() {
        if (currentMatch.getCount() == currentMatch.getProcessedCount()) {
            return;
        }
        Timber.d("%s processed count: %s -> %s", "CB_GAME", currentMatch.getProcessedCount(), currentMatch.getCount());
        currentMatch.setProcessedCount(currentMatch.getCount());
        try {
            // Only the count is written: a newer match from the server may have been saved meanwhile.
            dbContentProvider.getMatchDao().updateProcessedCount(currentMatch.getId(), currentMatch.getCount());
        } catch (SQLException e) {
            Timber.e(e);
        }
    }

    /**
     * Resets the processed count to 0 so the next handleNewRound, run from the interstitial,
     * treats the current round as unseen for the player taking over; unlike setMatchProcessed the
     * whole match is saved.
     */
    private void setMatchNotProcessed() {
        Timber.d("%s processed count: %s -> 0", "CB_GAME", currentMatch.getProcessedCount());
        currentMatch.setProcessedCount(0);
        try {
            dbContentProvider.getMatchDao().save(currentMatch);
        } catch (SQLException e) {
            Timber.e(e);
        }
    }

    /**
     * Time of the latest key press, used to tell which press a popup belongs to.
     */
    private long lastKeyPress = 0;

    /**
     * Dismisses the popup only if no newer key was pressed since downTime; the call in
     * initKeyboard passes lastKeyPress itself, so there it always dismisses.
     */
    protected void delayedHidePopup(long downTime) {
        if (this.lastKeyPress == downTime) {
            pWindow.dismiss();
        }
    }

    /**
     * Back arrow simply closes the game.
     */
    protected void backClicked() {
        finish();
    }

    /**
     * Classic layout: its own keyboard, a third prompt button container and four clue views; the
     * keyboard listener counts the clue height, and both prompt show animations lift the board
     * when they end.
     */
    private void initClassicViewsAndAnimation() {
        initKeyboard(R.id.classic_keyboard_prompt);
        promptButton3Container.setVisibility(View.VISIBLE);
        promptClue = getClue(promptClueContainer);
        keyboardClue = getClue(keyboardClueContainer);
        bottomClue = getClue(bottomClueContainer);
        handOverClue = getClue(handOverClueContainer);
        keyboardShowAnimation.setAnimationListener(getKeyboardAnimationListener(true));
        promptShowAnimation.setAnimationListener(getPromptAnimationListener(true));
        bouncyPromptShowAnimation.setAnimationListener(getPromptAnimationListener(true));
    }

    /**
     * Scandinavian layout: the Russian keyboard for Russian matches, the default one for all other
     * languages; the keyboard listener ignores the clue height.
     */
    private void initScandinavianViewsAndAnimation(Language language) {
        switch (language) {
            case RUSSIAN:
                initKeyboard(R.id.scandinavian_ru_keyboard_prompt);
                break;
            default:
                initKeyboard(R.id.scandinavian_keyboard_prompt);
                break;
        }
        keyboardShowAnimation.setAnimationListener(getKeyboardAnimationListener(false));
    }

    /**
     * Takes the keyboard for this layout and collects its three rows by tag, in order, into
     * keyRows.
     */
    private void initKeyboard(int id) {
        keyboard = findViewById(id);
        keyRows = new ArrayList<>(3);
        keyRows.add((LinearLayout) keyboard.findViewWithTag("key_row1"));
        keyRows.add((LinearLayout) keyboard.findViewWithTag("key_row2"));
        keyRows.add((LinearLayout) keyboard.findViewWithTag("key_row3"));
    }

    /**
     * The invisible clue gets transparent text and the container is made visible, so it takes up
     * space without showing text.
     */
    private void initInvisibleContainer() {
        invisibleClue = getClue(invisibleContainer);
        invisibleClue.setTextColor(Color.TRANSPARENT);
        invisibleClue.setText(R.string.transperant_text);
        invisibleContainer.setBackgroundResource(R.drawable.invisible_background);
        invisibleContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public EventTracker getEventTracker() {
        return trackingManager;
    }

    /**
     * Each clue container holds its text in a child with the same clue id.
     */
    private TextView getClue(LinearLayout clueContainer) {
        return clueContainer.findViewById(R.id.clue);
    }

    /**
     * When the keyboard has slid in, moves the board up by the keyboard fraction, plus the clue
     * row when it is visible: 0.25 plus a 120 px clue on a 2400 px display gives 0.30.
     */
    private Animation.AnimationListener getKeyboardAnimationListener(final boolean hasPromptClue) {
        return new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (hasPromptClue && keyboardClueContainer.getVisibility() == View.VISIBLE) {
                    float clueHeightInScreenPercent = keyboardClueContainer.getHeight() / (float) getDisplaySize().y;
                    game.setFocusDownOffsetPercent(keyboardHeightInScreenPercent + clueHeightInScreenPercent);
                } else {
                    game.setFocusDownOffsetPercent(keyboardHeightInScreenPercent);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
    }

    /**
     * When a prompt has slid in, moves the board up by the prompt height through moveBoardUp.
     */
    private Animation.AnimationListener getPromptAnimationListener(final boolean hasPromptClue) {
        return new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                moveBoardUp(hasPromptClue);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
    }

    /**
     * Attaches input to every key: a touch listener for the letter preview and click listeners
     * that send text to the drawer. initKeyboardLetters runs first so swapped labels are read
     * correctly.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initKeyboard() {
        initKeyboardLetters();

        View.OnTouchListener keyPreviewTouchListener = (View v, MotionEvent e) -> {
            // Screen position and hit rectangle of the touched key, read on every event.
            int[] topLeftLocation = new int[2]; //needed for popup window
            Rect hitRect = new Rect();
            v.getLocationOnScreen(topLeftLocation);
            v.getHitRect(hitRect);
            // On press, the popup shows the key's letter just above it, 1.3 times as wide and
            // shifted left by 15% of the width: a 100×120 px key at (300, 1800) gives a popup at
            // (285, 1680) sized 130×120.
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                pWindow.dismiss();

                String text;

                // Keys whose label has two characters preview only the first.
                if (!isTwoCharButton((Button) v)) {
                    text = ((Button) v).getText().toString();
                } else {
                    text = String.valueOf(((Button) v).getText().charAt(0));
                }

                popupView.setText(text);

                this.lastKeyPress = System.currentTimeMillis();

                // The popup is shown at the origin first and then moved, because update needs a
                // showing window.
                pWindow.showAtLocation(gameHolder, Gravity.NO_GRAVITY, 0, 0);
                pWindow.update(topLeftLocation[0] - (int) (v.getWidth() * 0.15F), topLeftLocation[1] - v.getHeight(), (int) (v.getWidth() * 1.3F), v.getHeight());
            } else if (e.getAction() == MotionEvent.ACTION_UP
                    || (e.getAction() == MotionEvent.ACTION_MOVE && !hitRect.contains((int) e.getX() + v.getLeft(), (int) e.getY() + v.getTop()))) {
                // Hides on release, or when a move leaves the key; the hit rectangle is in parent
                // coordinates, so the touch point is offset by the key's left and top.
                delayedHidePopup(this.lastKeyPress);
            }
            // Returning false leaves the event to the key, so its click and long-click listeners
            // still fire.
            return false;
        };
        for (ViewGroup buttonRow : keyRows) {
            for (int i = 0; i < buttonRow.getChildCount(); i++) {
                View button = buttonRow.getChildAt(i);
                final String tag = (String) button.getTag();
                if (button instanceof Button) {
                    Button btn = ((Button) button);
                    // The done and backspace keys send the DONE and BSP tokens and get no preview.
                    if ("keyboard_done".equals(tag)) {
                        setOnClickListener(button, "DONE");
                    } else if ("keyboard_back".equals(tag)) {
                        setOnClickListener(button, "BSP");
                    } else {
                        btn.setOnTouchListener(keyPreviewTouchListener);
                        // Every other plain key sends its label as shown after the letter swap.
                        setOnClickListener(btn, btn.getText().toString());
                    }
                } else if (!TextUtils.isEmpty(tag) && tag.length() == 2) {
                    // A non-button child with a two-character tag is a group of small keys: each
                    // one types the first letter on tap and the second on long press.
                    String first = String.valueOf(tag.charAt(0));
                    String second = String.valueOf(tag.charAt(1));
                    for (int j = 0; j < ((ViewGroup) button).getChildCount(); j++) {
                        View smallButton = ((ViewGroup) button).getChildAt(j);
                        if (smallButton instanceof Button) {
                            smallButton.setOnTouchListener(keyPreviewTouchListener);
                            setOnClickListener(smallButton, first);
                            setOnLongClickListener(smallButton, second);
                        }
                    }
                }
            }
        }
    }

    /**
     * True for labels of exactly two characters.
     */
    private boolean isTwoCharButton(Button button) {
        return button.getText().length() == 2;
    }

    /**
     * Reads game when clicked, not when attached.
     */
    private void setOnClickListener(View button, final String value) {
        button.setOnClickListener(v -> game.inputCharacter(value));
    }

    /**
     * Long press shows and types the alternate letter; returning true consumes it so the normal
     * click does not also type the first letter.
     */
    private void setOnLongClickListener(View button, final String value) {
        button.setOnLongClickListener(v -> {
            popupView.setText(value);
            game.inputCharacter(value);
            return true;
        });
    }

    /**
     * Prompt buttons pass fixed indexes to the drawer: 0, 1 and 2 for the first three, 4 for the
     * fourth; handoverClicked sends 3.
     */
    public void b1Click() {
        game.buttonClicked(0);
    }

    public void b2Click() {
        game.buttonClicked(1);
    }

    public void b3Click() {
        game.buttonClicked(2);
    }

    public void b4Click() {
        game.buttonClicked(4);
    }

    /**
     * Bot matches show ads on even rounds (2, 4, 6…); other online matches on any round; offline
     * matches every tenth round after the first (11, 21, 31…). All cases also need ads allowed by
     * billing, an unfinished match, a first finished match and an activity that is not closing.
     */
    public void showAd(Match m) {
        boolean showAd = m.isMatchWithBot() ? (m.getCount() % 2 == 0 && m.getCount() != 1) : (!m.isOffline() || ((m.getCount() - 1) % 10 == 0 && m.getCount() != 1));
        showAd = showAd && billing.isAdAllowed() && !m.isFinished() && prefs.isFirstMatchFinished() && !isFinishing();
        if (showAd) {
            adProvider.showAd(this);
        }
    }

    /**
     * Single-button prompt for revealing the image.
     */
    @Override
    public void promptImageReveal() {
        butt1.setVisibility(View.VISIBLE);
        butt2.setVisibility(View.GONE);
        butt1.setText(getString(R.string.reveal_image));
        prompt();
    }


    /**
     * Fill and letter buttons are always shown; exactly one of the third and fourth buttons is
     * visible, chosen by disableNewAndRecheck.
     */
    @Override
    public void showPrompt(boolean disableNewAndRecheck) {
        butt1.setText(getString(R.string.fill_word));
        butt2.setText(getString(R.string.show_letter));
        butt1.setVisibility(View.VISIBLE);
        butt2.setVisibility(View.VISIBLE);
        butt3.setVisibility(disableNewAndRecheck ? View.GONE : View.VISIBLE);
        butt4.setVisibility(!disableNewAndRecheck ? View.GONE : View.VISIBLE);
        prompt();
    }

    /**
     * Restarts the show animation on the invisible container; called at the start of each plate
     * animation.
     */
    public void refreshAnimation() {
        invisibleContainer.clearAnimation();
        invisibleContainer.startAnimation(promptShowAnimation);
    }

    /**
     * Positional flags: entry i disables button i+1 when true, and missing entries leave their
     * buttons unchanged, so (true) disables only the first button.
     */
    @Override
    public void updatePromptUI(boolean... disabled) {
        if (disabled.length > 0) {
            butt1.setEnabled(!disabled[0]);
        }
        if (disabled.length > 1) {
            butt2.setEnabled(!disabled[1]);
        }
        if (disabled.length > 2) {
            butt3.setEnabled(!disabled[2]);
        }
        if (disabled.length > 3) {
            butt4.setEnabled(!disabled[3]);
        }
    }

    /**
     * Single-button prompt offering a hint.
     */
    @Override
    public void promptKeySquare() {
        butt1.setVisibility(View.VISIBLE);
        butt2.setVisibility(View.GONE);
        butt1.setText(getString(R.string.show_hint));
        prompt();
    }

    /**
     * Keyboard without a clue row.
     */
    @Override
    public void showKeyboard() {
        showKeyboard(null);
    }

    /**
     * Hides the prompt, then slides the keyboard in if it is hidden or still hiding; cancelling
     * the hide and resetting its flag keeps the end listener from setting it GONE. A null clue
     * hides the clue row.
     */
    @Override
    public void showKeyboard(String clue) {
        hidePrompt();
        if (keyboard.getVisibility() == View.GONE || keyboardHideAnimationRunning) {
            keyboard.clearAnimation();
            keyboardHideAnimationRunning = false;
            if (clue == null) {
                keyboardClueContainer.setVisibility(View.GONE);
            } else {
                keyboardClue.setText(clue);
                keyboardClueContainer.setVisibility(View.VISIBLE);
            }
            keyboard.setVisibility(View.VISIBLE);
            keyboard.startAnimation(keyboardShowAnimation);
        }
    }

    /**
     * Acts only on a visible keyboard that is not already hiding: closes the popup, drops the
     * board offset at once and starts the slide-out, after which the end listener hides the view.
     */
    @Override
    public void hideKeyboard() {
        if (keyboard.getVisibility() == View.VISIBLE && !keyboardHideAnimationRunning) {
            pWindow.dismiss();
            game.setFocusDownOffsetPercent(0);
            keyboard.startAnimation(keyboardHideAnimation);
        }
    }

    /**
     * Starts the slide-out only once; the view is hidden by the listener set in afterViews.
     */
    @Override
    public void hidePrompt() {
        if (prompt.getVisibility() == View.VISIBLE && !promptHideAnimationRunning) {
            prompt.startAnimation(promptHideAnimation);
        }
    }

    /**
     * Yes cancels the input with true; no, and the dialog's other close path, pass false.
     */
    @Override
    public void showCancelInput() {
        dialogHelper.showConfirmDialog(getString(R.string.confirm_cancel_input), R.string.yes, R.string.no, new ConfirmDialogListener() {
            @Override
            public void ok(Dialog dialog) {
                game.cancelInput(true);
                dialog.dismiss();
            }

            @Override
            public void no(Dialog dialog) {
                game.cancelInput(false);
                dialog.dismiss();
            }
        }, () -> game.cancelInput(false));
    }

    /**
     * Called by the drawer after each replayed move. With moveNumber 2 the replay ends if the
     * round had one move (moveCount 1), otherwise move 2 is animated; any number above 2 ends it.
     * On the end, a finished match shows results and the "show result" button.
     */
    @Override
    public void nextReplayMove(int moveNumber) {
        Timber.d("%s nextReplayMove, moveNumber: %s", "CB_GAME", moveNumber);
        if (game != null && currentMatch.getMoveCount() > 0 && currentMatch.isMover(getCurrentPlayerId(currentMatch))) {
            game.updateGameObject(currentMatch, false, null, true);
        }
        // Cleared before proceeding so handleNewRound and later updates no longer treat a move
        // animation as running.
        setAnimationRunning(false);
        if (replayIsFinished(moveNumber)) {
            proceedAfterReplay();
            if (currentMatch.isFinished()) {
                showFinishedGameStuff();
                showNotActiveMatch();
            }
        } else {
            Timber.d("%s call for startReplayMoveAnimation, moveNumber: %s", "CB_GAME", moveNumber);
            // Posted so the next plate starts after the drawer's callback returns.
            handler.post(() -> startReplayMoveAnimation(moveNumber));
        }
    }

    /**
     * Move 3 and later always end the replay; move 2 ends it only for a one-move round.
     */
    private boolean replayIsFinished(int moveNumber) {
        return moveNumber > 2 || (moveNumber == 2 && firstReplayedMoveIsFinal());
    }

    private boolean firstReplayedMoveIsFinal() {
        return currentMatch.getMoveCount() == 1;
    }

    /**
     * After a replay: even move count with the other player to move means this player's round is
     * over, so input stays off, an ad may run and an offline mover gets the handover prompt.
     * Otherwise the next plate is played: a mover with moveCount 1 gets move 2, a non-mover gets
     * move 1, and a mover with moveCount 2 would be move 3, which starts no plate.
     */
    private void proceedAfterReplay() {
        if (game == null) {
            Timber.d("%s nextReplayMove: game is null", "CB_GAME");
            return;
        }
        Timber.d("%s proceedAfterReplay, updateGameObject", "CB_GAME");
        game.updateGameObject(currentMatch, false, null, false);

        if (currentMatch.isFinished()) {
            return;
        }

        if (currentMatch.getMoveCount() % 2 == 0 && !currentMatch.isCurrentPlayer(getCurrentPlayerId(currentMatch))) {
            game.setAllowInput(false);
            showAd(currentMatch);
            if (currentMatch.isOffline() && currentMatch.isMover(getCurrentPlayerId(currentMatch))) {
                showHandoverPrompt();
            }
            if (hasNewState) {
                Timber.d("%s ************** processUpdatedMatch call 1", "CB_GAME");
                processUpdatedMatch();
            }
        } else {
            if (hasNewState) {
                Timber.d("%s ************** processUpdatedMatch call 2", "CB_GAME");
                processUpdatedMatch();
            }
            int moveNumber = currentMatch.isMover(getCurrentPlayerId(currentMatch)) ? currentMatch.getMoveCount() + 1 : 1;
            if (moveNumber <= 2) {
                startMove(moveNumber);
            }
            Timber.d("%s setAllowInput (nextReplayMove) true", "CB_GAME");
            game.setAllowInput(true);
        }
    }

    /**
     * Copies the plate text prepared on fakeTurnText; green for the player to move, red otherwise.
     */
    protected void showTurn() {
        turnText.setVisibility(View.VISIBLE);
        turnText.setText(fakeTurnText.getText());
        if (currentMatch.isCurrentPlayer(getCurrentPlayerId(currentMatch))) {
            turnText.setBackgroundResource(R.drawable.green_plate_background);
        } else {
            turnText.setBackgroundResource(R.drawable.red_plate_background);
        }
    }

    /**
     * Forwards the event code to the achievement service.
     */
    @Override
    public void sendLogEvent(LogEvent logEvent) {
        achievementService.logEvent(logEvent.getCode());
    }

    /**
     * The clue takes the place of the third prompt button container.
     */
    @Override
    public void showPromptClue(String clue) {
        promptButton3Container.setVisibility(View.GONE);
        promptClue.setText(clue);
        promptClueContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the clue for later and hides the prompt; finishPlateAnimation shows it after the next
     * plate, while prompt or handover shows use it to pick the bouncy animation.
     */
    @Override
    public void showPromptClueAfterAnimation(String clue) {
        currentClue = clue;
        hidePrompt();
    }

    /**
     * Shows a held clue after a plate; the player to move also gets the prompt with the third
     * button.
     */
    protected void showPostponedPromptClue() {
        if (currentClue != null && currentMatch != null) {
            Timber.d("%s showPostponedPromptClue: %s", "CB_GAME", currentMatch.isCurrentPlayer(getCurrentPlayerId(currentMatch)));
            showPromptClue(currentClue);
            if (currentMatch.isCurrentPlayer(getCurrentPlayerId(currentMatch))) {
                showPrompt(false);
            }
        }
    }

    /**
     * Restores the third button container and drops any held clue.
     */
    @Override
    public void hidePromptClue() {
        promptClueContainer.setVisibility(View.GONE);
        promptButton3Container.setVisibility(View.VISIBLE);
        currentClue = null;
    }

    @Override
    public void showBottomClue(String clueText) {
        showBottomClue(clueText, true);
    }

    /**
     * Restarts the animation on every call; bouncy clues also play the unlock sound.
     */
    @Override
    public void showBottomClue(String clueText, boolean bouncy) {
        bottomClueContainer.clearAnimation();
        bottomClue.setText(clueText);
        bottomClueContainer.setVisibility(View.VISIBLE);
        bottomClueContainer.startAnimation(bouncy ? bouncyPromptShowAnimation : promptShowAnimation);
        if (bouncy) {
            SoundHelper.play(CrossBossSound.UNLOCK_CLUE_POPUP);
        }
    }

    /**
     * Acts only on a visible clue.
     */
    @Override
    public void hideBottomClue() {
        if (bottomClueContainer.getVisibility() == View.VISIBLE) {
            bottomClueContainer.setVisibility(View.GONE);
            bottomClueContainer.startAnimation(promptHideAnimation);
        }
    }

    /**
     * The plate is hidden while a move request is in flight.
     */
    void onSendMoveRequest() {
        hideTurnText();
    }

    protected void hideTurnText() {
        turnText.setVisibility(View.INVISIBLE);
    }

    /**
     * Refreshes names and scores, then the turn plate: hidden when finished, red "waiting" for the
     * other player, green "Turn n" mid-turn, or a fresh "Turn 1" plate when this player's turn is
     * complete.
     */
    public void updateHeaderStatus() {
        setScores();
        if (currentMatch.isFinished()) {
            turnText.setVisibility(View.GONE);
            fakeTurnText.setVisibility(View.GONE);
        } else {
            if (!currentMatch.isCurrentPlayer(getCurrentPlayerId(currentMatch))) {
                turnText.setText(R.string.waiting_nodots);
                turnText.setBackgroundResource(R.drawable.red_plate_background);
                fakeTurnText.setText(R.string.waiting_nodots);
                fakeTurnText.setBackgroundResource(R.drawable.red_dynamic_plate_background);
                turnText.setVisibility(View.VISIBLE);
            } else {
                // Mid-turn the number is moveCount + 1, so after one move the plate reads turn 2.
                if (!currentMatch.isTurnFinished()) {
                    turnText.setText(getString(R.string.turn_d, (currentMatch.getMoveCount() + 1)));
                    turnText.setBackgroundResource(R.drawable.green_plate_background);
                } else {
                    fakeTurnText.setText(getString(R.string.turn_d, 1));
                    fakeTurnText.setBackgroundResource(R.drawable.green_dynamic_plate_background);
                    showTurn();
                }
            }
        }
    }

    /**
     * Scores are stored by player slot; a viewer in slot 1 with scores [12, 9] sees 9 for self and
     * 12 for the opponent.
     */
    private void setScores() {
        p1name.setText(currentMatch.getPlayerAlias(getCurrentPlayerId(currentMatch)));
        p2name.setText(currentMatch.getOpponentAlias(getCurrentPlayerId(currentMatch)));
        p1Score.setText(getString(R.string.s_p, String.valueOf(currentMatch.getData().getScores()[currentMatch.isPlayer0(getCurrentPlayerId(currentMatch)) ? 0 : 1])));
        p2Score.setText(getString(R.string.s_p, String.valueOf(currentMatch.getData().getScores()[currentMatch.isPlayer0(getCurrentPlayerId(currentMatch)) ? 1 : 0])));
    }

    /**
     * Plays the red replay plate, then asks the drawer to replay the move; game is checked again
     * in the callback because onDestroy can null it while the plate runs.
     */
    public void startReplayMoveAnimation(final int moveNumber) {
        Timber.d("%s startReplayMoveAnimation, moveNumber: %s", "CB_GAME", moveNumber);
        if (game == null) {
            Timber.e("%s startReplayMoveAnimation (%s), game is null (1)", "CB_GAME", moveNumber);
            return;
        }
        startPlateAnimation(moveNumber, true, () -> {
            Timber.d("%s startReplayMoveAnimation, moveNumber: %s", "CB_GAME", moveNumber);
            if (game == null) {
                Timber.e("%s startReplayMoveAnimation (%s), game is null (2)", "CB_GAME", moveNumber);
                return;
            }
            game.replayMove(moveNumber);
        });
    }

    /**
     * The drawer reports move animations here; the flag defers match updates and the result
     * dialog.
     */
    @Override
    public void setAnimationRunning(boolean isRunning) {
        Timber.d("%s setAnimationRunning %s %s", "CB_GAME", isRunning, LinkingDebugTree.getCallerLink(2));
        moveAnimationRunning = isRunning;
    }

    /**
     * Clears the result-dialog guard so another result dialog can open.
     */
    private void onCloseResultDialog() {
        finishedMatchResultDialog = null;
    }

    private void startFirstMove() {
        startMove(1);
    }

    /**
     * Shows due tips first and plays the plate when the last one closes; otherwise plays the plate
     * at once.
     */
    protected void startMove(int moveNumber) {
        if (shouldShowTip()) {
            processTips(moveNumber, () -> startPlateAnimation(moveNumber));
        } else {
            startPlateAnimation(moveNumber);
        }
    }

    /**
     * Online matches show tips whenever enabled; offline matches only on turns of the player in
     * slot 0.
     */
    private boolean shouldShowTip() {
        return prefs.needShowTips() && (!currentMatch.isOffline() || currentMatch.getCurrentPlayer() == 0);
    }

    /**
     * Move 1 counts a new round. One tip is shown, two are chained so the second opens when the
     * first closes, and none or more than two skip straight to the continuation; the default label
     * placed first does not change which case matches.
     */
    private void processTips(final int moveNumber, ClickListener onTipDialogClose) {
        if (moveNumber == 1) {
            incrementRoundCounter();
        }
        List<Tip> tips = tipManager.getTips(moveNumber, crosswordType);
        switch (tips.size()) {
            default:
                onTipDialogClose.onClick();
                break;
            case 1:
                showTip(tips, 0, onTipDialogClose);
                break;
            case 2:
                showTip(tips, 0, () -> showTip(tips, 1, onTipDialogClose));
                break;
        }
    }

    private void incrementRoundCounter() {
        prefs.setRoundCounter(prefs.getRoundCounter() + 1);
    }

    private void showTip(List<Tip> tips, int tipIndex, ClickListener onTipDialogClose) {
        final Tip currentTip = tips.get(tipIndex);
        Timber.d(currentTip.toString());
        scheduleTipDialog(currentTip, onTipDialogClose);
    }

    /**
     * Waits for an open achievement dialog to close, polling every 50 ms on the calling thread,
     * before showing the tip.
     */
    protected void scheduleTipDialog(final Tip currentTip, final ClickListener onTipDialogClose) {
        sleepWhileAchievementDialogShown();
        showTipDialog(currentTip, onTipDialogClose);
    }

    private void sleepWhileAchievementDialogShown() {
        while (achievementDialog != null && achievementDialog.isShowing()) {
            SystemClock.sleep(50);
        }
    }

    /**
     * Tip dialog that cannot be cancelled, so a button must be used. Continuing dismisses it and
     * runs the continuation after the tip exit animation's duration, logging READ_TUTORIAL after
     * the last tip; disabling records the switch and turns tips off.
     */
    protected void showTipDialog(final Tip currentTip, final ClickListener onTipDialogClose) {
        final Dialog tipDialog = new Dialog(this);
        tipDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        tipDialog.setContentView(R.layout.layout_tip);
        tipDialog.setCancelable(false);

        if (tipDialog.getWindow() != null) {
            tipDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            tipDialog.getWindow().setWindowAnimations(R.style.TipDialogAnimationStyle);
        }

        dialogHelper.fullWidth(tipDialog);

        TextView tipText = tipDialog.findViewById(R.id.text);
        tipText.setText(ResourceManager.getString(getApplicationContext(), currentTip.getTextId()));

        ImageView imageView = tipDialog.findViewById(R.id.image);
        imageView.setImageResource(ResourceManager.getDrawableId(getApplicationContext(), currentTip.getImageId()));

        tipDialog.findViewById(R.id.dialog_positive).setOnClickListener(v -> {
            tipDialog.dismiss();
            handler.postDelayed(() -> {
                onTipDialogClose.onClick();
                if (tipManager.isLastTip(currentTip)) {
                    sendLogEvent(LogEvent.READ_TUTORIAL);
                }
            }, tipOutAnimation.getDuration());
        });
        tipDialog.findViewById(R.id.disable_tips).setOnClickListener(v -> {
            trackingManager.trackTipsSwitch(false, true);
            prefs.setNeedShowTips(false);
            tipDialog.dismiss();
        });
        // The tip is tracked only if it is actually shown.
        if (!isFinishing()) {
            trackingManager.trackTipShown(currentTip.getId());
            tipDialog.show();
            SoundHelper.play(CrossBossSound.TIP_APPEAR);
        }
    }

    /**
     * Normal plate without replay colouring or an end callback.
     */
    private void startPlateAnimation(int moveNumber) {
        startPlateAnimation(moveNumber, false, null);
    }

    /**
     * Slides a large "Turn n" plate in from the left to the screen centre and then docks it onto
     * the header plate, or for replays sends it off to the right. onEndListener runs after the
     * plate ends and the postponed clue is handled.
     */
    protected void startPlateAnimation(final int moveNumber, final boolean isReplay, final EndListener onEndListener) {
        Point displaySize = getDisplaySize();
        fakeTurnText.setText(getString(R.string.turn_d, moveNumber));
        fakeTurnText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
        // Starts fully off-screen to the left and vertically centred.
        fakeTurnText.setX(-turnText.getWidth());
        fakeTurnText.setY(displaySize.y / 2 - turnText.getHeight() / 2);
        final float targetScale = getPlateScale(displaySize);
        // Infinity means turnText has width 0, as before layout; the plate is skipped and
        // onEndListener never runs.
        if (targetScale == Float.POSITIVE_INFINITY) {
            return;
        }
        fakeTurnText.setScaleX(targetScale);
        fakeTurnText.setScaleY(targetScale);
        fakeTurnText.setBackgroundResource(isReplay ? R.drawable.red_dynamic_plate_background : R.drawable.green_dynamic_plate_background);

        List<Animator> animators = new ArrayList<>();
        AnimatorSet animatorSet = new AnimatorSet();
        // Bounce to the centre over 800 ms; the second set waits 1500 ms and takes 600 ms, so the
        // whole plate lasts 2100 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(fakeTurnText, "x", displaySize.x / 2 - turnText.getWidth() / 2).setDuration(800);
        animators.add(objectAnimator);
        animators.get(animators.size() - 1).setInterpolator(new BounceInterpolator());
        animators.add(getSecondAnimatorSet(displaySize, isReplay));
        animatorSet.playTogether(animators);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                refreshAnimation();
                turnText.setVisibility(View.INVISIBLE);
                fakeTurnText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                fakeTurnText.setVisibility(View.GONE);
                // The plate stays shown for the mover, for a first non-replay move or when no move
                // was made yet.
                if (currentMatch.isMover(getCurrentPlayerId(currentMatch)) || (moveNumber == 1 && !isReplay) || currentMatch.getMoveCount() == 0) {
                    showTurn();
                }
                finishPlateAnimation();
                if (onEndListener != null) {
                    onEndListener.onEnd();
                }
            }
        });
        animatorSet.start();
    }

    /**
     * Replays fly off to twice the display width; normal plates move to turnText's position and
     * shrink back to scale 1.
     */
    private AnimatorSet getSecondAnimatorSet(final Point displaySize, final boolean isReplay) {
        List<Animator> animators = new ArrayList<>();
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setStartDelay(1500);
        animatorSet.setDuration(600);
        if (isReplay) {
            animators.add(ObjectAnimator.ofFloat(fakeTurnText, "x", displaySize.x * 2));
        } else {
            animators.add(ObjectAnimator.ofFloat(fakeTurnText, "x", turnText.getX()));
            animators.add(ObjectAnimator.ofFloat(fakeTurnText, "y", turnText.getY()));
            animators.add(ObjectAnimator.ofFloat(fakeTurnText, "scaleX", 1));
            animators.add(ObjectAnimator.ofFloat(fakeTurnText, "scaleY", 1));
        }
        animatorSet.playTogether(animators);
        return animatorSet;
    }

    /**
     * Scales the plate to about 0.733 of the display width: a 1080 px display and a 200 px plate
     * give about 3.96.
     */
    private float getPlateScale(Point displaySize) {
        return displaySize.x * 0.73333335F / turnText.getWidth();
    }

    /**
     * Runs after every plate: a held clue is shown and the bottom clue hidden.
     */
    private void finishPlateAnimation() {
        showPostponedPromptClue();
        hideBottomClue();
    }

    /**
     * Result dialog for pass-and-play: names, avatars, coloured scores and the winner's alias or a
     * tie. Closing returns to the prompt for a finished match.
     */
    protected void gameFinishedLocal() {
        finishedMatchResultDialog = new Dialog(this);
        finishedMatchResultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        finishedMatchResultDialog.setContentView(R.layout.layout_alert_match_finished_local);
        ImageView imageView = finishedMatchResultDialog.findViewById(R.id.cross_image);
        imageView.setOnClickListener(view -> {
            if (finishedMatchResultDialog != null) {
                finishedMatchResultDialog.dismiss();
                finishedMatchResultDialog = null;
            }
            if (currentMatch.isFinished()) {
                prompt();
            }
        });
        finishedMatchResultDialog.setOnCancelListener((DialogInterface di) -> {
            di.dismiss();
            finishedMatchResultDialog = null;
            if (currentMatch.isFinished()) {
                prompt();
            }
        });

        ImageView emotions = finishedMatchResultDialog.findViewById(R.id.player_avatar);
        ImageView emotions2 = finishedMatchResultDialog.findViewById(R.id.opponent_avatar);
        TextView resultText = finishedMatchResultDialog.findViewById(R.id.player_name);
        TextView resultText2 = finishedMatchResultDialog.findViewById(R.id.opponent_name);
        TextView scoreText = finishedMatchResultDialog.findViewById(R.id.score_text);
        TextView youWonText = finishedMatchResultDialog.findViewById(R.id.status_text);
        final View replayButton = finishedMatchResultDialog.findViewById(R.id.replay_button);
        replayButton.setVisibility(View.VISIBLE);

        // Slot 0 scores belong to player 0, so the viewer's own score index depends on isPlayer0.
        int playerScore = currentMatch.getData().getScores()[currentMatch.isPlayer0(getCurrentPlayerId(currentMatch)) ? 0 : 1];
        int opponentScore = currentMatch.getData().getScores()[currentMatch.isPlayer0(getCurrentPlayerId(currentMatch)) ? 1 : 0];

        if (playerScore == opponentScore) {
            youWonText.setText(R.string.tie);
        } else {
            if (playerScore > opponentScore) {
                youWonText.setText(getString(R.string.s_won, currentMatch.getPlayerAlias(getCurrentPlayerId(currentMatch))));
            } else {
                youWonText.setText(getString(R.string.s_won, currentMatch.getOpponentAlias(getCurrentPlayerId(currentMatch))));
            }
        }
        fetchAvatarImage(currentMatch.isPlayer0(getCurrentPlayerId(currentMatch)) ? currentMatch.getPlayerId0() : currentMatch.getPlayerId1(), emotions);
        fetchAvatarImage(currentMatch.isPlayer0(getCurrentPlayerId(currentMatch)) ? currentMatch.getPlayerId1() : currentMatch.getPlayerId0(), emotions2);


        resultText.setText(currentMatch.getPlayerAlias(getCurrentPlayerId(currentMatch)));
        resultText2.setText(currentMatch.getOpponentAlias(getCurrentPlayerId(currentMatch)));

        Spannable wordToSpan = new SpannableString(String.valueOf(playerScore));
        wordToSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.signal_green)), 0, String.valueOf(playerScore).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        scoreText.setText(wordToSpan);
        scoreText.append(" - ");
        wordToSpan = new SpannableString(String.valueOf(opponentScore));
        wordToSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.signal_red)), 0, String.valueOf(opponentScore).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        scoreText.append(wordToSpan);

        // Rematch: deletes this match, clears the local-match flag, requests a new offline match
        // and sets restartLocalMatch so onReceiveMatchInfo opens the new one once it arrives.
        replayButton.setOnClickListener((View v) -> {
            if (finishedMatchResultDialog != null) {
                finishedMatchResultDialog.dismiss();
                finishedMatchResultDialog = null;
            }
            deleteMatch();
            prefs.setHasLocalMatch(false);
            trackingManager.trackRematch();
            restartLocalMatch = true;
            // The new match gets the opponent alias as its first alias and this player's alias as
            // its second.
            matchService.getOfflineMatch(LanguageHelper.getLanguageId(prefs), currentMatch.getOpponentAlias(getCurrentPlayerId(currentMatch)), currentMatch.getPlayerAlias(getCurrentPlayerId(currentMatch)));
        });
        if (finishedMatchResultDialog.getWindow() != null) {
            finishedMatchResultDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        if (!isFinishing()) {
            finishedMatchResultDialog.show();
        }
    }

    /**
     * Result dialog for online matches; local matches use gameFinishedLocal instead. A full
     * account also asks the server for its rating status.
     */
    protected void gameFinished() {
        if (finishedMatchResultDialog != null) {
            return;
        }
        if (isLocal) {
            gameFinishedLocal();
            return;
        }
        if (!prefs.isTrialAccount()) {
            accountService.getRatingStatus();
        }
        finishedMatchResultDialog = new AppCompatDialog(this);
        finishedMatchResultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        finishedMatchResultDialog.setContentView(R.layout.layout_alert_match_finished);
        ImageView imageView = finishedMatchResultDialog.findViewById(R.id.cross_image);
        imageView.setOnClickListener(view -> {
            finishedMatchResultDialog.dismiss();
            finishedMatchResultDialog = null;
            if (currentMatch.isFinished()) {
                prompt();
            }
        });
        finishedMatchResultDialog.setOnCancelListener((DialogInterface dialog) -> {
            dialog.dismiss();
            finishedMatchResultDialog = null;
            if (currentMatch.isFinished()) {
                prompt();
            }
        });

        final ImageView emotions = finishedMatchResultDialog.findViewById(R.id.emotions);
        final ImageView emotions2 = finishedMatchResultDialog.findViewById(R.id.player_avatar);
        final ImageView emotions3 = finishedMatchResultDialog.findViewById(R.id.opponent_avatar);
        final AppCompatImageView friendStar = finishedMatchResultDialog.findViewById(R.id.friend_star);
        TextView resultText = finishedMatchResultDialog.findViewById(R.id.player_name);
        TextView resultText2 = finishedMatchResultDialog.findViewById(R.id.opponent_name);
        final TextView scoreText = finishedMatchResultDialog.findViewById(R.id.score_text);
        TextView youWonText = finishedMatchResultDialog.findViewById(R.id.status_text);
        final View replayButton = finishedMatchResultDialog.findViewById(R.id.rematch_button);
        replayButton.setVisibility(View.VISIBLE);


        resultText.setText(currentMatch.getPlayerAlias(getCurrentPlayerId(currentMatch)));
        final String opponentAlias = currentMatch.getOpponentAlias(getCurrentPlayerId(currentMatch));
        resultText2.setText(opponentAlias);

        if (Player.isCrossBotName(opponentAlias)) {
            trackingManager.trackBotMatchFinish();
        }

        int playerScore = currentMatch.getData().getScores()[currentMatch.isPlayer0(getCurrentPlayerId(currentMatch)) ? 0 : 1];
        int opponentScore = currentMatch.getData().getScores()[currentMatch.isPlayer0(getCurrentPlayerId(currentMatch)) ? 1 : 0];

        // Emoticons by score gap: 21 or more is big, 11 to 20 small, 1 to 10 plain; e.g. 30 to 18
        // is a gap of 12 and shows the small win.
        boolean isDraw = playerScore == opponentScore;
        int diff = playerScore - opponentScore;
        boolean playerWon = diff > 0;
        int absoluteDiff = Math.abs(diff);
        if (!isDraw) {
            int stringId = playerWon ? R.string.win_excl : R.string.loss_excl;
            youWonText.setText(stringId);
            if (absoluteDiff >= 21) {
                emotions.setImageResource(playerWon ? R.drawable.emoticon_winbig : R.drawable.emoticon_losebig);
            } else if (absoluteDiff >= 11) {
                emotions.setImageResource(playerWon ? R.drawable.emoticon_winsmall : R.drawable.emoticon_losesmall);
            } else if (absoluteDiff >= 1) {
                emotions.setImageResource(playerWon ? R.drawable.emoticon_win : R.drawable.emoticon_lose);
            }
        } else {
            youWonText.setText(R.string.tie);
            emotions.setImageResource(R.drawable.emoticon_tied);
        }
        long playerId = currentMatch.isPlayer0(getCurrentPlayerId(currentMatch)) ? currentMatch.getPlayerId0() : currentMatch.getPlayerId1();
        long opponentId = currentMatch.isPlayer0(getCurrentPlayerId(currentMatch)) ? currentMatch.getPlayerId1() : currentMatch.getPlayerId0();
        try {
            // An existing friendship shows the friend star; otherwise the plus star adds the
            // opponent on the server and in the local database, then shows the new-friend dialog.
            boolean hasFriend = dbContentProvider.getPlayerDao().getFriendsCount(playerId, opponentId) > 0;
            if (hasFriend) {
                initFriendStar(friendStar);
            } else {
                friendStar.setImageDrawable(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_plus_star));
                friendStar.setOnClickListener((View v) -> {
                    initFriendStar(friendStar);
                    friendListService.addFriend(currentMatch.getOpponentAlias(getCurrentPlayerId(currentMatch)));
                    Player friend = new Player();
                    friend.setAlias(currentMatch.getOpponentAlias(getCurrentPlayerId(currentMatch)));
                    friend.setPlayerId(opponentId);
                    friend.setFriendsWith(getCurrentPlayerId(currentMatch));
                    try {
                        dbContentProvider.getPlayerDao().save(friend);
                    } catch (SQLException e) {
                        Timber.e(e);
                    }
                    showAddFriendDialog(friend);
                });
            }
            // Trial accounts on either side keep the star greyed out and disabled; any error while
            // building the star is only logged.
            if (prefs.isTrialAccount() || currentMatch.isTrial0() || currentMatch.isTrial1()) {
                friendStar.setEnabled(false);
                friendStar.setAlpha(0.5F);
            }
        } catch (Exception e) {
            Timber.e(e);
        }

        fetchAvatarImage(playerId, emotions2);
        fetchAvatarImage(opponentId, emotions3);

        Spannable wordToSpan = new SpannableString(String.valueOf(playerScore));
        wordToSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cb_green)), 0, String.valueOf(playerScore).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        scoreText.setText(wordToSpan);
        scoreText.append(" - ");
        wordToSpan = new SpannableString(String.valueOf(opponentScore));
        wordToSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cb_red)), 0, String.valueOf(opponentScore).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        scoreText.append(wordToSpan);

        // Rematch is disabled if the opponent is blocked or any side is a trial; otherwise it
        // invites the opponent in the current language and closes the game.
        if (dbContentProvider.getPlayerDao().isOpponentBlocked(prefs.getPlayerId(), opponentId) || prefs.isTrialAccount() || currentMatch.isTrial0() || currentMatch.isTrial1()) {
            replayButton.setEnabled(false);
            replayButton.setAlpha(0.5F);
        } else {
            replayButton.setOnClickListener((View v) -> {
                matchService.invitePlayer(opponentId, LanguageHelper.getLanguageId(prefs));
                trackingManager.trackRematch();
                if (Player.isCrossBotName(opponentAlias)) {
                    trackingManager.trackBotMatchReplay();
                }
                finishedMatchResultDialog.dismiss();
                finishedMatchResultDialog = null;
                finish();
            });
        }

        if (finishedMatchResultDialog.getWindow() != null) {
            finishedMatchResultDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        if (!isFinishing()) {
            finishedMatchResultDialog.show();
        }
    }

    /**
     * Quit dialog: status 6 means the player in slot 0 gave up, status 7 the one in slot 1. A
     * viewer in slot 0 with status 7 reads that alias1 gave up; with status 6 the viewer reads
     * that they gave up.
     */
    protected void gameQuit() {
        if (finishedMatchResultDialog != null) {
            return;
        }
        finishedMatchResultDialog = new AppCompatDialog(this);
        finishedMatchResultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        finishedMatchResultDialog.setContentView(R.layout.layout_alert_match_quit);
        ImageView imageView = finishedMatchResultDialog.findViewById(R.id.cross_image);
        imageView.setOnClickListener(view1 -> {
            finishedMatchResultDialog.dismiss();
            finishedMatchResultDialog = null;
            if (currentMatch.isFinished()) {
                prompt();
            }
        });
        finishedMatchResultDialog.setOnCancelListener((DialogInterface dialog) -> {
            dialog.dismiss();
            finishedMatchResultDialog = null;
            if (currentMatch.isFinished()) {
                prompt();
            }
        });
        TextView resultText = finishedMatchResultDialog.findViewById(R.id.result_text);

        final View rematch = finishedMatchResultDialog.findViewById(R.id.rematch_button);
        rematch.setVisibility(View.VISIBLE);

        String name = currentMatch.getStatus() == 6 ? currentMatch.getAlias0() : currentMatch.getAlias1();
        boolean isQuiter = (currentMatch.isPlayer0(getCurrentPlayerId(currentMatch)) && currentMatch.getStatus() == 6) || (!currentMatch.isPlayer0(getCurrentPlayerId(currentMatch)) && currentMatch.getStatus() == 7);
        resultText.setText(isQuiter ? getString(R.string.you_gave_up) : getString(R.string.s_gave_up, name));
        final long opponentId = currentMatch.isPlayer0(getCurrentPlayerId(currentMatch)) ? currentMatch.getPlayerId1() : currentMatch.getPlayerId0();
        // Rematch rules match gameFinished: blocked or trial opponents disable it.
        if (dbContentProvider.getPlayerDao().isOpponentBlocked(prefs.getPlayerId(), opponentId) || prefs.isTrialAccount() || currentMatch.isTrial0() || currentMatch.isTrial1()) {
            rematch.setEnabled(false);
            rematch.setAlpha(0.5F);
        } else {
            rematch.setOnClickListener(view -> {
                matchService.invitePlayer(opponentId, LanguageHelper.getLanguageId(prefs));
                trackingManager.trackRematch();
                finishedMatchResultDialog.dismiss();
                finishedMatchResultDialog = null;
                finish();
            });
        }
        if (finishedMatchResultDialog.getWindow() != null) {
            finishedMatchResultDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        if (!isFinishing()) {
            finishedMatchResultDialog.show();
        }
    }

    /**
     * Turns the star into the disabled friend icon at the friend-star size, so it cannot be tapped
     * again.
     */
    private void initFriendStar(final AppCompatImageView friendStar) {
        friendStar.setEnabled(false);
        friendStar.setImageDrawable(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_star_friend));
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) friendStar.getLayoutParams();
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.friend_star_size);
        layoutParams.width = getResources().getDimensionPixelSize(R.dimen.friend_star_size);
        friendStar.setLayoutParams(layoutParams);
    }

    /**
     * Built once by showAddFriendDialog and reused.
     */
    private Dialog addFriendDialog;
    /**
     * Auto-dismisses the new-friend dialog; the dismiss listener removes it if the user closes the
     * dialog first.
     */
    private Runnable friendRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isFinishing() && addFriendDialog != null) {
                if (addFriendDialog.isShowing()) {
                    addFriendDialog.dismiss();
                }
            }
        }
    };

    /**
     * Fills name and avatar even when the dialog is already open, then returns without restarting
     * it; otherwise plays the sound when enabled and shows it for 5 seconds.
     */
    public void showAddFriendDialog(Player friend) {
        if (addFriendDialog == null) {
            addFriendDialog = new Dialog(this);
            addFriendDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (addFriendDialog.getWindow() != null) {
                addFriendDialog.getWindow().setWindowAnimations(R.style.DialogAnimationStyle);
            }
            addFriendDialog.setContentView(R.layout.layout_alert_new_friend);
            addFriendDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            addFriendDialog.setOnDismissListener(dialog -> {
                handler.removeCallbacks(friendRunnable);
            });
        }
        final TextView usernameTextView = addFriendDialog.findViewById(R.id.username);
        usernameTextView.setText(friend.getAlias());

        final CircleImageView customerImage = addFriendDialog.findViewById(R.id.avatar);
        fetchAvatarImage(friend.getPlayerId(), customerImage);

        if (addFriendDialog.isShowing()) {
            return;
        }
        if (!isFinishing()) {
            if (prefs.isSound()) {
                // Each sound uses its own player, reset and released when playback completes.
                MediaPlayer mp = MediaPlayer.create(this, R.raw.add_friend_sound);
                mp.setOnCompletionListener(completedPlayer -> {
                    completedPlayer.reset();
                    completedPlayer.release();
                });
                mp.start();
            }
            addFriendDialog.show();
            handler.postDelayed(friendRunnable, 5000);
        }
    }

    /**
     * Anyone other than this account gets the trial avatar when the match marks the opponent as a
     * trial.
     */
    protected void fetchAvatarImage(long playerId, ImageView yourImage) {
        boolean needTrial = playerId != prefs.getPlayerId() && currentMatch.isOpponentTrial(prefs.getPlayerId());
        Bitmap avatar = needTrial ? avatarHelper.getTrialAvatar() : avatarHelper.getAvatar(playerId);
        updateAvatar(yourImage, avatar);
    }

    protected void updateAvatar(ImageView userImage, Bitmap bitmap) {
        userImage.setImageBitmap(bitmap);
    }

    /**
     * Hands a local match to the other player: hides all prompts, sends button index 3 to the
     * drawer, refreshes scores, switches localPlayerId and resets the processed count. When the
     * interstitial shows, the drawer switches to the new player, updates and resets its camera.
     */
    protected void handoverClicked() {
        hidePrompt();
        hideHandoverPrompt();
        hideKeyboard();
        game.buttonClicked(3);
        setScores();
        localPlayerId = currentMatch.getCurrentPlayer() == 0 ? currentMatch.getPlayerId0() : currentMatch.getPlayerId1();
        setMatchNotProcessed();
        Timber.d("%s handoverClicked, updateGameObject", "CB_GAME");
        showInterstitial(currentMatch.getCurrentPlayerAlias(), di -> {
            game.setMyPlayer(currentMatch.getCurrentPlayer());
            game.updateGameObject(currentMatch, false, null, false);
            game.initCamera();
        });
    }

    /**
     * Full-screen handover screen that cannot be cancelled, showing a random line from
     * interstitialTexts, which must be non-empty. Tapping start runs handleNewRound and refreshes
     * the header, which sees the round as new because handoverClicked reset the processed count.
     */
    protected void showInterstitial(String alias, DialogInterface.OnShowListener onShowListener) {
        Random rand = new Random();
        final Dialog interstitial = new AppCompatDialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        interstitial.requestWindowFeature(Window.FEATURE_NO_TITLE);
        interstitial.setContentView(R.layout.layout_alert_localchange);
        interstitial.setCancelable(false);

        ((TextView) interstitial.findViewById(R.id.player_text)).setText(getString(R.string.your_turn_s, alias));

        ((TextView) interstitial.findViewById(R.id.start_match_text)).setText(interstitialTexts[rand.nextInt(interstitialTexts.length)]);

        interstitial.findViewById(R.id.start_match).setOnClickListener((View v) -> {
            Timber.d("%s handleNewRound in showInterstitial", "CB_GAME");
            handleNewRound();
            updateHeaderStatus();
            interstitial.dismiss();
        });
        if (interstitial.getWindow() != null) {
            interstitial.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            interstitial.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        interstitial.setOnShowListener(onShowListener);
        if (!isFinishing()) {
            interstitial.show();
        }
    }

    /**
     * Hides the clue at once and slides the handover prompt out, unless it is already hiding.
     */
    public void hideHandoverPrompt() {
        if (isHandoverShown() && !promptHandoverHideAnimationRunning) {
            handOverClueContainer.setVisibility(View.GONE);
            handOverPrompt.startAnimation(handoverPromptHideAnimation);
        }
    }

    /**
     * Counts a prompt that is still sliding out as shown.
     */
    @Override
    public boolean isHandoverShown() {
        return handOverPrompt.getVisibility() == View.VISIBLE;
    }

    /**
     * Clears the keyboard, prompt and bottom clue, then shows the handover prompt; a held clue is
     * shown with the unlock sound and consumed.
     */
    public void showHandoverPrompt() {
        hideKeyboard();
        hidePrompt();
        bottomClueContainer.setVisibility(View.GONE);
        if (!isHandoverShown() || promptHandoverHideAnimationRunning) {
            handOverPrompt.clearAnimation();
            promptHandoverHideAnimationRunning = false;
            if (currentClue != null) {
                handOverClue.setText(currentClue);
                handOverClueContainer.setVisibility(View.VISIBLE);
                SoundHelper.play(CrossBossSound.UNLOCK_CLUE_POPUP);
                currentClue = null;
            }
            handOverPrompt.setVisibility(View.VISIBLE);
            handOverPrompt.startAnimation(promptShowAnimation);
        }
    }

    /**
     * Board offset as fractions of display height: a 300 px prompt on a 2400 px display gives
     * 0.125, plus the keyboard clue container height when hasPromptClue is true.
     */
    private void moveBoardUp(boolean hasPromptClue) {
        if (game != null && prompt.getVisibility() == View.VISIBLE) {
            float promptHeightFromWidthPercent = prompt.getHeight() / (float) displaySize.y;
            if (hasPromptClue) {
                float clueHeightFromWidthPercent = keyboardClueContainer.getHeight() / (float) getDisplaySize().y;
                game.setFocusDownOffsetPercent(promptHeightFromWidthPercent + clueHeightFromWidthPercent);
            } else {
                game.setFocusDownOffsetPercent(promptHeightFromWidthPercent);
            }
        }
    }

    /**
     * Hides the keyboard and shows the prompt if hidden or hiding; the board offset is recomputed
     * on every call, even when the prompt was already shown.
     */
    public void prompt() {
        hideKeyboard();
        if (prompt.getVisibility() == View.GONE || promptHideAnimationRunning) {
            prompt.clearAnimation();
            promptHideAnimationRunning = false;
            prompt.setVisibility(View.VISIBLE);
            startPromptShowAnimation();
        }
        moveBoardUp(true);
    }

    /**
     * Online matches hide the bottom clue; a held clue makes the prompt bounce in with the unlock
     * sound and is consumed.
     */
    private void startPromptShowAnimation() {
        if (!currentMatch.isOffline()) {
            bottomClueContainer.setVisibility(View.GONE);
        }
        if (currentClue == null) {
            prompt.startAnimation(promptShowAnimation);
        } else {
            prompt.startAnimation(bouncyPromptShowAnimation);
            SoundHelper.play(CrossBossSound.UNLOCK_CLUE_POPUP);
            currentClue = null;
        }
    }

    /**
     * A trial account is offered an upgrade instead of chat; an opponent on a trial account gets
     * an info dialog; otherwise the chat opens with this player's slot and the match.
     */
    public void openChat() {
        if (prefs.isTrialAccount()) {
            dialogHelper.showConfirmDialog(getString(R.string.chat_disabled_trial), R.string.upgrade_trial, R.string.not_now, dialog -> {
                CreateFullAccountActivity_.intent(this).start();
                dialog.dismiss();
            });
            return;
        }
        // && binds tighter than ||: chat is blocked if player 0 is trial and the viewer is player
        // 1, or player 1 is trial and the viewer is player 0.
        if (currentMatch.isTrial0() && !currentMatch.isPlayer0(getCurrentPlayerId(currentMatch)) || currentMatch.isTrial1() && currentMatch.isPlayer0(getCurrentPlayerId(currentMatch))) {
            dialogHelper.showInfoDialog(null, getString(R.string.chat_disabled_trial_opponent), getString(R.string.ok), null);
            return;
        }
        ChatActivity_.intent(this).myPlayer(currentMatch.getPlayerIndex(getCurrentPlayerId(currentMatch))).match(currentMatch).start();
    }

    /**
     * Deletes on the server and in the local database and clears the local-match flag; a database
     * error is only logged.
     */
    public void deleteMatch() {
        if (currentMatch != null) {
            matchService.deleteMatch(currentMatch.getId());
            try {
                dbContentProvider.getMatchDao().deleteById(currentMatch.getId());
            } catch (SQLException e) {
                Timber.e(e);
            }
            prefs.setHasLocalMatch(false);
        }
    }

    /**
     * Finds the match waiting for a downloaded crossword; returns null for an empty match id, the
     * -1 crossword id or a database error.
     */
    public static Match onCrosswordLoaded(String matchId, long crosswordId, MatchDao matchDao) {
        if (TextUtils.isEmpty(matchId)) {
            Timber.e("%s no match waiting for downloaded crossword: id = %s", "CB_GAME", crosswordId);
            return null;
        }
        if (crosswordId == -1) {
            Timber.e("%s No crossword id", "CB_API");
            return null;
        }
        try {
            return matchDao.getByIdAndCrosswordId(matchId, crosswordId);
        } catch (SQLException e) {
            Timber.e(e, "%s", "CB_API");
            return null;
        }
    }

    /**
     * Opens the match if its crossword is on disk; if it is still downloading it waits for the
     * load broadcast, and otherwise requests the download.
     */
    protected void downloadCrossword(Match match) {
        if (isFinishing()) {
            return;
        }
        if (crosswordFilesHelper.hasCrossword(match)) {
            startMatch(match);
            return;
        }
        if (client.isLoadingCrossword(match.getCrossword())) {
            Timber.d("%s waiting for crossword id = %s, cancelling request", "CB_GAME", match.getCrossword());
            return;
        }
        matchService.getCrossword(match);
    }

    /**
     * Closes this activity first, then either reports an unsupported language or opens the match
     * in a new game activity flagged as local.
     */
    protected void startMatch(Match match) {
        finish();
        Timber.d("%s GameActivity_.intent: %s", "CB_GAME", match.getId());
        if (Language.getById(match.getLanguage()) == null) {
            dialogHelper.showOkDialog(getString(R.string.unsupported_language, match.getLanguage()), this::finish);
            return;
        }
        GameActivity_.intent(this).currentMatch(match).isLocal(true).start();
    }

    /**
     * Deletes the crossword's folder under the app files directory and closes the game.
     */
    @Override
    public void processBrokenCrosswordFile(long crosswordId) {
        File xwFolder = new File(getFilesDir(), String.valueOf(crosswordId));
        Timber.e("%s Error opening crossword matchId = %s", "CB_GAME", currentMatch.getId());
        crosswordFilesHelper.deleteCrosswordDirs(Collections.singleton(xwFolder));
        finish();
    }

    /**
     * Reads crossword.txt from the folder named after the crossword id with the client's JSON
     * mapper; an empty grid is handled as a broken file. A parse error is only logged and the
     * folder is returned with the crossword left as before.
     */
    private File getCurrentCrossword() {
        File xwFolder = new File(getFilesDir(), String.valueOf(currentMatch.getCrossword()));
        try {
            File xwText = new File(xwFolder, "crossword.txt");
            crossword = client.getObjectMapper().readValue(xwText, Crossword.class);
            if (crossword.getGrid().isEmpty()) {
                processBrokenCrosswordFile(currentMatch.getCrossword());
            }
        } catch (Exception e) {
            Timber.e(e, "%s Error opening crossword matchId = %s", "CB_GAME", currentMatch.getId());
        }
        return xwFolder;
    }

    /**
     * Deprecated client and missing login or player id log out and return to the splash screen;
     * every other error is only logged.
     */
    void errorReceiver(Intent intent) {
        int code = BroadcastHelper.getErrorCode(intent);
        CrossBossError error = CrossBossError.getByCode(code);
        switch (error) {
            case DEPRECATED_CLIENT_VERSION_ERROR:
            case PLAYER_NOT_LOGGED_IN:
            case NO_PLAYER_ID_FOUND:
                client.logout();
                SplashActivity_.intent(this).start();
                break;
            default:
                Timber.e("Error: %s, errorCode: %s", BroadcastHelper.getErrorMessage(intent), code);
                break;
        }
    }

    void universalErrorReceiver(Intent intent) {
        dialogHelper.showErrorDialog(BroadcastHelper.getErrorMessage(intent));
    }

    /**
     * The id extra defaults to -1, so only ids of 0 or more load an achievement.
     */
    protected void achievementsChanged(Intent intent) {
        Long achievementId = intent.getLongExtra("id", -1);
        if (achievementId > -1) {
            loadNewAchievementData(achievementId);
        }
    }

    /**
     * Opens the ad URL from the extras in a web view activity.
     */
    protected void showAdView(Intent intent) {
        String url = intent.getStringExtra("url");
        WebViewActivity_.intent(this).url(url).start();
    }

    /**
     * Shows only achievements that exist and were not shown before.
     */
    protected void loadNewAchievementData(long achievementId) {
        Achievement achievement = achievementHelper.getAchievement(achievementId);
        if (achievement != null && !achievementHelper.isAchievementShown(achievementId)) {
            showAchievementDialog(achievement);
        }
    }

    /**
     * Closes the achievement dialog after its 5-second display unless the activity is closing.
     */
    private final Runnable achievementDialogRunnable = () -> {
        if (achievementDialog != null && !isFinishing()) {
            achievementDialog.dismiss();
        }
    };

    /**
     * Built once and ignored while showing; the medal loads only when an image is set, then the
     * dialog is marked shown and closes itself after 5 seconds.
     */
    public void showAchievementDialog(Achievement achievement) {
        if (achievementDialog == null) {
            achievementDialog = new Dialog(this);
            achievementDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (achievementDialog.getWindow() != null) {
                achievementDialog.getWindow().setWindowAnimations(R.style.DialogAnimationStyle);
            }
            achievementDialog.setContentView(R.layout.layout_alert_achievement);
            achievementDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            achievementDialog.setOnDismissListener(dialog -> {
                handler.removeCallbacks(achievementDialogRunnable);
            });
        }
        if (achievementDialog.isShowing()) {
            return;
        }
        ImageView medalImage = achievementDialog.findViewById(R.id.medalImage);
        if (achievement.getImage() != null && !achievement.getImage().isEmpty()) {
            UiUtils.loadImageFromAssets(this, medalImage, achievement.getMedal());
        }
        TextView title = achievementDialog.findViewById(R.id.title);
        title.setText(getString(R.string.s_p, achievement.getTitle() + " - " + achievement.getPoints()));

        TextView content = achievementDialog.findViewById(R.id.content);
        content.setText(achievement.getDone());
        if (!isFinishing()) {
            achievementDialog.show();
            achievementHelper.setShownAchievement(achievement.getId());
            handler.postDelayed(achievementDialogRunnable, 5000);
        }
    }

    /**
     * Current display size in pixels, read on each call.
     */
    private Point getDisplaySize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * A spinner replaces the back button while a move is sent; onReceiveMatchInfo restores it.
     */
    protected void blockBackButton() {
        if (isFinishing()) {
            return;
        }
        backButton.setVisibility(View.INVISIBLE);
        loadingSpinner.setVisibility(View.VISIBLE);
    }

    protected void unblockBackButton() {
        backButton.setVisibility(View.VISIBLE);
        loadingSpinner.setVisibility(View.INVISIBLE);
    }

    /**
     * Confirming finishes the word despite empty letters; declining only closes the dialog.
     */
    @Override
    public void proceedWithEmptyLetters() {
        dialogHelper.showConfirmDialog(getString(R.string.incomplete_word_confirmation), R.string.ok, R.string.no, new ConfirmDialogListener() {
            @Override
            public void ok(Dialog dialog) {
                game.onInputDoneKey();
                dialog.dismiss();
            }

            @Override
            public void no(Dialog dialog) {
                dialog.dismiss();
            }
        }, null);
    }

    @Override
    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    /**
     * Returns null; no login callback is offered here.
     */
    @Override
    public FacebookCallback<LoginResult> getFbCallback() {
        return null;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Sharing finished: send or defer the victory event.
     */
    @Override
    public void onShared() {
        onVictoryShared();
    }

    protected void showRatingDialog(Intent intent) {
        createRatingDialog();
    }

    /**
     * Builds three linked dialogs once until the rate dialog is cancelled. Positive answers lead
     * to the store dialog, negative ones record a decline and open the mail dialog, and closing
     * records a dismiss; rating is then switched off on the client.
     */
    protected void createRatingDialog() {
        if (rateDialog != null) {
            return;
        }
        rateDialog = new Dialog(this);
        rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rateDialog.setContentView(R.layout.layout_alert_rate);
        rateDialog.setCanceledOnTouchOutside(false);
        rateDialog.setOnCancelListener((DialogInterface di) -> {
            rateDialog = null;
        });

        mailDialog = new Dialog(this);
        mailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mailDialog.setContentView(R.layout.layout_alert_mail);
        mailDialog.setCanceledOnTouchOutside(false);

        mailDialog.findViewById(R.id.dialog_positive).setOnClickListener((View v) -> {
            mailDialog.cancel();
            mailDialog = null;
            // Mail to support with a preset subject and the device info appended to the body,
            // through a chooser.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getString(R.string.support_mail), null));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.unhappy));
            emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.mail_improve) + deviceHelper.getDeviceInfo(BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE));
            startActivity(Intent.createChooser(emailIntent, getString(R.string.send_email)));
        });
        mailDialog.findViewById(R.id.dialog_negative).setOnClickListener((View v) -> {
            mailDialog.cancel();
            mailDialog = null;
        });

        getRateDialog = new Dialog(this);
        getRateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getRateDialog.setContentView(R.layout.layout_get_rate_dialog);
        getRateDialog.setCanceledOnTouchOutside(false);
        // Accepting records the answer and opens the app's store page.
        getRateDialog.findViewById(R.id.dialog_positive).setOnClickListener((View v) -> {
            accountService.ratingResponse("accept");
            getRateDialog.cancel();
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("market://details?id=com.lorremex.crossboss.android"));
            startActivity(i);
        });

        getRateDialog.findViewById(R.id.cross_image).setOnClickListener((View v) -> {
            accountService.ratingResponse("dismiss");
            getRateDialog.cancel();
        });
        rateDialog.findViewById(R.id.cross_image).setOnClickListener((View v) -> {
            accountService.ratingResponse("dismiss");
            rateDialog.cancel();
        });

        rateDialog.findViewById(R.id.positive_btn).setOnClickListener((View v) -> {
            rateDialog.cancel();
            getRateDialog.show();
        });
        rateDialog.findViewById(R.id.dialog_positive).setOnClickListener((View v) -> {
            rateDialog.cancel();
            getRateDialog.show();
        });

        rateDialog.findViewById(R.id.negative_btn).setOnClickListener((View v) -> {
            accountService.ratingResponse("decline");
            rateDialog.cancel();
            mailDialog.show();
        });
        rateDialog.findViewById(R.id.dialog_negative).setOnClickListener((View v) -> {
            accountService.ratingResponse("decline");
            rateDialog.cancel();
            mailDialog.show();
        });
        rateDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The rate dialog is sized to wrap its content; these parameters are then copied onto the
        // mail and store dialogs.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(rateDialog.getWindow().getAttributes());

        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        rateDialog.getWindow().setAttributes(layoutParams);
        rateDialog.show();

        mailDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        layoutParams.copyFrom(mailDialog.getWindow().getAttributes());
        mailDialog.getWindow().setAttributes(layoutParams);

        getRateDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getRateDialog.getWindow().setAttributes(layoutParams);

        client.setShouldShowRating(false);
    }
}
