package com.privilin.sdk.locate;

/**
* Class that helps to know and store the state of a region.
*/
public final class RegionState {
	public int state;
	public boolean seen;
	public SKYRegion region;

	/**
	 * RegionState constructor.
	 * Initializes default state.
	 * 
	 */
	public RegionState(final RegionMonitor monitor) {
		// A new device starts in state 0 and unseen. Its region stays null until a repeat match
		// sets it.
		this.state = RegionMonitor.initialState();
		this.seen = false;
	}
}
