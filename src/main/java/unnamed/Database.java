package unnamed;

import java.util.Vector;

import javax.microedition.rms.RecordStore;

/**
 * The app's store, kept in MIDP's RMS as text records: 1 the nick, 2 the trial coins, 3 the
 * favourite messages and 4 the hearts (friends), the lists one entry a line.
 */
public class Database
{
	/**
	 * The trial coins of a fresh store; each message sent costs one.
	 */
	private static final String TRIAL_COINS = "10";

	String nick = "Guest";
	String mypin = "";
	String Coins = TRIAL_COINS;
	String Reputation = "";
	Vector messages = new Vector();
	String encoding = "UTF-8";
	int debug = 0;
	private String[] friends;

	/**
	 * Reads the store; a fresh one is first given records 1 to 3 from the values above.
	 */
	public void load()
	{
		try
		{
			RecordStore rs = RecordStore.openRecordStore("Zappa", true);
			for (int n = rs.getNumRecords() + 1; n <= 3; n++)
			{
				put(rs, n);
			}
			nick = get(rs, 1);
			Coins = get(rs, 2);
			String[] s = Utils.splitString(get(rs, 3), "\n");
			messages = new Vector();
			for (int i = 0; i < s.length; i++)
			{
				messages.addElement(s[i]);
			}
			friends = rs.getNumRecords() > 3 ? Utils.splitString(get(rs, 4), "\n") : null;
			rs.closeRecordStore();
		}
		catch (Exception e)
		{
			System.out.println("Store not read: " + e);
		}
	}

	/**
	 * Writes record n.
	 */
	public void save(int n)
	{
		try
		{
			RecordStore rs = RecordStore.openRecordStore("Zappa", true);
			put(rs, n);
			rs.closeRecordStore();
		}
		catch (Exception e)
		{
			System.out.println("Store not written: " + e);
		}
	}

	/**
	 * Returns the hearts the store holds, or null when it holds none.
	 */
	public String[] getFriends()
	{
		return friends;
	}

	private void put(RecordStore rs, int n) throws Exception
	{
		String s = n == 1 ? nick : n == 2 ? Coins : "";
		for (int i = 0; n == 3 && i < messages.size(); i++)
		{
			s += messages.elementAt(i) + "\n";
		}
		byte[] b = s.getBytes("UTF-8");
		if (n > rs.getNumRecords())
		{
			rs.addRecord(b, 0, b.length);
		}
		else
		{
			rs.setRecord(n, b, 0, b.length);
		}
	}

	private String get(RecordStore rs, int n) throws Exception
	{
		byte[] b = rs.getRecord(n);
		return b == null ? "" : new String(b, "UTF-8");
	}
}
