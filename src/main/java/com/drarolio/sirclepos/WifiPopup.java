/*
 * A dialog with the Wi-Fi title and layout whose OK button only dismisses it; newInstance returns
 * a new instance with no arguments.
 */
package com.drarolio.sirclepos;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarolio.cornerstorepos.R;

/**
 * Tells the user that a Wi-Fi connection is needed.
 */
public class WifiPopup extends DialogFragment {

	public static WifiPopup newInstance() {
		return new WifiPopup();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The title goes on the dialog window, not on the inflated layout.
		getDialog().setTitle(R.string.wifi);
		View v = inflater.inflate(R.layout.wifi, container, false);
		v.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		return v;
	}
}
