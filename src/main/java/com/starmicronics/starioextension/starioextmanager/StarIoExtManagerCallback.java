/*
 * Declares the callbacks that EventDispatchTask invokes, one for each Event value, with the three
 * accessory events mapped to the success, failure and disconnect methods; they run on the
 * manager's handler thread and only while the manager is connected.
 */
package com.starmicronics.starioextension.starioextmanager;

interface StarIoExtManagerCallback {
    
    void didPrinterImpossible();
    
    void didPrinterOnline();
    
    void didPrinterOffline();
    
    void didPrinterPaperReady();
    
    void didPrinterPaperNearEmpty();
    
    void didPrinterPaperEmpty();
    
    void didPrinterCoverOpen();
    
    void didPrinterCoverClose();
    
    void didCashDrawerOpen();
    
    void didCashDrawerClose();
    
    void didBarcodeReaderImpossible();
    
    void didBarcodeReaderConnect();
    
    void didBarcodeReaderDisconnect();
    
    void didBarcodeDataReceive(byte[] data);

    void didAccessoryConnectSuccess();

    void didAccessoryConnectFailure();

    void didAccessoryDisconnect();
}
