/*
 * Main game screen. A bottom navigation bar swaps one fragment at a time into the container, and
 * the activity reacts to server and local events by showing invite and rating dialogs, updating
 * the achievement badge and opening matches. Opening a match runs from goToMatch(String) through
 * goToMatch() and downloadCrosswordAndOpenMatch to startMatch. openingMatchId keeps only one
 * opening pending until the match list is loaded, and onCrosswordLoaded resumes the path when a
 * crossword had to be downloaded. The fields matchId and fragment hold requests acted on later in
 * onResume or socketConnected, and onPause empties the synchronized dialogs and shownInvites
 * lists. Facebook login is checked once views exist, and login results reach the callback manager
 * through onActivityResult.
 */
package com.lorremex.crossboss.android.ui.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lorremex.crossboss.android.BuildConfig;
import com.lorremex.crossboss.android.CrossBossApplication;
import com.lorremex.crossboss.android.GameActivity;
import com.lorremex.crossboss.android.GameActivity_;
import com.lorremex.crossboss.android.MatchType;
import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.db.DBContentProvider;
import com.lorremex.crossboss.android.helper.BroadcastHelper;
import com.lorremex.crossboss.android.helper.DeviceHelper;
import com.lorremex.crossboss.android.helper.LanguageHelper;
import com.lorremex.crossboss.android.helper.PermissionResolver;
import com.lorremex.crossboss.android.helper.PlayerLoginType;
import com.lorremex.crossboss.android.helper.game.CrosswordFilesHelper;
import com.lorremex.crossboss.android.helper.social.FbHelper;
import com.lorremex.crossboss.android.locale.Language;
import com.lorremex.crossboss.android.net.NotificationHelper;
import com.lorremex.crossboss.android.ui.adapters.PurchasePanel;
import com.lorremex.crossboss.android.ui.fragments.FragmentInfo;
import com.lorremex.crossboss.android.ui.fragments.achievement.AchievementsFragment_;
import com.lorremex.crossboss.android.ui.fragments.local.LocalGameExistsFragment_;
import com.lorremex.crossboss.android.ui.fragments.local.LocalGameFragment_;
import com.lorremex.crossboss.android.ui.fragments.match.MatchesFragment_;
import com.lorremex.crossboss.android.ui.fragments.settings.SettingsFragment;
import com.lorremex.crossboss.android.ui.fragments.settings.SettingsFragment_;
import com.lorremex.crossboss.android.ui.fragments.statistics.StatisticsFragment_;
import com.lorremex.crossboss.android.ui.fragments.statistics.StatisticsNotBoughtFragment_;
import com.lorremex.crossboss.api.CrossBossClient;
import com.lorremex.crossboss.api.CrossBossError;
import com.lorremex.crossboss.api.service.AccountService;
import com.lorremex.crossboss.api.service.AchievementService;
import com.lorremex.crossboss.api.service.ChatService;
import com.lorremex.crossboss.api.service.LoginService;
import com.lorremex.crossboss.api.service.MatchService;
import com.lorremex.crossboss.entity.Achievement;
import com.lorremex.crossboss.entity.Match;
import com.lorremex.crossboss.entity.Player;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

import timber.log.Timber;

public class MainActivity extends BasePurchaseActivity implements FbHelper.FbCallback {

    /**
     * Invite dialogs currently on screen. All access synchronizes on the list itself. A dialog is
     * added only after it is shown, removed by its own accept or decline handler, and every
     * showing entry is dismissed and the list cleared in onPause.
     */
    private final ArrayList<Dialog> dialogs = new ArrayList<>();

    protected DeviceHelper deviceHelper;
    PurchasePanel purchasePanel;
    CrossBossApplication application;
    AchievementService achievementService;
    MatchService matchService;
    DBContentProvider dbContentProvider;
    LoginService loginService;
    AccountService accountService;
    ChatService chatService;
    CrosswordFilesHelper crosswordFilesHelper;
    /**
     * Non-null while a rating prompt exists, so createRatingDialog treats it as the already-shown
     * flag. Its cancel listener sets it back to null, which lets a later call build a fresh set of
     * dialogs.
     */
    private Dialog rateDialog;
    private Dialog getRateDialog;
    private Dialog mailDialog;
    /**
     * Created in onCreate and handed out by getCallbackManager; onActivityResult forwards every
     * result to it so Facebook login results arrive.
     */
    private CallbackManager callbackManager;
    @Override
    public PurchasePanel getPurchasePanel() {
        // Logs which panel instance is handed out under the CB_BILLING tag, which helps match
        // billing logs to a particular activity.
        Timber.tag("CB_BILLING").d("Getting purchase panel %s", purchasePanel);
        return purchasePanel;
    }

    @Override
    public void onShared() {

    }

    /*
    Class fields
     */
    int lastPosition = -1;

    /**
     * A value of "billing" makes onResume clear it and open the shop tab; no other value is acted
     * on here.
     */
    String fragment = "";
    /**
     * Match id from a push. It is loaded by onResume when the client is connected and
     * authenticated, or else by socketConnected, and reset to "" afterwards so it is handled once.
     */
    String matchId = "";
    /**
     * Ids of matches whose invite dialog is up, so the same invitation is not shown twice; ids
     * leave on accept, decline or onPause.
     */
    private final ArrayList<String> shownInvites = new ArrayList<>();
    /**
     * Non-empty while a match opening is pending. goToMatch(String) refuses new ids until
     * goToMatch() sets it back to null.
     */
    private String openingMatchId = null;

    /*
     * LIFE CYCLE
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Created before the Facebook checks in afterViews, so getCallbackManager never hands out
        // null once the activity is running.
        callbackManager = CallbackManager.Factory.create();
        initBottomNavigationBar();
        // On a new activity lastPosition still holds -1, so the match list becomes the first tab
        // shown.
        if (lastPosition == -1) {
            navigateToMenuItem(FragmentInfo.MATCH_LIST);
        }
        achievementHelper.saveAchievements();
        if (prefs.isFirstLaunch()) {
            // The flag is cleared before the dialog, so the default-language notice appears only
            // on the first launch.
            prefs.setFirstLaunch(false);

            showInfoDialog(
                    R.string.default_language,
                    getString(R.string.language_name),
                    prefs.getRegion().getUpperCode());
        }
        initActionBar();
    }

    private void initBottomNavigationBar() {
        BottomNavigationView navigation = findViewById(R.id.bottom_navigation);
        // The listener checks the item itself and then returns false, so the view does not apply
        // its own selection. navigateToMenuItem also checks the entry by index, which keeps the
        // bar correct when tabs change from code, as in goToShop.
        navigation.setOnNavigationItemSelectedListener(
                menuItem -> {
                    menuItem.setChecked(true);
                    // Menu ids with no matching FragmentInfo are ignored, and the visible tab
                    // stays as it was.
                    FragmentInfo fragmentInfo = FragmentInfo.getById(menuItem.getItemId());
                    if (fragmentInfo != null) {
                        navigateToMenuItem(fragmentInfo);
                    }
                    return false;
                });
        // Treats the first child of the navigation view as its menu view, then strips padding from
        // each item's large label so the text is not shifted.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) navigation.getChildAt(0);
        for (int i = 0; i < menuView.getChildCount(); i++) {
            BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(i);

            View view = itemView.findViewById(com.google.android.material.R.id.navigation_bar_item_large_label_view);
            if (view instanceof TextView) {
                view.setPadding(0, 0, 0, 0);

            }
        }
    }

    protected void setAchievementBadge(int countText) {
        BottomNavigationView navigation = findViewById(R.id.bottom_navigation);
        // A zero or negative count removes any existing badge and returns early.
        if (countText <= 0) {
            navigation.removeBadge(R.id.action_achievements);
            return;
        }

        // Reuses the existing badge on the achievements item or creates one, then shows the count
        // on a red background.
        BadgeDrawable badge = navigation.getOrCreateBadge(R.id.action_achievements);
        badge.setBackgroundColor(getResources().getColor(R.color.cb_red));
        badge.setNumber(countText);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent() calls see the newest launch intent
        // rather than the one that created the activity.
        setIntent(intent);
    }

    @Override
    protected void afterViews() {
        // The web view is requested only for an authenticated client. It sends the language id
        // from prefs, the OS release, the app version code and the login type.
        if (client.isAuthenticated()) {

            int language = LanguageHelper.getLanguageId(prefs);

            accountService.getWebView(language, Build.VERSION.RELEASE, BuildConfig.VERSION_CODE, PlayerLoginType.getLoginType(prefs, false));
        }
        initLoadingDialog();
        checkFacebook();
    }

    protected void checkFacebook() {
        // Applies only to players who logged in with Facebook. Other players skip every token
        // check.
        if (!prefs.isFacebookLogin()) {
            return;
        }

        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // With no token at all, the old session is logged out and a fresh login is started with
        // this activity as the FbCallback. The result then flows back through getCallbackManager
        // and getFbCallback.
        if (accessToken == null) {
            Timber.e("AccessToken is null");
            FbHelper.logout();
            FbHelper.login(this);
        } else if (accessToken.isExpired()) {
            Timber.e("AccessToken is expired");
            // An expired token is refreshed in the background. Success and failure are only
            // logged, and nothing else waits for the result.
            AccessToken.refreshCurrentAccessTokenAsync(new AccessToken.AccessTokenRefreshCallback() {
                @Override
                public void OnTokenRefreshed(AccessToken accessToken) {
                    Timber.d("FB token refreshed");
                }

                @Override
                public void OnTokenRefreshFailed(FacebookException exception) {
                    Timber.e(exception);
                }
            });
        } else {
            Timber.d("%s Facebook AccessToken is valid. Expires: %s, last refresh: %s", "CB_API", accessToken.getExpires(), accessToken.getLastRefresh());
        }
    }

    /**
     * Method shows Dialogs for rating version. One is main dialog - Rate the game, another one is if user press Yes, holded on main
     * Another one is if user press No on main dialog, open mail message to improve. If user press close sign, dialog dismiss
     */
    protected void showRatingDialog(Intent intent) {
        // Dialog building, the foreground check and the duplicate check all happen in
        // createRatingDialog.
        createRatingDialog();

    }

    /**
     * Creating rating dialog
     */
    protected void createRatingDialog() {

        // Both early returns leave the client's rating flag untouched, because it is cleared only
        // after the prompt is shown.
        if (!isInForeground) {
            return;
        }
        // if rate dialog already  shown, no need to recreate it
        if (rateDialog != null) {
            return;
        }
        // Three dialogs are built together. Yes on the rate prompt leads to the store dialog,
        // whose positive button sends "accept" and opens the store page. No sends "decline" and
        // opens the mail dialog. Either cross sends "dismiss".
        rateDialog = new Dialog(this);
        rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rateDialog.setContentView(R.layout.layout_alert_rate);
        rateDialog.setCanceledOnTouchOutside(false);
        // Dialog.cancel() also runs this listener, so the button handlers that cancel the prompt
        // reset rateDialog to null as well.
        rateDialog.setOnCancelListener(dialog -> rateDialog = null);

        mailDialog = new Dialog(this);
        mailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mailDialog.setContentView(R.layout.layout_alert_mail);
        mailDialog.setCanceledOnTouchOutside(false);
        // Closes the mail dialog and opens a mail chooser addressed to the support address. The
        // body is the improvement text followed by device info built from the app version name and
        // code.
        mailDialog.findViewById(R.id.dialog_positive).setOnClickListener(v -> {
            mailDialog.cancel();
            mailDialog = null;
            Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", getString(R.string.support_mail), null));
            i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.unhappy));
            i.putExtra(Intent.EXTRA_TEXT,
                    getString(R.string.mail_improve) + deviceHelper.getDeviceInfo(BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE));

            startActivity(Intent.createChooser(i,
                    getString(R.string.send_email)));
        });

        mailDialog.findViewById(R.id.dialog_negative).setOnClickListener(v -> {
            // mailDialog can already be null here if the positive button cleared it first.
            if (mailDialog != null) {
                mailDialog.cancel();
                mailDialog = null;
            }
        });

        getRateDialog = new Dialog(this);
        getRateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getRateDialog.setContentView(R.layout.layout_get_rate_dialog);
        getRateDialog.setCanceledOnTouchOutside(false);
        getRateDialog.findViewById(R.id.dialog_positive).setOnClickListener(v -> {
            accountService.ratingResponse("accept");
            getRateDialog.cancel();
            Intent i = new Intent(Intent.ACTION_VIEW);
            // Opens the game's page through the market scheme, which the device's store app
            // handles.
            i.setData(Uri.parse("market://details?id=com.lorremex.crossboss.android"));
            startActivity(i);
        });
        getRateDialog.findViewById(R.id.cross_image).setOnClickListener(v -> {
            accountService.ratingResponse("dismiss");
            getRateDialog.cancel();
        });
        rateDialog.findViewById(R.id.cross_image).setOnClickListener(v -> {
            accountService.ratingResponse("dismiss");
            rateDialog.cancel();
        });
        // The positive_btn and dialog_positive views are wired the same way, so either one moves
        // from the prompt to the store dialog.
        rateDialog.findViewById(R.id.positive_btn).setOnClickListener(v -> {
            rateDialog.cancel();
            getRateDialog.show();
        });
        rateDialog.findViewById(R.id.dialog_positive).setOnClickListener(v -> {
            rateDialog.cancel();
            getRateDialog.show();
        });
        // The negative_btn and dialog_negative views both record "decline" before switching to the
        // mail dialog.
        rateDialog.findViewById(R.id.negative_btn).setOnClickListener(v -> {
            accountService.ratingResponse("decline");
            rateDialog.cancel();
            mailDialog.show();
        });
        rateDialog.findViewById(R.id.dialog_negative).setOnClickListener(v -> {
            accountService.ratingResponse("decline");
            rateDialog.cancel();
            mailDialog.show();
        });
        rateDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // The size is set to WRAP_CONTENT on a copy of the prompt's window attributes before they
        // are applied to the prompt.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(rateDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        rateDialog.getWindow().setAttributes(lp);

        // Only the prompt is shown now. The mail and store dialogs are styled below and shown
        // later from the button handlers.
        rateDialog.show();

        mailDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The same params object is reused. It is refreshed from the mail dialog's own attributes
        // before being applied there, and the store dialog then receives it as it stands.
        lp.copyFrom(mailDialog.getWindow().getAttributes());

        mailDialog.getWindow().setAttributes(lp);

        getRateDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getRateDialog.getWindow().setAttributes(lp);
        // Tells the client a prompt has been shown, so its should-show-rating flag no longer asks
        // for one.
        client.setShouldShowRating(false);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Dismissing and forgetting every invite dialog here, together with clearing shownInvites
        // below, lets invitations still in the database be shown again later, for example by
        // checkForChanges.
        synchronized (dialogs) {
            for (Dialog d : dialogs) {
                if (d != null && d.isShowing()) {
                    d.dismiss();
                }
            }
            dialogs.clear();
        }
        synchronized (shownInvites) {
            shownInvites.clear();
        }
    }

    /*
     * CLIENT
     */

    protected void socketConnected() {
        // -1 means no player id is stored. The pending push match id is kept until a later call
        // finds one.
        if (prefs.getPlayerId() == -1) {
            return;
        }
        if (!TextUtils.isEmpty(matchId)) {
            Timber.d("%s load match from push onConnect", "CB_GAME");
            // matchId is cleared right after loading, so a push match opens at most once, whether
            // from here or from onResume.
            loadPushMatch();
            matchId = "";
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the client is not ready, matchId is kept and socketConnected loads it after the
        // connection comes up.
        if (!TextUtils.isEmpty(matchId) && client.isConnected() && client.isAuthenticated()) {
            Timber.d("%s load match from push onResume", "CB_GAME");
            loadPushMatch();
            matchId = "";
        }
        if ("billing".equals(fragment)) {
            fragment = "";
            // fragment is reset before navigating, so the shop opens only on the first resume
            // after the request.
            goToShop();
        }

        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent().setAction("crossboss.KILL_SWITCH").putExtra("type", "game"));
        // A live, authenticated client refreshes matches, chat history after the last message id
        // stored for this player, and achievements from the server. Otherwise the local database
        // is checked for invites and a local match.
        if (client.isConnected() && client.isAuthenticated()) {
            matchService.getMatchList();
            long lastMessageId = dbContentProvider.getChatDao().getPlayerLastMessageId(prefs.getPlayerId(), 0L);
            chatService.getChatHistory(lastMessageId);
            achievementService.getAchievements();
        } else {
            checkForChanges();
        }
        // Removes every notification of the app whenever the main screen returns to the front.
        NotificationHelper.removeAllNotifications(this);
    }

    // ------------------------------- BroadcastReceivers ------------------------------//

    void achievementReceiver() {
        // The badge is recounted from the database on each call.
        loadData();
    }

    protected void loadData() {
        try {
            Language language = prefs.getLanguage();
            // The boolean tells the DAO whether the current language code is "en". Achievements
            // are read for the stored player id.
            List<Achievement> achievements = dbContentProvider.getAchievementDao().getPlayerAchievements(
                    prefs.getPlayerId(), "en".equals(language.getCode()), true);
            int seenCount = prefs.getSeenAchievementCounter();
            // The badge shows achievements not yet seen. With 7 achievements and a seen counter of
            // 5 it shows 2, and with a counter of 7 it shows 0, which removes the badge. A
            // negative counter, or one above the total such as 9, resets the counter to 7 and
            // leaves the badge as it is.
            if (seenCount >= 0 && achievements.size() - seenCount >= 0) {
                setAchievementBadge(achievements.size() - seenCount);
            } else {
                prefs.setSeenAchievementCounter(achievements.size());
            }
        } catch (SQLException | NumberFormatException e) {
            Timber.e(e);
        }
    }

    void matchReceiver(Intent intent) {
        // Re-reads invitations and the local-match flag from the database.
        checkForChanges();
    }

    void killSwitchReceiver(Intent intent) {
        // Skips the restart when the activity is already finishing, so a second broadcast does not
        // start the splash screen twice.
        if (isFinishing()) {
            return;
        }
        SplashActivity_.intent(this).start();
        finish();
    }

    protected void checkForChanges() {
        //check if we have invites
        try {
            // Every stored invitation is passed on, and showInviteDialog skips ids whose dialog is
            // already up.
            List<Match> invitations = dbContentProvider.getMatchDao().getInvitations(prefs.getPlayerId());
            for (Match inv : invitations) {
                showInviteDialog(inv.getId(), inv.getAlias0());
            }

        } catch (SQLException e) {
            Timber.e(e);
        }

        //check if we have local match
        try {
            Match localMatch = dbContentProvider.getMatchDao().getLocalMatch();
            // getFragmentByPosition reads this flag to choose between the existing-game and
            // new-game fragments for the local tab.
            prefs.setHasLocalMatch(localMatch != null);
        } catch (SQLException e) {
            Timber.e(e);
        }
    }

    void invitationReceiver(Intent intent) {
        // The match id and the inviter's alias come from the "id" and "alias" extras of the
        // broadcast.
        showInviteDialog(intent.getStringExtra("id"), intent.getStringExtra("alias"));
    }

    protected void showInviteDialog(String matchId, final String srcAlias) {
        if (isFinishing()) {
            return;
        }
        // The duplicate check and the add happen in one synchronized block, so two callers cannot
        // both pass the check for the same id.
        synchronized (shownInvites) {
            if (shownInvites.contains(matchId)) {
                return;
            }
            shownInvites.add(matchId);
        }

        final Dialog dialog = createPlayerInviteDialog(srcAlias);

        // Accepting frees the id, sends the positive response, and counts a bot match when the
        // inviter is a CrossBot. It then closes and unregisters the dialog, resets matchType to
        // UNDEFINED and asks for the notification permission.
        View.OnClickListener accept = v -> {
            synchronized (shownInvites) {
                shownInvites.remove(matchId);
            }
            matchService.respondInvitation(matchId, true);
            if (Player.isCrossBotName(srcAlias)) {
                trackingManager.trackBotRandomMatching();
            }

            dialog.dismiss();

            synchronized (dialogs) {
                dialogs.remove(dialog);
            }

            matchType = MatchType.UNDEFINED;
            PermissionResolver.checkNotificationPermission(this, prefs, matchType);
        };
        // Declining deletes the local match row before sending the negative response. A failed
        // delete is only logged, and the response is still sent.
        View.OnClickListener decline = v -> {
            synchronized (shownInvites) {
                shownInvites.remove(matchId);
            }
            try {
                dbContentProvider.getMatchDao().deleteById(matchId);
            } catch (SQLException e) {
                Timber.e(e);
            }
            matchService.respondInvitation(matchId, false);
            dialog.dismiss();

            synchronized (dialogs) {
                dialogs.remove(dialog);
            }
        };

        Button positiveButton = dialog.findViewById(R.id.dialog_positive);
        positiveButton.setOnClickListener(accept);
        positiveButton.setText(R.string.yes);

        Button negativeButton = dialog.findViewById(R.id.dialog_negative);
        negativeButton.setOnClickListener(decline);
        negativeButton.setText(R.string.no);

        // Window styling is skipped when the dialog has no window.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // If the activity began finishing during setup, the dialog is neither shown nor
        // registered, and its id stays in shownInvites until onPause clears it.
        if (!isFinishing()) {
            dialog.show();

            synchronized (dialogs) {
                dialogs.add(dialog);
            }
        }
    }

    private Dialog createPlayerInviteDialog(String srcAlias) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog cannot be cancelled, so only the yes and no buttons close it, and each one
        // runs its clean-up.
        dialog.setCancelable(false);
        // Invites from a CrossBot use their own layout without the alias text. Other invites show
        // the inviter's alias in the s_invite string.
        if (Player.isCrossBotName(srcAlias)) {
            dialog.setContentView(R.layout.layout_bot_invite_confirm_dialog);
        } else {
            dialog.setContentView(R.layout.layout_confirm_dialog);

            TextView text = dialog.findViewById(R.id.content_text);
            text.setText(getString(R.string.s_invite, srcAlias));
        }

        return dialog;
    }

    /**
     * Opens the fragment for the given item of the bottom navigation,
     * unless it is already the selected one.
     *
     * @param fragmentInfo item of the bottom navigation
     */
    public void navigateToMenuItem(FragmentInfo fragmentInfo) {
        // Selecting the current tab again does nothing, so its fragment is not rebuilt.
        if (fragmentInfo.getIndex() == lastPosition) {
            return;
        }

        // commitAllowingStateLoss lets the switch run even after the state has been saved, where
        // commit() would throw.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, getFragmentByPosition(fragmentInfo), formFragmentTag(fragmentInfo))
                .commitAllowingStateLoss();

        // The FragmentInfo index serves both as the remembered position and as the menu item
        // position, so the enum order must match the menu order.
        lastPosition = fragmentInfo.getIndex();

        BottomNavigationView navigation = findViewById(R.id.bottom_navigation);
        navigation.getMenu()
                .getItem(fragmentInfo.getIndex())
                .setChecked(true);

    }

    public void replaceLocalGameFragment() {
        // Rebuilds the local tab after the local-match state changes. lastPosition is left alone,
        // so the repeat check in navigateToMenuItem does not block it. Here commit() is used,
        // which throws if the state is already saved.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, getFragmentByPosition(FragmentInfo.LOCAL_MATCH), formFragmentTag(FragmentInfo.LOCAL_MATCH))
                .commit();
    }

    private String formFragmentTag(FragmentInfo fragmentInfo) {
        // For example, STATISTICS gives "menu.fragment.STATISTICS".
        return "menu.fragment." + fragmentInfo.name();
    }

    private Fragment getFragmentByPosition(FragmentInfo fragmentInfo) {
        // A new fragment instance is built on each call. The local and statistics tabs are chosen
        // from prefs and billing state at that moment, and the shop tab is the settings fragment
        // opened on its shop section.
        switch (fragmentInfo) {
            case MATCH_LIST:
                return MatchesFragment_.builder().build();
            case LOCAL_MATCH:
                if (prefs.hasLocalMatch()) {
                    return LocalGameExistsFragment_.builder().build();
                } else {
                    return LocalGameFragment_.builder().build();
                }

            case ACHIEVEMENT_LIST:
                return AchievementsFragment_.builder().build();
            case STATISTICS:
                if (billing.isStatsPurchased()) {
                    return StatisticsFragment_.builder().build();
                } else {
                    return StatisticsNotBoughtFragment_.builder().build();
                }
            case SETTINGS:
                return SettingsFragment_.builder().openShop(false).build();
            case SHOP:
                return SettingsFragment_.builder().openShop(true).build();
            default:
                return MatchesFragment_.builder().build();
        }
    }

    public void goToShop() {
        // Does nothing when the shop tab is already the current one.
        navigateToMenuItem(FragmentInfo.SHOP);
    }

    /*
     * ACTIONS
     */

    public void goToMatch(String matchId) {
        Timber.d("%s match opening %s, // %s // %s", "CB_GAME", matchId, openingMatchId, Thread.currentThread());
        // Only one opening runs at a time. A second id is dropped, not queued, while one is
        // pending.
        if (!TextUtils.isEmpty(openingMatchId)) {
            Timber.d("%s waiting for previous match opening: %s", "CB_GAME", openingMatchId);
            return;
        }
        openingMatchId = matchId;
        Timber.d("%s match opening set opening = %s // %s", "CB_GAME", matchId, Thread.currentThread());
        goToMatch();
    }

    public void goToMatch() {

        // Resumes a pending opening. Nothing happens when none is pending.
        if (TextUtils.isEmpty(openingMatchId)) {
            return;
        }

        // wait until the match list is loaded
        if (!CrossBossClient.isMatchesLoaded()) {
            showLoadingDialog();
            return;
        }

        dismissLoadingDialog();

        Match invitation = null;
        try {
            invitation = dbContentProvider.getMatchDao().getById(openingMatchId);
        } catch (SQLException e) {
            Timber.e(e);
        }
        Timber.d("%s reset match opening set opening = %s ", "CB_GAME", openingMatchId);
        // Cleared before the status check, so a match that is missing or not eligible does not
        // block later openings.
        openingMatchId = null;
        // Only matches found in the local database with a status other than 0 and 1 go on to open.
        if (invitation != null && invitation.getStatus() != 0 &&
                invitation.getStatus() != 1) {
            Timber.d("%s starting match: %s vs %s", "CB_GAME", invitation.getAlias0(), invitation.getAlias1());
            Timber.d("%s crossword id: %s", "CB_GAME", invitation.getCrossword());
            downloadCrosswordAndOpenMatch(invitation);
        }
    }

    void onCrosswordLoaded(Intent intent) {
        // The loading dialog is dismissed even when no match is found for the crossword.
        dismissLoadingDialog();
        // -1 is used when the intent has no crosswordId extra. GameActivity.onCrosswordLoaded
        // resolves the match from the match id and the crossword id.
        long crosswordId = intent.getLongExtra("crosswordId", -1);
        String matchId = intent.getStringExtra("matchId");

        Match match = GameActivity.onCrosswordLoaded(matchId, crosswordId, dbContentProvider.getMatchDao());
        if (match == null) {
            Timber.e("%s no match found for downloaded crossword: id = %s, match_id = %s", "CB_GAME", crosswordId, matchId);
            return;
        }

        startMatch(match);
    }

    void onPurchaseConsumed(Intent intent) {
        String productId = intent.getStringExtra("productId");
        Timber.tag("CB_BILLING").d("onConsumed toast for %s", this);
        // Shows the consumed product id in a long toast, and logs which activity instance shows
        // it.
        Toast.makeText(this, "Consumed: " + productId, Toast.LENGTH_LONG).show();
    }

    void onPurchaseNotConsumed(Intent intent) {
        String productId = intent.getStringExtra("productId");
        Toast.makeText(this, "Not consumed: " + productId, Toast.LENGTH_LONG).show();
    }

    protected void downloadCrosswordAndOpenMatch(Match match) {
        // A crossword already stored opens the match at once. Otherwise the loading dialog is
        // shown and the download is requested, and onCrosswordLoaded later dismisses the dialog
        // and starts the match.
        if (crosswordFilesHelper.hasCrossword(match)) {
            startMatch(match);
        } else {
            showLoadingDialog();

            // if crosswordJson is currently downloading then ignore request
            if (client.isLoadingCrossword(match.getCrossword())) {
                Timber.d("%s Waiting for crossword id = %s, cancelling request", "CB_GAME", match.getCrossword());
                return;
            }

            matchService.getCrossword(match);
        }
    }

    protected void startMatch(Match match) {
        Timber.d("%s GameActivity_.intent: %s", "CB_GAME", match.getId());

        // if not supported language
        if (Language.getById(match.getLanguage()) == null) {
            // Matches whose language id has no Language entry are not opened. The player sees the
            // id in an OK dialog instead.
            dialogHelper.showOkDialog(getString(R.string.unsupported_language, match.getLanguage()), null);
            return;
        }

        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing GameActivity forward instead of
        // stacking a new one.
        GameActivity_.intent(this).currentMatch(match).flags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                .start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Facebook callback manager first, since login results come back
        // to this activity.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        // The result is also passed on only when a SettingsFragment is in the container.
        if (fragment instanceof SettingsFragment) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }

    }
    /**
     * Requests info for the match from a push and opens it
     */
    private void loadPushMatch() {
        if (!TextUtils.isEmpty(matchId)) {
            Timber.d("%s client.getMatchInfo from loadPushMatch %s", "CB_GAME", matchId);
            // The match info is requested first, then goToMatch waits with a loading dialog until
            // the match list is loaded.
            matchService.getMatchInfo(Collections.singletonList(matchId));
            goToMatch(matchId);
        }
    }

    void errorReceiver(Intent intent) {

        int errCode = BroadcastHelper.getErrorCode(intent);
        CrossBossError error = CrossBossError.getByCode(errCode);
        // Login and version errors log the client out and return to the splash screen.
        // Missing-match and status errors reload the match list. Every other code only closes the
        // loading dialog and logs the message.
        switch (error) {
            case PLAYER_NOT_LOGGED_IN:
            case NO_PLAYER_ID_FOUND:
            case DEPRECATED_CLIENT_VERSION_ERROR:
                client.logout();
                SplashActivity_.intent(this).start();
                break;
            case NO_MATCH_FOUND:
            case INCORRECT_MATCH_STATUS:
                matchService.getMatchList();
                break;
            default:
                dismissLoadingDialog();
                String errMsg = BroadcastHelper.getErrorMessage(intent);
                Timber.e("Error code = %s: %s", errCode, errMsg);
                break;
        }
    }

    // ------------------------------- Facebook ------------------------------//


    @Override
    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    @Override
    public FacebookCallback<LoginResult> getFbCallback() {
        // A new callback is built on every call.
        return new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // After a successful login, the user's own graph data is requested with the new
                // token before that token is made current.
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        (json, response) -> {
                            if (json != null) {
                                try {
                                    String userId = json.getString("id");
                                    // An empty user id logs out after a 200 ms delay on the
                                    // handler, and the token is never made current.
                                    if (userId.isEmpty()) {
                                        handler.postDelayed(FbHelper::logout, 200);
                                        return;
                                    }
                                    showLoadingDialog();
                                    Timber.e("AccessToken received");
                                    // registered facebook user, setting this user as current to have access to the data
                                    AccessToken.setCurrentAccessToken(loginResult.getAccessToken());
                                } catch (JSONException e) {
                                    // A reply without an "id" field lands here and is only logged,
                                    // so the token is not made current.
                                    Timber.e(e);
                                }
                            } else {
                                Timber.e("FB onCompleted: json is null");
                            }
                        });
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                Timber.e("%s onCancel FB login", "CB_GAME");
            }

            @Override
            public void onError(FacebookException error) {
                Timber.e(error);
                // Failed Facebook logins are also reported to the tracking manager under "fb".
                trackingManager.trackFailedLogin("fb");
            }
        };
    }

    @Override
    protected int getActionBarLayoutId() {
        return R.layout.action_bar;
    }


    @Override
    public Activity getActivity() {
        // Hands the activity itself to FbHelper.login, where checkFacebook passes it as the
        // callback.
        return this;
    }
}
