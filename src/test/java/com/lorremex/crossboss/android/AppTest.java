package com.lorremex.crossboss.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.login.LoginManager;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.lorremex.crossboss.android.ad.AdProvider_;
import com.lorremex.crossboss.android.ad.provider.SvAdMobBean_;
import com.lorremex.crossboss.android.db.DBContentProvider_;
import com.lorremex.crossboss.android.helper.DeviceHelper_;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager_;
import com.lorremex.crossboss.android.helper.TipManager_;
import com.lorremex.crossboss.android.helper.game.AchievementHelper_;
import com.lorremex.crossboss.android.helper.game.AvatarHelper_;
import com.lorremex.crossboss.android.helper.game.CrosswordFilesHelper_;
import com.lorremex.crossboss.android.helper.purchase.Billing_;
import com.lorremex.crossboss.android.net.MessengerImpl;
import com.lorremex.crossboss.android.net.MessengerImpl_;
import com.lorremex.crossboss.api.CrossBossClient;
import com.lorremex.crossboss.api.CrossBossClient_;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketState;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;
import java.util.List;
import java.util.function.BooleanSupplier;

import gameserver.GameServer;

/**
 * Runs the app as a user does: the stand-in game server on this machine, the app started from its
 * launcher activity, each activity it starts opened in turn (the one below paused and stopped),
 * finished ones closed and their result handed back, views clicked and typed into.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** The app's api_url names port 8725; a run may move the server with -Dgameserver.port. */
    protected static final int PORT = Integer.getInteger("gameserver.port", 8725);
    private static final long TIMEOUT = 30000;

    protected GameServer server;
    /** The app's open screens, the one in front first. */
    protected final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();
    /** Intents for other apps' screens that the app started. */
    protected final List<Intent> externalIntents = new ArrayList<>();

    @Before
    public void startServer() {
        // frames only when the test moves the clock, so endless animations (confetti) end idling
        ShadowChoreographer.setPaused(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        server = new GameServer(PORT);
        server.start();
        if (PORT != 8725) {
            CrossBossClient_.getInstance_(app()).setServerUrl(URI.create("ws://localhost:" + PORT + "/game"));
        }
    }

    /**
     * The app's singletons and the libraries' static instances outlive a test in Robolectric's
     * class loader; they are cleared so the next test's application makes its own.
     */
    @After
    public void stopServer() throws Exception {
        CrossBossClient client = CrossBossClient_.getInstance_(app());
        client.setNeedReconnect(false);
        client.setAppActive(false);
        server.stop();
        // the Facebook stand-in's user of the test, and its signed-in user, are the test's alone
        System.clearProperty("facebook.standin.id");
        System.clearProperty("facebook.standin.email");
        System.clearProperty("facebook.standin.friends");
        LoginManager.getInstance().logOut();
        // the server's close frame read: every message before it has been handled, and none makes the
        // singletons again for the next test's app after they are cleared (a socket not yet open, of a
        // reconnect, gets nothing from the stopped server)
        MessengerImpl messenger = MessengerImpl_.getInstance_(app());
        waitUntil("the app's socket closed", () -> {
            WebSocket socket = ReflectionHelpers.getField(messenger, "socket");
            return socket == null || socket.getState() != WebSocketState.OPEN;
        });
        // a reconnect the app still has scheduled would reach the next test's server
        Handler reconnect = ReflectionHelpers.getField(messenger, "connectionHandler");
        if (reconnect != null) reconnect.removeCallbacksAndMessages(null);
        // the screens left open are closed, so no frame of theirs runs when the next test starts
        while (!stack.isEmpty()) close(stack.pop());
        for (Class<?> singleton : new Class<?>[] {CrossBossClient_.class, MessengerImpl_.class, AdProvider_.class,
                SvAdMobBean_.class, CrosswordFilesHelper_.class, AvatarHelper_.class, AchievementHelper_.class,
                DeviceHelper_.class, SharedPreferenceManager_.class, TipManager_.class, DBContentProvider_.class,
                LifecycleHandler_.class, Billing_.class, LocalBroadcastManager.class, OpenHelperManager.class}) {
            for (Field field : singleton.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers())
                        && !java.lang.reflect.Modifier.isFinal(field.getModifiers())
                        && !field.getType().isPrimitive()
                        && field.getName().toLowerCase().matches(".*(instance|helper).*")) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        CrossBossClient.setMatchesLoaded(false);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the app from its launcher activity and opens what it goes on to. */
    protected Activity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertNotNull("no launcher activity", intent);
        open(intent);
        settle();
        return current();
    }

    /** Opens an activity as the system would for this intent (e.g. a deep link or a notification). */
    protected Activity start(Intent intent) {
        open(intent);
        settle();
        return current();
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        if (intent.getComponent() == null) {
            // another app's screen (mail, store, settings, chooser): noted, not opened
            externalIntents.add(intent);
            return;
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> top = stack.peek();
            boolean singleTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
                    || app().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode
                    == ActivityInfo.LAUNCH_SINGLE_TOP;
            if (top != null && singleTop && top.get().getClass() == type && !top.get().isFinishing()) {
                top.newIntent(intent);
                return;
            }
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                while (!stack.isEmpty()) close(stack.pop());
            } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                if (stack.stream().anyMatch(c -> c.get().getClass() == type)) {
                    while (stack.peek().get().getClass() != type) close(stack.pop());
                    close(stack.pop());
                }
            }
            // as the system does, the screen in front is paused (and stopped) before the next one starts
            if (stack.peek() != null && stopped.add(stack.peek())) {
                stack.peek().pause().stop();
            }
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0) {
                for (ActivityController<? extends Activity> earlier : stack) {
                    if (earlier.get().getClass() == type && !earlier.get().isFinishing()) {
                        stack.remove(earlier);
                        stack.push(earlier);
                        earlier.newIntent(intent);
                        earlier.restart().resume();
                        stopped.remove(earlier);
                        return;
                    }
                }
            }
            stack.push(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private void close(ActivityController<? extends Activity> controller) {
        Activity activity = controller.get();
        if (!activity.isDestroyed()) {
            if (!activity.isFinishing()) activity.finish();
            if (!stopped.remove(controller)) controller.pause().stop();
            controller.destroy();
        }
    }

    /** Runs what is due on the main thread, opens started activities and closes finished ones. */
    protected void settle() {
        boolean changed = true;
        while (changed) {
            changed = false;
            // one frame: due work, then layout and drawing
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next != null) {
                open(next);
                changed = true;
                continue;
            }
            for (ActivityController<? extends Activity> finished : new ArrayList<>(stack)) {
                if (!finished.get().isFinishing()) continue;
                boolean wasTop = finished == stack.peek();
                stack.remove(finished);
                Activity done = finished.get();
                close(finished);
                if (wasTop && !stack.isEmpty()) {
                    try {
                        shadowOf(stack.peek().get()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(),
                                shadowOf(done).getResultIntent());
                    } catch (RuntimeException notStartedForResult) {
                        // only activities started for a result hand one back
                    }
                    stack.peek().restart().resume();
                    stopped.remove(stack.peek());
                }
                changed = true;
            }
        }
    }

    protected static String str(int id, Object... args) {
        return app().getString(id, args);
    }

    protected static SharedPreferenceManager prefs() {
        return SharedPreferenceManager_.getInstance_(app());
    }

    /** How many requests of this type the server received. */
    protected long count(String type) {
        return server.received().stream().filter(r -> r.contains("\"type\":\"" + type + "\"")).count();
    }

    /** Whether a request the server received holds this text. */
    protected boolean sent(String text) {
        return server.received().stream().anyMatch(r -> r.contains(text));
    }

    /** The text of the dialog that shows, or "" when none does. */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.content_text);
        return content == null ? "" : content.getText().toString();
    }

    /** Waits for a dialog whose text holds this message. */
    protected void waitForMessageDialog(int message) {
        String expected = app().getString(message);
        waitUntil("dialog: " + expected, () -> dialogText().contains(expected));
    }

    /** Waits for the server's replies and the app's background work until the condition holds. */
    protected void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT;
        while (true) {
            settle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + "; in front: " + current() + "; requests: " + server.received());
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Waits until the screen in front is of this type. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T waitFor(Class<T> type) {
        waitUntil(type.getSimpleName(), () -> type.isInstance(current()));
        return (T) current();
    }

    protected Activity current() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** A view of the latest dialog if one is showing, else of the screen in front. */
    @SuppressWarnings("unchecked")
    protected <V extends View> V view(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View found = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(id) : null;
            if (found != null) return (V) found;
        }
        View found = current().findViewById(id);
        assertNotNull("no view " + app().getResources().getResourceEntryName(id) + " on " + current(), found);
        return (V) found;
    }

    protected void click(int id) {
        View v = view(id);
        if (!v.isShown() || !v.isEnabled()) fail(app().getResources().getResourceEntryName(id) + " is not clickable");
        v.performClick();
        settle();
    }

    protected void type(int id, String text) {
        TextView field = view(id);
        field.setText(text);
        settle();
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Waits until a request of this type has reached the server, and returns its JSON. */
    protected String request(String type) {
        String[] found = new String[1];
        waitUntil("request " + type, () -> {
            for (String json : server.received()) {
                if (json.contains("\"type\":\"" + type + "\"")) found[0] = json;
            }
            return found[0] != null;
        });
        return found[0];
    }
}
