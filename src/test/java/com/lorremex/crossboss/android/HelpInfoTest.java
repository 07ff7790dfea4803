package com.lorremex.crossboss.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewpager.widget.ViewPager;

import com.lorremex.crossboss.android.MatchListTest.Peer;
import com.lorremex.crossboss.android.ui.activities.HelpActivity_;
import com.lorremex.crossboss.android.ui.activities.InfoActivity_;
import com.lorremex.crossboss.android.ui.activities.MainActivity_;
import com.lorremex.crossboss.android.ui.activities.PrivacyActivity_;
import com.lorremex.crossboss.android.ui.activities.RulesActivity_;
import com.lorremex.crossboss.android.ui.activities.WebViewActivity_;

import org.junit.Test;

/** Help, rules and info pages and the server-driven web page. */
public class HelpInfoTest extends AppTest {

    @Test
    public void help() throws Exception {
        openMainScreen();
        prefs().setRoundCounter(7);
        click(R.id.caption_help_button);
        waitFor(HelpActivity_.class);

        click(R.id.reset_tips);
        waitForMessageDialog(R.string.confirm_reset_tips);
        click(R.id.dialog_negative);
        assertEquals(7, (int) prefs().getRoundCounter());
        click(R.id.reset_tips);
        waitForMessageDialog(R.string.confirm_reset_tips);
        click(R.id.dialog_positive);
        assertEquals(0, (int) prefs().getRoundCounter());

        Intent mail = clickToOtherApp(R.id.email).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("support@crossboss.example", mail.getData().getSchemeSpecificPart());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("1.9.20"));

        click(R.id.rules);
        waitFor(RulesActivity_.class);
        ViewPager pages = view(R.id.viewpager);
        pages.setCurrentItem(1);
        pages.setCurrentItem(2);
        assertTrue(request("LOG_EVENT").contains("\"eventId\":2"));
    }

    @Test
    public void info() throws Exception {
        openMainScreen();
        click(R.id.caption_info_button);
        waitFor(InfoActivity_.class);

        assertEquals("http://localhost:8725", clickToOtherApp(R.id.homepage).getDataString());
        assertEquals("http://localhost:8725/facebook", clickToOtherApp(R.id.on_facebook_button).getDataString());
        Intent mail = clickToOtherApp(R.id.email).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("info@crossboss.example", mail.getData().getSchemeSpecificPart());

        click(R.id.privacy);
        waitFor(PrivacyActivity_.class);
    }

    /**
     * The stand-in server answers GET_WEBVIEW with NO_WEBVIEW and has no request that makes it send a page, so the
     * test has the server send WEB_VIEW on the app's socket, as a server with a page to show would.
     */
    @Test
    public void serverDrivenWebPage() throws Exception {
        openMainScreen();
        request("GET_WEBVIEW");
        assertTrue(current() instanceof MainActivity_);

        for (org.java_websocket.WebSocket socket : server.getConnections()) {
            socket.send("{\"type\":\"WEB_VIEW\",\"url\":\"https://www.crossboss.com/news\"}");
        }
        WebView web = waitFor(WebViewActivity_.class).findViewById(R.id.webview);
        assertEquals("https://www.crossboss.com/news", shadowOf(web).getLastLoadedUrl());

        // links the page follows: the game's own site stays inside, another site goes to the browser
        WebViewClient links = shadowOf(web).getWebViewClient();
        links.shouldOverrideUrlLoading(web, "https://crossboss.com/rules");
        assertEquals("https://crossboss.com/rules", shadowOf(web).getLastLoadedUrl());
        links.shouldOverrideUrlLoading(web, "https://example.org/");
        Intent browser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/", browser.getDataString());

        // a shop link opens the main screen's shop
        links.shouldOverrideUrlLoading(web, "https://crossboss.com/shop");
        MainActivity_ main = waitFor(MainActivity_.class);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("menu.fragment.SHOP"));
        MotionLayout shop = main.findViewById(R.id.settings_motion);
        waitUntil("shop panel open", () -> shop.getProgress() == 1f);
    }

    /** Ann, with e-mail and password, as the app stores her after logging in; the app started. */
    private void openMainScreen() throws Exception {
        try (Peer ann = Peer.register("Ann", "ann@example.com")) {
            prefs().setPlayerId(ann.id);
        }
        prefs().setEmail("ann@example.com");
        launch();
        waitFor(MainActivity_.class);
    }

    /** Clicks a view that hands the user to another app, and returns what it asked the system to open. */
    private Intent clickToOtherApp(int id) {
        view(id).performClick();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }
}
