/*
 * Drives a receipt printer through an Injection bridge by building byte command sequences and
 * turning the bridge's raw results into the status codes inherited through PrinterApiContext. Most
 * command methods follow one path: build the bytes, return Error_Not_Open unless the static
 * mOpened flag is set, write through the bridge, then map a positive write count to Sucess_OK,
 * zero or less to Sucess_Fail and a thrown exception to Sucess_Error. open() must succeed before
 * any checked command can be sent, since only it sets mOpened. Barcode and image methods validate
 * their input locally before writing, and printBarcode reads the bar width that setBarcodeWidth
 * last stored. Image bytes are produced by StarBitmap at a 384-dot width.
 */
package com.galvofen.pt100.printer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.deviceApi.Injection;

import java.io.File;

/**
 * One instance holds the bridge and the last bar width and left margin it set, while the open flag
 * is static and so is shared by every instance.
 */
public class PrinterManage implements PrinterApiContext {

	private static final String Version = "SDK version 1.1.1";
	/**
	 * Created when the class loads; getInstance hands this object back.
	 */
	private static PrinterManage pm = new PrinterManage();
	/**
	 * Static and public, so one open() or close() changes it for all instances; every command
	 * method except initPrinter, sendAndReceiveCommand and printDownLoadNVImage returns
	 * Error_Not_Open while it is false.
	 */
	public static boolean mOpened = false;
	private static String TagName = "PrinterManager";
	private Injection injection = new Injection();
	/**
	 * bcrWidth starts at 3 and changes only when setBarcodeWidth succeeds; printBarcode uses it to
	 * cap data length for CODE39, ITF, CODABAR, CODE93 and CODE128. leftPosition records the last
	 * margin accepted by setLeftMargin.
	 */
	private int bcrWidth = 3, leftPosition = 0;

	/**
	 * Being an instance method, it needs an object already in hand, and it returns the one held in
	 * pm, which need not be this.
	 */
	public PrinterManage getInstance() {
		return pm;
	}

	/**
	 * Sends the whole array; the variant below passes an explicit count. Callers treat the
	 * returned value as success only when it is positive.
	 */
	private int prnWrite(byte[] buff) {
		return injection.LocalPrnWrite(buff);
	}

	private int prnWriteLength(byte[] buff, int length) {
		return injection.LocalPrnWriteLength(buff, length);
	}

	private void prnRead(byte[] buff, int length, int waittime) {
		injection.LocalPrnRead(buff, length, waittime);
	}

	/**
	 * Success here is a nonzero result from the bridge's open call on the fixed device path, the
	 * reverse of close(), which expects zero. mOpened is set only on success; an exception is
	 * logged, leaves the flag unchanged and returns Sucess_Error.
	 */
	public int open() {
		int ret = Sucess_Error;
		try{
			if(injection.LocalPrnOpen("/dev/usb/lp0") != 0){
				ret = Sucess_OK;
				mOpened = true;
			}else{
				ret = Sucess_Fail;
			}
		}catch (Exception e) {
			Log.d(TagName, "open " + e.getMessage());
		}
		return ret;
	}

	public int close() {
		int ret = Sucess_Error;
		try{
			// Zero from the bridge means closed, and only then is mOpened cleared, so after a
			// failed close commands are still let through.
			if(injection.LocalPrnClose() == 0){
				ret = Sucess_OK;
				mOpened = false;
			}else{
				ret = Sucess_Fail;
			}
		}catch (Exception e) {
			Log.d(TagName, "close " + e.getMessage());
		}
		return ret;
	}

	/**
	 * Unlike the write-based commands, the bridge's feed call reports success as 0, so any other
	 * value becomes Sucess_Fail. An exception is logged and the preset Sucess_Error returned.
	 */
	public int feedLines(int lines) {
		int ret = Sucess_Error;
		if (!mOpened) {
			ret = Error_Not_Open;
		} else {
			try {
				ret = injection.LocalFeedLines(lines);
				if (ret == 0) {
					ret = Sucess_OK;
				} else {
					ret = Sucess_Fail;
				}
			} catch (Exception e) {
				Log.d(TagName, "setLinespace " + e.getMessage());
			}
		}
		return ret;
	}

	/**
	 * The caller's length goes straight to the bridge with the array; a positive result means the
	 * data went out.
	 */
	public int printData(byte[] data, int length) {
		int ret = Sucess_Error;
		if (!mOpened) {
			ret = Error_Not_Open;
		} else {
			try {
				ret = injection.LocalPortPrintData(data, length);
				if(ret > 0){
					ret = Sucess_OK;
				}else{
					ret = Sucess_Fail;
				}
			} catch (Exception e) {
				Log.d(TagName, "setLinespace " + e.getMessage());
			}
		}
		return ret;
	}

	/**
	 * Encodes the text with the platform's default charset before anything else, so a null string
	 * throws before the open check. Results map as in the byte-array overload.
	 */
	public int printData(String sData){
		byte[] data = sData.getBytes();
		int length = data.length;
		int ret = Sucess_Error;
		if (!mOpened) {
			ret = Error_Not_Open;
		} else {
			try {
				ret = injection.LocalPortPrintData(data, length);
				if(ret > 0){
					ret = Sucess_OK;
				}else{
					ret = Sucess_Fail;
				}
			} catch (Exception e) {
				Log.d(TagName, "setLinespace " + e.getMessage());
			}
		}
		return ret;
	}
	
	/**
	 * Passes straight through to the bridge with no open check and no result mapping; the raw
	 * value is returned.
	 */
	public int sendAndReceiveCommand(byte[] cmd, int cmdlen, byte[] response){
		return injection.LocalPortSendAndReceiveCommand(cmd, cmdlen, response);
	}
	
	/**
	 * Resets the bridge's port state, then writes ESC @ (0x1b 0x40). It does not consult mOpened
	 * and has no try block, so bridge exceptions reach the caller; a write of zero or fewer bytes
	 * yields Sucess_Error rather than Sucess_Fail.
	 */
	public int initPrinter() {
		injection.LocalPortInitPrinter();
		byte[] data = { 0x1b, 0x40 };
		int ret = injection.LocalPrnWriteLength(data, data.length);
		if(ret <= 0) return Sucess_Error;
		return Sucess_OK;
	}

	public int setLinespace(int linespace) {
		int ret = 0;
		// The cast keeps only the low 8 bits, so a linespace of 300 is sent as 44.
		byte[] data = { 0x1b, 0x33, (byte) linespace };
		if (!mOpened) {
			ret = Error_Not_Open;
		} else {
			try {
				ret = injection.LocalPrnWriteLength(data, data.length);
				if (ret > 0) {
					ret = Sucess_OK;
				} else {
					ret = Sucess_Fail;
				}
			} catch (Exception e) {
				Log.d(TagName, "setLinespace " + e.getMessage());
				ret = Sucess_Error;
			}
		}
		return ret;
	}

	public int setDefaultLinespace() {
		int ret = 0;
		// ESC followed by 0x32 with no parameter byte; results map as in setLinespace.
		byte[] data = { 0x1b, 0x32 };
		if (!mOpened) {
			ret = Error_Not_Open;
		} else {
			try {
				ret = injection.LocalPrnWriteLength(data, data.length);
				if (ret > 0) {
					ret = Sucess_OK;
				} else {
					ret = Sucess_Fail;
				}
			} catch (Exception e) {
				Log.d(TagName, "setDefaultLinespace " + e.getMessage());
				ret = Sucess_Error;
			}
		}
		return ret;
	}

	public int getStatus() {
		int ret = 0;
		if (!mOpened) {
			ret = Error_Not_Open;
		} else {
			try {
				// a positive value is the printer status itself
				ret = injection.LocalPortPrnGetStatus();
				// Zero and negative bridge values both become Sucess_Fail, so a caller cannot tell
				// them apart.
				if (ret <= 0) {
					ret = Sucess_Fail;
				}
			} catch (Exception e) {
				Log.d(TagName, "getStatus " + e.getMessage());
				ret = Sucess_Error;
			}
		}
		return ret;
	}

	public int setActivatePanel(int index) {
		int ret = 0;
		// Four bytes: ESC, two fixed bytes, then the panel index truncated to 8 bits.
		byte[] data = { 0x1b, 0x63, 0x35, (byte) index };
		if (!mOpened) {
			ret = Error_Not_Open;
		} else {
			try {
				ret = prnWrite(data);
				if (ret > 0) {
					ret = Sucess_OK;
				} else {
					ret = Sucess_Fail;
				}
			} catch (Exception e) {
				Log.d(TagName, "setActivatePanel " + e.getMessage());
				ret = Sucess_Error;
			}
		}
		return ret;
	}

	public int setCharacterCode(int codePage) {
		int ret = 0;
		byte[] data = { 0x1b, 0x74, (byte) codePage };
		if (!mOpened) {
			ret = Error_Not_Open;
		} else {
			try {
				ret = prnWrite(data);
				if (ret > 0) {
					ret = Sucess_OK;
				} else {
					ret = Sucess_Fail;
				}
			} catch (Exception e) {
				Log.d(TagName, "setCharacterCode " + e.getMessage());
				ret = Sucess_Error;
			}
		}
		return ret;
	}

	public int horizontalTab() {
		int ret = 0;
		byte[] data = { 0x09 };
		if (!mOpened) {
			ret = Error_Not_Open;
		} else {
			try {
				ret = prnWrite(data);
				if (ret > 0) {
					ret = Sucess_OK;
				} else {
					ret = Sucess_Fail;
				}
			} catch (Exception e) {
				Log.d(TagName, "setCharacterCode " + e.getMessage());
				ret = Sucess_Error;
			}
		}
		return ret;
	}

	/**
	 * The mode byte is sent exactly as given, so the caller chooses every bit of it.
	 */
	public int setPrintMode(byte mode) {
		int ret = 0;
		byte[] data = { 0x1b, 0x21, mode };
		if (!mOpened) {
			ret = Error_Not_Open;
		} else {
			try {
				ret = prnWrite(data);
				if (ret > 0) {
					ret = Sucess_OK;
				} else {
					ret = Sucess_Fail;
				}
			} catch (Exception e) {
				Log.d(TagName, "setPrintMode " + e.getMessage());
				ret = Sucess_Error;
			}
		}
		return ret;
	}

	public int setChinesePrintMode(byte mode) {
		int ret = 0;
		// Same layout as setPrintMode but with the FS (0x1c) prefix in place of ESC.
		byte[] data = { 0x1c, 0x21, mode };
		if (!mOpened) {
			ret = Error_Not_Open;
		} else {
			try {
				ret = prnWrite(data);
				if (ret > 0) {
					ret = Sucess_OK;
				} else {
					ret = Sucess_Fail;
				}
			} catch (Exception e) {
				Log.d(TagName, "setChinesePrintMode " + e.getMessage());
				ret = Sucess_Error;
			}
		}
		return ret;
	}

	public int setChinesePrint() {
		int ret = 0;
		byte[] data = { 0x1c, 0x26 };
		if (!mOpened) {
			ret = Error_Not_Open;
		} else {
			try {
				ret = prnWrite(data);
				if (ret > 0) {
					ret = Sucess_OK;
				} else {
					ret = Sucess_Fail;
				}
			} catch (Exception e) {
				Log.d(TagName, "setChinesePrint " + e.getMessage());
				ret = Sucess_Error;
			}
		}
		return ret;
	}

	public int cancelChinesePrint() {
		int ret = 0;
		byte[] data = { 0x1c, 0x2e };
		if (!mOpened) {
			ret = Error_Not_Open;
		} else {
			try {
				ret = prnWrite(data);
				if (ret > 0) {
					ret = Sucess_OK;
				} else {
					ret = Sucess_Fail;
				}
			} catch (Exception e) {
				Log.d(TagName, "cancelChinesePrint " + e.getMessage());
				ret = Sucess_Error;
			}
		}
		return ret;
	}

	public int setHorizontalAnchorPoints(byte[] data) {
		int ret = 0;
		// Two prefix bytes, the caller's bytes, then one extra byte that Java leaves at 0, so {8,
		// 16} goes out as 1b 44 08 10 00. The copy runs before the open check, so a null array
		// throws even when the printer is closed.
		byte[] mode = new byte[data.length + 3];
		mode[0] = 0x1b;
		mode[1] = 0x44;
		for (int i = 0; i < data.length; i++) {
			mode[i + 2] = data[i];
		}
		if (!mOpened) {
			ret = Error_Not_Open;
		} else {
			try {
				ret = prnWrite(mode);
				if (ret > 0) {
					ret = Sucess_OK;
				} else {
					ret = Sucess_Fail;
				}
			} catch (Exception e) {
				Log.d(TagName, "setHorizontalAnchorPoints " + e.getMessage());
				ret = Sucess_Error;
			}
		}
		return ret;
	}

	public int setBarcodeHeight(int height) {
		int ret = 0;
		byte[] data = { 0x1d, 0x68, (byte) height };
		if (!mOpened) {
			ret = Error_Not_Open;
		} else {
			try {
				ret = prnWrite(data);
				if (ret > 0) {
					ret = Sucess_OK;
				} else {
					ret = Sucess_Fail;
				}
			} catch (Exception e) {
				Log.d(TagName, "setBcrHeight " + e.getMessage());
				ret = Sucess_Error;
			}
		}
		return ret;
	}

	/**
	 * bcrWidth is updated only after a positive write, so a failed call keeps the earlier length
	 * limits in force; the int is stored as given although the printer receives only its low 8
	 * bits.
	 */
	public int setBarcodeWidth(int width) {
		int ret = 0;
		byte[] data = { 0x1d, 0x77, (byte) width };
		if (!mOpened) {
			ret = Error_Not_Open;
		} else {
			try {
				ret = prnWrite(data);
				if (ret > 0) {
					ret = Sucess_OK;
					bcrWidth = width;
				} else {
					ret = Sucess_Fail;
				}
			} catch (Exception e) {
				Log.d(TagName, "setBcrHeight " + e.getMessage());
				ret = Sucess_Error;
			}
		}
		return ret;
	}

	public int setHRI(int mode) {
		int ret = 0;
		byte[] data = { 0x1d, 0x48, (byte) mode };
		if (!mOpened) {
			ret = Error_Not_Open;
		} else {
			try {
				ret = prnWrite(data);
				if (ret > 0) {
					ret = Sucess_OK;
				} else {
					ret = Sucess_Fail;
				}
			} catch (Exception e) {
				Log.d(TagName, "setBcrHeight " + e.getMessage());
				ret = Sucess_Error;
			}
		}
		return ret;
	}

	/**
	 * Computes a modulo-10 check digit over every element but the last and compares it with the
	 * last. Each element must be an ASCII digit; callers here check that first and pass only 8, 12
	 * or 13 elements. An empty array throws ArrayIndexOutOfBoundsException.
	 */
	public boolean odd_evenCheack(byte[] oealData) {
		int nBitCountMAX = oealData.length;// 数组长度
		int n = 0, nOddNum = 0, nEvenNum = 0;// oddNum奇数位的和，evenNum偶数位的和
		byte nCheckCode;
		boolean bCheckCode = true;
		// Weights are anchored to the check digit: the digit just before it always gets weight 3.
		// With an odd length that digit sits at an odd index, with an even length at an even one,
		// hence two loops that swap which sum each index feeds.
		if (nBitCountMAX % 2 == 1) {
			for (n = 0; n < nBitCountMAX - 1; n++) {
				if (n % 2 == 0) {
					nEvenNum += oealData[n] - '0';
				} else {
					nOddNum += oealData[n] - '0';
				}
			}
		} else {
			for (n = 0; n < nBitCountMAX - 1; n++) {
				if (n % 2 == 0) {
					nOddNum += oealData[n] - '0';
				} else {
					nEvenNum += oealData[n] - '0';
				}
			}
		}
		// Example with 4006381333931: the weight-1 digits sum to 20 and the weight-3 digits to 23,
		// so n = 20 + 69 = 89, the check is 10 - 9 = 1, and it matches the last digit.
		n = nEvenNum + 3 * nOddNum;
		if (n % 10 == 0) {
			nCheckCode = 0;
		} else {
			nCheckCode = (byte) (10 - (n % 10));
		}
		// 校验位验证
		if (nCheckCode != oealData[oealData.length - 1] - '0') {
			bCheckCode = false;
		}
		return bCheckCode;
	}

	/**
	 * Validates data per type, then builds one of three command layouts and writes it. Type is a
	 * number 0 to 6 or a letter 'A' to 'I'; any other value returns Error_Barcode_Data_Error
	 * before any write. Each validation failure returns at once with its own code.
	 */
	public int printBarcode(int type, byte[] data) {
		int ret = 0;
		if (!mOpened) {
			ret = Error_Not_Open;
		} else {
			switch (type) {
			case 0x00:// UPC-A
			case 'A':
				// Eleven digits are sent without a local check; with twelve the last digit is
				// verified by odd_evenCheack.
				if (data.length == 11 || data.length == 12) {
					for (int j = 0; j < data.length; j++) {
						if (data[j] <= '9' && data[j] >= '0') {
						} else {
							return Error_Barcode_Data_Error;
						}
					}
					if (data.length == 12) {
						if (!odd_evenCheack(data)) {
							return Error_Barcode_Check_Error;
						}
					}
				} else {
					return Error_Barcode_Length_Out;
				}
				break;
			case 0x01:// UPC-E
			case 'B':
				if (data.length == 11 || data.length == 12) {
					// The first digit must be '0', and checkFormat then needs one of its zero
					// patterns; both run only on 11- or 12-digit input, which keeps checkFormat's
					// indexes, up to 10, in range.
					if (data[0] != '0') {
						return Error_Upce_System_code;
					}
					for (int j = 0; j < data.length; j++) {
						if (data[j] <= '9' && data[j] >= '0') {
						} else {
							return Error_Barcode_Data_Error;
						}
					}
					if (data.length == 12) {
						if (!odd_evenCheack(data)) {
							return Error_Barcode_Check_Error;
						}
					}
					if (!checkFormat(data))
						return Error_Upce_format;
				} else {
					return Error_Barcode_Length_Out;
				}
				break;
			case 0x02:// JAN13(EAN13)
			case 'C':
				if (data.length == 12 || data.length == 13) {
					for (int j = 0; j < data.length; j++) {
						if (data[j] <= '9' && data[j] >= '0') {
						} else {
							return Error_Barcode_Data_Error;
						}
					}
					if (data.length == 13) {
						if (!odd_evenCheack(data)) {
							return Error_Barcode_Check_Error;
						}
					}
				} else {
					return Error_Barcode_Length_Out;
				}
				break;
			case 0x03:// JAN8(EAN8)
			case 'D':
				if (data.length == 7 || data.length == 8) {
					for (int j = 0; j < data.length; j++) {
						if (data[j] <= '9' && data[j] >= '0') {
						} else {
							return Error_Barcode_Data_Error;
						}
					}
					if (data.length == 8) {
						if (!odd_evenCheack(data)) {
							return Error_Barcode_Check_Error;
						}
					}
				} else {
					return Error_Barcode_Length_Out;
				}
				break;
			case 0x04:// CODE39
			case 'E':
				if (data.length < 1) {
					return Error_Barcode_Length_Out;
				} else {
					for (int j = 0; j < data.length; j++) {
						// The range '-' to '9' admits '-', '.', '/' and the digits; uppercase
						// letters, space, '$', '%' and '+' are the only other characters accepted.
						if ((data[j] <= '9' && data[j] >= '-')
								|| (data[j] <= 'Z' && data[j] >= 'A')
								|| data[j] == ' ' || data[j] == '$'
								|| data[j] == '%' || data[j] == '+') {
						} else {
							return Error_Barcode_Data_Error;
						}
					}
					// Wider bars allow fewer characters: with bcrWidth 2, 3 or 4 the limits are
					// 11, 6 and 4, and any other width sets no limit. The later types follow the
					// same pattern with their own numbers.
					if (bcrWidth == 2) {
						if (data.length > 11) {
							return Barcode_Content_Overflow;
						}
					} else if (bcrWidth == 3) {
						if (data.length > 6) {
							return Barcode_Content_Overflow;
						}
					} else if (bcrWidth == 4) {
						if (data.length > 4) {
							return Barcode_Content_Overflow;
						}
					}
				}
				break;
			case 0x05:// ITF
			case 'F':
				// ITF needs a nonzero even count of digits; at the default width 3, 14 digits pass
				// and 16 overflow.
				if (data.length < 2 || data.length % 2 != 0) {
					return Error_Barcode_Length_Out;
				} else {
					for (int j = 0; j < data.length; j++) {
						if (data[j] <= '9' && data[j] >= '0') {
						} else {
							return Error_Barcode_Data_Error;
						}
					}
					if (bcrWidth == 2) {
						if (data.length > 22) {
							return Barcode_Content_Overflow;
						}
					} else if (bcrWidth == 3) {
						if (data.length > 14) {
							return Barcode_Content_Overflow;
						}
					} else if (bcrWidth == 4) {
						if (data.length > 10) {
							return Barcode_Content_Overflow;
						}
					}
				}
				break;
			case 0x06:// CODABAR(NW-7)
			case 'G':
				if (data.length < 1) {
					return Error_Barcode_Length_Out;
				} else {
					for (int j = 0; j < data.length; j++) {
						// The range '-' to ':' covers '-', '.', '/', the digits and ':'; with 'A'
						// to 'D', '$' and '+' this is the whole accepted set.
						if ((data[j] <= ':' && data[j] >= '-')
								|| (data[j] <= 'D' && data[j] >= 'A')
								|| data[j] == '$' || data[j] == '+') {
						} else {
							return Error_Barcode_Data_Error;
						}
					}
					// Beyond the character set, the first and last characters must each be one of
					// 'A' to 'D'.
					if (data[0] > 'D' || data[0] < 'A')
						return Error_Codabar_Start_Bit;
					if (data[data.length - 1] > 'D'
							|| data[data.length - 1] < 'A') {
						return Error_Codabar_End_Bit;
					}
					if (bcrWidth == 2) {
						if (data.length > 17) {
							return Barcode_Content_Overflow;
						}
					} else if (bcrWidth == 3) {
						if (data.length > 11) {
							return Barcode_Content_Overflow;
						}
					} else if (bcrWidth == 4) {
						if (data.length > 8) {
							return Barcode_Content_Overflow;
						}
					}
				}
				break;
			case 'H':// CODE93
				if (data.length < 1 || data.length > 255) {
					return Error_Barcode_Length_Out;
				} else {
					for (int j = 0; j < data.length; j++) {
						// Java bytes are signed, so this test rejects exactly the bytes 0x80 and
						// above, which read as negative.
						if (data[j] <= 0x7f && data[j] >= 0x00) {
						} else {
							return Error_Barcode_Data_Error;
						}
					}
					if (bcrWidth == 2) {
						if (data.length > 17) {
							return Barcode_Content_Overflow;
						}
					} else if (bcrWidth == 3) {
						if (data.length > 10) {
							return Barcode_Content_Overflow;
						}
					} else if (bcrWidth == 4) {
						if (data.length > 6) {
							return Barcode_Content_Overflow;
						}
					}
				}
				break;
			case 'I':// CODE128
				if (data.length < 1 || data.length > 255) {
					return Error_Barcode_Length_Out;
				} else {
					for (int j = 0; j < data.length; j++) {
						if (data[j] <= 0x7f && data[j] >= 0x00) {
						} else {
							return Error_Barcode_Data_Error;
						}
					}
					if (bcrWidth == 2) {
						if (data.length > 25) {
							return Barcode_Content_Overflow;
						}
					} else if (bcrWidth == 3) {
						if (data.length > 15) {
							return Barcode_Content_Overflow;
						}
					} else if (bcrWidth == 4) {
						if (data.length > 10) {
							return Barcode_Content_Overflow;
						}
					}
					break;
				}
			default:
				return Error_Barcode_Data_Error;
			}
			// mode serves types 0 to 6 and the letters other than 'I'; mode_cache serves 'I' and
			// is sized at three bytes per input character, because each character adds at most one
			// switch pair plus one byte.
			byte[] mode = new byte[data.length + 4];
			byte[] mode_cache = new byte[data.length * 3 + 4];
			int CodeLength = 4;
			// Numeric types use a terminated form: 1d 6b, the type, the data, then a 0 byte. Only
			// 0 to 6 arrive here, since the switch rejects 7 and 8.
			if (type <= 8 && type >= 0) {
				mode[0] = 0x1d;
				mode[1] = 0x6b;
				mode[2] = (byte) type;
				for (int i = 0; i < data.length; i++) {
					mode[i + 3] = data[i];
				}
				mode[data.length + 3] = 0x00;

			} else if (type >= 'A' && type <= 'K' && type != 'I') {
				mode[0] = 0x1d;
				mode[1] = 0x6b;
				mode[2] = (byte) type;
				// Letter types other than 'I' carry a length byte after the type instead of a
				// terminator; the cast keeps only the low 8 bits of data.length.
				mode[3] = (byte) data.length;
				for (int i = 0; i < data.length; i++) {
					mode[i + 4] = data[i];
				}
			} else if (type == 'I') {
				// DataLength counts bytes after the length byte and CodeLength is the write
				// position after the 4-byte header, so they stay 4 apart. codetable holds a marker
				// for the set last switched to, so a switch pair is emitted only on a change.
				int DataLength = 0;
				int codetable = 0;
				mode_cache[0] = 0x1d;
				mode_cache[1] = 0x6b;
				mode_cache[2] = (byte) type;
				mode_cache[3] = (byte) DataLength;

				// digit pairs are packed in code set C ("{C"), everything else goes in code set B ("{B")
				for (int i = 0; i < data.length; i++) {
					// Example for "12A": '1' and '2' form a pair, so '{' 'C' and the byte 12 are
					// written and i skips '2'; 'A' then needs set B, giving '{' 'B' 'A'.
					// DataLength is 6, CodeLength 10, and the bytes sent are 1d 6b 49 06 7b 43 0c
					// 7b 42 41.
					if (data[i] <= '9' && data[i] >= '0') {
						if (data[i] >= '0' && data[i] <= '9') {
							if (i + 1 < data.length) {
								if (data[i + 1] >= '0' && data[i + 1] <= '9') {
									if (codetable != 0x2b) {
										codetable = 0x2b;
										mode_cache[CodeLength++] = 0x7b;
										mode_cache[CodeLength++] = 0x43;
										mode_cache[CodeLength++] = (byte) ((data[i] - 48)
												* 10 + (data[i + 1] - 48));
										DataLength += 3;
										i++;
									} else {
										mode_cache[CodeLength++] = (byte) ((data[i] - 48)
												* 10 + (data[i + 1] - 48));
										DataLength += 1;
										i++;
									}
								} else {
									// A digit whose neighbour is not a digit cannot form a pair
									// and goes out as its ASCII code in set B.
									if (codetable != 0x2a) {
										codetable = 0x2a;
										mode_cache[CodeLength++] = 0x7b;
										mode_cache[CodeLength++] = 0x42;
										mode_cache[CodeLength++] = data[i];
										DataLength += 3;
									} else {
										mode_cache[CodeLength++] = data[i];
										DataLength += 1;
									}
								}
							} else {
								// A trailing unpaired digit takes the same route, so an odd-length
								// digit run ends with one set-B character.
								if (codetable != 0x2a) {
									codetable = 0x2a;
									mode_cache[CodeLength++] = 0x7b;
									mode_cache[CodeLength++] = 0x42;
									mode_cache[CodeLength++] = data[i];
									DataLength += 3;
								} else {
									mode_cache[CodeLength++] = data[i];
									DataLength += 1;
								}
							}
						}

					} else {
						if (codetable != 0x2a) {
							codetable = 0x2a;
							mode_cache[CodeLength++] = 0x7b;
							mode_cache[CodeLength++] = 0x42;
							mode_cache[CodeLength++] = data[i];
							DataLength += 3;
						} else {
							mode_cache[CodeLength++] = data[i];
							DataLength += 1;
						}
					}
				}
				// The length byte is filled in only after packing, because code-set switches make
				// it differ from data.length. Packed data that does not fit in it is too long.
				if (DataLength > 255) {
					return Barcode_Content_Overflow;
				}
				// Example: "123" packs as '{' 'C' 12 '{' 'B' '3', so the length byte is 6 although
				// three characters were given.
				mode_cache[3] = (byte) DataLength;
			}
			try {
				// Only the first CodeLength bytes of the buffer are sent.
				if (type == 'I') {
					// Copies that prefix out so the write length matches the packed size.
					byte[] code = new byte[CodeLength];
					for (int k = 0; k < CodeLength; k++) {
						code[k] = mode_cache[k];
					}
					ret = prnWriteLength(code, CodeLength);
				} else {
					// Builds a log line of the signed byte values, each preceded by a space.
					String mt = "";
					for (int i = 0; i < mode.length; i++) {
						mt = mt + " " + mode[i];
					}
					Log.d("printer", mode.toString() + "  " + mt);
					ret = prnWrite(mode);
				}
				if (ret > 0) {
					ret = Sucess_OK;
				} else {
					ret = Sucess_Fail;
				}
			} catch (Exception e) {
				Log.d(TagName, "printBarcode " + e.getMessage());
				ret = Sucess_Error;
			}
		}
		return ret;
	}

	/**
	 * Expects at least 11 elements; printBarcode calls it only after confirming 11 or 12 digits
	 * with '0' first. Returns true when element 3 is '0', '1' or '2' with elements 4 to 7 all '0',
	 * or elements 4 to 8 are '0', or elements 5 to 9 are '0', or elements 6 to 9 are '0' with
	 * element 10 from '5' to '9'.
	 */
	private boolean checkFormat(byte[] UPCE) {
		if ((UPCE[3] == '0') && (UPCE[4] == '0') && (UPCE[5] == '0')
				&& (UPCE[6] == '0') && (UPCE[7] == '0')) {
			return true;
		} else if ((UPCE[3] == '1') && (UPCE[4] == '0') && (UPCE[5] == '0')
				&& (UPCE[6] == '0') && (UPCE[7] == '0')) {
			return true;
		} else if ((UPCE[3] == '2') && (UPCE[4] == '0') && (UPCE[5] == '0')
				&& (UPCE[6] == '0') && (UPCE[7] == '0')) {
			return true;
		} else if ((UPCE[4] == '0') && (UPCE[5] == '0') && (UPCE[6] == '0')
				&& (UPCE[7] == '0') && (UPCE[8] == '0')) {
			return true;
		} else if ((UPCE[5] == '0') && (UPCE[6] == '0') && (UPCE[7] == '0')
				&& (UPCE[8] == '0') && (UPCE[9] == '0')) {
			return true;
		} else if ((UPCE[6] == '0') && (UPCE[7] == '0') && (UPCE[8] == '0')
				&& (UPCE[9] == '0')
				&& ((UPCE[10] == '5') || (UPCE[10] == '6')
						|| (UPCE[10] == '7') || (UPCE[10] == '8') || (UPCE[10] == '9'))) {
			return true;
		} else {
			return false;
		}
	}

	public int setWhitePrint(int pos) {
		int ret = 0;
		// GS, 0x42 and pos truncated to one byte.
		byte[] data = { 0x1d, 0x42, (byte) pos };
		if (!mOpened) {
			ret = Error_Not_Open;
		} else {
			try {
				ret = prnWrite(data);
				if (ret > 0) {
					ret = Sucess_OK;
				} else {
					ret = Sucess_Fail;
				}
			} catch (Exception e) {
				Log.d(TagName, "SetWhitePrint " + e.getMessage());
				ret = Sucess_Error;
			}
		}
		return ret;
	}

	public int setLeftMargin(int pos) {
		int ret = 0;
		byte[] data = new byte[4];
		data[0] = 0x1d;
		data[1] = 0x4c;
		// The position is split into low byte then high byte, so 300 becomes 44 and 1.
		// leftPosition is recorded only after a positive write.
		data[3] = (byte) (pos / 256);
		data[2] = (byte) (pos & 0xff);
		if (!mOpened) {
			ret = Error_Not_Open;
		} else {
			try {
				ret = prnWrite(data);
				if (ret > 0) {
					ret = Sucess_OK;
					leftPosition = pos;
				} else {
					ret = Sucess_Fail;
				}
			} catch (Exception e) {
				Log.d(TagName, "SetPrintZonePositon " + e.getMessage());
				ret = Sucess_Error;
			}
		}
		return ret;
	}

	public int setPrintAreaWidth(int width) {
		int ret = 0, w = width;
		byte[] data = new byte[4];
		data[0] = 0x1d;
		data[1] = 0x57;
		// The high byte is width / 256. For positive widths the loop leaves the low byte as width
		// mod 256, because a multiple of 256 stops at 256 and the byte cast turns that into 0: 384
		// gives 128 and 1, 512 gives 0 and 2.
		data[3] = (byte) (w / 256);
		while (w > 256) {
			w = w - 256;
		}
		data[2] = (byte) w;
		if (!mOpened) {
			ret = Error_Not_Open;
		} else {
			try {
				ret = prnWrite(data);
				if (ret > 0) {
					ret = Sucess_OK;
				} else {
					ret = Sucess_Fail;
				}
			} catch (Exception e) {
				Log.d(TagName, "setPrintZoneWidth " + e.getMessage());
				ret = Sucess_Error;
			}
		}
		return ret;
	}

	/**
	 * Checks that the file exists before decoding. Sucess_Error is preset so that a failed decode,
	 * where decodeFile yields null and getWidth throws, returns it from the catch below without
	 * logging.
	 */
	public int printImage(String path, int index) {
		int ret = 0;
		if (!mOpened) {
			ret = Error_Not_Open;
		} else {
			File sfile = new File(path);
			if(!sfile.exists()){
				ret = Error_File_NOTExist;
			}else{
				ret = Sucess_Error;
				try {
					Bitmap bitmap = BitmapFactory.decodeFile(path);
					int width = bitmap.getWidth();
					int height = bitmap.getHeight();
					// Only the height is adjusted for scaling; an image 384 dots wide or narrower
					// is checked at its own height.
					if (width > 384) {
						double prop = (double) width / 384;
						height = (int) (height / prop) + 1;
					}
					if (height > 4095) {
						ret = Error_IMG_Higth_Out;
					} else {
						// The image is scaled to 384 dots wide: width 800 gives 800 / 384 = 2.08,
						// so a height of 1000 is checked as 1000 / 2.08 + 1 = 481.
						StarBitmap starBitmap = new StarBitmap(bitmap, false, 384);
						// The command bytes come wholly from StarBitmap at a 384-dot width; this
						// method only writes them and maps the result.
						byte[] command = starBitmap.getImageForPrinting(index);
						try {
							ret = prnWrite(command);
							if (ret > 0) {
								ret = Sucess_OK;
							} else {
								ret = Sucess_Fail;
							}
						} catch (Exception e) {
							Log.d(TagName, "printImage " + e.getMessage());
							ret = Sucess_Error;
						}
					}
				} catch (Exception e) {
					return ret;
				}
			}
		}
		return ret;
	}

	public int printImage(Bitmap mBitmap, int index) {
		int ret = 0;
		if (!mOpened) {
			ret = Error_Not_Open;
		}else if(mBitmap == null){
			// A null bitmap is refused up front, and any exception while measuring or converting
			// returns Sucess_Error directly.
			ret = Error_Data_NULL;
		} else {
			try {
				int width = mBitmap.getWidth();
				int height = mBitmap.getHeight();
				if (width > 384) {
					double prop = (double) width / 384;
					height = (int) (height / prop) + 1;
				}
				if (height > 4095) {
					ret = Error_IMG_Higth_Out;
				} else {
					StarBitmap starBitmap = new StarBitmap(mBitmap, false, 384);
					byte[] command = starBitmap.getImageForPrinting(index);
					try {
						ret = prnWrite(command);
						if (ret > 0) {
							ret = Sucess_OK;
						} else {
							ret = Sucess_Fail;
						}
					} catch (Exception e) {
						Log.d(TagName, "printImage " + e.getMessage());
						ret = Sucess_Error;
					}
				}

			} catch (Exception e) {
				return Sucess_Error;
			}
		}
		return ret;
	}

	/**
	 * Same existence check and preset Sucess_Error as printImage, but the size limit is measured
	 * in 8-dot units and the bytes come from StarBitmap's raster method.
	 */
	public int downLoadImage(String path) {
		int ret = 0;
		if (!mOpened) {
			ret = Error_Not_Open;
		} else {
			File sfile = new File(path);
			if(!sfile.exists()){
				ret = Error_File_NOTExist;
			}else{
				ret = Sucess_Error;
				try {
					Bitmap bitmap = BitmapFactory.decodeFile(path);
					int width = bitmap.getWidth();
					int height = bitmap.getHeight();
					if (width > 384) {
						double prop = (double) width / 384;
						height = (int) (height / prop) + 1;
						width = 384;
					}
					// Width and height are rounded up to whole units of 8 dots. Example: 384 by
					// 200 gives 48 by 25 units, 1200 in total, which passes; 800 by 1000 scales to
					// 384 by 481, and its 61 height units exceed 48.
					int mWidth = width / 8;
					if (width % 8 != 0) {
						mWidth++;
					}
					int mheight = height / 8;
					if (height % 8 != 0) {
						mheight++;
					}
					int mMax = mheight * mWidth;
					// Both limits must hold, at most 48 height units and at most 1536 units in
					// total, so an image a full 48 units wide may be only 32 units tall.
					if (mheight > 48 || mMax > 1536) {
						ret = Error_IMG_Higth_Out;
					} else {
						StarBitmap starBitmap = new StarBitmap(bitmap, false, 384);
						byte[] command = starBitmap.getImageESCPOSRasterDataForPrinting();
						try {
							ret = prnWrite(command);
							if (ret > 0) {
								ret = Sucess_OK;
							} else {
								ret = Sucess_Fail;
							}
						} catch (Exception e) {
							Log.d(TagName, "downLoadImage " + e.getMessage());
							ret = Sucess_Error;
						}
					}
				} catch (Exception e) {
					return ret;
				}
			}
		}
		return ret;
	}

	public int downLoadImage(Bitmap mBitmap) {
		int ret = 0;
		if (!mOpened) {
			ret = Error_Not_Open;
		}else if(mBitmap == null){
			ret = Error_Data_NULL;
		} else {
			int width = mBitmap.getWidth();
			int height = mBitmap.getHeight();
			if (width > 384) {
				double prop = (double) width / 384;
				height = (int) (height / prop) + 1;
				width = 384;
			}
			int mWidth = width / 8;
			if (width % 8 != 0) {
				mWidth++;
			}
			int mheight = height / 8;
			if (height % 8 != 0) {
				mheight++;
			}
			int mMax = mheight * mWidth;
			if (mheight > 48 || mMax > 1536) {
				ret = Error_IMG_Higth_Out;
			} else {
				// Measuring runs outside the try, so only StarBitmap and the write are covered; an
				// exception from StarBitmap returns the preset Sucess_Error.
				ret = Sucess_Error;
				try {
					StarBitmap starBitmap = new StarBitmap(mBitmap, false, 384);
					byte[] command = starBitmap
							.getImageESCPOSRasterDataForPrinting();
					try {
						ret = prnWrite(command);
						if (ret > 0) {
							ret = Sucess_OK;
						} else {
							ret = Sucess_Fail;
						}
					} catch (Exception e) {
						Log.d(TagName, "downLoadImage " + e.getMessage());
						ret = Sucess_Error;
					}
				} catch (Exception e) {
					return ret;
				}
			}
		}
		return ret;
	}

	/**
	 * Sends GS, 0x2f and index truncated to one byte, with the usual open check and result
	 * mapping.
	 */
	public int printDownLoadImage(int index) {
		int ret = 0;
		if (!mOpened) {
			ret = Error_Not_Open;
		} else {
			byte[] data = { 0x1d, 0x2f, (byte) index };
			try {
				ret = prnWrite(data);
				if (ret > 0) {
					ret = Sucess_OK;
				} else {
					ret = Sucess_Fail;
				}
			} catch (Exception e) {
				Log.d(TagName, "printDownLoadImage " + e.getMessage());
				ret = Sucess_Error;
			}
		}
		return ret;
	}

	/**
	 * Sends a header carrying the image count, then each decoded image in order. The loop stops at
	 * the first image that is too tall or whose write is not positive, after earlier images have
	 * already gone out. A path that cannot be decoded makes decodeFile yield null, and the
	 * resulting exception becomes Sucess_Error.
	 */
	public int downLoadNVImage(String[] path) {
		int ret = 0;
		if (!mOpened) {
			ret = Error_Not_Open;
		} else {
			try {
				byte[] tmp = new byte[3];
				tmp[0] = 0x1c;
				tmp[1] = 0x71;
				// Only the low 8 bits of the count are sent.
				tmp[2] = (byte) path.length;
				// The header's write result is not checked; a failure shows only through the later
				// writes.
				prnWrite(tmp);
				for (int i = 0; i < path.length; i++) {
					Bitmap mBitmap = BitmapFactory.decodeFile(path[i]);
					int width = mBitmap.getWidth();
					int height = mBitmap.getHeight();
					if (width > 384) {
						double prop = (double) width / 384;
						height = (int) (height / prop) + 1;
						width = 384;
					}
					int mWidth = width / 8;
					if (width % 8 != 0) {
						mWidth++;
					}
					int mheight = height / 8;
					if (height % 8 != 0) {
						mheight++;
					}
					// The limit is 288 units of 8 dots after scaling. Before returning, the width
					// and height in units are written as four bytes, low then high for each.
					if (mheight > 288) {
						byte[] test = new byte[4];
						int xL = mWidth % 256;
						int xH = mWidth / 256;
						int yL = mheight % 256;
						int yH = mheight / 256;
						test[0] = (byte) xL;
						test[1] = (byte) xH;
						test[2] = (byte) yL;
						test[3] = (byte) yH;
						prnWrite(test);
						ret = Error_IMG_Higth_Out;
						return ret;
					}
					// Each image's bytes come from StarBitmap's NV method and are written as one
					// block.
					StarBitmap starBitmap = new StarBitmap(mBitmap, false, 384);
					byte[] command = starBitmap.getImageNVForPrinting();
					ret = prnWrite(command);
					if (ret <= 0) {
						ret = Sucess_Fail;
						return ret;
					}
				}
				// Reaching this point means every image was written.
				ret = Sucess_OK;
			} catch (Exception e) {
				Log.d(TagName, "downLoadNVImage " + e.getMessage());
				ret = Sucess_Error;
			}
		}
		return ret;
	}

	/**
	 * Same sequence as the path-based overload but taking bitmaps directly; a null array or
	 * element throws inside the try and yields Sucess_Error.
	 */
	public int downLoadNVImage(Bitmap[] mBitmap) {
		int ret = 0;
		if (!mOpened) {
			ret = Error_Not_Open;
		} else {
			try {
				byte[] tmp = new byte[3];
				tmp[0] = 0x1c;
				tmp[1] = 0x71;
				tmp[2] = (byte) mBitmap.length;
				prnWrite(tmp);
				for (int i = 0; i < mBitmap.length; i++) {
					Bitmap mapBitmap = mBitmap[i];
					int width = mapBitmap.getWidth();
					int height = mapBitmap.getHeight();
					if (width > 384) {
						double prop = (double) width / 384;
						height = (int) (height / prop) + 1;
						width = 384;
					}
					int mWidth = width / 8;
					if (width % 8 != 0) {
						mWidth++;
					}
					int mheight = height / 8;
					if (height % 8 != 0) {
						mheight++;
					}
					// Same 288-unit limit and size bytes as the path-based overload.
					if (mheight > 288) {
						byte[] test = new byte[4];
						int xL = mWidth % 256;
						int xH = mWidth / 256;
						int yL = mheight % 256;
						int yH = mheight / 256;
						test[0] = (byte) xL;
						test[1] = (byte) xH;
						test[2] = (byte) yL;
						test[3] = (byte) yH;
						prnWrite(test);
						ret = Error_IMG_Higth_Out;
						return ret;
					}
					StarBitmap starBitmap = new StarBitmap(mapBitmap, false, 384);
					byte[] command = starBitmap.getImageNVForPrinting();
					ret = prnWrite(command);
					if (ret <= 0) {
						ret = Sucess_Fail;
						return ret;
					}
				}
				ret = Sucess_OK;
			} catch (Exception e) {
				Log.d(TagName, "downLoadNVImage " + e.getMessage());
				ret = Sucess_Error;
			}
		}
		return ret;
	}

	public int printDownLoadNVImage(int index, int pos) {
		int ret = 0;
		// FS, 0x70, index and pos, each truncated to one byte. mOpened is not consulted, so the
		// result depends only on the bridge's write.
		byte[] data = { 0x1c, 0x70, (byte) index, (byte) pos };
		try {
			ret = prnWrite(data);
			if (ret > 0) {
				ret = Sucess_OK;
			} else {
				ret = Sucess_Fail;
			}
		} catch (Exception e) {
			Log.d(TagName, "printDownLoadNVImage " + e.getMessage());
			ret = Sucess_Error;
		}
		return ret;
	}

	/**
	 * Returns the fixed string held in Version without reaching the printer.
	 */
	public String getSdkVersion() {
		return Version;
	}

}
