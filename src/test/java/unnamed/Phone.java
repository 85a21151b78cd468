package unnamed;

import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.Socket;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet once in MicroEmulator with Zappa.jad, and works its screens as a user does:
 * picks, types and presses the commands that the current screen shows.
 */
class Phone
{
	static final Properties JAD = new Properties();

	static synchronized void start() throws Exception
	{
		if (JAD.isEmpty())
		{
			JAD.load(new FileInputStream("Zappa.jad"));
			Headless.main(new String[] { "--appclassloader", "system", "unnamed.Zappa",
					"--propertiesjad", "Zappa.jad" });
			until(() -> screen() == Zappa.menu);
		}
	}

	static Displayable screen()
	{
		return Zappa.getDisplay() == null ? null : Zappa.getDisplay().getCurrent();
	}

	static void until(Callable<Boolean> condition) throws Exception
	{
		for (int i = 0; i < 300; i++)
		{
			if (condition.call())
			{
				return;
			}
			Thread.sleep(50);
		}
		fail("timed out on the screen " + screen().getTitle());
	}

	/**
	 * Presses the command with this label on the current screen; of two alike, the last added.
	 */
	static void press(String label) throws Exception
	{
		Displayable d = screen();
		Command found = null;
		for (Object c : (Vector) call(d, "getCommands"))
		{
			found = label.equals(((Command) c).getLabel()) ? (Command) c : found;
		}
		if (found == null)
		{
			fail("no " + label + " on " + d.getTitle());
		}
		((CommandListener) call(d, "getCommandListener")).commandAction(found, d);
	}

	private static Object call(Displayable d, String method) throws Exception
	{
		Method m = Displayable.class.getDeclaredMethod(method);
		m.setAccessible(true);
		return m.invoke(d);
	}

	/**
	 * Types text into the first text field of the current form, or picks item in its choice.
	 */
	static void type(String text) throws Exception
	{
		((TextField) ((Form) screen()).get(0)).setString(text);
	}

	static void pick(String item) throws Exception
	{
		Choice c = (Choice) ((Form) screen()).get(0);
		for (int i = 0; i < c.size(); i++)
		{
			c.setSelectedIndex(i, item.equals(c.getString(i)));
		}
	}

	/**
	 * Presses the command with this label on the window that is shown.
	 */
	static void onWindow(String label) throws Exception
	{
		until(() -> screen() instanceof DisplayCanvas);
		press(label);
	}

	/**
	 * Shows the window with this name through Chat Screens.
	 */
	static void show(String name) throws Exception
	{
		onWindow("Chat Screens");
		until(() -> "Zappa Screens".equals(screen().getTitle()));
		pick(name);
		press("Show Screens");
		until(() -> screen() instanceof DisplayCanvas);
	}

	/**
	 * Writes text in the current window's Send Message form and sends it.
	 */
	static void send(String text) throws Exception
	{
		onWindow("Send Message");
		until(() -> "Message: ".equals(screen().getTitle()));
		type(text);
		press("Send");
	}

	/**
	 * Tells whether the window holds a line that starts with text.
	 */
	static boolean shows(ScreenOutput window, String text)
	{
		for (Object m : window.canvas.messages)
		{
			if (((Message) m).text.startsWith(text))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * A second IRC client on the same server.
	 */
	static class Peer
	{
		private Socket s;
		private BufferedReader in;
		private OutputStream out;

		Peer(String nick) throws Exception
		{
			s = new Socket(JAD.getProperty("Zappa-Host"),
					Integer.parseInt(JAD.getProperty("Zappa-Port")));
			s.setSoTimeout(15000);
			in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
			out = s.getOutputStream();
			send("NICK " + nick);
			send("USER " + nick + " 0 * :" + nick);
			expect(" 001 ");
		}

		void send(String line) throws Exception
		{
			out.write((line + "\r\n").getBytes("UTF-8"));
			out.flush();
		}

		/**
		 * Reads lines until one holds part, and returns it.
		 */
		String expect(String part) throws Exception
		{
			for (String line = in.readLine(); line != null; line = in.readLine())
			{
				if (line.contains(part))
				{
					return line;
				}
			}
			throw new AssertionError("no " + part);
		}

		void close() throws Exception
		{
			s.close();
		}
	}
}
