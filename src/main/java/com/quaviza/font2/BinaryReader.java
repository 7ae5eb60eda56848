package com.quaviza.font2;

import android.graphics.Matrix;
import android.graphics.Rect;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;

/**
 * Reads little or big endian binary values from an input stream and counts the
 * bytes read.
 *
 */
public class BinaryReader {

	private InputStream in;
	private byte[] buf = new byte[4];
	/**
	 * ByteOrder.nativeOrder() is always BIG_ENDIAN or LITTLE_ENDIAN, so the two-way byte order
	 * tests below cover it.
	 */
	private ByteOrder byteOrder = ByteOrder.nativeOrder();
	/**
	 * Counts every byte consumed through this reader. setCount lets callers reset it to measure a
	 * record.
	 */
	private int count = 0;

	/**
	 * Constructs a reader over the specified input stream using the native byte order.
	 *
	 * @param in
	 *            the {@code InputStream} to input from
	 */
	public BinaryReader(InputStream in) {
		this.in = in;
	}

	/**
	 * Constructs a reader over the specified input stream with the specified byte order (either little or big endian).
	 *
	 * @param in
	 *            the {@code InputStream} to read from
	 * @param order
	 *            big endian or little endian for reading data.
	 */
	public BinaryReader(InputStream in, ByteOrder order) {
		// A null order also fails this check.
		if (order != ByteOrder.BIG_ENDIAN && order != ByteOrder.LITTLE_ENDIAN) {
			throw new IllegalArgumentException();
		}
		this.in = in;
		this.byteOrder = order;
	}

	/**
	 * Reads and returns a single, unsigned byte.
	 *
	 * @return the unsigned byte read, in the range 0..255.
	 * @throws IOException
	 *             if any I/O error occurs
	 */
	public int readUnsignedByte() throws IOException {
		if (in.read(buf, 0, 1) != 1) {
			throw new EOFException();
		}
		count++;
		return buf[0] & 0xff;
	}

	/**
	 * Reads two bytes and returns a signed 16-bit integer in the range -32768..32767.
	 *
	 * @return a signed 16-bit integer
	 * @throws IOException
	 *             if any I/O error occurs
	 */
	public int readSignedShort() throws IOException {
		short s = 0;
		readFully(2);
		if (byteOrder == ByteOrder.BIG_ENDIAN) {
			// The compound |= on a short narrows each result back to short, so the high bit
			// becomes the sign. For example, the little endian bytes FF FE give 0xFEFF, which is
			// -257.
			s |= (buf[1] & 0xFF);
			s |= ((buf[0] & 0xFF) << 8);
		} else {
			s |= (buf[0] & 0xFF);
			s |= ((buf[1] & 0xFF) << 8);
		}
		count += 2;
		return s;
	}

	/**
	 * Reads 6 floats as the coefficients of an affine transform {@link Matrix}.
	 *
	 * @return a Matrix
	 * @throws IOException
	 *             if any I/O error occurs
	 */
	public Matrix readMatrix() throws IOException {
		float a = readFloat();
		float b = readFloat();
		float c = readFloat();
		float d = readFloat();
		float e = readFloat();
		float f = readFloat();
		Matrix matrix = new Matrix();
		// Matrix.setValues is row-major, so the stored order a..f becomes x' = a*x + c*y + e and
		// y' = b*x + d*y + f.
		matrix.setValues(new float[] { a, c, e, b, d, f, 0.0f, 0.0f, 1.0f });
		return matrix;
	}

	/**
	 * Reads 4 bytes and returns a float.
	 *
	 * @return a 32-bit floating point
	 * @throws IOException
	 *             if any I/O error occurs
	 */
	public float readFloat() throws IOException {
		return Float.intBitsToFloat(readInt());
	}

	/**
	 * Reads 4 bytes in the order of Big Endian or Little Endian.
	 *
	 * @return a 32-bit integer in the original order
	 * @throws IOException
	 *             if any I/O error occurs
	 */
	public int readInt() throws IOException {
		int i = 0;
		readFully(4);
		if (byteOrder == ByteOrder.BIG_ENDIAN) {
			i |= (buf[3] & 0xFF);
			i |= ((buf[2] & 0xFF) << 8);
			i |= ((buf[1] & 0xFF) << 16);
			i |= ((buf[0] & 0xFF) << 24);
		} else {
			i |= (buf[0] & 0xFF);
			i |= ((buf[1] & 0xFF) << 8);
			i |= ((buf[2] & 0xFF) << 16);
			i |= ((buf[3] & 0xFF) << 24);
		}
		count += 4;
		return i;
	}

	/**
	 * Reads 4 ints and returns a Rect.
	 *
	 * @return a Rect read in the order left, top, right, bottom
	 * @throws IOException
	 *             if any I/O error occurs
	 */
	public Rect readRect() throws IOException {
		int left = readInt();
		int top = readInt();
		int right = readInt();
		int bottom = readInt();
		return new Rect(left, top, right, bottom);
	}

	/**
	 * Reads 4 bytes holding an RGB color and one unused byte.
	 *
	 * @return an opaque color in ARGB order
	 * @throws IOException
	 *             if any I/O error occurs
	 */
	public int readRgb() throws IOException {
		int rgb = 0;
		int red, green, blue;
		readFully(4);
		// In little endian the bytes are red, green, blue, then one unused byte. Big endian reads
		// the same four bytes reversed.
		if (byteOrder == ByteOrder.BIG_ENDIAN) {
			// buf[0] ignored
			blue = buf[1] & 0xFF;
			green = buf[2] & 0xFF;
			red = buf[3] & 0xFF;
		} else {
			// buf[3] ignored
			blue = buf[2] & 0xFF;
			green = buf[1] & 0xFF;
			red = buf[0] & 0xFF;
		}
		// Alpha is always forced to 0xFF, whatever the stream holds.
		rgb |= 0xFF000000; // Opaque
		rgb |= (red << 16);
		rgb |= (green << 8);
		rgb |= blue;
		count += 4;
		return rgb;
	}

	/**
	 * Reads two bytes and returns a 16-bit integer in the range -32768 to 32767.
	 *
	 * @return a signed 16-bit integer
	 * @throws IOException
	 *             if any I/O error occurs
	 */
	public short readShort() throws IOException {
		int s = 0;
		readFully(2);
		if (byteOrder == ByteOrder.BIG_ENDIAN) {
			s |= buf[1] & 0xFF;
			s |= (buf[0] & 0xFF) << 8;
		} else {
			s |= buf[0] & 0xFF;
			s |= (buf[1] & 0xFF) << 8;
		}
		count += 2;
		return (short) s;
	}

	/**
	 * Reads two bytes and returns a 16-bit integer in the range 0..65535.
	 *
	 * @return an unsigned 16-bit integer in the range 0..65535
	 * @throws IOException
	 *             if any I/O error occurs
	 */
	public int readUnsignedShort() throws IOException {
		int s = 0;
		readFully(2);
		if (byteOrder == ByteOrder.BIG_ENDIAN) {
			s |= buf[1] & 0xFF;
			s |= (buf[0] & 0xFF) << 8;
		} else {
			s |= buf[0] & 0xFF;
			s |= (buf[1] & 0xFF) << 8;
		}
		count += 2;
		return s;
	}

	private void readFully(int n) throws IOException {
		for (int p = 0, c; p < n; p += c) {
			if ((c = in.read(buf, p, n - p)) == -1) {
				throw new EOFException();
			}
		}
	}

	/**
	 * Reads and returns an array containing {@code n} bytes. I/O errors are
	 * rethrown unchecked.
	 *
	 * @param n
	 *            the numbers of bytes to be read
	 * @return a byte array of length {@code n}
	 */
	public byte[] readBytes(int n) {
		byte[] dest = new byte[n];
		int p = 0, c = 0;
		try {
			// Reads in a loop because one read may return fewer than n bytes. If n is 0, an empty
			// array is returned without reading.
			while (p < n && (c = in.read(dest, p, n - p)) != -1) {
				p += c;
				count += c;
			}
			if (c == -1) {
				throw new EOFException();
			}
		} catch (IOException e) {
			throw rethrow(e);
		}
		return dest;
	}

	/**
	 * Skips {@code n} bytes of the input stream. I/O errors are rethrown
	 * unchecked.
	 *
	 * @param n
	 *            the numbers of bytes to be skipped
	 */
	public void skip(int n) {
		int remaining = n;
		try {
			while (remaining > 0) {
				long skipped = in.skip(remaining);
				if (skipped <= 0) {
					if (in.read() == -1) {
						throw new EOFException();
					}
					skipped = 1;
				}
				remaining -= skipped;
				count += skipped;
			}
		} catch (IOException e) {
			throw rethrow(e);
		}
	}

	/**
	 * Reads 4 bytes in the order of Big Endian or Little Endian.
	 *
	 * @return an unsigned 4-bytes integer in the original order
	 * @throws IOException
	 *             if any I/O error occurs
	 */
	public long readUnsignedInt() throws IOException {
		long l = 0;
		readFully(4);
		if (byteOrder == ByteOrder.BIG_ENDIAN) {
			l |= buf[3] & 0xFF;
			l |= (buf[2] & 0xFF) << 8;
			l |= (buf[1] & 0xFF) << 16;
			// The top byte is widened to long before the shift so that values of 0x80000000 and up
			// stay positive.
			l |= (long) (buf[0] & 0xFF) << 24;
		} else {
			l |= buf[0] & 0xFF;
			l |= (buf[1] & 0xFF) << 8;
			l |= (buf[2] & 0xFF) << 16;
			l |= (long) (buf[3] & 0xFF) << 24;
		}
		count += 4;
		return l;
	}

	/**
	 * Sets the count of bytes read from the input stream.
	 *
	 * @param count
	 *            The number of bytes read
	 */
	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * Returns the count of bytes read from the input stream.
	 */
	public int getCount() {
		return count;
	}

	/**
	 * Closes this input stream and releases any system resources associated
	 * with the stream.
	 */
	public void close() {
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// Throws a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast is unchecked, so the checked exception escapes as if unchecked. Callers write
		// "throw rethrow(e)" so the compiler sees the method end there.
		throw (T) thrown;
	}

}
