/*
 * Callback interface that receives the string array of card data from ReaderService.
 */
package com.drarolio.paymentprocessing;

public interface ReaderListener {

	public abstract void onResult(String[] result);

}
