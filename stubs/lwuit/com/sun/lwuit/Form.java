package com.sun.lwuit;

import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;

import java.util.Vector;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * LWUIT replacement (stubs/): show() puts the form on the MIDP display as an lcdui Form holding an
 * item for each component. A press of one of its commands copies the picked index and the typed
 * text back into the components, then calls the form's listeners with that command as source.
 */
public class Form implements CommandListener
{
	private String title;
	private Vector components = new Vector();
	private Vector commands = new Vector();
	private Vector listeners = new Vector();
	private javax.microedition.lcdui.Form screen;

	public Form(String title)
	{
		this.title = title;
	}

	public String getTitle()
	{
		return title;
	}

	public void addComponent(Component c)
	{
		components.addElement(c);
	}

	public void addCommand(Command c)
	{
		commands.addElement(c);
	}

	public void addCommandListener(ActionListener l)
	{
		listeners.addElement(l);
	}

	public void show()
	{
		screen = new javax.microedition.lcdui.Form(title);
		for (int i = 0; i < components.size(); i++)
		{
			screen.append(((Component) components.elementAt(i)).toItem());
		}
		// The lcdui command's priority is the index of the LWUIT command it stands for.
		for (int i = 0; i < commands.size(); i++)
		{
			screen.addCommand(new javax.microedition.lcdui.Command(
					((Command) commands.elementAt(i)).getName(),
					javax.microedition.lcdui.Command.SCREEN, i));
		}
		screen.setCommandListener(this);
		Display.getInstance().display.setCurrent(screen);
	}

	public void commandAction(javax.microedition.lcdui.Command c, Displayable d)
	{
		for (int i = 0; i < components.size(); i++)
		{
			((Component) components.elementAt(i)).fromItem(screen.get(i));
		}
		ActionEvent evt = new ActionEvent(commands.elementAt(c.getPriority()));
		for (int i = 0; i < listeners.size(); i++)
		{
			((ActionListener) listeners.elementAt(i)).actionPerformed(evt);
		}
	}
}
