/*
 * Configures a printer's Bluetooth settings over a StarIOPort. open() obtains the port, and then
 * loadSetting() or apply() query the printer. apply() also sends the locally held values back and
 * ends with a flash command. Each printer query writes a five-byte command and waits in
 * getPrinterResponse for the echoed command plus a zero-terminated value; a reply holding only the
 * terminator marks the setting unsupported in the matching capability field. Setters only validate
 * and store values, so nothing reaches the printer until apply(), which needs open() first;
 * close() releases the port.
 */
package com.starmicronics.stario;

import android.os.SystemClock;

import com.starmicronics.stario.StarBluetoothManager.StarBluetoothSecurity;
import com.starmicronics.stario.StarBluetoothManager.StarBluetoothSettingCapability;
import com.starmicronics.stario.StarBluetoothManager.StarDeviceType;

import java.util.ArrayList;
import java.util.List;

public class StandardBluetoothManager implements IStarBluetoothManager {

	/**
	 * Null until open() succeeds and again after close(); every query and write method
	 * dereferences it, so they must only run on an opened manager.
	 */
	StarIOPort 					port                  	= null; 

	private String				portName				= null;
	private String				portSettings			= null;
	private int					timeoutMillis			= 10000;
	/**
	 * Values staged for apply(), where a null name or pin leaves that setting unchanged.
	 * loadSetting() replaces the three names with what the printer reports, but never pinCode.
	 */
	private String				bluetoothDeviceName		= null;
	private String				iOSPortName 			= null;
	private String				bleName 				= null;
	private String				pinCode					= null;
	private boolean				opened					= false;
	private boolean				autoConnect				= false;
	private boolean				pairingPermission		= true;
	private StarBluetoothSecurity	securityType			= StarBluetoothSecurity.DISABLE;
	private StarDeviceType		devicetype				= StarBluetoothManager.StarDeviceType.StarDeviceTypeDesktopPrinter;

	/**
	 * Set once a query pass has finished; while it is false, apply() runs that pass itself before
	 * deciding which writes to send.
	 */
	private boolean				checkCapability					= false;
	/**
	 * All capabilities start as NOSUPPORT and change only as side effects of the query methods, so
	 * their getters report NOSUPPORT until loadSetting() or apply() has run.
	 */
	private StarBluetoothSettingCapability	pinCodeCapability				= StarBluetoothSettingCapability.NOSUPPORT;
	private StarBluetoothSettingCapability	deviceNameCapability			= StarBluetoothSettingCapability.NOSUPPORT;
	private StarBluetoothSettingCapability	iAPNameCapability				= StarBluetoothSettingCapability.NOSUPPORT;
	private StarBluetoothSettingCapability	bleNameCapability				= StarBluetoothSettingCapability.NOSUPPORT;
	private StarBluetoothSettingCapability	scrLevelCapability				= StarBluetoothSettingCapability.NOSUPPORT;
	private StarBluetoothSettingCapability	autoConnectCapability			= StarBluetoothSettingCapability.NOSUPPORT;
	private StarBluetoothSettingCapability	pairingPermissionCapability		= StarBluetoothSettingCapability.NOSUPPORT;

	
	/**
	 * Only port names starting with "BT:" are accepted.
	 */
	public StandardBluetoothManager(String portName, String portSettings, int timeoutMillis, StarDeviceType devicetype) throws StarIOPortException {
		// startsWith throws on a null portName, and a name without the prefix throws before any
		// field is assigned, so no half-built manager escapes.
		if (portName.startsWith("BT:") == true) {
			this.portName = portName;
		}
		else {
			throw new StarIOPortException("This fuction is available form the bluetooth interface.");
		}
		this.portSettings = portSettings;
		this.timeoutMillis = timeoutMillis;
		this.devicetype = devicetype;
	}


	/***************************************************************************************/
	/*   Communicate with Printer                                                          */
	/***************************************************************************************/
	private void checkPinCodeCapability() throws StarIOPortException  {
		
		// The fifth byte selects which setting is queried. This reply only decides the pin
		// capability, because the pin value itself is never read back.
		byte[] check_requestCommand = new byte[] {0x1b, 0x1c, 0x26, 0x52, 0x31};
		port.writePort(check_requestCommand, 0, check_requestCommand.length);
		
		byte[] response = getPrinterResponse(check_requestCommand, (byte)0, timeoutMillis);
		
		// When the printer lacks the setting, the byte right after the echo is the terminator;
		// getPrinterResponse guarantees this index exists.
		if (response[check_requestCommand.length] == (byte)0x00) {
			pinCodeCapability = StarBluetoothSettingCapability.NOSUPPORT;
		}
		else {
			pinCodeCapability = StarBluetoothSettingCapability.SUPPORT;
		}
		
		return;
	}
	
	private void connectToPrinter(String portName, String portSettings) throws StarIOPortException {
		port = StarIOPort.getPort(portName, portSettings, timeoutMillis);
	}
	
	/**
	 * Sums the lengths first so the result is allocated once, then copies each array back to back.
	 * For a 7-byte header and a 5-byte name, the name lands at index 7 of a 12-byte array; an
	 * empty list yields an empty array.
	 */
	private static byte[] convertFromListByteArrayTobyteArray(List<byte[]> ByteArray) 
	{
		int dataLength = 0;
		for (int i = 0; i < ByteArray.size(); i++) {
			dataLength += ByteArray.get(i).length;
		}

		byte[] byteArray = new byte[dataLength];
		int index = 0;

		for (int i = 0; i < ByteArray.size(); i++) {
			System.arraycopy(ByteArray.get(i), 0, byteArray, index, ByteArray.get(i).length);
			index = index + ByteArray.get(i).length;
		}

		return byteArray;
	}
	
	private boolean getAutoConnectSetting() throws StarIOPortException {
		boolean autoConnect = false;

		byte[] check_requestCommand = new byte[] { 0x1b, 0x1c, 0x26, 0x52, 0x35 };
		port.writePort(check_requestCommand, 0, check_requestCommand.length);
		
		byte[] response= getPrinterResponse(check_requestCommand, (byte)0, timeoutMillis);
		
		if (response[check_requestCommand.length] == (byte)0x00) {
			autoConnectCapability = StarBluetoothSettingCapability.NOSUPPORT;
		}
		else {
			autoConnectCapability = StarBluetoothSettingCapability.SUPPORT;
			// Any nonzero value marks the setting supported, but only 0x30 reads as enabled, which
			// is the same byte setAutoConnectSetting sends for true.
			if (response[check_requestCommand.length] == (byte)0x30) {
				autoConnect = true;
			}
		}

		return autoConnect;
	}


	private String getBleDeviceName() throws StarIOPortException {
		String deviceName = null;

		byte[] check_requestCommand = new byte[] { 0x1b, 0x1c, 0x26, 0x52, 0x36 };
		port.writePort(check_requestCommand, 0, check_requestCommand.length);
		
		byte[] response= getPrinterResponse(check_requestCommand, (byte)0, timeoutMillis);
		
		// 0x1b,0x1c,0x26,0x52,0x36,'\0'
		// 0x1b,0x1c,0x26,0x52,0x36,<device name>,'\0'
		if (response[check_requestCommand.length] == (byte)0x00) {
			bleNameCapability = StarBluetoothSettingCapability.NOSUPPORT;
		}
		else {
			bleNameCapability = StarBluetoothSettingCapability.SUPPORT;
			
			// Takes everything after the echo except the final terminator. A reply of 5 echo
			// bytes, "ABC" and 0 is 9 long, giving offset 5 and length 9 - 5 - 1 = 3; decoding
			// uses the platform default charset.
			deviceName = new String(response, check_requestCommand.length, response.length - check_requestCommand.length - 1);
		}

		return deviceName;
	}
	
	private String getDeviceName() throws StarIOPortException {
		String deviceName = null;

		byte[] check_requestCommand = new byte[] { 0x1b, 0x1c, 0x26, 0x52, 0x32 };
		port.writePort(check_requestCommand, 0, check_requestCommand.length);
		
		byte[] response= getPrinterResponse(check_requestCommand, (byte)0, timeoutMillis);
		
		// 0x1b,0x1c,0x26,0x52,0x32,'\0'
		// 0x1b,0x1c,0x26,0x52,0x32,<device name>,'\0'
		if (response[check_requestCommand.length] == (byte)0x00) {
			deviceNameCapability = StarBluetoothSettingCapability.NOSUPPORT;
		}
		else {
			deviceNameCapability = StarBluetoothSettingCapability.SUPPORT;
			
			// Same reply layout and extraction as the BLE name, with 0x32 as the selector byte.
			deviceName = new String(response, check_requestCommand.length, response.length - check_requestCommand.length - 1);
		}

		return deviceName;
	}
	
	private boolean getPairingPermissionSetting() throws StarIOPortException {

		// Not queried from the printer; always reported as unsupported.
		pairingPermissionCapability = StarBluetoothSettingCapability.NOSUPPORT;

		return true;
	}
	
	/**
	 * Polls until the reply echoes requestCommand and then carries endByte after it. Returns only
	 * the bytes received so far, capped at 256. The loop ends only by returning or throwing: a
	 * timeout, a negative read length, or a mismatched echo prefix. Callers index
	 * response[requestCommand.length], which the length check of at least echo + 1 byte
	 * guarantees to exist.
	 */
	private byte[] getPrinterResponse(byte[] requestCommand, byte endByte, int timeoutMillis) throws StarIOPortException {
		int responseBufferLength = 256;
		int requestCommandLength = requestCommand.length;

		byte[] recieveData = new byte[responseBufferLength];

		long startTime = System.currentTimeMillis();

		int headIndex = 0;
		while(true) {

			if ((System.currentTimeMillis() - startTime) > timeoutMillis) {
				throw new StarIOPortException("Occured the timeout during reading the response data.");
			}
			
			// Sleeps 100 ms before every read, including the first, so even an immediate reply
			// costs one pause; the timeout is checked only at the top of each pass.
			SystemClock.sleep(100);

			// Each read appends after the bytes already received, so a reply split across several
			// reads is reassembled in recieveData.
			int readLength = port.readPort(recieveData, headIndex, recieveData.length - headIndex);
			if (readLength < 0) {
				throw new StarIOPortException("Could not read the response data.");
			}
			headIndex += readLength;

			// A fresh copy is made each pass, so the returned array is exactly headIndex long and
			// callers can use its length to find the trailing terminator.
			byte[] temp = new byte[headIndex];
			System.arraycopy(recieveData, 0, temp, 0, headIndex);

			// Waits for at least one byte beyond the echo: a lone terminator is the reply of a
			// setting the printer does not support. With a 5-byte request, nothing is checked
			// until 6 bytes have arrived.
			if (temp.length >= requestCommandLength + 1) {

				// A mismatch anywhere in the echo throws at once rather than waiting for more
				// data.
				for (int i = 0; i < requestCommandLength; i++) {
					if (requestCommand[i] != recieveData[i]) {
						throw new StarIOPortException("Read unexpected response data.");
					}
				}

				// Scans backward from the newest byte down to the first byte after the echo.
				// Finding endByte ends the wait, while meeting 0xff first stops only this scan and
				// the loop keeps polling.
				for (int i = headIndex - 1; i >= requestCommandLength; i--) {
					if (recieveData[i] == endByte) {
						return temp;
					}
					else if (recieveData[i] == (byte)0xff) {
						break;
					}
				}
			}

		}
	}
	
	private StarBluetoothSecurity getSecurity() throws StarIOPortException {
		StarBluetoothSecurity securityType = StarBluetoothSecurity.DISABLE;

		byte[] check_requestCommand = new byte[] { 0x1b, 0x1c, 0x26, 0x52, 0x33 };
		port.writePort(check_requestCommand, 0, check_requestCommand.length);
		
		byte[] response= getPrinterResponse(check_requestCommand, (byte)0, timeoutMillis);
		
		if (response[check_requestCommand.length] == (byte)0x00) {
			scrLevelCapability = StarBluetoothSettingCapability.NOSUPPORT;
		}
		else {
			scrLevelCapability = StarBluetoothSettingCapability.SUPPORT;
			// Only 0x33 maps to PINCODE; any other nonzero value keeps DISABLE while still marking
			// the setting supported. setSecuritySetting sends these same two bytes.
			if (response[check_requestCommand.length] == (byte)0x33) {
				securityType = StarBluetoothSecurity.PINCODE;
			}
		}

		return securityType;
	}

	private byte[] getWriteResponse(int timeoutMillis) throws StarIOPortException {
		int responseBufferLength = 128;

		byte[] recieveData = new byte[responseBufferLength];

		long startTime = System.currentTimeMillis();

		int headIndex = 0;
		while(true) {

			if ((System.currentTimeMillis() - startTime) > timeoutMillis) {
				throw new StarIOPortException("Occured the timeout during reading the response data.");
			}

			// Unlike getPrinterResponse, the first read happens without sleeping; the 100 ms pause
			// comes only after a pass that still holds fewer than 4 bytes.
			int readLength = port.readPort(recieveData, headIndex, recieveData.length - headIndex);
			if (readLength < 0) {
				throw new StarIOPortException("Could not read the response data.");
			}
			headIndex += readLength;

			// Decides as soon as 4 bytes exist. A reply starting 0x1b 0x1c 0x26 with status 0x30,
			// 0x31 or 0x32 is returned with every byte read so far, and any other reply yields
			// null.
			if (headIndex >= 4) {
				byte[] ret = null;
				
				if ((recieveData[0] == (byte)0x1b) && (recieveData[1] == (byte)0x1c) && (recieveData[2] == (byte)0x26) &&
					((recieveData[3] == (byte)0x30) || (recieveData[3] == (byte)0x31) || (recieveData[3] == (byte)0x32))) {
					ret = new byte[headIndex];
					System.arraycopy(recieveData, 0, ret, 0, headIndex);
				}
				return ret;
			}
			
			SystemClock.sleep(100);
		}
	}

	
	private String get_iAPname() throws StarIOPortException {
		String iOSPortName = null;
		
		byte[] check_requestCommand = new byte[] { 0x1b, 0x1c, 0x26, 0x52, 0x34 };
		port.writePort(check_requestCommand, 0, check_requestCommand.length);

		byte[] response= getPrinterResponse(check_requestCommand, (byte)0, timeoutMillis);
		
		if (response[check_requestCommand.length] == (byte)0x00) {
			iAPNameCapability = StarBluetoothSettingCapability.NOSUPPORT;
		}
		else {
			iAPNameCapability = StarBluetoothSettingCapability.SUPPORT;
			
			// Same extraction as getBleDeviceName: the echo is skipped and the trailing terminator
			// dropped.
			iOSPortName = new String(response, check_requestCommand.length, response.length - check_requestCommand.length - 1);
		}
		
		return iOSPortName;

	}

	private void loadSetting(boolean first) throws StarIOPortException {
		if (isOpened() != true) {
			throw new StarIOPortException("Do not open a port.");
		}
		
		// This pass only records capabilities and discards the values read, so names, auto-connect
		// and security staged by setters before apply() survive it.
		if (first == true) {
			checkPinCodeCapability();
			getDeviceName();
			get_iAPname();
			getBleDeviceName();
			getAutoConnectSetting();
			getSecurity();
			getPairingPermissionSetting();
		}
		else {
			// Here the printer's current values overwrite the staged fields. pinCode is left as it
			// is because it is never read back, and pairingPermission becomes true.
			checkPinCodeCapability();
			bluetoothDeviceName = getDeviceName();
			iOSPortName = get_iAPname();
			bleName = getBleDeviceName();
			autoConnect = getAutoConnectSetting();
			securityType = getSecurity();
			pairingPermission = getPairingPermissionSetting();
		}
		
		// Reached only when every query succeeded; if any of them throws, the flag stays false and
		// the next apply() repeats the whole pass.
		checkCapability = true;
		
		return;
	}

	private void setAutoConnectSetting(boolean autoConnect) throws StarIOPortException {

		// Layout: five command bytes, a little-endian length of 1 (0x01, 0x00) and one data byte,
		// which is 0x31 unless autoConnect is true.
		byte[] setting_puaseAnswerBack = new byte[] { 0x1b, 0x1c, 0x26, 0x53, 0x35, 0x01, 0x00, 0x31 };

		if (true == autoConnect) {
			setting_puaseAnswerBack[setting_puaseAnswerBack.length-1] = (byte) 0x30;
		}  
		
		port.writePort(setting_puaseAnswerBack, 0, setting_puaseAnswerBack.length);
		
		byte[] response = getWriteResponse(timeoutMillis);

		// Only the last received byte is inspected. 0x32 and 0x31 throw, and anything else, such
		// as 0x30, counts as success.
		if (response[response.length - 1] == (byte)0x32) {
			throw new StarIOPortException("Returned the non-supported response from printer.");
		}
		else if (response[response.length - 1] == (byte)0x31) {
			throw new StarIOPortException("Returned the error response from printer.");
		}
		
		return;		
	}

	private void setBleName(String name) throws StarIOPortException {
		ArrayList<byte[]> byteList = new ArrayList<byte[]>();

		// The length goes low byte first and counts characters. A 10-character name gives 0x0A,
		// 0x00, and 300 would give 0x2C, 0x01; the setters' 16-character cap keeps the high byte
		// 0.
		byte[] commandBytes = new byte[]{ 0x1b, 0x1c, 0x26, 0x53, 0x36, (byte)(name.length() % 256), (byte)(name.length() / 256) };
		byteList.add(commandBytes);
		byteList.add(name.getBytes());

		byte[] setting_BLEname = convertFromListByteArrayTobyteArray(byteList);

		port.writePort(setting_BLEname, 0, setting_BLEname.length);
		
		byte[] response = getWriteResponse(timeoutMillis);

		if (response[response.length - 1] == (byte)0x32) {
			throw new StarIOPortException("Returned the non-supported response from printer.");
		}
		else if (response[response.length - 1] == (byte)0x31) {
			throw new StarIOPortException("Returned the error response from printer.");
		}
		
		return;
	}
	
	private void setDeviceName(String deviceName) throws StarIOPortException {
		ArrayList<byte[]> byteList = new ArrayList<byte[]>();

		// Same header layout as setBleName, with 0x32 selecting the device name.
		byte[] commandBytes = new byte[]{ 0x1b, 0x1c, 0x26, 0x53, 0x32, (byte)(deviceName.length() % 256), (byte)(deviceName.length() / 256) };
		byteList.add(commandBytes);
		byteList.add(deviceName.getBytes());

		byte[] setting_deviceName = convertFromListByteArrayTobyteArray(byteList);

		port.writePort(setting_deviceName, 0, setting_deviceName.length);
		
		byte[] response = getWriteResponse(timeoutMillis);

		if (response[response.length - 1] == (byte)0x32) {
			throw new StarIOPortException("Returned the non-supported response from printer.");
		}
		else if (response[response.length - 1] == (byte)0x31) {
			throw new StarIOPortException("Returned the error response from printer.");
		}
		
		return;		
	}
	
	private void setNewPinCode(String pin) throws StarIOPortException {
		ArrayList<byte[]> byteList = new ArrayList<byte[]>();

		// Same header layout as setBleName, with 0x31 selecting the pin; setPinCode limits it to 4
		// to 16 characters.
		byte[] commandBytes = new byte[]{ 0x1b, 0x1c, 0x26, 0x53, 0x31, (byte)(pin.length() % 256) , (byte)(pin.length() / 256) };
		byteList.add(commandBytes);
		byteList.add(pin.getBytes());

		byte[] setting_PinCode = convertFromListByteArrayTobyteArray(byteList);

		port.writePort(setting_PinCode, 0, setting_PinCode.length);
		
		byte[] response = getWriteResponse(timeoutMillis);

		if (response[response.length - 1] == (byte)0x32) {
			throw new StarIOPortException("Returned the non-supported response from printer.");
		}
		else if (response[response.length - 1] == (byte)0x31) {
			throw new StarIOPortException("Returned the error response from printer.");
		}
		
		return;		
	}
	
	private void setPairingPermissionSetting() throws StarIOPortException {

		return;
	}

	private void setSecuritySetting(StarBluetoothSecurity scrLevel) throws StarIOPortException {
		byte[] setting_scrLevel = new byte[] { 0x1b, 0x1c, 0x26, 0x53, 0x33, 0x01, 0x00, 0x31 };

		if (StarBluetoothSecurity.PINCODE == scrLevel) {
			// Any level other than PINCODE, including DISABLE and null, sends the default 0x31.
			setting_scrLevel[setting_scrLevel.length-1] = (byte) 0x33;
		}
		
		port.writePort(setting_scrLevel, 0, setting_scrLevel.length);
		
		byte[] response = getWriteResponse(timeoutMillis);

		if (response[response.length - 1] == (byte)0x32) {
			throw new StarIOPortException("Returned the non-supported response from printer.");
		}
		else if (response[response.length - 1] == (byte)0x31) {
			throw new StarIOPortException("Returned the error response from printer.");
		}
		
		return;		
	}
	
	private void set_iAPname(String name) throws StarIOPortException {
		ArrayList<byte[]> byteList = new ArrayList<byte[]>();

		// Same header layout as setBleName, with 0x34 selecting the iAP name.
		byte[] commandBytes = new byte[]{ 0x1b, 0x1c, 0x26, 0x53, 0x34, (byte)(name.length() % 256), (byte)(name.length() / 256) };
		byteList.add(commandBytes);
		byteList.add(name.getBytes());

		byte[] setting_iAPname = convertFromListByteArrayTobyteArray(byteList);
		
		port.writePort(setting_iAPname, 0, setting_iAPname.length);
		
		byte[] response = getWriteResponse(timeoutMillis);

		if (response[response.length - 1] == (byte)0x32) {
			throw new StarIOPortException("Returned the non-supported response from printer.");
		}
		else if (response[response.length - 1] == (byte)0x31) {
			throw new StarIOPortException("Returned the error response from printer.");
		}
		
		return;		
	}
	
	private void writeSettingsToFlash() throws StarIOPortException {
		// Sent last by apply(). It is four bytes with no length field or data, and its status is
		// checked like the other writes.
		byte[] writeFlashCommand = new byte[] { 0x1b, 0x1c, 0x26, 0x57 };
		port.writePort(writeFlashCommand, 0, writeFlashCommand.length);

		byte[] response = getWriteResponse(timeoutMillis);
		
		if (response[response.length - 1] == (byte)0x32) {
			throw new StarIOPortException("Returned write non-supported response from printer.");
		}
		else if (response[response.length - 1] == (byte)0x31) {
			throw new StarIOPortException("Returned write error response from printer.");
		}
		
		return;
	}
	
	
	/***************************************************************************************/
	/*   Overrides                                                                         */
	/***************************************************************************************/
	@Override
	public void apply() throws StarIOPortException {

		if (isOpened() != true) {
			throw new StarIOPortException("Do not open a port.");
		}
		
		// Capabilities decide which writes are sent, so a manager that was never queried runs the
		// query pass first, without touching staged values.
		if (checkCapability == false) {
			loadSetting(true);
		}
		
		// Names and the pin are written only when supported and non-null.
		if ((deviceNameCapability == StarBluetoothSettingCapability.SUPPORT) && (bluetoothDeviceName != null)) {
			setDeviceName(bluetoothDeviceName);
		}
		if ((iAPNameCapability == StarBluetoothSettingCapability.SUPPORT) && (iOSPortName != null)) {
			set_iAPname(iOSPortName);
		}
		if ((bleNameCapability == StarBluetoothSettingCapability.SUPPORT) && (bleName != null)) {
			setBleName(bleName);
		}
		// Auto-connect and security are written whenever supported, using the current field
		// values. A manager that was never loaded and never set sends auto-connect off and
		// security DISABLE.
		if (autoConnectCapability == StarBluetoothSettingCapability.SUPPORT) {
			setAutoConnectSetting(autoConnect);
		}
		if (scrLevelCapability == StarBluetoothSettingCapability.SUPPORT) {
			setSecuritySetting(securityType);
		}
		if ((pinCodeCapability == StarBluetoothSettingCapability.SUPPORT) && (pinCode != null)) {
			setNewPinCode(pinCode);
		}
		
		// Always sent, even when every capability is NOSUPPORT. If any earlier write throws, this
		// step is never reached.
		writeSettingsToFlash();
	}

	@Override
	public void close() throws StarIOPortException {
		// Capabilities and staged values are kept, so after reopening, apply() reuses them without
		// querying again.
		StarIOPort.releasePort(port);
		port = null;
		opened = false;

		return;
	}

	@Override
	public boolean getAutoConnect() {
		return autoConnect;
	}

	@Override
	public StarBluetoothSettingCapability getAutoConnectCapability() {
		return autoConnectCapability;
	}

	@Override
	public String getBluetoothDeviceName() {
		return bluetoothDeviceName;
	}


	@Override
	public StarBluetoothSettingCapability getBluetoothDeviceNameCapability() {
		return deviceNameCapability;
	}


	@Override
	public StarDeviceType getDeviceType() {
		return devicetype;
	}


	@Override
	public boolean getPairingPermission() {
		return true;
	}


	@Override
	public StarBluetoothSettingCapability getPairingPermissionCapability() {
		return pairingPermissionCapability;
	}


	@Override
	public String getPinCode() {
		return pinCode;
	}


	@Override
	public StarBluetoothSettingCapability getPinCodeCapability() {
		return pinCodeCapability;
	}


	@Override
	public String getPortName() {
		return portName;
	}


	@Override
	public String getPortSettings() {
		return portSettings;
	}


	@Override
	public StarBluetoothSecurity getSecurityType() {
		return securityType;
	}


	@Override
	public StarBluetoothSettingCapability getSecurityTypeCapability() {
		return scrLevelCapability;
	}


	@Override
	public int getTimeoutMillis() {
		return timeoutMillis;
	}


	@Override
	public String getiOSPortName() {
		return iOSPortName;
	}


	@Override
	public StarBluetoothSettingCapability getiOSPortNameCapability() {
		return iAPNameCapability;
	}

	@Override
	public boolean isOpened() {
		return opened;
	}

	@Override
	public void loadSetting() throws StarIOPortException {
		loadSetting(false);
	}


	@Override
	public void open() throws StarIOPortException {
		// Calling open() on a manager that is already open does nothing and keeps the existing
		// port.
		if (isOpened() == false) {
			try {
				connectToPrinter(portName, portSettings);
				
				opened = true;
			}
			catch (StarIOPortException e) {
				// On failure the port is released and cleared, so isOpened() stays false and the
				// caller receives the original exception.
				StarIOPort.releasePort(port);
				port = null;
				opened = false;
				throw e;
			}
		}
		
		return;
	}


	@Override
	public void setAutoConnect(boolean autoConnect) {
		this.autoConnect = autoConnect;
		return;
	}


	@Override
	public void setBluetoothDeviceName(String bluetoothDeviceName) throws StarIOPortException {
		// Null clears both the classic and BLE name, so apply() then leaves both unchanged on the
		// printer.
		if (bluetoothDeviceName == null) {
			this.bluetoothDeviceName = bluetoothDeviceName;
			this.bleName = bluetoothDeviceName;
		}
		else {
			// Length is checked before characters. A valid name has 1 to 16 characters drawn from
			// letters, digits, space and the punctuation listed in the pattern.
			if (bluetoothDeviceName.length() < 1 || bluetoothDeviceName.length() > 16) {
				throw new StarIOPortException("Invalid bluetooth device name length. length = " + bluetoothDeviceName.length());
			}
			if (true == bluetoothDeviceName.toString().matches("^[0-9a-zA-Z;:!?#$%&,.@_\\-= \\\\/\\*\\+~\\^\\[\\{\\(\\]\\}\\)\\|]+$")) {
				// One value feeds both the device-name and the BLE-name writes in apply().
				this.bluetoothDeviceName = bluetoothDeviceName;
				this.bleName = bluetoothDeviceName;
			}
			else {
				throw new StarIOPortException("Invalid bluetooth device name characters.");
			}
		}

		return;
	}
	
	
	@Override
	public void setPairingPermission(boolean pairingPermission) {
		return;
	}


	@Override
	public void setPinCode(String pinCode) throws StarIOPortException {
		if (pinCode == null) {
			this.pinCode = pinCode;
		}
		else {
			// 4 to 16 characters, letters and digits only. "abc" fails on length before the
			// pattern runs, while "a1b2c" passes both checks.
			if (pinCode.length() < 4 || pinCode.length() > 16) {
				throw new StarIOPortException("Invalid pincode characters length. length = " + pinCode.length());
			}
			if (true == pinCode.toString().matches("^[0-9a-zA-Z]+$")) {
				this.pinCode = pinCode;
			}
			else {
				throw new StarIOPortException("Invalid pincode characters.");
			}
		}
		
		return;
	}


	@Override
	public void setSecurityType(StarBluetoothSecurity securityType) {
		// Not validated; a null type later makes apply() send the non-PINCODE byte 0x31 when
		// security is supported.
		this.securityType = securityType;
		return;
	}


	@Override
	public void setiOSPortName(String iOSPortName) throws StarIOPortException {
		// Same length and character rules as the device name, but this value is only written by
		// the iAP-name command in apply().
		if (iOSPortName == null) {
			this.iOSPortName = iOSPortName;
		}
		else {
			if (iOSPortName.length() < 1 || iOSPortName.length() > 16) {
				throw new StarIOPortException("Invalid iOS port name length. length = " + iOSPortName.length());
			}
			if (true == iOSPortName.toString().matches("^[0-9a-zA-Z;:!?#$%&,.@_\\-= \\\\/\\*\\+~\\^\\[\\{\\(\\]\\}\\)\\|]+$")) {
				this.iOSPortName = iOSPortName;
			}
			else {
				throw new StarIOPortException("Invalid iOS port name characters.");
			}
		}

		return;
	}
}
