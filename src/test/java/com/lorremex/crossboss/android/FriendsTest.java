/*
 * Robolectric tests that drive the app's friends, recent-opponents, Facebook-friends and blocking
 * screens against the test server. Each test first builds the server state through Peer sockets
 * and closes them, then logs the app in and taps through the screens. Results are checked two
 * ways: lists are read straight from the ListView adapters, and outgoing requests are looked up in
 * server.received(). The static helpers take the AppTest to act on, so they can be called with any
 * test instance. Dialogs are found among Robolectric's shown dialogs by the text they display.
 */
package com.lorremex.crossboss.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.lorremex.crossboss.android.MatchListTest.Peer;
import com.lorremex.crossboss.android.db.DBContentProvider_;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager_;
import com.lorremex.crossboss.android.ui.activities.BlockingPlayerActivity_;
import com.lorremex.crossboss.android.ui.activities.CBFriendActivity_;
import com.lorremex.crossboss.android.ui.activities.EmailLoginActivity_;
import com.lorremex.crossboss.android.ui.activities.FbFriendActivity_;
import com.lorremex.crossboss.android.ui.activities.InitialActivity_;
import com.lorremex.crossboss.android.ui.activities.MainActivity_;
import com.lorremex.crossboss.android.ui.activities.NewMatchActivity_;
import com.lorremex.crossboss.android.ui.activities.RecentOpponentsActivity_;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** Friends, recent opponents, Facebook friends and blocking. */
public class FriendsTest extends AppTest {

    @Test
    public void addFriendByAlias() throws Exception {
        // Both accounts exist on the server before the app logs in; closing the peers leaves only
        // the app connected.
        Peer.register("Bob", "bob@example.com").close();
        Peer.register("Alice", "alice@example.com").close();
        logIn(this, "alice@example.com");
        openFriends();

        search("B");
        search("Nobody");
        // The unknown alias brings up the no-player dialog, which must be dismissed before the
        // next search can be typed.
        waitUntil("no player found", () -> dialogText().equals(app().getString(R.string.no_player_found)));
        click(R.id.dialog_positive);
        search("bob");

        waitUntil("Bob in the list", () -> names(R.id.cb_friends_list).equals(List.of("Bob")));
        // The friend pop-up is recognised by a showing dialog whose username view reads Bob, not
        // by its position among shown dialogs.
        waitUntil("new friend pop-up", () -> showing(R.id.username, "Bob") != null);
        // Three searches were made but only two ADD_FRIEND requests went out, so the one-letter
        // search "B" reached no server request.
        assertEquals(List.of("Nobody", "bob"), aliasesAsked());
    }

    @Test
    public void removeFriend() throws Exception {
        long bob;
        try (Peer b = Peer.register("Bob", "bob@example.com");
             Peer alice = Peer.register("Alice", "alice@example.com")) {
            // Alice befriends Bob over her own socket, so the friend the app lists comes from the
            // server rather than from a search in the app.
            alice.ask("ADD_FRIEND", "OK", "alias", "Bob");
            bob = b.id;
        }
        logIn(this, "alice@example.com");
        openFriends();
        waitUntil("Bob in the list", () -> names(R.id.cb_friends_list).equals(List.of("Bob")));

        // The same confirmation text is expected twice: the first long press is refused with the
        // negative button, and Bob must still be listed afterwards.
        String confirm = app().getString(R.string.delete_friend_s_confirm, "Bob");
        longPress(R.id.cb_friends_list, 0);
        waitUntil("remove question", () -> dialogText().equals(confirm));
        click(R.id.dialog_negative);
        assertEquals(List.of("Bob"), names(R.id.cb_friends_list));

        longPress(R.id.cb_friends_list, 0);
        waitUntil("remove question", () -> dialogText().equals(confirm));
        click(R.id.dialog_positive);
        waitUntil("Bob removed", () -> names(R.id.cb_friends_list).isEmpty());
        // Bob's id was saved before the peers closed, so the removal request can be matched
        // against it.
        assertTrue(request("REMOVE_FRIEND").contains("\"playerId\":" + bob));
    }

    @Test
    public void recentOpponentsAfterFinishedMatch() throws Exception {
        long bob = aliceBeatBob();
        logIn(this, "alice@example.com");
        // A finished match makes the main screen warn about ads; that dialog is answered first so
        // it does not cover the buttons.
        answer(this, app().getString(R.string.ads_warning), R.id.dialog_negative);
        // Waiting until the database holds one recent opponent keeps the next screens from opening
        // before the match list is stored.
        waitUntil("the finished match stored", () -> recentOpponents() == 1);
        click(R.id.new_match_button);
        waitFor(NewMatchActivity_.class);
        click(R.id.latest_opponents);
        waitFor(RecentOpponentsActivity_.class);
        waitUntil("Bob listed", () -> names(R.id.latest_matches_list).equals(List.of("Bob")));

        String challenge = app().getString(R.string.invite_user_s, "Bob");
        tapRow(R.id.latest_matches_list, 0);
        waitUntil("challenge question", () -> dialogText().equals(challenge));
        click(R.id.dialog_negative);
        tapRow(R.id.latest_matches_list, 0);
        waitUntil("challenge question", () -> dialogText().equals(challenge));
        click(R.id.dialog_positive);
        assertTrue(request("INVITE_PLAYER").contains("\"playerId\":" + bob));
        waitFor(MainActivity_.class);
    }

    @Test
    public void facebookFriends() throws Exception {
        long carol;
        try (Peer c = Peer.facebook("Carol", "777");
             Peer alice = Peer.register("Alice", "alice@example.com")) {
            // Alice links the Facebook id 555 to her account; this id must match the one the app's
            // login reports below.
            alice.ask("FACEBOOK_ACTIVATE", "OK", "facebookId", "555", "email", null);
            carol = c.id;
        }
        // The app's Facebook login gets id 555 and friend ids 777 and 888; only 777 belongs to a
        // registered peer (Carol), so the list should hold Carol alone.
        System.setProperty("facebook.standin.id", "555");
        System.setProperty("facebook.standin.friends", "777,888");
        logIn(this, "alice@example.com");
        click(R.id.new_match_button);
        waitFor(NewMatchActivity_.class);
        click(R.id.fb_friends);
        waitFor(FbFriendActivity_.class);

        // The app sends both friend ids in the order given, and the server answers with just the
        // ones it knows.
        assertTrue(request("GET_FACEBOOK_INFO").contains("\"facebookIds\":[\"777\",\"888\"]"));
        waitUntil("Carol listed", () -> names(R.id.fb_friends_list).equals(List.of("Carol")));
        tapRow(R.id.fb_friends_list, 0);
        waitUntil("challenge question", () -> dialogText().equals(app().getString(R.string.invite_user_s, "Carol")));
        click(R.id.dialog_positive);
        assertTrue(request("INVITE_PLAYER").contains("\"playerId\":" + carol));
    }

    @Test
    public void facebookFriendsNeedFacebookLogin() throws Exception {
        Peer.register("Alice", "alice@example.com").close();
        logIn(this, "alice@example.com");
        click(R.id.new_match_button);
        waitFor(NewMatchActivity_.class);
        // Alice never linked Facebook, so the Facebook friends button stays disabled.
        assertFalse(view(R.id.fb_friends).isEnabled());
    }

    @Test
    public void blockAndUnblock() throws Exception {
        long bob = aliceBeatBob();
        logIn(this, "alice@example.com");
        answer(this, app().getString(R.string.ads_warning), R.id.dialog_negative);
        waitUntil("the finished match stored", () -> recentOpponents() == 1);
        click(R.id.action_settings);
        // Settings open inside the main screen, so the test waits for the blocking entry to appear
        // in the current activity.
        waitUntil("settings", () -> current().findViewById(R.id.blocking_view) != null);
        click(R.id.blocking_view);
        waitFor(BlockingPlayerActivity_.class);
        waitUntil("Bob to block", () -> names(R.id.blocking_recent_list).equals(List.of("Bob")));

        tapRow(R.id.blocking_recent_list, 0);
        waitUntil("block question", () -> dialogText().equals(app().getString(R.string.block_confirm, "Bob")));
        click(R.id.dialog_negative);
        tapRow(R.id.blocking_recent_list, 0);
        waitUntil("block question", () -> dialogText().equals(app().getString(R.string.block_confirm, "Bob")));
        click(R.id.dialog_positive);
        assertTrue(request("BLOCK_PLAYER").contains("\"playerId\":" + bob));
        // Once blocked, Bob moves from the recent list to the blocked list; both lists are checked
        // together so a half-updated screen does not pass.
        waitUntil("Bob blocked", () -> names(R.id.blocked_list).equals(List.of("Bob"))
                && names(R.id.blocking_recent_list).isEmpty());
        // The first tap was refused, so exactly one BLOCK_PLAYER request must reach the server
        // across both taps.
        assertEquals(1, server.received().stream().filter(json -> json.contains("\"BLOCK_PLAYER\"")).count());

        // the curtain of blocked players takes its visibility from the screen's constraint sets, which the
        // MotionLayout applies when it is laid out anew: it shows when the screen opens again
        click(R.id.caption_back_button);
        // The settings were opened from the main screen, so going back lands there and the
        // blocking entry can be clicked again.
        waitFor(MainActivity_.class);
        click(R.id.blocking_view);
        waitFor(BlockingPlayerActivity_.class);
        waitUntil("Bob to unblock", () -> names(R.id.blocked_list).equals(List.of("Bob")));
        click(R.id.blocked_players_tag_container);
        tapRow(R.id.blocked_list, 0);
        waitUntil("unblock question", () -> dialogText().equals(app().getString(R.string.unblock_confirm, "Bob")));
        click(R.id.dialog_positive);
        assertTrue(request("UNBLOCK_PLAYER").contains("\"playerId\":" + bob));
        waitUntil("Bob unblocked", () -> names(R.id.blocked_list).isEmpty()
                && names(R.id.blocking_recent_list).equals(List.of("Bob")));
    }

    private void openFriends() {
        click(R.id.new_match_button);
        waitFor(NewMatchActivity_.class);
        click(R.id.cb_friends);
        waitFor(CBFriendActivity_.class);
    }

    /**
     * Sets the alias, then fires the search editor action as the keyboard's search key would.
     * settle lets the lookup and any dialog it opens run before the next step.
     */
    private void search(String alias) {
        EditText box = view(R.id.search_box);
        box.setText(alias);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    private List<String> aliasesAsked() {
        // The regex keeps only the alias value: a request containing "alias":"bob" maps to bob. A
        // request with no alias field would pass through unchanged.
        return server.received().stream().filter(json -> json.contains("\"type\":\"ADD_FRIEND\""))
                .map(json -> json.replaceAll(".*\"alias\":\"([^\"]*)\".*", "$1")).collect(Collectors.toList());
    }

    // ---------------------------------------------------------------- helpers shared by the social tests

    /** A finished match of two players on their own sockets: a invites b, b accepts, the quitter gives up. */
    static void finishedMatch(Peer a, Peer b, Peer quitter) throws Exception {
        // The predicate accepts a MATCH_INFO in status 1 whose playerId1 is b. The match id is
        // read from the first match of that reply and used by the next two steps.
        String id = a.ask(m -> match(m, "", 1) && m.path("matches").path(0).path("playerId1").asLong() == b.id,
                "INVITE_PLAYER", "playerId", b.id, "language", 5).path("matches").path(0).path("id").asText();
        b.ask(m -> match(m, id, 2), "RESPOND_INVITATION", "id", id, "accept", true);
        // The expected status depends on who quits: 6 when the inviter gives up, 7 otherwise.
        // aliceBeatBob passes Bob, so it expects 7.
        quitter.ask(m -> match(m, id, quitter == a ? 6 : 7), "QUIT_MATCH", "id", id);
    }

    /** Whether the message is MATCH_INFO with the match (any if id is "") in that status. */
    private static boolean match(JsonNode message, String id, int status) {
        JsonNode match = message.path("matches").path(0);
        // Jackson's path returns a missing node for absent fields, whose asText is "" and asInt is
        // 0. A message without matches therefore fails the check unless status is 0.
        return message.path("type").asText().equals("MATCH_INFO") && match.path("status").asInt() == status
                && (id.isEmpty() || match.path("id").asText().equals(id));
    }

    /** Alice (alice@example.com) has won a match against Bob, who gave up; returns Bob's id. */
    static long aliceBeatBob() throws Exception {
        // Returning inside the try still closes both peers, so neither socket stays open once the
        // app takes over.
        try (Peer alice = Peer.register("Alice", "alice@example.com");
             Peer bob = Peer.register("Bob", "bob@example.com")) {
            finishedMatch(alice, bob, bob);
            return bob.id;
        }
    }

    /** The opponents of the app's player stored as recent. */
    static int recentOpponents() {
        try {
            // Counts the recent-match rows stored for the player id in the app's preferences.
            // SQLException is turned into an AssertionError, so the lambdas passed to waitUntil
            // need no checked exceptions.
            return DBContentProvider_.getInstance_(app()).getLatestMatchDao()
                    .getLatestMatchesByPlayer(SharedPreferenceManager_.getInstance_(app()).getPlayerId()).size();
        } catch (SQLException e) {
            throw new AssertionError(e);
        }
    }

    private List<String> names(int list) {
        return rows(this, list, R.id.player_name);
    }

    private void tapRow(int list, int row) {
        tap(this, list, row);
    }

    /** The texts of one view of each row a list of the screen in front shows, its header and footer left out. */
    static List<String> rows(AppTest test, int list, int field) {
        return rows((ListView) test.view(list), field);
    }

    static List<String> rows(ListView lv, int field) {
        ListAdapter adapter = lv.getAdapter();
        List<String> texts = new ArrayList<>();
        // The adapter's count includes header and footer rows, so only the rows between them are
        // read. For example, with 1 header, 1 player row and no footer the count is 2, and only
        // position 1 is read.
        for (int i = lv.getHeaderViewsCount(); i < adapter.getCount() - lv.getFooterViewsCount(); i++) {
            // Passing a null convertView builds a fresh row from the adapter, so the text comes
            // from the data rather than from drawn views. If the field is missing or is not a
            // TextView, this throws.
            texts.add(((TextView) adapter.getView(i, null, lv).findViewById(field)).getText().toString());
        }
        return texts;
    }

    /** Taps a row of a list of the screen in front (rows counted without the list's header). */
    static void tap(AppTest test, int list, int row) {
        ListView lv = test.view(list);
        // Callers count rows from 0 among data rows; the header offset turns row 0 into position 1
        // when one header is present.
        int position = row + lv.getHeaderViewsCount();
        // performItemClick calls the list's item-click listener with a freshly built row view, the
        // same position and its adapter id.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, lv.getAdapter().getItemId(position));
        test.settle();
    }

    private void longPress(int list, int row) {
        ListView lv = view(list);
        int position = row + lv.getHeaderViewsCount();
        // The long-click listener is called directly with the header-adjusted position, just as
        // tap does for clicks.
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getAdapter().getView(position, null, lv), position,
                lv.getAdapter().getItemId(position));
        settle();
    }

    /**
     * Logs the app in on its e-mail screen, from the app's start, waits for the main screen and closes the
     * language notice shown on the first start.
     */
    static void logIn(AppTest test, String email) {
        // Starts from the launcher, takes the e-mail login path with the shared peer password, and
        // waits for the main screen.
        test.launch();
        test.waitFor(InitialActivity_.class);
        test.click(R.id.email_login_button);
        test.waitFor(EmailLoginActivity_.class);
        test.type(R.id.email_edit, email);
        test.type(R.id.password_edit, Peer.PASSWORD);
        test.click(R.id.login_button);
        test.waitFor(MainActivity_.class);
        // The language notice text is built the same way the app builds it, so answer can match it
        // exactly.
        answer(test, app().getString(R.string.default_language, app().getString(R.string.language_name), "US"),
                R.id.dialog_positive);
    }

    /**
     * Draws the screen in front once, as a frame would: Robolectric lays views out but does not draw them, and
     * MotionLayout moves its transitions (and reports them completed) only while it is drawn.
     */
    static void draw(AppTest test) {
        View root = test.current().getWindow().getDecorView();
        // Bitmap.createBitmap rejects a width or height of 0, so an unlaid-out decor view still
        // gets a 1×1 canvas.
        root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888)));
    }

    /**
     * A trial account made on the server whose id the app has stored, as after an earlier start: the app
     * resumes that session from its launcher and opens the main screen.
     */
    static void trialSession(AppTest test) throws Exception {
        // Storing the trial player's id as if from an earlier start makes launch skip the login
        // screens.
        SharedPreferenceManager_.getInstance_(app()).setPlayerId(Peer.trialPlayer());
        test.launch();
        test.waitFor(MainActivity_.class);
    }

    /** A showing dialog, wherever it stands among the dialogs shown, whose view shows this text; else null. */
    static Dialog showing(int id, String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Shown dialogs include ones already dismissed, so only dialogs still showing are
            // searched; the first match in list order is returned.
            TextView view = dialog.isShowing() ? dialog.findViewById(id) : null;
            if (view != null && text.equals(view.getText().toString())) {
                return dialog;
            }
        }
        return null;
    }

    /** Waits for a dialog showing this text and taps its button. */
    static void answer(AppTest test, String text, int button) {
        test.waitUntil("dialog \"" + text + "\"", () -> showing(R.id.content_text, text) != null);
        // The dialog is looked up again because the wait keeps no result, and performClick runs
        // the button's listener directly.
        showing(R.id.content_text, text).findViewById(button).performClick();
        test.settle();
    }
}
