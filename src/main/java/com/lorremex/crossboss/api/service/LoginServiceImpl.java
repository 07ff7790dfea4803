/*
 * Each login action becomes one request object that is handed to the inherited client, and the
 * method returns whatever client.send reports. Nothing is read back or cached here. Credentials,
 * tokens and device details go straight into the request's constructor. The context and prefs
 * fields are filled in by LoginServiceImpl_ when it builds or rebinds an instance.
 */
package com.lorremex.crossboss.api.service;

import android.content.Context;

import com.lorremex.crossboss.android.helper.SharedPreferenceManager;
import com.lorremex.crossboss.api.dto.login.AccountCreation;
import com.lorremex.crossboss.api.dto.login.Auth;
import com.lorremex.crossboss.api.dto.login.FacebookActivation;
import com.lorremex.crossboss.api.dto.login.FacebookLogin;
import com.lorremex.crossboss.api.dto.login.ForgotPassword;
import com.lorremex.crossboss.api.dto.login.StandardLogin;
import com.lorremex.crossboss.api.dto.login.TrialAccountCreation;

public class LoginServiceImpl extends BaseService implements LoginService {

    /**
     * Set to the construction Context by LoginServiceImpl_.init_, and replaced again on each
     * rebind.
     */
    protected Context context;
    /**
     * Obtained from SharedPreferenceManager_ for that same context during LoginServiceImpl_.init_.
     */
    protected SharedPreferenceManager prefs;

    @Override
    public boolean auth(long playerId, String accessToken, int platform, String deviceId, String deviceName, String appVersion) {
        // All six values go to the Auth constructor exactly as given, and this method checks none
        // of them. A null token or a zero playerId therefore reaches the request unchanged.
        Auth auth = new Auth(playerId, accessToken, platform, deviceId, deviceName, appVersion);
        return client.send(auth);
    }

    @Override
    public boolean login(String email, String password) {
        StandardLogin login = new StandardLogin(email, password);
        return client.send(login);
    }

    @Override
    public boolean facebookLogin(String facebookId, String facebookToken) {
        FacebookLogin facebookLogin = new FacebookLogin(facebookId, facebookToken);
        return client.send(facebookLogin);
    }

    @Override
    public boolean activateFacebook(String facebookId, String facebookToken) {
        FacebookActivation facebookActivation = new FacebookActivation(facebookId, facebookToken);
        return client.send(facebookActivation);
    }

    @Override
    public boolean createEmailAccount(String email, String password) {
        AccountCreation accountCreation = new AccountCreation(email, password);
        return client.send(accountCreation);
    }

    @Override
    public boolean createTrialAccount(String promoCode) {
        TrialAccountCreation trialAccountCreation = new TrialAccountCreation(promoCode);
        return client.send(trialAccountCreation);
    }

    @Override
    public boolean forgotPassword(String email) {
        ForgotPassword forgotPassword = new ForgotPassword(email);
        return client.send(forgotPassword);
    }
}
