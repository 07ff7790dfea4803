/*
 * Settings screen that keeps three checkboxes in step with flags in prefs: afterViews loads each
 * box from its flag, and each checked-change handler writes the new state back. Tapping a label
 * toggles its box, which fires that same handler.
 */
package com.lorremex.crossboss.android.ui.activities;

import android.widget.CheckBox;

import com.lorremex.crossboss.android.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.ViewById;

public class AdditionalSettingsActivity extends BaseABActivity {

    @ViewById
    CheckBox showTipsCB, skipReplayCB, sleepBox;

    @AfterViews
    protected void afterViews() {
        initActionBar();
        showTipsCB.setChecked(prefs.needShowTips());
        skipReplayCB.setChecked(prefs.isReplayOpponentMove());
        sleepBox.setChecked(prefs.isSleep());
    }

    @CheckedChange(R.id.show_tip_cb)
    protected void showTipsChanged(boolean checked) {
        // The tips change is tracked only when the state really changes, so the setChecked in
        // afterViews, which uses the stored value, records nothing.
        if (prefs.needShowTips() != checked)
            trackingManager.trackTipsSwitch(checked, false);
        prefs.setNeedShowTips(checked);
    }

    @Click(R.id.skip_replay_text)
    protected void skipReplay() {
        // toggle fires skipReplayChanged, so the label and the box share one write path.
        skipReplayCB.toggle();
    }

    @CheckedChange(R.id.skip_replay)
    protected void skipReplayChanged(boolean checked) {
        prefs.setReplayOpponentMove(checked);
    }

    @Click(R.id.sleep_text)
    protected void sleepClicked() {
        sleepBox.toggle();
    }

    @CheckedChange(R.id.sleepBox)
    protected void sleepChanged(boolean checked) {
        prefs.setSleep(checked);
    }
}
