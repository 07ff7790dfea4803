/*
 * Server message whose only content is the NO_ADVIEW type.
 */
package com.lorremex.crossboss.api.message;

import com.lorremex.crossboss.api.Message;
import com.lorremex.crossboss.api.MessageType;

public class NoAdViewMessage extends Message {

	public NoAdViewMessage() {
		super(MessageType.NO_ADVIEW);
	}
}
