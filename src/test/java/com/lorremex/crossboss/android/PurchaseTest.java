/*
 * Checks the shop and purchase flow against the test server. Each test registers and logs in an
 * account, drives the settings shop and statistics tab by clicks, then checks which messages the
 * server received and what the preferences hold. Products marked paid with PaidPurchases.own
 * before an action are what that action finds, and forgetPurchases clears them after each test.
 * The helpers wait on UI state or on server traffic, never on fixed delays.
 */
package com.lorremex.crossboss.android;

import static com.lorremex.crossboss.android.FriendsTest.answer;
import static com.lorremex.crossboss.android.FriendsTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.PaidPurchases;
import com.lorremex.crossboss.android.MatchListTest.Peer;
import com.lorremex.crossboss.android.ui.activities.EmailLoginActivity_;
import com.lorremex.crossboss.android.ui.activities.InitialActivity_;
import com.lorremex.crossboss.android.ui.activities.MainActivity_;
import com.lorremex.crossboss.android.ui.fragments.settings.SettingsFragment_;
import com.lorremex.crossboss.android.ui.fragments.statistics.StatisticsFragment_;
import com.lorremex.crossboss.android.ui.fragments.statistics.StatisticsNotBoughtFragment_;
import com.lorremex.crossboss.api.CrossBossClient_;

import org.junit.After;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** The shop: buying ends unpaid with the billing stand-in; test code makes purchases paid. */
public class PurchaseTest extends AppTest {

    /**
     * Runs after every test, failed ones too, because PaidPurchases is reached through static
     * calls and would otherwise carry owned products into the next test.
     */
    @After
    public void forgetPurchases() {
        PaidPurchases.clear();
    }

    @Test
    public void buyingEndsUnpaid() throws Exception {
        Peer.register("Alice", "alice@example.com").close();
        logIn(this, "alice@example.com");
        openShop();
        // Both labels must show their price before the buy buttons are clicked.
        waitUntil("prices", () -> text(R.id.stats_button).equals(str(R.string.notPurchased, "$1.99"))
                && text(R.id.no_commercial_button).equals(str(R.string.notPurchased, "$2.99")));

        click(R.id.stats_button);
        click(R.id.no_commercial_button);
        // Without this wait, the check below could run before any BOUGHT_ message had arrived and
        // would pass trivially.
        afterEverythingSent();
        assertFalse(server.received().stream().anyMatch(json -> json.contains("\"type\":\"BOUGHT_")));
        assertFalse(prefs().isBoughtStatsIncomplete());
        click(R.id.action_statistics);
        assertTab(StatisticsNotBoughtFragment_.class);
        click(R.id.action_settings);
        assertTab(SettingsFragment_.class);
        assertEquals(str(R.string.notPurchased, "$1.99"), text(R.id.stats_button));
        assertTrue(view(R.id.stats_button).isEnabled());
    }

    @Test
    public void paidPurchasesAreTakenAndReportedAtTheNextLogin() throws Exception {
        // One timestamp serves as the purchase time and as the base of the expected expiry, so the
        // app's expiry must equal sixMonthsAfter(paid) exactly.
        long paid = System.currentTimeMillis();
        PaidPurchases.own("statistics", paid);
        PaidPurchases.own("six_months_ad_free", paid);
        long expires = sixMonthsAfter(paid);
        Peer.register("Alice", "alice@example.com").close();
        logIn(this, "alice@example.com");

        String update = request("UPDATE_PURCHASES");
        assertTrue(update, update.contains("\"expires\":" + expires) && update.contains("\"boughtNoAds\":true")
                && update.contains("\"boughtStats\":true"));
        // After login the app has already consumed both purchases and keeps them in the
        // preferences as incomplete until the server answers.
        assertTrue(PaidPurchases.allConsumed());
        assertTrue(prefs().isBoughtStatsIncomplete());
        assertEquals(expires, (long) prefs().getNoAdsPurchasedIncomplete());
        click(R.id.action_statistics);
        assertTab(StatisticsFragment_.class);
        assertBought(expires);

        // the next login reports both purchases to the server, and its OKs clear them
        click(R.id.action_settings);
        assertTab(SettingsFragment_.class);
        click(R.id.logout_button);
        waitFor(InitialActivity_.class);
        // Logging in by email needs the client connected again after the logout.
        waitUntil("connected again", () -> CrossBossClient_.getInstance_(app()).isConnected());
        click(R.id.email_login_button);
        waitFor(EmailLoginActivity_.class);
        type(R.id.email_edit, "alice@example.com");
        type(R.id.password_edit, Peer.PASSWORD);
        click(R.id.login_button);
        waitFor(MainActivity_.class);
        // At this login both incomplete purchases are sent as BOUGHT_STATS and BOUGHT_NO_ADS; the
        // OKs must then reset stats to false and the no-ads expiry to zero.
        request("BOUGHT_STATS");
        assertTrue(request("BOUGHT_NO_ADS").contains("\"expires\":" + expires));
        waitUntil("pending purchases cleared", () -> !prefs().isBoughtStatsIncomplete()
                && prefs().getNoAdsPurchasedIncomplete() == 0);
        click(R.id.action_statistics);
        assertTab(StatisticsFragment_.class);
    }

    @Test
    public void restorePurchases() throws Exception {
        Peer.register("Alice", "alice@example.com").close();
        logIn(this, "alice@example.com");
        openShop();
        click(R.id.restore_purchase_button);
        afterEverythingSent();
        // With nothing owned, restoring must send no UPDATE_PURCHASES; afterEverythingSent makes
        // the absence meaningful.
        assertFalse(server.received().stream().anyMatch(json -> json.contains("\"type\":\"UPDATE_PURCHASES\"")));

        // bought on another device of the same store account
        PaidPurchases.own("statistics", System.currentTimeMillis());
        click(R.id.action_settings);
        openShop();
        click(R.id.restore_purchase_button);
        String update = request("UPDATE_PURCHASES");
        // Only statistics was owned, so no-ads is reported false.
        assertTrue(update, update.contains("\"boughtStats\":true") && update.contains("\"boughtNoAds\":false"));
        click(R.id.action_statistics);
        assertTab(StatisticsFragment_.class);
    }

    @Test
    public void purchasesInLoginOk() throws Exception {
        long expires = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(30);
        // The server records both purchases before the app's login, so its login answer already
        // carries them.
        try (Peer alice = Peer.register("Alice", "alice@example.com")) {
            alice.ask("BOUGHT_STATS", "OK");
            alice.ask("BOUGHT_NO_ADS", "OK", "expires", expires);
        }
        // Marks where the app's own traffic starts, so the BOUGHT_ messages sent by the peer above
        // are not counted.
        int before = server.received().size();
        logIn(this, "alice@example.com");
        click(R.id.action_statistics);
        assertTab(StatisticsFragment_.class);
        assertBought(expires);
        afterEverythingSent();
        assertFalse(server.received().subList(before, server.received().size()).stream()
                .anyMatch(json -> json.contains("\"type\":\"BOUGHT_")));
    }

    @Test
    public void trialAccountsCannotBuy() throws Exception {
        // A trial account may open the statistics tab and the shop, but each shows the
        // disabled-purchases dialog, and every buy or restore control is off or hidden.
        FriendsTest.trialSession(this);

        click(R.id.action_statistics);
        assertTab(StatisticsNotBoughtFragment_.class);
        answer(this, str(R.string.purchases_disabled_trial), R.id.dialog_negative);
        assertFalse(view(R.id.buy_now).isEnabled());

        click(R.id.action_settings);
        assertTab(SettingsFragment_.class);
        assertFalse(view(R.id.stats_button).isEnabled());
        assertFalse(view(R.id.no_commercial_button).isEnabled());
        assertEquals(View.GONE, view(R.id.restore_container).getVisibility());
        click(R.id.shop_tag_container);
        waitUntil("shop open", this::shopOpen);
        answer(this, str(R.string.purchases_disabled_trial), R.id.dialog_negative);
    }

    private void openShop() {
        click(R.id.action_settings);
        assertTab(SettingsFragment_.class);
        click(R.id.shop_tag_container);
        waitUntil("shop open", this::shopOpen);
    }

    private boolean shopOpen() {
        FriendsTest.draw(this);
        // The shop is open only when the motion transition has run to its end, where progress is
        // exactly 1f; drawing on each poll lets the layout advance.
        return ((MotionLayout) view(R.id.settings_motion)).getProgress() == 1f;
    }

    /** The shop shows both products bought, the time without ads ending on that day. */
    private void assertBought(long expires) {
        click(R.id.action_settings);
        assertTab(SettingsFragment_.class);
        waitUntil("bought", () -> text(R.id.stats_button).equals(str(R.string.purchased))
                && text(R.id.no_commercial_button).equals(str(R.string.purchased)));
        assertFalse(view(R.id.stats_button).isEnabled());
        // The expected text formats the expiry as yyyy-MM-dd in the default locale and time zone,
        // so the day shown depends on the same settings the app uses.
        assertEquals(str(R.string.subscription_ends, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                .format(new Date(expires))), text(R.id.no_commercial_3_time));
    }

    /**
     * Waits until a request made now has reached the server (the achievements tab asks for the list); the app
     * sends in order, so whatever it sent before has arrived too.
     */
    private void afterEverythingSent() {
        // Counting before the click means an earlier GET_ACHIEVEMENTS cannot end the wait; only a
        // new one, sent after everything queued before it, can.
        long before = count("GET_ACHIEVEMENTS");
        click(R.id.action_achievements);
        waitUntil("requests sent", () -> count("GET_ACHIEVEMENTS") > before);
    }

    /**
     * Fragment changes in the container happen after the click returns, so the check is polled;
     * current() must be a MainActivity_ or the cast fails.
     */
    private void assertTab(Class<? extends Fragment> type) {
        waitUntil(type.getSimpleName(), () -> type.isInstance(
                ((MainActivity_) current()).getSupportFragmentManager().findFragmentById(R.id.container)));
    }

    private static long sixMonthsAfter(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        // Calendar.add keeps the day of month and clamps it to the length of the target month, so
        // the app must derive the expiry the same way for the equality checks to hold.
        c.add(Calendar.MONTH, 6);
        return c.getTimeInMillis();
    }
}
