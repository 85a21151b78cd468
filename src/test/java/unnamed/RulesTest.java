/*
 * Checks three rules that the session steps depend on, inside the emulator that Phone.start brings
 * up once for the class. One test feeds a SocketIrc bytes from a local ServerSocket in two writes
 * and reads back whole lines. One builds a Channel and checks its name order, renames and lookups
 * without mode prefixes. One checks what a Console shows with db.debug off and then on.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules that the steps of UserSessionTest rest on.
 */
public class RulesTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Phone.start();
	}

	/**
	 * Polls up to 100 rounds of sendReceive then readLine, returning the first line taken in, or
	 * null if none arrives.
	 */
	private static String next(SocketIrc irc) throws Exception
	{
		for (int i = 0; i < 100; i++)
		{
			irc.sendReceive(false);
			String line = irc.readLine();
			if (line != null)
			{
				return line;
			}
		}
		return null;
	}

	@Test
	public void linesAreSplitAtCrOrLfAndAPartLineWaitsForItsRest() throws Exception
	{
		try (ServerSocket server = new ServerSocket(0))
		{
			SocketIrc irc = new SocketIrc(new Database(), null);
			irc.connect("localhost", server.getLocalPort());
			OutputStream out = server.accept().getOutputStream();
			// The empty piece between \r\n and \n yields no line, and the unended NOTICE x :t is
			// held until the next write ends it.
			out.write("PING :one\r\n\nNOTICE x :t".getBytes("UTF-8"));
			out.flush();
			assertEquals("PING :one", next(irc));
			out.write("w\u00f6\nNOTICE y\r".getBytes("UTF-8"));
			out.flush();
			assertEquals("NOTICE x :tw\u00f6", next(irc));
			assertEquals("NOTICE y", next(irc));
			assertNull(irc.readLine());
		}
	}

	@Test
	public void namesStayInCaseInsensitiveOrderAndLoseTheirModeWhenTrimmed() throws Exception
	{
		Channel c = new Channel(Zappa.getDisplay(), new Database(), null, "#rules");
		// Keeps this test zone out of the window list that newestWindow and getPrivate search.
		Zappa.allwindows.removeElement(c);
		c.addName("bob");
		c.addName("@Carl");
		c.addName("Alice");
		c.addName("carl");
		c.updateName("bob", "Dave");
		assertEquals(Arrays.asList("@Carl", "Alice", "carl", "Dave"), c.names);
		assertTrue(c.hasName("Carl"));
		assertEquals("Carl", Utils.trimName("@+Carl"));
	}

	@Test
	public void theConsoleShowsOnlyInfoLinesUnlessDebugging() throws Exception
	{
		Database db = new Database();
		Console console = new Console(Zappa.getDisplay(), db, null);
		console.write("chat", false);
		console.writeInfo("info");
		assertFalse(Phone.shows(console, "chat"));
		assertTrue(Phone.shows(console, "info"));
		db.debug = 1;
		console.write("debug chat", false);
		assertTrue(Phone.shows(console, "debug chat"));
	}
}
