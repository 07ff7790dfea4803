/*
 * Chat requests: send a message; fetch history with or without a match id.
 */
package com.lorremex.crossboss.api.service;

public interface ChatService {
	boolean sendChatMessage(String matchId, String message);
	boolean getChatHistory(String match, long dateTo);
	boolean getChatHistory(long dateTo);
}
