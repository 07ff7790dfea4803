/*
 * Account requests, each answered with a boolean; AccountServiceImpl turns every one into a single
 * request object for the client.
 */
package com.lorremex.crossboss.api.service;

public interface AccountService {
	boolean chooseAlias(String alias);
	boolean changeAlias(String alias);
	boolean changeEmail(String email);
	boolean changePassword(String password);
	boolean chooseAvatar(String avatarCode);
	boolean getWebView(int kind, String lang, int id, String userId);
	boolean getAdView(int placement);
	boolean getRatingStatus();
	boolean ratingResponse(String answer);
	boolean removeAccount();
}
