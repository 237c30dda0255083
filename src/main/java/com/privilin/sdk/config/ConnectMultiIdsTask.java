package com.privilin.sdk.config;

import android.os.Message;

import com.privilin.sdk.locate.PriviLinMultiIDs;

/**
 * The Class ConnectMultiIdsTask.
 */
public final class ConnectMultiIdsTask implements Runnable {

	/** The communication. */
	private PriviLinCommunication communication;

	/** The multi ids. */
	private final PriviLinMultiIDs multiIds;

	/**
	 * Instantiates a new connect multi ids task.
	 *
	 * @param com the com
	 * @param mb the mb
	 */
	public ConnectMultiIdsTask(PriviLinCommunication com, PriviLinMultiIDs mb) {
		this.communication=com;
		this.multiIds=mb;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		// This blocks until the worker finishes; 0 means success, and any other value becomes the
		// exception code.
		int ret = PriviLinCommunication.getWorker(communication).connectMultiIds(multiIds);
		if (ret == 0) {
			// Config readiness is updated even when no message is sent below.
			PriviLinCommunication.setConfigReady(communication, true);
			Message msg = new Message();
			msg.what = 1;
			// Mode 3 tells the handler to pass the multi-IDs object to onConnectedSuccess.
			msg.arg1 = 3;
			if (PriviLinCommunication.isConnected(communication)) {
				PriviLinCommunication.getHandler(communication).sendMessage(msg);
			}
		} else {
			PriviLinCommunication.setConfigReady(communication, false);
			Message msg = new Message();
			msg.what = 2;
			PriviLinConfigException bcx = new PriviLinConfigException();
			bcx.setCode(ret);
			msg.obj = bcx;
			if (PriviLinCommunication.isConnected(communication)) {
				PriviLinCommunication.getHandler(communication).sendMessage(msg);
			}
		}
	}
}
