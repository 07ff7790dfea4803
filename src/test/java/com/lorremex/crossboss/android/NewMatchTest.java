package com.lorremex.crossboss.android;

import static com.lorremex.crossboss.android.MatchListTest.Peer;
import static com.lorremex.crossboss.android.MatchListTest.rows;
import static com.lorremex.crossboss.android.MatchListTest.startAs;
import static com.lorremex.crossboss.android.MatchListTest.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager_;
import com.lorremex.crossboss.android.ui.activities.BotLevelActivity_;
import com.lorremex.crossboss.android.ui.activities.CBFriendActivity_;
import com.lorremex.crossboss.android.ui.activities.MainActivity_;
import com.lorremex.crossboss.android.ui.activities.NewMatchActivity_;
import com.lorremex.crossboss.android.ui.activities.NotificationRemindActivity_;
import com.lorremex.crossboss.android.ui.activities.NotificationWarningActivity_;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Starting matches from the new-match screen, invitations, and the notification prompts before them. */
public class NewMatchTest extends AppTest {

    /** The bot, its level chosen the first time, opens the game screen on the new match; the next time no level is asked. */
    @Test
    public void newMatchAgainstTheBot() {
        Peer me = Peer.account(PORT, "Anna");
        me.close();
        startAs(this, me.id);

        click(R.id.new_match_button);
        waitFor(NewMatchActivity_.class);
        click(R.id.cross_bot);
        waitFor(BotLevelActivity_.class);
        click(R.id.crush_bot_portrait);
        click(R.id.bot_level_selected);
        assertEquals("HARD", SharedPreferenceManager_.getInstance_(app()).getBotLevel());
        assertTrue(request("INVITE_BOT").contains("\"bot_level\":\"hard\""));
        GameActivity game = waitFor(GameActivity_.class);
        assertEquals("Crush Bot", game.currentMatch.getAlias1());
        assertEquals(1, game.currentMatch.getCount());

        // the stored level is used from now on
        game.finish();
        waitFor(MainActivity_.class);
        click(R.id.new_match_button);
        waitFor(NewMatchActivity_.class);
        click(R.id.cross_bot);
        waitUntil("second bot match", () -> count("INVITE_BOT") == 2);
        assertFalse(current() instanceof BotLevelActivity_);
        assertTrue(request("INVITE_BOT").contains("\"bot_level\":\"hard\""));
        waitFor(GameActivity_.class);
    }

    /** A random search shows a waiting row (no second search meanwhile); the next player asking is paired with me. */
    @Test
    public void randomOpponent() throws Exception {
        Peer me = Peer.account(PORT, "Anna");
        me.close();
        startAs(this, me.id);

        click(R.id.new_match_button);
        waitFor(NewMatchActivity_.class);
        click(R.id.random_opponent);
        String search = request("GET_AUTOMATCH");
        waitFor(MainActivity_.class);
        waitRows(this, true, List.of(List.of("0 min", str(R.string.looking_for_player))));

        click(R.id.new_match_button);
        waitFor(NewMatchActivity_.class);
        waitUntil("random search disabled", () -> !view(R.id.random_opponent).isEnabled());
        current().onBackPressed();
        waitFor(MainActivity_.class);

        Peer bob = Peer.account(PORT, "Bob");
        bob.send("GET_AUTOMATCH", "language", Peer.JSON.readTree(search).get("language").asInt());
        waitRows(this, true, List.of(List.of("Bob", str(R.string.my_turn), "0 min", "0 - 0")));
    }

    /** A friend chosen in the friends list is invited; the invitation waits in my list until the friend accepts. */
    @Test
    public void inviteAFriend() {
        Peer bob = Peer.account(PORT, "Bob");
        Peer me = Peer.account(PORT, "Anna");
        me.send("ADD_FRIEND", "alias", "Bob");
        me.await("OK");
        me.close();
        startAs(this, me.id);

        click(R.id.new_match_button);
        waitFor(NewMatchActivity_.class);
        click(R.id.cb_friends);
        CBFriendActivity_ friends = waitFor(CBFriendActivity_.class);
        ListView list = friends.findViewById(R.id.cb_friends_list);
        waitUntil("friend listed", () -> rows(list).equals(List.of(List.of("Bob"))));
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertEquals(str(R.string.invite_user_s, "Bob"), MatchListTest.dialogText(this));
        click(R.id.dialog_positive);
        assertTrue(request("INVITE_PLAYER").contains("\"playerId\":" + bob.id));
        // the friends list and the new-match screen close
        waitFor(MainActivity_.class);
        waitRows(this, true, List.of(List.of("Bob", str(R.string.waiting), "0 min", str(R.string.challenged))));

        JsonNode invitation = bob.await("INVITATION");
        assertEquals("Anna", invitation.get("alias").asText());
        bob.send("RESPOND_INVITATION", "id", invitation.get("id").asText(), "accept", true);
        waitRows(this, true, List.of(List.of("Bob", str(R.string.my_turn), "0 min", "0 - 0")));
    }

    /** An invitation from another player asks me; accepted it becomes an active match, declined it is removed. */
    @Test
    public void answerAnInvitation() {
        Peer me = Peer.account(PORT, "Anna");
        me.close();
        Peer bob = Peer.account(PORT, "Bob");
        startAs(this, me.id);

        bob.send("INVITE_PLAYER", "playerId", me.id, "language", 3);
        bob.awaitMatch(1);
        // the match and then the invitation itself reach the app; a user answers once both are in
        MatchListTest.handled(this, "INVITATION", 1);
        assertEquals(str(R.string.s_invite, "Bob"), MatchListTest.dialogText(this));
        click(R.id.dialog_positive);
        assertTrue(request("RESPOND_INVITATION").contains("\"accept\":true"));
        waitRows(this, true, List.of(List.of("Bob", str(R.string.waiting), "0 min", "0 - 0")));

        bob.send("INVITE_PLAYER", "playerId", me.id, "language", 3);
        String second = bob.awaitMatch(1);
        MatchListTest.handled(this, "INVITATION", 2);
        assertEquals(str(R.string.s_invite, "Bob"), MatchListTest.dialogText(this));
        click(R.id.dialog_negative);
        waitUntil("declined", () -> server.received().stream().anyMatch(r -> r.contains("RESPOND_INVITATION") && r.contains(second) && r.contains("\"accept\":false")));
        bob.await("MATCH_CANCELLED");
        waitRows(this, true, List.of(List.of("Bob", str(R.string.waiting), "0 min", "0 - 0")));
    }

    /** An invitation sent while my app was closed is asked when the app starts. */
    @Test
    public void invitationFromBeforeTheStart() {
        Peer me = Peer.account(PORT, "Ulla");
        me.close();
        Peer vera = Peer.account(PORT, "Vera");
        vera.send("INVITE_PLAYER", "playerId", me.id, "language", 3);
        vera.awaitMatch(1);
        startAs(this, me.id);

        // asked once, shown before or after the language dialog
        String asked = str(R.string.s_invite, "Vera");
        FriendsTest.answer(this, asked, R.id.dialog_positive);
        assertEquals(1, ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.findViewById(R.id.content_text) instanceof TextView text && text.getText().toString().equals(asked)).count());
        assertTrue(request("RESPOND_INVITATION").contains("\"accept\":true"));
        waitRows(this, true, List.of(List.of("Vera", str(R.string.waiting), "0 min", "0 - 0")));
    }

    /**
     * Notifications off: before the first new match the warning asks for the permission, before the next one the
     * reminder leads to the notification settings; each once, and the chosen match goes on after either.
     */
    @Test
    public void notificationPromptsBeforeANewMatch() {
        Peer me = Peer.account(PORT, "Anna");
        me.close();
        startAs(this, me.id);
        shadowOf(app().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);

        click(R.id.new_match_button);
        waitFor(NewMatchActivity_.class);
        click(R.id.random_opponent);
        NotificationWarningActivity_ warning = waitFor(NotificationWarningActivity_.class);
        // the system's permission request is a screen of its own: taken here, the user denies it
        view(R.id.notification_info_action).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(warning).getNextStartedActivityForResult();
        shadowOf(app()).getNextStartedActivity();
        String[] permissions = asked.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertEquals(List.of(Manifest.permission.POST_NOTIFICATIONS), List.of(permissions));
        settle();
        assertFalse(server.received().toString().contains("GET_AUTOMATCH"));
        warning.onRequestPermissionsResult(asked.requestCode, permissions, new int[] {PackageManager.PERMISSION_DENIED});
        request("GET_AUTOMATCH");
        assertEquals(1, count("GET_AUTOMATCH"));
        waitFor(MainActivity_.class);

        click(R.id.new_match_button);
        waitFor(NewMatchActivity_.class);
        click(R.id.cb_friends);
        waitFor(NotificationRemindActivity_.class);
        view(R.id.notification_info_action).performClick();
        Intent settings = shadowOf(app()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app().getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        waitFor(CBFriendActivity_.class);

        // neither comes again
        current().onBackPressed();
        waitFor(NewMatchActivity_.class);
        click(R.id.cb_friends);
        waitFor(CBFriendActivity_.class);
    }
}
