/*
 * Drives the account settings screens through the app's real views. Each test first sets up the
 * logged-in player through openAccountSettings. It then tries an edit with inputs the app must
 * refuse before the accepted one, and checks the dialog each refusal shows. Last it checks the
 * request the server received and what prefs stored.
 */
package com.lorremex.crossboss.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lorremex.crossboss.android.ConnectionTest.Host;
import com.lorremex.crossboss.android.MatchListTest.Peer;
import com.lorremex.crossboss.android.ui.activities.AccountSettingsActivity_;
import com.lorremex.crossboss.android.ui.activities.ChangeAliasActivity_;
import com.lorremex.crossboss.android.ui.activities.EmailActivity_;
import com.lorremex.crossboss.android.ui.activities.InitialActivity_;
import com.lorremex.crossboss.android.ui.activities.MainActivity_;
import com.lorremex.crossboss.android.ui.activities.PasswordActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Account settings: alias, e-mail, password, Facebook connection, account removal. */
public class AccountSettingsTest extends AppTest {

    @Before
    public void startDevice() {
        Host.startWithNetwork();
    }

    @After
    public void stopDevice() {
        Host.stopWorkManager();
    }

    @Test
    public void changeAlias() throws Exception {
        // A second account whose alias and e-mail exist only so later steps can collide with them;
        // its connection is closed at once, but the registration still counts, as the later taken
        // dialogs show.
        Peer.register("Bob", "bob@example.com").close();
        openAccountSettings();
        click(R.id.username_view);
        waitFor(ChangeAliasActivity_.class);
        // The field may still be empty when the screen appears, so wait for the alias of the
        // account opened in openAccountSettings rather than reading it once.
        waitUntil("current alias filled in", () -> text(R.id.player_name).equals("Ann"));

        // A two-character entry with a space is refused as too short.
        type(R.id.player_name, "A ");
        click(R.id.done_button);
        waitForMessageDialog(R.string.username_short);
        click(R.id.dialog_positive);

        type(R.id.player_name, "Bob");
        click(R.id.done_button);
        // On this refusal the field is replaced by a suggestion, the taken alias with 1 appended,
        // already while the dialog is up.
        waitForMessageDialog(R.string.name_taken);
        assertEquals("Bob1", text(R.id.player_name));
        click(R.id.dialog_positive);

        type(R.id.player_name, "Annie");
        click(R.id.done_button);
        waitFor(AccountSettingsActivity_.class);
        // Only after the server has the request does the new alias reach prefs and the settings
        // screen.
        assertTrue(request("CHANGE_ALIAS").contains("\"newAlias\":\"Annie\""));
        assertEquals("Annie", prefs().getDisplayName());
        waitUntil("new alias shown", () -> text(R.id.usernameText).equals("Annie"));
    }

    @Test
    public void changeEmail() throws Exception {
        Peer.register("Bob", "bob@example.com").close();
        openAccountSettings();
        click(R.id.mail_view);
        waitFor(EmailActivity_.class);
        assertEquals("ann@example.com", text(R.id.et_email));

        // No dot after the at sign: refused in the app, and the sent check below shows no
        // CHANGE_EMAIL went out.
        type(R.id.et_email, "ann@example");
        click(R.id.done_button);
        waitForMessageDialog(R.string.invalid_email);
        click(R.id.dialog_positive);
        assertFalse(sent("\"CHANGE_EMAIL\""));

        // Well-formed but already registered to the other account, so refused as taken.
        type(R.id.et_email, "bob@example.com");
        click(R.id.done_button);
        waitForMessageDialog(R.string.email_taken);
        click(R.id.dialog_positive);

        type(R.id.et_email, "ann.lee@example.com");
        click(R.id.done_button);
        waitForMessageDialog(R.string.email_activation_in_game);
        // The new address is stored at once even though the dialog says activation is still to
        // come.
        assertEquals("ann.lee@example.com", prefs().getEmail());
        click(R.id.dialog_positive);

        // a top-level domain of more than four letters is valid too
        type(R.id.et_email, "ann@example.online");
        click(R.id.done_button);
        waitForMessageDialog(R.string.email_activation_in_game);
        assertEquals("ann@example.online", prefs().getEmail());
    }

    @Test
    public void changePassword() throws Exception {
        openAccountSettings();
        click(R.id.password_view);
        waitFor(PasswordActivity_.class);

        click(R.id.done_button);
        waitForMessageDialog(R.string.password_missing);
        click(R.id.dialog_positive);

        type(R.id.et_password, "abc");
        click(R.id.done_button);
        waitForMessageDialog(R.string.not_secure_password);
        click(R.id.dialog_positive);

        type(R.id.et_password, "secret2");
        click(R.id.done_button);
        waitFor(AccountSettingsActivity_.class);
        assertTrue(request("CHANGE_PASSWORD").contains("\"newPassword\":\"secret2\""));
    }

    @Test
    public void connectFacebook() throws Exception {
        try (Peer other = new Peer(PORT)) {
            // Another connection logs in with Facebook id 999 first, so that id already belongs to
            // an account when this player tries it; the server answers NEED_ALIAS.
            other.ask("FACEBOOK_LOGIN", "NEED_ALIAS", "facebookId", "999", "email", null);
        }
        openAccountSettings();

        // a Facebook user that another player already connected
        System.setProperty("facebook.standin.id", "999");
        click(R.id.fb_connect);
        waitForMessageDialog(R.string.social_login_denied);
        click(R.id.dialog_positive);
        // The refusal leaves the login kind unchanged and the connect button still offered.
        assertFalse(prefs().isFacebookLogin());
        assertEquals(View.VISIBLE, view(R.id.fb_connect).getVisibility());

        // A fresh id with an e-mail: the connection succeeds, the button is hidden, and the
        // Facebook address replaces the stored e-mail.
        System.setProperty("facebook.standin.id", "100200300");
        System.setProperty("facebook.standin.email", "ann.fb@example.com");
        click(R.id.fb_connect);
        waitUntil("connect button gone", () -> view(R.id.fb_connect).getVisibility() == View.GONE);
        assertTrue(request("FACEBOOK_ACTIVATE").contains("\"facebookId\":\"100200300\""));
        assertTrue(prefs().isFacebookLogin());
        assertEquals("ann.fb@example.com", prefs().getEmail());
    }

    @Test
    public void deleteAccount() throws Exception {
        openAccountSettings();
        click(R.id.removal_view);
        waitForMessageDialog(R.string.delete_account_confirm);
        click(R.id.dialog_negative);
        // Cancelling the confirmation sends no removal request.
        assertFalse(sent("\"REMOVE_ACCOUNT\""));

        click(R.id.removal_view);
        waitForMessageDialog(R.string.delete_account_confirm);
        click(R.id.dialog_positive);
        // Confirmed: the request reaches the server, the app returns to the initial screen and the
        // stored player id falls back to -1.
        request("REMOVE_ACCOUNT");
        waitFor(InitialActivity_.class);
        assertEquals(-1L, (long) prefs().getPlayerId());
    }

    /** Ann, with e-mail and password, as the app stores her after logging in; her account settings opened. */
    private void openAccountSettings() throws Exception {
        // The player is registered over a Peer connection only to learn her server id, which goes
        // into prefs; the app uses that stored id once launched.
        try (Peer ann = Peer.register("Ann", "ann@example.com")) {
            prefs().setPlayerId(ann.id);
        }
        // Set by hand because only the id comes from registration; the e-mail screen expects to
        // find this address.
        prefs().setEmail("ann@example.com");
        launch();
        waitFor(MainActivity_.class);
        click(R.id.action_settings);
        // The settings tab is swapped in after the click, so wait until its account row exists
        // before clicking it.
        waitUntil("settings tab", () -> current().findViewById(R.id.account_view) != null);
        click(R.id.account_view);
        waitFor(AccountSettingsActivity_.class);
    }
}
