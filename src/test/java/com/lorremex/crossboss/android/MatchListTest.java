package com.lorremex.crossboss.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.lorremex.crossboss.android.db.DBContentProvider_;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager_;
import com.lorremex.crossboss.android.net.ConnectionListener;
import com.lorremex.crossboss.android.net.MessengerImpl_;
import com.lorremex.crossboss.android.ui.activities.MainActivity_;
import com.lorremex.crossboss.android.ui.fragments.match.MatchListFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.WebSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/** The matches tab. */
public class MatchListTest extends AppTest {

    /** Both tabs from MATCH_LIST, stale matches fetched with GET_MATCH_INFO, a pushed change moves a row. */
    @Test
    public void seeMyMatches() {
        Peer bob = Peer.account(PORT, "Bob");
        Peer me = Peer.account(PORT, "Anna");
        me.send("INVITE_BOT", "language", 3, "bot_level", "normal");
        String botMatch = me.await("MATCH_INFO").at("/matches/0/id").asText();
        me.send("INVITE_BOT", "language", 3, "bot_level", "easy");
        String quit = me.await("MATCH_INFO").at("/matches/0/id").asText();
        me.send("QUIT_MATCH", "id", quit);
        me.await("MATCH_INFO");
        me.send("INVITE_PLAYER", "playerId", bob.id, "language", 3);
        String bobMatch = me.await("MATCH_INFO").at("/matches/0/id").asText();
        bob.send("RESPOND_INVITATION", "id", bobMatch, "accept", true);
        bob.await("MATCH_INFO");
        me.send("GET_AUTOMATCH", "language", 3);
        me.await("MATCH_INFO");
        me.close();

        startAs(this, me.id);
        // nothing stored yet: every listed match is fetched in full
        String info = request("GET_MATCH_INFO");
        for (String id : new String[] {botMatch, quit, bobMatch}) assertTrue(info, info.contains(id));
        // the random search first, then the matches where it is my turn, oldest first
        waitRows(this, true, List.of(List.of("0 min", str(R.string.looking_for_player)),
                List.of("Cross Bot", str(R.string.my_turn), "0 min", "0 - 0"),
                List.of("Bob", str(R.string.my_turn), "0 min", "0 - 0")));
        // a finished match brings the one-time note about ads
        assertEquals(str(R.string.ads_warning), dialogText(this));
        click(R.id.dialog_negative);

        click(R.id.finished_matches);
        assertEquals(1, ((ViewPager) view(R.id.matches_viewpager)).getCurrentItem());
        List<String> crapBot = rows(this, false).get(0);
        assertEquals(List.of("Crap Bot", str(R.string.loss), "0 - 0"), List.of(crapBot.get(0), crapBot.get(1), crapBot.get(3)));

        // the opponent gives up while the list is shown: the pushed MATCH_INFO moves the row
        bob.send("QUIT_MATCH", "id", bobMatch);
        waitUntil("Bob's match finished", () -> rows(this, false).size() == 2);
        assertTrue(rows(this, false).toString(), rows(this, false).stream().anyMatch(r -> r.get(0).equals("Bob") && r.get(1).equals(str(R.string.win))));
        assertEquals(2, rows(this, true).size());
    }

    /** A tap on a row downloads the crossword and opens the game screen on that match; a waiting row opens nothing. */
    @Test
    public void openMatch() {
        Peer me = Peer.account(PORT, "Anna");
        me.send("INVITE_BOT", "language", 3, "bot_level", "normal");
        String botMatch = me.await("MATCH_INFO").at("/matches/0/id").asText();
        me.send("GET_AUTOMATCH", "language", 3);
        me.await("MATCH_INFO");
        me.close();
        startAs(this, me.id);
        waitRows(this, true, List.of(List.of("0 min", str(R.string.looking_for_player)),
                List.of("Cross Bot", str(R.string.my_turn), "0 min", "0 - 0")));

        tapRow(this, true, 0);
        assertTrue(current() instanceof MainActivity_);
        assertFalse(server.received().toString().contains("GET_CROSSWORD"));

        tapRow(this, true, 1);
        assertTrue(request("GET_CROSSWORD").contains("\"crosswordId\":1"));
        assertEquals(1, count("GET_CROSSWORD"));
        GameActivity game = waitFor(GameActivity_.class);
        assertEquals(botMatch, game.currentMatch.getId());
        assertTrue(new File(app().getFilesDir(), "1/crossword.txt").exists());
    }

    /** Long press on a pending row or a finished row, confirmed, deletes it on the server and in the list. */
    @Test
    public void cancelInvitationAndRemoveFinishedMatch() throws Exception {
        Peer me = Peer.account(PORT, "Anna");
        me.send("GET_AUTOMATCH", "language", 3);
        String waiting = me.await("MATCH_INFO").at("/matches/0/id").asText();
        me.send("INVITE_BOT", "language", 3, "bot_level", "normal");
        String finished = me.await("MATCH_INFO").at("/matches/0/id").asText();
        me.send("QUIT_MATCH", "id", finished);
        me.await("MATCH_INFO");
        me.close();
        startAs(this, me.id);
        waitUntil("rows", () -> rows(this, true).size() == 1 && rows(this, false).size() == 1);
        // a finished match brings the one-time note about ads
        assertEquals(str(R.string.ads_warning), dialogText(this));
        click(R.id.dialog_negative);

        longPressRow(this, true, 0);
        assertEquals(str(R.string.delete_match_confirm), dialogText(this));
        click(R.id.dialog_negative);
        assertFalse(server.received().toString().contains("DELETE_MATCH"));
        assertEquals(1, rows(this, true).size());

        longPressRow(this, true, 0);
        dialogText(this);
        click(R.id.dialog_positive);
        assertTrue(request("DELETE_MATCH").contains(waiting));
        assertEquals(1, count("DELETE_MATCH"));
        waitUntil("pending row gone", () -> rows(this, true).isEmpty());
        assertNull(DBContentProvider_.getInstance_(app()).getMatchDao().getById(waiting));

        click(R.id.finished_matches);
        longPressRow(this, false, 0);
        assertEquals(str(R.string.delete_match_confirm), dialogText(this));
        click(R.id.dialog_positive);
        waitUntil("finished row gone", () -> rows(this, false).isEmpty());
        waitUntil("finished match deleted", () -> server.received().stream().anyMatch(r -> r.contains("DELETE_MATCH") && r.contains(finished)));
    }

    /** Long press on an active row, confirmed, gives the match up: it ends as a loss in the finished tab. */
    @Test
    public void forfeitActiveMatch() {
        Peer me = Peer.account(PORT, "Anna");
        me.send("INVITE_BOT", "language", 3, "bot_level", "hard");
        String match = me.await("MATCH_INFO").at("/matches/0/id").asText();
        me.close();
        startAs(this, me.id);
        waitRows(this, true, List.of(List.of("Crush Bot", str(R.string.my_turn), "0 min", "0 - 0")));

        longPressRow(this, true, 0);
        assertEquals(str(R.string.forfeit_against_s, "Crush Bot"), dialogText(this));
        click(R.id.dialog_positive);
        assertTrue(request("QUIT_MATCH").contains(match));
        waitUntil("match finished", () -> rows(this, true).isEmpty() && rows(this, false).size() == 1);
        assertEquals(List.of("Crush Bot", str(R.string.loss)), rows(this, false).get(0).subList(0, 2));
    }

    /** The invited player declines: the server's MATCH_CANCELLED removes the pending row. */
    @Test
    public void matchCancelledByServer() throws Exception {
        Peer bob = Peer.account(PORT, "Bob");
        Peer me = Peer.account(PORT, "Anna");
        me.send("INVITE_PLAYER", "playerId", bob.id, "language", 3);
        String match = me.await("MATCH_INFO").at("/matches/0/id").asText();
        me.close();
        startAs(this, me.id);
        waitRows(this, true, List.of(List.of("Bob", str(R.string.waiting), "0 min", str(R.string.challenged))));

        bob.send("RESPOND_INVITATION", "id", match, "accept", false);
        waitUntil("row removed", () -> rows(this, true).isEmpty());
        assertNull(DBContentProvider_.getInstance_(app()).getMatchDao().getById(match));
    }

    // ------------------------------------------------------------------ helpers shared by this job group

    /** Stores the player as a returning user's device has it, and starts the app: the main screen opens. */
    static MainActivity_ startAs(AppTest test, long playerId) {
        SharedPreferenceManager_.getInstance_(app()).setPlayerId(playerId);
        processed = new Processed();
        MessengerImpl_.getInstance_(app()).addConnectionListener(processed);
        test.launch();
        MainActivity_ main = test.waitFor(MainActivity_.class);
        // the first start tells which game language was chosen
        String language = str(R.string.default_language, str(R.string.language_name), "US");
        FriendsTest.answer(test, language, R.id.dialog_positive);
        synced(test);
        return main;
    }

    private static Processed processed;

    /** The types of the server's messages, each noted once the app has handled it (listening after the app). */
    static final class Processed implements ConnectionListener {
        final List<String> types = new CopyOnWriteArrayList<>();

        @Override
        public void onMessage(String response) {
            try {
                types.add(Peer.JSON.readTree(response).path("type").asText());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        @Override
        public void onConnect() {
        }

        @Override
        public void onDisconnect(int code, String reason) {
        }

        @Override
        public void onError(Exception exception) {
        }
    }

    /**
     * Waits until the app has handled the answer to every match list and match info request it sent, so that a
     * late answer cannot bring back a row the test then removes.
     */
    static void synced(AppTest test) {
        test.waitUntil("match requests answered", () -> {
            List<String> sent = test.server.received();
            return answered(sent, "GET_MATCH_LIST", "MATCH_LIST") && answered(sent, "GET_MATCH_INFO", "MATCH_INFO");
        });
    }

    /** Waits until the app has handled this many of the server's messages of this type. */
    static void handled(AppTest test, String type, long count) {
        test.waitUntil(type + " handled", () -> processed.types.stream().filter(type::equals).count() >= count);
    }

    private static boolean answered(List<String> sent, String request, String answer) {
        long asked = sent.stream().filter(r -> r.contains("\"type\":\"" + request + "\"")).count();
        return processed.types.stream().filter(answer::equals).count() >= asked;
    }

    /**
     * Waits for a dialog to show and returns its text. (Posts to the main thread wait behind a frame's sync
     * barrier until the clock moves, which waitUntil does.)
     */
    static String dialogText(AppTest test) {
        test.waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return test.text(R.id.content_text);
    }

    /** The texts of each row of the active or finished match list, as shown. */
    static List<List<String>> rows(AppTest test, boolean active) {
        return rows(matchList(test, active));
    }

    /** The texts of each item row of a list (headers and footers left out), as its adapter shows them. */
    static List<List<String>> rows(ListView list) {
        List<List<String>> rows = new ArrayList<>();
        if (list == null) return rows;
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            List<String> texts = new ArrayList<>();
            collectTexts(list.getAdapter().getView(i, null, list), texts);
            rows.add(texts);
        }
        return rows;
    }

    static void waitRows(AppTest test, boolean active, List<List<String>> expected) {
        try {
            test.waitUntil("rows", () -> rows(test, active).equals(expected));
        } catch (AssertionError e) {
            throw new AssertionError("rows " + rows(test, active) + ", expected " + expected, e);
        }
    }

    static void tapRow(AppTest test, boolean active, int row) {
        ListView list = matchList(test, active);
        int position = list.getHeaderViewsCount() + row;
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        test.settle();
    }

    static void longPressRow(AppTest test, boolean active, int row) {
        ListView list = matchList(test, active);
        int position = list.getHeaderViewsCount() + row;
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list), position, 0);
        test.settle();
    }

    static ListView matchList(AppTest test, boolean active) {
        for (Fragment tab : ((FragmentActivity) test.current()).getSupportFragmentManager().getFragments()) {
            if (!tab.isAdded()) continue;
            for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                if (page instanceof MatchListFragment && page.getView() != null
                        && page.getArguments().getBoolean("activeMatches") == active) {
                    return page.getView().findViewById(R.id.match_list);
                }
            }
        }
        return null;
    }

    static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** A second client of the stand-in server speaking the protocol as raw JSON: another player, or setup. */
    static final class Peer implements WebSocket.Listener, AutoCloseable {
        static final String PASSWORD = "secret1";
        static final ObjectMapper JSON = new ObjectMapper();
        private final List<JsonNode> inbox = new ArrayList<>();
        private final StringBuilder part = new StringBuilder();
        private final WebSocket socket;
        long id;

        Peer(int port) {
            socket = HttpClient.newHttpClient().newWebSocketBuilder()
                    .buildAsync(URI.create("ws://localhost:" + port + "/game"), this).join();
        }

        /** A verified e-mail account with this alias, logged in on this socket. */
        static Peer account(int port, String alias) {
            return register(port, alias, alias.toLowerCase() + "@example.com");
        }

        /** Registers an e-mail account and logs it in on this socket, with this alias unless it is null. */
        static Peer register(String alias, String email) {
            return register(PORT, alias, email);
        }

        private static Peer register(int port, String alias, String email) {
            Peer p = new Peer(port);
            p.ask("CREATE_ACCOUNT", "NEED_VERIFICATION", "email", email, "password", PASSWORD);
            p.id = p.ask("STANDARD_LOGIN", "NEED_ALIAS", "email", email, "password", PASSWORD).path("playerId").asLong();
            if (alias != null) p.ask("CHOOSE_ALIAS", "LOGIN_OK", "alias", alias);
            return p;
        }

        /** A trial account made on the server; returns its player id. */
        static long trialPlayer() {
            try (Peer p = new Peer(PORT)) {
                return p.ask("CREATE_TRIAL_ACCOUNT", "LOGIN_OK", "messageLanguage", "en").path("playerId").asLong();
            }
        }

        /** Signs up with a Facebook id, chooses the alias and stays logged in on this socket. */
        static Peer facebook(String alias, String facebookId) {
            Peer p = new Peer(PORT);
            p.ask("FACEBOOK_LOGIN", "NEED_ALIAS", "facebookId", facebookId, "email", null);
            p.id = p.ask("CHOOSE_ALIAS", "LOGIN_OK", "alias", alias).path("playerId").asLong();
            return p;
        }

        /** Sends a request (its type, then field and value pairs) and waits for the reply of the given type (an OK naming this request). */
        JsonNode ask(String type, String reply, Object... fields) {
            return ask(m -> m.path("type").asText().equals(reply)
                    && (!reply.equals("OK") || m.path("requestType").asText().equals(type)), type, fields);
        }

        /** Sends a request and waits for the first message that passes the test. */
        JsonNode ask(Predicate<JsonNode> reply, String type, Object... fields) {
            send(type, fields);
            return await(reply, "a reply to " + type);
        }

        @Override
        public CompletionStage<?> onText(WebSocket ws, CharSequence data, boolean last) {
            part.append(data);
            if (last) {
                try {
                    JsonNode message = JSON.readTree(part.toString());
                    synchronized (inbox) {
                        inbox.add(message);
                    }
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                part.setLength(0);
            }
            ws.request(1);
            return null;
        }

        void send(String type, Object... keysAndValues) {
            ObjectNode m = JSON.createObjectNode().put("type", type);
            for (int i = 0; i < keysAndValues.length; i += 2) {
                m.set((String) keysAndValues[i], JSON.valueToTree(keysAndValues[i + 1]));
            }
            socket.sendText(m.toString(), true).join();
        }

        /**
         * Waits for a message of this type (the server answers without the app's part) and takes it and the ones
         * before it off the inbox.
         */
        JsonNode await(String type) {
            return await(m -> m.path("type").asText().equals(type), type);
        }

        private JsonNode await(Predicate<JsonNode> test, String what) {
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end) {
                synchronized (inbox) {
                    for (int i = 0; i < inbox.size(); i++) {
                        if (test.test(inbox.get(i))) {
                            JsonNode found = inbox.get(i);
                            inbox.subList(0, i + 1).clear();
                            return found;
                        }
                    }
                }
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            synchronized (inbox) {
                throw new AssertionError("peer got no " + what + ": " + inbox);
            }
        }

        /** Invites the other player to an English match, which the other accepts; returns the match's id. */
        String inviteAccepted(Peer other) {
            send("INVITE_PLAYER", "playerId", other.id, "language", 3);
            String matchId = await("MATCH_INFO").at("/matches/0/id").asText();
            other.send("RESPOND_INVITATION", "id", matchId, "accept", true);
            other.await("MATCH_INFO");
            return matchId;
        }

        /** Waits for a MATCH_INFO whose first match has this status code, and returns that match's id. */
        String awaitMatch(int status) {
            while (true) {
                JsonNode match = await("MATCH_INFO").at("/matches/0");
                if (match.path("status").asInt() == status) return match.path("id").asText();
            }
        }

        @Override
        public void close() {
            socket.sendClose(WebSocket.NORMAL_CLOSURE, "").join();
        }
    }
}
