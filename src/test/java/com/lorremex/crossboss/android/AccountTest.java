/*
 * Walks the sign-up and login screens, one account path per test. Each test seeds players through
 * Peer or prefs, launches the app and drives views by id. It then checks which activity ends up in
 * front, the requests the server received and what prefs holds. Facebook sign-in results come from
 * system properties set before the button is clicked, and a test that leaves them unset sees the
 * sign-in cancelled.
 */
package com.lorremex.crossboss.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lorremex.crossboss.android.ConnectionTest.Host;
import com.lorremex.crossboss.android.MatchListTest.Peer;
import com.lorremex.crossboss.android.ui.activities.AccountCreatedActivity_;
import com.lorremex.crossboss.android.ui.activities.AliasActivity_;
import com.lorremex.crossboss.android.ui.activities.ChooseRegistrationActivity_;
import com.lorremex.crossboss.android.ui.activities.CreateEmailAccountActivity_;
import com.lorremex.crossboss.android.ui.activities.CreateFbAccountActivity_;
import com.lorremex.crossboss.android.ui.activities.CreateFullAccountActivity_;
import com.lorremex.crossboss.android.ui.activities.EmailLoginActivity_;
import com.lorremex.crossboss.android.ui.activities.FbLoginActivity_;
import com.lorremex.crossboss.android.ui.activities.InitialActivity_;
import com.lorremex.crossboss.android.ui.activities.MainActivity_;
import com.lorremex.crossboss.android.ui.activities.TrialAccountCreatedActivity_;
import com.lorremex.crossboss.api.CrossBossClient;
import com.lorremex.crossboss.api.CrossBossClient_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.time.Duration;

/** Account jobs: the stored session, trial, e-mail and Facebook sign-up and login, alias, trial upgrade. */
public class AccountTest extends AppTest {

    @Before
    public void startDevice() {
        Host.startWithNetwork();
    }

    @After
    public void stopDevice() {
        Host.stopWorkManager();
    }

    @Test
    public void storedSessionResumesOnEveryForeground() throws Exception {
        long id = Peer.trialPlayer();
        prefs().setPlayerId(id);
        launch();
        Activity main = waitFor(MainActivity_.class);
        // The client instance the app uses, read here only to watch its connection and
        // authentication state.
        CrossBossClient client = CrossBossClient_.getInstance_(app());

        // Sends the activity to the background and back by hand, in the lifecycle order Android
        // uses. Waiting for the socket to close before restarting makes sure the second AUTH
        // belongs to a new connection.
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(main);
        system.callActivityOnStop(main);
        waitUntil("the socket closed in the background", () -> !client.isConnected());
        system.callActivityOnRestart(main);
        system.callActivityOnStart(main);
        system.callActivityOnResume(main);

        // Counts AUTH messages, because isAuthenticated alone may still be true from before the
        // pause. Every AUTH sent must carry the stored id.
        waitUntil("logged in again", () -> auths() >= 2 && client.isAuthenticated());
        assertTrue(server.received().stream().filter(r -> r.contains("\"type\":\"AUTH\""))
                .allMatch(r -> r.contains("\"playerId\":" + id)));
    }

    @Test
    public void storedPlayerUnknownToServerGoesToInitialScreen() {
        // An id the server never registered: the app still sends AUTH with it, and on the refusal
        // ends on the initial screen instead of main.
        prefs().setPlayerId(4242L);
        launch();
        waitFor(InitialActivity_.class);
        assertTrue(request("AUTH").contains("\"playerId\":4242"));
    }

    @Test
    public void trialAccount() {
        launch();
        waitFor(InitialActivity_.class);
        click(R.id.newbie_button);
        waitFor(ChooseRegistrationActivity_.class);
        click(R.id.try_without_registration_button);
        // Confirms the trial was created before looking at which screen is in front.
        request("CREATE_TRIAL_ACCOUNT");
        // the initial screen below opens the main screen too, on its own thread: either may come last
        waitUntil("trial player in", () -> current() instanceof TrialAccountCreatedActivity_ || current() instanceof MainActivity_);
        // The confirmation screen, when it is in front, shows the alias given to the trial player;
        // either way prefs must end holding the trial id and the trial flag.
        if (current() instanceof TrialAccountCreatedActivity_) {
            assertEquals("Guest1001", text(R.id.alias_button));
            click(R.id.continue_to_game_button);
            waitFor(MainActivity_.class);
        }
        assertEquals(1001L, (long) prefs().getPlayerId());
        assertTrue(prefs().isTrialAccount());
    }

    @Test
    public void registerWithEmail() throws Exception {
        Peer.register("Bob", "bob@example.com").close();
        launch();
        waitFor(InitialActivity_.class);
        click(R.id.newbie_button);
        waitFor(ChooseRegistrationActivity_.class);
        click(R.id.create_full_account_button);
        waitFor(CreateFullAccountActivity_.class);
        click(R.id.create_email_account_button);
        waitFor(CreateEmailAccountActivity_.class);

        // No at sign: refused before sending, which sent checks by finding the typed text in no
        // request.
        type(R.id.email_edit, "ann.example.com");
        type(R.id.password_edit, "secret1");
        click(R.id.create_account_button);
        waitForMessageDialog(R.string.invalid_email);
        click(R.id.dialog_positive);
        assertFalse(sent("ann.example.com"));

        type(R.id.email_edit, "bob@example.com");
        click(R.id.create_account_button);
        // A taken address here gets its own dialog string, apart from the one used by the e-mail
        // settings.
        waitForMessageDialog(R.string.email_taken_register);
        click(R.id.dialog_positive);

        type(R.id.email_edit, "ann@example.com");
        click(R.id.create_account_button);
        // A new account needs verification before login, so the app moves to the e-mail login
        // screen with the address filled in.
        waitForMessageDialog(R.string.need_verification);
        assertTrue(request("CREATE_ACCOUNT").contains("\"email\":\"ann@example.com\""));
        click(R.id.dialog_positive);
        waitFor(EmailLoginActivity_.class);
        assertEquals("ann@example.com", text(R.id.email_edit));
    }

    @Test
    public void emailLogin() throws Exception {
        Peer.register("Bob", "bob@example.com").close();
        openEmailLogin();

        // Three outcomes in turn: unknown address, wrong password, then success. The e-mail field
        // keeps its text between tries, so only the password is typed again at the end.
        type(R.id.email_edit, "nobody@example.com");
        type(R.id.password_edit, "secret1");
        click(R.id.login_button);
        waitForMessageDialog(R.string.no_user_for_email);
        click(R.id.dialog_positive);

        type(R.id.email_edit, "bob@example.com");
        type(R.id.password_edit, "secret2");
        click(R.id.login_button);
        waitForMessageDialog(R.string.wrong_password);
        click(R.id.dialog_positive);

        type(R.id.password_edit, "secret1");
        click(R.id.login_button);
        waitFor(MainActivity_.class);
        // A successful login fills prefs with the e-mail and the alias the server holds.
        assertEquals("bob@example.com", prefs().getEmail());
        assertEquals("Bob", prefs().getDisplayName());
    }

    @Test
    public void forgotPassword() throws Exception {
        Peer.register("Bob", "bob@example.com").close();
        openEmailLogin();

        // Forgot password checks the address format too, and a malformed one sends nothing.
        type(R.id.email_edit, "bob@");
        click(R.id.forgot_password_button);
        waitForMessageDialog(R.string.invalid_email);
        click(R.id.dialog_positive);
        assertFalse(sent("\"FORGOT_PASSWORD\""));

        type(R.id.email_edit, "bob@example.com");
        click(R.id.forgot_password_button);
        waitForMessageDialog(R.string.new_password_has_been_sent);
        assertTrue(request("FORGOT_PASSWORD").contains("\"email\":\"bob@example.com\""));
    }

    @Test
    public void facebookLogin() {
        launch();
        waitFor(InitialActivity_.class);
        click(R.id.facebook_login_button);
        waitFor(FbLoginActivity_.class);

        // no Facebook user signs in: the login is cancelled
        click(R.id.facebook_login_button);
        // The sign-in result runs on a later frame, so the checks after it could pass too early
        // without letting a frame go by.
        nextFrame();
        assertTrue(current() instanceof FbLoginActivity_);
        assertFalse(sent("\"FACEBOOK_LOGIN\""));

        // Set before the click: the id and e-mail here are the ones the login request must carry.
        System.setProperty("facebook.standin.id", "100200300");
        System.setProperty("facebook.standin.email", "fb@example.com");
        click(R.id.facebook_login_button);
        // A new Facebook user has no alias yet, so the app goes to the alias screen and not to
        // main.
        waitFor(AliasActivity_.class);
        String login = request("FACEBOOK_LOGIN");
        assertTrue(login, login.contains("\"facebookId\":\"100200300\"") && login.contains("\"email\":\"fb@example.com\""));
        assertTrue(prefs().isFacebookLogin());
        assertEquals("fb@example.com", prefs().getEmail());
    }

    @Test
    public void chooseAlias() throws Exception {
        Peer.register("Bob", "bob@example.com").close();
        // An account registered with a null alias, so logging in with it leads to the alias
        // screen.
        Peer.register(null, "ann@example.com").close();
        openEmailLogin();
        type(R.id.email_edit, "ann@example.com");
        type(R.id.password_edit, "secret1");
        click(R.id.login_button);
        waitFor(AliasActivity_.class);

        // One letter wrapped in spaces is refused as too short, and no request with the alias a
        // goes out.
        type(R.id.alias_edit, " a ");
        click(R.id.create_alias_button);
        waitForMessageDialog(R.string.username_short);
        click(R.id.dialog_positive);
        assertFalse(sent("\"alias\":\"a\""));

        type(R.id.alias_edit, "Bob");
        click(R.id.create_alias_button);
        waitForMessageDialog(R.string.name_taken);
        assertEquals("Bob1", text(R.id.alias_edit));
        click(R.id.dialog_positive);

        // The two inner spaces come back as one, both on the confirmation screen and in prefs.
        type(R.id.alias_edit, "Ann  Lee");
        click(R.id.create_alias_button);
        waitFor(AccountCreatedActivity_.class);
        assertEquals("Ann Lee", text(R.id.alias_button));
        click(R.id.continue_to_game_button);
        waitFor(MainActivity_.class);
        assertEquals("Ann Lee", prefs().getDisplayName());
    }

    @Test
    public void upgradeTrialToFullAccount() throws Exception {
        // A trial player is blocked from achievements; accepting that dialog leads into
        // full-account creation.
        prefs().setPlayerId(Peer.trialPlayer());
        launch();
        waitFor(MainActivity_.class);
        click(R.id.action_achievements);
        waitForMessageDialog(R.string.achievements_disabled_trial);
        click(R.id.dialog_positive);
        waitFor(CreateFullAccountActivity_.class);
        click(R.id.create_facebook_account_button);
        waitFor(CreateFbAccountActivity_.class);

        // Only an id and no e-mail. Keeping player id 1001 afterwards shows the trial account was
        // upgraded in place, not replaced.
        System.setProperty("facebook.standin.id", "100200300");
        click(R.id.facebook_login_button);
        request("FACEBOOK_LOGIN");
        // The main screen alone is not enough; the trial flag must also be cleared.
        waitUntil("full account", () -> current() instanceof MainActivity_ && !prefs().isTrialAccount());
        assertTrue(prefs().isFacebookLogin());
        assertEquals(1001L, (long) prefs().getPlayerId());
    }

    /** Lets a frame pass: what a screen posts behind its next layout pass (the sign-in result) runs then. */
    private void nextFrame() {
        // Advances the main looper's clock by 50 ms so posts delayed within that time become due,
        // then settle lets the app finish what they started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        settle();
    }

    private void openEmailLogin() {
        launch();
        waitFor(InitialActivity_.class);
        click(R.id.email_login_button);
        waitFor(EmailLoginActivity_.class);
    }

    /**
     * Counts every AUTH the server has received so far, across all connections.
     */
    private long auths() {
        return server.received().stream().filter(r -> r.contains("\"type\":\"AUTH\"")).count();
    }
}
