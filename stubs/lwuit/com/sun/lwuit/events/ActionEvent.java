package com.sun.lwuit.events;

/**
 * LWUIT replacement (stubs/): the event a form's listeners get; its source is the command pressed.
 */
public class ActionEvent
{
	private Object source;

	public ActionEvent(Object source)
	{
		this.source = source;
	}

	public Object getSource()
	{
		return source;
	}
}
