/*
 * Sign-in requests: token auth with client details, email login and signup, trial accounts,
 * password reset and two Facebook calls, each returning a boolean.
 */
package com.lorremex.crossboss.api.service;

public interface LoginService {
	boolean auth(long userId, String token, int protocolVersion, String device, String version, String gameVersion);
	boolean login(String login, String password);
	boolean createEmailAccount(String login, String password);
	boolean createTrialAccount(String language);
	boolean forgotPassword(String login);
	boolean facebookLogin(String id, String token);
	boolean activateFacebook(String id, String token);
}
