package com.sun.lwuit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * LWUIT replacement (stubs/): the display that LWUIT forms are shown on, which is the MIDP display
 * of the MIDlet.
 */
public class Display
{
	private static Display instance = new Display();

	javax.microedition.lcdui.Display display;
	private int width;
	private int height;

	public static Display getInstance()
	{
		return instance;
	}

	/**
	 * Binds LWUIT to the MIDlet's display and takes the screen size from a full-screen canvas.
	 */
	public static void init(Object midlet)
	{
		instance.display = javax.microedition.lcdui.Display.getDisplay((MIDlet) midlet);
		Canvas screen = new Canvas()
		{
			protected void paint(Graphics g)
			{
			}
		};
		instance.width = screen.getWidth();
		instance.height = screen.getHeight();
	}

	public int getDisplayWidth()
	{
		return width;
	}

	public int getDisplayHeight()
	{
		return height;
	}
}
