package com.sun.lwuit;

import com.sun.lwuit.geom.Dimension;

import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Item;

/**
 * LWUIT replacement (stubs/): a component is shown as an lcdui item that its own paint draws, at
 * its preferred size.
 */
public class Component
{
	private int preferredW;
	private int preferredH;
	private int width;
	private int height;

	public void setPreferredW(int w)
	{
		preferredW = w;
	}

	public void setPreferredH(int h)
	{
		preferredH = h;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}

	public void paint(Graphics g)
	{
	}

	protected Dimension calcPreferredSize()
	{
		return new Dimension(preferredW, preferredH);
	}

	/**
	 * Makes the lcdui item that shows this component on a form.
	 */
	Item toItem()
	{
		final Dimension size = calcPreferredSize();
		return new CustomItem(null)
		{
			protected int getMinContentWidth()
			{
				return size.getWidth();
			}

			protected int getMinContentHeight()
			{
				return size.getHeight();
			}

			protected int getPrefContentWidth(int h)
			{
				return size.getWidth();
			}

			protected int getPrefContentHeight(int w)
			{
				return size.getHeight();
			}

			protected void paint(Graphics g, int w, int h)
			{
				width = w;
				height = h;
				Component.this.paint(g);
			}
		};
	}

	/**
	 * Takes back what the user changed in the item that toItem made.
	 */
	void fromItem(Item item)
	{
	}
}
