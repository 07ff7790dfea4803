package com.lorremex.crossboss.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lorremex.crossboss.BasicCrosswordDrawer;
import com.lorremex.crossboss.CrossBoss;
import com.lorremex.crossboss.CrosswordGDX;
import com.lorremex.crossboss.android.MatchListTest.Peer;
import com.lorremex.crossboss.android.db.DBContentProvider_;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager_;
import com.lorremex.crossboss.android.ui.activities.BotLevelActivity_;
import com.lorremex.crossboss.android.ui.activities.ChooseRegistrationActivity_;
import com.lorremex.crossboss.android.ui.activities.InitialActivity_;
import com.lorremex.crossboss.android.ui.activities.MainActivity_;
import com.lorremex.crossboss.android.ui.activities.NewTrialMatchActivity_;
import com.lorremex.crossboss.android.ui.activities.TrialAccountCreatedActivity_;
import com.lorremex.crossboss.android.ui.fragments.match.MatchListFragment;
import com.lorremex.crossboss.classic.ClassicCrosswordDrawer;
import com.lorremex.crossboss.entity.Match;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import gameserver.GameServer;

/** The game screen: board, selection, moves, turns. */
public class GameScreenTest extends AppTest {

    /** A new bot match downloads its crossword and opens the classic board with both players at 0 points. */
    @Test
    public void openMatchAndSeeBoard() {
        GameActivity game = openBotMatch(this);

        assertTrue(request("GET_CROSSWORD").contains("\"crosswordId\":1"));
        assertTrue(new File(app().getFilesDir(), "1/crossword.txt").exists());
        assertTrue(board(game) instanceof ClassicCrosswordDrawer);
        assertEquals("Guest1001", text(R.id.player1));
        assertEquals("Cross Bot", text(R.id.player2));
        assertEquals("0 p", text(R.id.p1score));
        assertEquals("Turn 1", text(R.id.turn_text));
        assertTrue(board(game).isAllowInput());
        assertFalse(view(R.id.game_prompt).isShown());
    }

    /**
     * A crossword file without a grid is thrown away and the screen closes; opened
     * again, the crossword is downloaded afresh.
     */
    @Test
    public void brokenCrosswordFileIsDownloadedAgain() throws Exception {
        openBotMatch(this);
        pressBack(this);
        waitFor(MainActivity_.class);
        Files.writeString(new File(app().getFilesDir(), "1/crossword.txt").toPath(), "{\"grid\":[]}");

        tapMatchRow(this, 0);
        waitFor(MainActivity_.class);
        assertFalse(new File(app().getFilesDir(), "1").exists());
        assertEquals(1, count("GET_CROSSWORD"));

        tapMatchRow(this, 0);
        waitUntil("downloaded again", () -> count("GET_CROSSWORD") == 2);
        boardLoaded(this);
    }

    /**
     * Spreading two fingers zooms in (to at most 0.5), a drag then pans within the board; a word in the
     * bottom row is brought above the keyboard when the keyboard opens.
     */
    @Test
    public void panZoomAndFocus() {
        GameActivity game = openBotMatch(this);
        disableTips(this);
        View view = boardView(game);
        assertEquals(1f, BasicCrosswordDrawer.camera.zoom, 0f);

        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(touch(time, MotionEvent.ACTION_DOWN, new float[][] {{100, 200}}));
        view.dispatchTouchEvent(touch(time, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, new float[][] {{100, 200}, {150, 200}}));
        for (int x = 170; x <= 250; x += 20) {
            view.dispatchTouchEvent(touch(time, MotionEvent.ACTION_MOVE, new float[][] {{100, 200}, {x, 200}}));
        }
        view.dispatchTouchEvent(touch(time, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, new float[][] {{100, 200}, {250, 200}}));
        view.dispatchTouchEvent(touch(time, MotionEvent.ACTION_UP, new float[][] {{100, 200}}));
        assertEquals(0.5f, BasicCrosswordDrawer.camera.zoom, 0f);

        float before = cellOnScreen(game, 4, 5).x;
        time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(touch(time, MotionEvent.ACTION_DOWN, new float[][] {{310, 200}}));
        for (int x = 290; x >= 10; x -= 20) {
            view.dispatchTouchEvent(touch(time, MotionEvent.ACTION_MOVE, new float[][] {{x, 200}}));
        }
        view.dispatchTouchEvent(touch(time, MotionEvent.ACTION_UP, new float[][] {{10, 200}}));
        waitUntil("panned", () -> cellOnScreen(game, 4, 5).x < before - 20);
        // the camera stops at the board's edge: the right edge of the last column is the screen's right edge
        float halfCell = 20 / BasicCrosswordDrawer.camera.zoom * Gdx.graphics.getWidth() / BasicCrosswordDrawer.camera.viewportWidth;
        assertEquals(Gdx.graphics.getWidth(), cellOnScreen(game, 8, 5).x + halfCell, 2);

        view.dispatchTouchEvent(touch(time, MotionEvent.ACTION_DOWN, new float[][] {{100, 200}}));
        view.dispatchTouchEvent(touch(time, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, new float[][] {{100, 200}, {250, 200}}));
        for (int x = 230; x >= 110; x -= 20) {
            view.dispatchTouchEvent(touch(time, MotionEvent.ACTION_MOVE, new float[][] {{100, 200}, {x, 200}}));
        }
        view.dispatchTouchEvent(touch(time, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, new float[][] {{100, 200}, {110, 200}}));
        view.dispatchTouchEvent(touch(time, MotionEvent.ACTION_UP, new float[][] {{100, 200}}));
        assertEquals(1f, BasicCrosswordDrawer.camera.zoom, 0f);

        select(this, game, 0, 10);
        promptButton(this, R.id.prompt_button1);
        View keyboard = view(R.id.classic_keyboard_prompt);
        int[] top = new int[2];
        waitUntil("keyboard", () -> keyboard.isShown() && keyboard.getHeight() > 0);
        keyboard.getLocationInWindow(top);
        waitUntil("word above the keyboard", () -> cellOnScreen(game, 0, 10).y < top[1]);
    }

    /**
     * A tap selects the across word of a crossing cell, a second tap on it switches to the down word; the
     * word typed then goes to the down clue.
     */
    @Test
    public void selectWordAndSwitchDirection() {
        GameActivity game = openBotMatch(this);
        disableTips(this);

        select(this, game, 0, 0);
        assertEquals(str(R.string.fill_word), text(R.id.prompt_button1));
        tapCell(this, game, 0, 0);
        promptButton(this, R.id.prompt_button1);
        typeKeys(this, "MEANT");
        keyTag(this, "keyboard_done");

        String move = request("FILL_IN_WORD_MOVE");
        assertTrue(move, move.contains("\"word_number\":12"));
        assertTrue(move, move.contains("{\"index\":4,\"letter\":\"T\"}"));
    }

    /**
     * A word typed and sent scores its letters and its length; an incomplete word asks first (no keeps the
     * keyboard, OK sends it), and a wrong word scores nothing.
     */
    @Test
    public void typeAndSubmitWord() {
        GameActivity game = openBotMatch(this);
        disableTips(this);

        select(this, game, 0, 0);
        promptButton(this, R.id.prompt_button1);
        typeKeys(this, "MOC");
        keyTag(this, "keyboard_done");
        Dialog confirm = waitForDialog(this, R.id.dialog_negative);
        assertEquals(str(R.string.incomplete_word_confirmation), ((TextView) confirm.findViewById(R.id.content_text)).getText().toString());
        click(R.id.dialog_negative);
        typeKeys(this, "KS");
        keyTag(this, "keyboard_done");
        String move = request("FILL_IN_WORD_MOVE");
        assertTrue(move, move.contains("\"word_number\":0") && move.contains("{\"index\":4,\"letter\":\"S\"}"));
        waitUntil("score", () -> text(R.id.p1score).equals("10 p"));
        assertEquals("Turn 2", text(R.id.turn_text));

        waitForMove(this, game);
        select(this, game, 0, 2);
        promptButton(this, R.id.prompt_button1);
        typeKeys(this, "XYZ");
        keyTag(this, "keyboard_done");
        clickIn(waitForDialog(this, R.id.dialog_positive), R.id.dialog_positive);
        waitUntil("second move sent", () -> count("FILL_IN_WORD_MOVE") == 2);
        waitUntil("bot's round", () -> stored(game.currentMatch.getId()).getCount() == 4);
        assertEquals(10, stored(game.currentMatch.getId()).getData().getScores()[0]);
    }

    /** While the opponent is to move, a tap on a word whose clue is open shows the clue under the board. */
    @Test
    public void readOpenClueOutOfTurn() {
        humanMatch(this);
        GameActivity game = (GameActivity) current();
        select(this, game, 0, 4);
        promptButton(this, R.id.prompt_button3);
        waitForMove(this, game);
        select(this, game, 0, 0);
        promptButton(this, R.id.prompt_button2);
        waitUntil("Bob's turn", () -> text(R.id.turn_text).equals(str(R.string.waiting_nodots)) && !crossword(game).isAnimating());

        tapCell(this, game, 2, 4);
        waitUntil("bottom clue", () -> shown(this, R.id.bottom_clue_container));
        assertEquals("Flaming stick", ((TextView) view(R.id.bottom_clue_container).findViewById(R.id.clue)).getText().toString());
        assertFalse(shown(this, R.id.game_prompt));
        tapCell(this, game, 0, 0);
        waitUntil("bottom clue gone", () -> !shown(this, R.id.bottom_clue_container));
    }

    /**
     * A move sent as the opponent gives up is refused (MOVE_FAILURE); the app asks for the match
     * again and shows that the opponent gave up, with the back button back.
     */
    @Test
    public void moveOnMatchTheOpponentLeftFails() throws Exception {
        Peer bob = humanMatch(this);
        GameActivity game = (GameActivity) current();
        String matchId = game.currentMatch.getId();
        select(this, game, 0, 0);

        bob.send("QUIT_MATCH", "id", matchId);
        bob.await("MATCH_INFO");
        // the app stores the news at once, the screen only when the main thread runs again: the button is still there
        long end = System.currentTimeMillis() + 10000;
        while (stored(matchId).getStatus() != 7 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue(shown(this, R.id.game_prompt));
        long infoRequests = count("GET_MATCH_INFO");
        view(R.id.prompt_button2).performClick();
        assertTrue(request("REVEAL_LETTER_MOVE").contains(matchId));

        Dialog quit = waitForDialog(this, R.id.result_text);
        assertEquals(str(R.string.s_gave_up, "Bob"), ((TextView) quit.findViewById(R.id.result_text)).getText().toString());
        waitUntil("match asked again", () -> count("GET_MATCH_INFO") > infoRequests);
        waitUntil("back button", () -> shown(this, R.id.back_button) && !shown(this, R.id.loading_spinner));
        assertEquals(0, stored(matchId).getData().getColors().replace("0", "").length());
    }

    /** The letter shown is the selected cell's; once shown, the button is off for that cell. */
    @Test
    public void revealLetter() {
        GameActivity game = openBotMatch(this);
        disableTips(this);

        select(this, game, 2, 0);
        promptButton(this, R.id.prompt_button2);
        String move = request("REVEAL_LETTER_MOVE");
        assertTrue(move, move.contains("\"word_number\":0") && move.contains("\"letter_index\":2"));
        waitUntil("revealed", () -> stored(game.currentMatch.getId()).getData().getColors().charAt(2) == '4');

        waitForMove(this, game);
        select(this, game, 2, 0);
        assertFalse(view(R.id.prompt_button2).isEnabled());
        assertTrue(view(R.id.prompt_button1).isEnabled());
    }

    /** A clue opened shows its text in the prompt, and its button goes. */
    @Test
    public void openClue() {
        GameActivity game = openBotMatch(this);
        disableTips(this);

        select(this, game, 0, 4);
        assertFalse(shown(this, R.id.prompt_clue_container));
        promptButton(this, R.id.prompt_button3);
        String move = request("OPEN_CLUE_MOVE");
        assertTrue(move, move.contains("\"word_number\":4"));

        waitUntil("clue shown", () -> shown(this, R.id.prompt_clue_container));
        assertEquals("Flaming stick", ((TextView) view(R.id.prompt_clue_container).findViewById(R.id.clue)).getText().toString());
        assertFalse(shown(this, R.id.prompt_button3));
    }

    /**
     * A tap outside the word being typed asks whether to drop the letters: no keeps typing (the word is
     * sent whole), yes drops them: nothing is sent, and the next tap just selects.
     */
    @Test
    public void cancelHalfTypedWord() {
        GameActivity game = openBotMatch(this);
        disableTips(this);

        select(this, game, 0, 0);
        promptButton(this, R.id.prompt_button1);
        typeKeys(this, "MO");
        tapCell(this, game, 0, 2);
        Dialog ask = waitForDialog(this, R.id.dialog_negative);
        assertEquals(str(R.string.confirm_cancel_input), ((TextView) ask.findViewById(R.id.content_text)).getText().toString());
        click(R.id.dialog_negative);
        typeKeys(this, "CKS");
        keyTag(this, "keyboard_done");
        assertTrue(request("FILL_IN_WORD_MOVE").contains("{\"index\":0,\"letter\":\"M\"}"));

        waitForMove(this, game);
        select(this, game, 0, 2);
        promptButton(this, R.id.prompt_button1);
        typeKeys(this, "AU");
        tapCell(this, game, 0, 4);
        clickIn(waitForDialog(this, R.id.dialog_positive), R.id.dialog_positive);
        // nothing typed is left: the next tap elsewhere just selects
        select(this, game, 0, 4);
        assertNull(showingWith(R.id.dialog_positive));
        assertEquals(1, count("FILL_IN_WORD_MOVE"));
    }

    /**
     * The round starts with the tips, then the green plate; each move moves the plate on and the score
     * follows the server's; the tips can be turned off.
     */
    @Test
    public void turnPlatesTipsAndScores() {
        GameActivity game = openBotMatch(this);

        Dialog tip = waitForDialog(this, R.id.disable_tips);
        assertEquals(str(R.string.tip_1_1_1), ((TextView) tip.findViewById(R.id.text)).getText().toString());
        clickIn(tip, R.id.dialog_positive);
        tip = waitForDialog(this, R.id.disable_tips);
        assertEquals(str(R.string.tip_1_1_2_classic), ((TextView) tip.findViewById(R.id.text)).getText().toString());
        clickIn(tip, R.id.dialog_positive);
        // the plate starts once the tip has left the screen
        waitUntil("plate moving", () -> shown(this, R.id.fakeTurnText));
        waitUntil("plate", () -> shown(this, R.id.turn_text) && !shown(this, R.id.fakeTurnText));
        assertEquals("Turn 1", text(R.id.turn_text));

        select(this, game, 0, 0);
        promptButton(this, R.id.prompt_button1);
        typeKeys(this, "MOCKS");
        keyTag(this, "keyboard_done");
        waitUntil("score", () -> text(R.id.p1score).equals("10 p"));
        tip = waitForDialog(this, R.id.disable_tips);
        assertEquals(str(R.string.tip_1_2_1), ((TextView) tip.findViewById(R.id.text)).getText().toString());
        clickIn(tip, R.id.disable_tips);
        assertFalse(SharedPreferenceManager_.getInstance_(app()).needShowTips());
        assertEquals("Turn 2", text(R.id.turn_text));
        assertEquals("0 p", text(R.id.p2score));
    }

    // ------------------------------------------------------------------ steps of a player, shared by the game tests

    /** A new player: launch, trial account, matches tab, new match, Cross Bot; the board of the bot match is loaded. */
    static GameActivity openBotMatch(AppTest t) {
        return openBotMatch(t, R.id.cross_bot_portrait);
    }

    /** The same with the bot of this portrait (crap_bot_portrait, cross_bot_portrait, crush_bot_portrait). */
    static GameActivity openBotMatch(AppTest t, int botPortrait) {
        newTrialPlayer(t);
        t.waitUntil("new match button", () -> shown(t, R.id.new_match_button));
        t.click(R.id.new_match_button);
        t.waitFor(NewTrialMatchActivity_.class);
        t.click(R.id.cross_bot);
        t.waitFor(BotLevelActivity_.class);
        t.click(botPortrait);
        t.click(R.id.bot_level_selected);
        t.waitFor(GameActivity_.class);
        pauseAndResume(t);
        return boardLoaded(t);
    }

    /**
     * The new-match screen finishes as it opens the game screen; AppTest pauses it only after the game screen is
     * resumed, so its pause leaves the app's connection to close (the system pauses it first, and the resume that
     * follows keeps the connection). A pause and resume of the game screen puts the order right.
     */
    static void pauseAndResume(AppTest t) {
        t.stack.peek().pause().resume();
        t.settle();
    }

    /** A new player: launch, trial account; the main screen is up. */
    static void newTrialPlayer(AppTest t) {
        t.launch();
        t.waitFor(InitialActivity_.class);
        t.click(R.id.newbie_button);
        t.waitFor(ChooseRegistrationActivity_.class);
        t.click(R.id.try_without_registration_button);
        // the trial login may also bring the main screen up straight away
        t.waitUntil("trial account", () -> t.current() instanceof TrialAccountCreatedActivity_ || t.current() instanceof MainActivity_);
        if (t.current() instanceof TrialAccountCreatedActivity_) {
            t.click(R.id.continue_to_game_button);
        }
        t.waitFor(MainActivity_.class);
        closeLanguageDialog(t);
    }

    /** Waits until the board takes a move: input allowed and no move playing back. */
    static void waitForMove(AppTest t, GameActivity game) {
        t.waitUntil("a move on the board", () -> board(game).isAllowInput() && !crossword(game).isAnimating());
    }

    /** Waits for the game screen and its first frame (the board is loaded). */
    static GameActivity boardLoaded(AppTest t) {
        GameActivity game = t.waitFor(GameActivity_.class);
        t.waitUntil("board loaded", () -> board(game).isOnLoadCompleteInvoked());
        return game;
    }

    static CrossBoss board(GameActivity game) {
        return (CrossBoss) game.getApplicationListener();
    }

    static boolean shown(AppTest t, int id) {
        View v = t.current().findViewById(id);
        return v != null && v.isShown();
    }

    /** The dialog in front, or null. */
    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Waits for a showing dialog that holds this view (the newest such). */
    static Dialog waitForDialog(AppTest t, int id) {
        t.waitUntil("dialog with " + app().getResources().getResourceEntryName(id), () -> showingWith(id) != null);
        return showingWith(id);
    }

    static Dialog showingWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) return shown.get(i);
        }
        return null;
    }

    /**
     * Anna (the app's player) invites Bob to an English match and Bob accepts; the app is started as Anna's
     * device and opens the match from the list: Anna is to move. Returns Bob's device.
     */
    static Peer humanMatch(AppTest t) {
        Peer anna = Peer.account(PORT, "Anna");
        Peer bob = Peer.account(PORT, "Bob");
        anna.inviteAccepted(bob);
        anna.close();
        startAs(t, anna.id);
        tapMatchRow(t, 0);
        boardLoaded(t);
        return bob;
    }

    /** Faithful: LOYAL, the last across word of the English sample, left for the app's player to finish with. */
    static final int LAST_WORD = 11;

    /**
     * Plays the English sample through the two players' devices until only LOYAL (word 11) is left: player 0 fills
     * in every other word right (two a turn, its letters on LOYAL's cells left out), player 1 shows letters of
     * LOYAL. It is then player 0's turn.
     */
    static void playAllButLastWord(Peer player0, Peer player1, String matchId) throws Exception {
        playWords(player0, player1, matchId, 22);
    }

    /** The same with the words numbered below this one only (LOYAL still left out). */
    static void playWords(Peer player0, Peer player1, String matchId, int below) throws Exception {
        JsonNode crossword = new ObjectMapper().readTree(GameServer.class.getResourceAsStream("crosswords/en/crossword.txt"));
        String solution = crossword.at("/solutions/0").asText();
        List<List<int[]>> words = new ArrayList<>();
        for (JsonNode key : crossword.get("keys")) {
            JsonNode target = key.at("/targets/0");
            List<int[]> cells = new ArrayList<>();
            for (int h = target.get("h").asInt(), v = target.get("v").asInt(); h < 9 && v < 11 && solution.charAt(v * 9 + h) != '_';
                 h += target.get("horizontal").asBoolean() ? 1 : 0, v += target.get("horizontal").asBoolean() ? 0 : 1) {
                cells.add(new int[] {h, v});
            }
            words.add(cells);
        }
        List<Object> moves = new ArrayList<>();
        for (int w = 0; w < below; w++) {
            if (w == LAST_WORD) continue;
            List<Object> letters = new ArrayList<>();
            for (int i = 0; i < words.get(w).size(); i++) {
                int[] cell = words.get(w).get(i);
                if (cell[1] != 10 || cell[0] < 4) {
                    letters.add(Map.of("index", i, "letter", String.valueOf(solution.charAt(cell[1] * 9 + cell[0]))));
                }
            }
            moves.add(Map.of("word_number", w, "letters", letters));
        }
        Object reveal = Map.of("word_number", LAST_WORD, "letter_index", 0);
        for (int turn = 0; turn < moves.size(); turn += 2) {
            for (int m = 0; m < 2; m++) {
                boolean fill = turn + m < moves.size();
                player0.send(fill ? "FILL_IN_WORD_MOVE" : "REVEAL_LETTER_MOVE", "id", matchId, "move", m == 0 ? "first" : "second",
                        "data", fill ? moves.get(turn + m) : reveal, "from_local_opponent", false);
                player0.await("MOVE_RESPONSE");
            }
            for (int m = 0; m < 2; m++) {
                player1.send("REVEAL_LETTER_MOVE", "id", matchId, "move", m == 0 ? "first" : "second", "data", reveal,
                        "from_local_opponent", false);
                player1.await("MOVE_RESPONSE");
            }
        }
    }

    /** A returning player's device: the player is stored; the app is started and its first-start dialog closed. */
    static void startAs(AppTest t, long playerId) {
        SharedPreferenceManager_.getInstance_(app()).setPlayerId(playerId);
        t.launch();
        t.waitFor(MainActivity_.class);
        closeLanguageDialog(t);
    }

    /** The main screen's first start names the game language. */
    static void closeLanguageDialog(AppTest t) {
        String language = app().getString(R.string.default_language);
        clickIn(waitForDialogSaying(t, language.substring(0, language.indexOf('%'))), R.id.dialog_positive);
        t.settle();
    }

    /** Waits for a showing dialog whose text starts so. */
    static Dialog waitForDialogSaying(AppTest t, String start) {
        Dialog[] found = new Dialog[1];
        t.waitUntil("dialog saying " + start, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView text = d.findViewById(R.id.content_text);
                if (d.isShowing() && text != null && text.getText().toString().startsWith(start)) found[0] = d;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** A touch event of fingers 0, 1, ... at these points. */
    static MotionEvent touch(long downTime, int action, float[][] points) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[points.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
        for (int i = 0; i < points.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, points.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static int lastButton;
    private static long lastButtonTime;

    /**
     * Clicks a prompt button. The board takes a second tap on the same button within 500 ms for a double tap and
     * drops it; a player's next move comes later than that, so a repeat waits for it.
     */
    static void promptButton(AppTest t, int id) {
        if (id == lastButton) {
            t.waitUntil("half a second since the last tap", () -> System.currentTimeMillis() - lastButtonTime > 500);
        }
        lastButton = id;
        lastButtonTime = System.currentTimeMillis();
        t.click(id);
    }

    /** Turns the tips off at the first one (round 1 starts with them). */
    static void disableTips(AppTest t) {
        clickIn(waitForDialog(t, R.id.disable_tips), R.id.disable_tips);
        t.settle();
    }

    /** Clicks a view of this dialog. */
    static void clickIn(Dialog dialog, int id) {
        View v = dialog.findViewById(id);
        assertTrue(app().getResources().getResourceEntryName(id) + " is not clickable", v.isShown() && v.isEnabled());
        v.performClick();
    }

    /** Taps a row of the active match list on the main screen. */
    static void tapMatchRow(AppTest t, int row) {
        t.waitUntil("match list", () -> activeMatchList(t) != null && activeMatchList(t).getCount() > row + activeMatchList(t).getHeaderViewsCount());
        ListView list = activeMatchList(t);
        int position = list.getHeaderViewsCount() + row;
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        t.settle();
    }

    static ListView activeMatchList(AppTest t) {
        for (Fragment tab : ((FragmentActivity) t.current()).getSupportFragmentManager().getFragments()) {
            for (Fragment page : tab.isAdded() ? tab.getChildFragmentManager().getFragments() : List.<Fragment>of()) {
                if (page instanceof MatchListFragment && page.getView() != null && page.getArguments().getBoolean("activeMatches")) {
                    return page.getView().findViewById(R.id.match_list);
                }
            }
        }
        return null;
    }

    static void pressBack(AppTest t) {
        t.current().onBackPressed();
        t.settle();
    }

    /** Taps a cell and waits for the prompt that offers the moves. */
    static void select(AppTest t, GameActivity game, int h, int v) {
        tapCell(t, game, h, v);
        t.waitUntil("prompt", () -> shown(t, R.id.game_prompt));
    }

    /** Taps the board on the middle of the cell in column h, row v, where the board's camera shows it. */
    static void tapCell(AppTest t, GameActivity game, int h, int v) {
        Vector3 p = cellOnScreen(game, h, v);
        View view = boardView(game);
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        t.settle();
    }

    /** The board's crossword (what the drawer draws and taps go to). */
    static CrosswordGDX crossword(GameActivity game) {
        try {
            Field field = BasicCrosswordDrawer.class.getDeclaredField("crossword");
            field.setAccessible(true);
            return (CrosswordGDX) field.get(board(game));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Screen pixels of a cell's middle: cells are 40 world units from the board's offset, the camera maps them. */
    static Vector3 cellOnScreen(GameActivity game, int h, int v) {
        try {
            CrosswordGDX crossword = crossword(game);
            Field offsetX = CrosswordGDX.class.getDeclaredField("offsetX");
            Field offsetY = CrosswordGDX.class.getDeclaredField("offsetY");
            offsetX.setAccessible(true);
            offsetY.setAccessible(true);
            Vector3 p = BasicCrosswordDrawer.camera.project(new Vector3(offsetX.getFloat(crossword) + h * 40 + 20,
                    offsetY.getFloat(crossword) + v * 40 + 20, 0));
            // project() counts y up from the bottom, touches count down from the top
            p.y = Gdx.graphics.getHeight() - 1 - p.y;
            return p;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The board's view: the last child of the game holder. */
    static View boardView(GameActivity game) {
        ViewGroup holder = game.findViewById(R.id.game_holder);
        return holder.getChildAt(holder.getChildCount() - 1);
    }

    /** Types on the game keyboard: letters by their key labels, then "DONE" for the done key if asked. */
    static void typeKeys(AppTest t, String letters) {
        t.waitUntil("keyboard", () -> find(t.current().getWindow().getDecorView(), v -> v.isShown() && "keyboard_done".equals(v.getTag())) != null);
        for (char c : letters.toCharArray()) {
            String label = String.valueOf(c);
            View key = find(t.current().getWindow().getDecorView(), v -> v instanceof Button && v.isShown()
                    && ((Button) v).getText().toString().equals(label) && v.getTag() == null);
            assertNotNull("no key " + label, key);
            key.performClick();
            t.settle();
        }
    }

    /** Presses the keyboard's done key (tag keyboard_done) or back key (keyboard_back). */
    static void keyTag(AppTest t, String tag) {
        View key = find(t.current().getWindow().getDecorView(), v -> v.isShown() && tag.equals(v.getTag()));
        assertNotNull("no key " + tag, key);
        key.performClick();
        t.settle();
    }

    static View find(View v, Predicate<View> test) {
        if (test.test(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), test);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The match as the app stored it. */
    static Match stored(String matchId) {
        try {
            return DBContentProvider_.getInstance_(app()).getMatchDao().getById(matchId);
        } catch (java.sql.SQLException e) {
            throw new AssertionError(e);
        }
    }
}
