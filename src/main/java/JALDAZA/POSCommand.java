package JALDAZA;

import POSAPI.POSInterfaceAPI;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Builds the printer's ESC/POS commands from their arguments and writes them through the port.
 * Each command returns JALDAZA_2.POS_SUCCESS, ERR_PARAM for an argument out of range (nothing is
 * written then) or ERR_PROCESSING when the port does not take the whole command. Barcode and 2D
 * symbol headers are followed by their data, which the caller writes: GS k m n for 1D symbols,
 * GS k m nL nH for 2D ones. Stored images are addressed by key codes made of their number's two
 * digits.
 */
public class POSCommand {

	private static final int OK = JALDAZA_2.POS_SUCCESS;
	private static final int PARAM = JALDAZA_2.ERR_PARAM;
	/**
	 * The ESC/POS prefix bytes every command begins with.
	 */
	private static final byte ESC = 0x1b, GS = 0x1d, FS = 0x1c;

	private final POSInterfaceAPI port;

	public POSCommand(POSInterfaceAPI port) {
		this.port = port;
	}

	/** Writes length bytes from offset; the number of bytes the port took. */
	public int WriteBuffer(byte[] buffer, int offset, int length, int timeout) {
		// The port may take fewer bytes than asked. Only the bytes it took are recorded, and
		// callers compare the count with length.
		int written = port.WriteBuffer(buffer, offset, length, timeout);
		RecordData.record(buffer, offset, written);
		return written;
	}

	private int send(byte[] command) {
		// Any count other than the full command, a negative one included, gives ERR_PROCESSING.
		return WriteBuffer(command, 0, command.length, JALDAZA_2.WRITETIMEOUT) == command.length ? OK : JALDAZA_2.ERR_PROCESSING;
	}

	/** Sends the bytes given as ints. */
	private int send(int... command) {
		byte[] bytes = new byte[command.length];
		for (int i = 0; i < command.length; i++)
			bytes[i] = (byte) command[i];
		return send(bytes);
	}

	/**
	 * Both ends are inclusive.
	 */
	private static boolean in(int value, int min, int max) {
		return value >= min && value <= max;
	}

	/**
	 * Parts are copied in argument order into one array, so the port gets them in a single write.
	 */
	private static byte[] join(byte[]... parts) {
		int length = 0;
		for (byte[] part : parts)
			length += part.length;
		byte[] all = new byte[length];
		int at = 0;
		for (byte[] part : parts) {
			System.arraycopy(part, 0, all, at, part.length);
			at += part.length;
		}
		return all;
	}

	/**
	 * Two-byte parameters go low byte first: 300 is sent as 0x2c, then 0x01 from high.
	 */
	private static byte low(int value) {
		return (byte) (value & 0xff);
	}

	private static byte high(int value) {
		return (byte) ((value >> 8) & 0xff);
	}

	// ---------------------------------------------------------------- system

	public int _systemReset() {
		return send(ESC, 0x40);
	}

	/** Stops automatic status back (GS a 0). */
	public int _systemCloseQueryReturn() {
		return send(GS, 0x61, 0);
	}

	/** 0 standard mode (ESC S), 1 page mode (ESC L). */
	public int _systemSelectPrintMode(int mode) {
		if (!in(mode, 0, 1))
			return PARAM;
		return send(ESC, mode == 0 ? (byte) 0x53 : (byte) 0x4c);
	}

	/** ESC c 0 n: the paper the printer prints on. */
	public int _systemSelectPaperType(int type) {
		if (!in(type, 0, 255))
			return PARAM;
		// The range check keeps low(type) from dropping bits.
		return send(ESC, 0x63, 0x30, low(type));
	}

	/** GS P x y. */
	public int _systemSetMotionUnit(int horizontal, int vertical) {
		if (!in(horizontal, 0, 255) || !in(vertical, 0, 255))
			return PARAM;
		return send(GS, 0x50, low(horizontal), low(vertical));
	}

	/**
	 * Reads count status bytes (1 to 4) into buffer, one DLE EOT n request each: printer, offline
	 * cause, error cause and paper sensor. queryType is the port (FIRSTPORT or SECONDPORT).
	 */
	public int _systemQueryStatus(byte[] buffer, int count, int queryType) {
		if (buffer == null || !in(count, 1, 4) || buffer.length < count
				|| (queryType != JALDAZA_2.FIRSTPORT && queryType != JALDAZA_2.SECONDPORT))
			return PARAM;
		// Each status byte is requested and read before the next, so buffer[i] answers DLE EOT i +
		// 1. The first failure stops the loop and leaves the later bytes as they were.
		for (int i = 0; i < count; i++) {
			if (send((byte) 0x10, (byte) 0x04, (byte) (i + 1)) != OK
					|| port.ReadBuffer(buffer, i, 1, JALDAZA_2.WRITETIMEOUT) != 1)
				return JALDAZA_2.ERR_PROCESSING;
		}
		return OK;
	}

	public int _systemFeedLine() {
		return send((byte) 0x0a);
	}

	/** GS V m n: 0 full cut, 1 partial cut, after feeding n dots. */
	public int _systemCutPaper(int mode, int feed) {
		if (!in(mode, 0, 1) || !in(feed, 0, 255))
			return PARAM;
		// Modes 0 and 1 map to 0x41 and 0x42, the forms of GS V that take a feed amount.
		return send(GS, 0x56, mode == 0 ? (byte) 0x41 : (byte) 0x42, low(feed));
	}

	/** Sends a file's bytes to the printer as they are. */
	public int _systemDownloadFile(String path, int timeout) {
		if (path == null || !new File(path).isFile())
			return PARAM;
		try {
			// The whole file is read into memory and sent in one write.
			byte[] data = Files.readAllBytes(new File(path).toPath());
			return WriteBuffer(data, 0, data.length, timeout) == data.length ? OK : JALDAZA_2.ERR_PROCESSING;
		} catch (IOException e) {
			return JALDAZA_2.ERR_PROCESSING;
		}
	}

	/** ESC p m t1 t2: drawer 0 or 1, pulse on and off times in ms (2 ms steps, up to 510). */
	public int _cashdrawerOpen(int drawer, int onTime, int offTime) {
		if (!in(drawer, 0, 1) || !in(onTime, 0, 510) || !in(offTime, 0, 510))
			return PARAM;
		// Halving turns ms into 2 ms units: 510 becomes 255, and an odd time rounds down, so 5 ms
		// becomes 2 units.
		return send(ESC, 0x70, low(drawer), low(onTime / 2), low(offTime / 2));
	}

	// ---------------------------------------------------------------- text

	/** ESC R n: international character set. */
	public int _textSelectCharSet(int set) {
		if (!in(set, 0, 15))
			return PARAM;
		return send(ESC, 0x52, low(set));
	}

	/** ESC t n: character code page. */
	public int _textSelectCodePage(int page) {
		if (!in(page, 0, 255))
			return PARAM;
		return send(ESC, 0x74, low(page));
	}

	/** ESC 3 n. */
	public int _textSetLineHeight(int height) {
		if (!in(height, 0, 255))
			return PARAM;
		return send(ESC, 0x33, low(height));
	}

	/** FS S left right (double-byte characters) and ESC SP right. */
	public int _textSetCharacterSpace(int left, int right, int standardMode) {
		if (!in(left, 0, 255) || !in(right, 0, 255) || !in(standardMode, 0, 1))
			return PARAM;
		// FS S and ESC SP go out in one write.
		return send(FS, 0x53, low(left), low(right), ESC, 0x20, low(right));
	}

	/** ESC a n: 0 left, 1 centre, 2 right. */
	public int _textStandardModeAlignment(int alignment) {
		if (!in(alignment, 0, 2))
			return PARAM;
		return send(ESC, 0x61, low(alignment));
	}

	/** ESC r n: 0 black, 1 red. */
	public int _textSetColorPrint(int color) {
		if (!in(color, 0, 1))
			return PARAM;
		return send(ESC, 0x72, low(color));
	}

	/** GS ! n: width and height times, 1 to 8 each. */
	public int _textSelectFontMagnifyTimes(int horizontal, int vertical) {
		if (!in(horizontal, 1, 8) || !in(vertical, 1, 8))
			return PARAM;
		// Width times sit in the high nibble and height times in the low, each minus one: 2 wide
		// and 3 high gives 0x12.
		return send(GS, 0x21, (byte) (((horizontal - 1) << 4) | (vertical - 1)));
	}

	/** ESC V n: 90 degree rotation on or off. */
	public int _textStandardModeRotate(int rotate) {
		if (!in(rotate, 0, 1))
			return PARAM;
		return send(ESC, 0x56, low(rotate));
	}

	/** ESC { n. */
	public int _textStandardModeUpsideDown(int upsideDown) {
		if (!in(upsideDown, 0, 1))
			return PARAM;
		return send(ESC, 0x7b, low(upsideDown));
	}

	/** ESC M n: font A, B or C. */
	public int _textSelectFontType(int font) {
		if (!in(font, 0, 2))
			return PARAM;
		return send(ESC, 0x4d, low(font));
	}

	/** GS B n. */
	public int _textStyleReverse(int on) {
		if (!in(on, 0, 1))
			return PARAM;
		return send(GS, 0x42, low(on));
	}

	/** GS b n. */
	public int _textStyleSmooth(int on) {
		if (!in(on, 0, 1))
			return PARAM;
		return send(GS, 0x62, low(on));
	}

	/** ESC E n. */
	public int _textStyleBold(int on) {
		if (!in(on, 0, 1))
			return PARAM;
		return send(ESC, 0x45, low(on));
	}

	/** ESC - n: 0 off, 1 one dot, 2 two dots; the same for every font. */
	public int _textStyleUnderline(int mode, int font) {
		if (!in(mode, 0, 2))
			return PARAM;
		return send(ESC, 0x2d, low(mode));
	}

	/** Enters red (1) or goes back to black (0) printing. */
	public int _textEnterOrQuitColorPrint(int red) {
		return _textSetColorPrint(red);
	}

	/** ESC % n. */
	public int _textUserDefinedCharacterEnable(int enable) {
		if (!in(enable, 0, 1))
			return PARAM;
		return send(ESC, 0x25, low(enable));
	}

	/**
	 * ESC &amp; y c1 c2 then, per character, its width and its dots column by column (y bytes a
	 * column): one bitmap for each code from first to last.
	 */
	public int _textUserDefinedCharacterDefine(int bytesHigh, int dotsWide, int first, int last, Bitmap[] characters) {
		// characters needs one bitmap per code from first to last. Extra entries are ignored.
		if (!in(bytesHigh, 1, 3) || !in(dotsWide, 1, 12) || !in(first, 32, 126) || !in(last, first, 126)
				|| characters == null || characters.length < last - first + 1)
			return PARAM;
		// The header is 5 bytes. Each character then adds one width byte and bytesHigh bytes for
		// each of its dotsWide columns: codes 65 to 66, 3 bytes high and 12 wide give 5 + 2 * 37 =
		// 79.
		byte[] command = new byte[5 + (last - first + 1) * (1 + bytesHigh * dotsWide)];
		command[0] = ESC;
		command[1] = 0x26;
		command[2] = low(bytesHigh);
		command[3] = low(first);
		command[4] = low(last);
		int at = 5;
		for (int c = 0; c <= last - first; c++) {
			command[at++] = low(dotsWide);
			// Within a column, the top pixel goes into the most significant bit of the first byte.
			// Pixels past a bitmap's edge stay blank.
			for (int x = 0; x < dotsWide; x++)
				for (int b = 0; b < bytesHigh; b++, at++)
					for (int bit = 0; bit < 8; bit++)
						if (dark(characters[c], x, b * 8 + bit))
							command[at] |= (byte) (0x80 >> bit);
		}
		return send(command);
	}

	/** ESC ? n. */
	public int _textUserDefinedCharacterCancel(int code) {
		if (!in(code, 32, 126))
			return PARAM;
		return send(ESC, 0x3f, low(code));
	}

	// ---------------------------------------------------------------- images

	private static boolean dark(Bitmap image, int x, int y) {
		// Pixels outside the image count as white, so smaller bitmaps are padded.
		if (x >= image.getWidth() || y >= image.getHeight())
			return false;
		int pixel = image.getPixel(x, y);
		// This is a weighted luminance on a 0 to 255 scale. Pure red gives 76 and prints dark,
		// while a pixel less than half opaque always prints white.
		int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
		return Color.alpha(pixel) >= 128 && luminance < 128;
	}

	/** Row-major one-bit raster of the image, (width + 7) / 8 bytes a row. */
	private static byte[] raster(Bitmap image) {
		// Rows are padded to whole bytes: a width of 100 takes 13 bytes, and the last 4 bits of
		// each row stay blank.
		int rowBytes = (image.getWidth() + 7) / 8;
		byte[] data = new byte[rowBytes * image.getHeight()];
		for (int y = 0; y < image.getHeight(); y++)
			for (int x = 0; x < image.getWidth(); x++)
				if (dark(image, x, y))
					data[y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
		return data;
	}

	/** GS v 0 m xL xH yL yH and the raster. */
	private static byte[] rasterCommand(Bitmap image, int mode) {
		int rowBytes = (image.getWidth() + 7) / 8;
		// xL xH count bytes per row, not dots, while yL yH count dots.
		return join(new byte[] {GS, 0x76, 0x30, low(mode), low(rowBytes), high(rowBytes),
				low(image.getHeight()), high(image.getHeight())}, raster(image));
	}

	/** GS 8 L p1 p2 p3 p4 48 fn 48 kc1 kc2 1 xL xH yL yH 49 and the raster: a stored image. */
	private static byte[] storeCommand(int fn, int number, Bitmap image) {
		byte[] data = raster(image);
		// p counts the bytes after p1 to p4. The fields from 48 to 49 are 11 bytes, and the raster
		// follows them.
		int p = 11 + data.length;
		// Here the width is in dots, unlike rasterCommand. The key code is the number's two ASCII
		// digits, so 7 becomes '0' '7'.
		return join(new byte[] {GS, 0x38, 0x4c, low(p), high(p), (byte) (p >> 16), (byte) (p >> 24), 0x30, low(fn), 0x30,
				(byte) ('0' + number / 10), (byte) ('0' + number % 10), 1,
				low(image.getWidth()), high(image.getWidth()), low(image.getHeight()), high(image.getHeight()), 0x31}, data);
	}

	/** GS ( L 6 0 48 fn kc1 kc2 x y: prints a stored image, x and y its magnification. */
	private int printStored(int fn, int number, int mode) {
		// The 6 covers 48, fn, kc1, kc2, x and y. Mode bit 0 doubles the width and bit 1 the
		// height: mode 3 sends 2 2, and mode 0 sends 1 1.
		return send(GS, 0x28, 0x4c, 6, 0, 0x30, low(fn), (byte) ('0' + number / 10), (byte) ('0' + number % 10),
				(byte) (1 + (mode & 1)), (byte) (1 + ((mode >> 1) & 1)));
	}

	/**
	 * A new bitmap of the image scaled to width dots (its own width for 0), which the caller
	 * recycles; null when there is no image.
	 */
	public Bitmap _imageInitWithUIImage(Bitmap image, int width) {
		if (image == null || image.isRecycled() || width < 0)
			return null;
		// A copy is returned even at the same width, so the result is always a new bitmap the
		// caller may recycle without touching the input.
		if (width == 0 || width == image.getWidth())
			return image.copy(Bitmap.Config.ARGB_8888, false);
		// The height keeps the aspect ratio, rounded and at least 1: 640 by 480 scaled to 384
		// gives 288.
		int height = Math.max(1, Math.round((float) image.getHeight() * width / image.getWidth()));
		Bitmap scaled = Bitmap.createScaledBitmap(image, width, height, true);
		// createScaledBitmap can hand back the source itself. Copying then keeps the result
		// separate from the input.
		return scaled == image ? image.copy(Bitmap.Config.ARGB_8888, false) : scaled;
	}

	/** ESC a alignment, then the image as a raster (mode 0 to 3: normal, double width, height, both). */
	public int _imageDownLoadAndPrint(Bitmap image, int mode, int alignment) {
		if (image == null || !in(mode, 0, 3) || !in(alignment, 0, 2))
			return PARAM;
		// Alignment and raster go in one write. ERR_PROCESSING means the port took only part of
		// it.
		return send(join(new byte[] {ESC, 0x61, low(alignment)}, rasterCommand(image, mode)));
	}

	/** Stores the image in RAM under its number (0 to 99). */
	public int _imageDownloadToPrinterRAM(Bitmap image, int number) {
		if (image == null || !in(number, 0, 99))
			return PARAM;
		return send(storeCommand(0x53, number, image));
	}

	/** Prints the RAM image with that number; mode 0 to 3 as for a raster. */
	public int _imageRAMPrint(int number, int mode) {
		if (!in(number, 0, 99) || !in(mode, 0, 3))
			return PARAM;
		return printStored(0x55, number, mode);
	}

	/** Stores count images in flash, numbered from 1. */
	public int _imageDownloadToPrinterFlash(int count, Bitmap[] images) {
		// count may not exceed 99 or the number of images given.
		if (images == null || !in(count, 1, Math.min(99, images.length)))
			return PARAM;
		for (int i = 0; i < count; i++) {
			// Each image goes in its own command. The first failure returns at once, and images
			// sent before it stay stored.
			int result = send(storeCommand(0x43, i + 1, images[i]));
			if (result != OK)
				return result;
		}
		return OK;
	}

	/** ESC a alignment, then prints the flash image with that number. */
	public int _imageFlashPrint(int number, int alignment) {
		if (!in(number, 1, 99) || !in(alignment, 0, 2))
			return PARAM;
		int result = send(ESC, 0x61, low(alignment));
		// The image is printed only when the alignment command went through. Mode 0 prints it at
		// normal size.
		return result != OK ? result : printStored(0x45, number, 0);
	}

	/** The message drawn in black on white, size pixels high, with margin pixels around it. */
	public Bitmap _createRasterBitmap(String message, int size, int margin) {
		if (message == null || size <= 0 || margin < 0)
			return null;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		paint.setTextSize(size);
		Rect bounds = new Rect();
		paint.getTextBounds(message, 0, message.length(), bounds);
		// The width is the text's measured advance plus both margins, at least 1 pixel of text.
		int width = Math.max(1, (int) Math.ceil(paint.measureText(message))) + 2 * margin;
		Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
		// The height comes from the font's ascent and descent, not the message's bounds, so every
		// message of one size gets the same height.
		int height = Math.max(1, metrics.descent - metrics.ascent) + 2 * margin;
		Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		canvas.drawColor(Color.WHITE);
		// ascent is negative, so margin - ascent puts the baseline far enough down for the tallest
		// glyphs.
		canvas.drawText(message, margin, margin - metrics.ascent, paint);
		return image;
	}

	/** The image as a raster at normal size. */
	public int _imageStandardModeRasterPrint(Bitmap image) {
		if (image == null)
			return PARAM;
		return send(rasterCommand(image, 0));
	}

	// ---------------------------------------------------------------- barcodes

	/** GS w n. */
	public int _barcodeSetModuleWidth(int width) {
		if (!in(width, 2, 6))
			return PARAM;
		return send(GS, 0x77, low(width));
	}

	/** GS h n. */
	public int _barcodeSelectBarcodeHeight(int height) {
		if (!in(height, 1, 255))
			return PARAM;
		return send(GS, 0x68, low(height));
	}

	/** GS f n. */
	public int _barcodeSelectHriFontType(int font) {
		if (!in(font, 0, 1))
			return PARAM;
		return send(GS, 0x66, low(font));
	}

	/** GS H n: none, above, below or both. */
	public int _barcodeSetHriFontPosition(int position) {
		if (!in(position, 0, 3))
			return PARAM;
		return send(GS, 0x48, low(position));
	}

	/** GS k m n: a 1D symbol of type m (65 to 73) whose n data bytes follow. */
	public int _barcodePrint1Dimension(int type, int length) {
		if (!in(type, 65, 73) || !in(length, 1, 255))
			return PARAM;
		// The range check keeps length within the single byte n.
		return send(GS, 0x6b, low(type), low(length));
	}

	/** GS k m nL nH: a 2D symbol (75 PDF417, 76 QR, 77 MaxiCode, 78 GS1 DataBar) whose data follows. */
	public int _barcodePrint2Dimension(int type, int length) {
		if (!in(type, 75, 78) || !in(length, 1, 65535))
			return PARAM;
		// Lengths up to 65535 are split into nL and nH.
		return send(GS, 0x6b, low(type), low(length), high(length));
	}

	/** QR model (1 or 2) and module size (1 to 10 dots) through GS ( k. */
	public int _barcodePrintQR(int moduleSize, int model, int languageMode) {
		if (!in(moduleSize, 1, 10) || !in(model, 1, 2) || !in(languageMode, 0, 1))
			return PARAM;
		// The model is sent as an ASCII digit: model 2 sends 0x32.
		return send(GS, 0x28, 0x6b, 4, 0, 0x31, 0x41, (byte) (0x30 + model), 0,
				GS, 0x28, 0x6b, 3, 0, 0x31, 0x43, low(moduleSize));
	}

	/** PDF417 error correction level 0 to 8 (GS ( k fn 69). */
	public int _barcodePrintPDF417CorrectionGrade(int grade) {
		if (!in(grade, 0, 8))
			return PARAM;
		// The grade is sent as an ASCII digit: grade 5 sends 0x35.
		return send(GS, 0x28, 0x6b, 4, 0, 0x30, 0x45, 0x30, (byte) (0x30 + grade));
	}

	/**
	 * PDF417 shape through GS ( k: columns (0 automatic to 30), rows (0 automatic or 3 to 90),
	 * module width and row height (2 to 8 each); the symbol's height and width in modules (1 to
	 * 255) give its aspect when rows and columns are automatic.
	 */
	public int _barcodePrintPDF417(int height, int width, int rows, int columns, int moduleWidth, int rowHeight) {
		if (!in(height, 1, 255) || !in(width, 1, 255) || !(rows == 0 || in(rows, 3, 90)) || !in(columns, 0, 30)
				|| !in(moduleWidth, 2, 8) || !in(rowHeight, 2, 8))
			return PARAM;
		if (rows == 0 && columns == 0)
			columns = Math.max(1, Math.min(30, width / Math.max(1, height)));
		return send(GS, 0x28, 0x6b, 3, 0, 0x30, 0x41, low(columns),
				GS, 0x28, 0x6b, 3, 0, 0x30, 0x42, low(rows),
				GS, 0x28, 0x6b, 3, 0, 0x30, 0x43, low(moduleWidth),
				GS, 0x28, 0x6b, 3, 0, 0x30, 0x44, low(rowHeight));
	}

	/**
	 * GS1 DataBar settings: its type (0 to 6) and module width (2 to 6) through GS ( k, bar height
	 * (1 to 255, GS h), and HRI position (0 to 3, GS H); the stacked kinds' symbol, separator and
	 * segment sizes and the AI choice travel in one GS ( k parameter block.
	 */
	public int _barcodePrintGS1DataBar1Dimension(int type, int width, int height, int symbolHeight,
			int separatorHeight, int segmentsPerLine, int hri, int ai) {
		if (!in(type, 0, 6) || !in(width, 2, 6) || !in(height, 1, 255) || !in(symbolHeight, 0, 255)
				|| !in(separatorHeight, 0, 255) || !in(segmentsPerLine, 0, 22) || !in(hri, 0, 3) || !in(ai, 0, 1))
			return PARAM;
		// The 9, 0 counts the 9 bytes from 0x33 to the trailing 0.
		return send(GS, 0x68, low(height), GS, 0x48, low(hri),
				GS, 0x28, 0x6b, 9, 0, 0x33, 0x43, low(type), low(width), low(symbolHeight),
				low(separatorHeight), low(segmentsPerLine), low(ai), 0);
	}

	// ---------------------------------------------------------------- standard and page mode

	/** 0 absolute (ESC $), 1 relative (ESC \) horizontal position in motion units. */
	public int _standardModeSetHorStartingPosition(int relative, int position) {
		if (!in(relative, 0, 1) || !in(position, 0, 65535))
			return PARAM;
		// The position goes low byte first: 300 sends 0x2c 0x01.
		return send(ESC, relative == 0 ? (byte) 0x24 : (byte) 0x5c, low(position), high(position));
	}

	/** GS L nL nH. */
	public int _standardModeSeLeftMargin(int margin) {
		if (!in(margin, 0, 65535))
			return PARAM;
		return send(GS, 0x4c, low(margin), high(margin));
	}

	/** GS W nL nH. */
	public int _standardModeSetPrintAreaWidth(int width) {
		if (!in(width, 0, 65535))
			return PARAM;
		return send(GS, 0x57, low(width), high(width));
	}

	/** ESC W: the page mode print area. */
	public int _pageModeSetPrintArea(int x, int y, int width, int height) {
		if (!in(x, 0, 65535) || !in(y, 0, 65535) || !in(width, 0, 65535) || !in(height, 0, 65535))
			return PARAM;
		// Each of the four values goes as two bytes, low first.
		return send(ESC, 0x57, low(x), high(x), low(y), high(y), low(width), high(width), low(height), high(height));
	}

	/** ESC T n. */
	public int _pageModeSetPrintDirection(int direction) {
		if (!in(direction, 0, 3))
			return PARAM;
		return send(ESC, 0x54, low(direction));
	}

	/** 0 absolute (GS $), 1 relative (GS \) vertical position in page mode. */
	public int _pageModeSetVerStartingPosition(int relative, int position) {
		if (!in(relative, 0, 1) || !in(position, 0, 65535))
			return PARAM;
		return send(GS, relative == 0 ? (byte) 0x24 : (byte) 0x5c, low(position), high(position));
	}

	/** ESC FF: prints the page. */
	public int _pageModePrint() {
		return send(ESC, 0x0c);
	}

	/** CAN: clears the page. */
	public int _pageModeClearBuffer() {
		return send((byte) 0x18);
	}
}
