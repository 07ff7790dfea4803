package com.lorremex.crossboss.android;

import static com.lorremex.crossboss.android.FriendsTest.answer;
import static com.lorremex.crossboss.android.FriendsTest.logIn;
import static com.lorremex.crossboss.android.FriendsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lorremex.crossboss.android.MatchListTest.Peer;
import com.lorremex.crossboss.android.ui.activities.AchievementInfoActivity_;
import com.lorremex.crossboss.android.ui.activities.CBFriendActivity_;
import com.lorremex.crossboss.android.ui.activities.HelpActivity_;
import com.lorremex.crossboss.android.ui.activities.MainActivity_;
import com.lorremex.crossboss.android.ui.activities.NewMatchActivity_;
import com.lorremex.crossboss.android.ui.activities.RulesActivity_;
import com.lorremex.crossboss.android.ui.fragments.achievement.AchievementListFragment_;
import com.lorremex.crossboss.android.ui.fragments.achievement.AchievementsFragment_;

import org.junit.Test;

import java.util.List;

/** Achievements. */
public class AchievementsTest extends AppTest {

    @Test
    public void achievementListAndPoints() throws Exception {
        Peer.register("Bob", "bob@example.com").close();
        try (Peer alice = Peer.register("Alice", "alice@example.com")) {
            alice.ask("ADD_FRIEND", "OK", "alias", "Bob");
        }
        logIn(this, "alice@example.com");
        openAchievements();

        waitUntil("Buddy done", () -> rows(list(true), R.id.achievement_name).equals(List.of("Buddy")));
        assertEquals(str(R.string.achievement_points_total, 10, 175), text(R.id.achievements_count_text));
        // every achievement but the picture one, which English crosswords do not have
        click(R.id.all_achievements);
        assertEquals(11, rows(list(false), R.id.achievement_name).size());
        assertFalse(rows(list(false), R.id.achievement_name).contains("Sharp-eyed"));
        assertEquals(1, ((ViewPager) view(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void achievementPopUpAndDetails() throws Exception {
        Peer.register("Bob", "bob@example.com").close();
        Peer.register("Alice", "alice@example.com").close();
        logIn(this, "alice@example.com");

        // adding a first friend completes "Buddy": the server's ACHIEVEMENT shows its medal on the screen in front
        click(R.id.new_match_button);
        waitFor(NewMatchActivity_.class);
        click(R.id.cb_friends);
        waitFor(CBFriendActivity_.class);
        EditText search = view(R.id.search_box);
        search.setText("Bob");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("medal pop-up", () -> FriendsTest.showing(R.id.content, "You added a friend.") != null);
        assertEquals(str(R.string.s_p, "Buddy - 10"), ((TextView) FriendsTest.showing(R.id.content, "You added a friend.")
                .findViewById(R.id.title)).getText().toString());

        // its details
        click(R.id.caption_back_button);
        waitFor(NewMatchActivity_.class);
        click(R.id.caption_back_button);
        waitFor(MainActivity_.class);
        openAchievements();
        waitUntil("Buddy done", () -> rows(list(true), R.id.achievement_name).equals(List.of("Buddy")));
        ListView done = list(true);
        done.performItemClick(done.getAdapter().getView(0, null, done), 0, 0);
        waitFor(AchievementInfoActivity_.class);
        assertEquals(str(R.string.s_p, "Buddy - 10"), text(R.id.ach_name_info));
        assertEquals("You added a friend.", text(R.id.description));
        assertTrue(text(R.id.time_info).startsWith(str(R.string.achievement_finished_s, "")));
    }

    /**
     * A trial account gets the upgrade prompt on the achievements tab and reports no events: the rules' third
     * page, which sends LOG_EVENT READ_TUTORIAL for a full account (HelpInfoTest.help), sends nothing.
     */
    @Test
    public void trialAccountsCollectNothing() throws Exception {
        FriendsTest.trialSession(this);

        openAchievements();
        answer(this, str(R.string.achievements_disabled_trial), R.id.dialog_negative);
        readRules();
        // back on the main screen it asks for the achievements; requests go out in order, so once that one has
        // arrived, a LOG_EVENT sent on the rules page would have too
        long before = count("GET_ACHIEVEMENTS");
        click(R.id.caption_back_button);
        waitFor(HelpActivity_.class);
        click(R.id.caption_back_button);
        waitFor(MainActivity_.class);
        waitUntil("achievements asked again", () -> count("GET_ACHIEVEMENTS") > before);
        assertEquals(0, count("LOG_EVENT"));
    }

    /** Opens the rules from the help button and pages to their third page. */
    private void readRules() {
        click(R.id.caption_help_button);
        waitFor(HelpActivity_.class);
        click(R.id.rules);
        waitFor(RulesActivity_.class);
        ViewPager pages = view(R.id.viewpager);
        pages.setCurrentItem(1);
        settle();
        pages.setCurrentItem(2);
        settle();
    }

    private void openAchievements() {
        click(R.id.action_achievements);
        waitUntil("achievements", () -> ((MainActivity_) current()).getSupportFragmentManager()
                .findFragmentById(R.id.container) instanceof AchievementsFragment_);
    }

    /** The list of the "done" or the "all" page. */
    private ListView list(boolean done) {
        Fragment tab = ((MainActivity_) current()).getSupportFragmentManager().findFragmentById(R.id.container);
        for (Fragment page : tab.getChildFragmentManager().getFragments()) {
            if (page instanceof AchievementListFragment_ && page.getView() != null
                    && page.getArguments().getBoolean(AchievementListFragment_.ACHIEVEMENTS_DONE_ARG) == done) {
                return page.getView().findViewById(R.id.achievements_list_view);
            }
        }
        throw new AssertionError("no " + (done ? "done" : "all") + " page");
    }
}
