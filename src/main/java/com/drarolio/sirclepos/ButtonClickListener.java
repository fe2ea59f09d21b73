/*
 * Callback interface for reacting to a button click with no arguments.
 */
package com.drarolio.sirclepos;

public class ButtonClickListener {		
	public interface OnButtonClickedListener {
		public void onButtonClicked();
		}

}
