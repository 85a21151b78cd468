package com.sun.lwuit.events;

/**
 * LWUIT replacement (stubs/): a listener of a form's commands.
 */
public interface ActionListener
{
	void actionPerformed(ActionEvent evt);
}
