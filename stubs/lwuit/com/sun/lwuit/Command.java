package com.sun.lwuit;

/**
 * LWUIT replacement (stubs/): a command of a form, known by its name; the id is not used here.
 */
public class Command
{
	private String name;

	public Command(String name)
	{
		this.name = name;
	}

	public Command(String name, int id)
	{
		this(name);
	}

	public String getName()
	{
		return name;
	}
}
