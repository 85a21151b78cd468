package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Turns the server's bytes into text and back with the encoding of the store (db.encoding).
 */
public class Encoding
{
	/**
	 * Decodes length bytes from offset, or returns null when they can't be decoded.
	 */
	public static String toString(byte[] b, int offset, int length, String encoding)
	{
		try
		{
			return new String(b, offset, length, encoding);
		}
		catch (UnsupportedEncodingException e)
		{
			return null;
		}
	}

	public static byte[] getBytes(String s, String encoding)
			throws UnsupportedEncodingException
	{
		return s.getBytes(encoding);
	}
}
