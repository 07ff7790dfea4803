/*
 * Shows the saved local match's two aliases, scores and status, and lets the user resume or delete
 * it. onResume calls loadData, which reads the local match from the match DAO and either fills the
 * views through updateUI or, when none exists, clears the has-local-match preference and asks
 * MainActivity to swap the screen. Resuming goes through startMatchClick and
 * downloadCrosswordAndOpenMatch: a crossword already on disk opens GameActivity at once, otherwise
 * matchService fetches it and onCrosswordLoaded starts the match later. The view fields and
 * helpers are assigned by LocalGameExistsFragment_ before afterViews runs.
 */
package com.lorremex.crossboss.android.ui.fragments.local;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorremex.crossboss.android.GameActivity;
import com.lorremex.crossboss.android.GameActivity_;
import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.db.DBContentProvider;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager;
import com.lorremex.crossboss.android.helper.game.CrosswordFilesHelper;
import com.lorremex.crossboss.android.helper.ui.DialogHelper;
import com.lorremex.crossboss.android.locale.Language;
import com.lorremex.crossboss.android.ui.activities.MainActivity;
import com.lorremex.crossboss.android.ui.fragments.BaseFragment;
import com.lorremex.crossboss.api.service.MatchService;
import com.lorremex.crossboss.entity.Match;

import java.sql.SQLException;
import java.util.ArrayList;

import timber.log.Timber;

public class LocalGameExistsFragment extends BaseFragment {

	TextView p1Text;

	TextView p2Text;

	TextView localMatchStatus;

	protected DialogHelper dialogHelper;

	CrosswordFilesHelper crosswordFilesHelper;

	DBContentProvider dbContentProvider;

	MatchService matchService;

	SharedPreferenceManager prefs;

	/**
	 * Last match read from the DAO; loadData and startMatchClick reassign it, and it is null when
	 * no local match is stored.
	 */
	private Match currentMatch;

	protected void afterViews() {
		initView();
	}

	private void initView() {
		// Sets the activity's shared chrome for a top-level tab: bottom navigation, help and info
		// are shown and the back button is hidden.
		getActivity().findViewById(R.id.bottom_navigation).setVisibility(View.VISIBLE);
		getActivity().findViewById(R.id.caption_help_button).setVisibility(View.VISIBLE);
		getActivity().findViewById(R.id.caption_info_button).setVisibility(View.VISIBLE);
		getActivity().findViewById(R.id.caption_back_button).setVisibility(View.GONE);
		((TextView) getActivity().findViewById(R.id.caption_title)).setText(getString(R.string.title_localmatch));
	}

	@Override
	public void onResume() {
		super.onResume();
		loadData();
	}

	protected void loadData() {
		try {
			currentMatch = dbContentProvider.getMatchDao()
					.getLocalMatch();
			// With no stored match the preference is stale, so it is cleared and this screen is
			// replaced instead of showing empty text.
			if (currentMatch == null) {
				prefs.setHasLocalMatch(false);

				if (getActivity() != null) {
					((MainActivity) getActivity()).replaceLocalGameFragment();
				}
				return;
			}
			updateUI();
		} catch (SQLException e) {
			Timber.e(e);
		}
	}

	protected void updateUI() {
		// loadData can finish after the fragment detaches, and getString and the views need an
		// attached activity.
		if (getActivity() == null) {
			Timber.e("not attached to activity");
			return;
		}
		if (currentMatch != null) {
			// Score index 0 belongs to alias0 and index 1 to alias1; alias "Ana" with score 12
			// gives "Ana: 12", passed through R.string.s_p.
			p1Text.setText(getString(R.string.s_p,
					currentMatch.getAlias0() + ": " + currentMatch.getData().getScores()[0]));
			p2Text.setText(getString(R.string.s_p,
					currentMatch.getAlias1() + ": " + currentMatch.getData().getScores()[1]));
			localMatchStatus.setText(currentMatch.isFinished() ? R.string.local_match_has_ended : R.string.match_in_progress);
		}
	}

	protected void startMatchClick() {
		try {
			// The match is read again rather than reusing currentMatch, so the click acts on the
			// row as stored now.
			currentMatch = dbContentProvider.getMatchDao()
					.getLocalMatch();
			downloadCrosswordAndOpenMatch(currentMatch);
		} catch (SQLException e) {
			Timber.e(e);
		}
	}

	protected void deleteMatchClick() {
		// Ids are gathered first and local rows are deleted in a second pass; a SQLException in
		// the first loop stops collection, so only ids gathered before it are removed locally.
		ArrayList<String> ids = new ArrayList<>();
		try {
			for (Match match : dbContentProvider.getMatchDao()
					.getLocalMatches()) {
				matchService.deleteMatch(match.getId());
				ids.add(match.getId());
			}
		} catch (SQLException e) {
			Timber.e(e);
		}
		try {
			if (!ids.isEmpty()) {
				for (String id : ids) {
					dbContentProvider.getMatchDao()
							.deleteById(id);
				}
				// Tracked only when at least one match id was collected.
				trackingManager.trackLocalMatchRemove();
			}
		} catch (SQLException e) {
			Timber.e(e);
		}
		// Cleared whatever the deletion outcome, then the screen switches away.
		prefs.setHasLocalMatch(false);

		if (getActivity() != null) {
			((MainActivity) getActivity()).replaceLocalGameFragment();
		}
	}

	void onCrosswordLoaded(Intent intent) {
		// -1 is the fallback when the broadcast has no crosswordId; a null match from GameActivity
		// means there is nothing to open.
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
		// Only a visible fragment opens the game; otherwise the request is dropped.
		if (!isVisible()) {
			Timber.e("%s Fragment is not visible", "CB_GAME");
			return;
		}
		if (crosswordFilesHelper.hasCrossword(match)) {
			startMatch(match);
		} else {
			// A download already running for this crossword id is not requested twice; completion
			// is handled through onCrosswordLoaded.
			if (client.isLoadingCrossword(match.getCrossword())) {
				Timber.d("%s Waiting for crossword id = %s, cancelling request", "CB_GAME", match.getCrossword());
				return;
			}
			matchService.getCrossword(match);
		}
	}

	protected void startMatch(Match match) {
		Timber.d("%s GameActivity_.intent: %s", "CB_GAME", match.getId());
		// An unknown language id shows a dialog naming it and GameActivity is not started.
		if (Language.getById(match.getLanguage()) == null) {
			dialogHelper.showOkDialog(getString(R.string.unsupported_language, match.getLanguage()), null);
			return;
		}
		GameActivity_.intent(this).currentMatch(match).isLocal(true).start();
	}
}
