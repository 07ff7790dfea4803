package com.lorremex.crossboss.android;

import static com.lorremex.crossboss.android.GameScreenTest.boardLoaded;
import static com.lorremex.crossboss.android.GameScreenTest.clickIn;
import static com.lorremex.crossboss.android.GameScreenTest.crossword;
import static com.lorremex.crossboss.android.GameScreenTest.disableTips;
import static com.lorremex.crossboss.android.GameScreenTest.humanMatch;
import static com.lorremex.crossboss.android.GameScreenTest.openBotMatch;
import static com.lorremex.crossboss.android.GameScreenTest.playWords;
import static com.lorremex.crossboss.android.GameScreenTest.pressBack;
import static com.lorremex.crossboss.android.GameScreenTest.promptButton;
import static com.lorremex.crossboss.android.GameScreenTest.select;
import static com.lorremex.crossboss.android.GameScreenTest.shown;
import static com.lorremex.crossboss.android.GameScreenTest.startAs;
import static com.lorremex.crossboss.android.GameScreenTest.tapMatchRow;
import static com.lorremex.crossboss.android.GameScreenTest.waitForDialog;
import static com.lorremex.crossboss.android.GameScreenTest.waitForDialogSaying;
import static com.lorremex.crossboss.android.GameScreenTest.waitForMove;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.lorremex.crossboss.android.MatchListTest.Peer;
import com.lorremex.crossboss.android.ad.provider.SvAdMobBean;
import com.lorremex.crossboss.android.ad.provider.SvAdMobBean_;
import com.lorremex.crossboss.android.ui.activities.ChatActivity_;
import com.lorremex.crossboss.android.ui.activities.MainActivity_;
import com.lorremex.crossboss.android.ui.activities.WebViewActivity_;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import gameserver.GameServer;

/** The game screen: achievement pop-up, chat and back, ads. */
public class GameExtrasTest extends AppTest {

    /**
     * Anna leads by more than 50 points when Bob gives up; the win completes "Big winner" and the server's
     * news pops up over the board with the result, and goes after five seconds.
     */
    @Test
    public void achievementPopsUpDuringPlay() throws Exception {
        Peer anna = Peer.account(PORT, "Anna");
        Peer bob = Peer.account(PORT, "Bob");
        String matchId = anna.inviteAccepted(bob);
        // MOCKS, BUT, AUDIO, OWL, TORCH, SAD, SPA: 27 letters and 27 for the words
        playWords(anna, bob, matchId, 7);
        anna.close();
        startAs(this, anna.id);
        tapMatchRow(this, 0);
        GameActivity game = boardLoaded(this);
        clickIn(waitForDialog(this, R.id.result_opp_gain), R.id.cross_image);
        disableTips(this);
        waitForMove(this, game);

        bob.send("QUIT_MATCH", "id", matchId);
        Dialog achievement = waitForDialog(this, R.id.medalImage);
        assertEquals("Big winner - 30 p", ((TextView) achievement.findViewById(R.id.title)).getText().toString());
        assertEquals("You won a match by 50 points or more.", ((TextView) achievement.findViewById(R.id.content)).getText().toString());
        Dialog result = waitForDialog(this, R.id.result_text);
        assertEquals(str(R.string.s_gave_up, "Bob"), ((TextView) result.findViewById(R.id.result_text)).getText().toString());
        waitUntil("pop-up gone", () -> !achievement.isShowing());
        assertTrue(result.isShowing());
    }

    /**
     * Back closes the prompt, then the keyboard, and only then the game screen; the chat button opens the
     * match's chat. In a bot match the chat button is off.
     */
    @Test
    public void chatAndBack() {
        humanMatch(this);
        GameActivity game = (GameActivity) current();
        select(this, game, 0, 0);
        pressBack(this);
        waitUntil("prompt closed", () -> !shown(this, R.id.game_prompt));
        select(this, game, 0, 0);
        promptButton(this, R.id.prompt_button1);
        waitUntil("keyboard", () -> shown(this, R.id.classic_keyboard_prompt));
        pressBack(this);
        waitUntil("keyboard closed", () -> !shown(this, R.id.classic_keyboard_prompt));
        assertSame(game, current());

        click(R.id.chat_button);
        ChatActivity_ chat = waitFor(ChatActivity_.class);
        assertEquals("Bob", ((TextView) chat.findViewById(R.id.player2)).getText().toString());
        pressBack(this);
        assertSame(game, waitFor(GameActivity_.class));
        pressBack(this);
        waitFor(MainActivity_.class);
    }

    /** Job 15, the bot: its match has no chat, the button is off. */
    @Test
    public void noChatWithTheBot() {
        openBotMatch(this);
        assertFalse(view(R.id.chat_button).isEnabled());
    }

    /**
     * For a player who has finished a match before, the end of an online turn (not its first move) shows an
     * interstitial ad.
     */
    @Test
    public void interstitialAdAfterMyTurn() throws Exception {
        Peer anna = Peer.account(PORT, "Anna");
        Peer bob = Peer.account(PORT, "Bob");
        anna.send("INVITE_BOT", "language", 3, "bot_level", "easy");
        anna.send("QUIT_MATCH", "id", anna.await("MATCH_INFO").at("/matches/0/id").asText());
        anna.await("MATCH_INFO");
        anna.inviteAccepted(bob);
        anna.close();
        startAs(this, anna.id);
        // with a match finished, the match list tells once that ads are shown
        clickIn(waitForDialogSaying(this, str(R.string.ads_warning)), R.id.dialog_negative);
        tapMatchRow(this, 0);
        GameActivity game = boardLoaded(this);
        Object ad = loadedAd();
        assertNotNull(ad);

        select(this, game, 0, 2);
        promptButton(this, R.id.prompt_button2);
        waitForMove(this, game);
        assertSame(ad, loadedAd());
        select(this, game, 0, 4);
        promptButton(this, R.id.prompt_button3);
        waitUntil("turn over", () -> text(R.id.turn_text).equals(str(R.string.waiting_nodots)) && !crossword(game).isAnimating());
        // the ad shown is let go and a new one loaded
        waitUntil("ad shown", () -> loadedAd() != ad);
    }

    /** The ad comes after every second turn of mine (the match's count even), not after the first. */
    @Test
    public void interstitialAdEverySecondTurnWithTheBot() throws Exception {
        Peer anna = Peer.account(PORT, "Anna");
        anna.send("INVITE_BOT", "language", 3, "bot_level", "easy");
        anna.send("QUIT_MATCH", "id", anna.await("MATCH_INFO").at("/matches/0/id").asText());
        anna.await("MATCH_INFO");
        anna.send("INVITE_BOT", "language", 3, "bot_level", "easy");
        anna.await("MATCH_INFO");
        anna.close();
        startAs(this, anna.id);
        clickIn(waitForDialogSaying(this, str(R.string.ads_warning)), R.id.dialog_negative);
        tapMatchRow(this, 0);
        GameActivity game = boardLoaded(this);
        Object ad = loadedAd();

        select(this, game, 0, 2);
        promptButton(this, R.id.prompt_button2);
        waitForMove(this, game);
        select(this, game, 0, 4);
        promptButton(this, R.id.prompt_button3);
        clickIn(waitForDialog(this, R.id.result_opp_gain), R.id.dialog_positive);
        waitForMove(this, game);
        assertSame(ad, loadedAd());

        select(this, game, 6, 0);
        promptButton(this, R.id.prompt_button2);
        waitForMove(this, game);
        select(this, game, 6, 2);
        promptButton(this, R.id.prompt_button3);
        waitUntil("ad shown", () -> loadedAd() != ad);
    }

    /** An ad page the server sends opens in the web view while the game screen is in front, and not behind the chat. */
    @Test
    public void serverAdPage() throws Exception {
        Peer bob = humanMatch(this);
        GameActivity game = (GameActivity) current();
        long anna = game.currentMatch.getPlayerId0();

        click(R.id.chat_button);
        ChatActivity_ chat = waitFor(ChatActivity_.class);
        push(anna, "https://crossboss.com/ads/1");
        // Bob's chat message comes after the ad page on the same connection: once it shows, the page was seen
        bob.send("SEND_CHAT_MESSAGE", "matchId", game.currentMatch.getId(), "message", "hi");
        ListView messages = chat.findViewById(R.id.chat_messages);
        waitUntil("Bob's message", () -> messages.getCount() > messages.getHeaderViewsCount());
        assertSame(chat, current());
        pressBack(this);
        waitFor(GameActivity_.class);

        push(anna, "https://crossboss.com/ads/2");
        WebViewActivity_ page = waitFor(WebViewActivity_.class);
        assertEquals("https://crossboss.com/ads/2", page.getIntent().getStringExtra("url"));
        bob.close();
    }

    /** The stand-in server pushes ADVIEW {url} to the player (it has no request of the app's that asks for one). */
    private void push(long playerId, String url) throws Exception {
        Method push = GameServer.class.getDeclaredMethod("push", long.class, ObjectNode.class);
        push.setAccessible(true);
        Method message = GameServer.class.getDeclaredMethod("message", String.class);
        message.setAccessible(true);
        push.invoke(server, playerId, ((ObjectNode) message.invoke(null, "ADVIEW")).put("url", url));
    }

    /** The interstitial the ad bean holds, ready to show; showing it lets it go and loads the next. */
    private static Object loadedAd() {
        try {
            Field field = SvAdMobBean.class.getDeclaredField("interstitialAd");
            field.setAccessible(true);
            return field.get(SvAdMobBean_.getInstance_(app()));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
