/*
 * Gives every callback an empty body, so an app can subclass this and override only the events it
 * needs; setListener accepts this type rather than the package-private interface.
 */
package com.starmicronics.starioextension.starioextmanager;

public abstract class StarIoExtManagerListener implements StarIoExtManagerCallback {

    public void didPrinterImpossible() {
    }
    
    public void didPrinterOnline() {
    }
    
    public void didPrinterOffline() {
    }
    
    public void didPrinterPaperReady() {
    }
    
    public void didPrinterPaperNearEmpty() {
    }
    
    public void didPrinterPaperEmpty() {
    }
    
    public void didPrinterCoverOpen() {
    }
    
    public void didPrinterCoverClose() {
    }
    
    public void didCashDrawerOpen() {
    }
    
    public void didCashDrawerClose() {
    }
    
    public void didBarcodeReaderImpossible() {
    }

    public void didBarcodeReaderConnect() {

    }

    public void didBarcodeReaderDisconnect() {

    }

    /**
     * Receives a copy of the payload bytes made when the task was posted, never more than the
     * length the device announced.
     */
    public void didBarcodeDataReceive(byte[] data) {
    }

    public void didAccessoryConnectSuccess() {
    }

    public void didAccessoryConnectFailure() {
    }

    public void didAccessoryDisconnect() {
    }
}
