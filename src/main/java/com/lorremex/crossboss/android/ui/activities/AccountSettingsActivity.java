/*
 * Account settings screen that shows the player's name, email and avatar, opens editors for each,
 * links a Facebook account and deletes the account. The avatar loads on a background thread at
 * every resume and is posted back to the UI thread. Facebook linking goes from the button click
 * through FbHelper.login, the login callback fed by onActivityResult, a Graph "me" request, and
 * SocialLoginWorker.fbActivate. Broadcast receivers then update prefs and the button. Deleting the
 * account asks for confirmation, then waits for the ACCOUNT_REMOVED broadcast to log out and
 * restart at InitialActivity.
 */
package com.lorremex.crossboss.android.ui.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.Profile;
import com.facebook.login.LoginResult;
import com.lorremex.crossboss.CrossBossEvent;
import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.helper.BroadcastHelper;
import com.lorremex.crossboss.android.helper.game.AvatarHelper;
import com.lorremex.crossboss.android.helper.social.FbHelper;
import com.lorremex.crossboss.android.helper.social.SocialLoginWorker;
import com.lorremex.crossboss.android.helper.ui.listeners.ConfirmDialogListener;
import com.lorremex.crossboss.api.CrossBossError;
import com.lorremex.crossboss.api.service.AccountService;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;

import timber.log.Timber;

@EActivity(R.layout.activity_account_settings)
public class AccountSettingsActivity extends BaseABActivity implements FbHelper.FbCallback {
    @Bean
    AvatarHelper avatarHelper;

    @Bean
    AccountService accountService;

    @ViewById
    CircleImageView avatarImage;
    @ViewById
    TextView usernameText;
    @ViewById
    TextView emailText;
    @ViewById
    RelativeLayout mailView;
    @ViewById
    RelativeLayout passwordView;
    @ViewById
    View facebookConnectButton;

    /**
     * Created in onCreate, handed to FbHelper through getCallbackManager, and fed activity results
     * in onActivityResult, so it must exist before any login starts.
     */
    private CallbackManager callbackManager;
    /**
     * Written by the Graph callback just before fbActivate and read by onFBActivated; it stays
     * empty if activation is broadcast before any Graph response.
     */
    private String facebookEmail = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callbackManager = CallbackManager.Factory.create();
    }

    @AfterViews
    protected void afterViews() {
        initActionBar();
        checkSocialButtons();
        // Trial accounts get the Facebook button disabled and drawn at half opacity.
        enableAccountButton(!prefs.isTrialAccount());

        // Accounts logged in through Facebook have no email or password rows to edit.
        int visibility = prefs.isFacebookLogin() ? View.GONE : View.VISIBLE;
        mailView.setVisibility(visibility);
        passwordView.setVisibility(visibility);
    }

    private void enableAccountButton(boolean enabled) {
        float opacity = enabled ? 1.0f : 0.5f;

        if (facebookConnectButton != null) {
            facebookConnectButton.setEnabled(enabled);
            facebookConnectButton.setAlpha(opacity);
        }
    }


    /**
     * Re-reads prefs on every call: the enabled state follows the trial flag, and the button hides
     * once Facebook login is set. It changes only enabled state and visibility; alpha stays as
     * enableAccountButton left it.
     */
    protected void checkSocialButtons() {
        if (facebookConnectButton != null) {
            facebookConnectButton.setEnabled(!prefs.isTrialAccount());
            facebookConnectButton.setVisibility(prefs.isFacebookLogin() ? View.GONE : View.VISIBLE);
        }
    }

    @Click(R.id.facebook_connect_button)
    protected void facebookConnectClicked() {
        trackingManager.trackConnectFacebook();
        FbHelper.login(this);
    }

    @Receiver(actions = CrossBossEvent.FACEBOOK_ACTIVATED)
    void onFBActivated(Intent intent) {
        // Prefs are updated before checkSocialButtons so the button is hidden on the same pass.
        prefs.setFacebookLogin(true);
        prefs.setEmail(facebookEmail);

        checkSocialButtons();
    }

    @Receiver(actions = CrossBossEvent.ERROR)
    void errorReceiver(Intent intent) {
        int errorCode = BroadcastHelper.getErrorCode(intent);
        CrossBossError error = CrossBossError.getByCode(errorCode);
        Timber.d("%s received broadcast for error: %s", "CB_APP", error);

        switch (error) {
            // The social id is already in use, so the Facebook session is dropped to keep prefs
            // and the SDK in step. The denial is shown, and the button becomes visible again
            // because isFacebookLogin is now false.
            case SOCIAL_ID_TAKEN:
                if (FbHelper.isFbLoggedIn()) {
                    prefs.setFacebookLogin(false);
                    FbHelper.logout();
                }

                showInfoDialog(R.string.social_login_denied);
                checkSocialButtons();
                break;

            default:
                String error_message = BroadcastHelper.getErrorMessage(intent);
                Timber.e("%s Error: %s, %s", "CB_API", errorCode, error_message);
                break;
        }
    }

    @Background
    protected void loadData() {
        // Runs off the UI thread; the bitmap is passed to updateUI, which posts to the UI thread.
        Bitmap avatar = avatarHelper.getAvatar(prefs.getPlayerId());
        updateUI(avatar);
    }

    @UiThread
    protected void updateUI(Bitmap avatar) {
        // The background load can finish after the activity has started closing, so views are only
        // touched while it is still alive.
        if (!isFinishing()) {
            usernameText.setText(prefs.getDisplayName());
            emailText.setText(prefs.getEmail());
            avatarImage.setImageBitmap(avatar);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume shows changes made in the avatar, alias or email screens after
        // returning from them.
        loadData();
    }

    @Click({R.id.avatar_layout, R.id.avatar_image})
    protected void avatarClicked() {
        AvatarActivity_.intent(this).start();
    }

    @Click(R.id.username_layout)
    protected void usernameClicked() {
        ChangeAliasActivity_.intent(this).start();
    }

    @Click(R.id.mail_layout)
    protected void mailClicked() {
        EmailActivity_.intent(this).start();
    }

    @Click(R.id.password_layout)
    protected void passwordClicked() {
        PasswordActivity_.intent(this).start();

    }

    @Override
    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    @Override
    public FacebookCallback<LoginResult> getFbCallback() {
        return new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                GraphRequest graphRequest = GraphRequest.newMeRequest(loginResult.getAccessToken(), (object, response) -> {
                    try {
                        Profile profile = Profile.getCurrentProfile();
                        // A response without an email field yields an empty string rather than a
                        // JSONException.
                        String fbEmail = object.has("email") ? object.getString("email") : "";

                        Timber.d("%s logged in to the FB: %s", "CB_APP", profile);

                        // Without a profile there is no id to activate with, so login is started
                        // again and activation is skipped for this attempt.
                        if (profile == null) {
                            Timber.e("%s no profile got from FB", "CB_APP");
                            FbHelper.login(AccountSettingsActivity.this); //Repeat
                            return;
                        } else {
                            Timber.d("%s logged in to the FB: %s", "CB_APP", profile);
                        }

                        // The token from this login is made the SDK's current token before
                        // activation uses it.
                        AccessToken.setCurrentAccessToken(loginResult.getAccessToken());
                        Timber.d("%s saved FB access token", "CB_APP");

                        // Set before fbActivate so the FACEBOOK_ACTIVATED receiver stores this
                        // email.
                        facebookEmail = fbEmail;
                        SocialLoginWorker.fbActivate(profile.getId(), fbEmail);

                    } catch (JSONException e) {
                        Timber.e(e);
                    }

                    // Reached after a JSONException too, but not after the null-profile return
                    // above.
                    checkSocialButtons();

                });

                // The Graph call runs asynchronously, so onSuccess returns before the email and
                // profile are read.
                graphRequest.executeAsync();
            }

            @Override
            public void onCancel() {
                Timber.d("%s User canceled fb authorization", "CB_APP");
            }

            @Override
            public void onError(FacebookException exception) {
                Timber.d("%s User didn't pass fb authorization", "CB_APP");
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the Facebook SDK deliver onSuccess, onCancel or onError to
        // the callback from getFbCallback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }


    @Click(R.id.remove_account_layout)
    protected void removeAccount() {
        dialogHelper.showRedConfirmDialog(getString(R.string.delete_account_question), getString(R.string.delete_account_confirm), R.string.yes, R.string.no,
                new ConfirmDialogListener() {
                    @Override
                    public void ok(Dialog dialog) {
                        // Only starts removal; logout and navigation wait for the ACCOUNT_REMOVED
                        // broadcast.
                        accountService.removeAccount();
                        dialog.dismiss();
                    }

                    @Override
                    public void no(Dialog dialog) {
                        dialog.dismiss();
                    }
                }, null);
    }

    @Override
    public void onShared() {
        //do nothing
    }

    @Receiver(actions = CrossBossEvent.ACCOUNT_REMOVED)
    void onAccountRemoved(Intent intent) {
        client.logout();
        // NEW_TASK with CLEAR_TASK empties the back stack, so Back cannot return to screens of the
        // deleted account.
        InitialActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
        getActivity().finish();
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
