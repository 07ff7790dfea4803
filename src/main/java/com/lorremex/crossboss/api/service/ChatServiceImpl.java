/*
 * Builds chat request objects and sends them through the client. The one-argument history call
 * delegates with a null match, so both history paths end in ChatHistoryRequest.
 */
package com.lorremex.crossboss.api.service;

import android.content.Context;

import com.lorremex.crossboss.api.dto.chat.ChatHistoryRequest;
import com.lorremex.crossboss.api.dto.chat.ChatMessage;

public class ChatServiceImpl extends BaseService implements ChatService {

	Context context;

	@Override
	public boolean sendChatMessage(String matchId, String message) {
		ChatMessage request = new ChatMessage(matchId, message);
		return client.send(request);
	}

	@Override
	public boolean getChatHistory(String match, long dateTo) {
		ChatHistoryRequest request = new ChatHistoryRequest(match, dateTo);
		return client.send(request);
	}

	@Override
	public boolean getChatHistory(long dateTo) {
		return getChatHistory(null, dateTo);
	}
}
