/*
 * Manages one StarIOPort connection and polls it on background threads, turning state changes into
 * listener callbacks. connect registers USB and Bluetooth receivers and opens the port, and
 * openPort then starts a printer-status thread, a barcode-reader thread or both, depending on
 * Type. Those threads and the reconnect thread share the port and the cached Status fields under
 * the manager's own lock, and report each change by posting an EventDispatchTask to handler, which
 * calls the listener only while connected is true. disconnect calls shutdown(true) to stop
 * everything, while the receivers call shutdown(false), which releases the port but leaves
 * connected true so AccessoryReconnectThread can reopen it.
 */
package com.starmicronics.starioextension.starioextmanager;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.os.Handler;

import com.starmicronics.stario.StarIOPort;
import com.starmicronics.stario.StarIOPortException;
import com.starmicronics.stario.StarPrinterStatus;

/** Manager class for printer, barcode reader and cash-drawer.
 */
public class StarIoExtManager {

    public static final String VERSION = "StarIoExtManager_V1.0.0";
    
    public enum Type {
        Standard,                                        // printer, cash-drawer
        WithBarcodeReader,                               // printer, barcode reader, cash-drawer
        OnlyBarcodeReader                                // barcode reader
    }
    
    /**
     * Values returned by the status getters: Invalid means not yet polled or reset by shutdown,
     * and Impossible means the last poll of that device failed.
     */
    public enum Status {
        Invalid,
        Impossible,
        PrinterOnline,
        PrinterOffline,
        PrinterPaperReady,
        PrinterPaperNearEmpty,
        PrinterPaperEmpty,
        PrinterCoverOpen,
        PrinterCoverClose,
        CashDrawerOpen,
        CashDrawerClose,
        BarcodeReaderConnect,
        BarcodeReaderDisconnect
    }
    
    /**
     * Internal events posted to handler; EventDispatchTask.run maps each one to exactly one
     * listener method.
     */
    enum Event {
        PrinterImpossible,
        AccessoryConnect,
        AccessoryConnectFairer,
        AccessoryDisconnect,
        PrinterOnline,
        PrinterOffline,
        PrinterPaperReady,
        PrinterPaperNearEmpty,
        PrinterPaperEmpty,
        PrinterCoverOpen,
        PrinterCoverClose,
        CashDrawerOpen,
        CashDrawerClose,
        BarcodeReaderImpossible,
        BarcodeReaderConnect,
        BarcodeReaderDisconnect,
        BarcodeDataReceive
    }
    
    private Type type;
    String portName;
    private String portSettings;
    private int timeout;
    private Context context;
    
    private StarIoExtManagerCallback listener = null;
    private StarIOPort port = null;
    
    /**
     * Set by connect before the port opens and cleared only by shutdown(true); it gates event
     * delivery, and while it is true a second connect returns false without doing anything.
     */
    boolean connected = false;
    
    /**
     * Cached last-reported states: each poll compares against these so that an event is posted
     * only on a change, and shutdown resets them all to Invalid.
     */
    private Status printerOnlineStatus = Status.Invalid;
    private Status printerPaperReadyStatus  = Status.Invalid;
    private Status printerCoverOpenStatus = Status.Invalid;
    private Status cashDrawerOpenStatus = Status.Invalid;
    private Status barcodeReaderConnectStatus = Status.Invalid;
    
    /**
     * The no-argument constructor binds to the Looper of the thread that constructs the manager,
     * so every listener callback runs on that thread.
     */
    Handler handler = new Handler();
    
    /**
     * Decides which level of the compulsionSwitch status bit counts as drawer open;
     * PrinterStatusThread reads it on every poll.
     */
    private boolean cashDrawerOpenActiveHigh = true;
    
    /**
     * Package-visible so the disconnect receivers can replace it; a new thread is started only
     * when this is null or no longer running.
     */
    AccessoryReconnectThread accessoryReconnectThread = null;
    private PrinterStatusThread printerStatusThread = null;
    private BarcodeReaderThread barcodeReaderThread = null;
    
    /**
     * Each receiver is created once per manager, registered by connect and unregistered only by
     * shutdown(true).
     */
    BroadcastReceiver bluetoothReceiver = new BluetoothDisconnectReceiver(this);
    BroadcastReceiver usbReceiver = new UsbDetachReceiver(this);
    
    /**
     * Carries one Event from a worker or receiver thread to the handler thread, where run calls
     * the matching listener method.
     */
    class EventDispatchTask implements Runnable {
        private Event event;
        private byte[] data = null;
        
        public EventDispatchTask(Event event) {
            this.event = event;
        }
        
        /**
         * Stores a copy of the array, so the worker can go on reusing its read buffer after
         * posting.
         */
        public synchronized void setData(byte[] data) {
            this.data = data.clone();
        }
        
        public synchronized byte[] getData() {
            return this.data;
        }
        
        public void run() {        
            // Events still queued when shutdown(true) clears connected, or posted before a
            // listener is set, are dropped here rather than delivered.
            if (connected == true && listener != null) {
	            switch (event) {
	            case PrinterImpossible:
	                listener.didPrinterImpossible();
	                break;
	            case PrinterOnline:
	                listener.didPrinterOnline();
	                break;
	            case PrinterOffline:
	                listener.didPrinterOffline();
	                break;
	            case PrinterPaperReady:
	                listener.didPrinterPaperReady();
	                break;
	            case PrinterPaperNearEmpty:
	                listener.didPrinterPaperNearEmpty();
	                break;
	            case PrinterPaperEmpty:
	                listener.didPrinterPaperEmpty();
	                break;
	            case PrinterCoverOpen:
	                listener.didPrinterCoverOpen();
	                break;
	            case PrinterCoverClose:
	                listener.didPrinterCoverClose();
	                break;
	            case CashDrawerOpen:
	                listener.didCashDrawerOpen();
	                break;
	            case CashDrawerClose:
	                listener.didCashDrawerClose();
	                break;
	            case BarcodeReaderImpossible:
	                listener.didBarcodeReaderImpossible();
	                break;
	            case BarcodeReaderConnect:
	                listener.didBarcodeReaderConnect();
	                break;
	            case BarcodeReaderDisconnect:
	                listener.didBarcodeReaderDisconnect();
	                break;
	            case BarcodeDataReceive:
	                // A BarcodeDataReceive task posted without setData delivers nothing.
	                if (data != null) {
	                    listener.didBarcodeDataReceive(getData());
	                }
	                break;
	            case AccessoryConnect:
	                listener.didAccessoryConnectSuccess();
	                break;
	            case AccessoryConnectFairer:
	                listener.didAccessoryConnectFailure();
	                break;
	            case AccessoryDisconnect:
	                listener.didAccessoryDisconnect();
	                break;
	            }
            }
        }
    }
    
    /**
     * StarIoExtManager constructor
     * @param type StarIoExtManager.Type
     * @param portName port name
     * @param portSettings port settings
     * @param timeout timeout
     * @param context context
     */
    public StarIoExtManager(Type type, String portName, String portSettings, int timeout, Context context) {
        // Only stores the arguments; no port is opened and no receiver is registered until
        // connect.
        this.type = type;
        this.portName = portName;
        this.portSettings = portSettings;
        this.timeout = timeout;
        this.context = context;
    }
    
    /**
     * Set event listener
     * @param callback Event listener (StarIoExtManagerListener)
     */    
    synchronized public void setListener(StarIoExtManagerListener callback) {
        // run reads the field when the task executes, so the new listener also receives events
        // that were already queued.
        listener = callback;
    }
    
    /**
     * Open port (if not connected)
     */    
    public boolean connect() {
        // The do/while(false) block is a breakable scope: a successful open breaks past the
        // assignment at its end, and every other path (already connected, or openPort failing)
        // falls through to result = false.
        boolean result = true;
        
        do {
            if (connected == false) {
                IntentFilter bluetoothFilter = new IntentFilter();
                bluetoothFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
                
                IntentFilter filter = new IntentFilter();
                filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
                filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
                
                context.registerReceiver(usbReceiver, filter);
                
                context.registerReceiver(bluetoothReceiver, bluetoothFilter);
                
                // connected becomes true before openPort runs and stays true if opening fails, so
                // the receivers stay registered until disconnect.
                connected = true;
                if (openPort() == true) { // opened
                    break;
                }
                else{
                    // The failure event is delivered because connected was already set above.
                    EventDispatchTask task = new EventDispatchTask(Event.AccessoryConnectFairer);
                    handler.post(task);
                }
            }
            result = false;
        } while (false);
        
        return result;        
    }
    
    /**
     * Release port (if  connected)
     */    
    public boolean disconnect() {
        // Passing true also unregisters the receivers, clears connected and stops the reconnect
        // thread; the result is false if the manager was not connected.
        return shutdown(true);
    }
    
    /**
     * Get cash drawer open active high flag.
     * @return cash drawer open active high flag
     */
    public boolean getCashDrawerOpenActiveHigh() {
        return this.cashDrawerOpenActiveHigh;
    }
    
    /**
     * Set cash drawer open active high or low.
     * @param flag cash drawer open active high
     */
    public void setCashDrawerOpenActiveHigh(boolean flag) {
        this.cashDrawerOpenActiveHigh = flag;
    }
    
    /**
     * Get port
     * @return port
     */
    public StarIOPort getPort() {
        // Returns null while no port is open, including between a detach and a successful
        // reconnect.
        return port;
    }
    
    /**
     * Get barcode reader connection status
     * @return connection status of barcode reader
     */
    public Status getBarcodeReaderConnectStatus() {
        return barcodeReaderConnectStatus;
    }
    
    /**
     * Get printer status
     * @return printer status
     */
    public Status getPrinterOnlineStatus() {
        return this.printerOnlineStatus;
    }
    
    /**
     * Get printer paper status
     * @return paper status
     */    
    public Status getPrinterPaperReadyStatus() {
        return this.printerPaperReadyStatus;
    }
    
    /**
     * Get cash drawer status
     * @return cash drawer status
     */
    public Status getCashDrawerOpenStatus() {
        return this.cashDrawerOpenStatus;
    }
    
    /**
     * get printer cover status
     * @return printer cover status
     */
    public Status getPrinterCoverOpenStatus() {
        return this.printerCoverOpenStatus;
    }
    
    /**
     * Stops the worker threads and releases the port. With waitingThreadsFinalize false (the
     * receivers' path), connected and the receivers are kept and any reconnect thread is left
     * running, so reconnecting can follow.
     */
    final boolean shutdown(boolean waitingThreadsFinalize) {	
        boolean result = false;
        
        if (this.connected) {
            // The flags are captured first because each thread field is set to null after its
            // join.
            boolean reconnectDestroyingFlag = (waitingThreadsFinalize && accessoryReconnectThread != null);
            boolean barcodeDestroyingFlag = (barcodeReaderThread != null);
            boolean statusDestroyingFlag = (printerStatusThread != null);
            
            if (waitingThreadsFinalize && this.connected) {
                this.connected = false;
                this.context.unregisterReceiver(bluetoothReceiver);
                this.context.unregisterReceiver(usbReceiver);
            }
            
            // Every thread is told to stop before any is joined, so they wind down together rather
            // than one after another.
            if (reconnectDestroyingFlag) {
                accessoryReconnectThread.setRunning(false);
            }
            if (barcodeDestroyingFlag) {
                barcodeReaderThread.setRunning(false);
            }
            if (statusDestroyingFlag) {
                printerStatusThread.setRunning(false);
            }
            
            // The joins run without the manager lock; the worker threads take that lock on each
            // pass, so holding it here would keep them from reaching their running check.
            if (reconnectDestroyingFlag == true) {
                try {
                    accessoryReconnectThread.join();
                }
                catch(InterruptedException e) {
                }
                accessoryReconnectThread = null;
            }
            if (barcodeDestroyingFlag == true) {
                try{
                    barcodeReaderThread.join();
                }catch(InterruptedException e){
                }
                barcodeReaderThread = null;
            }
            if (statusDestroyingFlag == true) {
            	 printerStatusThread.setRunning(false);
            	 try{
                     printerStatusThread.join();
                 }catch(InterruptedException e){
                 }
            	printerStatusThread = null;
            }
            
            // The port is released under the same lock the worker threads use, so none of them can
            // be using the port when it becomes null.
            synchronized (this) {
                if (null != port) {
                    try {
                        StarIOPort.releasePort(port);
                    }
                    catch(StarIOPortException e) {
                    }
                    port = null;
                }
            }
            
            // Resetting to Invalid makes the first poll after a reconnect report every state
            // afresh.
            this.printerOnlineStatus = Status.Invalid;
            this.printerPaperReadyStatus = Status.Invalid;
            this.printerCoverOpenStatus = Status.Invalid;
            this.cashDrawerOpenStatus = Status.Invalid;
            this.barcodeReaderConnectStatus = Status.Invalid;
            
            result = true;
        }
        return result;
    }
    
    /**
     * Polls the printer status once a second under the manager lock and posts an event for each of
     * the online, paper, cover and drawer states that differs from its cached value.
     */
    private class PrinterStatusThread extends Thread {
        private final int intervalMs = 1000;
        /**
         * The synchronized accessors let shutdown stop the loop from another thread; the flag is
         * checked once per pass, so stopping can take up to one sleep interval.
         */
        private boolean running = true;
        
        public synchronized void setRunning(boolean running) {
            this.running = running;
        }
        
        public synchronized boolean isRunning() {
            return this.running;
        }
        
        public void run() {
            while (isRunning() == true) {
                synchronized(StarIoExtManager.this) {
                    do {
                        // A missing port ends only this pass; the thread keeps looping until
                        // setRunning(false) is called.
                        if (port == null) {
                            break;
                        }
                        
                        try {
                            StarPrinterStatus printerStatus = new StarPrinterStatus();
                            printerStatus.offline = true;
            
                            printerStatus = port.retreiveStatus();
            
                            // An empty status reply is treated as a port error, so it goes to the
                            // Impossible branch below.
                            if (printerStatus.rawLength == 0) {
                                throw new StarIOPortException("Status Length is 0.");
                            }
                           
                            if (printerStatus.offline == false) {
                                if (printerOnlineStatus != Status.PrinterOnline) {
                                        printerOnlineStatus = Status.PrinterOnline;
                                        EventDispatchTask task = new EventDispatchTask(Event.PrinterOnline);
                                        handler.post(task);
                                }
                            }
                            else {
                                if (printerOnlineStatus != Status.PrinterOffline) {
                                    printerOnlineStatus = Status.PrinterOffline;
                                    EventDispatchTask task = new EventDispatchTask(Event.PrinterOffline);
                                    handler.post(task);
                                }
                            }
                               
                            if (printerStatus.rawLength != 0) {
                                if (printerStatus.receiptPaperEmpty == true) {
                                    if (printerPaperReadyStatus != Status.PrinterPaperEmpty) {
                                        printerPaperReadyStatus = Status.PrinterPaperEmpty;
                                        EventDispatchTask task = new EventDispatchTask(Event.PrinterPaperEmpty);
                                        handler.post(task);
                                    }
                                }
                                else if (printerStatus.receiptPaperNearEmptyInner == true || printerStatus.receiptPaperNearEmptyOuter == true) {
                                    if (printerPaperReadyStatus != Status.PrinterPaperNearEmpty) {
                                        printerPaperReadyStatus = Status.PrinterPaperNearEmpty;
                                        EventDispatchTask task = new EventDispatchTask(Event.PrinterPaperNearEmpty);
                                        handler.post(task);
                                    }
                                }
                                else {
                                    if (printerPaperReadyStatus != Status.PrinterPaperReady) {
                                        printerPaperReadyStatus = Status.PrinterPaperReady;
                                        EventDispatchTask task = new EventDispatchTask(Event.PrinterPaperReady);
                                        handler.post(task);
                                    }
                                }
                                
                                if (printerStatus.coverOpen == true) {
                                    if (printerCoverOpenStatus != Status.PrinterCoverOpen) {
                                        printerCoverOpenStatus = Status.PrinterCoverOpen;
                                        EventDispatchTask task = new EventDispatchTask(Event.PrinterCoverOpen);
                                        handler.post(task);
                                    }
                                }
                                else{
                                    if (printerCoverOpenStatus != Status.PrinterCoverClose) {
                                        printerCoverOpenStatus = Status.PrinterCoverClose;
                                        EventDispatchTask task = new EventDispatchTask(Event.PrinterCoverClose);
                                        handler.post(task);
                                    }
                                }
                               
                                // With the default active-high setting a true switch means open;
                                // after setCashDrawerOpenActiveHigh(false), a false switch means
                                // open.
                                if (printerStatus.compulsionSwitch == cashDrawerOpenActiveHigh) {
                                    if (cashDrawerOpenStatus != Status.CashDrawerOpen) {
                                        cashDrawerOpenStatus = Status.CashDrawerOpen;
                                        EventDispatchTask task = new EventDispatchTask(Event.CashDrawerOpen);
                                        handler.post(task);
                                    }
                                }
                                else {
                                    if (cashDrawerOpenStatus != Status.CashDrawerClose) {
                                        cashDrawerOpenStatus = Status.CashDrawerClose;
                                        EventDispatchTask task = new EventDispatchTask(Event.CashDrawerClose);
                                        handler.post(task);
                                    }
                                }
                            }
                        }
                        catch (StarIOPortException e) {
                            // On error the four printer states become Impossible and a single
                            // PrinterImpossible event is posted. Further errors post nothing until
                            // a successful poll changes a state again, and the barcode reader
                            // state is left as it is.
                            if (printerOnlineStatus != Status.Impossible) {
                                printerOnlineStatus = Status.Impossible;
                                printerPaperReadyStatus = Status.Impossible;
                                printerCoverOpenStatus = Status.Impossible;
                                cashDrawerOpenStatus = Status.Impossible;
                                
                                EventDispatchTask task = new EventDispatchTask(Event.PrinterImpossible);
                                handler.post(task);
                            }
                        }
                    } while (false);
                }
                
                // The sleep is outside the synchronized block, so the barcode thread and shutdown
                // can take the lock between polls.
                try {
                    Thread.sleep(intervalMs);
                }
                catch(InterruptedException e) {
                }
            }
        }
    }
    
    /**
     * Repeatedly asks the device for a status byte and reports the barcode reader's connect or
     * disconnect state from bit 0x02. When bit 0x01 is set, it fetches a length-prefixed block of
     * barcode data and posts it.
     */
    private class BarcodeReaderThread extends Thread {
        private final int pollIntervalMs = 200;
        private final int sleepIntervalMs = 200;
        private final int replyTimeoutMs = 500;
        
        private boolean running = true;
        
        public synchronized void setRunning(boolean running) {
            this.running = running;
        }
        
        public synchronized boolean isRunning() {
            return this.running;
        }
        
        public void run() {
            while (isRunning() == true) {
                // The largest payload accepted below is 1024 bytes, which fits in this buffer
                // together with its 6-byte header.
                byte[] data = new byte[1032];
                    
                try {
                    synchronized (StarIoExtManager.this) {
                        // This break leaves the outer loop, so the thread ends once the port is
                        // gone.
                        if (port == null) {
                            break;
                        }
                        
                        // This four-byte command is written once per outer pass, before the inner
                        // polling loop starts.
                        byte[] commands = new byte[]{0x1b,0x1d,0x42,0x33};
                        port.writePort(commands, 0, commands.length);
                    }
                    
                    Thread.sleep(pollIntervalMs);
                    
                    // Each inner pass waits 200 ms, then polls the status under the lock and may
                    // read data. A port error or interrupt is caught outside this loop and
                    // swallowed, so the outer loop starts a fresh pass and resends the initial
                    // command.
                    while (isRunning() == true) {
                        Thread.sleep(sleepIntervalMs);
                
                        synchronized (StarIoExtManager.this) {
                            if (port == null) {
                                // This leaves only the inner loop; the outer loop then sees the
                                // null port and ends the thread.
                                break;
                           }
                        
                            long beginTime = System.currentTimeMillis();
                            boolean timeoutError = false;
                           
                            // For ports whose name starts with "usb" in any case, a command is
                            // sent and input is drained until 100 ms pass with nothing read; each
                            // non-empty read waits 10 ms and restarts that quiet timer.
                            if (port.getPortName().toLowerCase().startsWith("usb")) {
                                byte[] commands = new byte[]{0x1b,0x1e,0x61,0x00};
                                port.writePort(commands, 0, commands.length);
                           
                                long beginTime2 = System.currentTimeMillis();
                                long timeoutTime = 100;
                                
                                while (true) {
                                    int size = port.readPort(data, 0, data.length);
                                    if (size != 0) {
                                        try { Thread.sleep(10); } catch(InterruptedException e) { }
                                        beginTime2 = System.currentTimeMillis();
                                    }
                                    
                                    if (timeoutTime < (System.currentTimeMillis() - beginTime2)) {
                                        break;
                                    }
                                    
                                    // If draining takes more than 5000 ms in total, the exception
                                    // abandons this pass.
                                    if (5000 < (System.currentTimeMillis() - beginTime)) {
                                        timeoutError = true;
                                        break;
                                    }
                                }
                                
                                if (timeoutError == true) {
                                    throw new StarIOPortException("Error");
                                }
                            }
                           
                            // Whatever is read here is overwritten, because the scan below fills
                            // the buffer from index 0.
                            port.readPort(data, 0, data.length);
                           
                            byte[] commands = new byte[]{0x1b,0x1d,0x42,0x31};
                            port.writePort(commands, 0, commands.length);

                            beginTime = System.currentTimeMillis();

                            // Reads accumulate at total until the four-byte echo header is found
                            // with at least one byte after it, which becomes dhf; for example,
                            // with total 7 and the header at index 1, dhf is data[5]. The search
                            // gives up after replyTimeoutMs (500 ms).
                            byte dhf = 0x00;
                            int  total = 0;
                            boolean replyFind = false;
                           
                            while (isRunning() == true) {
                                int size = port.readPort(data, total, data.length - total);
                                total = total + size;
                               
                                if (5 <= total) {
                                    int i = 0;
                                    while (i <= (total - 5)) {
                                        if (ByteUtil.toUnsigned(data[i + 0]) == 0x1b
                                            && ByteUtil.toUnsigned(data[i + 1]) == 0x1d
                                            && ByteUtil.toUnsigned(data[i + 2]) == 0x42
                                            && ByteUtil.toUnsigned(data[i + 3]) == 0x31) {
                                            dhf = data[i + 4];
                                            replyFind = true;
                                            break;
                                        }
                                        
                                        i++;
                                    }
                                }
                                
                                if (replyFind == true) {
                                    break;
                                }
                               
                                if ((System.currentTimeMillis() - beginTime) > replyTimeoutMs) {
                                    break;
                                }
                            }
                           
                            if (replyFind == true) {
                                // Bit 0x02 of the status byte drives the connect or disconnect
                                // state, and each change posts one event.
                                if ((dhf & 0x02) != 0x00) {
                                    if (barcodeReaderConnectStatus != Status.BarcodeReaderConnect) {
                                        barcodeReaderConnectStatus = Status.BarcodeReaderConnect;
                                        EventDispatchTask task = new EventDispatchTask(Event.BarcodeReaderConnect);
                                        handler.post(task);
                                    }
                                }
                                else {
                                    if (barcodeReaderConnectStatus != Status.BarcodeReaderDisconnect) {
                                        barcodeReaderConnectStatus = Status.BarcodeReaderDisconnect;
                                        EventDispatchTask task = new EventDispatchTask(Event.BarcodeReaderDisconnect);
                                        handler.post(task);
                                    }
                                }
                           
                                // With bit 0x01 set, pending input is read and discarded, another
                                // command is sent, and the reply is searched for a six-byte header
                                // whose last two bytes give the payload length, low byte first.
                                if ((dhf & 0x01) != 0x00) {
                                    port.readPort(data, 0, data.length);
                                    
                                    commands = new byte[]{0x1b,0x1d,0x42,0x32};
                                    port.writePort(commands, 0, commands.length);
                                    
                                    int totalSize = 0;
                                    total = 0;
                                    replyFind = false;
                                    
                                    // This search ends on a match, on stop, or when no header
                                    // came within replyTimeoutMs. Every read appends at total, so
                                    // a run with no header can fill the buffer.
                                    beginTime = System.currentTimeMillis();
                                    while (isRunning() == true) {
                                        total = total + port.readPort(data, total, data.length - total);
                                        
                                        if (6 <= total) {
                                            int i = 0;
                                            while (i <= (total - 6)) {
                                                if ((ByteUtil.toUnsigned(data[i]) == 0x1b)
                                                    && ByteUtil.toUnsigned(data[i + 1]) == 0x1d
                                                    && ByteUtil.toUnsigned(data[i + 2]) == 0x42
                                                    && ByteUtil.toUnsigned(data[i + 3]) == 0x32) {
                                                    // For example, bytes 0x10 and 0x01 give 16 + 1 * 256
                                                    // = 272.
                                                    totalSize = ByteUtil.toUnsigned(data[i + 4]) + (ByteUtil.toUnsigned(data[i + 5]) * 256);
                                                    
                                                    // Moves the bytes after the header to the start of
                                                    // the buffer; with total 20 and the header at index
                                                    // 2, the 12 bytes from index 8 move to index 0 and
                                                    // total becomes 12.
                                                    total = total - (i + 6);
                                                    System.arraycopy(data, i + 6, data, 0, total);
                                                    
                                                    replyFind = true;
                                                    break;
                                                }
                                                
                                                i++;
                                            }
                                            
                                            if (replyFind == true) {
                                                break;
                                            }
                                        }
                                        
                                        if ((System.currentTimeMillis() - beginTime) > replyTimeoutMs) {
                                            break;
                                        }
                                    }
                                    
                                    // Lengths over 1024 are skipped; otherwise reading continues
                                    // until total reaches totalSize or 500 ms pass.
                                    if (replyFind == true && totalSize <= 1024) {
                                       long beginTime2 = System.currentTimeMillis();
                                       
                                       // This loop checks the thread's interrupt flag, not
                                       // running, so it ends when totalSize is reached or after
                                       // the 500 ms limit.
                                       while (isInterrupted() == false && totalSize > total) {
                                           total = total + port.readPort(data, total, data.length - total);
                                           
                                           if ((System.currentTimeMillis() - beginTime2) > 500) {
                                               break;
                                           }
                                       }
                                       
                                       // Posts the bytes received so far, which can be fewer than
                                       // totalSize after the time limit; if reads went past
                                       // totalSize, nothing is posted.
                                       if (total <= totalSize) {
                                           byte[] lastData = new byte[total];
                                           System.arraycopy(data, 0, lastData, 0, total);
                                           EventDispatchTask task = new EventDispatchTask(Event.BarcodeDataReceive);
                                           task.setData(lastData);
                                           handler.post(task);
                                       }
                                    }
                                }
                            }
                            else{
                                // A status reply that did not arrive within the timeout marks the
                                // reader Impossible, and the event is posted only on the first
                                // such pass.
                                if (barcodeReaderConnectStatus != Status.Impossible) {
                                    barcodeReaderConnectStatus = Status.Impossible;
                                    
                                    EventDispatchTask task = new EventDispatchTask(Event.BarcodeReaderImpossible);
                                    handler.post(task);
                                }
                            }
                        }
                    }
                }
                catch (StarIOPortException e) {
                }
                catch (InterruptedException e) {
                }
            }
        }
    }
    
    /**
     * Retries openPort every 5 seconds until it succeeds or shutdown(true) stops it; each attempt
     * holds the manager lock, so it cannot overlap the worker threads' use of the port.
     */
    class AccessoryReconnectThread extends Thread {
        private final int intervalMs = 5000;
        
        private boolean running = true;
        
        public synchronized void setRunning(boolean running) {
            this.running = running;
        }
        
        public synchronized boolean isRunning() {
            return this.running;
        }
        
        public void run() {        
            while (isRunning() == true) {
                boolean result = true;
                
                synchronized(StarIoExtManager.this) {
                    result = openPort();
                }
                
                if (result == true) {
                    EventDispatchTask task = new EventDispatchTask(Event.AccessoryConnect);
                    handler.post(task);
                    
                    // On success the thread clears its own running flag, so a receiver can start a
                    // fresh one on the next disconnect.
                    setRunning(false);
                    break;
                }
                
                try {
                    Thread.sleep(intervalMs, 0);
                }
                catch(InterruptedException e) {
                }
                
            }
        }
    }
    
    /**
     * Opens the port if none is held and starts the polling threads that the Type calls for. It
     * returns true if a port was already open or opening succeeded, and false only when
     * StarIOPort.getPort threw; connect calls it without the lock, the reconnect thread with it.
     */
    private boolean openPort() {
        boolean result = false;
        
        do {
            if (port == null) {
                try {
                    port = StarIOPort.getPort(portName, portSettings, timeout, context);
                }
                catch(StarIOPortException e) {
                    if (port != null) {
                        try {
                            StarIOPort.releasePort(port);
                        } catch (StarIOPortException exc) {
                            
                        }
                        port = null;
                    }
                    break;
                }
                    
                // AccessoryConnect is posted only when a new port is obtained, not when one was
                // already open.
                EventDispatchTask task = new EventDispatchTask(Event.AccessoryConnect);
                handler.post(task);
                
                // Standard and WithBarcodeReader poll the printer status, and WithBarcodeReader
                // and OnlyBarcodeReader poll the barcode reader; each thread is replaced only if
                // it is absent or stopped.
                if (type == Type.Standard || type == Type.WithBarcodeReader) {
                    if (printerStatusThread == null || printerStatusThread.isRunning() == false) {
                        printerStatusThread = new PrinterStatusThread();
                        printerStatusThread.start();
                    }
                }
                
                if (type == Type.WithBarcodeReader || type == Type.OnlyBarcodeReader) {
                    if (barcodeReaderThread == null || barcodeReaderThread.isRunning() == false) {
                        barcodeReaderThread = new BarcodeReaderThread();
                        barcodeReaderThread.start();
                    }
                }
            }
            
            result = true;
        } while (false);
        
        return result;
    }
}
