/*
 * Request holder that carries one store detail object, set through its constructor.
 */
package com.drarolio.sirclepos;

import com.vellavex.beans.StoreDetail;

public class GetEmailRequest {
	StoreDetail storedetail;
	public GetEmailRequest(StoreDetail storedetail) {
		this.storedetail = storedetail;
	}
}
