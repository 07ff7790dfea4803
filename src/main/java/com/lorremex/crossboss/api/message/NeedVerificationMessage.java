/*
 * Server message of type NEED_VERIFICATION that carries nothing beyond its type.
 */
package com.lorremex.crossboss.api.message;

import com.lorremex.crossboss.api.Message;
import com.lorremex.crossboss.api.MessageType;

public class NeedVerificationMessage extends Message {

	public NeedVerificationMessage() {
		super(MessageType.NEED_VERIFICATION);
	}
}
