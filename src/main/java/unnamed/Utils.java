package unnamed;

import java.util.Vector;

/**
 * Text and queue helpers.
 */
public class Utils
{
	/**
	 * Returns a name of a zone's name list without its mode prefixes (~ owner, & admin, @ op,
	 * % half-op, + voice).
	 */
	public static String trimName(String name)
	{
		int i = 0;
		while (i < name.length() && "~&@%+".indexOf(name.charAt(i)) >= 0)
		{
			i++;
		}
		return name.substring(i);
	}

	/**
	 * Splits str at each delimiter; empty pieces are left out.
	 */
	public static String[] splitString(String str, String delimiter)
	{
		Vector v = new Vector();
		int start = 0;
		int i;
		while ((i = str.indexOf(delimiter, start)) >= 0)
		{
			if (i > start)
			{
				v.addElement(str.substring(start, i));
			}
			start = i + delimiter.length();
		}
		if (start < str.length())
		{
			v.addElement(str.substring(start));
		}
		String[] s = new String[v.size()];
		v.copyInto(s);
		return s;
	}

	public static boolean hasNoValue(String str)
	{
		return str == null || str.length() == 0;
	}

	/**
	 * Removes and returns the oldest element of v.
	 */
	public static Object popFifo(Vector v)
	{
		Object o = v.elementAt(0);
		v.removeElementAt(0);
		return o;
	}
}
