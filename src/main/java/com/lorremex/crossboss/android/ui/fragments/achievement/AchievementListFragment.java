/*
 * Shows the player's achievements in a ListView with a total-points line, filtered by the
 * achievementsDone flag. afterViews sets up the list, adapter, footer and click handling and then
 * calls loadData. loadData queries the DAO, hands the result to populateAdapter and, for completed
 * achievements, clears the navigation badge through resetNotification. maxPoints and currPoints
 * are written by loadData and read whenever the score text is drawn. Through
 * AchievementListFragment_, loadData runs on a background thread and the two UI steps are posted
 * to the main thread.
 */
package com.lorremex.crossboss.android.ui.fragments.achievement;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.db.DBContentProvider;
import com.lorremex.crossboss.android.db.dao.AchievementDao;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager;
import com.lorremex.crossboss.android.locale.Language;
import com.lorremex.crossboss.android.ui.activities.AchievementInfoActivity_;
import com.lorremex.crossboss.android.ui.adapters.AchievementAdapter;
import com.lorremex.crossboss.android.ui.adapters.AchievementAdapter_;
import com.lorremex.crossboss.android.ui.fragments.BaseFragment;
import com.lorremex.crossboss.entity.Achievement;

import java.sql.SQLException;
import java.util.List;

import timber.log.Timber;

public class AchievementListFragment extends BaseFragment {
    /**
     * Defaults to true; AchievementListFragment_ overwrites it from the "achievementsDone"
     * argument before the views are built.
     */
    boolean achievementsDone = true;

    TextView scoreText;
    ListView lv;
    TextView emptyListView;
    DBContentProvider dbContentProvider;
    SharedPreferenceManager prefs;

    private AchievementAdapter adapter;
    private int maxPoints = 0;
    private int currPoints = 0;

    void achievementReceiver() {
        loadData();
    }


    protected void loadData() {
        try {
            Language language = prefs.getLanguage();
            AchievementDao achievementDao = dbContentProvider.getAchievementDao();

            // The second argument is true only when the stored language code is exactly "en".
            List<Achievement> achievements = achievementDao.getPlayerAchievements(prefs.getPlayerId(),
                    "en".equals(language.getCode()), achievementsDone);
            maxPoints = achievementDao.getMaxPoints(prefs.getPlayerId());
            currPoints = achievementDao.getGainedPoints(prefs.getPlayerId());
            populateAdapter(achievements);
            if (achievementsDone) {
                resetNotification(achievements.size());
            }
        }
        catch (SQLException | NumberFormatException ex) {
            Timber.e(ex);
        }
    }

    protected void resetNotification(int achievementCounter) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            BottomNavigationView bottomNav = (BottomNavigationView) getActivity().findViewById(R.id.bottom_navigation);
            bottomNav.removeBadge(R.id.action_achievements);
            // Records the count just loaded as seen, so loading 7 completed achievements stores 7.
            prefs.setSeenAchievementCounter(achievementCounter);
        }
    }

    protected void populateAdapter(List<Achievement> achievements) {
        // The view may be gone by the time a background load finishes, and then nothing is
        // updated.
        if (getActivity() == null || getView() == null) {
            Timber.e("not attached to activity");
            return;
        }
        scoreText.setText(getString(R.string.achievement_points_total, currPoints, maxPoints));
        adapter.setItems(achievements);
    }

    protected void afterViews() {
        lv.setEmptyView(emptyListView);
        if (achievementsDone) {
            scoreText.setVisibility(View.VISIBLE);
            // Drawn here with the current fields, which read 0 of 0 on first display until a load
            // completes.
            scoreText.setText(getString(R.string.achievement_points_total, currPoints, maxPoints));
        } else {
            scoreText.setVisibility(View.GONE);
        }
        adapter = AchievementAdapter_.getInstance_(getActivity());
        // Adds a blank footer of list_footer_height only once per ListView, so rerunning this
        // setup does not stack footers.
        if (lv.getFooterViewsCount() == 0) {
            View footer = new View(getActivity());
            footer.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.list_footer_height)));
            lv.addFooterView(footer);
        }
        lv.setEmptyView(emptyListView);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener((parent, view, position, id) -> {
            // Positions below zero and null items are ignored; otherwise the tapped achievement is
            // passed to AchievementInfoActivity as the "achievement" extra.
            if (position < 0) {
                return;
            }
            Achievement achievement = adapter.getItem(position);
            if (achievement != null) {
                AchievementInfoActivity_.intent(this).extra("achievement", achievement)
                        .start();
            }
        });
        loadData();
    }
}
