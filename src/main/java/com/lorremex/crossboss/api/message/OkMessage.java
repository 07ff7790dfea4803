/*
 * Message of type OK that carries one RequestType value, which stays null until setRequestType is
 * called because the constructor sets only the type.
 */
package com.lorremex.crossboss.api.message;

import com.lorremex.crossboss.api.Message;
import com.lorremex.crossboss.api.MessageType;
import com.lorremex.crossboss.api.RequestType;

public class OkMessage extends Message {

	private RequestType requestType;

	public OkMessage() {
		super(MessageType.OK);
	}

	public RequestType getRequestType() {
		return requestType;
	}

	public void setRequestType(RequestType requestType) {
		this.requestType = requestType;
	}
}
