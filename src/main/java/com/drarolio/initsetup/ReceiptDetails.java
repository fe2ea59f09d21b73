package com.drarolio.initsetup;

import android.app.Activity;
import android.app.Fragment;

/**
 * Base of the setup screens: hands the next screen to the host activity.
 */
public class ReceiptDetails extends Fragment {

	private OnFragmentSwitchListener mListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement OnFragmentSwitchListener, or attaching throws
		// ClassCastException.
		mListener = (OnFragmentSwitchListener) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	public void onButtonPressed(Fragment fragment) {
		// Presses after onDetach are dropped, because the listener is cleared there.
		if (mListener != null)
			mListener.onFragmentSwitch(fragment);
	}
}
