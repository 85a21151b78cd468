package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The canvas of a chat window: a header bar in headerColor (the header and, in a zone, the hearts
 * and the reputation) above the newest messages, chat, action and info lines each in its colour.
 */
public class DisplayCanvas extends Canvas
{
	/**
	 * Text colours by message type: 1 chat, 2 action, 3 info.
	 */
	private static final int[] COLORS = { 0, 0x000000, 0x8000a0, 0x0050a0 };

	int headerColor;
	String header;
	int heartCount;
	String LastHeart;
	String Reputation;
	int windowstatus;
	Vector messages = new Vector();
	private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
			Font.SIZE_SMALL);

	public DisplayCanvas(String name, Database db)
	{
		header = name;
	}

	void addText(Message m)
	{
		messages.addElement(m);
	}

	protected void paint(Graphics g)
	{
		int w = getWidth();
		int lh = font.getHeight();
		g.setFont(font);
		g.setColor(0xffffff);
		g.fillRect(0, 0, w, getHeight());
		// The newest messages from the bottom up, each wrapped to the width.
		int y = getHeight();
		for (int i = messages.size() - 1; i >= 0 && y > 0; i--)
		{
			Message m = (Message) messages.elementAt(i);
			Vector lines = new Vector();
			for (String s = m.text; s.length() > 0;)
			{
				int k = s.length();
				while (k > 1 && font.stringWidth(s.substring(0, k)) > w - 4)
				{
					k--;
				}
				lines.addElement(s.substring(0, k));
				s = s.substring(k);
			}
			g.setColor(COLORS[m.getType()]);
			for (int j = lines.size() - 1; j >= 0; j--)
			{
				y -= lh;
				g.drawString((String) lines.elementAt(j), 2, y, Graphics.TOP | Graphics.LEFT);
			}
		}
		String hearts = LastHeart == null ? null : "Hearts: " + heartCount + " (" + LastHeart + ")  "
				+ Reputation;
		g.setColor(headerColor);
		g.fillRect(0, 0, w, hearts == null ? lh + 2 : 2 * lh + 2);
		g.setColor(0x000000);
		g.drawString(header, 2, 1, Graphics.TOP | Graphics.LEFT);
		if (hearts != null)
		{
			g.drawString(hearts, 2, lh + 1, Graphics.TOP | Graphics.LEFT);
		}
	}
}
