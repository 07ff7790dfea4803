package com.lorremex.crossboss.android;

import static com.lorremex.crossboss.android.MatchListTest.Peer;
import static com.lorremex.crossboss.android.MatchListTest.startAs;
import static com.lorremex.crossboss.android.MatchListTest.tapRow;
import static com.lorremex.crossboss.android.MatchListTest.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import androidx.startup.InitializationProvider;

import com.google.firebase.messaging.RemoteMessage;
import com.lorremex.crossboss.android.net.MessagingService_;
import com.lorremex.crossboss.android.route.DeepLinkActivity_;
import com.lorremex.crossboss.android.ui.activities.MainActivity_;
import com.lorremex.crossboss.android.ui.activities.SplashActivity_;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Pushes handed to the messaging service, and a notification or link opening the app. */
public class PushTest extends AppTest {

    private final NotificationManager notifications = app().getSystemService(NotificationManager.class);

    /** With the app in the background a push with a text shows it as a notification; with no player stored, none. */
    @Test
    public void pushWhileInTheBackgroundShowsANotification() {
        push("Bob made his move", "crossboss://matches/m1");
        assertEquals(0, shadowOf(notifications).size());

        Peer me = Peer.account(PORT, "Anna");
        me.close();
        startAs(this, me.id);
        toBackground();
        push("Bob made his move", "crossboss://matches/m1");
        assertEquals(1, shadowOf(notifications).size());
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Bob made his move", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(str(R.string.app_name) + "_sound", shown.getChannelId());
    }

    /**
     * With the app in front no notification is shown: the link goes to the app's router through the message
     * worker: a match link asks for that match, a cancelled one removes it.
     */
    @Test
    public void pushWhileActiveIsRoutedInTheApp() {
        Peer me = Peer.account(PORT, "Anna");
        me.send("INVITE_BOT", "language", 3, "bot_level", "normal");
        String bot = me.await("MATCH_INFO").at("/matches/0/id").asText();
        me.send("GET_AUTOMATCH", "language", 3);
        String waiting = me.await("MATCH_INFO").at("/matches/0/id").asText();
        me.close();
        // as at the process start: the manifest's providers run, WorkManager's initializer among them
        Robolectric.setupContentProvider(InitializationProvider.class, app().getPackageName() + ".androidx-startup");
        startAs(this, me.id);
        waitRows(this, true, List.of(List.of("0 min", str(R.string.looking_for_player)),
                List.of("Cross Bot", str(R.string.my_turn), "0 min", "0 - 0")));
        long asked = count("GET_MATCH_INFO");

        push("Cross Bot made its move", "crossboss://matches/" + bot);
        waitUntil("match asked for", () -> count("GET_MATCH_INFO") > asked);
        List<String> infos = server.received();
        assertTrue(infos.get(infos.size() - 1).contains(bot));
        assertEquals(0, shadowOf(notifications).size());

        push("The search was cancelled", "crossboss://matches/" + waiting + "?hint=cancelled");
        waitRows(this, true, List.of(List.of("Cross Bot", str(R.string.my_turn), "0 min", "0 - 0")));
    }

    /**
     * A tap on the notification opens the link: the main screen opens that match; a link the app has no route
     * for opens its start.
     */
    @Test
    public void openAMatchFromTheNotification() {
        Peer me = Peer.account(PORT, "Anna");
        me.send("INVITE_BOT", "language", 3, "bot_level", "normal");
        String bot = me.await("MATCH_INFO").at("/matches/0/id").asText();
        me.close();
        // the match was played on this device before (its crossword is here), then the app was left
        startAs(this, me.id);
        waitRows(this, true, List.of(List.of("Cross Bot", str(R.string.my_turn), "0 min", "0 - 0")));
        tapRow(this, true, 0);
        waitFor(GameActivity_.class).finish();
        waitFor(MainActivity_.class);
        toBackground();

        push("Cross Bot made its move", "crossboss://matches/" + bot);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        long asked = count("GET_MATCH_INFO");
        start(resolved(tap));
        waitUntil("match asked for", () -> count("GET_MATCH_INFO") > asked);
        assertTrue(server.received().stream().filter(r -> r.contains("GET_MATCH_INFO")).reduce((a, b) -> b).get().contains(bot));
        GameActivity game = waitFor(GameActivity_.class);
        assertEquals(bot, game.currentMatch.getId());

        List<Class<?>> opened = new ArrayList<>();
        app().registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksAdapter() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                opened.add(activity.getClass());
            }
        });
        start(resolved(new Intent(Intent.ACTION_VIEW, Uri.parse("crossboss://matches/" + bot + "/moves/1"))));
        waitUntil("start screen", () -> opened.contains(SplashActivity_.class));
    }

    /** WorkManager and the startup initializer keep static instances: the next test's app starts its own. */
    @After
    public void stopWorkManager() {
        ConnectionTest.Host.stopWorkManager();
    }

    /** The user leaves the app: the screen in front is paused and stopped, as the home button does. */
    private void toBackground() {
        stack.peek().pause().stop();
        settle();
    }

    /** Hands a push to the messaging service the manifest declares, as the system does. */
    private void push(String message, String deepLink) {
        MessagingService_ service = Robolectric.buildService(MessagingService_.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("player-topic").addData("message", message).addData("deeplink", deepLink).build());
        settle();
    }

    /** The intent as the system delivers it: to the activity whose filter in the manifest takes it. */
    private static Intent resolved(Intent intent) {
        ResolveInfo target = app().getPackageManager().resolveActivity(intent, 0);
        assertEquals(DeepLinkActivity_.class.getName(), target.activityInfo.name);
        return new Intent(intent).setClassName(app(), target.activityInfo.name);
    }

    /** Lifecycle callbacks that do nothing unless overridden. */
    private static class ActivityLifecycleCallbacksAdapter implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
