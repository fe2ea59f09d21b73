package com.drarolio.initsetup;

import android.app.Fragment;

/**
 * Implemented by the activity that hosts the setup screens: shows the fragment a screen hands on.
 */
public interface OnFragmentSwitchListener {
	/**
	 * AddInventory calls this from click handlers, so it runs on the main thread.
	 */
	public void onFragmentSwitch(Fragment fragment);
}
