package com.lorremex.crossboss.android.ui.fragments.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorremex.crossboss.android.CrossBossApplication;
import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.helper.game.AvatarHelper;
import com.lorremex.crossboss.android.ui.activities.AccountSettingsActivity_;
import com.lorremex.crossboss.android.ui.activities.AdditionalSettingsActivity_;
import com.lorremex.crossboss.android.ui.activities.BasePurchaseActivity;
import com.lorremex.crossboss.android.ui.activities.BlockingPlayerActivity_;
import com.lorremex.crossboss.android.ui.activities.BotLevelActivity;
import com.lorremex.crossboss.android.ui.activities.BotLevelActivity_;
import com.lorremex.crossboss.android.ui.activities.LanguageSelectionActivity_;
import com.lorremex.crossboss.android.ui.activities.SoundSettingsActivity_;
import com.lorremex.crossboss.android.ui.fragments.BaseFragment;
import com.lorremex.crossboss.api.service.LoginService;
import com.lorremex.crossboss.entity.BotLevel;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The settings tab: own name and avatar, language and bot level, the entries to the settings
 * screens, logout, and the shop panel of the host activity (opened at once when openShop is set).
 */
public class SettingsFragment extends BaseFragment {

    TextView usernameText;
    CircleImageView avatarImage;
    TextView languageStatus;
    TextView botLevelStatus;
    View accountButton;
    ImageView accountSettingIcon;
    ImageView accountSettingArrowIcon;

    CrossBossApplication application;
    LoginService loginService;
    AvatarHelper avatarHelper;

    boolean openShop = false;

    protected void afterViews() {
        initView();
        setLanguageStatus();
        setBotLevelStatus();

        // The shop panel views are part of this tab's layout, so the host's purchase panel is set up
        // here (MainActivity.afterViews does not do it).
        BasePurchaseActivity activity = (BasePurchaseActivity) getActivity();
        activity.getPurchasePanel().initPurchasePanel(activity, prefs.isTrialAccount());
        if (openShop) {
            trackingManager.trackShopOpenPage();
            activity.openShop(null);
        }
    }

    private void initView() {
        final Activity parentActivity = getActivity();
        parentActivity.findViewById(R.id.bottom_navigation).setVisibility(View.VISIBLE);
        parentActivity.findViewById(R.id.caption_help_button).setVisibility(View.VISIBLE);
        parentActivity.findViewById(R.id.caption_info_button).setVisibility(View.VISIBLE);
        parentActivity.findViewById(R.id.caption_back_button).setVisibility(View.GONE);
        ((TextView) parentActivity.findViewById(R.id.caption_title)).setText(getString(R.string.settings_title));
    }

    /**
     * Name and avatar are read again on every resume, so changes made in the account screens show
     * up when returning here.
     */
    @Override
    public void onResume() {
        super.onResume();
        trackingManager.trackSettingsOpenPage();
        usernameText.setText(prefs.getDisplayName());
        loadAvatar();
    }

    protected void loadAvatar() {
        updateAvatar(avatarHelper.getAvatar(prefs.getPlayerId()));
    }

    protected void updateAvatar(Bitmap bitmap) {
        // Posted to the main thread; the view may be gone by then.
        if (avatarImage == null) {
            return;
        }
        avatarImage.setImageBitmap(bitmap);
    }

    void localeReceiver(Intent intent) {
        setLanguageStatus();
    }

    /**
     * Shows the chosen language and region codes, e.g. "EN (GB)".
     */
    protected void setLanguageStatus() {
        // Posted to the main thread; the view may be gone by then.
        if (languageStatus == null) {
            return;
        }
        languageStatus.setText(getString(R.string.settings_language_status,
                prefs.getLanguage().getUpperCode(), prefs.getRegion().getUpperCode()));
    }

    /**
     * With no stored level NORMAL is shown, as on the new-match screen.
     */
    private void setBotLevelStatus() {
        String savedBotLevel = prefs.getBotLevel();
        BotLevel level = TextUtils.isEmpty(savedBotLevel) ? BotLevel.NORMAL : BotLevel.valueOf(savedBotLevel);
        switch (level) {
            case EASY:
                botLevelStatus.setText(R.string.settings_bot_easy);
                break;
            case HARD:
                botLevelStatus.setText(R.string.settings_bot_hard);
                break;
            default:
                botLevelStatus.setText(R.string.settings_bot_normal);
                break;
        }
    }

    /**
     * Reached through MainActivity.onActivityResult, which forwards results to this tab.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BotLevelActivity.BOT_LEVEL_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            setBotLevelStatus();
        }
    }

    /**
     * Logs out, then asks the main screen (and a running game) to close: the main screen's kill
     * switch returns to the splash screen, which shows the initial screen for a logged-out player.
     */
    protected void onLogout() {
        client.logout();
        LocalBroadcastManager.getInstance(getActivity())
                .sendBroadcast(new Intent().setAction("crossboss.KILL_SWITCH").putExtra("type", "logout"));
    }

    protected void languageClicked() {
        LanguageSelectionActivity_.intent(this).start();
    }

    /**
     * Started from the activity, as on the new-match screen; the result comes back through
     * onActivityResult above.
     */
    protected void botLevelClicked() {
        BotLevelActivity_.intent(getActivity()).startForResult(BotLevelActivity.BOT_LEVEL_REQUEST_CODE);
    }

    protected void soundGroupClicked() {
        SoundSettingsActivity_.intent(this).start();
    }

    protected void blockingPlayerClicked() {
        BlockingPlayerActivity_.intent(this).start();
    }

    protected void additionalSettingsClicked() {
        AdditionalSettingsActivity_.intent(this).start();
    }

    protected void accountClicked() {
        AccountSettingsActivity_.intent(this).start();
    }
}
