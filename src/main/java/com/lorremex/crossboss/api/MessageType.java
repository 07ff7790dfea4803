/*
 * Ties each incoming server message type to the class its JSON is read into and to the simple name
 * of the class that handles it. CrossBossClient.processMessage looks the type up, deserializes the
 * message into getMessageClass, and loads the handler named by getControllerClassName. Adding a
 * message therefore takes a constant here, a message class, and a controller class in the
 * controller package with a static getInstance_(Context). A handler name that matches no class
 * makes Class.forName throw, and the message is logged and dropped.
 */
package com.lorremex.crossboss.api;

import com.lorremex.crossboss.api.message.AchievementListMessage;
import com.lorremex.crossboss.api.message.AchievementMessage;
import com.lorremex.crossboss.api.message.AdViewMessage;
import com.lorremex.crossboss.api.message.AliasTakenMessage;
import com.lorremex.crossboss.api.message.AskForRatingMessage;
import com.lorremex.crossboss.api.message.AuthOkMessage;
import com.lorremex.crossboss.api.message.AvatarListMessage;
import com.lorremex.crossboss.api.message.AvatarsMessage;
import com.lorremex.crossboss.api.message.BlockedListMessage;
import com.lorremex.crossboss.api.message.BotTurnFailureMessage;
import com.lorremex.crossboss.api.message.ChatHistoryMessage;
import com.lorremex.crossboss.api.message.ChatMessageIdMessage;
import com.lorremex.crossboss.api.message.ChatMessagesMessage;
import com.lorremex.crossboss.api.message.CrosswordMessage;
import com.lorremex.crossboss.api.message.ErrorMessage;
import com.lorremex.crossboss.api.message.FbInfoMessage;
import com.lorremex.crossboss.api.message.FriendListMessage;
import com.lorremex.crossboss.api.message.FriendListStatisticsMessage;
import com.lorremex.crossboss.api.message.FriendStatisticsMessage;
import com.lorremex.crossboss.api.message.InvitationMessage;
import com.lorremex.crossboss.api.message.LoginFailMessage;
import com.lorremex.crossboss.api.message.LoginOkMessage;
import com.lorremex.crossboss.api.message.MatchCancelledMessage;
import com.lorremex.crossboss.api.message.MatchInfoMessage;
import com.lorremex.crossboss.api.message.MatchListMessage;
import com.lorremex.crossboss.api.message.MoveFailureMessage;
import com.lorremex.crossboss.api.message.MoveResponseMessage;
import com.lorremex.crossboss.api.message.NeedAliasMessage;
import com.lorremex.crossboss.api.message.NeedVerificationMessage;
import com.lorremex.crossboss.api.message.NoAdViewMessage;
import com.lorremex.crossboss.api.message.NoWebViewMessage;
import com.lorremex.crossboss.api.message.OkMessage;
import com.lorremex.crossboss.api.message.PlayerRegionStatisticsMessage;
import com.lorremex.crossboss.api.message.WebViewMessage;

/**
 * A constant's name must equal the incoming "type" string exactly, because lookup uses valueOf.
 * Renaming one changes which wire type is accepted. Each controller name is resolved as a class in
 * com.lorremex.crossboss.android.api.controller, and the whole JSON is read into the message
 * class.
 */
public enum  MessageType {

	/**
	 * The controller string is the exact simple class name, trailing underscore included, appended
	 * to the controller package name.
	 */
	ACHIEVEMENT(AchievementMessage.class, "AchievementController_"), 
	ACHIEVEMENT_LIST(AchievementListMessage.class, "AchievementListController_"), 
	ADVIEW(AdViewMessage.class, "AdViewController_"), 
	ALIAS_TAKEN(AliasTakenMessage.class, "AliasTakenController_"), 	
	ASK_FOR_RATING(AskForRatingMessage.class, "AskForRatingController_"),
	AUTH_OK(AuthOkMessage.class, "AuthOkController_"), 
	AVATAR_LIST(AvatarListMessage.class, "AvatarListController_"), 
	AVATARS(AvatarsMessage.class, "AvatarsController_"),
	BLOCKED_LIST(BlockedListMessage.class, "BlockedListController_"),
	BOT_TURN_FAILURE(BotTurnFailureMessage.class, "BotTurnFailureController_"),  
	CHAT_HISTORY(ChatHistoryMessage.class, "ChatHistoryController_"), 
	CHAT_MESSAGE_ID(ChatMessageIdMessage.class, "ChatMessageIdController_"), 
	CHAT_MESSAGES(ChatMessagesMessage.class, "ChatMessagesController_"), 
	CROSSWORD(CrosswordMessage.class, "CrosswordController_"), 
	ERROR(ErrorMessage.class, "ErrorController_"), 
	FACEBOOK_INFO(FbInfoMessage.class, "FbInfoController_"), 
	FRIEND_LIST(FriendListMessage.class, "FriendListController_"), 	
	FRIEND_LIST_STATISTICS(FriendListStatisticsMessage.class, "FriendListStatisticsController_"), 
	FRIEND_STATISTICS(FriendStatisticsMessage.class, "FriendStatisticsController_"), 
	INVITATION(InvitationMessage.class, "InvitationController_"), 
	LOGIN_FAIL(LoginFailMessage.class, "LoginFailController_"), 
	LOGIN_OK(LoginOkMessage.class, "LoginOkController_"), 
	MATCH_CANCELLED(MatchCancelledMessage.class, "MatchCancelledController_"), 
	MATCH_INFO(MatchInfoMessage.class, "MatchInfoController_"), 
	MATCH_LIST(MatchListMessage.class, "MatchListController_"),	
	MOVE_FAILURE(MoveFailureMessage.class, "MoveFailureController_"), 
	MOVE_RESPONSE(MoveResponseMessage.class, "MoveResponseController_"), 
	NEED_VERIFICATION(NeedVerificationMessage.class, "NeedVerificationController_"),
	/**
	 * Names without separators, such as ADVIEW and NO_ADVIEW, must stay exactly as written, since
	 * valueOf matches only the exact string.
	 */
	NO_ADVIEW(NoAdViewMessage.class, "NoAdViewController_"),
	NEED_ALIAS(NeedAliasMessage.class, "NeedAliasController_"),
	NO_WEBVIEW(NoWebViewMessage.class, "NoWebViewController_"),
	OK(OkMessage.class, "OkController_"),
	PLAYER_REGION_STATISTICS(PlayerRegionStatisticsMessage.class, "PlayerRegionStatisticsController_"),
	/**
	 * WEB_VIEW and WEBVIEW share the same message class and controller, so the server's messages
	 * are handled the same way under either spelling.
	 */
	WEB_VIEW(WebViewMessage.class, "WebViewController_"),
	WEBVIEW(WebViewMessage.class, "WebViewController_");
	
	/**
	 * Set once by the constructor and read only through the getters.
	 */
	private Class<? extends Message> messageClass;
	private String controllerClassName;
		
	MessageType(Class<? extends Message> messageClass, String controllerClassName) {
		this.messageClass = messageClass;
		this.controllerClassName = controllerClassName;
	}
	
	public Class<? extends Message> getMessageClass() {
		return messageClass;
	}
	
	public String getControllerClassName() {
		return controllerClassName;
	}
	
}
