/*
 * Turns app actions into Firebase Analytics events for login, registration, shop, settings,
 * matches, tips, game help and bots. Each public track method picks a category and an event name.
 * Through a small lambda it can also fill in an id or value on an EventBuilder. The builder's map
 * is then copied into a Bundle and logged under one shared view-item event type, so the actual
 * action travels in the item name. The context and prefs fields must be set first, and init must
 * then run to load the name prefix and the Firebase instance before any track call. Game help
 * events are capped per mode by counters kept in preferences.
 */
package com.lorremex.crossboss.android.analytics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lorremex.crossboss.android.config.ClientConfig;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager;
import com.lorremex.crossboss.android.locale.Language;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * Implements EventTracker for the game help events and adds the other events as its own public
 * methods; a subclass fills its context and prefs fields through protected and package access.
 */
public class TrackingManager implements EventTracker {

	/**
	 * Number of game help events logged per mode; the 11th and later calls in the same mode are
	 * dropped.
	 */
	private static final int GAME_EVENT_LIMIT = 10;
	/**
	 * Prepended to every event name. It stays empty until init reads it from ClientConfig, so a
	 * prefix p_ would turn app_start into p_app_start.
	 */
	private String eventPrefix = "";
	/**
	 * Null until init runs, so any tracking or optOut call made before init fails on it.
	 */
	private FirebaseAnalytics analytics;
	protected Context context;

	/**
	 * Source of the player id, the opt-out flag and the two game event counters; it must be set
	 * before init.
	 */
	SharedPreferenceManager prefs;

	TrackingManager() {}

	/**
	 * Needs context and prefs already set. It applies the stored opt-out before the first event
	 * and then records app start, so an opted-out user's app_start is not collected.
	 */
	public void init() {
		eventPrefix = ClientConfig.getAnalyticsPrefix(context);
		analytics = FirebaseAnalytics.getInstance(context);
		analytics.setAnalyticsCollectionEnabled(!prefs.isAnalyticsOptOut());
		trackAppStart();
	}

	/**
	 * Copies the builder map into Firebase item parameters. Every map from EventBuilder.build
	 * holds all four keys, so each check passes and an unset id or value is put as a null string.
	 * NAME and CATEGORY become item name and item category, and all events share the VIEW_ITEM
	 * type.
	 */
	private void trackEvent(Map<String, String> params){
		if(!isTrackingEnabled()) return;

		Bundle eventParams = new Bundle();
		if(params.containsKey(Params.CATEGORY.name())) eventParams.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, params.get(Params.CATEGORY.name()));
		if(params.containsKey(Params.NAME.name())) eventParams.putString(FirebaseAnalytics.Param.ITEM_NAME, params.get(Params.NAME.name()));
		if(params.containsKey(Params.ID.name())) eventParams.putString(FirebaseAnalytics.Param.ITEM_ID, params.get(Params.ID.name()));
		if(params.containsKey(Params.VALUE.name())) eventParams.putString(FirebaseAnalytics.Param.VALUE, params.get(Params.VALUE.name()));
		analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, eventParams);
	}
	
	/**
	 * Logs an event with only the category and the prefixed name; id and value stay null.
	 */
	private void trackEvent(Category category, String name) {
		trackEvent(category, name, null);
	}

	/**
	 * Category and prefixed name are set first, so the customizer always receives a builder that
	 * already has both and only adds id or value.
	 */
	private void trackEvent(Category category, String name, EventCustomizer customizer){
		EventBuilder builder = new EventBuilder().setCategory(category.name()).setName(eventPrefix +name);
		if(customizer != null) customizer.customize(builder);
		trackEvent(builder.build());
	}

	/**
	 * Changes only the SDK collection state; the flag that init reads at startup comes from prefs
	 * and is not written here.
	 */
	public void optOut(boolean optOut) {
		analytics.setAnalyticsCollectionEnabled(!optOut);
	}

	private String getPlayerLogin(String email){
		if(TextUtils.isEmpty(email)) return "";
		return email.replaceAll("@", "_").replaceAll("[.]", "_");
	}

	private String getPlayerId(){
		// String concatenation turns the stored player id into text for use as an item id.
		return prefs.getPlayerId() + "";
	}
	
	private void trackAppStart(){
		trackEvent(Category.APP_START, "app_start");
	}

	/**
	 * The value records as TRUE or FALSE whether the entered login is an alias.
	 */
	public void trackCrossBossRegistrationStarted(String email, boolean isItAlias) {
		trackEvent(Category.REGISTRATION, "cb_registration_started", (customizer) -> {
			customizer.setId(getPlayerLogin(email)).setValue(isItAlias ? "TRUE" : "FALSE");
		});
	}

	public void trackRegistrationStarted(String serviceName) {
		trackRegistrationEvent(serviceName + "_registration_started");
	}

	public void trackRegistered(String serviceName){
		trackRegistrationEvent("registered_" + serviceName);
	}

	public void trackRegistered(String serviceName, String email){
		trackRegistrationEvent("registered_" + serviceName, email);
	}

	public void trackRegistrationFailed(String serviceName) {
		trackRegistrationEvent(serviceName + "_registration_failed");
	}

	public void trackRegistrationFailed(String serviceName, String email) {
		trackRegistrationEvent(serviceName + "_registration_failed", email);
	}

	public void trackCreateAlias(String email) {
		trackRegistrationEvent("create_alias", email);
	}
	
	private void trackRegistrationEvent(String event){
		trackEvent(Category.REGISTRATION, event);
	}

	private void trackRegistrationEvent(String event, String email){
		trackEvent(Category.REGISTRATION, event, (customizer) -> {
			customizer.setId(getPlayerLogin(email));
		});
	}

	/**
	 * A null email leaves the id unset, unlike the other email events, which send an empty id. The
	 * error code goes out as value text, so 7 becomes "7".
	 */
	public void trackRegistrationError(String email, int errorCode) {
		trackEvent(Category.REGISTRATION, "registration_error", (customizer) -> {
			if(email != null) customizer.setId(getPlayerLogin(email));
			customizer.setValue(errorCode + "");
		});
	}

	public void trackCrossBossLogin(String email, boolean isItAlias) {
		trackLoginEvent("cb_login", email, isItAlias);
	}

	public void trackCrossBossForgot(String email, boolean isItAlias) {
		trackLoginEvent("cb_forgot", email, isItAlias);
	}

	public void trackLogin(String serviceName) {
		trackLoginEvent(serviceName + "_login");
	}

	public void trackCrossBossLoginFailed(String email, boolean isItAlias) {
		trackLoginEvent("failed_cb_login", email, isItAlias);
	}

	private void setUserId(String id){
		analytics.setUserId(id);
	}

	/**
	 * Sets the Firebase user id to the stored player id before logging, so this event and later
	 * ones carry it; prefs must already hold the new player's id.
	 */
	public void trackCrossBossLoggedIn(String email, boolean isItAlias) {
		setUserId(getPlayerId());
		trackLoginEvent("cb_logged_in", email, isItAlias);
	}

	public void trackLoggedIn(String serviceName, String email) {
		setUserId(getPlayerId());
		trackLoginEvent(serviceName + "_logged_in", email);
	}

	public void trackFailedLogin(String serviceName) {
		trackLoginEvent("failed_" + serviceName + "_login");
	}

	public void trackLoginError(String email, int errorCode) {
		trackEvent(Category.LOGIN, "login_error", (customizer) -> {
			customizer.setId(getPlayerLogin(email)).setValue(errorCode + "");
		});
	}

	public void trackLogout(String email){
		trackLoginEvent("logout", email);
	}
	
	private void trackLoginEvent(String eventName){
		trackEvent(Category.LOGIN, eventName);
	}

	private void trackLoginEvent(String eventName, String id){
		trackEvent(Category.LOGIN, eventName, (customizer) -> {
			customizer.setId(getPlayerLogin(id));
		});
	}

	/**
	 * The check flag is sent as the text TRUE or FALSE in the value slot.
	 */
	private void trackLoginEvent(String eventName, String id, boolean check){
		trackEvent(Category.LOGIN, eventName, ev -> {
			ev.setId(getPlayerLogin(id));
			ev.setValue(check ? "TRUE" : "FALSE");
		});
	}

	public void trackShopOpenPage() {
		trackShopEvent("open_shop_screen");
	}

	public void trackBuyAdFree() {
		trackShopEvent("buy_ad_free");
	}

	public void trackBuyStatistics() {
		trackShopEvent("buy_statistics");
	}

	public void trackBoughtAdFree() {
		trackShopEvent("bought_ad_free");
	}

	public void trackBoughtStatistics() {
		trackShopEvent("bought_statistics");
	}

	public void trackRestorePurchases() {
		trackShopEvent("restore_purchases");
	}

	public void trackOnRestoredPurchases() {
		trackShopEvent("on_restored_purchases");
	}

	/**
	 * Every shop event carries the player id and nothing else.
	 */
	private void trackShopEvent(String eventName) {
		trackEvent(Category.SHOP, eventName, ev -> ev.setId(getPlayerId()));
	}

	public void trackSettingsOpenPage() {
		trackSettingsEvent("open_settings_screen");
	}

	public void trackConnectFacebook() {
		trackSettingsEvent("connect_fb");
	}

	private void trackSettingsEvent(String eventName) {
		trackEvent(Category.SETTINGS, eventName, ev -> ev.setId(getPlayerId()));
	}

	public void trackOpenLanguagePage(String code) {
		trackSettingsEvent("open_language_screen", code);
	}

	public void trackChangeLanguage(String code) {
		trackSettingsEvent("change_language", code);
	}

	/**
	 * The value is sent as given, so a null code is put as a null parameter.
	 */
	private void trackSettingsEvent(String eventName, String value) {
		trackEvent(Category.SETTINGS, eventName, ev -> {
			ev.setId(getPlayerId()).setValue(value);
		});
	}

	public void trackLocalMatchOpenPage() {
		trackLocalMatchEvent("open_local_match_screen");
	}

	public void trackLocalMatchStart(){
		trackLocalMatchEvent("start_local");
	}

	public void trackLocalMatchRemove(){
		trackLocalMatchEvent("remove_local");
	}

	private void trackLocalMatchEvent(String eventName){
		trackEvent(Category.LOCAL_MATCH, eventName, ev -> ev.setId(getPlayerId()));
	}

	public void trackMatchesOpenPage(){
		trackMatchEvent("open_matches_screen");
	}

	public void trackStartMatch(){
		trackMatchEvent("start_match");
	}

	public void trackFoundRandomOpponent(long opponentId) {
		trackMatchEvent("found_random_opponent", opponentId);
	}

	/**
	 * A random invitation gets a suffix, giving cancel_invitation_random, and the opponent id goes
	 * out as value text.
	 */
	public void trackCancelInvitation(long opponentId, boolean isRandom) {
		String name = "cancel_invitation";
		if(isRandom) name += "_random";
		trackMatchEvent(name, opponentId);
	}

	private void trackMatchEvent(String eventName, long opponentId){
		trackEvent(Category.MATCH, eventName, ev -> ev.setId(getPlayerId()).setValue(opponentId+""));
	}

	public void trackInvite(String name){
		trackMatchEvent("invite_" + name);
	}

	public void trackQuitMatch(){
		trackMatchEvent("quit_match");
	}

	public void trackRematch(){
		trackMatchEvent("rematch");
	}

	private void trackMatchEvent(String eventName) {
		trackEvent(Category.MATCH, eventName, ev -> ev.setId(getPlayerId()));
	}

	public void trackTipShown(int tipIndex) {
		trackEvent(Category.TIP, "tip_shown", ev -> ev.setId(getPlayerId()).setValue(tipIndex+""));
	}

	public void trackTipsReset() {
		trackTipEvent("reset_tips");
	}

	/**
	 * The name is built from both flags: isChecked false with isDialog true gives
	 * dialog_switch_off_tips.
	 */
	public void trackTipsSwitch(boolean isChecked, boolean isDialog) {
		String eventName = isChecked ? "switch_on_tips" : "switch_off_tips";
		if(isDialog) eventName = "dialog_" + eventName;
		trackTipEvent(eventName);
	}

	private void trackTipEvent(String eventName) {
		trackEvent(Category.TIP, eventName, ev -> ev.setId(getPlayerId()));
	}

	/**
	 * Increments and saves the counter for the chosen mode on every call, including calls past the
	 * limit. With 10 already stored, the counter becomes 11, and 11 > 10 means the event is
	 * skipped. Online and offline counts are kept separately, and nothing in this class resets
	 * them.
	 */
	private boolean isGameLimitReached(boolean offline) {
		int counter = offline ? prefs.getOfflineGameTrackingEventCounter() : prefs.getOnlineGameTrackingEventCounter();
		if(offline) prefs.setOfflineGameTrackingEventCounter(++counter);
		else prefs.setOnlineGameTrackingEventCounter(++counter);
		return counter > GAME_EVENT_LIMIT;
	}

	@Override
	public void trackDeBlurPicture(boolean offline, int languageId) {
		trackGameEvent("deblur_picture", offline, languageId);
	}

	@Override
	public void trackRevealLetter(boolean offline, int languageId) {
		trackGameEvent("reveal_letter", offline, languageId);
	}

	@Override
	public void trackFillWord(boolean offline, int languageId) {
		trackGameEvent("fill_word", offline, languageId);
	}

	@Override
	public void trackShowClue(boolean offline, int languageId) {
		trackGameEvent("show_clue", offline, languageId);
	}

	/**
	 * The counter check runs first, so a skipped event still counts. Offline names gain _local, as
	 * in reveal_letter_local, and the value is the code of the language found for the id.
	 */
	private void trackGameEvent(String name, boolean offline, int languageId){
		if(isGameLimitReached(offline)) return;
		if(offline) name += "_local";
		trackEvent(Category.GAME, name, ev -> {
			ev.setId(getPlayerId()).setValue(Language.getById(languageId).getCode());
		});
	}

	public void trackBotRandomMatching() {
		trackBotEvent("random_matching");
	}

	public void trackBotFriendStart() {
		trackBotEvent("friend_start");
	}

	public void trackBotStraightStart() {
		trackBotEvent("straight_start");
	}

	public void trackBotMatchFinish() {
		trackBotEvent("match_finish");
	}

	public void trackBotMatchReplay() {
		trackBotEvent("match_replay");
	}

	private void trackBotEvent(String eventName){
		trackEvent(Category.BOT, eventName, ev -> ev.setId(getPlayerId()));
	}

	public void trackDoubleLogin() {
		trackEvent(Category.ERROR, "double_login", ev -> ev.setId(getPlayerId()));
	}

	/**
	 * Takes the MD5 digest of the string's default-charset bytes and Base64-encodes it with the
	 * DEFAULT flag, which ends the text with a line break. Any exception is logged and an empty
	 * string is returned.
	 */
	private String getHash(String str){
		String eventName = "";
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			byte[] bytesOfMessage = str.getBytes();
			messageDigest.update(bytesOfMessage);
			eventName = new String(Base64.encode(messageDigest.digest(), Base64.DEFAULT));
		} catch (Exception e) {
			Timber.e(e);
		}
		return eventName;
	}

	/**
	 * Returns true unconditionally, so the guard in the map-based trackEvent never stops an event.
	 */
	private boolean isTrackingEnabled() {
		return true;
	}

	/**
	 * The constant names are sent verbatim as the item category, for example LOCAL_MATCH.
	 */
	private enum Category {
		APP_START,
		REGISTRATION,
		LOGIN,
		SHOP,
		SETTINGS,
		LOCAL_MATCH,
		MATCH,
		TIP,
		GAME, BOT, ERROR
	}
	
	/**
	 * These names serve as keys in the map passed from EventBuilder to the Bundle.
	 */
	private enum Params {
		NAME, CATEGORY, ID, VALUE
	}

	/**
	 * A non-static inner class, so it is created from a TrackingManager instance; its setters
	 * return the builder for chaining.
	 */
	class EventBuilder {
		private String category;
		private String name;
		private String id;
		private String value;

		EventBuilder setCategory(String category) {
			this.category = category;
			return this;
		}

		EventBuilder setName(String name) {
			this.name = name;
			return this;
		}

		EventBuilder setId(String id) {
			this.id = id;
			return this;
		}

		EventBuilder setValue(String value) {
			this.value = value;
			return this;
		}

		/**
		 * Returns a new map holding all four keys every time, with null for any field that was
		 * never set.
		 */
		public Map<String, String> build() {
			Map<String, String> params = new HashMap<>();
			params.put(Params.NAME.name(), name);
			params.put(Params.CATEGORY.name(), category);
			params.put(Params.ID.name(), id);
			params.put(Params.VALUE.name(), value);
			return params;
		}
	}

	/**
	 * Hook that track methods pass as a lambda to add an id or value after category and name are
	 * set; passing null adds nothing.
	 */
	@FunctionalInterface
	private interface EventCustomizer {
		void customize(EventBuilder builder);
	}
}
