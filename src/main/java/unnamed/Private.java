package unnamed;

import javax.microedition.lcdui.Display;

/**
 * A whisper window: it is named after the person, and text sent in it goes to that person.
 */
public class Private extends ScreenOutput
{
	public Private(Display display, Database db, Irc irc, String nick)
	{
		super(display, db, irc, nick, 0xffc8e6);
	}
}
