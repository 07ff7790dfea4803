package com.lorremex.crossboss.android;

import static com.lorremex.crossboss.android.GameScreenTest.board;
import static com.lorremex.crossboss.android.GameScreenTest.boardLoaded;
import static com.lorremex.crossboss.android.GameScreenTest.clickIn;
import static com.lorremex.crossboss.android.GameScreenTest.disableTips;
import static com.lorremex.crossboss.android.GameScreenTest.keyTag;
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

import com.badlogic.gdx.graphics.Texture;
import com.lorremex.crossboss.android.MatchListTest.Peer;
import com.lorremex.crossboss.scandinavian.ScandinavianCrosswordDrawer;

import org.junit.Test;

/**
 * The game screen on a Swedish (Scandinavian, arrow-word) crossword and the board's own
 * selection and keyboard. The sample: 7 x 6, the picture on the top-left 2 x 2 cells, clue squares at (2,0)
 * SABEL, (4,0) LJUMT, (6,0) NÖDIG (down), (0,3) ABSURD, (0,5) FLITIG (across), the yellow word SOLEN in row 1.
 */
public class GameScandinavianTest extends AppTest {

    /**
     * The Scandinavian board: a tap on a clue square selects its word from the first square; the Swedish keyboard
     * has Å, Ä and Ö; the word typed is sent with the board's word number and scores; leaving the game
     * releases the board's textures.
     */
    @Test
    public void typeWordOnScandinavianBoard() {
        GameActivity game = openSwedishBotMatch(this);
        assertTrue(board(game) instanceof ScandinavianCrosswordDrawer);
        disableTips(this);

        select(this, game, 6, 0);
        promptButton(this, R.id.prompt_button1);
        assertTrue(shown(this, R.id.scandinavian_keyboard_prompt));
        assertTrue(shown(this, R.id.swe1) && shown(this, R.id.swe2) && shown(this, R.id.swe3));
        typeKeys(this, "NÖDIG");
        keyTag(this, "keyboard_done");

        String move = request("FILL_IN_WORD_MOVE");
        assertTrue(move, move.contains("\"word_number\":2") && move.contains("{\"index\":1,\"letter\":\"Ö\"}"));
        waitUntil("score", () -> text(R.id.p1score).equals("10 p"));

        // leaving the game releases every texture the board loaded: picture tiles and effects
        game.finish();
        waitUntil("textures released", () -> game.isDestroyed() && Texture.getNumManagedTextures() == 0);
    }

    /**
     * A tap on the picture offers to sharpen it; it goes from blurred to half-blurred to sharp, one move
     * each; for a sharp picture the button is off.
     */
    @Test
    public void sharpenPicture() {
        GameActivity game = openSwedishBotMatch(this);
        disableTips(this);
        String matchId = game.currentMatch.getId();

        select(this, game, 0, 0);
        assertTrue(shown(this, R.id.prompt_button4));
        promptButton(this, R.id.prompt_button4);
        assertTrue(request("DEBLUR_PICTURE_MOVE").contains("\"deblur_to\":\"half-blurred\""));
        waitUntil("half-blurred", () -> stored(matchId).getData().getDeblur() == 1);

        waitForMove(this, game);
        select(this, game, 1, 1);
        promptButton(this, R.id.prompt_button4);
        waitUntil("second deblur", () -> count("DEBLUR_PICTURE_MOVE") == 2);
        assertTrue(server.received().stream().anyMatch(r -> r.contains("\"deblur_to\":\"deblurred\"")));

        clickIn(waitForDialog(this, R.id.result_opp_gain), R.id.cross_image);
        waitForMove(this, game);
        assertEquals(2, stored(matchId).getData().getDeblur());
        select(this, game, 0, 0);
        assertFalse(view(R.id.prompt_button4).isEnabled());
    }

    /** A returning player starts a Swedish match against the bot and opens it from the match list. */
    static GameActivity openSwedishBotMatch(AppTest t) {
        Peer me = Peer.account(PORT, "Anna");
        me.send("INVITE_BOT", "language", 1, "bot_level", "normal");
        me.await("MATCH_INFO");
        me.close();
        startAs(t, me.id);
        tapMatchRow(t, 0);
        return boardLoaded(t);
    }
}
