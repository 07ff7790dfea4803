package com.lorremex.crossboss.android;

import static com.lorremex.crossboss.android.GameScreenTest.board;
import static com.lorremex.crossboss.android.GameScreenTest.shown;
import static com.lorremex.crossboss.android.GameScreenTest.tapCell;
import static com.lorremex.crossboss.android.MatchListTest.Peer;
import static com.lorremex.crossboss.android.MatchListTest.startAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lorremex.crossboss.android.db.DBContentProvider_;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager_;
import com.lorremex.crossboss.android.ui.activities.MainActivity_;
import com.lorremex.crossboss.entity.Match;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.sql.SQLException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** The local (pass-and-play) match of the local tab. */
public class LocalMatchTest extends AppTest {

    /** Both names are needed; with them the server makes the local match and the game screen opens on it. */
    @Test
    public void startALocalMatch() {
        Peer me = Peer.account(PORT, "Anna");
        me.close();
        startAs(this, me.id);
        click(R.id.action_local);
        waitUntil("local tab", () -> current().findViewById(R.id.playerAlias) != null);
        assertEquals("Anna", text(R.id.playerAlias));

        click(R.id.play);
        assertEquals(str(R.string.opponent_name_missing), MatchListTest.dialogText(this));
        click(R.id.dialog_positive);
        type(R.id.playerAlias, " ");
        type(R.id.opponentAlias, "Olle");
        click(R.id.play);
        assertEquals(str(R.string.player_name_missing), MatchListTest.dialogText(this));
        click(R.id.dialog_positive);
        assertFalse(server.received().toString().contains("GET_OFFLINE_MATCH"));

        type(R.id.playerAlias, "Anna");
        click(R.id.play);
        String request = request("GET_OFFLINE_MATCH");
        assertTrue(request, request.contains("\"alias\":\"Anna\"") && request.contains("\"opponentAlias\":\"Olle\""));
        assertEquals(1, count("GET_OFFLINE_MATCH"));
        waitFor(GameActivity_.class);
        GameActivity game = localGame(this);
        assertTrue(game.currentMatch.isOffline());
        assertEquals("Olle", game.currentMatch.getAlias1());
        assertEquals(0, game.currentMatch.getPlayerId1());
        assertTrue(SharedPreferenceManager_.getInstance_(app()).hasLocalMatch());
    }

    /**
     * One device, two players: the first player's two moves go as the player, the hand-over screen names the
     * opponent, whose move then goes as the local opponent.
     */
    @Test
    public void playOnOneDevice() {
        Peer me = Peer.account(PORT, "Anna");
        me.close();
        startAs(this, me.id);
        click(R.id.action_local);
        waitUntil("local tab", () -> current().findViewById(R.id.opponentAlias) != null);
        type(R.id.opponentAlias, "Olle");
        click(R.id.play);
        waitFor(GameActivity_.class);
        closeGames(this);
        // the crossword is on the device now: the local tab opens the match straight away
        waitUntil("local match in the tab", () -> current().findViewById(R.id.start_match) != null);
        List<Dialog> earlier = new ArrayList<>(ShadowDialog.getShownDialogs());
        click(R.id.start_match);
        GameActivity game = waitFor(GameActivity_.class);
        assertEquals(List.of(game), games(this));
        waitUntil("board loaded", () -> board(game).isOnLoadCompleteInvoked());

        // (the first game screens' dialogs may still stand: this one is new)
        waitUntil("who starts", () -> dialogShowing() && !earlier.contains(ShadowDialog.getLatestDialog()));
        assertEquals(str(R.string.s_starts, "Anna"), text(R.id.content_text));
        click(R.id.dialog_positive);
        closeTip(this);
        assertTrue(revealLetter(game, 2, 4).contains("\"from_local_opponent\":false"));
        assertTrue(revealLetter(game, 4, 4).contains("\"from_local_opponent\":false"));

        waitUntil("hand-over button", () -> shown(this, R.id.handover));
        click(R.id.handover);
        waitUntil("hand-over screen", () -> dialogShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.player_text) != null);
        assertEquals(str(R.string.your_turn_s, "Olle"), text(R.id.player_text));
        click(R.id.start_match);
        // Anna's moves may be watched; skipped here
        waitUntil("replay question", () -> dialogShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.cross_image) != null);
        view(R.id.cross_image).performClick();
        settle();
        assertTrue(revealLetter(game, 2, 2).contains("\"from_local_opponent\":true"));
    }

    /** A stored local match shows its players and scores in the local tab; it can be resumed, or deleted. */
    @Test
    public void resumeAndDeleteALocalMatch() {
        Peer me = Peer.account(PORT, "Anna");
        me.send("GET_OFFLINE_MATCH", "language", 5, "alias", "Anna", "opponentAlias", "Olle");
        String match = me.await("MATCH_INFO").at("/matches/0/id").asText();
        me.close();
        // the device the local match was made on keeps note of it
        SharedPreferenceManager_.getInstance_(app()).setHasLocalMatch(true);
        startAs(this, me.id);

        click(R.id.action_local);
        waitUntil("local match shown", () -> current().findViewById(R.id.p1text) != null
                && text(R.id.p1text).equals(str(R.string.s_p, "Anna: 0")));
        assertEquals(str(R.string.s_p, "Olle: 0"), text(R.id.p2text));
        assertEquals(str(R.string.match_in_progress), text(R.id.local_match_status));

        click(R.id.start_match);
        waitFor(GameActivity_.class);
        GameActivity game = localGame(this);
        assertEquals(match, game.currentMatch.getId());
        long lists = count("GET_MATCH_LIST");
        closeGames(this);
        // coming back asks for the match list again
        waitUntil("match list asked", () -> count("GET_MATCH_LIST") > lists);
        MatchListTest.synced(this);

        click(R.id.delete_match);
        assertTrue(request("DELETE_MATCH").contains(match));
        waitUntil("new local match form", () -> current().findViewById(R.id.play) != null);
        assertFalse(SharedPreferenceManager_.getInstance_(app()).hasLocalMatch());
    }

    /** A finished local match says so in the local tab; its result offers a new match of the same two players. */
    @Test
    public void replayAFinishedLocalMatch() throws Exception {
        Peer me = Peer.account(PORT, "Anna");
        me.send("GET_OFFLINE_MATCH", "language", 5, "alias", "Anna", "opponentAlias", "Olle");
        String old = me.await("MATCH_INFO").at("/matches/0/id").asText();
        playToTheEnd(me, old);
        me.close();
        // the device the local match was made on keeps note of it
        SharedPreferenceManager_.getInstance_(app()).setHasLocalMatch(true);
        startAs(this, me.id);

        click(R.id.action_local);
        waitUntil("local match shown", () -> current().findViewById(R.id.local_match_status) != null
                && text(R.id.local_match_status).equals(str(R.string.local_match_has_ended)));
        click(R.id.start_match);
        waitFor(GameActivity_.class);
        closeGames(this);
        // the crossword is on the device now: the local tab opens the match straight away
        waitUntil("local match in the tab", () -> current().findViewById(R.id.start_match) != null);
        List<Dialog> earlier = new ArrayList<>(ShadowDialog.getShownDialogs());
        click(R.id.start_match);
        GameActivity game = waitFor(GameActivity_.class);
        assertEquals(List.of(game), games(this));
        waitUntil("result", () -> dialogShowing() && !earlier.contains(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().findViewById(R.id.replay_button) != null);
        assertEquals("Anna", text(R.id.player_name));
        assertEquals("Olle", text(R.id.opponent_name));

        click(R.id.replay_button);
        assertTrue(request("DELETE_MATCH").contains(old));
        String again = request("GET_OFFLINE_MATCH");
        assertTrue(again, again.contains("\"alias\":\"Anna\"") && again.contains("\"opponentAlias\":\"Olle\""));
        waitUntil("new local match open", () -> current() instanceof GameActivity && !((GameActivity) current()).currentMatch.getId().equals(old));
        GameActivity next = (GameActivity) current();
        assertTrue(next.isLocal);
        assertEquals(1, next.currentMatch.getCount());
        assertEquals("Olle", next.currentMatch.getAlias1());
    }

    /** The two local players fill in every word of the English sample crossword, two moves a turn, until the match ends. */
    private static void playToTheEnd(Peer device, String match) throws Exception {
        JsonNode crossword = new ObjectMapper().readTree(new File("stubs/gameserver/crosswords/en/crossword.txt"));
        int width = crossword.get("width").asInt();
        int height = crossword.get("height").asInt();
        String solution = crossword.at("/solutions/0").asText();
        int moves = 0;
        for (int word = 0; word < crossword.get("keys").size(); word++) {
            JsonNode start = crossword.at("/keys/" + word + "/targets/0");
            boolean across = start.get("horizontal").asBoolean();
            List<Map<String, Object>> letters = new ArrayList<>();
            for (int x = start.get("h").asInt(), y = start.get("v").asInt(); x < width && y < height && solution.charAt(y * width + x) != '_';
                    x += across ? 1 : 0, y += across ? 0 : 1) {
                letters.add(Map.of("index", letters.size(), "letter", String.valueOf(solution.charAt(y * width + x))));
            }
            device.send("FILL_IN_WORD_MOVE", "id", match, "move", moves % 2 == 0 ? "first" : "second",
                    "data", Map.of("word_number", word, "letters", letters), "from_local_opponent", moves / 2 % 2 == 1);
            moves++;
            if (device.await("MOVE_RESPONSE").at("/match/status").asText().equals("finished")) return;
        }
        throw new AssertionError("the local match did not end");
    }

    /**
     * The local game screen. The local tab and the main screen both open the game when the crossword arrives; the
     * main screen's intent brings the running game screen to the front.
     */
    static GameActivity localGame(AppTest test) {
        return games(test).stream().filter(g -> g.isLocal).findFirst().orElseThrow(() -> new AssertionError("no local game screen"));
    }

    static List<GameActivity> games(AppTest test) {
        List<GameActivity> games = new ArrayList<>();
        for (ActivityController<?> c : test.stack) {
            if (c.get() instanceof GameActivity) games.add((GameActivity) c.get());
        }
        return games;
    }

    static void closeGames(AppTest test) {
        games(test).forEach(GameActivity::finish);
        test.waitFor(MainActivity_.class);
    }

    /** Taps the cell, reveals its letter in the prompt that opens, and waits for the server's answer; returns the request. */
    private String revealLetter(GameActivity game, int h, int v) {
        long sent = count("REVEAL_LETTER_MOVE");
        int before = stored(game).getCount();
        waitUntil("input allowed", () -> board(game).isAllowInput());
        // a tap while the board still animates (the turn plate, the last move) is not taken: tapped again until the prompt opens
        long end = System.currentTimeMillis() + 10000;
        while (!shown(this, R.id.game_prompt)) {
            if (System.currentTimeMillis() > end) fail("no prompt for the cell " + h + "," + v);
            tapCell(this, game, h, v);
            for (int i = 0; i < 25 && !shown(this, R.id.game_prompt); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                settle();
            }
        }
        click(R.id.prompt_button2);
        waitUntil("move answered", () -> stored(game).getCount() > before);
        List<String> moves = server.received().stream().filter(r -> r.contains("REVEAL_LETTER_MOVE")).collect(Collectors.toList());
        assertEquals(sent + 1, moves.size());
        return moves.get(moves.size() - 1);
    }

    static Match stored(GameActivity game) {
        try {
            return DBContentProvider_.getInstance_(app()).getMatchDao().getById(game.currentMatch.getId());
        } catch (SQLException e) {
            throw new AssertionError(e);
        }
    }

    static void closeTip(AppTest test) {
        test.waitUntil("tip", () -> dialogShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.disable_tips) != null);
        test.click(R.id.disable_tips);
    }

    static boolean dialogShowing() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }
}
