package com.privilin.sdk.config;

import android.os.Message;

/**
 * The Class WriteMultiIdsConfigTask.
 */
public final class WriteMultiIdsConfigTask implements Runnable {

	/** The communication. */
	private PriviLinCommunication communication;

	/** The multi ids config. */
	private final PriviLinConfigMultiIDs multiIdsConfig;

	/**
	 * Instantiates a new write multi ids config task.
	 *
	 * @param com the com
	 * @param priviLinConfigMultiIDs the sky beacon config multi I ds
	 */
	public WriteMultiIdsConfigTask(PriviLinCommunication com, PriviLinConfigMultiIDs priviLinConfigMultiIDs) {
		this.communication=com;
		this.multiIdsConfig=priviLinConfigMultiIDs;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		// A nonzero return is carried as the exception code. The result is sent without a
		// connection check, and the handler drops it if disconnected, so no config callback fires.
		int ret = PriviLinCommunication.getWorker(communication).configureMultiIds(multiIdsConfig);
		if (ret == 0) {
			Message msg = new Message();
			msg.what = 5;
			PriviLinCommunication.getHandler(communication).sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = 6;
			PriviLinConfigException bcx = new PriviLinConfigException();
			bcx.setCode(ret);
			msg.obj = bcx;
			PriviLinCommunication.getHandler(communication).sendMessage(msg);
		}
	}
}
