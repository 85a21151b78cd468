package com.sun.lwuit;

import com.sun.lwuit.list.DefaultListModel;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Item;

/**
 * LWUIT replacement (stubs/): a list of items, shown as a choice group to pick one from.
 */
public class List extends Component
{
	private DefaultListModel model = new DefaultListModel();

	public List()
	{
	}

	public List(Object[] items)
	{
		for (int i = 0; i < items.length; i++)
		{
			addItem(items[i]);
		}
	}

	public void addItem(Object item)
	{
		model.addItem(item);
	}

	public DefaultListModel getModel()
	{
		return model;
	}

	/**
	 * The selection changes only when a form command is pressed, unlike LWUIT, where it follows
	 * the user at once.
	 */
	public int getSelectedIndex()
	{
		return model.getSelectedIndex();
	}

	public Object getSelectedItem()
	{
		return model.getItemAt(model.getSelectedIndex());
	}

	Item toItem()
	{
		ChoiceGroup group = new ChoiceGroup(null, Choice.EXCLUSIVE);
		for (int i = 0; i < model.getSize(); i++)
		{
			group.append(model.getItemAt(i).toString(), null);
		}
		return group;
	}

	void fromItem(Item item)
	{
		model.setSelectedIndex(((ChoiceGroup) item).getSelectedIndex());
	}
}
