/*
 * Base for the new-match picker: it enables or dims the opponent-type buttons from account state
 * and stored matches. Each click stores matchType, runs the notification permission check and
 * starts that flow; onMatchStart replays the flow named by the stored matchType. The random and
 * bot flows ask the match service and show the loading dialog. matchReceiver and onCrosswordLoaded
 * then take the bot match from the database, make sure its crossword file is present and open
 * GameActivity, finishing this screen.
 */
package com.lorremex.crossboss.android.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorremex.crossboss.android.GameActivity;
import com.lorremex.crossboss.android.GameActivity_;
import com.lorremex.crossboss.android.LifecycleHandler;
import com.lorremex.crossboss.android.MatchType;
import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.db.DBContentProvider;
import com.lorremex.crossboss.android.helper.LanguageHelper;
import com.lorremex.crossboss.android.helper.PermissionResolver;
import com.lorremex.crossboss.android.locale.Language;
import com.lorremex.crossboss.api.service.MatchService;
import com.lorremex.crossboss.entity.BotLevel;
import com.lorremex.crossboss.entity.Match;

import java.sql.SQLException;

import timber.log.Timber;

public abstract class BaseNewMatchActivity extends BaseABActivity {

    ImageView latestImage;
    ImageView facebookImage;
    ImageView cbFriendsImage;
    ImageView randomImage;
    ImageView botImage;
    RelativeLayout randomLayout;
    RelativeLayout latestLayout;
    RelativeLayout facebookLayout;
    RelativeLayout friendsLayout;
    View curvedCaption;

    LifecycleHandler lifecycleHandler;

    protected DBContentProvider dbContentProvider;
    protected MatchService matchService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built at creation so the first showLoadingDialog does not have to create it.
        initLoadingDialog();
    }

    /**
     * Facebook needs a Facebook login; latest and friends are dimmed for trial accounts.
     */
    protected void afterViews() {
        initActionBar();
        setupRandomOpponent();

        boolean isTrial = prefs.isTrialAccount();
        enableButton(prefs.isFacebookLogin(), facebookLayout, facebookImage);
        enableButton(!isTrial, latestLayout, latestImage);
        enableButton(!isTrial, friendsLayout, cbFriendsImage);

        setBotIcon();
    }

    /**
     * An empty stored level means none has been chosen and shows the normal bot. A non-empty value
     * must match a BotLevel name, or valueOf throws.
     */
    private void setBotIcon() {
        String botLevelString = prefs.getBotLevel();
        BotLevel level = BotLevel.NORMAL;
        if (!TextUtils.isEmpty(botLevelString)) {
            level = BotLevel.valueOf(botLevelString);
        }
        switch (level) {
            case EASY:
                botImage.setImageResource(R.drawable.crap_bot);
                break;
            case HARD:
                botImage.setImageResource(R.drawable.crush_bot);
                break;
            case NORMAL:
            default:
                botImage.setImageResource(R.drawable.cross_bot);
                break;
        }
    }

    /**
     * Disabled buttons stay visible at half opacity.
     */
    private void enableButton(boolean enabled, View button, ImageView buttonImage) {
        button.setEnabled(enabled);
        button.setClickable(enabled);
        buttonImage.setAlpha(enabled ? 1.0f : 0.5f);
    }

    /**
     * Refreshed on every return, since the stored match count may have changed.
     */
    @Override
    public void onResume() {
        super.onResume();
        setupRandomOpponent();
    }

    /**
     * The random button is enabled only when getMatchCount(0) returns zero; a count of 1, for
     * example, dims it. On a database error the button keeps its current state.
     */
    protected void setupRandomOpponent() {
        try {
            long availableMatches = dbContentProvider.getMatchDao().getMatchCount(0);
            enableRandomButton(availableMatches == 0);
        } catch (SQLException e) {
            Timber.e(e);
        }
    }

    protected void enableRandomButton(boolean enable) {
        randomLayout.setEnabled(enable);
        randomLayout.setClickable(enable);
        randomImage.setAlpha(enable ? 1.0f : 0.5f);
    }

    /**
     * Unlike the base class, this finishes on the home item whether or not enableHomeAsUp was
     * called.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the "newmatch" type closes this screen; other types are ignored.
     */
    protected void killSwitchReceiver(Intent killswitch) {
        String route = killswitch.getStringExtra("type");
        if ("newmatch".equals(route)) {
            finish();
        }
    }

    /**
     * Any match broadcast that is not the start of a bot match closes this screen and dismisses
     * the loading dialog.
     */
    void matchReceiver(Intent data) {
        if (isFinishing()) return;

        if (startOfMatchWithBot(data)) {
            loadMatchWithBot(data);
        } else {
            exit();
        }
    }

    /**
     * Matches with status 0 or 1 are skipped. A missing match or a database error leaves the
     * screen as it is.
     */
    private void loadMatchWithBot(Intent data) {
        try {
            String matchId = data.getStringExtra("matchId");
            Match match = dbContentProvider.getMatchDao().getById(matchId);
            if (match != null && match.getStatus() != 0 && match.getStatus() != 1) {
                downloadCrosswordAndOpenMatch(match);
            }
        } catch (SQLException e) {
            Timber.e(e);
        }
    }

    /**
     * Example: matchWithBot true with count 1 returns true, while count 2 or a missing count (-1)
     * returns false and leads to exit.
     */
    private boolean startOfMatchWithBot(Intent data) {
        int count = data.getIntExtra("count", -1);
        boolean withBot = data.getBooleanExtra("matchWithBot", false);
        return withBot && count == 1;
    }

    /**
     * Runs when a crossword download finishes. GameActivity.onCrosswordLoaded resolves the match
     * from the two ids; a null result is logged and the screen stays open.
     */
    void onCrosswordLoaded(Intent intent) {
        dismissLoadingDialog();
        long crosswordId = intent.getLongExtra("crosswordId", -1);
        String matchId = intent.getStringExtra("matchId");
        Match match = GameActivity.onCrosswordLoaded(matchId, crosswordId, dbContentProvider.getMatchDao());
        if (match == null) {
            Timber.e("%s no match found for downloaded crossword: id = %s, match_id = %s", "CB_GAME", crosswordId, matchId);
            return;
        }
        startMatch(match);
    }

    /**
     * UNDEFINED and any unlisted type do nothing.
     */
    void onMatchStart(Intent intent) {
        switch (matchType) {
            case RANDOM:
                startRandomMatch();
                break;
            case CB_FRIENDS:
                startCbMatch();
                break;
            case FB_FRIENDS:
                startFbMatch();
                break;
            case LATEST:
                startLatestMatch();
                break;
            case BOT:
                startBotMatch();
                break;
        }
    }

    /**
     * A language id with no Language entry is reported in a dialog and the match is not opened.
     * Otherwise the game starts and this screen closes.
     */
    protected void startMatch(Match match) {
        Timber.d("%s GameActivity_.intent: %s", "CB_GAME", match.getId());
        if (Language.getById(match.getLanguage()) == null) {
            dialogHelper.showOkDialog(getString(R.string.unsupported_language, match.getLanguage()), null);
            return;
        }
        GameActivity_.intent(this).currentMatch(match).start();
        exit();
    }

    /**
     * With the crossword already stored, the match opens at once. Otherwise the loading dialog
     * shows and a download is requested, unless the client is already loading that crossword, in
     * which case no second request is sent.
     */
    protected void downloadCrosswordAndOpenMatch(Match match) {
        if (crosswordFilesHelper.hasCrossword(match)) {
            startMatch(match);
        } else {
            showLoadingDialog();
            if (client.isLoadingCrossword(match.getCrossword())) {
                Timber.d("%s Waiting for crossword id = %s, cancelling request", "CB_GAME", match.getCrossword());
                return;
            }
            matchService.getCrossword(match);
        }
    }

    private void exit() {
        dismissLoadingDialog();
        finish();
    }

    /**
     * Each click records matchType first so onMatchStart can resume the same flow. The flow starts
     * immediately only when the permission check returns true.
     */
    protected void latestClick() {
        matchType = MatchType.LATEST;
        if (PermissionResolver.checkNotificationPermission(this, prefs, matchType)) {
            startLatestMatch();
        }
    }

    private void startLatestMatch() {
        RecentOpponentsActivity_.intent(this).start();
    }

    protected void crossBossClick() {
        matchType = MatchType.CB_FRIENDS;
        if (PermissionResolver.checkNotificationPermission(this, prefs, matchType)) {
            startCbMatch();
        }
    }

    private void startCbMatch() {
        CBFriendActivity_.intent(this).start();
    }

    protected void facebookClicked() {
        matchType = MatchType.FB_FRIENDS;
        if (PermissionResolver.checkNotificationPermission(this, prefs, matchType)) {
            startFbMatch();
        }
    }

    private void startFbMatch() {
        FbFriendActivity_.intent(this).start();
    }

    protected void randomClicked() {
        matchType = MatchType.RANDOM;
        if (PermissionResolver.checkNotificationPermission(this, prefs, matchType)) {
            startRandomMatch();
        }
    }

    /**
     * The random button is disabled so a second request cannot be sent while the first is pending.
     */
    private void startRandomMatch() {
        trackingManager.trackInvite("random");
        matchService.getAutoMatch(LanguageHelper.getLanguageId(prefs));
        enableRandomButton(false);
        showLoadingDialog();
    }

    protected void crossBotClicked() {
        matchType = MatchType.BOT;
        if (PermissionResolver.checkNotificationPermission(this, prefs, matchType)) {
            startBotMatch();
        }
    }

    /**
     * With no stored level, the level picker opens for a result that arrives in onActivityResult;
     * a stored level starts the match directly.
     */
    private void startBotMatch() {
        String botLevelString = prefs.getBotLevel();
        if (TextUtils.isEmpty(botLevelString)) {
            Intent intent = new Intent(this, BotLevelActivity_.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityForResult(intent, BotLevelActivity.BOT_LEVEL_REQUEST_CODE);
        } else {
            BotLevel botLevel = BotLevel.valueOf(botLevelString);
            startBotMatch(botLevel);
        }
    }

    /**
     * On an OK result from the level picker, this refreshes the bot icon from prefs and invites
     * the bot at the returned level. The botLevel extra must be a BotLevel name, or valueOf
     * throws.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == BotLevelActivity.BOT_LEVEL_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            lifecycleHandler.onActivityActivated(this, true);
            if (data == null) return;
            String botLevelString = data.getStringExtra("botLevel");
            BotLevel botLevel = BotLevel.valueOf(botLevelString);
            setBotIcon();
            startBotMatch(botLevel);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void startBotMatch(BotLevel level) {
        matchService.inviteBot(LanguageHelper.getLanguageId(prefs), level);
        trackingManager.trackBotStraightStart();
        showLoadingDialog();
    }
}
