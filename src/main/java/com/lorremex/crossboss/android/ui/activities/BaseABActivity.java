/*
 * Shared base for the app's action-bar screens: it builds a custom caption bar, routes back, info
 * and help taps, toggles motion-layout panels, and turns broadcast intents (logout, disconnect,
 * errors, achievements, web links) into dialogs or navigation. isInForeground is set in onResume
 * and cleared in onPause, and it gates the handlers that would open new UI. One loading dialog and
 * one achievement dialog are held in fields and reused. A timer auto-dismisses the loading dialog,
 * and a handler callback auto-dismisses the achievement dialog after five seconds.
 */
package com.lorremex.crossboss.android.ui.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.common.GoogleApiAvailability;
import com.lorremex.crossboss.android.MatchType;
import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.analytics.TrackingManager;
import com.lorremex.crossboss.android.config.ClientConfig;
import com.lorremex.crossboss.android.helper.BroadcastHelper;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager;
import com.lorremex.crossboss.android.helper.game.AchievementHelper;
import com.lorremex.crossboss.android.helper.game.CrosswordFilesHelper;
import com.lorremex.crossboss.android.helper.purchase.Billing;
import com.lorremex.crossboss.android.helper.social.FbHelper;
import com.lorremex.crossboss.android.helper.ui.DialogHelper;
import com.lorremex.crossboss.android.helper.ui.UiUtils;
import com.lorremex.crossboss.api.CrossBossClient;
import com.lorremex.crossboss.entity.Achievement;

import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

public abstract class BaseABActivity extends AppCompatActivity {

    protected SharedPreferenceManager prefs;
    protected CrosswordFilesHelper crosswordFilesHelper;
    protected CrossBossClient client;
    protected Billing billing;
    protected AchievementHelper achievementHelper;
    protected TrackingManager trackingManager;
    protected DialogHelper dialogHelper;

    /**
     * Set only by enableHomeAsUp; onOptionsItemSelected finishes on the home item only while this
     * is true.
     */
    private boolean homeAsUpEnabled;
    protected boolean isInForeground;

    private Dialog loadingDialog = null;
    public Dialog achievementDialog = null;
    /**
     * Replaced by a new Timer on each show, because a cancelled java.util.Timer cannot schedule
     * further tasks.
     */
    private Timer loadingTimer = new Timer();
    protected Handler handler = new Handler();
    protected MatchType matchType = MatchType.UNDEFINED;

    /**
     * Replaces the default title with the layout from getActionBarLayoutId, stretched over the
     * whole bar, then wires its caption views. The support action bar, the title view and the back
     * and help buttons must exist, or this throws; the info button is optional.
     */
    protected void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        LayoutInflater inflator = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because setCustomView attaches it with the layout params given
        // next.
        View v = inflator.inflate(getActionBarLayoutId(), null);
        actionBar.setCustomView(v, new ActionBar.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        TextView title = (TextView) findViewById(R.id.caption_title);
        title.setText(getLabel());

        View infoButton = findViewById(R.id.caption_info_button);
        if (infoButton != null) {
            infoButton.setOnClickListener(this::openInfo);
        }
        findViewById(R.id.caption_back_button).setOnClickListener(this::onBack);
        findViewById(R.id.caption_help_button).setOnClickListener(this::openHelp);
    }

    /**
     * Reads the label resource this activity declares in the manifest. If the lookup throws, it is
     * logged; an activity with no own label has labelRes 0, which fails to resolve and lands here
     * too. Either way, or if the label is empty, the app name is used.
     */
    protected String getLabel() {
        String label = "";
        try {
            ActivityInfo info = getPackageManager().getActivityInfo(this.getComponentName(), 0);
            label = getResources().getString(info.labelRes);
        } catch (Exception e) {
            Timber.e(e);
        }
        if (TextUtils.isEmpty(label)) {
            label = getString(R.string.app_name);
        }
        return label;
    }

    /**
     * Pops the top fragment transaction while the back stack has entries; only when it is empty
     * does the activity's own back handling run.
     */
    public void onBack(View v) {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    public void openInfo(View v) {
        InfoActivity_.intent(this).start();
    }

    public void openHelp(View v) {
        HelpActivity_.intent(this).start();
    }

    public void openShop(View v) {
        MotionLayout openedLayout = findViewById(R.id.settings_motion);
        openLayout(openedLayout);
    }
    public void openOpponentBlocking(View v) {
        MotionLayout openedLayout = findViewById(R.id.chat_container);
        openLayout(openedLayout);
    }
    public void openBlockedPlayers(View v) {
        MotionLayout openedLayout = findViewById(R.id.blocked_players_motion);
        openLayout(openedLayout);
    }

    /**
     * Toggles a panel: a layout in its start state animates to its end, and any other state,
     * including mid-transition, animates back to start. If the current screen lacks the layout,
     * the miss is logged and nothing else happens.
     */
    private void openLayout(MotionLayout openedLayout ) {
        if (openedLayout == null){
            Timber.e("No motion layout found");
            return;
        }

        if (openedLayout.getCurrentState() == openedLayout.getStartState()) {
            openedLayout.transitionToEnd();
        } else {
            openedLayout.transitionToStart();
        }
    }

    /**
     * Opens the reconnect screen only while the client reports the app as active.
     */
    protected void socketReconnecting() {
        if (client.isAppActive()) {
            ReconnectActivity.start(BaseABActivity.this);
        }
    }

    /**
     * Signs out of Facebook if signed in, then clears the record of shown achievements and the
     * stored purchases; the intent itself is not read.
     */
    protected void onLogout(Intent data) {
        Timber.d("%s log out from social accounts", "CB_API");
        if (FbHelper.isFbLoggedIn()) {
            FbHelper.logout();
        }
        achievementHelper.resetShownAchievements();
        billing.resetPurchases();
    }

    /**
     * Dismissing here keeps the loading dialog from outliving the visible window. After this,
     * isInForeground blocks web-view and achievement popups until the next onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        dismissLoadingDialog();
        isInForeground = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isInForeground = true;
    }

    protected void showWebView(Intent data) {
        if (!isInForeground) return;

        String url = data.getStringExtra("url");
        WebViewActivity_.intent(this).url(url).start();
    }

    /**
     * Ids below zero are ignored, including the -1 default when the extra is missing.
     */
    protected void achievementsChanged(Intent data) {
        if (!isInForeground) return;

        long id = data.getLongExtra("id", -1);
        if (id > -1) {
            loadNewAchievementData(id);
        }
    }

    protected void socketDisconnected(Intent intent) {
        int code = intent.getIntExtra("errorCode", -1);
        // error code 4001 shows the only-one-user dialog, except on the splash and login screens
        if (code == CrossBossClient.DOUBLE_LOGIN_CODE &&
                !(this instanceof SplashActivity) &&
                !(this instanceof LoginActivity)) {
            if (dialogHelper != null) {
                dialogHelper.showOnlyOneUserDialog();
            }
        }
    }

    void universalErrorReceiver(Intent intent) {
        dialogHelper.showErrorDialog(BroadcastHelper.getErrorMessage(intent));
    }

    /**
     * Shows the popup only for a known achievement not yet marked as shown. showAchievementDialog
     * marks it, so repeated broadcasts for the same id do not show it again until onLogout resets
     * the record.
     */
    protected void loadNewAchievementData(long id) {
        Achievement model = achievementHelper.getAchievement(id);

        if (model != null && !achievementHelper.isAchievementShown(id)) {
            showAchievementDialog(model);
        }
    }

    /**
     * Builds the dialog on first use and reuses it afterwards. While it is showing, further calls
     * return unchanged, so an achievement arriving meanwhile is not displayed. Otherwise it fills
     * in the medal image, a "title - points" line and the done text. It then plays a sound if
     * sound is enabled, marks the achievement shown, shows the dialog and schedules its dismissal
     * after 5000 ms.
     */
    public void showAchievementDialog(Achievement model) {
        if (achievementDialog == null) {
            achievementDialog = new Dialog(this);
            achievementDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (achievementDialog.getWindow() != null) {
                Window window = achievementDialog.getWindow();
                window.setWindowAnimations(R.style.DialogAnimationStyle);
            }
            achievementDialog.setContentView(R.layout.layout_alert_achievement);
            achievementDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // An early dismissal, for example by back, removes the pending auto-dismiss so it
            // cannot close a later showing early.
            achievementDialog.setOnDismissListener(dialog -> handler.removeCallbacks(achievementDialogRunnable));
        }

        if (achievementDialog.isShowing()) {
            return;
        }

        ImageView img = achievementDialog.findViewById(R.id.medalImage);
        if (model.getImage() != null && !model.getImage().isEmpty()) {
            UiUtils.loadImageFromAssets(this, img, model.getMedal());
        }

        TextView title = achievementDialog.findViewById(R.id.title);
        title.setText(getString(R.string.s_p, (model.getTitle() + " - " + model.getPoints())));

        TextView content = achievementDialog.findViewById(R.id.content);
        content.setText(model.getDone());

        // Skipped while finishing, since a dialog shown on a finishing activity can leak its
        // window.
        if (!isFinishing()) {
            if (prefs.isSound()) {
                MediaPlayer mp = MediaPlayer.create(this, R.raw.achievement_sound);
                // Each sound gets its own player, released once playback completes.
                mp.setOnCompletionListener(mp1 -> {
                    mp1.reset();
                    mp1.release();
                });
                mp.start();
            }
            achievementHelper.setShownAchievement(model.getId());
            achievementDialog.show();
            handler.postDelayed(achievementDialogRunnable, 5000);
        }
    }

    /**
     * Rechecked at run time because, by the time the 5000 ms delay ends, the dialog may already be
     * closed or the activity finishing.
     */
    private Runnable achievementDialogRunnable = () -> {
        if (achievementDialog != null && achievementDialog.isShowing() && !isFinishing()) {
            achievementDialog.dismiss();
        }
    };

    protected void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(int text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Formats the string resource with args; the OK button has no callback.
     */
    public void showInfoDialog(int message, Object ... args) {
        dialogHelper.showOkDialog(getString(message, args), null);
    }

    /**
     * Pressing OK closes this activity.
     */
    public void showInfoDialogWithExit(int message) {
        dialogHelper.showOkDialog(getString(message), () -> finish());
    }

    public void showInfoDialog(String message) {
        dialogHelper.showInfoDialog(null, message, null, null);
    }

    public void showInfoDialog(String message, String buttonText) {
        dialogHelper.showInfoDialog(null, message, buttonText, null);
    }

    protected void logError(Intent intent) {
        int errorCode = BroadcastHelper.getErrorCode(intent);
        String error = BroadcastHelper.getErrorMessage(intent);
        Timber.e("%s Error: %s, %s", "CB_API", errorCode, error);
    }

    /**
     * Any earlier dialog is dismissed first, so one loading dialog exists at a time. It cannot be
     * cancelled by back or outside taps. It closes only through dismissLoadingDialog: a direct
     * call, onPause, or the timer.
     */
    public void initLoadingDialog() {
        dismissLoadingDialog();
        loadingDialog = new Dialog(this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.layout_loading);
        if (loadingDialog.getWindow() != null) {
            loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Also cancels the pending auto-dismiss. The field is nulled so the next showLoadingDialog
     * builds a fresh dialog.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingTimer.cancel();
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Creates the dialog on demand. If it is not already showing, this cancels any earlier timer,
     * shows the dialog and schedules dismissal after ClientConfig.LOADING_INTERVAL. Calls made
     * while it is showing do not extend that timeout.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            initLoadingDialog();
        }
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingTimer.cancel();
            loadingDialog.show();
            loadingTimer = new Timer();
            loadingTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    dismissLoadingDialog();
                }
            }, ClientConfig.LOADING_INTERVAL);
        }
    }

    /**
     * Both extras default to -1 when missing.
     */
    protected void onGoogleError(Intent intent) {
        int resultCode = intent.getIntExtra("resultCode", -1);
        int requestCode = intent.getIntExtra("requestCode", -1);
        showGoogleError(resultCode, requestCode);
    }

    /**
     * Shows Google Play services' resolution dialog for the result code; requestCode is what the
     * activity receives if the user follows the dialog's action.
     */
    protected void showGoogleError(int resultCode, int requestCode) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        Dialog dialog = googleApiAvailability.getErrorDialog(this, resultCode, requestCode);
        dialog.show();
    }

    protected void enableHomeAsUp() {
        homeAsUpEnabled = true;
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Without enableHomeAsUp, the home item falls through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (homeAsUpEnabled) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Subclasses may return another caption layout, but it must still hold caption_title,
     * caption_back_button and caption_help_button for initActionBar.
     */
    protected int getActionBarLayoutId() {
        return R.layout.action_bar_back;
    }
}
