package com.talvilin.sdk.classes;

/**
 * Callback for progress of a running operation.
 */
public interface OnProgressListener {

    /**
     * Called when an update on the progress of the current operation is available.
     * @param percent The current progress percentage.
     * @param state The progress state.
     */
    void onProgressUpdate(int percent, int state);
}
