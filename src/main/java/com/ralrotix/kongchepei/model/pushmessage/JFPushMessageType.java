package com.ralrotix.kongchepei.model.pushmessage;

/**
 * The kinds of push message, as the "type" of the message JSON names them, each with its class.
 */
public enum JFPushMessageType {
	/** A shipper published freight on a route the driver follows. */
	PublishFreight(JFPublishFreightMessage.class),
	/** A logistic group invites the driver. */
	InviteD2L(JFInviteDriverToLogisticGroupMessage.class),
	/** A logistic group removed the driver. */
	RemoveD2L(JFRemoveDriverFromLogisticGroupMessage.class);

	private final Class messageClass;

	JFPushMessageType(Class messageClass) {
		this.messageClass = messageClass;
	}

	public Class getMessageClass() {
		return messageClass;
	}
}
