package com.drarolio.initsetup;

/**
 * Receives a request's reply on the main thread.
 */
public interface TaskFinished {
	/**
	 * Runs on the main thread, so it may touch views directly.
	 */
	public void onTaskEnded(String result);
}
