/*
 * Activity that does nothing beyond the default creation step and shows no layout.
 */
package com.drarolio.sirclepos;

import android.app.Activity;
import android.os.Bundle;

public class HomePage extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
}
