/*
 * Each test drives the app against the local game server and waits for the screen that should
 * follow. Most tests first store a server-made trial player's id in the preferences and launch
 * onto the main screen. They then stop and restart the server, push a raw ERROR frame onto every
 * open socket, or log the same player in from a second connection. Host stands in for process
 * start on an online device and clears WorkManager's static instances afterwards.
 */
package com.lorremex.crossboss.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;

import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.impl.WorkManagerImpl;

import com.lorremex.crossboss.android.MatchListTest.Peer;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager_;
import com.lorremex.crossboss.android.ui.activities.InitialActivity_;
import com.lorremex.crossboss.android.ui.activities.MainActivity_;
import com.lorremex.crossboss.android.ui.activities.ReconnectActivity_;
import com.lorremex.crossboss.api.CrossBossClient_;
import com.neovisionaries.ws.client.WebSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

import gameserver.GameServer;

/** Connection handling P1–P4: reconnecting overlay, double login, forced logout, universal error text. */
public class ConnectionTest extends AppTest {

    @Test
    public void reconnectingOverlay() throws Exception {
        // The player is created on the server before launch, so the app starts with a saved id and
        // signs in as that player.
        long id = Peer.trialPlayer();
        SharedPreferenceManager_.getInstance_(app()).setPlayerId(id);
        launch();
        waitFor(MainActivity_.class);

        // Stopping the server drops the app's socket, which is what brings up the reconnecting
        // screen.
        server.stop();
        waitFor(ReconnectActivity_.class);
        assertEquals(app().getString(R.string.reconnecting), text(R.id.reconnect_text));

        // The server is rebuilt on the same port the client already targets; the field is replaced
        // so that stopServer stops this instance.
        server = new GameServer(PORT);
        server.start();
        // the server is back, and its first account is the same player again
        assertEquals(id, Peer.trialPlayer());
        waitFor(MainActivity_.class);
        assertTrue(CrossBossClient_.getInstance_(app()).isLoggedIn());
    }

    @Test
    public void forcedLogout() throws Exception {
        SharedPreferenceManager_.getInstance_(app()).setPlayerId(Peer.trialPlayer());
        launch();
        waitFor(MainActivity_.class);
        // The app answers this error by forgetting the saved player, which reads back as -1, and
        // going back to the first screen.
        serverSends("{\"type\":\"ERROR\",\"errorCode\":9,\"errorMessage\":\"No player id found\"}");
        waitFor(InitialActivity_.class);
        assertEquals(-1L, (long) SharedPreferenceManager_.getInstance_(app()).getPlayerId());
    }

    @Test
    public void outdatedClient() {
        // No player id is saved here, so the error arrives while the app is still on the first
        // screen.
        launch();
        waitFor(InitialActivity_.class);
        serverSends("{\"type\":\"ERROR\",\"errorCode\":1,\"errorMessage\":\"Client too old\"}");
        waitForMessageDialog(R.string.client_too_old);
        click(R.id.dialog_positive);
        // Confirming finishes every screen; settle closes each one, the stack empties and
        // current() becomes null.
        waitUntil("the app closed", () -> current() == null);
    }

    @Test
    public void universalErrorText() throws Exception {
        SharedPreferenceManager_.getInstance_(app()).setPlayerId(Peer.trialPlayer());
        launch();
        waitFor(MainActivity_.class);
        // The error is sent only once the screen holds the window focus, as it would on a device.
        giveFocus();
        serverSends("{\"type\":\"ERROR\",\"errorCode\":60,\"errorMessage\":\"Maintenance at noon\"}");
        // The server's errorMessage is the whole dialog text.
        waitUntil("error dialog", () -> dialogText().equals("Maintenance at noon"));
    }

    @Test
    public void doubleLogin() throws Exception {
        long id = Peer.trialPlayer();
        SharedPreferenceManager_.getInstance_(app()).setPlayerId(id);
        launch();
        waitFor(MainActivity_.class);

        // The second connection logs in with the app's player id; try-with-resources closes it
        // after the checks.
        try (Peer other = new Peer(PORT)) {
            other.ask("AUTH", "LOGIN_OK", "playerId", id);
            waitForMessageDialog(R.string.only_one_user);
            click(R.id.dialog_positive);
            waitFor(InitialActivity_.class);
            assertEquals(-1L, (long) SharedPreferenceManager_.getInstance_(app()).getPlayerId());
        }
    }

    /** The stand-in server has no request that makes it send these messages: it sends them on every open socket. */
    private void serverSends(String message) {
        // Every socket the server holds gets the frame, including the app's.
        for (org.java_websocket.WebSocket socket : server.getConnections()) {
            socket.send(message);
        }
    }

    /** The screen in front gets the window focus, as on a device (AppTest's screens never get it). */
    private void giveFocus() {
        View window = current().getWindow().getDecorView();
        // getViewRootImpl is hidden API, so it is called by reflection; it stays null until the
        // window is attached, hence the wait.
        waitUntil("window laid out", () -> ReflectionHelpers.callInstanceMethod(window, "getViewRootImpl") != null);
        Object root = ReflectionHelpers.callInstanceMethod(window, "getViewRootImpl");
        // The focus change is handed to the view root, and the test then waits until the activity
        // reports it.
        ReflectionHelpers.callInstanceMethod(root, "windowFocusChanged", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        waitUntil("window focused", () -> current().hasWindowFocus());
    }

    /** What the system does around the app that AppTest leaves out. */
    static final class Host {

        /** As at process start on a device that is online: the manifest's providers (WorkManager's) are started. */
        static void startWithNetwork() {
            ConnectivityManager connectivity = app().getSystemService(ConnectivityManager.class);
            NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
            shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            // The active network gets internet and validated capabilities, so code that checks
            // connectivity sees the device as online.
            shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
            // Setting up the androidx startup provider under the app's authority runs the
            // initializers the manifest lists, WorkManager's among them.
            Robolectric.setupContentProvider(InitializationProvider.class, "com.lorremex.crossboss.android.androidx-startup");
        }

        /** WorkManager and its initializer keep static instances; the next test's app starts its own. */
        static void stopWorkManager() {
            // These static fields are cleared by reflection; a test that called startWithNetwork
            // should call this before the next test starts.
            ReflectionHelpers.setStaticField(AppInitializer.class, "sInstance", null);
            ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDelegatedInstance", null);
            ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        }
    }
}
