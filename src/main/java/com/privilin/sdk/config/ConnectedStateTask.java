package com.privilin.sdk.config;

/**
 * The Class ConnectedStateTask.
 */
public final class ConnectedStateTask implements Runnable {

	/** The protocol. */
	private PriviLinProtocol protocol;
	
	/** The connected. */
	private final boolean connected;

	/**
	 * Instantiates a new connected state task.
	 *
	 * @param obj the obj
	 * @param connected the connected
	 */
	public ConnectedStateTask(final PriviLinProtocol obj, boolean connected) {
		this.protocol=obj;
		this.connected=connected;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		// The flag is stored before the notify below, so threads woken on the write lock read the
		// new value.
		if (connected) {
			PriviLinProtocol.setWriteAcked(protocol, true);
		} else {
			PriviLinProtocol.setWriteAcked(protocol, false);
		}
		synchronized (PriviLinProtocol.getWriteLock(protocol)) {
			PriviLinProtocol.getWriteLock(protocol).notifyAll();
		}

	}

}
