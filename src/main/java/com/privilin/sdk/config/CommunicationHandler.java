/*
 * Turns integer-coded messages into calls on the callbacks held by a PriviLinCommunication, on the
 * thread that owns this Handler's looper. Background tasks post what=1 for connected (arg1 picks
 * the result type), 2 for connect failed (obj holds the exception), 5 and 6 for configuration
 * success or failure, and 7 for disconnected. Codes 2 and 7 clear the connected state before the
 * callback runs.
 */
package com.privilin.sdk.config;

import android.os.Handler;
import android.os.Message;

import com.privilin.sdk.locate.PriviLin;
import com.privilin.sdk.locate.PriviLinMultiIDs;

/**
 * The Class CommunicationHandler.
 */
public final class CommunicationHandler extends Handler {

	/** The communication. */
	private PriviLinCommunication communication;

	/**
	 * Instantiates a new communication handler.
	 *
	 * @param com the com
	 */
	public CommunicationHandler(PriviLinCommunication com) {
		this.communication = com;
	}

	/* (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public final void handleMessage(Message msg) {
		PriviLinMultiIDs multiIDs = null;
		PriviLin priviLin = null;
		PriviLinConfigException bcx = null;
		// When the communication reports not connected, the message is discarded without reaching
		// any callback or super.handleMessage.
		if(!PriviLinCommunication.isConnected(communication)) {
			return;
		}
		switch(msg.what) {
		case 1:
			// arg1 is 3 for a multi-ID connection and 4 for a single beacon; any other value
			// reports nothing.
			int mode=msg.arg1;
			if (mode==3) {
				multiIDs = PriviLinCommunication.getWorker(communication).getMultiBeacon();
				PriviLinCommunication.getConnectionStateCallback(communication).onConnectedSuccess(multiIDs);
			} else if (mode==4) {
				priviLin = PriviLinCommunication.getWorker(communication).getBeacon();
				PriviLinCommunication.getConnectionStateCallback(communication).onConnectedSuccess(priviLin);
			}
			break;
		case 2:
			PriviLinCommunication.clearConnected(communication, false);
			bcx = new PriviLinConfigException();
			// msg.obj must be a PriviLinConfigException or null, or the cast throws
			// ClassCastException.
			bcx = (PriviLinConfigException) msg.obj;
			PriviLinCommunication.getConnectionStateCallback(communication).onConnectedFailed(bcx);
			break;
		case 5:
			PriviLinCommunication.getConfigCallback(communication).onConfigSuccess();
			break;
		case 6:
			// As in case 2, msg.obj carries the failure code set by the posting task.
			bcx = new PriviLinConfigException();
			bcx = (PriviLinConfigException) msg.obj;
			PriviLinCommunication.getConfigCallback(communication).onConfigFailed(bcx);
			break;
		case 7:
			PriviLinCommunication.clearConnected(communication, false);
			PriviLinCommunication.getConnectionStateCallback(communication).onDisconnected();
			break;
		default:
		}
		super.handleMessage(msg);
	}
}
