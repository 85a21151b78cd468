package com.sun.lwuit.list;

import java.util.Vector;

/**
 * LWUIT replacement (stubs/): the items of a list and which of them is picked.
 */
public class DefaultListModel
{
	private Vector items = new Vector();
	private int selectedIndex;

	public void addItem(Object item)
	{
		items.addElement(item);
	}

	/**
	 * Returns the item at index, or null when there is none.
	 */
	public Object getItemAt(int index)
	{
		return index >= 0 && index < items.size() ? items.elementAt(index) : null;
	}

	public int getSize()
	{
		return items.size();
	}

	public int getSelectedIndex()
	{
		return selectedIndex;
	}

	public void setSelectedIndex(int index)
	{
		selectedIndex = index;
	}
}
