package com.privilin.sdk.config;

import android.os.Message;

/**
 * The Class WriteConfigTask.
 */
public final class WriteConfigTask implements Runnable {

	/** The communication. */
	private PriviLinCommunication communication;

	/** The config. */
	private final PriviLinConfig config;

	/**
	 * Instantiates a new write config task.
	 *
	 * @param com the com
	 * @param priviLinConfig the sky beacon config
	 */
	public WriteConfigTask(PriviLinCommunication com, PriviLinConfig priviLinConfig) {
		this.communication=com;
		this.config=priviLinConfig;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		// A nonzero return is carried as the exception code. The result is sent without a
		// connection check, and the handler drops it if disconnected.
		int ret = PriviLinCommunication.getWorker(communication).configure(config);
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
