/*
 * Shows the player's non-blocked friends from the local database in a ListView and lets the user
 * invite one to a match by tap, delete one by long press, or add one by searching a username.
 * Adding runs through shared fields: onSearchAction sets waitingForResponse and calls addFriend,
 * then onFriendAdded or errorReceiver clears it. On success, friendAdded is set and the list is
 * fetched again. loadData then finds the player missing from previousPlayers, and avatarsUpdated
 * shows that player in a dialog that a posted runnable closes after 5000 ms.
 */
package com.lorremex.crossboss.android.ui.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.db.DBContentProvider;
import com.lorremex.crossboss.android.helper.BroadcastHelper;
import com.lorremex.crossboss.android.helper.LanguageHelper;
import com.lorremex.crossboss.android.helper.game.AvatarHelper;
import com.lorremex.crossboss.android.ui.adapters.CBFriendAdapter;
import com.lorremex.crossboss.api.CrossBossError;
import com.lorremex.crossboss.api.service.FriendListService;
import com.lorremex.crossboss.api.service.MatchService;
import com.lorremex.crossboss.entity.Player;

import de.hdodenhof.circleimageview.CircleImageView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class CBFriendActivity extends BaseABActivity {
    protected FriendListService friendListService;
    protected MatchService matchService;
    protected AvatarHelper avatarHelper;
    protected DBContentProvider dbContentProvider;

    ListView lv;
    EditText search;
    View curvedCaption;

    protected CBFriendAdapter adapter;

    /**
     * Guards against overlapping add-friend requests. It is set when a search sends addFriend and
     * cleared by the first success or error callback, so a callback arriving with no pending
     * request is ignored.
     */
    boolean waitingForResponse = false;
    String friendName = "";
    /**
     * Set on a successful add and consumed in avatarsUpdated; loadData only looks for the new
     * friend while it is true.
     */
    boolean friendAdded = false;

    /**
     * Snapshot of the last loaded friend list, compared with the next load to find the newly added
     * player.
     */
    List<Player> previousPlayers = new ArrayList<>();
    Player addedPlayer = null;

    private Dialog addFriendDialog;

    private Handler handler = new Handler();
    /**
     * Auto-dismiss for the add-friend dialog, posted 5000 ms after it is shown; it does nothing
     * once the activity is finishing.
     */
    private Runnable friendRunnable = new Runnable() {
        @Override public void run() {
            if (isFinishing()) return;
            if (addFriendDialog != null && addFriendDialog.isShowing()) {
                addFriendDialog.dismiss();
            }
        }
    };

    protected void afterViews() {
        initActionBar();
        // Spacers are added only when no header exists, so a repeated afterViews call doesn't
        // stack them; they pad the list by the header and footer dimen heights.
        if (lv.getHeaderViewsCount() == 0) {
            View extra = new View(this);
            extra.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.list_header_height)));
            lv.addHeaderView(extra);

            extra = new View(this);
            extra.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.list_footer_height)));
            lv.addFooterView(extra);
        }

        // Position counts the header view, so position - 1 gives the adapter index; a null item
        // means there is no player on that row.
        lv.setOnItemClickListener((adapterView, view, position, id) -> {
            //header offset
            if (adapter.getItem(position - 1) == null) return;
            Player player = adapter.getItem(position - 1);

            showInviteDialog(player);
        });

        lv.setOnItemLongClickListener((adapterView, view, position, id) -> {
            //header offset
            Player player = adapter.getItem(position - 1);

            if (player == null) return true;

            // Removes the friend on the server and from the local player table, then reloads from
            // the database so the row disappears at once; a database failure is only logged and
            // the reload still runs.
            dialogHelper.showConfirmDialog(getString(R.string.delete_friend_s_confirm, player.getAlias()), R.string.yes,
                    R.string.cancel, dialog -> {
                        friendListService.removeFriend(player.getPlayerId());
                        try {
                            dbContentProvider.getPlayerDao().deleteById(player.getId());
                        } catch (SQLException e) {
                            Timber.e(e);
                        }
                        loadData();
                        dialog.dismiss();
                    });


            return true;
        });

        lv.setAdapter(adapter);
        // The fetched list is handled later in friendsUpdated, which reloads from the database.
        friendListService.getFriendList();
    }

    protected void onSearchAction(TextView editView, int actionId, KeyEvent keyEvent) {
        // Searches are ignored while an earlier add request is pending.
        if (waitingForResponse) return;

        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String username = editView.getText().toString().trim();

            // Names shorter than two characters after trimming are dropped silently: " a " becomes
            // "a" and nothing is sent.
            if (username.length() < 2) {
                return;
            } else {
                waitingForResponse = true;
                // The normalized name is kept so the not-activated error message can show it.
                friendName = Player.getValidUsername(username);
                friendListService.addFriend(friendName);
            }
        }
    }


    void errorReceiver(Intent intent) {
        // Only errors that arrive while an add request is pending are handled.
        if (!waitingForResponse) return;

        waitingForResponse = false;

        CrossBossError code = CrossBossError.getByCode(BroadcastHelper.getErrorCode(intent));

        switch (code) {
            case NO_PLAYER_FOUND:
                showInfoDialog(R.string.no_player_found);
                break;
            case NOT_ACTIVATED_FRIEND:
                showInfoDialog(R.string.user_s_not_activated, friendName);
                break;
            case EXISTING_FRIEND_LINK:
                showInfoDialog(R.string.already_friends);
                break;
            case TRIAL_PLAYER_NO_FRIEND:
                showInfoDialog(R.string.trial_not_a_friend);
                break;
            case FORBIDDEN_SELF_FRIEND_LINK:
                showInfoDialog(R.string.cant_add_yourself);
                break;
            // These two codes end the request with no dialog; any code not listed is logged
            // instead.
            case ONLY_ALIAS_OR_EMAIL_ALLOWED:
            case EMPTY_ALIAS_AND_EMAIL:
                break;
            default:
                logError(intent);
        }

    }

    private void showInviteDialog(Player player) {
        // No invite dialog appears unless the activity is in the foreground.
        if (!isInForeground) return;
        dialogHelper.showConfirmDialog(getString(R.string.invite_user_s, player.getAlias()), R.string.ok, R.string.cancel,
                dialog -> {
                    matchService.invitePlayer(player.getPlayerId(), LanguageHelper.getLanguageId(prefs));
                    trackingManager.trackInvite("cb_friend");
                    if (Player.isCrossBot(player)) {
                        trackingManager.trackBotFriendStart();
                    }
                    dialog.dismiss();
                    // After the invite is sent, this screen finishes and a local kill-switch
                    // broadcast with type "newmatch" goes out.
                    finish();
                    LocalBroadcastManager.getInstance(this).sendBroadcast(
                            new Intent().setAction("crossboss.KILL_SWITCH").putExtra("type", "newmatch"));
                });
    }

    void friendsUpdated() {
        loadData();
    }

    void avatarsUpdated() {
        updateAvatars();

        //try show saved dialog
        if (friendAdded) {
            friendAdded = false;
            prepareAddFriendDialog();
        }
    }

    protected void updateAvatars() {
        adapter.notifyDataSetChanged();
    }

    void onFriendAdded() {
        // Same pending-request guard as errorReceiver; on success the list is fetched again so
        // loadData can spot the new friend.
        if (!waitingForResponse) return;
        waitingForResponse = false;
        friendAdded = true;
        friendListService.getFriendList();
    }

    protected void prepareAddFriendDialog() {
        // While no new player has been found, no dialog is shown.
        if (addedPlayer != null) {
            showAddFriendDialog(addedPlayer, avatarHelper.getAvatar(addedPlayer.getPlayerId()));
        }
    }

    protected void loadData() {
        try {
            List<Player> players = dbContentProvider.getPlayerDao().getNotBlockedFriends(prefs.getPlayerId());

            int count = players.size();
            refreshAvatars(players);

            updateList(players);

            //find added friend
            if (friendAdded && count > 0) {
                for (Player player: players) {
                    if (!previousPlayers.contains(player)) {
                        addedPlayer = player;
                        break;
                    }
                }
            }
            // The snapshot is replaced on every load, so the next comparison is against the latest
            // list.
            previousPlayers = players;
        } catch (SQLException e) {
            Timber.e(e);
        }
    }

    protected void updateList(List<Player> players) {
        adapter.setItems(players);
    }

    /**
     * Refreshes avatars of the given players
     */
    protected void refreshAvatars(List<Player> players) {
        // Collects server player ids, not local row ids, and requests all avatars in one call.
        List<Long> ids = new ArrayList<>();
        for (Player player: players) {
            ids.add(player.getPlayerId());
        }

        //load new avatars
        avatarHelper.loadAvatars(ids);
    }

    /**
     * Show Add a friend dialog
     */
    public void showAddFriendDialog(Player player, Bitmap avatar) {
        // The dialog is built once and reused; later calls only refresh the name and avatar. Its
        // dismiss listener removes the pending auto-dismiss so a manual close leaves no stale
        // callback.
        if (addFriendDialog == null) {
            addFriendDialog = new Dialog(this);
            addFriendDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (addFriendDialog.getWindow() != null) {
                addFriendDialog.getWindow().setWindowAnimations(R.style.DialogAnimationStyle);
            }
            addFriendDialog.setContentView(R.layout.layout_alert_new_friend);
            addFriendDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            addFriendDialog.setOnDismissListener(dialog -> handler.removeCallbacks(friendRunnable));
        }

        ((TextView) addFriendDialog.findViewById(R.id.username)).setText(player.getAlias());
        ((CircleImageView) addFriendDialog.findViewById(R.id.avatar)).setImageBitmap(avatar);
        // If it is already showing, only the contents change; no new sound plays and no new timer
        // starts.
        if (!addFriendDialog.isShowing()) {
            if (!isFinishing()) {
                if (prefs.isSound()) {
                    MediaPlayer mp = MediaPlayer.create(this, R.raw.add_friend_sound);
                    // Each player is reset and released when its sound ends, so repeated adds
                    // don't keep media players alive.
                    mp.setOnCompletionListener(mp1 -> {
                        mp1.reset();
                        mp1.release();
                    });
                    mp.start();
                }
                addFriendDialog.show();
                handler.postDelayed(friendRunnable, 5000);
            }
        }
    }
}
