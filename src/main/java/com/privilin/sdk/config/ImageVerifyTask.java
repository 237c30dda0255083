package com.privilin.sdk.config;

import com.privilin.sdk.locate.PriviLin;

/**
 * The Class ImageVerifyTask.
 */
public final class ImageVerifyTask implements Runnable {
	
	/** The beacon. */
	private final PriviLin beacon;
	
	/** The oad. */
	private PriviLinOAD oad;
	
	/** The image path. */
	private final String imagePath;

	/**
	 * Instantiates a new image verify task.
	 *
	 * @param o the o
	 * @param b the b
	 * @param imgPath the img path
	 */
	public ImageVerifyTask(PriviLinOAD o, PriviLin b, String imgPath) {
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
		int code = PriviLinOAD.getWorker(oad).updateDeviceNameAlt(beacon, imagePath);
		if (code != 0) {
			// Failure passes false twice, and success passes true twice. This differs from the
			// pairs ImageSwitchTask passes.
			PriviLinOAD.getProcessCallback(oad).onImageSwitch(false, false, code, PriviLinConfigException.getMessage(code));
		} else {
			PriviLinOAD.getProcessCallback(oad).onImageSwitch(true, true, code, PriviLinConfigException.getMessage(code));
		}
		PriviLinOAD.setBusy(oad, false);
	}
}
