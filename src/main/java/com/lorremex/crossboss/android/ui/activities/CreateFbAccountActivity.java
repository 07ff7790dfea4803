/*
 * Runs sign-up through Facebook. createAccount checks the form, records the start and begins the
 * Facebook login. The Facebook SDK reports back through the callbackManager that onActivityResult
 * feeds, and the success path asks the Graph API for the user's id and email before passing them
 * to SocialLoginWorker. Cancel and error reset doingWork so another attempt can start.
 */
package com.lorremex.crossboss.android.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;
import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.helper.social.FbHelper;
import com.lorremex.crossboss.android.helper.social.SocialLoginWorker;
import com.lorremex.crossboss.api.service.LoginService;

import org.json.JSONException;

import timber.log.Timber;

public class CreateFbAccountActivity
        extends CreateSocialAccountActivity
        implements FbHelper.FbCallback
{

    private CallbackManager callbackManager;

    protected LoginService loginService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate. onActivityResult depends on it already existing.
        callbackManager = CallbackManager.Factory.create();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the SDK route the Facebook login screen's result to the callback
        // returned by getFbCallback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void createAccount() {
        if (!canCreateAccount()) {
            return;
        }
        trackRegistrationStarted();
        FbHelper.login(this);
    }

    @Override
    protected void onSocialIdTaken() {
        // Ends the Facebook session before the dialog, so the session for an id already tied to a
        // player is not kept.
        if (FbHelper.isFbLoggedIn()) {
            FbHelper.logout();
        }
        showInfoDialog(R.string.facebook_player_already_exists);
    }

    @Override
    protected void onNotAvailableForSocialNetworkUser() {
        showInfoDialog(R.string.function_unavailable_for_facebook);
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
                AccessToken accessToken = loginResult.getAccessToken();
                // The me-request runs asynchronously, and the lambda runs when the response
                // arrives. A null JSON object is only logged.
                GraphRequest.newMeRequest(accessToken, (object, response) -> {
                    if (object == null) {
                        Timber.e("FB onCompleted: json is null");
                        return;
                    }
                    try {
                        // Email is optional in the response and stays empty when missing. A
                        // missing id makes getString throw JSONException, which is logged below.
                        String email = "";
                        if (object.has("email")) {
                            email = object.getString("email");
                        }
                        final String fbId = object.getString("id");
                        if (fbId.isEmpty()) {
                            // For an empty id, the Facebook logout is posted 200 ms later and
                            // nothing further is done.
                            handler.postDelayed(FbHelper::logout, 200);
                            return;
                        }
                        showLoadingDialog();
                        // The email is stored before the worker call, so it is already set when
                        // the login outcome is handled.
                        loginEmail = email;
                        AccessToken.setCurrentAccessToken(loginResult.getAccessToken());
                        SocialLoginWorker.fbLogin(
                                fbId,
                                email
                        );
                    } catch (JSONException e) {
                        Timber.e(e);
                    }
                }).executeAsync();
            }

            @Override
            public void onCancel() {
                doingWork = false;
            }

            @Override
            public void onError(FacebookException e) {
                doingWork = false;
                // Only errors are tracked as failures, under the login type "fb". A cancel is not
                // tracked.
                trackingManager.trackRegistrationFailed(getLoginType());
            }
        };
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected String getLoginType() {
        return "fb";
    }

    /**
     * Sharing callbacks need no handling on this screen.
     */
    @Override
    public void onShared() {}

}
