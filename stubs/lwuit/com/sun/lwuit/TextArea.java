package com.sun.lwuit;

import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

/**
 * LWUIT replacement (stubs/): a text to edit, shown as a text field.
 */
public class TextArea extends Component
{
	private String text;

	public TextArea()
	{
		this("");
	}

	public TextArea(String text)
	{
		this.text = text;
	}

	public String getText()
	{
		return text;
	}

	Item toItem()
	{
		return new TextField(null, text, 1000, TextField.ANY);
	}

	void fromItem(Item item)
	{
		text = ((TextField) item).getString();
	}
}
