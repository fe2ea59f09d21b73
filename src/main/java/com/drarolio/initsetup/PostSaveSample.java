package com.drarolio.initsetup;

import android.content.Context;

/**
 * POSTs a JSON body like PostRequestTask and hands the reply's body to the listener on the main
 * thread.
 */
public class PostSaveSample extends PostRequestTask {

	private TaskFinished listener;

	public PostSaveSample(TaskFinished listener, Context context) {
		this.listener = listener;
	}

	@Override
	protected void onPostExecute(String result) {
		// This runs on the main thread after doInBackground. A failed request reaches the listener
		// as an empty string.
		listener.onTaskEnded(result);
	}
}
