package com.drarolio.mysharedpreferences;

public class Demo {
	/**
	 * Preference file and key used to store the demo flag.
	 */
	public static String PREFS_DEMO = "CornerStoreDemoPrefsFile";
	public static String KEY_DEMO = "demo";
	private boolean isDemo;
	/**
	 * @return the isDemo
	 */
	public boolean isDemo() {
		// True when running in demo mode.
		return isDemo;
	}
	/**
	 * @param isDemo the isDemo to set
	 */
	public void setDemo(boolean isDemo) {
		this.isDemo = isDemo;
	}

}
