package com.privilin.sdk.config;

import com.privilin.sdk.locate.PriviLin;

/**
 * The Class OadStartTask.
 */
public final class OadStartTask implements Runnable {
	
	/** The beacon. */
	private final PriviLin beacon;
	
	/** The oad. */
	private PriviLinOAD oad;
	
	/** The file name. */
	private final String fileName;

	/**
	 * Instantiates a new oad start task.
	 *
	 * @param o the o
	 * @param b the b
	 * @param fName the f name
	 */
	public OadStartTask(PriviLinOAD o, PriviLin b, String fName) {
		this.oad=o;
		this.beacon=b;
		this.fileName=fName;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		PriviLinOAD.setBusy(oad, true);
		// The callback is registered before startOad so that the worker can report progress
		// through it.
		PriviLinOAD.getWorker(oad).setOnOADProcessCallback(PriviLinOAD.getProcessCallback(oad));
		int code = PriviLinOAD.getWorker(oad).performOad(beacon, fileName);
		// Only failures are reported here, with both long values set to 0.
		if (code != 0) {
			PriviLinOAD.getProcessCallback(oad).onOADFailed(0L, 0L, code, PriviLinConfigException.getMessage(code));
		}
		PriviLinOAD.setBusy(oad, false);
	}
}
