/*
 * Callback interface that receives a string array as a result.
 */
package com.drarolio.paymentprocessing;

public interface PaymentListener {

	public abstract void onResult(String[] result);

}
