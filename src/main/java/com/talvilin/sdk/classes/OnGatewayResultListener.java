package com.talvilin.sdk.classes;

import android.os.Bundle;

/**
 * Callback for gateway calls; requestCode ties the result back to the call that started it.
 */
public interface OnGatewayResultListener {

    /**
     * Called when the result from the gateway call is returned.
     * @param requestCode The request code from the initial calling method.
     * @param resultCode The result code indicating the status of the call.
     * @param data The resulting data from the request.
     */
    void onGatewayResult(int requestCode, int resultCode, Bundle data);

}
