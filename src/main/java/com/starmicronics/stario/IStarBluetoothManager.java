/*
 * Reads and writes a Star printer module's Bluetooth settings through one port. open and close
 * bracket the session, and isOpened reports it. The port name, port settings and timeout describe
 * that connection. Each setting has a capability getter beside it, so callers can check a setting
 * before they change it.
 */
package com.starmicronics.stario;

import com.starmicronics.stario.StarBluetoothManager.StarBluetoothSecurity;
import com.starmicronics.stario.StarBluetoothManager.StarBluetoothSettingCapability;
import com.starmicronics.stario.StarBluetoothManager.StarDeviceType;

/**
 * The Bluetooth settings of a Star printer, read with loadSetting() and written with apply();
 * StandardBluetoothManager and ConnectBlueBluetoothManager implement it for the two modules.
 */
public interface IStarBluetoothManager {
	/**
	 * Capability getters cover auto-connect, device name, pairing permission, PIN code, security
	 * type and iOS port name.
	 */
	StarBluetoothSecurity getSecurityType();
	StarBluetoothSettingCapability getAutoConnectCapability();
	StarBluetoothSettingCapability getBluetoothDeviceNameCapability();
	StarBluetoothSettingCapability getPairingPermissionCapability();
	StarBluetoothSettingCapability getPinCodeCapability();
	StarBluetoothSettingCapability getSecurityTypeCapability();
	StarBluetoothSettingCapability getiOSPortNameCapability();
	StarDeviceType getDeviceType();
	String getBluetoothDeviceName();
	String getPinCode();
	String getPortName();
	String getPortSettings();
	String getiOSPortName();
	boolean getAutoConnect();
	boolean getPairingPermission();
	boolean isOpened();
	int getTimeoutMillis();
	void apply() throws StarIOPortException;
	void close() throws StarIOPortException;
	void loadSetting() throws StarIOPortException;
	void open() throws StarIOPortException;
	/**
	 * Of the setters, only those taking a String declare StarIOPortException; the boolean and
	 * security-type setters do not.
	 */
	void setAutoConnect(boolean autoConnect);
	void setBluetoothDeviceName(String bluetoothDeviceName) throws StarIOPortException;
	void setPairingPermission(boolean pairingPermission);
	void setPinCode(String pinCode) throws StarIOPortException;
	void setSecurityType(StarBluetoothSecurity securityType);
	void setiOSPortName(String iOSPortName) throws StarIOPortException;
}
