/*
 * Drives the main screen's bottom tabs and each settings screen through the app's views, then
 * checks both what the screens show and what the preferences store after each change. A registered
 * and logged-in user is set up before every test, so each test begins on the main screen.
 * assertTab checks a tab by the fragment that fills the container and by the caption title, and
 * openSettings builds on it. Logging out and choosing an avatar are checked against the requests
 * the server received and against the local avatar table.
 */
package com.lorremex.crossboss.android;

import static com.lorremex.crossboss.android.FriendsTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.fragment.app.Fragment;

import com.lorremex.crossboss.android.MatchListTest.Peer;
import com.lorremex.crossboss.android.db.DBContentProvider_;
import com.lorremex.crossboss.android.locale.Language;
import com.lorremex.crossboss.android.locale.Region;
import com.lorremex.crossboss.android.ui.activities.AccountSettingsActivity_;
import com.lorremex.crossboss.android.ui.activities.AdditionalSettingsActivity_;
import com.lorremex.crossboss.android.ui.activities.AvatarActivity_;
import com.lorremex.crossboss.android.ui.activities.BlockingPlayerActivity_;
import com.lorremex.crossboss.android.ui.activities.BotLevelActivity_;
import com.lorremex.crossboss.android.ui.activities.InfoActivity_;
import com.lorremex.crossboss.android.ui.activities.InitialActivity_;
import com.lorremex.crossboss.android.ui.activities.LanguageSelectionActivity_;
import com.lorremex.crossboss.android.ui.activities.MainActivity_;
import com.lorremex.crossboss.android.ui.activities.PrivacyActivity_;
import com.lorremex.crossboss.android.ui.activities.SoundSettingsActivity_;
import com.lorremex.crossboss.android.ui.fragments.achievement.AchievementsFragment_;
import com.lorremex.crossboss.android.ui.fragments.local.LocalGameFragment_;
import com.lorremex.crossboss.android.ui.fragments.match.MatchesFragment_;
import com.lorremex.crossboss.android.ui.fragments.settings.SettingsFragment_;
import com.lorremex.crossboss.android.ui.fragments.statistics.StatisticsNotBoughtFragment_;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The main screen's tabs, the settings screens, logging out and choosing the own avatar. */
public class SettingsTest extends AppTest {

    @Before
    public void logInAlice() throws Exception {
        // The account is created on the server and its connection closed before the app logs in
        // with the same address.
        Peer.register("Alice", "alice@example.com").close();
        logIn(this, "alice@example.com");
    }

    @Test
    public void mainScreenTabs() {
        // The matches tab comes first, so no click is needed before checking it.
        assertTab(MatchesFragment_.class, R.string.title_matches);
        click(R.id.action_local);
        assertTab(LocalGameFragment_.class, R.string.title_localmatch);
        click(R.id.action_achievements);
        assertTab(AchievementsFragment_.class, R.string.title_achievements);
        click(R.id.action_statistics);
        assertTab(StatisticsNotBoughtFragment_.class, R.string.title_statistics);
        click(R.id.action_settings);
        assertTab(SettingsFragment_.class, R.string.settings_title);
        click(R.id.action_matches);
        assertTab(MatchesFragment_.class, R.string.title_matches);

        // the shop: the statistics page's buy button opens the settings tab with its shop panel raised
        click(R.id.action_statistics);
        assertTab(StatisticsNotBoughtFragment_.class, R.string.title_statistics);
        click(R.id.buy_now);
        assertTab(SettingsFragment_.class, R.string.settings_title);
        // The screen is drawn on each poll before the progress is read; 1f is the end state of the
        // MotionLayout transition, meaning the panel is fully raised.
        waitUntil("shop panel open", () -> {
            FriendsTest.draw(this);
            return ((MotionLayout) view(R.id.settings_motion)).getProgress() == 1f;
        });
    }

    @Test
    public void settingsOpenEachScreen() {
        openSettings();
        // Parallel arrays: entries[i] must open screens[i], so both need the same length and
        // order.
        int[] entries = {R.id.account_view, R.id.language_view, R.id.bot_level_view, R.id.sound_group_view,
                R.id.blocking_view, R.id.additional_settings_view};
        Class<?>[] screens = {AccountSettingsActivity_.class, LanguageSelectionActivity_.class, BotLevelActivity_.class,
                SoundSettingsActivity_.class, BlockingPlayerActivity_.class, AdditionalSettingsActivity_.class};
        for (int i = 0; i < entries.length; i++) {
            click(entries[i]);
            // asSubclass turns the Class<?> entry into an activity class, which waitFor needs.
            waitFor(screens[i].asSubclass(Activity.class));
            // Going back to the main screen each time leaves the settings tab showing, so the next
            // entry can be clicked.
            current().onBackPressed();
            waitFor(MainActivity_.class);
        }
    }

    @Test
    public void languageAndRegion() {
        openSettings();
        // The language and region shown before any choice is made.
        waitUntil("language shown", () -> text(R.id.lang_status).equals("EN (US)"));
        click(R.id.language_view);
        waitFor(LanguageSelectionActivity_.class);
        assertTrue(((CompoundButton) view(R.id.rrb_usa)).isChecked());

        // Choosing Swedish also selects Sweden as the region and hides the UK option.
        click(R.id.lrb_swedish);
        assertTrue(((CompoundButton) view(R.id.rrb_sweden)).isChecked());
        assertEquals(View.GONE, view(R.id.rrb_uk).getVisibility());
        click(R.id.caption_back_button);
        waitFor(MainActivity_.class);
        // The status line is updated only after returning, so the test waits for it instead of
        // reading it once.
        waitUntil("region shown", () -> text(R.id.lang_status).equals("SV (SE)"));
        assertEquals(Language.SWEDISH, prefs().getLanguage());
        assertEquals(Region.SWEDEN, prefs().getRegion());
    }

    @Test
    public void botLevel() {
        openSettings();
        // The level shown before any choice is normal.
        assertEquals(app().getString(R.string.settings_bot_normal), text(R.id.bot_level_status));
        click(R.id.bot_level_view);
        waitFor(BotLevelActivity_.class);
        assertEquals(View.VISIBLE, view(R.id.bot_level_notification).getVisibility());
        // Tapping the portrait moves the selection marker from one bot to the other; the choice is
        // stored only after confirming with the next click.
        click(R.id.crush_bot_portrait);
        assertEquals(View.VISIBLE, view(R.id.crush_bot_selection).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.cross_bot_selection).getVisibility());
        click(R.id.bot_level_selected);

        waitFor(MainActivity_.class);
        // Choosing this bot stores the level as HARD, and its label then shows in the settings.
        waitUntil("level shown", () -> text(R.id.bot_level_status).equals(app().getString(R.string.settings_bot_hard)));
        assertEquals("HARD", prefs().getBotLevel());
        click(R.id.bot_level_view);
        waitFor(BotLevelActivity_.class);
        // After a level has been chosen, the notice shown on the first visit is gone on the
        // second, and the stored choice stays selected.
        assertEquals(View.GONE, view(R.id.bot_level_notification).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.crush_bot_selection).getVisibility());
    }

    @Test
    public void sound() {
        openSettings();
        click(R.id.sound_group_view);
        waitFor(SoundSettingsActivity_.class);
        // Defaults: sound is on and the push-sound box is off; the box follows isNoPushSound, so
        // the two flip in opposite senses.
        assertTrue(((CheckBox) view(R.id.cb_sound)).isChecked());
        assertFalse(((CheckBox) view(R.id.cb_push_sound)).isChecked());
        // Clicking a row toggles its setting and stores it at once, before the screen is left.
        click(R.id.sound_view);
        click(R.id.push_sound_view);
        assertFalse(prefs().isSound());
        assertTrue(prefs().isNoPushSound());

        click(R.id.caption_back_button);
        waitFor(MainActivity_.class);
        click(R.id.sound_group_view);
        waitFor(SoundSettingsActivity_.class);
        // Reopening the screen shows the stored values, not the defaults.
        assertFalse(((CheckBox) view(R.id.cb_sound)).isChecked());
        assertTrue(((CheckBox) view(R.id.cb_push_sound)).isChecked());
    }

    @Test
    public void additionalSettings() {
        openSettings();
        click(R.id.additional_settings_view);
        waitFor(AdditionalSettingsActivity_.class);
        // The stored values are read first, so the test holds whatever the defaults are and only
        // checks that each click flips its value.
        boolean tips = prefs().needShowTips();
        boolean replay = prefs().isReplayOpponentMove();
        boolean sleep = prefs().isSleep();
        assertEquals(tips, ((CheckBox) view(R.id.cb_show_tips)).isChecked());
        assertEquals(replay, ((CheckBox) view(R.id.cb_replay_move)).isChecked());
        assertEquals(sleep, ((CheckBox) view(R.id.cb_sleep)).isChecked());

        // One checkbox is clicked directly and the other two through their rows; each route flips
        // the stored value.
        click(R.id.cb_show_tips);
        click(R.id.replay_move_view);
        click(R.id.sleep_view);
        assertEquals(!tips, prefs().needShowTips());
        assertEquals(!replay, prefs().isReplayOpponentMove());
        assertEquals(!sleep, prefs().isSleep());
    }

    @Test
    public void privacyOptOut() {
        openSettings();
        // The privacy screen is reached through the info screen, not through a settings row.
        click(R.id.caption_info_button);
        waitFor(InfoActivity_.class);
        click(R.id.privacy);
        waitFor(PrivacyActivity_.class);
        assertFalse(((CheckBox) view(R.id.opt_out_checkbox)).isChecked());
        assertTrue(text(R.id.content_above_checkbox).length() > 0);

        click(R.id.opt_out_checkbox);
        assertTrue(prefs().isAnalyticsOptOut());
        click(R.id.caption_back_button);
        waitFor(InfoActivity_.class);
        click(R.id.privacy);
        waitFor(PrivacyActivity_.class);
        assertTrue(((CheckBox) view(R.id.opt_out_checkbox)).isChecked());
    }

    @Test
    public void logOut() {
        openSettings();
        click(R.id.logout_button);
        waitFor(InitialActivity_.class);
        // Logging out stores -1 as the player id and an empty display name.
        assertEquals(-1L, (long) prefs().getPlayerId());
        assertEquals("", prefs().getDisplayName());
        // The last AUTH request is chosen with reduce((a, b) -> b); orElse("") keeps the poll
        // going while no AUTH has been received yet.
        waitUntil("a new anonymous AUTH", () -> server.received().stream()
                .filter(json -> json.contains("\"type\":\"AUTH\"")).reduce((a, b) -> b).orElse("").contains("\"playerId\":null"));
    }

    @Test
    public void chooseOwnAvatar() throws Exception {
        openSettings();
        click(R.id.account_view);
        waitFor(AccountSettingsActivity_.class);
        click(R.id.avatar_view);
        AvatarActivity_ screen = waitFor(AvatarActivity_.class);
        // OK stays disabled until an image has been picked.
        assertFalse(view(R.id.ok_button).isEnabled());

        // the image picker the screen asks for answers with a picked image's content address
        view(R.id.new_avatar).performClick();
        // The picker request is taken from the avatar screen so its result can be sent back to
        // that screen; the app's record of started activities shows that a content picker was
        // asked for.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(app()).getNextStartedActivity().getAction());
        Uri picked = Uri.parse("content://media/external/images/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 300x200 PNG is registered as the stream behind the picked address, so the
        // screen's read of that address gets decodable image bytes.
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(app().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        // Answers the saved picker request with RESULT_OK and the picked address, as a picker
        // would.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        waitUntil("OK enabled", () -> view(R.id.ok_button).isEnabled());

        click(R.id.ok_button);
        // Keeps only the value of the image field from the CHOOSE_AVATAR request.
        String image = request("CHOOSE_AVATAR").replaceAll(".*\"image\":\"([^\"]*)\".*", "$1");
        waitFor(AccountSettingsActivity_.class);
        List<Long> me = new ArrayList<>(List.of(prefs().getPlayerId()));
        // The avatar stored locally for the own player id must equal the image that was sent.
        assertEquals(image, DBContentProvider_.getInstance_(app()).getAvatarDao().getPlayersAvatars(me).get(0).getImageBase64());
    }

    private void openSettings() {
        click(R.id.action_settings);
        assertTab(SettingsFragment_.class, R.string.settings_title);
    }

    /**
     * A tab counts as shown once its fragment fills the container; the caption title is checked
     * only after that wait.
     */
    private void assertTab(Class<? extends Fragment> type, int title) {
        waitUntil(type.getSimpleName(), () -> type.isInstance(
                ((MainActivity_) current()).getSupportFragmentManager().findFragmentById(R.id.container)));
        assertEquals(app().getString(title), text(R.id.caption_title));
    }
}
