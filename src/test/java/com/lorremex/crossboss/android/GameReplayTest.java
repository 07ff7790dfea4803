package com.lorremex.crossboss.android;

import static com.lorremex.crossboss.android.GameScreenTest.board;
import static com.lorremex.crossboss.android.GameScreenTest.boardLoaded;
import static com.lorremex.crossboss.android.GameScreenTest.clickIn;
import static com.lorremex.crossboss.android.GameScreenTest.crossword;
import static com.lorremex.crossboss.android.GameScreenTest.dialog;
import static com.lorremex.crossboss.android.GameScreenTest.disableTips;
import static com.lorremex.crossboss.android.GameScreenTest.keyTag;
import static com.lorremex.crossboss.android.GameScreenTest.newTrialPlayer;
import static com.lorremex.crossboss.android.GameScreenTest.openBotMatch;
import static com.lorremex.crossboss.android.GameScreenTest.playAllButLastWord;
import static com.lorremex.crossboss.android.GameScreenTest.promptButton;
import static com.lorremex.crossboss.android.GameScreenTest.select;
import static com.lorremex.crossboss.android.GameScreenTest.shown;
import static com.lorremex.crossboss.android.GameScreenTest.startAs;
import static com.lorremex.crossboss.android.GameScreenTest.stored;
import static com.lorremex.crossboss.android.GameScreenTest.tapMatchRow;
import static com.lorremex.crossboss.android.GameScreenTest.typeKeys;
import static com.lorremex.crossboss.android.GameScreenTest.waitForDialog;
import static com.lorremex.crossboss.android.GameScreenTest.waitForMove;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorremex.crossboss.android.MatchListTest.Peer;
import com.lorremex.crossboss.android.db.DBContentProvider_;
import com.lorremex.crossboss.android.ui.activities.MainActivity_;

import org.junit.Test;

/** The game screen: replays, hand-over, result and rating. */
public class GameReplayTest extends AppTest {

    /**
     * After my two moves the bot plays its round; the app offers to watch it with the bot's points, plays
     * both moves back and then starts my turn.
     */
    @Test
    public void watchOpponentsRound() {
        GameActivity game = openBotMatch(this, R.id.crush_bot_portrait);
        disableTips(this);
        String matchId = game.currentMatch.getId();
        select(this, game, 0, 0);
        promptButton(this, R.id.prompt_button2);
        waitForMove(this, game);
        select(this, game, 0, 2);
        promptButton(this, R.id.prompt_button2);

        Dialog replay = waitForDialog(this, R.id.result_opp_gain);
        assertEquals(str(R.string.s_s, "Crush Bot"), text(replay, R.id.result_name));
        // Crush Bot fills in MOCKS: 5 letters and 5 for the word
        assertEquals(str(R.string.d_d_letters_d_words, 10, 5, 5), text(replay, R.id.result_opp_gain));
        clickIn(replay, R.id.dialog_positive);
        assertFalse(board(game).isAllowInput());

        waitUntil("replay over, my turn", () -> board(game).isAllowInput() && !crossword(game).isAnimating());
        assertEquals("10 p", text(R.id.p2score));
        assertEquals(stored(matchId).getCount(), stored(matchId).getProcessedCount());
        waitUntil("turn plate", () -> text(R.id.turn_text).equals("Turn 1") && shown(this, R.id.turn_text));
    }

    /**
     * In a local match the first player is named, makes two moves and hands the device over; the second
     * player is greeted, offered the first player's round and then moves as the local opponent.
     */
    @Test
    public void handTheDeviceOver() {
        newTrialPlayer(this);
        click(R.id.action_local);
        waitUntil("local tab", () -> shown(this, R.id.opponentAlias));
        type(R.id.opponentAlias, "Eva");
        click(R.id.play);
        waitFor(GameActivity_.class);
        // the main screen opens the match for the downloaded crossword too, with REORDER_TO_FRONT: the system then
        // brings the local tab's game screen to the front, which AppTest does not do; the second screen is closed
        if (!((GameActivity) current()).isLocal) {
            current().finish();
            settle();
        }
        GameActivity game = boardLoaded(this);
        assertTrue(game.isLocal);
        Dialog starts = waitForDialog(this, R.id.content_text);
        assertEquals(str(R.string.s_starts, "Guest1001"), text(starts, R.id.content_text));
        clickIn(starts, R.id.dialog_positive);
        disableTips(this);

        select(this, game, 0, 0);
        promptButton(this, R.id.prompt_button1);
        typeKeys(this, "MOCKS");
        keyTag(this, "keyboard_done");
        waitForMove(this, game);
        select(this, game, 0, 2);
        promptButton(this, R.id.prompt_button2);
        waitUntil("hand-over prompt", () -> shown(this, R.id.handover_prompt));
        assertFalse(shown(this, R.id.game_prompt));

        click(R.id.handover);
        Dialog greeting = waitForDialog(this, R.id.start_match);
        assertEquals(str(R.string.your_turn_s, "Eva"), text(greeting, R.id.player_text));
        clickIn(greeting, R.id.start_match);
        Dialog replay = waitForDialog(this, R.id.result_opp_gain);
        assertEquals(str(R.string.s_s, "Guest1001"), text(replay, R.id.result_name));
        assertEquals(str(R.string.d_d_letters_d_words, 10, 5, 5), text(replay, R.id.result_opp_gain));
        clickIn(replay, R.id.cross_image);
        assertEquals("Eva", text(R.id.player1));
        assertEquals("10 p", text(R.id.p2score));

        waitUntil("Eva's turn", () -> board(game).isAllowInput() && !shown(this, R.id.handover_prompt));
        select(this, game, 0, 4);
        promptButton(this, R.id.prompt_button3);
        String move = request("OPEN_CLUE_MOVE");
        assertTrue(move, move.contains("\"from_local_opponent\":true") && move.contains("\"word_number\":4"));
        assertTrue(server.received().stream().filter(r -> r.contains("FILL_IN_WORD_MOVE")).allMatch(r -> r.contains("\"from_local_opponent\":false")));
    }

    /**
     * Anna's last word ends the match; the result shows her big win, the app asks the server about a
     * rating and shows the prompt (accepted: the answer goes back and the store opens); the star adds Bob as a
     * friend, the rematch invites him and closes the screen.
     */
    @Test
    public void seeResultRateAddFriendAndRematch() throws Exception {
        Peer anna = Peer.account(PORT, "Anna");
        Peer bob = Peer.account(PORT, "Bob");
        String matchId = anna.inviteAccepted(bob);
        playAllButLastWord(anna, bob, matchId);
        anna.close();
        startAs(this, anna.id);
        tapMatchRow(this, 0);
        GameActivity game = boardLoaded(this);
        clickIn(waitForDialog(this, R.id.result_opp_gain), R.id.cross_image);

        waitForMove(this, game);
        select(this, game, 5, 10);
        select(this, game, 4, 10);
        promptButton(this, R.id.prompt_button1);
        typeKeys(this, "LOYAL");
        keyTag(this, "keyboard_done");

        Dialog result = waitForDialog(this, R.id.rematch_button);
        int[] scores = stored(matchId).getData().getScores();
        assertEquals(3, stored(matchId).getStatus());
        assertEquals(str(R.string.win_excl), text(result, R.id.status_text));
        assertEquals(scores[0] + " - " + scores[1], text(result, R.id.score_text));
        assertEquals("Bob", text(result, R.id.opponent_name));
        assertEquals(R.drawable.emoticon_winbig, shadowOf(((ImageView) result.findViewById(R.id.emotions)).getDrawable()).getCreatedFromResId());
        assertEquals(str(R.string.show_result), text(R.id.prompt_button1));

        request("GET_RATING_STATUS");
        Dialog rate = waitForDialog(this, R.id.positive_btn);
        clickIn(rate, R.id.positive_btn);
        Dialog store = dialog();
        // the store page is for the system to open (AppTest only follows the app's own screens)
        store.findViewById(R.id.dialog_positive).performClick();
        Intent market = shadowOf(app()).getNextStartedActivity();
        assertEquals("market://details?id=com.lorremex.crossboss.android", market.getDataString());
        assertTrue(request("RATING_RESPONSE").contains("accept"));
        settle();

        assertTrue(result.isShowing());
        clickIn(result, R.id.friend_star);
        assertTrue(request("ADD_FRIEND").contains("\"alias\":\"Bob\""));
        Dialog friend = waitForDialog(this, R.id.username);
        assertEquals("Bob", text(friend, R.id.username));
        assertFalse(result.findViewById(R.id.friend_star).isEnabled());
        assertEquals(1, DBContentProvider_.getInstance_(app()).getPlayerDao().getFriendsCount(anna.id, bob.id));

        clickIn(result, R.id.rematch_button);
        // Anna's device sent the first invitation, the app the second
        waitUntil("rematch", () -> count("INVITE_PLAYER") == 2);
        assertTrue(request("INVITE_PLAYER").contains("\"playerId\":" + bob.id));
        waitFor(MainActivity_.class);
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
