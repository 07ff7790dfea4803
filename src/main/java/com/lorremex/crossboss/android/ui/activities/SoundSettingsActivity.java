/*
 * Shows checkboxes for sound, push sound and tips, and writes each change straight to the shared
 * preferences. Tapping a row toggles its checkbox, and the toggle fires the checked-change handler
 * that stores the new value.
 */
package com.lorremex.crossboss.android.ui.activities;

import android.widget.CheckBox;

import com.lorremex.crossboss.android.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_sound_settings)
public class SoundSettingsActivity extends BaseABActivity {

    @ViewById(R.id.cb_push_sound)
    CheckBox pushSoundCB;

    @ViewById(R.id.cb_sound)
    CheckBox soundCB;

    @AfterViews
    protected void afterViews() {
        initActionBar();
        soundCB.setChecked(prefs.isSound());
        // The push-sound box mirrors the isNoPushSound flag as stored, so a checked box means that
        // flag is true.
        pushSoundCB.setChecked(prefs.isNoPushSound());
    }

    @Click(R.id.sound_view)
    protected void soundClicked() {
        soundCB.toggle();
    }

    @Click(R.id.push_sound_view)
    protected void pushSound() {
        pushSoundCB.toggle();
    }

    @CheckedChange(R.id.cb_sound)
    protected void soundChanged(boolean b) {
        prefs.setSound(b);
    }

    @CheckedChange(R.id.cb_push_sound)
    protected void pushSoundChanged(boolean b) {
        prefs.setNoPushSound(b);
    }

    @CheckedChange(R.id.cb_show_tips)
    protected void showTipsChanged(boolean b) {
        // Tracking runs only when the new value differs from the stored one (stored true and b
        // true skips it), and the value is stored either way.
        if (prefs.needShowTips() != b) {
            trackingManager.trackTipsSwitch(b, false);
        }
        prefs.setNeedShowTips(b);
    }

}
