/*
 * Message of type WEB_VIEW carrying one page address string, which stays null until setUrl is
 * called.
 */
package com.lorremex.crossboss.api.message;

import com.lorremex.crossboss.api.Message;
import com.lorremex.crossboss.api.MessageType;

public class WebViewMessage extends Message {

	/**
	 * Адрес страницы для WebView
	 */
	private String url;

	public WebViewMessage() {
		super(MessageType.WEB_VIEW);
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
