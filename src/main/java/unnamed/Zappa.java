package unnamed;

import com.sun.lwuit.Form;
import com.sun.lwuit.TextArea;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. Its start menu takes the nick and connects to the IRC server that the JAD's
 * Zappa-Host and Zappa-Port name; its thread then hands each server line to the window it is for.
 * It also holds the main menu with the hearts and the nick change form.
 */
public class Zappa extends MIDlet implements CommandListener, ActionListener, Runnable
{
	/**
	 * The chat windows, oldest first.
	 */
	static Stack allwindows = new Stack();
	static Hashtable ctcplist = new Hashtable();
	static boolean connected = false;
	static javax.microedition.lcdui.Form menu;
	static Form mainForm;
	static Form heartsForm;
	static Form NickChange;
	static Form currscreen;

	/**
	 * The open zones under their upper-cased names.
	 */
	private static Hashtable channels = new Hashtable();
	private static Display display;
	private static Database db;
	private static Irc irc;
	private static Console console;

	private static TextField nickField;
	private TextArea nickText;
	private Command connectCommand = new Command("Connect", Command.OK, 1);
	private Command exitCommand = new Command("Exit", Command.EXIT, 2);
	private com.sun.lwuit.Command heartsCommand = new com.sun.lwuit.Command("Hearts");
	private com.sun.lwuit.Command backCommand = new com.sun.lwuit.Command("Back");
	private com.sun.lwuit.Command okCommand = new com.sun.lwuit.Command("Ok");

	protected void startApp()
	{
		display = Display.getDisplay(this);
		com.sun.lwuit.Display.init(this);
		db = new Database();
		db.load();
		irc = new SocketIrc(db, display);
		menu = new javax.microedition.lcdui.Form("Zappa");
		nickField = new TextField("Nick", db.nick, 30, TextField.ANY);
		menu.append(nickField);
		menu.addCommand(connectCommand);
		menu.addCommand(exitCommand);
		menu.setCommandListener(this);
		mainForm = new Form("Main Menu");
		mainForm.addCommand(heartsCommand);
		mainForm.addCommand(backCommand);
		mainForm.addCommandListener(this);
		display.setCurrent(menu);
	}

	protected void pauseApp()
	{
	}

	protected void destroyApp(boolean unconditional)
	{
	}

	/**
	 * Handles the start menu: Connect stores the nick, shows the splash and starts the connection.
	 */
	public void commandAction(Command c, Displayable d)
	{
		if (c == exitCommand)
		{
			notifyDestroyed();
		}
		else if (c == connectCommand)
		{
			db.nick = nickField.getString();
			db.save(1);
			NickChange = new Form("Change nick");
			nickText = new TextArea(db.nick);
			NickChange.addComponent(nickText);
			NickChange.addCommand(okCommand);
			NickChange.addCommand(ScreenOutput.CancelCommand);
			NickChange.addCommandListener(this);
			Form splash = new Form("Zappa");
			splash.addComponent(new CustomComponent());
			splash.show();
			new Thread(this).start();
		}
	}

	/**
	 * Handles the main menu, the hearts and the nick change form.
	 */
	public void actionPerformed(ActionEvent evt)
	{
		Object c = evt.getSource();
		if (c == heartsCommand)
		{
			db.load();
			String[] friends = db.getFriends();
			heartsForm = new Form("Hearts");
			heartsForm.addComponent(new com.sun.lwuit.List(friends == null ? new String[0] : friends));
			heartsForm.addCommand(backCommand);
			heartsForm.addCommandListener(this);
			heartsForm.show();
			currscreen = heartsForm;
		}
		else if (c == backCommand && currscreen == heartsForm)
		{
			mainForm.show();
			currscreen = mainForm;
		}
		else
		{
			// Back from the main menu, and Ok or Cancel of the nick change, go back to the chat.
			try
			{
				if (c == okCommand)
				{
					irc.writeLine("NICK " + nickText.getText());
				}
			}
			catch (IOException e)
			{
				writeError(e, display, menu);
			}
			newestWindow().show();
		}
	}

	/**
	 * Connects, registers and then moves lines to and from the server while connected.
	 */
	public void run()
	{
		try
		{
			irc.connect(getAppProperty("Zappa-Host"),
					Integer.parseInt(getAppProperty("Zappa-Port")));
			irc.writeLine("NICK " + db.nick);
			irc.writeLine("USER " + db.nick + " 0 * :" + db.nick);
			getConsole().show();
			while (irc.isConnected())
			{
				irc.sendReceive(true);
				for (String line = irc.readLine(); line != null; line = irc.readLine())
				{
					dispatch(line);
				}
			}
			irc.disconnect();
			connected = false;
		}
		catch (IOException e)
		{
			writeError(e, display, menu);
		}
	}

	/**
	 * Hands a server line to the window it is for; what no window takes goes to the Console.
	 */
	static void dispatch(String line) throws IOException
	{
		String nick = "";
		if (line.startsWith(":"))
		{
			nick = line.substring(1, line.indexOf(' '));
			line = line.substring(line.indexOf(' ') + 1);
			if (nick.indexOf('!') > 0)
			{
				nick = nick.substring(0, nick.indexOf('!'));
			}
		}
		int textAt = line.indexOf(" :");
		String[] words = Utils.splitString(textAt < 0 ? line : line.substring(0, textAt), " ");
		String text = textAt < 0 ? words[words.length - 1] : line.substring(textAt + 2);
		String cmd = words[0];
		// The zone or person a command is for; numeric replies name the zone last.
		String to = words.length < 2 ? text
				: Character.isDigit(cmd.charAt(0)) ? words[words.length - 1] : words[1];
		boolean own = nick.equalsIgnoreCase(db.nick);
		Channel c = (Channel) channels.get(to.toUpperCase());
		if (cmd.equals("PING"))
		{
			irc.writeLine("PONG :" + text);
		}
		else if (cmd.equals("JOIN") && own)
		{
			c = new Channel(display, db, irc, to);
			channels.put(to.toUpperCase(), c);
			c.show();
		}
		else if (cmd.equals("JOIN") && c != null)
		{
			c.addName(nick);
			c.updateHeader();
		}
		else if (c != null && (cmd.equals("PART") && own
				|| cmd.equals("KICK") && words[2].equalsIgnoreCase(db.nick)))
		{
			c.close();
		}
		else if (c != null && (cmd.equals("PART") || cmd.equals("KICK")))
		{
			c.deleteName(cmd.equals("KICK") ? words[2] : nick);
			c.updateHeader();
		}
		else if (cmd.equals("QUIT") || cmd.equals("NICK"))
		{
			if (cmd.equals("NICK") && own)
			{
				db.nick = text;
				db.save(1);
				nickField.setString(text);
			}
			for (Enumeration e = channels.elements(); e.hasMoreElements();)
			{
				c = (Channel) e.nextElement();
				if (c.hasName(nick))
				{
					if (cmd.equals("NICK"))
					{
						c.updateName(nick, text);
					}
					else
					{
						c.deleteName(nick);
					}
					c.updateHeader();
				}
			}
		}
		else if (c != null && (cmd.equals("332") || cmd.equals("TOPIC")))
		{
			c.topic = text;
		}
		else if (c != null && cmd.equals("353"))
		{
			// The first reply of a names list replaces the names that the zone had.
			if (!c.readinglist)
			{
				c.names.removeAllElements();
			}
			c.readinglist = true;
			String[] names = Utils.splitString(text, " ");
			for (int i = 0; i < names.length; i++)
			{
				c.addName(names[i]);
			}
		}
		else if (c != null && cmd.equals("366"))
		{
			c.readinglist = false;
			c.updateHeader();
		}
		else if (cmd.equals("PRIVMSG") && (c != null || to.equalsIgnoreCase(db.nick)))
		{
			boolean action = text.startsWith("\u0001ACTION ");
			if (action)
			{
				text = text.substring(8);
			}
			if (c != null)
			{
				c.write(nick, text, action);
			}
			else
			{
				getPrivate(nick, display, db, irc).write(
						action ? "* " + nick + " " + text : nick + "> " + text, action);
			}
		}
		else
		{
			getConsole().writeInfo(line);
		}
	}

	static Display getDisplay()
	{
		return display;
	}

	static Hashtable getChannels()
	{
		return channels;
	}

	static Console getConsole()
	{
		if (console == null)
		{
			console = new Console(display, db, irc);
		}
		return console;
	}

	/**
	 * Returns the newest chat window, or the Console when none is open.
	 */
	static ScreenOutput newestWindow()
	{
		return allwindows.isEmpty() ? getConsole() : (ScreenOutput) allwindows.lastElement();
	}

	/**
	 * Returns the whisper window with nick, made when there is none.
	 */
	static Private getPrivate(String nick, Display display, Database db, Irc irc)
	{
		nick = Utils.trimName(nick);
		for (Enumeration e = allwindows.elements(); e.hasMoreElements();)
		{
			Object w = e.nextElement();
			if (w instanceof Private && ((Private) w).getName().equalsIgnoreCase(nick))
			{
				return (Private) w;
			}
		}
		return new Private(display, db, irc, nick);
	}

	/**
	 * Shows the error in an alert, then next.
	 */
	static void writeError(Exception e, Display display, Displayable next)
	{
		Alert a = new Alert("Error", e.toString(), null, AlertType.ERROR);
		a.setTimeout(Alert.FOREVER);
		display.setCurrent(a, next);
	}

	/**
	 * Drops the windows, zones and console of a connection that has ended.
	 */
	static void cleanup()
	{
		allwindows.removeAllElements();
		channels.clear();
		console = null;
	}
}
