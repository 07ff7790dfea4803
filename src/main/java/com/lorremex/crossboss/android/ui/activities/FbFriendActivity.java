/*
 * Lists the user's Facebook friends who also play and lets the user invite one to a match.
 * afterViews sets up the list and calls fetchFriends, which polls until a Facebook access token
 * exists. It then asks the Graph API for the user's friends, keeps their names in names, and sends
 * their ids to friendListService. The matching players come back as JSON in onFacebookInfo, which
 * drops blocked opponents, fills players, refreshes the adapter and starts avatar loading.
 * avatarsUpdated redraws the rows once avatars arrive.
 */
package com.lorremex.crossboss.android.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.messenger.MessengerUtils;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.MessageDialog;
import com.fasterxml.jackson.core.type.TypeReference;
import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.db.DBContentProvider;
import com.lorremex.crossboss.android.db.dao.PlayerDao;
import com.lorremex.crossboss.android.helper.LanguageHelper;
import com.lorremex.crossboss.android.helper.game.AvatarHelper;
import com.lorremex.crossboss.android.helper.social.ShareType;
import com.lorremex.crossboss.android.helper.social.SocialUrlProvider;
import com.lorremex.crossboss.android.ui.adapters.FbFriendAdapter;
import com.lorremex.crossboss.api.dto.friendlist.FacebookInfo;
import com.lorremex.crossboss.api.service.FriendListService;
import com.lorremex.crossboss.api.service.MatchService;
import com.lorremex.crossboss.entity.Player;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

import timber.log.Timber;

public class FbFriendActivity extends BaseABActivity {
    protected DBContentProvider dbContentProvider;
    protected MatchService matchService;
    protected FriendListService friendListService;
	View curvedCaption;
	AvatarHelper avatarHelper;
	/**
	 * Reused for every result: cleared and refilled in onFacebookInfo, while the adapter only ever
	 * gets a copy.
	 */
	final ArrayList<Player> players = new ArrayList<>();
	ListView lv;
	FbFriendAdapter adapter;
	/**
	 * Facebook id to display name, rebuilt by each friends response and handed to the adapter
	 * together with players.
	 */
	HashMap<String, String> names = new HashMap<>();
	/**
	 * Runs the fetchFriends retries; onDestroy clears it so no retry fires after the screen is
	 * gone.
	 */
	Handler handler = new Handler();

	protected void onFacebookInfo(Intent intent) {
		try {
			players.clear();
			String json = intent.getStringExtra("players");
			// The "players" extra must hold a JSON array of FacebookInfo; a parse failure is
			// logged and the list keeps its previous contents.
			List<FacebookInfo> facebookInfos = client.getObjectMapper().readValue(json, new TypeReference<List<FacebookInfo>>() {});
			PlayerDao playerDao = dbContentProvider.getPlayerDao();
			long ownPlayerId = prefs.getPlayerId();
			for (FacebookInfo facebookInfo : facebookInfos) {
				// Blocking is checked against the game player id, not the Facebook id.
				if (playerDao.isOpponentBlocked(ownPlayerId, facebookInfo.getId())) {
					continue;
				}
				Player player = new Player();
				// id holds the Facebook id, while playerId holds the game id that invitations and
				// avatar loading use.
				player.setId(facebookInfo.getFacebookId());
				player.setAlias(facebookInfo.getAlias());
				player.setPlayerId(facebookInfo.getId());
				players.add(player);
			}
			updateList();
			refreshAvatars(players);
		} catch (IOException e) {
			Timber.e(e);
		}
	}

	protected void afterViews() {
		initActionBar();
		// Add the spacer header and footer only once
        if (lv.getHeaderViewsCount() == 0) {
			View header = new View(FbFriendActivity.this);
			header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.list_header_height)));
			lv.addHeaderView(header);

			View footer = new View(FbFriendActivity.this);
			footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.list_footer_height)));
			lv.addFooterView(footer);
		}

		lv.setOnItemClickListener((parent, view, position, id) -> {
			// The spacer header takes position 0, so tapping the first friend gives position 1 and
			// item 0.
			Player player = adapter.getItem(position - 1);
			// A null item from the adapter is logged and the tap ignored.
			if (player == null) {
				Timber.e("%s no FB player for position: %s", "CB_GAME", (position - 1));
				return;
			}
			showInviteDialog(player);
		});
		lv.setAdapter(adapter);
		fetchFriends();
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	protected void onInviteClick() {
		// Without Messenger installed, no share is attempted and the Play Store page is opened
		// instead.
		if (MessengerUtils.INSTANCE.hasMessengerInstalled(this)) {
			Uri uri = Uri.parse(SocialUrlProvider.getAchievementRedirectionUrl(this, ShareType.APP.name(), null));
			MessageDialog.show(this, new ShareLinkContent.Builder().setContentUrl(uri).build());
		} else {
			MessengerUtils.INSTANCE.openMessengerInPlayStore(this);
		}
	}

	protected void fetchFriends() {
		// Retry until a Facebook access token is available
		if (AccessToken.getCurrentAccessToken() == null) {
			// Retries every 500 ms with no limit, until a token appears or onDestroy removes the
			// callback.
			handler.postDelayed(FbFriendActivity.this::fetchFriends, 500);
			return;
		}
		GraphRequest request = GraphRequest.newMyFriendsRequest(
				AccessToken.getCurrentAccessToken(),
				(array, response) -> {
					// An empty or missing friends array leaves the current list untouched.
					if (array == null || array.length() == 0) {
						Timber.d("%s no FB friends found", "CB_APP");
						return;
					}
					List<String> ids = new ArrayList<>();
					names.clear();
					for (int i = 0; i < array.length(); i++) {
						// A malformed entry is logged and skipped, so the remaining friends are
						// still collected.
						try {
							String id = array.getJSONObject(i).getString("id");
							String name = array.getJSONObject(i).getString("name");
							ids.add(id);
							names.put(id, name);
						} catch (JSONException e) {
							Timber.e(e);
						}
					}
					// No server lookup is made when no entry yielded an id.
					if (!ids.isEmpty()) {
						friendListService.getFacebookInfo(ids);
					}
				}
		);
		request.executeAsync();
	}

	protected void showInviteDialog(final Player player) {
		// Skips the dialog when the activity is not in the foreground.
		if (!isInForeground) {
			return;
		}
		dialogHelper.showConfirmDialog(getString(R.string.invite_user_s, player.getAlias()), R.string.ok, R.string.cancel,
            (dialog) -> {
                trackingManager.trackInvite("fb_friend");
                matchService.invitePlayer(player.getPlayerId(), LanguageHelper.getLanguageId(prefs));
                dialog.dismiss();
                // Closes this screen, then broadcasts a "newmatch" kill-switch action to any local
                // receivers.
                FbFriendActivity.this.finish();
                LocalBroadcastManager.getInstance(FbFriendActivity.this).sendBroadcast(new Intent().setAction("crossboss.KILL_SWITCH").putExtra("type", "newmatch"));
            });
	}

	void avatarsUpdated() {
		updateAvatars();
	}

	protected void updateAvatars() {
		adapter.notifyDataSetChanged();
	}

	protected void updateList() {
		// A copy is passed so that a later players.clear() cannot empty the adapter's data.
		adapter.setItems(new ArrayList<>(players), names);
	}

	protected void refreshAvatars(ArrayList<Player> players) {
		// Collects the game ids of a snapshot of the players and hands them to avatarHelper.
		List<Player> playerList = new ArrayList<>(players);
		List<Long> playerIds = new ArrayList<>();
		for (Player player : playerList) {
			playerIds.add(player.getPlayerId());
		}
		avatarHelper.loadAvatars(playerIds);
	}
}
