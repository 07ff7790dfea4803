/*
 * Lets the user enter their own and an opponent's name, create a local match and open it.
 * playButtonClicked checks and trims the names, asks matchService for an offline match and sets
 * startMatch and doingWork; matchReceiver then reads the stored local match, sets the preference
 * and hands it to downloadCrosswordAndOpenMatch, which opens GameActivity at once or fetches the
 * crossword and waits for onCrosswordLoaded. Once startMatch has run, switchOnResume makes the
 * next onResume ask MainActivity to replace this screen.
 */
package com.lorremex.crossboss.android.ui.fragments.local;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorremex.crossboss.android.GameActivity;
import com.lorremex.crossboss.android.GameActivity_;
import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.db.DBContentProvider;
import com.lorremex.crossboss.android.helper.LanguageHelper;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager;
import com.lorremex.crossboss.android.helper.game.CrosswordFilesHelper;
import com.lorremex.crossboss.android.helper.ui.DialogHelper;
import com.lorremex.crossboss.android.locale.Language;
import com.lorremex.crossboss.android.ui.activities.BaseABActivity;
import com.lorremex.crossboss.android.ui.activities.MainActivity;
import com.lorremex.crossboss.android.ui.fragments.BaseFragment;
import com.lorremex.crossboss.api.service.MatchService;
import com.lorremex.crossboss.entity.Match;

import java.sql.SQLException;

import timber.log.Timber;

public class LocalGameFragment extends BaseFragment {

	EditText playerAlias;

	EditText aliasText;

	protected DialogHelper dialogHelper;

	protected CrosswordFilesHelper crosswordFilesHelper;

	protected DBContentProvider dbContentProvider;

	protected MatchService matchService;

	protected SharedPreferenceManager prefs;

	/**
	 * True from a valid play click until startMatch runs; matchReceiver does nothing while it is
	 * false.
	 */
	private boolean startMatch = false;
	/**
	 * Set by startMatch so the next onResume switches fragments once.
	 */
	private boolean switchOnResume = false;
	/**
	 * Blocks repeated play clicks while a request is in flight; only matchReceiver resets it.
	 */
	private boolean doingWork = false;

	protected void afterViews() {
		initView();
		// Prefills the player's name from the stored display name.
		playerAlias.setText(prefs.getDisplayName());
	}

	private void initView() {
		getActivity().findViewById(R.id.bottom_navigation).setVisibility(View.VISIBLE);
		getActivity().findViewById(R.id.caption_help_button).setVisibility(View.VISIBLE);
		getActivity().findViewById(R.id.caption_info_button).setVisibility(View.VISIBLE);
		getActivity().findViewById(R.id.caption_back_button).setVisibility(View.GONE);
		((TextView) getActivity().findViewById(R.id.caption_title)).setText(getString(R.string.title_localmatch));
	}


	void matchReceiver() {
		// Matches arriving when the fragment is hidden or no play click is pending are ignored,
		// and doingWork stays set.
		if (isVisible() && startMatch) {
			try {
				Match match =  dbContentProvider.getMatchDao()
						.getLocalMatch();
				if (match != null) {
					// Set only when a match was actually found.
					prefs.setHasLocalMatch(true);
					downloadCrosswordAndOpenMatch(match);
				}
			} catch (SQLException e) {
				Timber.e(e);
			}
			doingWork = false;
		}
	}

	protected void playButtonClicked() {
		if (doingWork) {
			return;
		}
		String opponentAlias = aliasText.getText().toString().trim();
		String displayName = playerAlias.getText().toString().trim();
		// Both trimmed names are required; an opponent of "  " trims to empty and shows the
		// opponent-missing dialog, otherwise an empty player name shows the player-missing one.
		if (!opponentAlias.isEmpty() && !displayName.isEmpty()) {
			startMatch = true;
			doingWork = true;
			// Names are cut to 100 characters, so a 130-character name keeps its first 100.
			if (displayName.length() > 100) {
				displayName = displayName.substring(0, 100);
			}

			if (opponentAlias.length() > 100) {
				opponentAlias = opponentAlias.substring(0, 100);
			}
			matchService.getOfflineMatch(LanguageHelper.getLanguageId(prefs), opponentAlias, displayName);
			trackingManager.trackLocalMatchStart();
		} else if (opponentAlias.isEmpty() && getActivity() != null) {
			((BaseABActivity) getActivity()).showInfoDialog(R.string.opponent_name_missing);
		} else {
			if (getActivity() != null) {
				((BaseABActivity) getActivity()).showInfoDialog(R.string.player_name_missing);
			}
		}
	}

	void onCrosswordLoaded(Intent intent) {
		// -1 is the fallback when the broadcast has no crosswordId; a null match means nothing is
		// opened.
		long id = intent.getLongExtra("crosswordId", -1);
		Match match = GameActivity.onCrosswordLoaded(
				intent.getStringExtra("matchId"), id, dbContentProvider.getMatchDao());
		if (match == null) {
			return;
		}
		startMatch(match);
	}

	protected void downloadCrosswordAndOpenMatch(Match match) {
		if (getActivity() == null) {
			Timber.e("%s getActivity is null", "CB_GAME");
		}
		if (!isVisible()) {
			Timber.e("%s Fragment is not visible", "CB_GAME");
			return;
		}
		if (crosswordFilesHelper.hasCrossword(match)) {
			startMatch(match);
		} else {
			// Avoids a second request for a crossword already being downloaded.
			if (client.isLoadingCrossword(match.getCrossword())) {
				Timber.d("%s Waiting for crossword id = %s, cancelling request", "CB_GAME", match.getCrossword());
				return;
			}
			matchService.getCrossword(match);
		}
	}

	protected void startMatch(Match match) {
		Timber.d("%s GameActivity_.intent: %s", "CB_GAME", match.getId());
		// Both paths clear startMatch and set switchOnResume, so even an unsupported language ends
		// this flow and the next resume switches screens.
		if (Language.getById(match.getLanguage()) == null) {
			dialogHelper.showOkDialog(getString(R.string.unsupported_language, match.getLanguage()), null);
			startMatch = false;
			switchOnResume = true;
			return;
		}
		GameActivity_.intent(this).currentMatch(match).isLocal(true).start();
		startMatch = false;
		switchOnResume = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		trackingManager.trackLocalMatchOpenPage();
		// The flag is reset before replacing so the switch happens once per started match.
		if (switchOnResume) {
			switchOnResume = false;
			if (getActivity() != null) {
				((MainActivity) getActivity()).replaceLocalGameFragment();
			}
		}
	}
}
