package com.drarolio.sirclepos;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.drarolio.cornerstorepos.R;

/**
 * The launcher: a button for each screen, the container the screens are shown in, and the pager
 * with its dots that the item lookup fills.
 */
public class Settings extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_container);
	}
}
