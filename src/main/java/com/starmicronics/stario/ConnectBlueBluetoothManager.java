/*
 * Changes the Bluetooth settings of a printer's module by sending AT commands over a port obtained
 * from StarIOPort. open() acquires the port, switches the module into command mode and confirms it
 * answers; close() switches it back to data mode and always releases the port. The setters
 * validate and stage values in fields without touching the device. loadSetting() fills those
 * fields from the device, and apply() writes them to it; both require open() first. Every command
 * waits in getPrinterResponse, which polls until an OK or ERROR line arrives or the timeout
 * passes.
 */
package com.starmicronics.stario;

import android.os.SystemClock;

import com.starmicronics.stario.StarBluetoothManager.StarBluetoothSecurity;
import com.starmicronics.stario.StarBluetoothManager.StarBluetoothSettingCapability;
import com.starmicronics.stario.StarBluetoothManager.StarDeviceType;

public class ConnectBlueBluetoothManager implements IStarBluetoothManager {
    private String         portName          = null;
    private String         portSettings      = null;
    /**
     * getPrinterResponse searches all text received so far for these CR/LF-framed lines, so a bare
     * "OK" inside other text does not count.
     */
    final String           responseOK        = "\r\nOK\r\n";
    final String           responseERROR     = "\r\nERROR\r\n";

    /**
     * Null until open() succeeds and again after close() or a failed open(). The private command
     * helpers write to it without a null check, except enterATmode and changeToDataMode.
     */
    StarIOPort             port              = null;

    /**
     * Used both when acquiring the port and as the wait limit for each single command's reply, so
     * a full apply() can take several multiples of it.
     */
    private int            timeoutMillis     = 10000;
    /**
     * For the device name, iOS port name and PIN code, null means apply() does not send that
     * setting at all.
     */
    private String         bluetoothDeviceName    = null;
    private String         iOSPortName       = null;
    private String         pinCode           = null;
    /**
     * Set only after command mode has been confirmed, so a half-finished open() never counts as
     * opened.
     */
    private boolean        opened            = false;
    private boolean        autoConnect       = false;
    /**
     * Forced to true whenever the security type is PINCODE or SSP; see setSecurityType and
     * setPairingPermission.
     */
    private boolean        pairingPermission = true;

    private StarBluetoothSecurity             securityType               = StarBluetoothSecurity.SSP;
    private StarDeviceType                    devicetype                 = StarDeviceType.StarDeviceTypeDesktopPrinter;
    /**
     * No code in this class reassigns these capability values, so the getters always report these
     * defaults.
     */
    private StarBluetoothSettingCapability     pinCodeCapability         = StarBluetoothSettingCapability.SUPPORT;
    private StarBluetoothSettingCapability     deviceNameCapability     = StarBluetoothSettingCapability.SUPPORT;
    private StarBluetoothSettingCapability     iAPNameCapability         = StarBluetoothSettingCapability.SUPPORT;
    private StarBluetoothSettingCapability     bleNameCapability         = StarBluetoothSettingCapability.NOSUPPORT;
    private StarBluetoothSettingCapability     scrLevelCapability         = StarBluetoothSettingCapability.SUPPORT;
    private StarBluetoothSettingCapability     autoConnectCapability     = StarBluetoothSettingCapability.SUPPORT;
    private StarBluetoothSettingCapability     pairingPermissionCapability = StarBluetoothSettingCapability.SUPPORT;

    /**
     * Only checks and stores the arguments; no port is opened until open() is called.
     */
    public ConnectBlueBluetoothManager(String portName, String portSettings, int timeoutMillis, StarDeviceType devicetype) throws StarIOPortException
    {
        if (devicetype == StarDeviceType.StarDeviceTypePortablePrinter)
        {
            throw new StarIOPortException("The portable printer is not supported.");
        }

        // The prefix check is case-sensitive, so "bt:..." is rejected as well.
        if( !portName.startsWith("BT:") ) {
            throw new StarIOPortException("This fuction is available form the bluetooth interface.");
        }

        this.portName = portName;
        this.portSettings = portSettings;
        this.timeoutMillis = timeoutMillis;
        this.devicetype = devicetype;
    }

    @Override
    public void open() throws StarIOPortException
    {
        // A second open() while already open does nothing and keeps the existing port.
        if( !isOpened() ) {
            try {
                connectToPrinter(portName, portSettings);
                enterATmode();
                opened = true;
            } catch (StarIOPortException e) {
                // Drops whatever port was acquired and resets the state, so a later open() starts
                // from scratch.
                StarIOPort.releasePort(port);
                port = null;
                opened = false;
                throw e;
            }
        }
    }

    @Override
    public void close() throws StarIOPortException
    {
        try {
            // If not opened, port is null and this throws "The port is null", but the finally
            // block still runs.
            changeToDataMode();
        } catch (StarIOPortException e) {
            throw e;
        } finally {
            // Runs even when the switch back to data mode fails, so the port is released and
            // opened cleared in every case; the exception still reaches the caller.
            StarIOPort.releasePort(port);
            port = null;
            opened = false;
        }
    }

    @Override
    public boolean isOpened()
    {
        return opened;
    }

    @Override
    public String getPortName()
    {
        return portName;
    }

    @Override
    public String getPortSettings()
    {
        return portSettings;
    }

    @Override
    public int getTimeoutMillis()
    {
        return timeoutMillis;
    }

    @Override
    public void apply() throws StarIOPortException
    {
        if( !isOpened() ) {
            throw new StarIOPortException("Do not open a port.");
        }

        // Auto-connect and PINCODE security cannot be combined; rejecting this before any write
        // leaves the device unchanged.
        if( autoConnect && (securityType == StarBluetoothSecurity.PINCODE) ) {
            throw new StarIOPortException("When securityType is PINCODE, autoConnect can not set \"true\".");
        }

        // Settings are sent one command at a time, so if a later command fails, the earlier ones
        // stay written on the device.
        if( bluetoothDeviceName != null ) {
            setDeviceName(bluetoothDeviceName);
        }
        if( iOSPortName != null ) {
            set_iAPname(iOSPortName);
        }

        // Auto-connect is written before the security type; for PINCODE it is written as off once
        // more after the security change.
        setAutoConnectSetting(autoConnect);
        setSecuritySetting(securityType);
        if( securityType == StarBluetoothSecurity.PINCODE ) {
            setAutoConnectSetting(false);
        }
        if( pinCode != null ) {
            setNewPinCode(pinCode);
        }
        // Always sent, unlike the name and PIN, so the staged pairingPermission value (default
        // true) reaches the device on every apply().
        setPairingPermissionSetting();
    }

    @Override
    public void loadSetting() throws StarIOPortException
    {
        if( !isOpened() ) {
            throw new StarIOPortException("Do not open a port.");
        }

        // Overwrites the staged values with what the device reports. pinCode is not read back and
        // keeps whatever was staged. securityType can become null if the reply is not recognised.
        bluetoothDeviceName = getDeviceName();
        iOSPortName = get_iAPname();
        autoConnect = getAutoConnectSetting();
        securityType = getSecurity();
        pairingPermission = getPairingPermissionSetting();
    }

    @Override
    public void setBluetoothDeviceName(String bluetoothDeviceName) throws StarIOPortException
    {
        // Passing null clears the staged name, so apply() leaves the device's name unchanged.
        if( bluetoothDeviceName == null ) {
            this.bluetoothDeviceName = bluetoothDeviceName;
        } else {
            if( bluetoothDeviceName.length() < 1 || bluetoothDeviceName.length() > 16 ) {
                throw new StarIOPortException("Invalid bluetooth device name length. length = " + bluetoothDeviceName.length());
            }
            // Letters, digits, space and the listed punctuation are allowed; a double quote is
            // not, since the name is sent inside quotes by setDeviceName. For example,
            // "Printer-01" passes and a name containing '"' throws.
            if( !bluetoothDeviceName.toString().matches("^[0-9a-zA-Z;:!?#$%&,.@_\\-= \\\\/\\*\\+~\\^\\[\\{\\(\\]\\}\\)\\|]+$") ) {
                throw new StarIOPortException("Invalid bluetooth device name characters.");
            }
            this.bluetoothDeviceName = bluetoothDeviceName;
        }
    }

    @Override
    public String getBluetoothDeviceName()
    {
        return bluetoothDeviceName;
    }

    @Override
    public void setiOSPortName(String iOSPortName) throws StarIOPortException
    {
        // Same rules as the device name: null clears, otherwise 1 to 16 characters from the same
        // set, because set_iAPname also sends it inside quotes.
        if( iOSPortName == null ) {
            this.iOSPortName = iOSPortName;
        } else {
            if( iOSPortName.length() < 1 || iOSPortName.length() > 16 ) {
                throw new StarIOPortException("Invalid iOS port name length. length = " + iOSPortName.length());
            }
            if( !iOSPortName.toString().matches("^[0-9a-zA-Z;:!?#$%&,.@_\\-= \\\\/\\*\\+~\\^\\[\\{\\(\\]\\}\\)\\|]+$") ) {
                throw new StarIOPortException("Invalid iOS port name characters.");
            }
            this.iOSPortName = iOSPortName;
        }
    }

    @Override
    public String getiOSPortName()
    {
        return iOSPortName;
    }

    @Override
    public void setAutoConnect(boolean autoConnect)
    {
        this.autoConnect = autoConnect;
    }

    @Override
    public boolean getAutoConnect()
    {
        return autoConnect;
    }

    @Override
    public void setSecurityType(StarBluetoothSecurity securityType)
    {
        // A null argument throws NullPointerException here. PINCODE and SSP force
        // pairingPermission to true, while DISABLE keeps its current value, so set the security
        // type before calling setPairingPermission.
        switch (securityType)
        {
            case PINCODE:
            case SSP:
                this.pairingPermission = true;
                break;
            case DISABLE:
            default:
                break;
        }
        this.securityType = securityType;
    }

    @Override
    public StarBluetoothSecurity getSecurityType()
    {
        return securityType;
    }

    @Override
    public void setPinCode(String pinCode) throws StarIOPortException
    {
        if( pinCode == null ) {
            this.pinCode = pinCode;
        } else {
            // The 4 to 16 alphanumeric rule is stricter than the 1 to 16 check in setNewPinCode,
            // so any staged PIN also passes that later check.
            if( pinCode.length() < 4 || pinCode.length() > 16 ) {
                throw new StarIOPortException("Invalid pincode characters length. length = " + pinCode.length());
            }
            if( !pinCode.toString().matches("^[0-9a-zA-Z]+$") ) {
                throw new StarIOPortException("Invalid pincode characters.");
            }
            this.pinCode = pinCode;
        }
    }

    @Override
    public String getPinCode()
    {
        return pinCode;
    }

    @Override
    public void setPairingPermission(boolean pairingPermission)
    {
        // The argument only takes effect while the current security type is DISABLE. Under PINCODE
        // or SSP, setPairingPermission(false) still leaves it true.
        switch (securityType)
        {
        case PINCODE:
        case SSP:
            this.pairingPermission = true;
            break;
        case DISABLE:
        default:
            this.pairingPermission = pairingPermission;
            break;
        }
    }

    @Override
    public boolean getPairingPermission()
    {
        return pairingPermission;
    }

    @Override
    public StarDeviceType getDeviceType()
    {
        return devicetype;
    }

    @Override
    public StarBluetoothSettingCapability getPinCodeCapability()
    {
        return pinCodeCapability;
    }

    @Override
    public StarBluetoothSettingCapability getBluetoothDeviceNameCapability()
    {
        return deviceNameCapability;
    }

    @Override
    public StarBluetoothSettingCapability getiOSPortNameCapability()
    {
        return iAPNameCapability;
    }

    @Override
    public StarBluetoothSettingCapability getAutoConnectCapability()
    {
        return autoConnectCapability;
    }

    @Override
    public StarBluetoothSettingCapability getSecurityTypeCapability()
    {
        return scrLevelCapability;
    }

    @Override
    public StarBluetoothSettingCapability getPairingPermissionCapability()
    {
        return pairingPermissionCapability;
    }

    private void connectToPrinter(String portName, String portSettings) throws StarIOPortException {
        port = StarIOPort.getPort(portName, portSettings, timeoutMillis);
        // Waits 1.5 s after the port is acquired before command mode is attempted.
        SystemClock.sleep(1500);
    }

    private void enterATmode() throws StarIOPortException {
        if (port == null) {
            throw new StarIOPortException("The port is null");
        }

        // The escape sequence "///" is sent with a 1 s idle period before it and a 1.5 s idle
        // period after it.
        SystemClock.sleep(1000);    // 1Sec wait
        byte data[] = { '/', '/', '/' };
        port.writePort(data, 0, data.length);
        SystemClock.sleep(1500);    // 1.5Sec wait

        byte data2[] = { 'A', 'T', '*', 'A', 'I', 'L', 'B', 'A', '?', '\r' };
        port.writePort(data2, 0, data2.length);
        // The reply is cut to the tag plus 12 characters (7 + 12 = 19) and then discarded. Only
        // getting OK rather than ERROR or a timeout matters, and a failure here makes open()
        // release the port.
        getPrinterResponse("*AILBA:", 12, timeoutMillis);
    }

    private void changeToDataMode() throws StarIOPortException {
        if (port == null) {
            throw new StarIOPortException("The port is null");
        }

        byte data[] = { 'A', 'T', '*', 'A', 'D', 'D', 'M', '\r' };
        port.writePort(data, 0, data.length);
        // With no tag, only an OK reply is waited for; an ERROR reply throws.
        getPrinterResponse(null, 0, timeoutMillis);
    }

    private void setSecuritySetting(StarBluetoothSecurity securitySetting) throws StarIOPortException
    {
        // Writes 4 for SSP, 1 for DISABLE and 2 for any other type (PINCODE), using the current
        // security type; getSecurity maps the same three values back.
        byte data[] = (securityType == StarBluetoothSecurity.SSP) ? "AT*AGSM=4,1\r".getBytes() : (securityType == StarBluetoothSecurity.DISABLE) ? "AT*AGSM=1,1\r".getBytes() : "AT*AGSM=2,1\r".getBytes();
        port.writePort(data, 0, data.length);
        getPrinterResponse(null, 0, timeoutMillis);
    }

    private StarBluetoothSecurity getSecurity() throws StarIOPortException
    {
        StarBluetoothSecurity securityType = null;
        byte rawData[] = {'A', 'T', '*', 'A', 'G', 'S', 'M', '?', '\r'};
        port.writePort(rawData, 0, rawData.length);
        // Tag with size 0 returns everything from "*AGSM:" to the end of the received text, so the
        // prefix checks below see the value right after the colon.
        String response = getPrinterResponse("*AGSM:", 0, timeoutMillis);
        // 1, 2 and 4 are mapped back, the values setSecuritySetting writes; any other reply gives null.
        securityType = (response.startsWith("*AGSM:1")) ? StarBluetoothSecurity.DISABLE : (response.startsWith("*AGSM:2")) ? StarBluetoothSecurity.PINCODE : (response.startsWith("*AGSM:4")) ? StarBluetoothSecurity.SSP : null;
        return securityType;
    }

    private void setAutoConnectSetting(boolean setting) throws StarIOPortException
    {
        // Three commands each wait for OK before the next one is sent. true writes 0 / 1 / the
        // fixed address record, and false writes 255 / 0 / the all-zero record.
        byte rawData[] = String.format("AT*ADDCP=%s,1\r", setting ? "0" : "255").getBytes();
        port.writePort(rawData, 0, rawData.length);
        getPrinterResponse(null, 0, timeoutMillis);

        rawData = String.format("AT*ADNRP=%s,1\r", setting ? "1" : "0").getBytes();
        port.writePort(rawData, 0, rawData.length);
        getPrinterResponse(null, 0, timeoutMillis);

        rawData = String.format("AT*ADWDRP=%s,1\r", setting ? "0,0012F3112233,2,1,\"\"" : "0,000000000000,0,0,\"\"").getBytes();
        port.writePort(rawData, 0, rawData.length);
        getPrinterResponse(null, 0, timeoutMillis);
    }

    private boolean getAutoConnectSetting() throws StarIOPortException
    {
        boolean isDDCP = false;
        boolean isNRP = false;

        byte rawData[] = { 'A', 'T', '*', 'A', 'D', 'D', 'C', 'P', '?', '\r' };
        port.writePort(rawData, 0, rawData.length);
        String response = getPrinterResponse("*ADDCP:", 0, timeoutMillis);
        // Only a reply starting "*ADDCP:0" counts as on; "*ADDCP:255" or anything else counts as
        // off.
        isDDCP = (response.startsWith("*ADDCP:0")) ? true : (response.startsWith("*ADDCP:255")) ? false : false;

        rawData = new byte[]{'A', 'T', '*', 'A', 'D', 'N', 'R', 'P', '?', '\r'};
        port.writePort(rawData, 0, rawData.length);
        response = getPrinterResponse("*ADNRP:", 0, timeoutMillis);
        isNRP = (response.startsWith("*ADNRP:1")) ? true : (response.startsWith("*ADNRP:0")) ? false : false;

        // Reports auto-connect on only when both of the first two values read as on. The third
        // value written by setAutoConnectSetting (ADWDRP) is not read back.
        return isDDCP && isNRP;
    }

    private String getDeviceName() throws StarIOPortException
    {
        byte rawData[] = { 'A', 'T', '*', 'A', 'G', 'L', 'N', '?', '\r' };
        port.writePort(rawData, 0, rawData.length);
        String response = getPrinterResponse("*AGLN:", 0, timeoutMillis);
        // Keeps the text between the first two double quotes after the tag; for example,
        // "*AGLN:\"Front\"..." gives Front. If no quote is present, the second substring call
        // throws StringIndexOutOfBoundsException.
        response = response.substring(response.indexOf("\"") + 1);
        response = response.substring(0, response.indexOf("\""));

        return response;
    }

    private void setDeviceName(String deviceName) throws StarIOPortException
    {
        byte rawData[] = String.format("AT*AGLN=\"%s\",1\r", deviceName).getBytes();
        port.writePort(rawData, 0, rawData.length);
        getPrinterResponse(null, 0, timeoutMillis);
    }

    private String get_iAPname() throws StarIOPortException
    {
        byte rawData[] = { 'A', 'T', '*', 'A', 'D', 'I', 'P', 'S', '?', '\r' };
        port.writePort(rawData, 0, rawData.length);
        String response = getPrinterResponse("*ADIPS:", 0, timeoutMillis);
        response = response.substring(response.indexOf("\"") + 1);
        response = response.substring(0, response.indexOf("\""));

        return response;
    }

    private void set_iAPname(String new_iAPname) throws StarIOPortException
    {
        // Reads the current value first so that everything after its closing quote can be sent
        // back unchanged.
        byte rawData[] = "AT*ADIPS?\r".getBytes();
        port.writePort(rawData, 0, rawData.length);
        String response = getPrinterResponse("*ADIPS:", 0, timeoutMillis);
        // Cuts the reply at its first CR, so the trailing "\r\nOK\r\n" is not copied into the new
        // command.
        response = response.substring(0, response.indexOf("\r"));

        String str = response.substring(response.indexOf("\"") + 1);
        // str is what follows the closing quote; for example, a reply line *ADIPS:"Old",X gives
        // ",X", and the command becomes AT*ADIPS="New",X,1.
        str = str.substring(str.indexOf("\"") + 1);

        String temp = String.format("AT*ADIPS=\"%s\"%s,1\r", new_iAPname, str);

        // Java evaluates the arguments left to right, so rawData is reassigned before
        // rawData.length is read, and the length matches the new command.
        port.writePort(rawData = temp.getBytes(), 0, rawData.length);
        getPrinterResponse(null, 0, timeoutMillis);
    }

    private void setNewPinCode(String pincode) throws StarIOPortException
    {
        if( (pincode.length() < 1) || (pincode.length() > 16) )
            throw new StarIOPortException("The length of entered pin code was invalid. Valid length is from 1 to 16.");

        byte rawData[] = String.format("AT*AGFP=\"%s\",1\r", pincode).getBytes();
        port.writePort(rawData, 0, rawData.length);
        getPrinterResponse(null, 0, timeoutMillis);
    }

    private boolean getPairingPermissionSetting() throws StarIOPortException
    {
        byte rawData[] = { 'A', 'T', '*', 'A', 'G', 'P', 'M', '?', '\r' };
        port.writePort(rawData, 0, rawData.length);
        String response = getPrinterResponse("*AGPM:", 0, timeoutMillis);
        // Only a reply starting "*AGPM:1" means pairing is not allowed; 2 or anything else reads
        // as true, matching the 1/2 that setPairingPermissionSetting writes.
        return (!response.startsWith("*AGPM:1")) ? true : false;
    }

    private void setPairingPermissionSetting() throws StarIOPortException
    {
        byte rawData[] = (pairingPermission) ? "AT*AGPM=2,1\r".getBytes() : "AT*AGPM=1,1\r".getBytes();
        port.writePort(rawData, 0, rawData.length);
        getPrinterResponse(null, 0, timeoutMillis);
    }

    private String getPrinterResponse(String responseTag, int responseDataSize, int timeoutMillis) throws StarIOPortException
    {
        // One 512-byte buffer gathers every read of this call, so a reply split across reads is
        // still matched as a whole. Once it is full, later reads ask for 0 bytes.
        byte responseReadBuffer[] = new byte[512];
        long startCheckTime = System.currentTimeMillis();

        int current = 0;

        // The elapsed time is checked before each 200 ms pause; with the default 10000 ms this
        // allows about 50 reads, fewer if reads themselves take time.
        while (System.currentTimeMillis() - startCheckTime <= timeoutMillis) {
            // This wait is for interval between command and 2nd response line
            SystemClock.sleep(200);
            int existentLen = port.readPort(responseReadBuffer, current, responseReadBuffer.length - current);
            if( existentLen < 0 ) {
                throw new StarIOPortException("Could not read the response data.");
            }

            current += existentLen;
            byte capturedResponse[] = new byte[current];
            System.arraycopy(responseReadBuffer, 0, capturedResponse, 0, current);
            // Decodes everything received so far with the platform default charset on each pass,
            // so tags are searched across all earlier reads.
            String response = new String(capturedResponse);

            // If there was ERROR in the response data, then throw an exception
            if( response.indexOf(responseERROR) != -1 ) {
                // ERROR is checked before OK, so a buffer holding both throws.
                throw new StarIOPortException("Returned the error response from printer.");
            }

            // Check if it was ended by OK response
            if( response.indexOf(responseOK) != -1 ) {
                String result;
                if( responseTag != null && responseTag != "" ) {
                    int target = response.indexOf(responseTag);
                    // If the present response has not the required response tag, try to receive the next data.
                    if( target == -1 ) {
                        // An OK that arrives before the tagged line does not end the wait; reading
                        // goes on until the tag appears or the time runs out.
                        continue;
                    }
                    result = response.substring(target);
                    if( responseDataSize != 0 ) {
                        // The result is cut to the tag plus responseDataSize characters; 0 keeps
                        // everything after the tag.
                        result = result.substring(0, responseTag.length() + responseDataSize);
                    }
                } else {
                    // Without a response tag only the OK response is returned.
                    result = responseOK;
                }
                return result;
            }
        }

        // Reached when neither OK nor ERROR arrived, or when OK arrived but the tag never did,
        // within the time limit.
        throw new StarIOPortException("Occured the timeout during reading the response data.");
    }
}
