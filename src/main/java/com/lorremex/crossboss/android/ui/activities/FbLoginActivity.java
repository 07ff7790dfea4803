/*
 * Facebook flavour of SocialLoginActivity that turns a Facebook login into a game login. onCreate
 * creates the CallbackManager, and onActivityResult forwards activity results to it. login passes
 * this activity to FbHelper.login, which uses the FbCallback methods, and getFbCallback's success
 * path asks the Graph API for the user's id and email and hands them to SocialLoginWorker.fbLogin.
 * doingWork is cleared on success, cancel and error alike.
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

public class FbLoginActivity extends SocialLoginActivity implements FbHelper.FbCallback {

    protected LoginService loginService;
    /**
     * Null until onCreate runs; onActivityResult relies on it having been created.
     */
    private CallbackManager callbackManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callbackManager = CallbackManager.Factory.create();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The CallbackManager routes the login result to the FacebookCallback that getFbCallback
        // supplies.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void login() {
        // When canLogin refuses, nothing is tracked and no Facebook dialog opens.
        if (!canLogin()) return;

        trackLogin();
        FbHelper.login(this);
    }

    @Override
    protected String getLoginType() {
        return "fb";
    }

    @Override
    protected void onSocialIdTaken() {
        // The Facebook session is dropped as well, so the taken account stays out of the app.
        showInfoDialog(R.string.facebook_player_already_exists);
        FbHelper.logout();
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
                // The profile request runs asynchronously, so its lambda runs after onSuccess has
                // already returned and cleared doingWork.
                GraphRequest.newMeRequest(loginResult.getAccessToken(), (json, response) -> {
                    String email;
                    if (json != null) {
                        try {
                            // Email is optional; id is required, and if it is absent getString
                            // throws JSONException, which is only logged, so the login stops
                            // there.
                            if (json.has("email"))
                                email = json.getString("email");
                            else email = "";
                            String socialId = json.getString("id");

                            if (socialId.isEmpty()) {
                                // With no usable id, logout is posted with a 200 ms delay on the
                                // inherited handler and no login starts.
                                handler.postDelayed(FbHelper::logout, 200);
                                return;
                            }

                            showLoadingDialog();
                            loginEmail = email;
                            // The token is stored as current before the worker starts the game
                            // login.
                            AccessToken.setCurrentAccessToken(loginResult.getAccessToken());
                            SocialLoginWorker.fbLogin(socialId, email);
                        } catch (JSONException e) {
                            Timber.e(e);
                        }
                    } else {
                        Timber.e("FB onCompleted: json is null");
                    }
                })
                        .executeAsync();

                doingWork = false;
            }

            @Override
            public void onCancel() {
                doingWork = false;
            }

            @Override
            public void onError(FacebookException e) {
                doingWork = false;
                trackLoginFailure();
            }
        };
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onShared() {
    }
}
