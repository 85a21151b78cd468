/*
 * ScreenOutput runs one chat window: a DisplayCanvas carrying LCDUI menu commands, registered in
 * the shared Zappa.allwindows list that the window switcher and close() walk. commandAction routes
 * menu picks to LWUIT forms (zone picker, message entry, screen list) or LCDUI text boxes and
 * lists (actions, favorites), and the outgoing IRC lines go through irc.writeLine. Typed messages
 * flow from the static message form through sendData, which handles slash commands or sends a
 * PRIVMSG and spends one trial coin stored in the database. Incoming and echoed text comes in
 * through write/writeInfo, which set the canvas unread status before appending.
 */
package unnamed;

import com.sun.lwuit.Form;
import com.sun.lwuit.TextArea;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class ScreenOutput implements CommandListener
{
	// Displays and objects used.
	protected javax.microedition.lcdui.Display display;
	protected Irc irc;
	protected Database db;

	/**
	 * Also used as the title that the okCommand branch matches to treat the box's text as a new
	 * nick.
	 */
	private static final String CHANGE_NICK = "Change nick";

	private static final String JOIN_CHANNEL = "Join channel";
	private static final String QUERY = "Query";
	protected TextBox textbox;

	// Used when the user is inside a channel screen.
	protected Command msgCommand;
	protected Command actionCommand;
	protected Command cancelCommand;
	protected Command okCommand;
	private Command disconnectCommand;
	private Command showMainForm;
	private Command buyCoins;
	private Command windowsCommand;
	protected DisplayCanvas canvas;
	private String name;
	private List dynlist;
	private List favlist;
	private List delfavlist;
	protected Command nickCommand;
	protected Command joinCommand;
	protected Command queryCommand;
	protected String changenick = null;

	/**
	 * Sent in the PART line when changing zone; while it holds "" that line is just "Part ".
	 */
	public String strCurrChan = "";
	String CoinsInDb;
	/**
	 * Holds the coin count that sendData last parsed from db.Coins.
	 */
	int Coins;
	String Reputation;
	/**
	 * Static, so all windows share the most recently built message form and its text area, and
	 * sendData reads whichever was created last.
	 */
	static Form MessageTextBox;
	static TextArea textBox;

	//************OPTIONS FOR LWUIT FORM************
	static Command autoCompleteCommand = new Command("Favorites", Command.SCREEN,
			12);
	static com.sun.lwuit.Command saveCommand = new com.sun.lwuit.Command(
			"Save Fav", 11);
	static com.sun.lwuit.Command deleteCommand = new com.sun.lwuit.Command(
			"Delete Fav", 4);
	static com.sun.lwuit.Command sendCommand = new com.sun.lwuit.Command("Send",
			0);
	static com.sun.lwuit.Command boldCommand = new com.sun.lwuit.Command(
			"Insert bold char", 1);
	static com.sun.lwuit.Command underlineCommand = new com.sun.lwuit.Command(
			"Insert Underline char", 2);
	static Command sendActionCommand = new Command("SendAction", Command.SCREEN, 10);
	static com.sun.lwuit.Command CancelCommand = new com.sun.lwuit.Command(
			"Cancel");

	//For Walk-in functionality
	static com.sun.lwuit.Command enterZone = new com.sun.lwuit.Command(
			"Walk-in");
	static com.sun.lwuit.Command ShowScreen = new com.sun.lwuit.Command(
			"Show Screens", 0);

	Form fChangeZone = new Form("Change Zones");
	/**
	 * The zone picker shows these in order, and the selected index maps back into this array
	 * before a "#" is added.
	 */
	String[] content = new String[]
	{
			"-TeenZone", "Allnitecafe", "-Curbside", "-TalkLife", "-Reality",
			"-School", "-Colledge", "-Lobby", "-30_Something", "-My_Town" };

	com.sun.lwuit.List list;
	static com.sun.lwuit.Command colorCommand = new com.sun.lwuit.Command(
			"Color", 3);

	/**
	 * Read once per window, so the LWUIT lists and text area fill the full screen size known at
	 * construction.
	 */
	int textBoxPreffW = com.sun.lwuit.Display.getInstance().getDisplayWidth();
	int textBoxPreffH = com.sun.lwuit.Display.getInstance().getDisplayHeight();
	//*****************************************
	ExtendedFunctions ext;
	public Zappa zappa;
	final MIDlet midlet = zappa;

	/**
	 * Creates a new screen output window.
	 */
	public ScreenOutput(javax.microedition.lcdui.Display display, Database db, Irc irc, String name,
			int headercolor)
	{
		// The Console window is registered only when db.debug is nonzero, and every other window
		// always is.
		if (db.debug != 0 || !(this instanceof Console))
		{
			Zappa.allwindows.push(this);
		}
		// The display argument is not stored; the field is taken from Zappa.getDisplay().
		this.display = Zappa.getDisplay();
		this.name = name;
		this.db = db;
		this.irc = irc;
		// MIDP menus list lower priority values first, so Send Message (10) comes before Chat
		// Screens (20), Change Zone (30), Change nick (60) and Exit Zone (70).
		cancelCommand = new Command("Cancel", Command.CANCEL, 2);
		okCommand = new Command("Ok", Command.OK, 1);
		showMainForm = new Command("Main Menu", Command.OK, 11);
		buyCoins = new Command("Buy App", Command.OK, 11);
		msgCommand = new Command("Send Message", Command.OK, 10);
		windowsCommand = new Command("Chat Screens", Command.SCREEN, 20);
		joinCommand = new Command("Change Zone", Command.SCREEN, 30);
		queryCommand = new Command("Whisper", Command.SCREEN, 40);
		disconnectCommand = new Command("Exit Zone", Command.SCREEN, 70);
		nickCommand = new Command(CHANGE_NICK, Command.SCREEN, 60);

		canvas = new DisplayCanvas(name, db);
		canvas.headerColor = headercolor;

		// Adds the commands to this window.
		canvas.addCommand(msgCommand);
		canvas.addCommand(windowsCommand);
		canvas.addCommand(joinCommand);
		canvas.addCommand(showMainForm);
		canvas.addCommand(buyCoins);
		canvas.addCommand(nickCommand);
		canvas.addCommand(disconnectCommand);
		canvas.setCommandListener(this);

	}

	/**
	 * Handles all actions in this form.
	 */
	public void commandAction(Command c, Displayable s)
	{

		try
		{

			//===============================
			if (c == joinCommand)
			{
				// A new form each time, so that a second list and listener are not added to it.
				fChangeZone = new Form("Change Zones");
				list = new com.sun.lwuit.List(content);
				list.setPreferredW(textBoxPreffW);
				list.setPreferredH(textBoxPreffH);

				fChangeZone.addComponent(list);
				fChangeZone.addCommand(CancelCommand);
				fChangeZone.addCommand(enterZone);

				fChangeZone.addCommandListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{
						if (evt.getSource() == enterZone
								&& fChangeZone.getTitle() == "Change Zones")
						{
							// For example "Allnitecafe" becomes "#Allnitecafe" and "-TeenZone"
							// becomes "#-TeenZone".
							String str = content[list.getSelectedIndex()];
							if (!str.startsWith("#"))
								str = "#" + str;
							// The channel window is shown again before the PART and JOIN lines are
							// queued, and any failure while queuing them is ignored.
							show();

							try
							{
								irc.writeLine("Part " + strCurrChan);
								irc.writeLine("JOIN " + str);
							}
							catch (Exception e)
							{
							}
						}
						if (evt.getSource() == CancelCommand
								&& fChangeZone.getTitle() == "Change Zones")
						{
							// Returns to the most recently added window, which need not be the one
							// that opened this form, or to the Console when there is none.
							ScreenOutput sb = Zappa.newestWindow();
							display.setCurrent(sb.canvas);
						}
					}
				});
				fChangeZone.show();
			}
			else
				//===============================
				//for buying Coins
				if (c == buyCoins)
				{
					String url = "http://appworld.blackberry.com/webstore/content/46190899";
					try
					{
						// The fetched body is shown in a TextBox; an IOException is only printed
						// and the current screen stays as it is.
						getViaStreamConnection(url);
					}
					catch (IOException e)
					{
						System.out.println("IOException " + e);
						e.printStackTrace();
					}
				}
				else if (c == nickCommand)
				{
					Zappa.NickChange.show();
					// Recording the nick form as current matters to close(), which checks
					// Zappa.currscreen before choosing where to go.
					Zappa.currscreen = Zappa.NickChange;
				}
				else if (c == queryCommand)
				{
					// Whisper has no action here.
				}
				else if (c == showMainForm)
				{
					Zappa.mainForm.show();
				}
				else if (c == disconnectCommand)
				{
					// Marks the connection closed, returns to the menu, then hands teardown to
					// Zappa.cleanup.
					irc.setConnected(false);
					display.setCurrent(Zappa.menu);
					Zappa.cleanup();
				}
				else if (c == msgCommand)
				{
					addTextBox();
				}
				else if (c == actionCommand)
				{
					// Text is limited to 1000 characters; its SendAction and Cancel commands come
					// back to this same commandAction.
					textbox = new TextBox("Write Action", "", 1000, TextField.ANY);
					textbox.setCommandListener(this);
					textbox.addCommand(sendActionCommand);
					textbox.addCommand(cancelCommand);
					display.setCurrent(textbox);

				}
				else
					//show the list of chat windows
					if (c == windowsCommand)
					{
						dynlist = new List("Windows", Choice.IMPLICIT);
						com.sun.lwuit.List screensList = new com.sun.lwuit.List();
						screensList.setPreferredW(textBoxPreffW);
						screensList.setPreferredH(textBoxPreffH);

						// Lists every registered window by name, in the order they were pushed.
						Enumeration e = Zappa.allwindows.elements();
						while (e.hasMoreElements())
						{
							ScreenOutput so = (ScreenOutput) e.nextElement();
							screensList.addItem(so.getName());

						}
						Form screensForm = new Form("Zappa Screens");

						screensForm.addCommand(ShowScreen);

						screensForm.addCommandListener(new ActionListener()
						{
							public void actionPerformed(ActionEvent evt)
							{
								if (evt.getSource() == ShowScreen)
								{
									String name = String.valueOf(screensList
											.getSelectedItem());

									Enumeration e = Zappa.allwindows
											.elements();
									while (e.hasMoreElements())
									{
										ScreenOutput so = (ScreenOutput) e
												.nextElement();

										// Windows are matched by name, so if two share a name each
										// match is shown in turn and the last one stays on screen.
										if (name.equals(so.getName()))
										{
											so.show();
											display.setCurrent(so.canvas);
										}
									}
								}

							}
						});

						screensForm.addComponent(screensList);
						screensForm.show();
					}

			//Load previous items
			if (favlist != null && c == List.SELECT_COMMAND)
			{
				textbox.setString(favlist.getString(favlist.getSelectedIndex()));
				display.setCurrent(textbox);
				favlist = null;
				return;
			}
			// The menu commands above also fall through to this second chain, but no branch here
			// matches them because each command object is different.
			if (c == autoCompleteCommand)
			{
				System.err.println("OK " + db.messages.size());
				String str = textbox.getString();
				favlist = new List("Favorites", Choice.IMPLICIT);
				for (int j = 0; j < db.messages.size(); j++)
				{
					String dbmes = db.messages.elementAt(j).toString();
					// Keeps favorites that start with the typed text, or all of them when the box
					// is empty; with "hi" typed, "hi there" matches and "hello" does not.
					if (Utils.hasNoValue(str) || dbmes.startsWith(str))
					{
						favlist.append(dbmes, null);
					}
				}
				// Exactly one match is copied straight into the box, two or more are offered as a
				// list, and none falls back to listing every favorite.
				if (favlist.size() == 1)
				{
					textbox.setString(favlist.getString(0));
				}
				else
					if (favlist.size() > 1)
					{
						favlist.setCommandListener(this);
						display.setCurrent(favlist);
					}
					else
					{
						for (int j = 0; j < db.messages.size(); j++)
						{
							String dbmes = db.messages.elementAt(j).toString();
							favlist.append(dbmes, null);
						}
						if (favlist.size() > 0)
						{
							favlist.setCommandListener(this);
							display.setCurrent(favlist);
						}
						else
						{
							display.setCurrent(new Alert("No favorites exists"));
						}
					}
			}
			else
				if (c == cancelCommand)
				{
					// From the delete list, Cancel returns to the text box; otherwise it drops the
					// box and shows the channel.
					if (delfavlist != null)
					{
						display.setCurrent(textbox);
						delfavlist = null;
					}
					else
					{
						show();
						textbox = null;
					}
				}
				else
					if (c == sendActionCommand)
					{
						String str = textbox.getString();
						show();
						textbox = null;
						// The text is wrapped in 0x01 bytes as a CTCP ACTION and echoed locally as
						// "* nick text" in action layout.
						irc.writeLine("PRIVMSG " + getName() + " :"
								+ (char) 0x01 + "ACTION " + str + (char) 0x01);
						write("* " + db.nick + " " + str, true);
					}

					else
						if (c == okCommand)
						{
							// One OK command serves several boxes, so the box title decides
							// whether the text is a channel to join, a new nick, or a name to open
							// a private window with.
							if (textbox.getTitle().equals(JOIN_CHANNEL))
							{
								String str = textbox.getString();
								if (!str.startsWith("#"))
									str = "#" + str;
								show();
								irc.writeLine("JOIN " + str);
								textbox = null;
							}
							else
								if (textbox.getTitle().equals(CHANGE_NICK))
								{
									String str = textbox.getString();
									irc.writeLine("NICK " + str);
									// Keeps the requested nick so other code can tell a pending
									// nick change apart from the server's reply.
									changenick = str;
									show();
									textbox = null;
								}
								else
								{
									String str = textbox.getString();
									Zappa.getPrivate(str, display, db, irc);
									textbox = null;
								}
						}

						else
							if (delfavlist != null
									&& delfavlist.isShown()
									&& c == List.SELECT_COMMAND)
							{
								// Index removal works because deleteData fills delfavlist in the
								// same order as db.messages; the list is then saved with
								// db.save(3).
								db.messages.removeElementAt(delfavlist
										.getSelectedIndex());
								db.save(3);
								display.setCurrent(
										new Alert("Deleted", "Deleted", null,
												AlertType.INFO), textbox);
								delfavlist = null;
							}

		}
		catch (IOException e)
		{
			// IOExceptions from queuing lines or saving are reported, with the menu as the screen
			// to fall back to.
			Zappa.writeError(e, display, Zappa.menu);
		}
	}

	/**
	 * Writes a chat string.
	 *
	 * @param str String to write
	 * @param action Use action layout instead of normal chat layout
	 */
	public void write(String str, boolean action)
	{
		// Message type 2 is action layout and 1 is normal chat; writeInfo uses 3.
		write(new Message(str, action ? 2 : 1));
	}

	/**
	 * Writes a message object.
	 */
	public void write(Message m)
	{
		// The status is 0 while this window is visible; when it is hidden, chat or action text
		// sets 1 and any other type sets 3.
		if (getDisplayable().isShown())
			canvas.windowstatus = 0;
		else if (m.getType() == 1 || m.getType() == 2)
		{
			canvas.windowstatus = 1;
		}
		else
		{
			canvas.windowstatus = 3;
		}
		canvas.addText(m);
		Displayable disp = getDisplayable();
		if (disp instanceof DisplayCanvas)
		{
			((DisplayCanvas) disp).repaint();
		}
	}

	/**
	 * Writes an information string.
	 *
	 * @param str String to show
	 */
	public void writeInfo(String str)
	{

		// Concatenating with "" turns a null argument into the text "null" instead of failing.
		write(new Message("" + str, 3));
	}

	/**
	 * Returns the canvas of this component.
	 */
	public Displayable getDisplayable()
	{
		return canvas;
	}

	/**
	 * Returns the name of this component.
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Shows this window.
	 */
	public void show()
	{
		display.setCurrent(getDisplayable());
	}

	/**
	 * Close this window.
	 */
	public void close()
	{
		// After removal, the hearts form returns to the main form; otherwise the last remaining
		// window is shown, or the Console when none is left.
		Zappa.allwindows.removeElement(this);
		if (Zappa.allwindows.size() > 0)
		{
			ScreenOutput so = (ScreenOutput) Zappa.allwindows.lastElement();
			if (Zappa.currscreen == Zappa.heartsForm)
			{
				Zappa.mainForm.show();
				Zappa.currscreen = Zappa.mainForm;
			}
			else
			{
				display.setCurrent(so.canvas);
			}
		}
		else
		{
			if (Zappa.currscreen == Zappa.heartsForm)
			{
				Zappa.mainForm.show();
				Zappa.currscreen = Zappa.mainForm;
			}
			else
			{
				display.setCurrent(Zappa.getConsole().canvas);
			}

		}
	}

	/**
	 * Clears all text from this window.
	 */
	public void clear()
	{
		// Only the stored lines are dropped; nothing is repainted here.
		canvas.messages.removeAllElements();
	}

	//==================================================================================

	/**
	 * Construct the lwuit text box
	 */
	protected void addTextBox()
	{

		// A new form is built each time so the Send/Cancel listener is attached only once to it.
		MessageTextBox = new Form("Message: ");

		MessageTextBox.addCommand(sendCommand);

		MessageTextBox.addCommand(CancelCommand);

		//============================================================
		textBox = new TextArea();

		textBox.setPreferredW(textBoxPreffW);
		textBox.setPreferredH(textBoxPreffH);

		MessageTextBox.addComponent(textBox);
		MessageTextBox.show();

		MessageTextBox.addCommandListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{

				if (evt.getSource() == sendCommand)
				{
					try
					{ //user sends data
						// Any exception from sending is swallowed, and the user is returned to the
						// newest window, not necessarily this one.
						sendData();
					}
					catch (Exception d)
					{
					}

					ScreenOutput sb = Zappa.newestWindow();
					display.setCurrent(sb.canvas);

					textBox = null;

				}
				if (evt.getSource() == CancelCommand)
				{
					ScreenOutput sb = Zappa.newestWindow();
					display.setCurrent(sb.canvas);

					textBox = null;

				}

			}

		});

	}

	//----------------------------------------------------------------------------------------------------------------------------------------
	protected void sendData() throws IOException
	{// user sends data
		// Reloads the database so the coin count read below is the stored one.
		db.load();
		String str = textBox.getText();
		if (str != null && str.length() > 0)
		{

			if (str.charAt(0) == '/')
			{
				if (str.toUpperCase().startsWith("/MSG"))
				{
					// "/msg bob hi there" splits into four parts and sends "PRIVMSG bob :hi there
					// " with a trailing space; "/msg bob" alone sends an empty text.
					String[] s = Utils.splitString(str, " ");
					if (s.length > 1)
					{
						String rest = "";
						for (int i = 2; i < s.length; i++)
						{
							rest += s[i] + " ";
						}
						irc.writeLine("PRIVMSG " + s[1] + " :" + rest);
						write(new Message("Message to " + s[1] + ": " + rest,
								3));
					}
				}

				else
					if (str.toUpperCase().startsWith("/ME"))
					{
						// "/me waves" becomes "waves" after dropping the three-character prefix
						// and trimming.
						str = str.substring(3).trim();
						irc.writeLine("PRIVMSG " + getName() + " :"
								+ (char) 0x01 + "ACTION " + str + (char) 0x01);
						write("* " + db.nick + " " + str, true);
					}
					else
						if (str.toUpperCase().startsWith("/GETREP"))
						{
							// Unlike /ME, the whole typed text including "/GETREP" is sent inside
							// the ACTION.
							irc.writeLine("PRIVMSG " + getName() + " :"
									+ (char) 0x01 + "ACTION " + str
									+ (char) 0x01);
						}
						else if (str.toUpperCase().startsWith("/CLEAR"))
						{
							clear();
							write(new Message("window cleared!", 3));
						}
						else
						{
							// Any other slash command is sent raw without its slash, so "/JOIN #x"
							// goes out as "JOIN #x".
							irc.writeLine(str.substring(1));
							write(new Message("RAW MESSAGE: " + str, 3));
						}
			}
			else
			{

				//Check number of trial coins
				Coins = Integer.parseInt(db.Coins);
				// Any nonzero count allows sending; for example "5" sends and stores "4" with
				// db.save(2), while "0" only shows the trial notice locally.
				if (Coins != 0)
				{
					irc.writeLine("PRIVMSG " + getName() + " :" + str);
					write(db.nick + "> " + str, false);
					// update coins count every time the user sends a message
					int updateCoinsInDb = Coins - 1;
					db.Coins = Integer.toString(updateCoinsInDb);
					db.save(2);
				}
				else
				{
					write("Trial Over, Buy app on Blackberry Appworld.  Use menu key and click on Buy App",
							false);
				}

			}
		}
	}

	/**
	 * Handles the saving of favourite messages.
	 */
	protected void saveData()
	{
		// Appends the LCDUI text box content to the favorites and saves them under db.save(3).
		String str = textbox.getString();
		db.messages.addElement(str);
		db.save(3);
		display.setCurrent(new Alert("Saved", "Saved", null, AlertType.INFO));
	}

	/**
	 * Handles the deleting of favourite messages.
	 */
	protected void deleteData()
	{
		textbox.getString();
		// Built in db.messages order so the selected index can be removed directly in
		// commandAction.
		delfavlist = new List("Delete favorites", Choice.IMPLICIT);
		for (int j = 0; j < db.messages.size(); j++)
		{
			delfavlist.append(db.messages.elementAt(j).toString(), null);
		}
		delfavlist.addCommand(cancelCommand);
		delfavlist.setCommandListener(this);
		display.setCurrent(delfavlist);
	}

	/**
	 * Delay for n number of seconds
	 */
	public static void wait(int n)
	{
		// Busy-waits, keeping the calling thread occupied; wait(2) spins until 2000 ms have
		// passed, and n * 1000 is int arithmetic that overflows for n above about 2147483.
		long t0, t1;

		t0 = System.currentTimeMillis();

		do
		{
			t1 = System.currentTimeMillis();
		}
		while (t1 - t0 < (n * 1000));

		// Run the garbage collector after waiting
		Runtime.getRuntime().gc();
	}

	void getViaStreamConnection(String url) throws IOException
	{
		StreamConnection c = null;
		InputStream s = null;
		StringBuffer b = new StringBuffer();
		TextBox t = null;
		try
		{
			// Reads the whole response one byte at a time, turning each byte into a char without
			// charset decoding.
			c = (StreamConnection) Connector.open(url);
			s = c.openInputStream();
			int ch;
			while ((ch = s.read()) != -1)
				b.append((char) ch);
			System.out.println(b.toString());
			// The TextBox holds at most 1024 characters.
			t = new TextBox("Initializing Blackberry Appworld", b.toString(),
					1024, TextField.ANY);
		}
		finally
		{
			// The streams are closed even on failure, and the TextBox is shown only if reading
			// finished without an exception.
			if (s != null)
				s.close();
			if (c != null)
				c.close();
		}
		display.setCurrent(t);
	}

}
