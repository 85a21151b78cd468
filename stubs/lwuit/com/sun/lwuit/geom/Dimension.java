package com.sun.lwuit.geom;

/**
 * LWUIT replacement (stubs/): a width and a height.
 */
public class Dimension
{
	private int width;
	private int height;

	public Dimension(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}
}
