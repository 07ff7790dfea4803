/*
 * Shows the terms and privacy texts as clickable HTML and lets the user toggle analytics opt-out,
 * which is stored in preferences and passed on to the tracking manager.
 */
package com.lorremex.crossboss.android.ui.activities;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorremex.crossboss.android.R;

public class PrivacyActivity extends BaseABActivity {

    protected TextView optOutTextView;
    protected CheckBox optOutCheckBox1;
    protected TextView textViewPart1;
    protected TextView textViewPart2;
    protected ScrollView infoScroll;

    protected void afterViews() {
        initActionBar();
        // Reset the scroll to the top so the text always opens at its start.
        infoScroll.scrollTo(0, 0);

        textViewPart1.setText(Html.fromHtml(getString(R.string.tos_html)));
        textViewPart1.setMovementMethod(LinkMovementMethod.getInstance());
        textViewPart2.setText(Html.fromHtml(getString(R.string.privacy2_html)));
        textViewPart2.setMovementMethod(LinkMovementMethod.getInstance());
        // The checkbox reflects the stored preference, so it shows the saved choice on every
        // visit.
        optOutCheckBox1.setChecked(prefs.isAnalyticsOptOut());
    }

    protected void optOutChanged(boolean isChecked) {
        // Save the choice first, then apply it to tracking.
        prefs.setIsAnalyticsOptOut(isChecked);
        trackingManager.optOut(isChecked);
    }


}
