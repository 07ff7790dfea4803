/*
 * Shows the signed-in player's record against one other player and lets them invite that player to
 * a match. afterViews needs the player field set first; it starts the statistics request, loads
 * the avatar and enables the play button only when the friend is not blocked. friendStatistics
 * takes an Intent whose "friendStatistics" extra holds JSON and passes it to showFriendStatistics.
 * That method fills the totals, the percentage rings, the best and worst scores and one inflated
 * row per recent match. challenge asks for confirmation, then sends the invite and closes this
 * screen.
 */
package com.lorremex.crossboss.android.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.db.DBContentProvider;
import com.lorremex.crossboss.android.helper.LanguageHelper;
import com.lorremex.crossboss.android.helper.game.AvatarHelper;
import com.lorremex.crossboss.api.dto.match.MatchResultsInfo;
import com.lorremex.crossboss.api.dto.statistics.FriendStatistics;
import com.lorremex.crossboss.api.service.MatchService;
import com.lorremex.crossboss.api.service.StatisticsService;
import com.lorremex.crossboss.entity.Player;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;

import timber.log.Timber;

public class FriendStatisticsActivity extends BaseABActivity
{
	Player player;
	CircleImageView avatar;
	DonutProgress circle_win, circle_tie, circle_loss;
	LinearLayout gameLinear;
	protected StatisticsService           statisticsService;
	protected AvatarHelper                avatarHelper;
	protected MatchService                matchService;
	protected DBContentProvider           dbContentProvider;
	TextView drawText;
	TextView wonText;
	TextView lossText;
	TextView r1_mypoints;
	TextView r1_opoints;
	TextView r2_mypoints;
	TextView r2_oppoints;
	TextView record;
	TextView matchesVsFriend;
	LayoutInflater inflater;

	/**
	 * With no player there is nothing to show, so the screen logs and closes before any field is
	 * read; every later step uses the player's id and alias.
	 */
	public void afterViews()
	{
		if (player == null) {
			Timber.e("%s no player is set for FriendStatistics", "CB_GAME");
			finish();
			return;
		}
		setTitle(player.getAlias());
		initActionBar();

		// The call's result is not used here; the numbers on screen are set later by
		// showFriendStatistics.
		statisticsService.getFriendStatistics((int) player.getPlayerId());
		fetchAvatar(player.getPlayerId(), avatar);
		record.setText(getString(R.string.recordVS, player.getAlias()));
		matchesVsFriend.setText(getString(R.string.statisticsVS, player.getAlias()));
		// The signed-in player's id from prefs is paired with the friend's id; a blocked friend
		// leaves the play button disabled.
		boolean blocked = dbContentProvider.getPlayerDao().isOpponentBlocked(prefs.getPlayerId(), player.getPlayerId());
		findViewById(R.id.playButton).setEnabled(!blocked);
	}

	@Override
	protected String getLabel()
	{
		return player.getAlias();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Storing the new intent makes later getIntent calls return it instead of the one that
		// first started the activity.
		setIntent(intent);
	}

	protected void friendStatistics(Intent intent)
	{
		// Updates that arrive while the activity is not in the foreground are dropped, not queued.
		if (!isInForeground) {
			return;
		}
		showFriendStatistics(intent.getStringExtra("friendStatistics"));
	}

	protected void showFriendStatistics(String json)
	{
		FriendStatistics stats;
		try {
			stats = client.getObjectMapper().readValue(json, FriendStatistics.class);
		}
		catch (IOException e) {
			Timber.e(e);
			// JSON that cannot be parsed is logged and leaves every view as it was.
			return;
		}
		MatchResultsInfo results = stats.getMatchResults();

		wonText.setText(getString(R.string.d_won, results.getWonCount()));
		drawText.setText(getString(R.string.d_draws, results.getTiedCount()));
		lossText.setText(getString(R.string.d_losses, results.getLostCount()));
		// The same percent value drives both the ring and its label, so 40 gives a ring at 40 and
		// the text "40%".
		circle_win.setProgress(results.getWonPercent());
		circle_win.setText(results.getWonPercent() + "%");
		circle_tie.setProgress(results.getTiedPercent());
		circle_tie.setText(results.getTiedPercent() + "%");
		circle_loss.setProgress(results.getLostPercent());
		circle_loss.setText(results.getLostPercent() + "%");

		int[][] gameResults = stats.getLastResults();
		// Rows are appended to gameLinear without clearing it, so a second call adds its rows
		// after the first set.
		for (int i = 0; i < gameResults.length; i++) {
			View gameLin = inflater.inflate(R.layout.linear_circles_statistics, gameLinear, false);
			View over_circle = gameLin.findViewById(R.id.over_circle);
			View center_circle = gameLin.findViewById(R.id.center_circle);
			View under_circle = gameLin.findViewById(R.id.under_circle);

			TextView tvResultTop = (TextView) gameLin.findViewById(R.id.topScore);
			TextView tvResultBottom = (TextView) gameLin.findViewById(R.id.bottomScore);
			// Index 0 is the top score and index 1 the bottom score. Codes 0 and 4 turn the top
			// score green with a filled or outline top circle. Codes 2 and 3 turn the bottom score
			// red with a filled or outline bottom circle. Code 1 fills only the center circle
			// black, and any other code leaves the row unstyled.
			tvResultTop.setText(String.valueOf(gameResults[i][0]));
			tvResultBottom.setText(String.valueOf(gameResults[i][1]));

			// Index 0 goes to the player's points view and index 1 to the opponent's; a null array
			// keeps the previous text.
			if (stats.getBiggestWin() != null) {
				r1_mypoints.setText(String.valueOf(stats.getBiggestWin()[0]));
				r1_opoints.setText(String.valueOf(stats.getBiggestWin()[1]));
			}
			if (stats.getBiggestLoss() != null) {
				r2_mypoints.setText(String.valueOf(stats.getBiggestLoss()[0]));
				r2_oppoints.setText(String.valueOf(stats.getBiggestLoss()[1]));
			}

			// third value is the result code of the match
			switch (gameResults[i][2]) {
				case 0:
					over_circle.setBackgroundResource(R.drawable.green_circle);
					tvResultTop.setTextColor(getResources().getColor(R.color.cb_green));
					break;
				case 1:
					center_circle.setBackgroundResource(R.drawable.black_circle);
					break;
				case 2:
					under_circle.setBackgroundResource(R.drawable.red_circle);
					tvResultBottom.setTextColor(getResources().getColor(R.color.cb_red));
					break;
				case 3:
					tvResultBottom.setTextColor(getResources().getColor(R.color.cb_red));
					under_circle.setBackgroundResource(R.drawable.red_circle_not_filled);
					break;
				case 4:
					over_circle.setBackgroundResource(R.drawable.green_circle_not_filled);
					tvResultTop.setTextColor(getResources().getColor(R.color.cb_green));
					break;
			}

			gameLinear.addView(gameLin);
		}
	}

	public void challenge()
	{
		showInviteDialog(player);
	}

	protected void showInviteDialog(final Player player)
	{
		if (!isInForeground) {
			return;
		}

		// On confirm the invite is sent with the language id from prefs. The dialog is then
		// dismissed, this activity finishes, and a local broadcast with action
		// crossboss.KILL_SWITCH and type newmatch is sent.
		dialogHelper.showConfirmDialog(getString(R.string.invite_user_s, player.getAlias()), R.string.ok, R.string.cancel, dialog -> {
			matchService.invitePlayer(player.getPlayerId(), LanguageHelper.getLanguageId(prefs));
			dialog.dismiss();
			finish();
			LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent().setAction("crossboss.KILL_SWITCH").putExtra("type", "newmatch"));
		});
	}

	protected void fetchAvatar(final long playerId, final CircleImageView imageView)
	{
		// A null image view skips the lookup; otherwise the bitmap returned by avatarHelper goes
		// straight to updateImage.
		if (imageView != null) {
			final Bitmap avatar = avatarHelper.getAvatar(playerId);
			updateImage(avatar, imageView);
		}
	}

	protected void updateImage(Bitmap avatar, CircleImageView imageView)
	{
		imageView.setImageBitmap(avatar);
	}
}
