package com.galdefen.whgjj.customcomponent;

/**
 * Told by a WheelView when its current item changes.
 */
public interface OnWheelChangedListener {

	/**
	 * @param wheel the wheel whose current item changed
	 * @param oldValue the index before the change
	 * @param newValue the index now current
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
