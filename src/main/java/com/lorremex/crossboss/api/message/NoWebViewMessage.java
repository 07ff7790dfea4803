/*
 * Server message whose only content is the NO_WEBVIEW type.
 */
package com.lorremex.crossboss.api.message;

import com.lorremex.crossboss.api.Message;
import com.lorremex.crossboss.api.MessageType;

public class NoWebViewMessage extends Message {

	public NoWebViewMessage() {
		super(MessageType.NO_WEBVIEW);
	}
}
