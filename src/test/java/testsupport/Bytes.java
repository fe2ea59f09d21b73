package testsupport;

import java.io.ByteArrayOutputStream;

/** Test helper: the bytes a device should have received, from text, single bytes and arrays. */
public final class Bytes {

	private Bytes() {
	}

	/**
	 * Parts are appended in order. An Integer adds one byte, its low eight bits, so 283 gives
	 * 0x1b.
	 */
	public static byte[] of(Object... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Object part : parts)
			if (part instanceof String)
				out.write(((String) part).getBytes(), 0, ((String) part).length());
			else if (part instanceof byte[])
				out.write((byte[]) part, 0, ((byte[]) part).length);
			else
				out.write((Integer) part);
		return out.toByteArray();
	}
}
