/*
 * Runs a single-beacon connect through the worker on the calling thread and records whether
 * configuration is ready. It then posts the outcome to the communication's handler: what=1 with
 * arg1=4 on success, or what=2 with an exception carrying the worker's nonzero return code.
 */
package com.privilin.sdk.config;

import android.os.Message;

import com.privilin.sdk.locate.PriviLin;

/**
 * The Class ConnectBeaconTask.
 */
public final class ConnectBeaconTask implements Runnable {

	/** The communication. */
	private PriviLinCommunication communication;

	/** The beacon. */
	private final PriviLin beacon;

	/**
	 * Instantiates a new connect beacon task.
	 *
	 * @param com the com
	 * @param b the b
	 */
	public ConnectBeaconTask(PriviLinCommunication com, PriviLin b) {
		this.communication=com;
		this.beacon=b;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		int ret = PriviLinCommunication.getWorker(communication).connect(beacon);
		if (ret == 0) {
			PriviLinCommunication.setConfigReady(communication, true);
			Message msg = new Message();
			msg.what = 1;
			msg.arg1 = 4;
			// The message is sent only while the communication still reports connected; otherwise
			// the result is dropped.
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
