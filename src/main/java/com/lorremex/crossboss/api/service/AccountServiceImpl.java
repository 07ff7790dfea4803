/*
 * Turns each account operation into one request object built from its arguments and hands it to
 * the client inherited from BaseService. It returns the client's boolean as is. No method checks
 * its arguments or keeps state of its own, so the outcome depends on the request classes and on
 * client.send. The client field must be set before any call, which AccountServiceImpl_ does in its
 * constructors.
 */
package com.lorremex.crossboss.api.service;

import com.lorremex.crossboss.api.dto.account.AccountRemoval;
import com.lorremex.crossboss.api.dto.account.AdView;
import com.lorremex.crossboss.api.dto.account.ChangeAlias;
import com.lorremex.crossboss.api.dto.account.ChangeEmail;
import com.lorremex.crossboss.api.dto.account.ChangePassword;
import com.lorremex.crossboss.api.dto.account.ChooseAlias;
import com.lorremex.crossboss.api.dto.account.ChooseAvatar;
import com.lorremex.crossboss.api.dto.account.RatingResponse;
import com.lorremex.crossboss.api.dto.account.RatingStatus;
import com.lorremex.crossboss.api.dto.account.WebView;

public class AccountServiceImpl extends BaseService implements AccountService {

	@Override
	public boolean chooseAlias(String alias) {
		ChooseAlias request = new ChooseAlias(alias);
		return client.send(request);
	}

	@Override
	public boolean changeAlias(String alias) {
		ChangeAlias request = new ChangeAlias(alias);
		return client.send(request);
	}

	@Override
	public boolean changeEmail(String email) {
		ChangeEmail request = new ChangeEmail(email);
		return client.send(request);
	}

	@Override
	public boolean changePassword(String password) {
		ChangePassword request = new ChangePassword(password);
		return client.send(request);
	}

	@Override
	public boolean chooseAvatar(String avatarCode) {
		ChooseAvatar request = new ChooseAvatar(avatarCode);
		return client.send(request);
	}

	/**
	 * All four values go to WebView in this order (kind, lang, id, userId), so a swap of the two
	 * ints would not be caught by the compiler.
	 */
	@Override
	public boolean getWebView(int kind, String lang, int id, String userId) {
		WebView request = new WebView(kind, lang, id, userId);
		return client.send(request);
	}

	/**
	 * The parameter is named kind here but takes the interface's placement value, which goes
	 * unchanged into AdView.
	 */
	@Override
	public boolean getAdView(int kind) {
		AdView request = new AdView(kind);
		return client.send(request);
	}

	@Override
	public boolean getRatingStatus() {
		RatingStatus request = new RatingStatus();
		return client.send(request);
	}

	@Override
	public boolean ratingResponse(String answer) {
		RatingResponse request = new RatingResponse(answer);
		return client.send(request);
	}

	@Override
	public boolean removeAccount() {
		AccountRemoval request = new AccountRemoval();
		return client.send(request);
	}
}
