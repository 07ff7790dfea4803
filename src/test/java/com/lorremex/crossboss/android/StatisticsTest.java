/*
 * Checks the statistics screens once the statistics purchase is owned: the player's own numbers
 * per region, friends' win ratios, and head-to-head numbers with a friend. Each test first calls
 * played(), which creates the accounts, matches, friends and block on the server, marks the
 * purchase as owned and logs in; it then opens the statistics tab. The purchases are cleared after
 * each test so the next test starts without them.
 */
package com.lorremex.crossboss.android;

import static com.lorremex.crossboss.android.FriendsTest.finishedMatch;
import static com.lorremex.crossboss.android.FriendsTest.logIn;
import static com.lorremex.crossboss.android.FriendsTest.rows;
import static com.lorremex.crossboss.android.FriendsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.PaidPurchases;
import com.lorremex.crossboss.android.MatchListTest.Peer;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager_;
import com.lorremex.crossboss.android.locale.Region;
import com.lorremex.crossboss.android.ui.activities.FriendStatisticsActivity_;
import com.lorremex.crossboss.android.ui.activities.MainActivity_;
import com.lorremex.crossboss.android.ui.fragments.statistics.StatisticsFragment_;

import org.junit.After;
import org.junit.Test;

import java.util.List;

/** Statistics behind the purchase; the purchase is made paid from test code. */
public class StatisticsTest extends AppTest {

    /**
     * Player ids taken from played(), for checking the ids in later requests.
     */
    private long bob;
    private long carol;

    /**
     * Clears the purchases that played() marked as owned, so the next test starts without the
     * statistics purchase.
     */
    @After
    public void forgetPurchases() {
        PaidPurchases.clear();
    }

    @Test
    public void myStatisticsForRegion() throws Exception {
        played();
        openStatistics();
        assertTrue(request("GET_REGION_STATISTICS").contains("\"language\":5"));
        // Two finished matches from played() give one win, one loss and no draws.
        waitUntil("my numbers", () -> text(R.id.match_counter).equals(str(R.string.played_matches_d, 2)));
        assertEquals(str(R.string.d_won, 1), text(R.id.won_text));
        assertEquals(str(R.string.d_losses, 1), text(R.id.loss_text));
        assertEquals(str(R.string.d_draws, 0), text(R.id.draw_text));
        assertEquals(str(R.string.statistics_for_locale, "EN", "US"), text(R.id.statistics_locale));

        // another region: Sweden, where nothing was played
        click(R.id.stats_locale);
        click(R.id.lrb_swedish);
        click(R.id.stat_lang_selected);
        waitUntil("Swedish numbers", () -> text(R.id.match_counter).equals(str(R.string.played_matches_d, 0)));
        assertEquals(str(R.string.statistics_for_locale, "SV", "SE"), text(R.id.statistics_locale));
        // The substring needs the language key to come directly before the type key in the
        // request's JSON text.
        assertTrue(server.received().stream().anyMatch(json -> json.contains("\"language\":1,\"type\":\"GET_REGION_STATISTICS\"")));
        // The chosen region is stored as the statistics region.
        assertEquals(Region.SWEDEN, SharedPreferenceManager_.getInstance_(app()).getStatsRegion());
    }

    @Test
    public void friendsWinRatios() throws Exception {
        played();
        openStatistics();
        click(R.id.friends_statistics);
        // Rows come in the order Bob then Carol, and the percentages and the taps by index below
        // follow that order.
        waitUntil("friends' ratios", () -> rows(this, R.id.statistics_friends_list, R.id.player_name).equals(List.of("Bob", "Carol")));
        assertEquals(List.of("100%", "0%"), rows(this, R.id.statistics_friends_list, R.id.win_percent));
        request("GET_FRIENDS_WIN_RATIO");
    }

    @Test
    public void headToHeadWithFriend() throws Exception {
        played();
        openStatistics();
        click(R.id.friends_statistics);
        waitUntil("friends", () -> rows(this, R.id.statistics_friends_list, R.id.player_name).equals(List.of("Bob", "Carol")));

        // Carol is blocked: her numbers show, but she cannot be challenged
        tap(this, R.id.statistics_friends_list, 1);
        waitFor(FriendStatisticsActivity_.class);
        assertTrue(request("GET_FRIEND_MATCH_STATISTICS").contains("\"playerId\":" + carol));
        waitUntil("Carol's numbers", () -> text(R.id.lossText).equals(str(R.string.d_losses, 1)));
        // Play stays disabled for a blocked player, even though her numbers are shown.
        assertFalse(view(R.id.playButton).isEnabled());
        click(R.id.caption_back_button);
        waitFor(MainActivity_.class);

        tap(this, R.id.statistics_friends_list, 0);
        waitFor(FriendStatisticsActivity_.class);
        waitUntil("Bob's numbers", () -> text(R.id.won_text).equals(str(R.string.d_won, 1)));
        assertEquals(str(R.string.statisticsVS, "Bob"), text(R.id.matchesVsFriend));
        ViewGroup lastResults = view(R.id.gameLinear);
        // One match was played with Bob, so there is one entry among the last results.
        assertEquals(1, lastResults.getChildCount());
        assertEquals("0", ((TextView) lastResults.getChildAt(0).findViewById(R.id.topScore)).getText().toString());
        click(R.id.playButton);
        waitUntil("challenge question", () -> FriendsTest.dialogText().equals(str(R.string.invite_user_s, "Bob")));
        click(R.id.dialog_positive);
        assertTrue(request("INVITE_PLAYER").contains("\"playerId\":" + bob));
    }

    /**
     * Alice has beaten her friend Bob and lost to her friend Carol, whom she blocked; she owns the statistics
     * purchase and is logged in.
     */
    private void played() throws Exception {
        // The peers are closed when setup ends; their ids are copied into the fields first.
        try (Peer alice = Peer.register("Alice", "alice@example.com");
             Peer b = Peer.register("Bob", "bob@example.com");
             Peer c = Peer.register("Carol", "carol@example.com")) {
            finishedMatch(alice, b, b);
            finishedMatch(alice, c, alice);
            alice.ask("ADD_FRIEND", "OK", "alias", "Bob");
            alice.ask("ADD_FRIEND", "OK", "alias", "Carol");
            // The block uses the player id, whereas the friends were added by alias.
            alice.ask("BLOCK_PLAYER", "OK", "playerId", c.id);
            bob = b.id;
            carol = c.id;
        }
        // The purchase is owned before logging in, so the login finds it.
        PaidPurchases.own("statistics", System.currentTimeMillis());
        logIn(this, "alice@example.com");
        // The ads warning that appears after login is dismissed with its negative button.
        FriendsTest.answer(this, str(R.string.ads_warning), R.id.dialog_negative);
        // the store's purchase found at login: the statistics are unlocked before the server is told
        assertTrue(request("UPDATE_PURCHASES").contains("\"boughtStats\":true"));
    }

    private void openStatistics() {
        click(R.id.action_statistics);
        // The fragment that opens is the bought statistics one, not the page that offers the
        // purchase.
        waitUntil("statistics", () -> ((MainActivity_) current()).getSupportFragmentManager()
                .findFragmentById(R.id.container) instanceof StatisticsFragment_);
    }
}
