package com.privilin.sdk.config;

import com.privilin.sdk.locate.PriviLin;

/**
 * The Class ImageSwitchTask.
 */
public final class ImageSwitchTask implements Runnable {
	
	/** The beacon. */
	private final PriviLin beacon;
	
	/** The oad. */
	private PriviLinOAD oad;
	
	/** The image path. */
	private final String imagePath;

	/**
	 * Instantiates a new image switch task.
	 *
	 * @param o the o
	 * @param b the b
	 * @param imgPath the img path
	 */
	public ImageSwitchTask(PriviLinOAD o, PriviLin b, String imgPath) {
		this.oad=o;
		this.beacon=b;
		this.imagePath=imgPath;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		// Busy stays set until the callback below has returned.
		PriviLinOAD.setBusy(oad, true);
		int code = PriviLinOAD.getWorker(oad).updateDeviceName(beacon, imagePath);
		if (code == 0) {
			// Success passes false then true, and failure passes true then false. This is the
			// reverse of the pairs ImageVerifyTask passes.
			PriviLinOAD.getProcessCallback(oad).onImageSwitch(false, true, code, PriviLinConfigException.getMessage(code));
		} else {
			PriviLinOAD.getProcessCallback(oad).onImageSwitch(true, false, code, PriviLinConfigException.getMessage(code));
		}
		PriviLinOAD.setBusy(oad, false);
	}
}
